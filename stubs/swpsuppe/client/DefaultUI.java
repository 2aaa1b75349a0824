/*
 * Stand-in for the game course's client library swpsuppe.client, which no registry serves:
 * the base of a client, keeping what the server tells it that the client does not take itself.
 */
package swpsuppe.client;

import java.util.HashMap;
import java.util.Map;

public abstract class DefaultUI implements UI {
	private IO io;
	private String gameName;
	private Map amoebaCounts = new HashMap();

	public DefaultUI(IO io) {
		this.io = io;
	}

	public void setGameName(String name) {
		this.gameName = name;
	}

	public void setAmoebaCount(int player, int count) {
		amoebaCounts.put(new Integer(player), new Integer(count));
	}
}
