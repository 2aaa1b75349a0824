/*
 * Keeps a fixed registry of gene cards, with one shared instance per number, built once in the
 * static initializer and read through getGene and getAll. Each card carries a price, a
 * sensitivity, a pay sensitivity, a score value and an advanced flag. Some basic cards point to a
 * higher card through highGene. NOGENE is returned for invalid numbers and recognised by identity
 * in isValid. Multiplicity is the only value that changes after initialization, and because
 * instances are shared, a change is seen by every holder of that card.
 */
package de.pellalor.swpsuppe;

import java.util.Arrays;
import java.util.List;

public class GeneCard implements Card, Const {
    /**
     * Declared before NOGENE and the static block because static initializers run in text order,
     * and the block writes into this array.
     */
    private static final GeneCard[] cards = new GeneCard[ANZAHL_GENE];

    /**
     * Built while this field is still null, so NOGENE's own highGene is null. Every card created
     * later in the static block starts with highGene set to NOGENE.
     */
    public static final GeneCard NOGENE = new GeneCard(-1, "NOGENE", 0, 0, 0, false, 0);

    /**
     * Short form for ordinary cards: pay sensitivity equals sensitivity, the card is not advanced,
     * and it is worth 1 score.
     */
    private static void gene(int i, String name, int price, int sens) {
        gene(i, name, price, sens, sens, false, 1);
    }

    private static void gene(int i, String name, int price, int sens, int paySens, boolean advanced, int scores) {
        cards[i] = new GeneCard(i, name, price, sens, paySens, advanced, scores);
    }

    static {
        //        Name,                Kosten Senz
        gene(0, "Intelligenz", 2, 3);
        gene(1, "Bewegung1", 3, 2);
        gene(2, "Sporen", 3, 3);
        gene(3, "Geschwindigkeit", 4, 2);
        gene(4, "Verteidigung", 4, 4);
        gene(5, "Flucht", 4, 4);
        gene(6, "Ersatzkost", 4, 4);
        // Uses the long form because its pay sensitivity (4) differs from its sensitivity (-2) and
        // its score value is 0.
        gene(7, "Strahlenschutz", 5, -2, 4, false, 0);
        gene(8, "Stromlinienform", 5, 4);
        gene(9, "Tentakel", 5, 4);
        gene(10, "Klammern", 5, 4);
        gene(11, "Lebenserwartung", 5, 5);
        gene(12, "Genuegsamkeit", 6, 5);
        gene(13, "Ueberlebenskampf", 5, 4);
        gene(14, "Parasitismus", 6, 5);
        gene(15, "Teilungsrate", 6, 5);

        // Fortgeschrittene Kartenwerte
        //        Name,                Kosten Senz
        gene(16, "Ausdauer", 4, 4, 4, true, 2);
        gene(17, "Bewegung2", 5, 5, 5, true, 2);
        gene(18, "Aggression", 5, 5, 5, true, 2);
        gene(19, "Panzerung", 6, 6, 6, true, 2);

        // Some test calls:
        for (int j = 0; j < cards.length; j++) {
            // An empty slot or a mismatched number aborts class initialization, so the array
            // length must match the registered genes exactly; an array that is too short already
            // fails inside gene() with an index error.
            if (cards[j] == null || cards[j].getNo() != j)
                throw new RuntimeException("Gene number mismatch.");
        }

        // Link basic genes to the advanced genes that upgrade them
        cards[GEN_BEWEGUNG1].setHighGene(cards[GEN_BEWEGUNG2]);
        cards[GEN_VERTEIDIGUNG].setHighGene(cards[GEN_PANZERUNG]);
        // Verteidigung and Flucht share the same higher card.
        cards[GEN_FLUCHT].setHighGene(cards[GEN_PANZERUNG]);
        cards[GEN_UEBERLEBENSKAMPF].setHighGene(cards[GEN_AGGRESSION]);
        cards[GEN_GESCHWINDIGKEIT].setHighGene(cards[GEN_AUSDAUER]);
    }

    /**
     * Out-of-range numbers such as -1 or cards.length yield NOGENE instead of an exception.
     */
    public static GeneCard getGene(int i) {
        if (i >= 0 && i < cards.length)
            return cards[i];
        return NOGENE;
    }

    public static List getAll() {
        // Returns a fixed-size view backed by the registry array: add and remove throw
        // UnsupportedOperationException, but set would replace a registered card.
        return Arrays.asList(cards);
    }

    private String name;

    private int no;

    private int price;

    private int sensitivity;

    private int paySensitivity;

    private int scores;

    private boolean advanced;

    private GeneCard highGene = NOGENE;

    private int count;

    protected GeneCard(final int no, final String name, final int price, final int sensitivity, final int paySensitivity,
            final boolean advanced, final int scores) {
        this.no = no;
        this.name = name;
        this.price = price;
        this.sensitivity = sensitivity;
        this.paySensitivity = paySensitivity;
        this.advanced = advanced;
        this.scores = scores;
    }

    private void setHighGene(final GeneCard gc) {
        highGene = gc;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getNo() {
        return no;
    }

    public int getPaySensitivity() {
        return paySensitivity;
    }

    public int getScores() {
        return scores;
    }

    public GeneCard getHighGene() {
        return highGene;
    }

    public boolean isValid() {
        return this != NOGENE;
    }

    public void setMultiplicity(final int i) {
        count = i;
    }

    public int getMultiplicity() {
        return count;
    }

    public int hashCode() {
        // Hashes by card number. equals is not overridden, so two cards are equal only when they
        // are the same object.
        return no;
    }

    public String toString() {
        return "{GC:" + getName() + "}";
    }

    public String toLongString() {
        return "{GC:" + getName() + " " + getPrice() + "/" + getSensitivity() + "x" + getMultiplicity() + " w"
                + getScores() + " p=" + getPaySensitivity() + " " + getHighGene() + "}";
    }
}
