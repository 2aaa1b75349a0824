/*
 * Parses one movement block: header ids for player, amoeba and direction, then sub-records until
 * BEWEGUNG_ENDE, forwarding moves to the INIAI. FLUCHT and TENTAKEL only collect state that goes
 * with the final move, while each KLAMMERN moves a clinging amoeba at once, in the same direction.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class BewegungHandler implements ParseHandler, Const {
    private static final Logger L = Logger.getLogger(BewegungHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        String t;
        final int player = tok.getInt();
        final int amoeba = tok.getInt();
        final int direction = tok.getInt();
        // flee and food stay false and null unless FLUCHT or TENTAKEL come before the end record;
        // e.g. FLUCHT then BEWEGUNG_ENDE 1 2 gives moveAmoeba(1, 2, direction, true, null).
        boolean flee = false;
        int[] food = null;
        boolean running = true;
        while (running) {
            if (!tok.next()) {
                L.error("Unexpected end of tokens.");
                return;
            }
            t = tok.getString();
            if (t.equals("BEWEGUNG_ENDE")) {
                final int player2 = tok.getInt();
                final int amoeba2 = tok.getInt();
                if (player != player2) L.warn(t + " got " + player2 + ", expected " + player);
                if (amoeba != amoeba2) L.warn(t + " got " + amoeba2 + ", expected " + amoeba);
                // Mismatched end ids are only warned about and the header values are used; an
                // unknown token or running out of tokens exits without this call.
                ui.moveAmoeba(player, amoeba, direction, flee, food);
                running = false;
            } else if (t.equals("FLUCHT")) {
                flee = true;
            } else if (t.equals("KLAMMERN")) {
                final int tentaclePlayer = tok.getInt();
                final int tentacleAmoeba = tok.getInt();
                ui.moveAmoeba(tentaclePlayer, tentacleAmoeba, direction, false, null);
            } else if (t.equals("TENTAKEL")) {
                food = tok.getFood();
            } else {
                L.error("Unknown token, bailing out: " + t);
                running = false;
            }
            tok.flush();
        }
    }
}
