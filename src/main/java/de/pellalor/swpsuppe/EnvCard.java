/*
 * Provides the fixed deck of eleven environment cards, each an immutable pair of drift direction
 * and ozone value built once in a static block. Callers get a card by position, by matching value
 * pair or from the whole list; they cannot create new ones, because the constructor is private.
 * Drift uses the BEWEGUNG_ codes, which the static helpers turn into a word or a single letter for
 * display.
 */
package de.pellalor.swpsuppe;

import java.util.Arrays;
import java.util.List;

/**
 * Umweltkarte mit Drift-Richtung und Ozonwert.
 */
public class EnvCard implements Card, Const {
    /**
     * Slots 9 and 10 both hold drift 3 with ozone 8; they are two separate objects.
     */
    private static final EnvCard [] cards = new EnvCard[ANZAHL_UMWELTKARTEN];
    static {
        int i=0;
        cards[i++] = new EnvCard(5,14);
        cards[i++] = new EnvCard(4,13);
        cards[i++] = new EnvCard(4,10);
        cards[i++] = new EnvCard(2,11);
        cards[i++] = new EnvCard(2, 9);
        cards[i++] = new EnvCard(1,12);
        cards[i++] = new EnvCard(1, 9);
        cards[i++] = new EnvCard(1, 6);
        cards[i++] = new EnvCard(3,10);
        cards[i++] = new EnvCard(3, 8);
        cards[i++] = new EnvCard(3, 8);
    }

    public static EnvCard getCard(int i) { return cards[i]; }

    /**
     * Scans linearly and returns the first match. For (3,8) it returns the card at index 9, never
     * the one at index 10. A pair that matches no card, such as (6,1), returns null.
     */
    public static EnvCard getCard(int drift, int ozon) {
        for (int i=0;i<cards.length ;i++ ) {
            EnvCard ec = cards[i];
            if (ec != null &&
                ec.getDrift() == drift && ec.getOzone() == ozon) {
                    return cards[i];
            }
        }
        return null;
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the static array, so a set() on it replaces
     * a card in the deck itself.
     */
    public static List getAll() {
        return Arrays.asList(cards);
    }

    private int drift;
    private int ozone;
    /**
     * Caches Object's identity hash in the constructor. Since equals is not overridden, two cards
     * are equal only if they are the same object, and the two (3,8) cards stay distinct in sets.
     */
    private int hashCode;

    private EnvCard(int drift, int ozone) {
        this.drift = drift;
        this.ozone = ozone;
        this.hashCode = super.hashCode();
    }

    public int getDrift() { return drift; }
    public int getOzone() { return ozone; }

    public String directionStr() {
        return directionStr(getDrift());
    }
    public String dirStr() {
        return dirStr(getDrift());
    }
    /**
     * For example, the card with drift 3 and ozone 8 prints as {EC:O/8}.
     */
    public String toString() {
        return new StringBuffer().append("{EC:")
            .append(dirStr()).append("/").append(getOzone()).append("}")
            .toString();
    }

    public int hashCode() { return hashCode; }

    public static String directionStr(int drift) {
        switch (drift) {
        case BEWEGUNG_WEST: return "West";
        case BEWEGUNG_NORD: return "Nord";
        case BEWEGUNG_OST: return "Ost";
        case BEWEGUNG_SUED: return "Sued";
        case BEWEGUNG_STEHEN: return "Halt";
        case BEWEGUNG_FREI: return "Any";
        }
        return "???";
    }

    public static String dirStr(int drift) {
        switch (drift) {
        case BEWEGUNG_WEST: return "W";
        case BEWEGUNG_NORD: return "N";
        case BEWEGUNG_OST: return "O";
        case BEWEGUNG_SUED: return "S";
        case BEWEGUNG_STEHEN: return "x";
        case BEWEGUNG_FREI: return "?";
        }
        return "#";
    }

}
