/*
 * Reads a board message into the game interface, either storing it or, when the interface is in
 * asserting mode, checking it: dimensions first, then one FELDCHEN entry per cell until
 * SPIELFELD_ENDE. Each entry gives coordinates, then either UNGUELTIG or one amoebas:food token
 * per player color.
 */
package de.pellalor.swpsuppe.parser;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.INIAI;

import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
    Reads a board message and sets or asserts the board contents.
  */

public class SpielfeldHandler implements ParseHandler, Const {
  
  private static final Logger L = Logger.getLogger(SpielfeldHandler.class);
  
  /* (non-Javadoc)
   * @see de.pellalor.swpsuppe.parser.ParseHandler#handle(de.pellalor.swpsuppe.INIAI, de.pellalor.swpsuppe.parser.TokenSource)
   */
  public void handle(INIAI ui, TokenSource ts) throws NoSuchElementException, NumberFormatException {
    boolean asserting = ui.isAsserting();
    int maxX = ts.getInt();
    int maxY = ts.getInt();
    if (asserting) 
      ui.assertBoardDimensions(maxX, maxY);
    else
      ui.setBoardDimensions(maxX, maxY);
    boolean cont = true;
    while (cont) {
      ts.next();
      String tkn = ts.getString();
      // The continue skips the flush below; any other token, known or not, has the rest of its
      // line flushed.
      if (tkn.equals("SPIELFELD_ENDE")) {
        cont = false;
        continue;
      }
      if (!tkn.equals("FELDCHEN")) {
        L.error("Unknown token, bailing out: " + tkn);
        cont = false;
      }
      else {
        int x = ts.getInt();
        // Out-of-range coordinates are only warned about and are still passed on below.
        if (x >= maxX || x < 0) {
          L.warn(tkn + " got x=" + x);
        }
        int y = ts.getInt();
        if (y >= maxY || y < 0) {
          L.warn(tkn + " got y=" + y);
        }
        String cellToken = ts.getString();
        boolean valid = !cellToken.equals("UNGUELTIG");
        if (asserting) 
          ui.assertValid(x, y, valid);
        else 
          ui.setValid(x,y,valid);
        // The player index follows token order from 0, so the third token on a line is player 2.
        int cntPlayer = 0;
        // One "amoebas:food" token per player color
        while (valid) {
          // For example "3,7:2" gives amoebas 3 and 7 with food 2, and "-:-" gives no amoebas and
          // food 0.
          String[] parts = cellToken.split(":");
          if (parts == null || parts.length < 2) L.warn(cellToken + " has unexpected format.");
          String [] amoebas;
          if ("-".equals(parts[0]))
            amoebas = new String[0];
          else
            amoebas = parts[0].split(",");
          int food = parts[1].equals("-") ? 0 : integer(parts[1]);
          
          if (asserting) {
            ui.assertFood(x, y, cntPlayer, food);
            for (int i=0; i<amoebas.length; i++) {
              ui.assertAmoeba(x, y, cntPlayer, integer(amoebas[i]));
            }
          }
          else {
            // The place calls take the player first and the coordinates last, unlike the assert
            // calls.
            ui.placeFood(cntPlayer, food, x, y);
            for (int i=0; i<amoebas.length; i++) {
              ui.placeAmoeba(cntPlayer, integer(amoebas[i]), x, y);
            }
          }
            
          cntPlayer++;
          if (ts.hasNext())
            cellToken = ts.getString();
          else
            break;
        }
      }
      // Flush the rest of the line.
      ts.flush();
    }
  }

  /**
   * A non-numeric string throws NumberFormatException, which leaves handle and ends the whole
   * message.
   */
  private static int integer(String s) {
    return Integer.parseInt(s);
  }
}
