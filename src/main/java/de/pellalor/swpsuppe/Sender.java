/*
 * Turns game actions into text commands and writes each one as a line through the IO object via
 * send, usually after an info log of the call. Most methods send a single command. createGame,
 * connectToGame and geneKaufen send a fixed sequence of lines in order. Apart from the IO, the
 * only state is the fleeing flag: rollDice sets it and moveAmoeba reads and clears it, so a roll
 * followed by a move decides whether the move goes out as FLUCHT or BEWEGEN.
 */
package de.pellalor.swpsuppe;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

import swpsuppe.client.IO;

/**
 ** Sender for INI pellalor.
 **/

public class Sender implements Const
{
    private static final Logger L=Logger.getLogger(Sender.class);

    private IO io;
    /**
     * Set by rollDice and reset to false by every moveAmoeba, so it only affects the first move
     * after a roll.
     */
    private boolean fleeing;

    public Sender(IO io) {
        this.io = io;
    }

    public void createGame(int players, String name, String password, int timeout) {
        // The password is masked in the log but sent in clear on the PASSWORT line.
        L.info("createGame("+players+", "+name+", ***, "+timeout+")");
        send("NEU "+players);
        send("NAME "+name);
        send("PASSWORT "+password);
        send("TIMEOUT "+timeout);
    }

    /*
     * Sende: TEILNEHMEN ID, PASSWORT, NAME
     */
    public void connectToGame(String game, String password, String player)
    {
        L.info("connectToGame("+game+", ***, "+player+")");
        send("TEILNEHMEN "+game);
        send("PASSWORT "+password);
        send("NAME "+player);
    }

    /*
     * Sende: BEREIT
     */
    public void bereit() {
        L.info("bereit()");
        send("BEREIT");
    }

    /*
     * Sende: STATUS
     */
    public void status() {
        L.info("status()");
        send("STATUS");
    }

    /*
     * Sende: SPIELFELD2
     */
    public void spielfeld2() {
        L.info("spielfeld2()");
        send("SPIELFELD2");
    }

    /*
     * Sende: SPIELFELD
     */
    public void spielfeld() {
        L.info("spielfeld()");
        send("SPIELFELD");
    }

    /*
     * Sende: AMOEBE_SETZEN_ENDE
     */
    public void amoebeSetzenEnde()
    {
        L.info("amoebeSetzenEnde()");
        send("AMOEBE_SETZEN_ENDE");
    }
    
    /*
     * Sende: GEN_ANZAHL n
     */
    public void genAnzahl(int genNo)
    {
        // No info log here, so only the debug line in send records this command.
        send("GEN_ANZAHL "+genNo);    
    }

    /*
     * Sende: POSITION n
     */
    public void choosePosition(int position)
    {
        L.info("choosePosition("+position+")");
        send("POSITION "+position);
    }

    /*
     * Sende: WUERFELN
     */
    public void rollDice(boolean fleeing)
    {
        // Remembered so that the next moveAmoeba sends FLUCHT instead of BEWEGEN.
        this.fleeing = fleeing;
        L.info("rollDice("+fleeing+")");
        send("WUERFELN");
    }

    public boolean isFleeing()
    {
        return fleeing;
    }
    
    /*
     * Sende: KEINE_AGGRESSION
     */
    public void noAgression()
    {
        L.info("noAgression()");
        send("KEINE_AGGRESSION");
    }
    
    public void eat(int amoeba, int [] food)
    {
        // The food list is rendered once and reused for both the log and the command; {2,0,1}
        // becomes "2:0:1", giving "FRESSEN 5 2:0:1" for amoeba 5.
        String foodString = foodStr(food);
        L.info("eat("+amoeba+", "+foodString+")");
        send("FRESSEN "+amoeba+" "+foodString);
    }

    public void tentacle(int amoeba, int [] food)
    {
        String foodString = foodStr(food);
        L.info("tentacle("+amoeba+", "+foodString+")");
        send("TENTAKEL "+amoeba+" "+foodString);
    }

    /*
     * Sende: PRIVAT_NACHRICHT
     */
    public void nachricht(int i, String msg)
    {
        L.info("nachricht("+i+","+msg+")");
        send("PRIVAT_NACHRICHT "+i+" "+msg);    
    }

    /*
     * Sende: NACHRICHT
     */
    public void nachricht(String msg)
    {
        L.info("nachricht("+msg+")");
        send("NACHRICHT "+msg);    
    }


