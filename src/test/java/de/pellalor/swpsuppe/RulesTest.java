/*
 * Checks single pieces the AIs rest on, each against ListIO.start() data or hand-built objects. It
 * covers how TokenSourceImpl splits lines, the exact lines Sender writes, board directions and
 * neighbours, a move that carries food, and which food a Player picks. It also checks that each of
 * the four AI classes answers a move prompt on a bad board, that empty seats are filled, and that
 * equal birth fields are all offered.
 */
package de.pellalor.swpsuppe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on: token reading, the lines Sender writes, the AI's board, a player's
 * food choices, the AIs' moves, empty seats and birth fields.
 */
public class RulesTest {

	@Test
	public void tokenSourceSkipsCommentsAndEmptyLinesAndSplitsFood() {
		ListIO io = new ListIO(Arrays.asList(new String[] { "# comment", "", "   ", "FRESSEN 2 1:0:3:1 x", "END" }));
		TokenSourceImpl ts = new TokenSourceImpl(io);
		assertTrue(ts.next());
		assertEquals("FRESSEN", ts.getString());
		assertEquals(2, ts.getInt());
		assertArrayEquals(new int[] { 1, 0, 3, 1 }, ts.getFood());
		// end() gives the rest of the line with its leading space, and a second call gives an
		// empty string because nothing is left.
		assertEquals(" x", ts.end());
		assertEquals("", ts.end());
		assertTrue(ts.next());
		// all() gives the whole line, and the following next() is false because readln returns
		// null after the last line.
		assertEquals("END", ts.all());
		assertFalse(ts.next());
	}

	@Test
	public void senderWritesProtocolLines() {
		ListIO io = new ListIO(Arrays.asList(new String[0]));
		Sender s = new Sender(io);
		// The AI only serves as a board for looking up amoebas and fields; Sender writes to its
		// own io, which has no input.
		INIAIa2 ai = ListIO.ai(ListIO.start());
		Amoeba a = ai.getAmoeba(1, 0);
		ai.placeAmoeba(1, 0, 1, 1);
		s.rollDice(true);
		// After rollDice(true) the next move is expected as a FLUCHT line and the one after it as
		// a plain BEWEGEN. Sender does not move a in the model, so both directions count from
		// (1,1): 2 leads to (1,2) and 1 leads to (0,1).
		s.moveAmoeba(a, ai.getField(1, 2));
		s.moveAmoeba(a, ai.getField(0, 1));
		s.eat(0, new int[] { 1, 0, 1, 1 });
		// The struggle line names a's number, then the colour and number of the other amoeba.
		s.struggle(a, ai.getAmoeba(3, 5));
		s.geneKaufen(new HashSet(Arrays.asList(new Object[] { GeneCard.getGene(15) })));
		// An empty defect set is expected to write only the header line, with no end line.
		s.defektAusgleichen(new HashSet());
		s.amoebeSetzen(a, ai.getField(4, 3));
		assertEquals(Arrays.asList(new String[] { "WUERFELN", "FLUCHT 0 2", "BEWEGEN 0 1", "FRESSEN 0 1:0:1:1",
				"UEBERLEBENSKAMPF 0 3 5", "GEN_KAUFEN", "GEN 15", "GEN_KAUFEN_ENDE", "DEFEKT_AUSGLEICHEN",
				"AMOEBE_SETZEN 0 4 3" }), io.sent);
	}

	@Test
	public void boardNeighboursDirectionsAndMovesCarryingFood() {
		INIAIa2 ai = ListIO.ai(ListIO.start());
		Field f = ai.getField(1, 1);
		// Directions from (1,1) are 1 for x-1, 2 for y+1, 3 for x+1, 4 for y-1 and 5 for the field
		// itself; 7 gives an invalid field.
		assertSame(ai.getField(0, 1), ai.getNeighbour(f, 1));
		assertSame(ai.getField(1, 2), ai.getNeighbour(f, 2));
		assertSame(ai.getField(2, 1), ai.getNeighbour(f, 3));
		assertSame(ai.getField(1, 0), ai.getNeighbour(f, 4));
		assertSame(f, ai.getNeighbour(f, 5));
		assertFalse(ai.getNeighbour(f, 7).isValid());
		// (0,0) is off the board, so a corner field has fewer neighbours
		assertEquals(4, ai.getNeighbours(f).size());
		assertEquals(1, ai.getNeighbours(ai.getField(1, 0)).size());
		assertEquals(ai.getField(1, 1), ai.getNeighbours(ai.getField(1, 0)).get(0));

		assertEquals(3, INIAIBase.getDirection(f, ai.getField(2, 1)));
		assertEquals(4, INIAIBase.getDirection(f, ai.getField(1, 0)));
		assertEquals(5, INIAIBase.getDirection(f, f));
		// (2,2) is diagonal and gives -1, while (1,3) lies two steps away in direction 2 and gives
		// 0.
		assertEquals(-1, INIAIBase.getDirection(f, ai.getField(2, 2)));
		assertEquals(0, INIAIBase.getDirection(f, ai.getField(1, 3)));

		ai.placeAmoeba(0, 0, 1, 1);
		// The food {0,1,2,0} goes along with the amoeba. Starting from 2 of each, the source drops
		// to 2,1,0,2 and the target rises to 2,3,4,2.
		ai.moveAmoeba(0, 0, 3, false, new int[] { 0, 1, 2, 0 });
		Field to = ai.getField(2, 1);
		assertSame(to, ai.getAmoeba(0, 0).getField());
		assertArrayEquals(new int[] { 2, 1, 0, 2 }, f.getFood());
		assertArrayEquals(new int[] { 2, 3, 4, 2 }, to.getFood());
		// off the board: the amoeba stays
		ai.placeAmoeba(0, 1, 1, 0);
		ai.moveAmoeba(0, 1, 4, false, null);
		assertSame(ai.getField(1, 0), ai.getAmoeba(0, 1).getField());
	}

