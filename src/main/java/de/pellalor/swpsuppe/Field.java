/*
 * Declares what one board field offers: its x and y position, validity and player limit, and the
 * amoebas on it, counted overall, per player and as dying. It also covers food kept per colour,
 * which can be added, eaten, dropped outside the normal course, or read singly, as an array or as
 * a total.
 */
package de.pellalor.swpsuppe;

import java.util.Iterator;
import java.util.Set;

/**
 *
 * Spielfeldchen mit Amoeben und Naehrstoffen
 */
public interface Field {
    public int getX();
    public int getY();
    public int getMaxPlayerCount();
    
    public boolean isValid();


    public boolean containsAmoeba(Amoeba a);
    public int countAmoebas();
    public int countAmoebasOfPlayer(Player p);
    public int countDyingAmoebas();
    public void addFood(int color, int n);
    public void eatFood(int[] food);
    /**
     * Ausserplanmässiger Verlust des Nährstoffes.
     */
    public void dropFood(int[] food);
    public int getFood(int c);
    public int[] getFood();
    public int[] newEmptyFood();
    public int getTotalFood();
    public Iterator getAmoebaIterator();
    public Set getPlayers();
    public Set getVitalPlayers();
}
