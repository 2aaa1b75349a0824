/*
 * Fallback handler that logs the unhandled tokens at info level, then calls end() on the source
 * and discards its result.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class GobbleHandler implements ParseHandler {
    private static final Logger L = Logger.getLogger(GobbleHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        L.info("Did not handle! " + tok.all());
        tok.end();
    }
}
