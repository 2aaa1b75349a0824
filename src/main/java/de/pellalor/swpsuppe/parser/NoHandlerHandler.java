/*
 * Fallback handler that only logs, at info level, what the token source's all() reports; it calls
 * no INIAI method and no end().
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class NoHandlerHandler implements ParseHandler {
    private static final Logger L = Logger.getLogger(NoHandlerHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        L.info("Did not handle: " + tok.all());
    }
}
