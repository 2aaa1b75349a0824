/*
 * Turns one token of 0s and 1s into a flag per character for the game interface's position choice.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class ZugPositionHandler implements ParseHandler {
  private static final Logger L = Logger.getLogger(ZugPositionHandler.class);

  /* (non-Javadoc)
   * @see de.pellalor.swpsuppe.parser.ParseHandler#handle(de.pellalor.swpsuppe.INIAI, de.pellalor.swpsuppe.parser.TokenSource)
   */
  public void handle(INIAI ui, TokenSource ts) throws NoSuchElementException, NumberFormatException {
    String tkn = ts.getString();
    boolean[] flags = new boolean[tkn.length()];
    // For example "101" yields true, false, true; any other character counts as false and logs one
    // error, and the array is passed on anyway.
    for (int i=0; i<flags.length; i++) {
      if (tkn.charAt(i)=='0') {
        flags[i] = false;
      }
      else if (tkn.charAt(i)=='1') {
        flags[i] = true;
      }
      else {
        flags[i] = false;
        L.error("Invalid position string: " + tkn);
      }
    }
    ui.handleChoosePosition(flags);
  }

}
