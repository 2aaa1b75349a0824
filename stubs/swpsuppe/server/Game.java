/*
 * Part of the plain stand-in game server (see Server): one game. Its thread runs the phases,
 * asking each player in turn and broadcasting the outcome. It takes the answers as they come;
 * it only keeps its own board, amoebas, genes, bio points and points consistent, and every
 * change is broadcast so that the clients' models stay equal to it.
 */
package swpsuppe.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import de.pellalor.swpsuppe.Const;
import de.pellalor.swpsuppe.EnvCard;
import de.pellalor.swpsuppe.GeneCard;
import de.pellalor.swpsuppe.INIAIBase;
import de.pellalor.swpsuppe.Sender;

class Game implements Runnable, Const {
	/** Copies of each gene card in the game. */
	static final int GENE_COPIES = 3;
	/** Food an amoeba leaves in its own colour after it has eaten. */
	static final int EXCRETION = 2;
	static final int[] DX = { 0, -1, 0, 1, 0, 0 };
	static final int[] DY = { 0, 0, 1, 0, -1, 0 };

	private Server server;
	final String name;
	private String password;
	private int size;
	private int timeout;
	private Conn[] seats;
	private int seated = 0;
	private int ready = 0;
	private boolean ended = false;
	private List spectators = new ArrayList();
	private PrintWriter log;
	private Random rnd = new Random();

	private int[][][] food = new int[SPIELFELD_MAX_X][SPIELFELD_MAX_Y][MAX_MITSPIELERINNEN];
	private int[][] ax = new int[MAX_MITSPIELERINNEN][ANZAHL_AMOEBEN];
	private int[][] ay = new int[MAX_MITSPIELERINNEN][ANZAHL_AMOEBEN];
	private int[][] damage = new int[MAX_MITSPIELERINNEN][ANZAHL_AMOEBEN];
	private boolean[][] genes = new boolean[MAX_MITSPIELERINNEN][ANZAHL_GENE];
	private int[] pile = new int[ANZAHL_GENE];
	private int[] bp = new int[MAX_MITSPIELERINNEN];
	private int[] score = new int[MAX_MITSPIELERINNEN];
	private int[] order;
	private List envCards = new ArrayList();
	private EnvCard env;

	Game(Server server, String name, String password, int size, int timeout) {
		this.server = server;
		this.name = name;
		this.password = password;
		this.size = size;
		this.timeout = timeout > 0 ? timeout : 10000;
		seats = new Conn[size];
		for (int p = 0; p < MAX_MITSPIELERINNEN; p++) {
			bp[p] = ANZAHL_GRUND_BIOPUNKTE;
			for (int a = 0; a < ANZAHL_AMOEBEN; a++) ax[p][a] = NICHT_AUF_SPIELFELD;
		}
		for (int x = 0; x < SPIELFELD_MAX_X; x++)
			for (int y = 0; y < SPIELFELD_MAX_Y; y++)
				for (int p = 0; p < MAX_MITSPIELERINNEN; p++)
					food[x][y][p] = valid(x, y) ? DEFAULT_INITIAL_NAEHRSTOFF_ANZAHL : 0;
		for (int g = 0; g < ANZAHL_GENE; g++) pile[g] = GENE_COPIES;
		if (server.logDir != null) {
			try {
				log = new PrintWriter(new FileWriter(new File(server.logDir, name + ".log")), true);
			} catch (IOException e) {
				System.err.println("No log for " + name + ": " + e);
			}
		}
	}

	static boolean valid(int x, int y) {
		return x >= 0 && x < SPIELFELD_MAX_X && y >= 0 && y < SPIELFELD_MAX_Y && SPIELFELD_BESCHREIBUNG[y][x];
	}

	// ---------------------------------------------------------------- seating and requests

	synchronized void join(Conn c, String pass, String player) {
		if (!password.equals(pass)) {
			c.fehler(8);
			c.end();
		} else if (seated == size) {
			c.fehler(28);
			c.end();
		} else {
			c.game = this;
			c.seat = seated;
			c.name = player;
			seats[seated++] = c;
			c.send(MELDUNG_SPIELERIN_AKZEPTIERT + " " + c.seat + " " + player);
			all(MELDUNG_SPIELERIN_ANGEMELDET + " " + c.seat + " " + player);
			System.out.println(name + ": " + player + " on seat " + c.seat + ".");
			if (seated == size) {
				Thread t = new Thread(this, "game " + name);
				t.setDaemon(true);
				t.start();
			}
		}
	}

