package de.pellalor.swpsuppe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import swpsuppe.server.Server;

/**
 * A whole game on the stand-in server: NewGame creates it, the four AI classes play it through
 * AIDriver, a spectator sees the points and the end, KillServer ends the server.
 */
public class GameTest {
	static final String HOST = "127.0.0.1";

	@Test(timeout = 180000)
	public void fourAIsPlayAGameToItsEnd() throws Exception {
		int port = freePort();
		Thread server = server(port);
		String p = Integer.toString(port);
		NewGame.main(new String[] { HOST, p, "spiel", "geheim", "4", "10000" });
		BufferedReader watch = watch(port, "spiel");
		Thread[] ais = play(port, "spiel", new String[] { "a2", "a0", "aa", "ab" });

		Map points = new HashMap();
		String line;
		while ((line = watch.readLine()) != null && !line.equals("SPIEL_BEENDET")) {
			if (line.matches("PUNKTE \\d -?\\d+")) points.put(line.split(" ")[1], line.split(" ")[2]);
		}
		assertEquals("SPIEL_BEENDET", line);
		assertEquals(4, points.size());
		for (int i = 0; i < 4; i++) {
			ais[i].join(30000);
			assertFalse(ais[i].isAlive());
		}

		KillServer.main(new String[] { HOST, p });
		server.join(10000);
		assertFalse(server.isAlive());
		try {
			new Socket(HOST, port).close();
			fail("server still listening");
		} catch (ConnectException expected) {
		}
	}

	static int freePort() throws IOException {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		return port;
	}

	/** The stand-in server, three rounds a game, in a thread. */
	static Thread server(final int port) {
		Thread server = new Thread() {
			public void run() {
				try {
					new Server(port, 3, null).run();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		};
		server.start();
		return server;
	}

	/** INIAIa2 (by the five-argument form), INIAI0, INIAIa and INIAIb join the game through AIDriver. */
	static Thread[] play(int port, String game, String[] names) {
		String p = Integer.toString(port);
		String[][] args = { { HOST, p, names[0], game, "geheim" },
				{ "de.pellalor.swpsuppe.INIAI0", HOST, p, names[1], game, "geheim" },
				{ "de.pellalor.swpsuppe.INIAIa", HOST, p, names[2], game, "geheim" },
				{ "de.pellalor.swpsuppe.INIAIb", HOST, p, names[3], game, "geheim" } };
		Thread[] ais = new Thread[4];
		for (int i = 0; i < 4; i++) {
			final String[] a = args[i];
			ais[i] = new Thread() {
				public void run() {
					try {
						AIDriver.main(a);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
			ais[i].start();
		}
		return ais;
	}

	/** A spectator of the game; asks again until the game is there. */
	static BufferedReader watch(int port, String game) throws Exception {
		for (int i = 0; i < 100; i++) {
			Socket s = new Socket(HOST, port);
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			out.println("ZUSCHAUEN " + game);
			out.println("NAME w");
			out.println("GEN_ANZAHL 0");
			String line = in.readLine();
			if (line != null && line.startsWith("GEN_ANZAHL")) return in;
			s.close();
			Thread.sleep(50);
		}
		throw new AssertionError("no game " + game);
	}
}
