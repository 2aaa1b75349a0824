/*
 * Parses a full status block: the game name first, then records until STATUS_ENDE, each forwarded
 * to a matching INIAI setter. Game-wide records such as TIMEOUT or UMWELTKARTE apply directly,
 * while per-player records use the id from the latest SPIELERIN record, so order matters:
 * SPIELERIN must come before that player's NAME, PUNKTE and other entries.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class SpielStatusHandler implements ParseHandler, Const {
    private static final Logger L = Logger.getLogger(SpielStatusHandler.class);

    /**
     * @inheritDocs
     */
    public void handle(INIAI ui, TokenSource tok) throws NoSuchElementException, NumberFormatException {
        final String name = tok.getString();
        ui.setGameName(name);
        
        String t;
        // -1 means no SPIELERIN seen yet; once set, the id holds for all later records until the
        // next SPIELERIN. For example SPIELERIN 2 followed by PUNKTE 10 calls setPoints(2, 10).
        int player = -1;
        boolean running = true;
        while (running) {
            if (!tok.next()) {
                L.error("Unexpected end of tokens.");
                // break rather than return, unlike the other block handlers, so the exit log line
                // below is still written.
                break;
            }
            t = tok.getString();
            if (t.equals("STATUS_ENDE")) {
                final String name2 = tok.getString();
                // A differing name at the end is only warned about; settings already applied are
                // kept.
                if (!name.equals(name2)) L.warn(t + " got " + name2 + ", expected " + name);
                running = false;
            } else if (t.equals("TIMEOUT")) {
                final int timeout = tok.getInt();
                ui.setTimeout(timeout);
            } else if (t.equals("ANZAHL_SPIELERINNEN")) {
                final int playerCount = tok.getInt();
                final int maxPlayerCount = tok.getInt();
                ui.setPlayerCount(playerCount);
                ui.setMaxPlayerCount(maxPlayerCount);
            } else if (t.equals("ANZAHL_NAEHRSTOFFE")) {
                final int food = tok.getInt();
                ui.setFoodCount(food);
            } else if (t.equals("ANZAHL_AMOEBEN")) {
                // Game-wide amoeba count, distinct from the per-player AMOEBEN record below that
                // uses the two-argument overload.
                final int amoebaCount = tok.getInt();
                ui.setAmoebaCount(amoebaCount);
            } else if (t.equals("LAENGE_LAUFBAHN")) {
                final int length = tok.getInt();
                ui.setPathLength(length);
            } else if (t.equals("LAENGE_ZIELZONE")) {
                final int length = tok.getInt();
                ui.setGoalLength(length);
            } else if (t.equals("UMWELTKARTE")) {
                final int drift = tok.getInt();
                final int ozone = tok.getInt();
                ui.setDrift(drift);
                ui.setOzon(ozone);
            } else if (t.equals("SPIELERIN")) {
                player = tok.getInt();
            } else if (t.equals("NAME")) {
                final String playerName = tok.getString();
                // The value is read before this check, so a record with no known player is still
                // consumed and only logged, not applied.
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    ui.setPlayerName(player, playerName);                
                }
            } else if (t.equals("PUNKTE")) {
                final int points = tok.getInt();
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    ui.setPoints(player, points);                
                }
            } else if (t.equals("BIOPUNKTE")) {
                final int biopoints = tok.getInt();
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    ui.setBioPoints(player, biopoints);                
                }
            } else if (t.equals("AMOEBEN")) {
                final int amoeben = tok.getInt();
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    ui.setAmoebaCount(player, amoeben);                
                }
            } else if (t.equals("AMOEBE")) {
                // Reads amoeba number then damage, in that order, and passes both with the current
                // player.
                final int number = tok.getInt();
                final int damage = tok.getInt();
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    ui.setAmoebaDamage(player, number, damage);                
                }
            } else if (t.equals("GENE")) {
                final int gene = tok.getInt();
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    ui.setGeneCount(player, gene);                
                }
            } else if (t.equals("GEN")) {
                final int gene = tok.getInt();
                if (player < 0) {
                    L.error("Got " + t + "but player is unknown.");
                } else {
                    // Inside a status block GEN places a gene for the current player, the same
                    // call a purchase block makes.
                    ui.placeGene(player, gene);
                }
            } else if (t.equals("ZUSCHAUERIN")) {
                tok.getString(); // spectator is skipped
            } else {
                // Any unknown record ends the loop early, so later records in the block are not
                // processed here.
                L.error("Unknown token, bailing out: " + t);
                running = false;
            }
            tok.flush();
        }
        L.info("exit");
    }
}