	synchronized void watch(Conn c, String spectator) {
		c.game = this;
		c.name = spectator;
		spectators.add(c);
		for (int i = 0; i < seated; i++) {
			seats[i].send(MELDUNG_ZUSCHAUERIN_ANGEMELDET + " " + spectator);
			// who is seated already
			c.send(MELDUNG_SPIELERIN_ANGEMELDET + " " + i + " " + seats[i].name);
		}
	}

	synchronized void left(Conn c) {
		spectators.remove(c);
		if (c.seat >= 0 && !ended) all(MELDUNG_SPIELERIN_ABGEMELDET + " " + c.seat + " " + c.name);
	}

	/** Answers a request at once; false for an answer to a prompt. */
	synchronized boolean request(Conn c, String cmd, String arg) {
		if (cmd.equals(BEFEHL_BEREIT)) {
			ready++;
			notifyAll();
		} else if (cmd.equals(BEFEHL_GEN_ANZAHL)) {
			int g = Integer.parseInt(arg.trim());
			c.send(MELDUNG_GEN_ANZAHL + " " + g + " " + (g >= 0 && g < ANZAHL_GENE ? pile[g] : 0));
		} else if (cmd.equals(BEFEHL_SPIELFELD) || cmd.equals(BEFEHL_SPIELFELD2)) {
			board(c, cmd);
		} else if (cmd.equals(BEFEHL_SPIELSTATUS)) {
			status(c);
		} else if (cmd.equals(BEFEHL_NACHRICHT)) {
			all(MELDUNG_NACHRICHT + " " + c.name + " " + arg);
		} else if (cmd.equals(BEFEHL_PRIVAT_NACHRICHT)) {
			int to = Integer.parseInt(Conn.word(arg, 0));
			if (to >= 0 && to < seated) seats[to].send(MELDUNG_PRIVAT_NACHRICHT + " " + c.name + " " + Conn.rest(arg));
		} else {
			return false;
		}
		return true;
	}

	/** Sends a line to every player, spectator and the log. */
	private synchronized void all(String line) {
		for (int i = 0; i < seated; i++) seats[i].send(line);
		for (Iterator it = spectators.iterator(); it.hasNext();) ((Conn) it.next()).send(line);
		if (log != null) log.println(line);
	}

	private synchronized void board(Conn c, String head) {
		send(c, head + " " + SPIELFELD_MAX_X + " " + SPIELFELD_MAX_Y);
		for (int x = 0; x < SPIELFELD_MAX_X; x++) {
			for (int y = 0; y < SPIELFELD_MAX_Y; y++) {
				StringBuffer sb = new StringBuffer(MELDUNG_FELDCHEN + " " + x + " " + y);
				if (!valid(x, y)) sb.append(" ").append(SPIELFELD_FELD_UNGUELTIG);
				for (int p = 0; valid(x, y) && p < MAX_MITSPIELERINNEN; p++) {
					StringBuffer am = new StringBuffer();
					for (int a = 0; a < ANZAHL_AMOEBEN; a++)
						if (ax[p][a] == x && ay[p][a] == y) am.append(am.length() > 0 ? "," : "").append(a);
					sb.append(" ").append(am.length() > 0 ? am.toString() : DASH);
					sb.append(SEP2).append(food[x][y][p] != 0 ? Integer.toString(food[x][y][p]) : DASH);
				}
				send(c, sb.toString());
			}
		}
		send(c, MELDUNG_SPIELFELD_ENDE);
	}

	private synchronized void status(Conn c) {
		send(c, MELDUNG_SPIELSTATUS + " " + name);
		send(c, MELDUNG_TIMEOUT + " " + timeout);
		send(c, MELDUNG_ANZAHL_SPIELERINNEN + " " + size + " " + MAX_MITSPIELERINNEN);
		send(c, MELDUNG_ANZAHL_NAEHRSTOFFE + " " + ANZAHL_NAEHRSTOFFE);
		send(c, MELDUNG_ANZAHL_AMOEBEN + " " + ANZAHL_AMOEBEN);
		send(c, MELDUNG_LAENGE_LAUFBAHN + " " + LAENGE_LAUFBAHN);
		send(c, MELDUNG_LAENGE_ZIELZONE + " " + LAENGE_ZIELZONE);
		send(c, MELDUNG_UMWELTKARTE + " " + env.getDrift() + " " + env.getOzone());
		for (int p = 0; p < seated; p++) {
			send(c, MELDUNG_SPIELERIN + " " + p);
			send(c, MELDUNG_NAME + " " + seats[p].name);
			send(c, MELDUNG_PUNKTE + " " + score[p]);
			send(c, MELDUNG_BIOPUNKTE + " " + bp[p]);
		}
		send(c, MELDUNG_SPIELSTATUS_ENDE + " " + name);
	}

