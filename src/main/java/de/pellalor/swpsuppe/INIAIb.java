/*
 * Computer player that answers each game-phase callback: buying genes, placing amoebas, handing
 * back genes against a defect, choosing food, moving and defending. Every decision goes out
 * through the inherited sender. Gene buying walks a fixed priority list. Each purchase lowers a
 * running budget and joins an order set that later checks consult. Placement scores every field,
 * then ranks birth fields by their own and their neighbours' scores. handleMoveAmoeba must run
 * before any finishMove overload, because it stores the amoeba those overloads move.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.util.Sorter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class INIAIb extends INIAIBase implements Const {

	private static final Logger L = Logger.getLogger(INIAIb.class);
	/**
	 * Score by amount of food, rising more slowly as it grows and capped at the last entry, e.g. 3
	 * foods give 25 and 10 foods give 30.
	 */
	private final static double[] FOODSCORE = {
		0, 11, 20, 25, 28, 29, 30
	};

	/**
	 * Set by handleMoveAmoeba and read by every finishMove overload after the dice; it is null
	 * until the first handleMoveAmoeba.
	 */
	protected Amoeba movingAmoeba;

	public INIAIb(Sender sender) {
		super(sender);
	}

	/**
	 * The order of buyGene calls is the priority. An earlier purchase lowers bios and sits in
	 * order, so a later call for the same gene does nothing. The keep argument reserves that many
	 * points after the price.
	 */
	public void handleBuyGenes() {
		Set order = new HashSet();
		int bios = getBPs();
		int attackers = getAttackers();
		L.debug(
			"buyGene: bios=" + bios +
			", attackers=" + attackers +
			", goalDistance=" + getGoalDistance());

		for (Iterator it = getGenes().iterator(); it.hasNext();) {
			GeneCard gc = (GeneCard) it.next();
			L.info("  have: " + gc);
		}

		GeneCard flucht = GeneCard.getGene(GEN_FLUCHT);
		GeneCard verteidigung = GeneCard.getGene(GEN_VERTEIDIGUNG);

		// Buys GEN_PANZERUNG only against more than one attacker, and only once one of the two
		// escape or defence genes is already held.
		if (attackers > 1
			&& (hasGene(flucht) || hasGene(verteidigung))
			&& !isEndGame()) {
			bios = buyGene(GEN_PANZERUNG, 0, bios, order);
		}

		if (!isEndGame())
			bios = buyGene(GEN_TEILUNGSRATE, 0, bios, order);

		if (hasGene(GEN_BEWEGUNG1))
			bios = buyGene(GEN_BEWEGUNG2, 0, bios, order);

		if (isEndGame())
			bios = buyGene(GEN_INTELLIGENZ, 2, bios, order);

		if (attackers > 1 && ! isEndGame()) {
			bios = buyGene(verteidigung, 0, bios, order);
			// Buys flucht only when verteidigung is neither held nor just ordered, so one round
			// never orders both.
			if (! soonHaveGene(verteidigung, order)) {
				bios = buyGene(flucht, 0, bios, order);
			}
		}

		bios = buyGene(GEN_GENUEGSAMKEIT, 0, bios, order);

		if (getEmpfindlichkeit() > 11 && !isEndGame())
			bios = buyGene(GEN_STRAHLENSCHUTZ, 1, bios, order);

		if (countDyingAmoebas() > 1)
			bios = buyGene(GEN_LEBENSERWARTUNG, 0, bios, order);
		
		bios = buyGene(GEN_PARASITISMUS, 0, bios, order);
		if (getEmpfindlichkeit() > 8 && !isEndGame())
			bios = buyGene(GEN_STRAHLENSCHUTZ, 2, bios, order);

		bios = buyGene(GEN_LEBENSERWARTUNG, 0, bios, order);
		
		if (attackers > 0) {
			bios = buyGene(verteidigung, 0, bios, order);
			if (! soonHaveGene(verteidigung, order)) {
				bios = buyGene(flucht, 0, bios, order);
			}
		}

		if (! hasGene(GEN_BEWEGUNG2))
			bios = buyGene(GEN_BEWEGUNG1, 2, bios, order);
		else if (hasGene(GEN_BEWEGUNG1))
			bios = buyGene(GEN_BEWEGUNG2, 2, bios, order);

		if (countAmoebasAlive() < 4 && round > 1)
			bios = buyGene(GEN_SPOREN, 0, bios, order);

		bios = buyGene(GEN_TENTAKEL, 2, bios, order);

		// Genbussinessplan
		if (! isEndGame())
			bios /= 2;
		// Outside the end game, only half of what is left (integer division, e.g. 7 becomes 3)
		// goes to leftover genes 0 to 15. Each keeps a reserve of 1, and the escape and defence
		// genes are skipped.
		for (int i = 0; i < 16; i++) {
			if (i != GEN_FLUCHT
				&& i != GEN_VERTEIDIGUNG)
				bios = buyGene(i, 1, bios, order);
		}

		// The whole order is sent once and may be empty.
		sender.geneKaufen(order);
	}

	/**
	 * Resolves the gene number to its card and delegates.
	 */
	protected int buyGene(int gene, int keep, int bios, Set order) {
		GeneCard gc = GeneCard.getGene(gene);
		return buyGene(gc, keep, bios, order);
	}

	/**
	 * Buys only if the gene is neither held nor ordered and its high gene is not held. There must
	 * be cards left, the defect must stay feasible, and bios must cover price plus keep. E.g. bios
	 * 5, price 3, keep 2 buys and returns 2; keep 3 returns 5 unchanged.
	 */
	protected int buyGene(GeneCard gc, int keep, int bios, Set order) {
		if ((!soonHaveGene(gc, order)) 
			&& (! hasGene(gc.getHighGene()))) {
			int price = gc.getPrice();
			if ((bios >= price + keep)
				&& (geneCards.countRemaining(gc) > 0)
				&& isGeneFeasible(gc, order)) {
				order.add(gc);
				L.debug("kaufe " + gc + " " + bios);
				return bios - price;
			}
		}
		return bios;
	}

	/**
	 * The expected defect is computed for held plus all ordered genes plus gc, and must stay below 4.
	 */
	protected boolean isGeneFeasible(GeneCard gc, Set order) {
		double defect = getExpectedDefect(
			soonHaveEmpfindlichkeit(order) + gc.getSensitivity());
		return (defect < 4);
	}

	/**
	 * Checking the order set keeps repeated calls within one round from ordering a gene twice.
	 */
	protected boolean soonHaveGene(GeneCard gc, Set order) {
		return hasGene(gc) || order.contains(gc);
	}

	/**
	 * Sensitivity as it will be once every ordered gene is bought.
	 */
	protected int soonHaveEmpfindlichkeit(Set order) {
		int sum = getEmpfindlichkeit();
		for (Iterator it = order.iterator(); it.hasNext();) {
			GeneCard gc = (GeneCard) it.next();
			sum += gc.getSensitivity();
		}
		return sum;
	}

	//-------------------------------------------------------------
	// Place Amoebas
	//-------------------------------------------------------------

	public void handlePlaceAmoeba() {
		// Index of the next amoeba slot; scans skip slots whose amoeba is alive.
		int nextAmoeba = 0;
		Iterator sortedFields;

		// Round -1 is the opening placement. It puts exactly one amoeba on the best-ranked field
		// holding no amoebas at all, and throws if every field is taken.
		if (round == -1) {
			for (sortedFields = evalBirthFields().iterator();
				sortedFields.hasNext();
				) {
				Field field = (Field) sortedFields.next();
				if (field.countAmoebas() == 0) {
					// place a single amoeba
					while (nextAmoeba < amoebaCount
						&& isAmoebaAlive(nextAmoeba)) {
						nextAmoeba++;
					}
					int nr = nextAmoeba++;
					Amoeba a = getAmoeba(nr);
					L.debug("placeAmoeba: " + a + " -> " + field);
					sender.amoebeSetzen(a, field);
					return;
				}
			}
			throw new RuntimeException("Es war keine Position mehr frei");
		}

		int bios = getBPs();
		int price = (hasGene(GEN_TEILUNGSRATE)) ? KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE : KOSTEN_AMOEBE_SETZEN;
		// Number of amoebas not alive, i.e. how many could still be placed.
		int left = ANZAHL_AMOEBEN - countAmoebasAlive();

		int want;
		if (! isEndGame()) {
			// Aims at five alive, counting dying ones as needing replacement, e.g. 3 alive and 1
			// dying gives 3. The end-game value 42 is in effect limited only by left and bios.
			want = 5 - countAmoebasAlive() + countDyingAmoebas();
		} else {
			// place enough amoeba
			want = 42;
		}

		// Before round 3 at most one is placed. Later, one extra is wanted when the expected
		// defect exceeds 5 and there is room left.
		if (round < 3) {
			// place not more than one
			want = 1;
		} else
			if (want < left && getExpectedDefect(getEmpfindlichkeit()) > 5) {
				// wir haben noch nachholbedarf.
				want++;
			}

		final boolean haveSporen = hasGene(GEN_SPOREN);

		L.debug("Biopoints: " + bios + " left=" + left);
		List correct = new LinkedList();
		// Each outer pass re-ranks the fields after the previous pass's placements. If a pass
		// finds no suitable field, the loop stops instead of spinning.
		while (bios >= price && left > 0 && want > 0) {
			boolean placed = false;
			sortedFields = evalBirthFields().iterator();
			for (sortedFields = evalBirthFields().iterator();
				sortedFields.hasNext() && bios >= price && left > 0 && want > 0;
				) {
				Field field = (Field) sortedFields.next();
				// Only fields without an own amoeba qualify, and they must be next to an own
				// amoeba unless GEN_SPOREN is held.
				if (field.countAmoebasOfPlayer(getPlayer()) == 0
					&& (haveSporen || isNextToOwnAmoeba(field))) {
					while (nextAmoeba < amoebaCount
						&& isAmoebaAlive(nextAmoeba)) {
						nextAmoeba++;
					}
					Amoeba a = getAmoeba(nextAmoeba++);
					L.debug("placeAmoeba: " + a + " -> " + field);
					sender.amoebeSetzen(a, field);
					// Records the placement locally so later evaluation in this method sees it; it
					// is undone below.
					a.setField(field);
					correct.add(a);
					left--;
					want--;
					bios -= price;
					placed = true;
				}
			}
			// no suitable field left
			if (!placed)
				break;
		}

		// All placements have been sent by now, so the local ones are reverted before the
		// placement phase is closed.
		for (Iterator it = correct.iterator(); it.hasNext();) {
			Amoeba a = (Amoeba) it.next();
			L.debug("correct: " + a);
			a.die(); // undo the local placement used for evaluation
		}

		sender.amoebeSetzenEnde();
	}

	/**
	 * Uses two passes because a birth score needs its neighbours' field scores, so every field
	 * score must exist first. Scores are stored by iteration position but read by getFieldNo, so
	 * the iterator order must match the field numbers.
	 */
	protected Sorter evalBirthFields() {
		double[] fieldScores = new double[getFieldCount()];
		Iterator it = getFieldIterator();
		for (int i = 0; it.hasNext();) {
			Field f = (Field) it.next();
			fieldScores[i++] = evalField(f);
		}
		double[] birthScores = new double[getFieldCount()];
		it = getFieldIterator();
		int i = 0;
		Sorter sorter = new Sorter();
		while (it.hasNext()) {
			Field f = (Field) it.next();
			birthScores[i] = evalBirthField(f, fieldScores);
			sorter.addEntry(birthScores[i], f);
			i++;
		}
		for (it = sorter.entryIterator(); it.hasNext();) {
			L.info("  birthField: " + it.next());
		}
		return sorter;
	}

	/**
	 * Clamps the index: negative counts give the first entry, counts beyond the table give the
	 * last.
	 */
	protected double getFoodScore(int count) {
		if (count < 0)
			return FOODSCORE[0];
		if (count >= FOODSCORE.length)
			return FOODSCORE[FOODSCORE.length -1];
		return FOODSCORE[count];
	}

	/**
	 * Starts at 20 and adds the food score. Dying amoebas count as two food, and a parasitable
	 * field counts one more. It also gains 7 when it can be parasitised. It loses 5 per own amoeba
	 * here, 4 per own amoeba on a neighbour and 2 per other amoeba. Each opponent costs 10 with
	 * GEN_AGGRESSION or else 6 with GEN_UEBERLEBENSKAMPF, plus 2 with GEN_PARASITISMUS or else 1.
	 * E.g. 2 food and 1 dying gives 20 + 28 = 48, and one own amoeba makes it 43.
	 */
	protected double evalField(Field field) {
		double res = 20;

		// Nahgrungsoption (mit Eigenpopulation)
		int foods = countFood(field) + 2 * field.countDyingAmoebas();
		if (canParasite(field))
			foods += 1;

		res += getFoodScore(foods);

		// Subtrahiere eigene und andere Populationen
		res -= 5 * field.countAmoebasOfPlayer(getPlayer());
		if (canParasite(field))
			res += 7;
		res -= 2 * countOtherAmoebas(field);

		// eigene Nachbarfelder
		for (Iterator it = getNeighbours(field).iterator();
			it.hasNext();
			) {
			Field neighbour = (Field) it.next();
			res -= 4 * neighbour.countAmoebasOfPlayer(getPlayer());
		}

		// Gegnergene.
		for (Iterator it = field.getPlayers().iterator(); it.hasNext();) {
			Player p = (Player) it.next();
			if (p != getPlayer()) {
				// Angriff ist gemeines.
				if (p.hasGene(GEN_AGGRESSION))
					res -= 10;
				else
					if (p.hasGene(GEN_UEBERLEBENSKAMPF))
						res -= 6;

				if (p.hasGene(GEN_PARASITISMUS))
					res -= 2;
				else
					res -= 1;
			}
		}

		return res;
	}

	/**
	 * Adds the full score of the neighbour in the drift direction and a fifth of each other
	 * neighbour's score. E.g. drift neighbour 40 and others 30 and 25 give 40 + 6 + 5 = 51. Then
	 * it adds the field's own score and applies larger opponent penalties, taking only the
	 * strongest of the three genes.
	 */
	protected double evalBirthField(Field field, double[] fieldScores) {
		double res = 0;
		int fieldNo = getFieldNo(field);

		// Strömung
		Field driftField = getNeighbour(field, drift);
		for (Iterator it = getNeighbours(field).iterator();
			it.hasNext();
			) {
			Field neighbour = (Field) it.next();
			final int neighbourNo = getFieldNo(neighbour);
			if (neighbour == driftField) {
				res += fieldScores[neighbourNo];
			} else {
				res += fieldScores[neighbourNo] / 5;
			}
		}

		// Gegnergene.
		for (Iterator it = field.getPlayers().iterator(); it.hasNext();) {
			Player p = (Player) it.next();
			if (p != getPlayer()) {
				// Angriff ist gemeines.
				if (p.hasGene(GEN_AGGRESSION))
					res -= 30;
				else
					if (p.hasGene(GEN_UEBERLEBENSKAMPF))
						res -= 20;
					else
						if (p.hasGene(GEN_PARASITISMUS))
							res -= 5;
			}
		}

		return fieldScores[fieldNo] + res;
	}

	//-------------------------------------------------------------
	// GENDEFEKT
	//-------------------------------------------------------------

	// Gene zurueckgeben, bis der Defekt mit den Biopunkten
	// ausgeglichen werden kann.
	public void handleGenDefects() {
		// The amount to cover is sensitivity minus ozone. Genes are handed back while it exceeds
		// bios: three named genes first, then 0 to 15 except three kept ones, then any gene.
		// Repeats are harmless because returnGene skips genes already returned.
		int todo = getEmpfindlichkeit() - currentEnv.getOzone();
		int bios = getBPs();
		L.debug(
			"GENDEFEKT: empf=" + getEmpfindlichkeit() + " "
				+ " ozone="
				+ currentEnv.getOzone()
				+ " todo="
				+ todo
				+ ", bios="
				+ bios);
		Set returns = new HashSet();

		todo = returnGene(GEN_STRAHLENSCHUTZ, todo, bios, returns);
		todo = returnGene(GEN_INTELLIGENZ, todo, bios, returns);
		todo = returnGene(GEN_SPOREN, todo, bios, returns);
		int i;
		for (i = 0; todo > bios && i < 16; i++) {
			if (i != GEN_FLUCHT
				&& i != GEN_VERTEIDIGUNG
				&& i != GEN_PARASITISMUS)
				todo = returnGene(i, todo, bios, returns);
		}

		for (i = 0; todo > bios && i < ANZAHL_GENE; i++) {
			todo = returnGene(i, todo, bios, returns);
		}
		sender.defektAusgleichen(returns);
	}

	protected int returnGene(int genNo, int todo, int bios, Set returns) {
		GeneCard gc = GeneCard.getGene(genNo);
		if (hasGene(gc) && todo > bios && !returns.contains(gc)) {
			todo -= gc.getPaySensitivity();
			returns.add(gc);
			L.debug("Verkaufe GEN " + gc);
		}
		return todo;
	}

	//-------------------------------------------------------------
	// EAT
	//-------------------------------------------------------------

	public void handleEatWithAmoeba(final int amoeba) {
		// Cases are tried in order: parasite for single food when GEN_GENUEGSAMKEIT is held and
		// there is no light food or there are attackers; parasite for light food; light food alone
		// under GEN_GENUEGSAMKEIT; plain food; otherwise an empty food choice.
		Amoeba eater = getAmoeba(amoeba);
		L.debug("handleEatWithAmoeba " + eater);
		// Im Normalfall wird Tot gegessen (wg. Delta!)
		// aber es koennten Evo-Falls denkbar sein,
		// wo parasitieren besser ist.
		Field field = eater.getField();
		final int lightFood = countLightFood(field);
		final int[] food;
		if (canParasite(field)
			&& hasGene(GEN_GENUEGSAMKEIT)
			&& (lightFood == 0 || getAttackers() > 0)
			&& countSingleFood(field) > 0) {
			sender.parasitismus(eater, getParasitedPlayer(field));
			food = getSingleFood(field, true);

		} else
			if (canParasite(field) && lightFood > 0) {
				sender.parasitismus(eater, getParasitedPlayer(field));
				food = getLightFood(field, true);

			} else
				if (hasGene(GEN_GENUEGSAMKEIT)
					&& (countFood(field) == 0 || getAttackers() > 0)
					&& lightFood > 0) {
					food = getLightFood(field, true);
				} else
					if (countFood(field) > 0) {
						food = getFood(field);
					} else {
						food = field.newEmptyFood();
					}

		sender.eat(amoeba, food);
	}

	/**
	 * Picks the opponent on the field with the highest weighted score among those with more than 0
	 * points. Ties keep the first found, and the result is null if none qualifies. E.g. score 10
	 * with GEN_AGGRESSION and 2 points gives 10 + 6 + 3 = 19.
	 */
	protected Player getParasitedPlayer(Field field) {

		Player bestPlayer = null;
		int bestScore = -999;
		for (Iterator it = field.getAmoebaIterator(); it.hasNext();) {
			Amoeba otherAmoeba = (Amoeba) it.next();
			Player otherPlayer = otherAmoeba.getPlayer();
			if (otherPlayer != getPlayer() && otherPlayer.getBPs() > 0) {
				int score = otherPlayer.getScore();
				if (otherPlayer.hasGene(GEN_UEBERLEBENSKAMPF))
					score += 4;
				if (otherPlayer.hasGene(GEN_AGGRESSION))
					score += 6;
				if (otherPlayer.hasGene(GEN_TEILUNGSRATE))
					score += 2;
				if (otherPlayer.getScore() < getScore())
					score -= 2;
				if (otherPlayer.getBPs() < 3)
					score += 3; // flachware
				if (score > bestScore) {
					bestScore = score;
					bestPlayer = otherPlayer;
				}
			}
		}

		L.debug("parasite " + bestScore + " score against " + bestPlayer);
		return bestPlayer;
	}

	//-------------------------------------------------------------
	// MOVE AMOEBAS
	//-------------------------------------------------------------

	// bewerte betretenes feld
	public void handleMoveAmoeba(int amoeba) {
		// Rolls instead of drifting only if the drift field offers no food, an amoeba is dying,
		// and either this amoeba has 1 life with more than 6 points or GEN_STROMLINIENFORM is
		// missing. The current field then counts 5 minus its neighbour count, e.g. 3 neighbours
		// give 2, so it weighs more on fields with fewer neighbours.
		movingAmoeba = getAmoeba(amoeba);
		Field driftField = getDriftField(movingAmoeba);

		L.debug(
			"handleMove: "
				+ movingAmoeba
				+ " "
				+ currentEnv
				+ " "
				+ driftField);

		final boolean feedHere = canFeed(driftField);

		if ((!feedHere)
			&& ((movingAmoeba.getLife() == 1 && getBPs() > 6)
				|| !hasGene(GEN_STROMLINIENFORM))
			&& countDyingAmoebas() > 0) {

			// wuerfeloption [konservative Variante ohne Path-Finding]
			List near = getNeighbours(movingAmoeba.getField());
			int feeds = 0;
			if (canFeed(movingAmoeba.getField()))
				feeds += 5 - near.size();
			for (Iterator it = near.iterator(); it.hasNext();) {
				Field f = (Field) it.next();

				if (canFeed(f))
					feeds++;
			}
			if ((hasGene(GEN_BEWEGUNG2) && feeds > 0)
				|| (hasGene(GEN_BEWEGUNG1) && feeds > 1)
				|| feeds > 3
				|| hasGene(GEN_STROMLINIENFORM)) {
				L.debug("  -> feeds=" + feeds + " go!");
				sender.rollDice(false);
				return;
			}
		}

		sender.moveAmoeba(movingAmoeba, driftField);
	}

	/**
	 * Tries move values 1 to 5 and keeps the first highest score.
	 */
	public void finishMove() {
		int max = Integer.MIN_VALUE;
		Field target = null;
		for (int i = 1; i < 6; i++) {
			Field f = getMoveField(movingAmoeba, i);
			int score = scoreMove(movingAmoeba, f);
			L.debug("  move2 score " + f + ": " + score);
			if (score > max) {
				target = f;
				max = score;
			}
		}
		sender.moveAmoeba(movingAmoeba, target);
	}

	/**
	 * When either die is BEWEGUNG_FREI it falls back to the free choice. Otherwise it takes the
	 * better die, and a tie goes to die2.
	 */
	public void finishMove(int die1, int die2) {
		if (die1 != BEWEGUNG_FREI && die2 != BEWEGUNG_FREI) {
			Field f1 = getMoveField(movingAmoeba, die1);
			int score1 = scoreMove(movingAmoeba, f1);
			Field f2 = getMoveField(movingAmoeba, die2);
			int score2 = scoreMove(movingAmoeba, f2);

			L.debug("  rolling " + die1 + " " + die2);
			L.debug("  move1 score " + f1 + ": " + score1);
			L.debug("  move1 score " + f2 + ": " + score2);

			if (score1 > score2) {
				sender.moveAmoeba(movingAmoeba, f1);
			} else {
				sender.moveAmoeba(movingAmoeba, f2);
			}
			return;
		} else { // == 6
			finishMove();
		}
	}

	public void finishMove(int die) {
		if (die == BEWEGUNG_FREI) { // sollte nie passieren
			finishMove();
			return;
		}

		Field f = getMoveField(movingAmoeba, die);
		L.debug("  move_ die = " + die + " -> " + f);
		sender.moveAmoeba(movingAmoeba, f);
	}

	/**
	 * Feeding adds 100 and parasitising adds 50. Each other amoeba costs 11, and opponents cost
	 * the same gene penalties as in evalField but with nothing for non-parasites.
	 */
	protected int scoreMove(Amoeba a, Field field) {
		int res = 0;
		// feed
		if (canFeed(field))
			res += 100;

		if (canParasite(field))
			res += 50;

		// Subtrahiere andere Populationen
		res -= 11 * countOtherAmoebas(field);

		// Gegnergene.
		for (Iterator it = field.getPlayers().iterator(); it.hasNext();) {
			Player p = (Player) it.next();
			if (p != getPlayer()) {
				// Angriff ist gemeines.
				if (p.hasGene(GEN_AGGRESSION))
					res -= 10;
				else
					if (p.hasGene(GEN_UEBERLEBENSKAMPF))
						res -= 6;

				if (p.hasGene(GEN_PARASITISMUS))
					res -= 2;
			}
		}
		L.info("  scoreMove: " + field + " " + res);
		return res;
	}

	//-------------------------------------------------------------
	// DEFENSE
	//-------------------------------------------------------------

	// Verteidigen ist nur in einem Spezialfall klug,
	// da unter Umstaenden der Gegner deine Amoebe dann
	// sofort schlaegt und frisst. (Sich im Naechsten Zug wieder teilt)
	// Ist es denkbar, dass er mit zwei Mobilitaetsamoeben angreift
	// und MoeI frisst.
	//
	//
	public void handleDefense(
		int amoeba,
		int againstColor,
		int againstAmoeba) {
		// Defends only when holding GEN_VERTEIDIGUNG, when either amoeba has 1 life, and when
		// twice the points exceed the living amoebas, e.g. 2 points and 3 alive gives 4 > 3, so it
		// defends.
		Amoeba ownAmoeba = getAmoeba(amoeba);
		Amoeba enemy = getAmoeba(againstColor, againstAmoeba);
		L.debug(
			"handleDefense: "
				+ ownAmoeba
				+ " against "
				+ enemy);
		if (hasGene(GEN_VERTEIDIGUNG)
			 && (ownAmoeba.getLife() == 1 || enemy.getLife() == 1)
			 && 2  * getBPs() > getPlayer().countAmoebasAlive()
			 ) {
			// Spieler mit Kohle und wenig amoeben verteidigt gegen
			// langlebige
			L.debug("  defend! " + getBPs());
			sender.defense(ownAmoeba);
		} else {
			sender.noDefense(ownAmoeba);
		}
	}
	
	/**
	 * The end game starts once the goal distance drops below 9.
	 */
	protected boolean isEndGame() {
		return (getGoalDistance() < 9);
	}
	
	/**
	 * Counts played attack-gene cards of both kinds, then subtracts one when this player holds
	 * either, only once even if both are held.
	 */
	protected int getAttackers() {
		int attackers =
			geneCards.countPlayed(GeneCard.getGene(GEN_UEBERLEBENSKAMPF))
			+ geneCards.countPlayed(GeneCard.getGene(GEN_AGGRESSION));

		if (hasGene(GEN_UEBERLEBENSKAMPF)
			|| hasGene(GEN_AGGRESSION))
			attackers--;
		return attackers;
	}
}
