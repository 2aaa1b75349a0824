/*
 * Handles the game-end message by calling setRunning(false) on the INIAI; it reads no tokens from
 * the source.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class SpielBeendetHandler implements ParseHandler {
    private static final Logger L = Logger.getLogger(SpielBeendetHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        ui.setRunning(false);
    }
}