	@Test
	public void playerChoosesFood() {
		Player me = new Player(1, "me", 7);
		Player other = new Player(2, "other", 7);
		FieldImpl f = new FieldImpl(0, 1, 1, 4);
		f.addFood(0, 3);
		f.addFood(1, 5);
		f.addFood(2, 1);
		f.addFood(3, 2);
		assertEquals(1, me.countFood(f));
		assertTrue(me.canFeed(f));
		// For player 1 the meal is one of each colour except its own; colour 1 is left out even
		// though it holds the most.
		assertArrayEquals(new int[] { 1, 0, 1, 1 }, me.getFood(f));
		// light food: two colours, the fewest and the most
		assertEquals(3, me.countLightFood(f));
		assertArrayEquals(new int[] { 1, 0, 1, 0 }, me.getLightFood(f, true));
		assertEquals(6, me.countSingleFood(f));
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, me.getSingleFood(f, true));
		assertArrayEquals(new int[] { 0, 0, 1, 0 }, me.getSingleFood(f, false));

		f.eatFood(new int[] { 0, 0, 1, 0 });
		// Colour 2 is now empty, so the one-of-each meal can no longer be taken and canFeed is
		// expected to be false.
		assertFalse(me.canFeed(f));
		// with no food of one colour the light food skips it
		assertArrayEquals(new int[] { 1, 0, 0, 1 }, me.getLightFood(f, true));
		// parasitism needs the gene and another player with points on the field
		me.buyGene(GeneCard.getGene(14));
		assertFalse(me.canParasite(f));
		new Amoeba(other, 0).setField(f);
		assertTrue(me.canParasite(f));
		assertTrue(me.canFeed(f));
		other.setBPs(0);
		assertFalse(me.canParasite(f));
	}

	@Test
	public void everyAIMovesWhenAllFieldsScoreBadly() throws Exception {
		// no food anywhere, and two foreign amoebas of aggressive, trailing players on the five fields
		List lines = ListIO.start();
		// ListIO.start() returns a new list, so this edit touches only this test; each ListIO
		// below keeps its own iterator over the list.
		for (int i = 0; i < lines.size(); i++)
			lines.set(i, ((String) lines.get(i)).replace("-:2", "-:-"));
		ListIO[] ios = new ListIO[4];
		for (int i = 0; i < 4; i++)
			ios[i] = new ListIO(lines);
		INIAIBase[] ais = { new INIAI0(new Sender(ios[0])), new INIAIa(new Sender(ios[1])),
				new INIAIa2(new Sender(ios[2])), new INIAIb(new Sender(ios[3])) };
		// Amoeba 0 of player 1 sits at (1,3). These are that field and its four neighbours, and
		// each holds one amoeba of player 2 and one of player 3.
		int[][] fields = { { 1, 3 }, { 0, 3 }, { 1, 4 }, { 2, 3 }, { 1, 2 } };
		for (int i = 0; i < 4; i++) {
			INIAIBase ai = ListIO.play(ais[i], ios[i]);
			ai.placeAmoeba(1, 0, 1, 3);
			for (int k = 0; k < fields.length; k++) {
				ai.placeAmoeba(2, k, fields[k][0], fields[k][1]);
				ai.placeAmoeba(3, k, fields[k][0], fields[k][1]);
			}
			ai.getPlayer(2).buyGene(GeneCard.getGene(18));
			ai.getPlayer(3).buyGene(GeneCard.getGene(18));
			ai.setPoints(1, 5);
			ai.handleMoveAmoeba(0);
			ai.finishMove();
			String last = (String) ios[i].sent.get(ios[i].sent.size() - 1);
			// The pattern also admits direction 5, so the check is that each AI answers with a
			// BEWEGEN line, not which field it picks.
			assertTrue(ai.getClass() + ": " + last, last.matches("BEWEGEN 0 [1-5]"));
		}
	}

	@Test
	public void aGameWithMoreSeatsThanPlayersFillsTheEmptySeats() {
		List lines = ListIO.start();
		// Only the second number changes, giving 4 players and 5 seats.
		lines.set(lines.indexOf("ANZAHL_SPIELERINNEN 4 4"), "ANZAHL_SPIELERINNEN 4 5");
		INIAIa2 ai = ListIO.ai(lines);
		assertEquals(5, ai.getMaxPlayerCount());
		assertEquals(1, ai.getRank(ai.getPlayer()));
		// No amoeba was placed, so none is alive.
		assertEquals(0, ai.countAllAmoebasAlive());
	}

	@Test
	public void birthFieldsWithEqualScoresAreAllOffered() {
		INIAIa2 ai = ListIO.ai(ListIO.start());
		// On the untouched start board every valid field has 2 food of each colour, so all fields
		// score the same and all are expected back.
		assertEquals(ai.getFieldCount(), ai.evalBirthFields(false).size());
	}
}
