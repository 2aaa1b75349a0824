/*
 * Fallback handler that logs, at error level, what the token source's all() reports and does
 * nothing else; unlike GobbleHandler it never calls end().
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class ErrorHandler implements ParseHandler {
    private static final Logger L = Logger.getLogger(ErrorHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        L.error("Did not handle: " + tok.all());
    }
}
