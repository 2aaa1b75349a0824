/*
 * Handles the player-accepted message: the first token becomes the own colour via setOwnColor, and
 * the following string is read and discarded.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class SpielerinAkzeptiertHandler implements ParseHandler {
    private static final Logger L = Logger.getLogger(SpielerinAkzeptiertHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        int number = tok.getInt();
        tok.getString();
        ui.setOwnColor(number);
    }
}
