/*
 * Models one board field: its number and coordinates, the set of amoebas currently on it, and a
 * food counter for each player colour. Amoebas enter and leave through addAmoeba and removeAmoeba.
 * Food moves through addFood, eatFood and dropFood, whose arrays are indexed by colour up to
 * getMaxPlayerCount. The counting and player-set queries walk the amoeba set on every call instead
 * of caching, so they reflect its contents at that moment. NOWHERE is a shared sentinel,
 * recognised by identity in isValid and in both string methods.
 */
package de.pellalor.swpsuppe;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FieldImpl implements Field {

    /**
     * Sentinel for an absent field, with number and coordinates -1 and a zero-length food array.
     * getTotalFood therefore returns 0, while getFood(int) throws for any index.
     */
    public static final Field NOWHERE = new FieldImpl(-1, -1, -1, 0);

    /**
     * A HashSet, so adding the same amoeba object twice leaves countAmoebas unchanged.
     */
    private Set amoebas = new HashSet();

    /**
     * Food per player colour, indexed 0 to maxPlayerCount-1. Values are not clamped and may go negative.
     */
    private int[] food;

    private int x, y;

    private int no;

    public FieldImpl(int no, int x, int y, int maxPlayerCount) {
        food = new int[maxPlayerCount];
        this.no = no;
        this.x = x;
        this.y = y;
    }

    public int getNo() {
        return no;
    }

    public boolean isValid() {
        return (this != NOWHERE);
    }

    public int getMaxPlayerCount() {
        return food.length;
    }

    public boolean containsAmoeba(Amoeba a) {
        return amoebas.contains(a);
    }

    /**
     * Compares each amoeba's player by reference, not with equals.
     */
    public int countAmoebasOfPlayer(Player player) {
        Iterator it = amoebas.iterator();
        int i = 0;
        while (it.hasNext()) {
            Amoeba a = (Amoeba) it.next();
            if (a.getPlayer() == player) {
                i++;
            }
        }
        return i;
    }

    public int countAmoebas() {
        return amoebas.size();
    }

    public int countDyingAmoebas() {
        Iterator it = amoebas.iterator();
        int i = 0;
        while (it.hasNext()) {
            Amoeba a = (Amoeba) it.next();
            // Only a life of exactly 0 counts here; getVitalPlayers uses the opposite test, life
            // above 0.
            if (a.getLife() == 0) {
                i++;
            }
        }
        return i;
    }

    public void addFood(int colour, int amount) {
        food[colour] += amount;
    }

    /**
     * Subtracts colour by colour. amounts needs at least getMaxPlayerCount entries, and any extra
     * entries are ignored; newEmptyFood supplies a zeroed array of the matching size.
     */
    public void eatFood(int[] amounts) {
        for (int i = 0; i < food.length; i++) {
            food[i] -= amounts[i];
        }
    }

    public void dropFood(int[] amounts) {
        for (int i = 0; i < food.length; i++) {
            food[i] += amounts[i];
        }
    }

    public int getFood(int player) {
        return food[player];
    }

    public int[] getFood() {
        // Returns a copy, so writing to the returned array does not change this field's food.
        return food.clone();
    }

    public int[] newEmptyFood() {
        return new int[food.length];
    }

    public int getTotalFood() {
        int sum = 0;
        for (int i = 0; i < food.length; i++) {
            sum += food[i];
        }
        return sum;
    }

    /**
     * Hands out the iterator of the live set. HashSet iterators are fail-fast, so calling
     * addAmoeba or removeAmoeba mid-loop makes the next call to next() throw
     * ConcurrentModificationException.
     */
    public Iterator getAmoebaIterator() {
        return amoebas.iterator();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void addAmoeba(Amoeba a) {
        amoebas.add(a);
    }

    public boolean removeAmoeba(Amoeba a) {
        return amoebas.remove(a);
    }

    public Set getPlayers() {
        Set players = new HashSet();
        for (Iterator it = getAmoebaIterator(); it.hasNext();) {
            Amoeba a = (Amoeba) it.next();
            players.add(a.getPlayer());
        }
        return players;
    }

    /**
     * Collects each player who has at least one amoeba with life above 0. For example, a player
     * owning one amoeba at life 0 and one at life 2 is still included.
     */
    public Set getVitalPlayers() {
        Set players = new HashSet();
        for (Iterator it = getAmoebaIterator(); it.hasNext();) {
            Amoeba a = (Amoeba) it.next();
            if (a.getLife() > 0) {
                players.add(a.getPlayer());
            }
        }
        return players;
    }

    public String toString() {
        if (this == NOWHERE)
            return "{F:NOWHERE}";
        StringBuffer sb = new StringBuffer(30);
        sb.append('{').append(getX()).append(',').append(getY()).append('|').append(Sender.foodStr(food));
        return sb.append('}').toString();
    }

    public String toLongString() {
        if (this == NOWHERE)
            return "{F:NOWHERE}";
        StringBuffer sb = new StringBuffer(30);
        sb.append('{').append(getX()).append(',').append(getY()).append('|').append(Sender.foodStr(food));
        for (Iterator it = getAmoebaIterator(); it.hasNext();) {
            Amoeba a = (Amoeba) it.next();
            // The char '~' is concatenated with a String here, so it is appended as text rather
            // than added as a number.
            sb.append('~' + a.toShortString());
        }
        return sb.append('}').toString();
    }
}
