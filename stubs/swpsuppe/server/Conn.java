/*
 * Part of the plain stand-in game server (see Server): one client connection. Its thread reads
 * the client's lines, answers requests at once and queues the answers to prompts for the game.
 */
package swpsuppe.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.pellalor.swpsuppe.Const;

class Conn extends Thread implements Const {
	/** Queued when the client is gone. */
	private static final String EOF = new String("EOF");

	private Server server;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;
	private LinkedBlockingQueue answers = new LinkedBlockingQueue();

	Game game;
	int seat = -1;
	String name;

	Conn(Server server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		setDaemon(true);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
	}

	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				handle(line);
			}
		} catch (IOException gone) {
		}
		answers.add(EOF);
		if (game != null) game.left(this);
		server.gone(this);
		close();
	}

	private void handle(String line) throws IOException {
		String cmd = word(line, 0);
		String arg = rest(line);
		if (cmd.equals("KILL")) {
			server.kill();
		} else if (cmd.equals("QUIT")) {
			close();
		} else if (cmd.equals(BEFEHL_NEUES_SPIEL)) {
			String name = rest(in.readLine());
			String password = rest(in.readLine());
			server.create(this, arg, name, password, rest(in.readLine()));
		} else if (cmd.equals(BEFEHL_TEILNEHMEN) || cmd.equals(BEFEHL_ZUSCHAUEN)) {
			String password = cmd.equals(BEFEHL_TEILNEHMEN) ? rest(in.readLine()) : null;
			String name = rest(in.readLine());
			Game g = server.find(arg);
			if (g == null) {
				fehler(27);
				end();
			} else if (password != null) {
				g.join(this, password, name);
			} else {
				g.watch(this, name);
			}
		} else if (game == null || !game.request(this, cmd, arg)) {
			answers.add(line);
		}
	}

	/** The next answer line, null when none came in time or the client is gone. */
	String next(int timeout) {
		try {
			String line = (String) answers.poll(timeout, TimeUnit.MILLISECONDS);
			if (line == EOF) answers.add(EOF);
			return line == EOF ? null : line;
		} catch (InterruptedException e) {
			return null;
		}
	}

	/** Drops answers that came too late for their prompt. */
	void forget() {
		String last = null;
		while (!answers.isEmpty()) last = (String) answers.poll();
		if (last == EOF) answers.add(EOF);
	}

	void send(String line) {
		out.println(line);
	}

	void fehler(int code) {
		send(FEHLER + " " + code + " " + ERRMSGS[code]);
	}

	/** No more lines to the client; what it still sends is read until it closes. */
	void end() {
		try {
			socket.shutdownOutput();
		} catch (IOException ignore) {
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException ignore) {
		}
	}

	static String word(String line, int i) {
		String[] w = line.trim().split(" +");
		return i < w.length ? w[i] : "";
	}

	static String rest(String line) {
		if (line == null) return "";
		int i = line.indexOf(' ');
		return i < 0 ? "" : line.substring(i + 1).trim();
	}
}
