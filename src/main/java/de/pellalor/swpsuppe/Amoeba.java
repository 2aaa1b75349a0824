/*
 * Models one numbered unit of a player, with its accumulated damage and the field it stands on.
 * Its remaining life is the player's life minus that damage, and it counts as alive only while its
 * field reports itself valid. setField keeps the fields' own amoeba sets in step: it deregisters
 * from the old field and registers with the new one, and it maps null to NOWHERE. NOAMOEBA is a
 * sentinel recognised by identity.
 */
package de.pellalor.swpsuppe;

public class Amoeba {

    public final static Amoeba NOAMOEBA = new Amoeba(Player.NOPLAYER,-1);

    public Amoeba(Player player, int no) {
        this.player = player;
        this.no     = no;
        // The field is still null here, so setField skips the removal and only registers with
        // NOWHERE.
        setField(FieldImpl.NOWHERE);
    }

    public int getDamage() {
return damage;
    }

    public void incDamage() {
damage++;
    }

    public void setDamage(int d) {
damage = d;
    }

    public boolean isAlive() {
        return getField().isValid();
    }

    /**
     * For example, a player life of 3 and a damage of 1 give 2.
     */
    public int getLife() {
        return player.getLife() - getDamage();
    }

    public Player getPlayer() {
        return player;
    }

    public int getNo() {
        return no;
    }

    public int getColor() {
        return getPlayer().getColor();
    }

    /**
     * Each Field passed here must be a FieldImpl, or the cast fails.
     */
    public void setField(Field field) {
        if (getField()!=null) {
            ((FieldImpl)getField()).removeAmoeba(this);
        }
        if (field!=null) {
            this.field  = field;
        } else {
            this.field  = FieldImpl.NOWHERE;
        }
        ((FieldImpl)this.field).addAmoeba(this);
    }

    public void die() {
        setField(FieldImpl.NOWHERE);
    }

    public Field getField() {
        return field;
    }

    public int getX() {
        return getField().getX();
    }

    public int getY() {
        return getField().getY();
    }

    public String toString() {
        if (this==NOAMOEBA) {
            return "{AM:NOAMOEBA}";
        }
        return "{AM:"+ player.toString()+ "."+ getNo()+ "@"+ getField().toString()+ "}";
    }

    public String toShortString() {
        if (this==NOAMOEBA) {
            return "{AM:NOAMOEBA}";
        }
        return "{AM:"+ player.toString()+ "."+ getNo()+ "}";
    }



    private Player player;
    private int    no;
    private int    damage = 0;
    private Field  field  = null;

}
