/*
 * Writes short game logs to temp files, runs LogEval.main on each with System.out captured, and
 * checks the printed lines: one ranking line for the log, then one summary line per player. One
 * log has two players on equal scores plus lines after the end; in the other all four players have
 * the same score.
 */
package de.pellalor.swpsuppe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;

/**
 * LogEval on game logs: the ranking line and the summary, with a tie, and a game where all tie.
 */
public class LogEvalTest {

	@Test
	public void ranksAGameLogAndSumsUpPerPlayer() throws Exception {
		// The expected output takes seat 0's last score before SPIEL_BEENDET (9, not 3), and it
		// counts neither the bare PUNKTE 0 nor the 99 after SPIEL_BEENDET.
		File log = log("SPIELERIN_ANGEMELDET 0 anna\nSPIELERIN_ANGEMELDET 1 bert\nSPIELERIN_ANGEMELDET 2 cleo\n"
				+ "SPIELERIN_ANGEMELDET 3 dora\nSTATUS spiel\nPUNKTE 0\nRUNDE 1\nPUNKTE 0 3\nPUNKTE 1 5\n"
				+ "PUNKTE 2 5\nPUNKTE 3 2\nRUNDE 2\nPUNKTE 0 9\nSPIEL_BEENDET\nPUNKTE 3 99\n");
		String[] lines = eval(log);
		assertEquals(5, lines.length);
		assertEquals("anna:9  cleo:5  bert:5  dora:2  " + log.getPath(), lines[0]);
		// by average rank: anna first, bert and cleo share the third place, dora last
		assertTrue(lines[1], lines[1].startsWith("anna      :1  09.00 04.00 07.00 100.0%:00.0%:00.0%:00.0%"));
		// Either of the two tied players may come first, so both lines use one pattern that names
		// both.
		assertTrue(lines[2], lines[2].matches("(bert|cleo) +:1  05.00 -04.00 03.00 00.0%:00.0%:100.0%:00.0% .*"));
		assertTrue(lines[3], lines[3].matches("(bert|cleo) +:1  05.00 -04.00 03.00 00.0%:00.0%:100.0%:00.0% .*"));
		assertTrue(lines[4], lines[4].startsWith("dora      :1  02.00 -07.00 -03.00 00.0%:00.0%:00.0%:100.0%"));
	}

	@Test
	public void aGameWhereAllScoresAreEqualAddsNoRelativeScore() throws Exception {
		String[] lines = eval(log("SPIELERIN_ANGEMELDET 0 anna\nSPIELERIN_ANGEMELDET 1 bert\nSPIELERIN_ANGEMELDET 2 cleo\n"
				+ "SPIELERIN_ANGEMELDET 3 dora\nPUNKTE 0 4\nPUNKTE 1 4\nPUNKTE 2 4\nPUNKTE 3 4\nSPIEL_BEENDET\n"));
		// With 4 for each player, every relative column is 00.00, and each player's whole share
		// lands in the last rank column.
		for (int i = 1; i < 5; i++)
			assertTrue(lines[i], lines[i].endsWith(":1  04.00 00.00 00.00 00.0%:00.0%:00.0%:100.0%  00.0% 4.00 00.0%"));
	}

	static File log(String text) throws Exception {
		File log = File.createTempFile("game", ".log");
		log.deleteOnExit();
		FileWriter w = new FileWriter(log);
		w.write(text);
		w.close();
		return log;
	}

	static String[] eval(File log) throws Exception {
		// The expected strings use a decimal point, and a US default locale makes locale-dependent
		// number formatting print one.
		Locale.setDefault(Locale.US);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream is swapped in before LogEval runs and restored in finally, so a failing run
		// still leaves System.out as it was.
		System.setOut(new PrintStream(out, true));
		try {
			LogEval.main(new String[] { log.getPath() });
		} finally {
			System.setOut(old);
		}
		return out.toString().split("\n");
	}
}
