/*
 * Stand-in for the game course's client library swpsuppe.client, which no registry serves:
 * one protocol line out, one line in.
 */
package swpsuppe.client;

import java.io.IOException;

public interface IO {
	/** Sends one protocol line and flushes it at once. */
	public void println(String line);

	/** @return the next line, null at the end of input. */
	public String readln() throws IOException;
}