	/** To one connection, or to everyone when c is null. */
	private void send(Conn c, String line) {
		if (c != null) c.send(line);
		else all(line);
	}

	// ---------------------------------------------------------------- the game

	public void run() {
		System.out.println(name + ": starting.");
		synchronized (this) {
			for (int p = 0; p < size; p++) seats[p].send(MELDUNG_SPIEL_ANGEMELDET);
			long until = System.currentTimeMillis() + timeout;
			while (ready < size && System.currentTimeMillis() < until) {
				try {
					wait(Math.max(1, until - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					return;
				}
			}
			env = nextEnv();
			status(null);
			board(null, MELDUNG_SPIELFELD);
			all(MELDUNG_SPIEL_BEGINNT);
		}
		choosePositions();
		for (int i = 0; i < 2; i++) {
			for (int o = 0; o < size; o++) {
				int p = order[o];
				String line = answer(p, MELDUNG_ZUG_AMOEBE_SETZEN, BEFEHL_AMOEBE_SETZEN);
				if (line != null) place(p, line, false);
			}
		}
		for (int round = 1; round <= server.rounds; round++) {
			all(MELDUNG_RUNDE + " " + round);
			for (int o = 0; o < size; o++)
				for (int a = 0; a < ANZAHL_AMOEBEN; a++)
					if (alive(order[o], a)) move(order[o], a);
			for (int o = 0; o < size; o++)
				for (int a = 0; a < ANZAHL_AMOEBEN; a++)
					if (alive(order[o], a)) eat(order[o], a);
			env = nextEnv();
			all(MELDUNG_UMWELTKARTE + " " + env.getDrift() + " " + env.getOzone());
			for (int o = 0; o < size; o++) defects(order[o]);
			for (int p = 0; p < size; p++) {
				bp[p] += ANZAHL_GESCHENKTEN_BIOPUNKTE;
				all(MELDUNG_BIOPUNKTE + " " + p + " " + bp[p]);
			}
			for (int o = 0; o < size; o++) buyGenes(order[o]);
			for (int o = 0; o < size; o++) births(order[o]);
			for (int p = 0; p < size; p++) {
				score[p] += points(p);
				all(MELDUNG_PUNKTE + " " + p + " " + score[p]);
			}
		}
		synchronized (this) {
			for (int p = 0; p < size; p++) all(MELDUNG_PUNKTE + " " + p + " " + score[p]);
			all(MELDUNG_SPIEL_BEENDET);
			ended = true;
			for (int p = 0; p < size; p++) seats[p].end();
			for (Iterator it = spectators.iterator(); it.hasNext();) ((Conn) it.next()).end();
			if (log != null) log.close();
		}
		server.remove(this);
		System.out.println(name + ": ended.");
	}

	/**
	 * Prompts player p and waits for an answer starting with one of the commands in expect. A
	 * wrong command gets FEHLER and the prompt once more.
	 */
	private String answer(int p, String prompt, String expect) {
		Conn c = seats[p];
		for (int i = 0; i < 2; i++) {
			c.forget();
			c.send(prompt);
			String line = next(p, expect);
			if (line != null) return line;
		}
		return null;
	}

	/** The next line of player p if it starts with one of the commands in expect, else null. */
	private String next(int p, String expect) {
		String line = seats[p].next(timeout);
		if (line == null) return null;
		if ((" " + expect + " ").indexOf(" " + Conn.word(line, 0) + " ") >= 0) return line;
		seats[p].fehler(30);
		return null;
	}

	private static int arg(String line, int i) {
		try {
			return Integer.parseInt(Conn.word(line, i));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private boolean alive(int p, int a) {
		return ax[p][a] != NICHT_AUF_SPIELFELD;
	}

	private EnvCard nextEnv() {
		if (envCards.isEmpty()) {
			envCards.addAll(EnvCard.getAll());
			Collections.shuffle(envCards, rnd);
		}
		return (EnvCard) envCards.remove(0);
	}

	private void choosePositions() {
		order = new int[size];
		boolean[] taken = new boolean[MAX_MITSPIELERINNEN];
		int[] pos = new int[size];
		for (int p = 0; p < size; p++) {
			StringBuffer flags = new StringBuffer();
			for (int i = 0; i < size; i++) flags.append(taken[i] ? '1' : '0');
			String line = answer(p, MELDUNG_ZUG_POSITION + " " + flags, BEFEHL_POSITION);
			int i = line == null ? -1 : arg(line, 1);
			if (i < 0 || i >= size || taken[i]) {
				for (i = 0; taken[i]; i++)
					;
			}
			taken[i] = true;
			pos[p] = i;
		}
		for (int p = 0; p < size; p++) order[pos[p]] = p;
	}

	/** AMOEBE_SETZEN a x y; a birth costs bio points. */
	private synchronized void place(int p, String line, boolean birth) {
		int a = arg(line, 1), x = arg(line, 2), y = arg(line, 3);
		if (a < 0 || a >= ANZAHL_AMOEBEN || !valid(x, y)) {
			seats[p].fehler(a < 0 || a >= ANZAHL_AMOEBEN ? 22 : 25);
			return;
		}
		ax[p][a] = x;
		ay[p][a] = y;
		all(MELDUNG_AMOEBE_SETZEN + " " + p + " " + a + " " + x + " " + y);
		if (birth) bp[p] -= genes[p][GEN_TEILUNGSRATE] ? KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE : KOSTEN_AMOEBE_SETZEN;
	}

	private void move(int p, int a) {
		String line = answer(p, MELDUNG_ZUG_BEWEGEN + " " + a, BEFEHL_BEWEGEN + " " + BEFEHL_FLUCHT + " " + BEFEHL_WUERFELN);
		if (line != null && Conn.word(line, 0).equals(BEFEHL_WUERFELN)) {
			dice(p);
			line = next(p, BEFEHL_BEWEGEN + " " + BEFEHL_FLUCHT);
		}
		if (line != null) moveTo(p, a, arg(line, 2), Conn.word(line, 0).equals(BEFEHL_FLUCHT));
	}

	private void dice(int p) {
		all(MELDUNG_WUERFEL + " " + p + " " + (1 + rnd.nextInt(6)) + " " + (1 + rnd.nextInt(6)));
	}

	/** A move off the board, or in no direction, leaves the amoeba where it is. */
	private synchronized void moveTo(int p, int a, int dir, boolean flee) {
		if (dir < 1 || dir > 5 || !valid(ax[p][a] + DX[dir], ay[p][a] + DY[dir])) dir = BEWEGUNG_STEHEN;
		ax[p][a] += DX[dir];
		ay[p][a] += DY[dir];
		all(MELDUNG_BEWEGUNG + " " + p + " " + a + " " + dir);
		if (flee) all(MELDUNG_FLUCHT);
		all(MELDUNG_BEWEGUNG_ENDE + " " + p + " " + a);
	}

	private void eat(int p, int a) {
		String line = answer(p, MELDUNG_ZUG_FRESSEN + " " + a,
				BEFEHL_FRESSEN + " " + BEFEHL_PARASITISMUS + " " + BEFEHL_UEBERLEBENSKAMPF);
		if (line != null && Conn.word(line, 0).equals(BEFEHL_PARASITISMUS)) line = next(p, BEFEHL_FRESSEN);
		boolean fed = false;
		if (line != null && Conn.word(line, 0).equals(BEFEHL_UEBERLEBENSKAMPF)) {
			fed = struggle(p, a, arg(line, 2), arg(line, 3));
		} else if (line != null) {
			fed = feed(p, a, Conn.word(line, 2));
		}
		if (!fed) starve(p, a);
	}

	private synchronized boolean feed(int p, int a, String amounts) {
		String[] s = amounts.split(SEP2);
		int[] eaten = new int[MAX_MITSPIELERINNEN];
		int sum = 0;
		for (int i = 0; i < eaten.length && i < s.length; i++) {
			eaten[i] = arg(s[i], 0);
			sum += eaten[i];
		}
		int x = ax[p][a], y = ay[p][a];
		for (int i = 0; i < eaten.length; i++) food[x][y][i] -= eaten[i];
		all(MELDUNG_FRESSEN + " " + p + " " + a + " " + Sender.foodStr(eaten));
		if (sum <= 0) return false;
		food[x][y][p] += EXCRETION;
		all(MELDUNG_NAEHRSTOFF + " " + p + " " + EXCRETION + " " + x + " " + y);
		return true;
	}

	private synchronized void starve(int p, int a) {
		damage[p][a]++;
		all(MELDUNG_AMOEBE_SCHADEN + " " + p + " " + a);
		if ((genes[p][GEN_LEBENSERWARTUNG] ? 3 : 2) - damage[p][a] < 0) remove(p, a);
	}

	private synchronized void remove(int p, int a) {
		ax[p][a] = NICHT_AUF_SPIELFELD;
		ay[p][a] = NICHT_AUF_SPIELFELD;
		all(MELDUNG_AMOEBE_ENTFERNT + " " + p + " " + a);
	}

	/** Amoeba a of p attacks amoeba v of player c; true if it has eaten it. */
	private boolean struggle(int p, int a, int c, int v) {
		if (c < 0 || c >= size || v < 0 || v >= ANZAHL_AMOEBEN || !alive(c, v)) return false;
		if (genes[c][GEN_VERTEIDIGUNG] || genes[c][GEN_FLUCHT]) {
			String line = answer(c, MELDUNG_ZUG_ABWEHR + " " + v + " " + p + " " + a, BEFEHL_VERTEIDIGUNG + " "
					+ BEFEHL_KEINE_VERTEIDIGUNG + " " + BEFEHL_WUERFELN + " " + BEFEHL_KEINE_FLUCHT);
			String cmd = line == null ? "" : Conn.word(line, 0);
			if (cmd.equals(BEFEHL_VERTEIDIGUNG)) return false;
			if (cmd.equals(BEFEHL_WUERFELN)) {
				dice(c);
				line = next(c, BEFEHL_FLUCHT);
				if (line != null) {
					moveTo(c, v, arg(line, 2), true);
					return false;
				}
			}
		}
		remove(c, v);
		return true;
	}

	private void defects(int p) {
		String line = answer(p, MELDUNG_ZUG_GENDEFEKTE, BEFEHL_DEFEKT_AUSGLEICHEN);
		synchronized (this) {
			all(MELDUNG_DEFEKT_AUSGLEICHEN + " " + p);
			for (int i = 1; line != null && Conn.word(line, i).length() > 0; i++) {
				int g = arg(line, i);
				if (g >= 0 && g < ANZAHL_GENE && genes[p][g]) {
					genes[p][g] = false;
					pile[g]++;
					all(MELDUNG_ABGEBEN + " " + g);
				}
			}
			all(MELDUNG_DEFEKT_AUSGLEICHEN_ENDE + " " + p);
		}
	}

	private void buyGenes(int p) {
		String line = answer(p, MELDUNG_ZUG_KAUFE_GENE, BEFEHL_GEN_KAUFEN);
		List bought = new ArrayList();
		while (line != null) {
			line = next(p, BEFEHL_GEN + " " + BEFEHL_GEN_KAUFEN_ENDE);
			if (line == null || Conn.word(line, 0).equals(BEFEHL_GEN_KAUFEN_ENDE)) break;
			int g = arg(line, 1);
			synchronized (this) {
				if (g >= 0 && g < ANZAHL_GENE && pile[g] > 0 && !genes[p][g]) {
					pile[g]--;
					genes[p][g] = true;
					bp[p] -= GeneCard.getGene(g).getPrice();
					bought.add(new Integer(g));
				}
			}
		}
		synchronized (this) {
			all(MELDUNG_GEN_KAUFEN + " " + p);
			for (Iterator it = bought.iterator(); it.hasNext();) all(MELDUNG_GEN + " " + it.next());
			all(MELDUNG_GEN_KAUFEN_ENDE + " " + p);
			all(MELDUNG_BIOPUNKTE + " " + p + " " + bp[p]);
		}
	}

	private void births(int p) {
		String line = answer(p, MELDUNG_ZUG_AMOEBE_SETZEN, BEFEHL_AMOEBE_SETZEN + " " + BEFEHL_AMOEBE_SETZEN_ENDE);
		while (line != null && Conn.word(line, 0).equals(BEFEHL_AMOEBE_SETZEN)) {
			place(p, line, true);
			line = next(p, BEFEHL_AMOEBE_SETZEN + " " + BEFEHL_AMOEBE_SETZEN_ENDE);
		}
		all(MELDUNG_BIOPUNKTE + " " + p + " " + bp[p]);
	}

	/** Points of a round, by the amoebas alive and the gene scores held (Const's ANZAHL_PUNKTE_* tables). */
	private int points(int p) {
		int amoebas = 0, gs = 0;
		for (int a = 0; a < ANZAHL_AMOEBEN; a++) if (alive(p, a)) amoebas++;
		for (int g = 0; g < ANZAHL_GENE; g++) if (genes[p][g]) gs += GeneCard.getGene(g).getScores();
		return INIAIBase.scoreAmoebas(amoebas) + INIAIBase.scoreGenes(gs);
	}
}
