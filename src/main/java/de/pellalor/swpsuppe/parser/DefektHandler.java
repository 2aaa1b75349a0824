/*
 * Parses a defect-compensation block for one player: after the header id, each ABGEBEN record
 * removes the numbered gene through the INIAI, until DEFEKT_AUSGLEICHEN_ENDE.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class DefektHandler implements ParseHandler, Const {
    private static final Logger L = Logger.getLogger(DefektHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        String t;
        final int player = tok.getInt();
        boolean running = true;
        while (running) {
            if (!tok.next()) {
                L.error("Unexpected end of tokens.");
                return;
            }
            t = tok.getString();
            if (t.equals("DEFEKT_AUSGLEICHEN_ENDE")) {
                final int player2 = tok.getInt();
                // The end id is only compared and warned on; a mismatch does not undo genes
                // already removed.
                if (player != player2) {
                    L.warn(t + " got " + player2 + ", expected " + player);
                }
                running = false;
            } else if (t.equals("ABGEBEN")) {
                final int number = tok.getInt();
                ui.removeGene(player, number);
            } else {
                // Any other token stops the loop; removals already made stay in effect.
                L.error("Unknown token, bailing out: " + t);
                running = false;
            }
            tok.flush();
        }
    }
}
