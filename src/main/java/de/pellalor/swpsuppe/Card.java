package de.pellalor.swpsuppe;

/** A Card can be anything.
 */

public interface Card {
}
