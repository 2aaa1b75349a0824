/*
 * Contract for a protocol handler, which reads from a TokenSource and acts on an INIAI.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

public interface ParseHandler {
    public void handle(INIAI ai, TokenSource tok) throws NoSuchElementException, NumberFormatException;
}
