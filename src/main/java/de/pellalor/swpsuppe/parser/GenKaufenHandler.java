/*
 * Parses a gene-purchase block for one player: GEN records place the numbered gene and ABGEBEN
 * records remove one, both through the INIAI, in arrival order, until GEN_KAUFEN_ENDE.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class GenKaufenHandler implements ParseHandler, Const {
    private static final Logger L = Logger.getLogger(GenKaufenHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        String t;
        // The header id is used for every record in the block; the id on the end record is only
        // compared and warned about.
        final int player = tok.getInt();
        boolean running = true;
        while (running) {
            if (!tok.next()) {
                L.error("Unexpected end of tokens.");
                return;
            }
            t = tok.getString();
            if (t.equals("GEN_KAUFEN_ENDE")) {
                final int player2 = tok.getInt();
                if (player != player2) {
                    L.warn(t + " got " + player2 + ", expected " + player);
                }
                running = false;
            } else if (t.equals("GEN")) {
                final int number = tok.getInt();
                ui.placeGene(player, number);
            } else if (t.equals("ABGEBEN")) {
                final int number = tok.getInt();
                ui.removeGene(player, number);
            } else {
                // Unknown tokens stop the loop but keep genes already placed or removed.
                L.error("Unknown token, bailing out: " + t);
                running = false;
            }
            tok.flush();
        }
    }
}
