/*
 * Builds server line lists on top of ListIO.start(), runs them through ListIO.play (Parser over
 * TokenSourceImpl into an AI), then checks the AI's model and the lines it sent back. The cases
 * are moves, gene buying and eating in round 1, board blocks before and after round 1, blocks with
 * inner lines cut short by an unknown line, and INIAIb answering a buy prompt.
 */
package de.pellalor.swpsuppe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Server lines through TokenSourceImpl, Parser and parser.props into a real AI.
 */
public class ParserTest {

	@Test
	public void gameLinesUpdateTheModelAndPromptsAreAnswered() throws Exception {
		List l = ListIO.start();
		l.add("GEN_ANZAHL 15 2");
		l.add("RUNDE 1");
		l.add("AMOEBE_SETZEN 1 0 1 1");
		l.add("AMOEBE_SETZEN 2 0 1 1");
		// Direction 3 from (1,1) leads to (2,1), where the checks below expect amoeba 0 of player
		// 1.
		l.add("BEWEGUNG 1 0 3");
		l.add("BEWEGUNG_ENDE 1 0");
		l.add("GEN_KAUFEN 1");
		l.add("GEN 15");
		l.add("GEN_KAUFEN_ENDE 1");
		l.add("BIOPUNKTE 1 8");
		// The eat prompt for amoeba 0 must be answered with FRESSEN 0 1:0:1:1. The server's
		// FRESSEN after it takes that food from (2,1), so colour 0 goes from 2 to 1 and colour 1
		// stays at 2.
		l.add("ZUG_FRESSEN 0");
		l.add("FRESSEN 1 0 1:0:1:1");
		ListIO io = new ListIO(l);
		INIAIa2 ai = ListIO.play(io);

		assertEquals(1, ai.getColor());
		assertTrue(ai.isRunning());
		assertEquals(1, ai.getRound());
		Field f = ai.getField(2, 1);
		assertSame(f, ai.getAmoeba(1, 0).getField());
		assertSame(ai.getField(1, 1), ai.getAmoeba(2, 0).getField());
		assertFalse(ai.getField(0, 0).isValid());
		assertTrue(ai.hasGene(15));
		assertEquals(8, ai.getBPs());
		// Two copies of gene 15 were announced and player 1 bought one, so 1 is left.
		assertEquals(1, ai.geneCards.countRemaining(GeneCard.getGene(15)));
		assertTrue(io.sent.contains("FRESSEN 0 1:0:1:1"));
		assertEquals(1, f.getFood(0));
		assertEquals(2, f.getFood(1));
		assertTrue(io.sent.contains("GEN_ANZAHL 19"));
	}

	@Test
	public void boardBlockPlacesAmoebasOfEachColourAndAssertsLater() throws Exception {
		List l = ListIO.start();
		l.add("SPIELFELD 5 5");
		// Each colour is given as amoebas:food. Colour 1 has amoebas 0 and 2 and 3 food, colour 3
		// has amoeba 4 and no food, and "-" means none.
		l.add("FELDCHEN 3 2 -:- 0,2:3 -:- 4:-");
		l.add("FELDCHEN 0 0 UNGUELTIG");
		l.add("SPIELFELD_ENDE");
		l.add("RUNDE 1");
		l.add("SPIELFELD 5 5");
		l.add("FELDCHEN 3 2 -:- 0,2:3 -:- 4:-");
		l.add("SPIELFELD_ENDE");
		INIAIa2 ai = ListIO.play(new ListIO(l));

		Field f = ai.getField(3, 2);
		assertSame(f, ai.getAmoeba(1, 0).getField());
		assertSame(f, ai.getAmoeba(1, 2).getField());
		assertSame(f, ai.getAmoeba(3, 4).getField());
		// Amoeba 0 of colour 0 appears in no FELDCHEN line, so it is expected to be dead.
		assertFalse(ai.getAmoeba(0, 0).isAlive());
		// a board block before round 1 sets the board anew
		assertEquals(3, f.getFood(1));
		assertEquals(0, f.getFood(0));
		// asserting after round 1 leaves the model alone
		assertEquals(3, f.countAmoebas());
	}

	@Test
	public void blocksReadTheirInnerLines() throws Exception {
		List l = ListIO.start();
		l.add("GEN_ANZAHL 9 2");
		l.add("GEN_ANZAHL 4 2");
		l.add("AMOEBE_SETZEN 0 1 1 1");
		l.add("AMOEBE_SETZEN 2 3 1 1");
		l.add("AMOEBE_SETZEN 1 0 3 3");
		// a tentacle carries food, a clinging amoeba goes along
		l.add("BEWEGUNG 0 1 2");
		// Food 1:0:2:0 moves from (1,1) to (1,2). Starting from 2 of each, the source keeps 1 of
		// colour 0 and 0 of colour 2, and the target gets 3 and 4.
		l.add("TENTAKEL 1:0:2:0");
		l.add("KLAMMERN 2 3");
		l.add("FLUCHT");
		l.add("BEWEGUNG_ENDE 0 1");
		l.add("GEN_KAUFEN 0");
		l.add("GEN 9");
		l.add("GEN 4");
		// Player 0 buys 9 and 4 but hands 9 back in the same block and 4 back in the defect block,
		// so it holds neither and the count for gene 4 returns to 2.
		l.add("ABGEBEN 9");
		l.add("GEN_KAUFEN_ENDE 0");
		l.add("DEFEKT_AUSGLEICHEN 0");
		l.add("ABGEBEN 4");
		l.add("DEFEKT_AUSGLEICHEN_ENDE 0");
		// an unknown line ends the block without the move
		l.add("BEWEGUNG 1 0 1");
		l.add("QUATSCH");
		l.add("AMOEBE_SCHADEN 1 0");
		l.add("AMOEBE_ENTFERNT 2 3");
		l.add("UMWELTKARTE 1 6");
		l.add("WUERFEL 0 3 4");
		INIAIa2 ai = ListIO.play(new ListIO(l));

		Field from = ai.getField(1, 1);
		Field to = ai.getField(1, 2);
		assertSame(to, ai.getAmoeba(0, 1).getField());
		assertEquals(1, from.getFood(0));
		assertEquals(0, from.getFood(2));
		assertEquals(3, to.getFood(0));
		assertEquals(4, to.getFood(2));
		assertFalse(ai.getAmoeba(2, 3).isAlive());
		Player p0 = ai.getPlayer(0);
		assertFalse(p0.hasGene(9));
		assertFalse(p0.hasGene(4));
		assertEquals(2, ai.geneCards.countRemaining(GeneCard.getGene(4)));
		assertSame(ai.getField(3, 3), ai.getAmoeba(1, 0).getField());
		assertEquals(1, ai.getAmoeba(1, 0).getDamage());
		assertEquals(1, ai.drift);
		assertEquals(6, ai.currentEnv.getOzone());
	}

	@Test
	public void iniaibBuysAGeneWhoseDefectStaysLow() throws Exception {
		List l = ListIO.start();
		for (int g = 0; g < 20; g++) l.add("GEN_ANZAHL " + g + " 3");
		l.add("RUNDE 1");
		l.add("BIOPUNKTE 1 14");
		l.add("ZUG_GEN_KAUFEN");
		ListIO io = new ListIO(l);
		// With 3 copies of every gene and 14 bio points, INIAIb is expected to send GEN 15 and to
		// close with GEN_KAUFEN_ENDE as its last line.
		ListIO.play(new INIAIb(new Sender(io)), io);
		assertTrue(io.sent.contains("GEN 15"));
		assertEquals("GEN_KAUFEN_ENDE", io.sent.get(io.sent.size() - 1));
	}
}
