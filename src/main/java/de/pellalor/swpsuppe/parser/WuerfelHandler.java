/*
 * Reads a dice message of player number, left die and right die, stores them in the game
 * interface, then triggers its dice handling.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class WuerfelHandler implements ParseHandler {
  private static final Logger L = Logger.getLogger(WuerfelHandler.class);

  /* (non-Javadoc)
   * @see de.pellalor.swpsuppe.parser.ParseHandler#handle(de.pellalor.swpsuppe.INIAI, de.pellalor.swpsuppe.parser.TokenSource)
   */
  public void handle(INIAI ui, TokenSource ts) throws NoSuchElementException, NumberFormatException {
    int player = ts.getInt();
    int leftDie = ts.getInt();
    int rightDie = ts.getInt();
    ui.setDice(player, leftDie, rightDie);
    // Runs only after setDice has received all three values.
    ui.handleDice();
  }

}
