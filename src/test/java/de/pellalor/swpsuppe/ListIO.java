package de.pellalor.swpsuppe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import swpsuppe.client.IO;

/**
 * Test IO: reads the given lines, records what is sent.
 */
public class ListIO implements IO {
	public List sent = new ArrayList();
	private Iterator in;

	public ListIO(List lines) {
		in = lines.iterator();
	}

	public void println(String line) {
		sent.add(line);
	}

	public String readln() {
		return in.hasNext() ? (String) in.next() : null;
	}

	/** The game start as a server sends it: seat 1, four players, 2 food of each colour a field. */
	public static List start() {
		List l = new ArrayList();
		l.add("SPIELERIN_AKZEPTIERT 1 me");
		l.add("STATUS spiel");
		l.add("TIMEOUT 10000");
		l.add("ANZAHL_SPIELERINNEN 4 4");
		l.add("ANZAHL_AMOEBEN 7");
		l.add("LAENGE_LAUFBAHN 51");
		l.add("LAENGE_ZIELZONE 10");
		l.add("UMWELTKARTE 3 10");
		for (int i = 0; i < 4; i++) {
			l.add("SPIELERIN " + i);
			l.add("NAME p" + i);
			l.add("BIOPUNKTE 4");
		}
		l.add("STATUS_ENDE spiel");
		l.add("SPIELFELD 5 5");
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++)
				l.add("FELDCHEN " + x + " " + y + (Const.SPIELFELD_BESCHREIBUNG[y][x] ? " -:2 -:2 -:2 -:2" : " UNGUELTIG"));
		l.add("SPIELFELD_ENDE");
		l.add("SPIEL_BEGINNT");
		return l;
	}

	/** An INIAIa2 that has read the lines. */
	public static INIAIa2 ai(List lines) {
		try {
			return play(new ListIO(lines));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static INIAIa2 play(ListIO io) throws Exception {
		return (INIAIa2) play(new INIAIa2(new Sender(io)), io);
	}

	/** Runs the lines through TokenSourceImpl and Parser with the shipped parser.props into ai. */
	public static INIAIBase play(INIAIBase ai, ListIO io) throws Exception {
		new Parser(ai, new TokenSourceImpl(io), "parser.props").run();
		return ai;
	}
}
