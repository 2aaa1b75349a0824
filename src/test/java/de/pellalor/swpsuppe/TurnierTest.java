/*
 * Drives Turnier against a server run in a thread of the test. The first test creates a game,
 * plays it with the four AIs, lets an INIWatch collect names and points, and checks stats against
 * them. The second feeds stats two fixed results, and tied players are expected to share the worse
 * rank.
 */
package de.pellalor.swpsuppe;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

/**
 * Turnier's watcher on a game of the stand-in server, and its statistics.
 */
public class TurnierTest {

	static Turnier turnier(int port) throws Exception {
		Turnier.initLog4j();
		Properties prop = new Properties();
		// The server property holds java -version rather than a server; the game test starts its
		// own server thread.
		prop.setProperty("server", System.getProperty("java.home") + "/bin/java -version");
		prop.setProperty("port", Integer.toString(port));
		prop.setProperty("pass", "geheim");
		prop.setProperty("time", "10000");
		prop.setProperty("ais", "t0, t1, t2, t3");
		for (int i = 0; i < 4; i++) prop.setProperty("cmd.t" + i, "ai {0} {1} {2} {3} {4}");
		return new Turnier(prop);
	}

	@Test(timeout = 180000)
	public void watcherTakesNamesAndPointsOfAGame() throws Exception {
		int port = GameTest.freePort();
		GameTest.server(port);
		Turnier t = turnier(port);
		t.startGame("game1");
		Turnier.INIWatch w = t.new INIWatch(GameTest.HOST, port, "game1");
		Thread watcher = new Thread(w);
		watcher.start();
		// The names are given out of order, so seat and AI number differ and stats must match them
		// by name.
		GameTest.play(port, "game1", new String[] { "t2", "t0", "t3", "t1" });
		watcher.join();

		t.stats(w.res, w.names);
		assertEquals(1, t.statGames);
		for (int i = 0; i < 4; i++) {
			int seat = java.util.Arrays.asList(w.names).indexOf("t" + i);
			assertEquals(w.res[seat], t.statScores[i]);
			int rank = 0;
			// The expected rank index counts players with a higher score plus those tied with this
			// one, so a tie gets the worse place.
			for (int j = 0; j < 4; j++) if (w.res[j] > w.res[seat]) rank++;
			int shared = 0;
			for (int j = 0; j < 4; j++) if (j != seat && w.res[j] == w.res[seat]) shared++;
			assertEquals(1, t.statRanks[i][rank + shared]);
		}
	}

	@Test
	public void statsShareTheWorseRankAndAverage() throws Exception {
		// Port 0 with no server is enough here, because this test only calls stats.
		Turnier t = turnier(0);
		String[] names = { "t2", "t0", "t3", "t1" };
		// In game 1, t0 with 10 gets index 0; t2 and t3 with 7 each have one player above and one
		// tie, so both get index 2; t1 with 3 gets index 3. In game 2, t1, t3, t0 and t2 with 4,
		// 3, 2 and 1 get indices 0 to 3.
		t.stats(new int[] { 7, 10, 7, 3 }, names);
		t.stats(new int[] { 1, 2, 3, 4 }, names);
		assertEquals(2, t.statGames);
		// t0: 10 then 2
		assertEquals(12, t.statScores[0]);
		assertEquals(1, t.statRanks[0][0]);
		assertEquals(1, t.statRanks[0][2]);
		// t2 and t3 tie at 7: both third, not second
		assertEquals(1, t.statRanks[2][2]);
		assertEquals(1, t.statRanks[3][2]);
		assertEquals(0, t.statRanks[2][1]);
		assertEquals(1, t.statRanks[3][1]);
		// t1: 3 then 4
		assertEquals(1, t.statRanks[1][3]);
		assertEquals(1, t.statRanks[1][0]);
	}
}
