/*
 * Tracks cards in two lists, remaining and played. play moves one occurrence from remaining to
 * played, and retour moves one back. Each returns false and changes nothing when the card is not
 * in the source list. The same card instance may appear several times.
 */
package de.pellalor.swpsuppe;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/** Basic data structure for cards.
    
    Keeps track of the remaining and the played cards.
 */

public class CardPile {

    public CardPile() {
        remaining = new LinkedList();
        played    = new LinkedList();
    }

    public void addCard(Card card) {
        remaining.add(card);
    }

    /**
     * The same instance is added multiplicity times, and zero or negative adds none. For example,
     * addCard(c, 3) then play(c) gives countRemaining(c) 2 and countPlayed(c) 1.
     */
    public void addCard(Card card, int multiplicity) {
        for (int i=0; i<multiplicity; i++) {
            remaining.add(card);
        }
    }

    public void addAll(Collection more) {
        remaining.addAll(more);
    }

    public boolean remains(Card card) {
        return remaining.contains(card);
    }

    public boolean played(Card card) {
        return played.contains(card);
    }

    public Iterator remaining() {
        return remaining.iterator();
    }

    public Iterator played() {
        return played.iterator();
    }

    public int countRemaining(Card card) {
        return count(remaining(), card);
    }

    public int countPlayed(Card card) {
        return count(played(), card);
    }

    /**
     * Matches by reference identity, and it consumes the given iterator.
     */
    public int count(Iterator all, Card card) {
        int count = 0;
while (all.hasNext()) {
if (all.next() == card) {
count += 1;
}
}
        return count;
    }

    public boolean play(Card card) {
        // Only the first occurrence is removed.
        if (remaining.remove(card)) {
            played.add(card);
            return true;
        }
        return false;
    }

    public boolean retour(Card card) {
        if (played.remove(card)) {
            // A returned card goes to the end of remaining.
            remaining.add(card);
            return true;
        }
        return false;
    }

    private LinkedList remaining;
    private LinkedList played;
}
