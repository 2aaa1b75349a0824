package de.pellalor.swpsuppe;

/** Generic base implementation of a Card, holding its multiplicity.
*/

public abstract class CardBase implements Card {

    /**
     * Not validated. It is 0 until this is set.
     */
    public void setMultiplicity(int m) {
        this.count = m;
    }

    public int getMultiplicity() {
        return count;
    }

    private int count;
}