    /*
     * Sende: UEBERLEBENSKAMPF
     */
    public void struggle(Amoeba a, Amoeba against)
    {
        L.info("struggle("+a+","+against+")");
        // Our own amoeba is given by number only, while the opponent is given by colour and
        // number.
        send("UEBERLEBENSKAMPF "+a.getNo()+" "+against.getColor()+" "+against.getNo());
    }
    
    /*
     * KEINE_BEWEGUNG not supported!
     */
    public void moveAmoeba(Amoeba a, Field f)
    {
        // The direction code is derived from the amoeba's current field and the target field, and
        // only that number is sent, not the coordinates.
        int dir = INIAIBase.getDirection(a.getField(),f);
        L.info("moveAmoeba("+a+", "+f+",flee="+fleeing+") -> "+EnvCard.directionStr(dir));
        if (fleeing) {
            send("FLUCHT "+a.getNo()+" "+dir);
        } else {
            send("BEWEGEN "+a.getNo()+" "+dir);
        }
        // Cleared on both branches, so a later move without a new roll is a normal BEWEGEN.
        fleeing = false;    
    }

    public void defense(Amoeba a)
    {
        L.info("defense("+a+")");
        send("VERTEIDIGUNG "+a.getNo());
    }

    public void noDefense(Amoeba a)
    {
        L.info("noDefense("+a+")");
        send("KEINE_VERTEIDIGUNG "+a.getNo());
    }

    public void noEscape(Amoeba a)
    {
        L.info("noEscape("+a+")");
        send("KEINE_FLUCHT "+a.getNo());
    }

    public void defektAusgleichen(Set geneSet)
    {
        // One buffer builds the command from the gene numbers and the other builds the log text
        // from the card descriptions. An empty set sends a bare DEFEKT_AUSGLEICHEN.
        StringBuffer sbs = new StringBuffer(30);
        StringBuffer sbl = new StringBuffer(50);
        sbs.append("DEFEKT_AUSGLEICHEN");
        sbl.append("defektAusgleichen(");
        Iterator it = geneSet.iterator();
        while (it.hasNext()) {
            // The raw Set must hold only GeneCard objects; anything else fails here with
            // ClassCastException.
            GeneCard gc = (GeneCard)it.next();
            sbs.append(" ").append(gc.getNo());
            sbl.append(" ").append(gc);
    	}
    	sbl.append(")");
        L.info(sbl.toString());
    	send(sbs.toString());    
    }

    public void geneKaufen(Set genes)
    {
        // A framed block: GEN_KAUFEN, one GEN line per card in the set's iteration order, then
        // GEN_KAUFEN_ENDE. An empty set still sends both frame lines.
        send("GEN_KAUFEN");
        Iterator it = genes.iterator();
        while (it.hasNext()) {
            GeneCard gc = (GeneCard)it.next();
            L.info("buyGene("+gc+")");
            send("GEN "+gc.getNo());
        }
        send("GEN_KAUFEN_ENDE");
    }

    public void nichtKlammern(Amoeba a, Amoeba with)
    {
        L.info("nichtKlammern("+a+","+with);
        send("NICHT_KLAMMERN "+a.getNo()+" "+with.getColor()+" "+with.getNo());    
    }

    public void klammern(Amoeba a, Amoeba with)
    {
        L.info("klammern("+a+","+with);
        send("KLAMMERN "+a.getNo()+" "+with.getColor()+" "+with.getNo());    
    }

    public void parasitismus(Amoeba a, Player p)
    {
        L.info("parasitismus("+a+","+p+")");
        send("PARASITISMUS "+a.getNo() +" "+p.getNo());
    }

    public void amoebeSetzen(Amoeba a, Field f)
    {
        L.info("amoebeSetzen("+a+","+f+")");
        // Placement uses the field's x and y coordinates, unlike moveAmoeba, which sends a
        // direction.
        send("AMOEBE_SETZEN "+a.getNo()+" "+f.getX()+" "+f.getY());
    }
	
    /**
     * Every command passes through here, so the debug log shows the exact line written. It is
     * protected, so subclasses can override it.
     */
    protected void send(String msg) {
        L.debug(msg);
        io.println(msg);
    }

    /**
     * Joins the values with colons and no trailing separator. An empty array gives an empty
     * string, leaving a trailing space in commands such as "FRESSEN 3 ".
     */
    public static String foodStr(int [] food) {
        StringBuffer sb=new StringBuffer(20);
        for (int i=0; i<food.length; i++) {
    	    if (i>0) sb.append(":");
    	    sb.append(food[i]);
    	}
	return sb.toString();
    }
}
