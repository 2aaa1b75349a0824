/*
 * Extends the client UI with zugBereit, two status queries and three finishMove overloads.
 */
package de.pellalor.swpsuppe;

import swpsuppe.client.UI;

public interface INIAI extends UI {
	public void zugBereit();
	public boolean isAsserting();
	public boolean isRunning();

	public void finishMove();
	public void finishMove(int i);
	public void finishMove(int i, int j);
}
