/*
 * Plain stand-in for the game's server, which is not part of this project and can't be had.
 * It is no rules engine: it seats players and spectators, runs the phases of a game by asking
 * each player in turn with the ZUG_* prompts, takes the answers as they come and tells everyone
 * in the game what happened, keeping its board, amoebas, genes and points in step with the
 * clients' models.
 *
 *   java -cp target/iniClient.jar swpsuppe.server.Server <port> [<rounds>] [<logdir>]
 *
 * <rounds> (default 6) is the length of a game; with <logdir> every game's broadcast lines,
 * as a spectator sees them from the start, go to <logdir>/<game>.log.
 */
package swpsuppe.server;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.pellalor.swpsuppe.Const;

public class Server implements Const {
	public static final int DEFAULT_ROUNDS = 6;

	private int port;
	int rounds;
	File logDir;
	private ServerSocket serverSocket;
	private Map games = new HashMap();
	private List conns = new ArrayList();

	public Server(int port, int rounds, File logDir) {
		this.port = port;
		this.rounds = rounds;
		this.logDir = logDir;
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1 || args.length > 3) {
			System.err.println("usage: java -cp iniClient.jar swpsuppe.server.Server <port> [<rounds>] [<logdir>]");
			System.exit(1);
		}
		int rounds = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_ROUNDS;
		File logDir = args.length > 2 ? new File(args[2]) : null;
		if (logDir != null) logDir.mkdirs();
		new Server(Integer.parseInt(args[0]), rounds, logDir).run();
	}

	/** Accepts connections until KILL. */
	public void run() throws IOException {
		serverSocket = new ServerSocket(port);
		System.out.println("Server listening on port " + port + ", " + rounds + " rounds a game.");
		try {
			while (true) {
				Socket s = serverSocket.accept();
				Conn c = new Conn(this, s);
				synchronized (this) {
					conns.add(c);
				}
				c.start();
			}
		} catch (IOException e) {
			if (!serverSocket.isClosed()) throw e;
		}
		System.out.println("Server ends.");
	}

	synchronized void kill() {
		try {
			serverSocket.close();
		} catch (IOException ignore) {
		}
		for (Iterator it = conns.iterator(); it.hasNext();) {
			((Conn) it.next()).close();
		}
	}

	synchronized void gone(Conn c) {
		conns.remove(c);
	}

	synchronized void create(Conn c, String players, String name, String password, String timeout) {
		int n, time;
		try {
			n = Integer.parseInt(players);
			time = Integer.parseInt(timeout);
		} catch (NumberFormatException e) {
			c.fehler(14);
			return;
		}
		if (n < MIN_MITSPIELERINNEN || n > MAX_MITSPIELERINNEN) {
			c.fehler(4);
		} else if (games.containsKey(name)) {
			c.fehler(16);
		} else {
			games.put(name, new Game(this, name, password, n, time));
			System.out.println("Game " + name + " for " + n + " players created.");
			c.send(MELDUNG_SPIEL_ANGEMELDET);
		}
	}

	synchronized Game find(String name) {
		return (Game) games.get(name);
	}

	synchronized void remove(Game g) {
		games.remove(g.name);
	}
}
