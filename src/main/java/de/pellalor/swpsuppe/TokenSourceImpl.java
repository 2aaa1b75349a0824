/*
 * Reads lines from the IO and hands them out as space-separated tokens. next must succeed before
 * any token is read: it skips lines starting with '#' and blank lines, then installs a tokenizer
 * for the line. The get methods consume that line's tokens in order, and flush logs any that were
 * left unread.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.parser.TokenSource;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

import swpsuppe.client.IO;

public class TokenSourceImpl implements TokenSource, Const
{
    private static Logger L=Logger.getLogger(TokenSourceImpl.class);

    private String line;
    private StringTokenizer tokenizer;

    private IO io;

    public TokenSourceImpl(IO io) {
        this.io = io;
    }

    public boolean hasNext() {
        // Needs a prior next that returned true; until then the tokenizer is null.
        return tokenizer.hasMoreTokens();
    }
    public String getString() throws NoSuchElementException {
        return tokenizer.nextToken();
    }
    public int getInt() throws NoSuchElementException {
        // Throws NumberFormatException if the token is not a decimal integer.
        return Integer.parseInt(getString());
    }

    public int [] getFood() {
        String tok=getString();
        // One token such as "2:0:1" becomes {2,0,1}; countTokens sizes the array before parsing.
        StringTokenizer t2 = new StringTokenizer(tok, ":");
	    int [] res=new int[t2.countTokens()];
	    for (int i=0; t2.hasMoreTokens(); i++)
		res[i]=Integer.parseInt(t2.nextToken());
	return res;
    }

    public void flush() {
        if (tokenizer==null) return;
        if (tokenizer.hasMoreTokens()) {
            StringBuffer sb=new StringBuffer(70);
            while (tokenizer.hasMoreTokens())
                sb.append(' ').append(tokenizer.nextToken());
            L.warn("Unhandled tokens at end: "+sb);
        }
    }
	
    public boolean next() throws NoSuchElementException {
	    if (io==null) {
            L.warn("Reading from input after EOF.");
            return false;
        }

        while (true) {
            try {    
                line = io.readln();
            } catch(IOException e) {
                L.fatal("Error while reading input.", e);
                return false;
            }
            // A null line means end of input; the tokenizer from the previous line stays in place.
            if (line == null) return false;
            if (line.startsWith("#")) {
            	L.debug("Ignoring comment line: "+line);
                continue;
            }
            tokenizer = new StringTokenizer(line, " ");
            // Lines with only spaces yield no tokens and are skipped like comments.
            if (!(tokenizer.hasMoreTokens())) {
                continue;
            }   			
            return true;
        }
    }

    /**
     * Returns the whole raw line, no matter how many tokens have been consumed.
     */
    public String all() {
        return line;
    }
	
    public String end() {
        StringBuffer sb=new StringBuffer(90);
	    while(hasNext()) sb.append(' ').append(getString());
	return sb.toString();
    }
}
