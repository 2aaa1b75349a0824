/*
 * Consumes a board message without using it: the two dimensions are dropped, and after each head
 * token the rest of the entry is debug-logged until the end marker.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
    Skips a board message, only logging its lines.
  */

public class Spielfeld2Handler implements ParseHandler, Const {
  
  private static final Logger L = Logger.getLogger(Spielfeld2Handler.class);
  
  /* (non-Javadoc)
   * @see de.pellalor.swpsuppe.parser.ParseHandler#handle(de.pellalor.swpsuppe.INIAI, de.pellalor.swpsuppe.parser.TokenSource)
   */
  public void handle(INIAI ui, TokenSource ts) throws NoSuchElementException, NumberFormatException {
    ts.getInt(); ts.getInt(); // Dimensions
    String tkn; 
    while (true) {
      // The loop exits only on SPIELFELD_ENDE or when the token source throws.
      ts.next();
      tkn = ts.getString();
      if (tkn.equals("SPIELFELD_ENDE")) return;
      L.debug(ts.all());
    }
  }

}
