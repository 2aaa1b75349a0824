/*
 * Reads two integers, drift then ozone, and hands each to the game interface as soon as it is
 * read, so a missing second value still leaves the drift set.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class UmweltKarteHandler implements ParseHandler {
  private static final Logger L = Logger.getLogger(UmweltKarteHandler.class);

  /* (non-Javadoc)
   * @see de.pellalor.swpsuppe.parser.ParseHandler#handle(de.pellalor.swpsuppe.INIAI, de.pellalor.swpsuppe.parser.TokenSource)
   */
  public void handle(INIAI ui, TokenSource ts) throws NoSuchElementException, NumberFormatException {
    int drift = ts.getInt();
    ui.setDrift(drift);
    int ozon = ts.getInt();
    ui.setOzon(ozon);
  }

}
