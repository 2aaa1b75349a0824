package de.pellalor.swpsuppe.parser;

import java.util.NoSuchElementException;

/**
  Handle the stream as tokens and allow lookahead (Pushback).
  
  */

public interface TokenSource {
  /**
   @return
   true: Fetching will expect more tokens.
  */
  public boolean hasNext();
  /** @return
   the pushback.first (one point side effect) or the next token.
  */
  public String getString() throws NoSuchElementException;
  /**
   * Reads the next token as an int. Throws NumberFormatException when it is not numeric.
   */
  public int getInt() throws NoSuchElementException, NumberFormatException;
  public int[] getFood() throws NoSuchElementException, NumberFormatException;

  /**
   Flush all remaining tokens.
  */
  public void flush() throws NoSuchElementException;

  /** Go to the next token. 
   @return
   true to continue with next.
  */
  public boolean next() throws NoSuchElementException;

  /**
   @return
   A dump of all the remaining stuff.
  */
  
  public String all();

  public String end();

}
