/*
 * A computer player for a turn-based amoeba board game. Each handle method collects one decision
 * (genes to buy, amoebas to place, genes to return, food to eat, a move or a defense) and ends by
 * passing it to sender. Field scores come from evalField, are combined per field by
 * evalBirthField, and are ranked in a Sorter for placement. isEndGame, predictScore and
 * predictRounds supply the end-of-game estimates that many thresholds depend on. movingAmoeba is
 * the only mutable state: handleMoveAmoeba or handleDefense must set it before sender.rollDice,
 * because the finishMove overloads that answer the roll read it.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.util.Sorter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class INIAIa2 extends INIAIBase implements Const
{
	private static final Logger L = Logger.getLogger(INIAIa2.class);

	public INIAIa2(Sender sender)
	{
		super(sender);
	}
	
	
	/**
	 * Gene cards looked up once from the Const codes; the GeneCard overloads of buyGene and
	 * soonHaveGene use these directly, while the other genes go through the int overloads, which
	 * look the card up on every call.
	 */
	public static final GeneCard FLUCHT = GeneCard.getGene(GEN_FLUCHT);
	public static final GeneCard VERTEIDIGUNG = GeneCard.getGene(GEN_VERTEIDIGUNG);
	public static final GeneCard UEBERLEBENSKAMPF = GeneCard.getGene(GEN_UEBERLEBENSKAMPF);
	public static final GeneCard AGGRESSION = GeneCard.getGene(GEN_AGGRESSION);
	public static final GeneCard BEWEGUNG1 = GeneCard.getGene(GEN_BEWEGUNG1);
	public static final GeneCard TEILUNGSRATE = GeneCard.getGene(GEN_TEILUNGSRATE);
	public static final GeneCard LEBENSERWARTUNG = GeneCard.getGene(GEN_LEBENSERWARTUNG);

	/** Score for the number of food units on a field, indexed by count. */
	private static final double[] FOODSCORE = {0.0, 11.0, 20.0, 27.0, 32.0, 35.0, 36.0};

	/** Amoeba currently being moved, kept for the finishMove callbacks. */
	protected Amoeba movingAmoeba;

	
	/**
	 * Builds one purchase set from a fixed sequence of rules. Each buyGene call subtracts the
	 * price from the local bios, so earlier rules get first claim on the points. A later rule may
	 * name a gene already ordered and then costs nothing more. The finished set is sent once at
	 * the end.
	 */
	public void handleBuyGenes()
	{
		// Collects the ordered cards; buyGene skips any card already in it, so buyDefense can run
		// up to three times without ordering a gene twice.
		Set order = new HashSet();
		int bios = getBPs();
		int attackers = countAttackers();
		int myRank = getRank(getPlayer());
		double predictRounds = predictRounds();
		boolean isEndGame = isEndGame(false);

		L.debug("buyGene: bios=" + bios + ", attackers=" + attackers + ", predictRounds=" + predictRounds + ", goalDistance=" + getGoalDistance());

		for (Iterator it = getGenes().iterator(); it.hasNext();)
		{
			GeneCard gc = (GeneCard)it.next();
			L.info("  have: "+gc);
		}
		
		// Computed once from the current sensitivity and reused by the rules at 64 and 73.
		double expectedDefect = getExpectedDefect(getEmpfindlichkeit());
		// With more than one attacker and FLUCHT or VERTEIDIGUNG already owned, armour is ordered
		// ahead of the birth-rate gene.
		if ((attackers > 1) && (hasGene(FLUCHT) || hasGene(VERTEIDIGUNG)) && !isEndGame)
		{
			// *** do cheap defense as soon as you realize you are exposed
			bios = buyGene(GEN_PANZERUNG, 0, bios, order);
		}
		// **** Always buy birth rate if not near to winning.
		if (!isEndGame)
			bios = buyGene(TEILUNGSRATE, 0, bios, order);

		// BEWEGUNG2 is bought early only when nothing attacks us, we own BEWEGUNG1 and FLUCHT, and
		// the expected defect is above 1.5.
		if (hasGene(BEWEGUNG1) && hasGene(FLUCHT) && (expectedDefect > 1.5) && (attackers == 0))
		{
			bios = buyGene(GEN_BEWEGUNG2, 0, bios, order);
		}
		// Defense comes before radiation protection and LEBENSERWARTUNG when more than one
		// attacker is present.
		if ((attackers > 1) && !isEndGame)
		{
			bios = buyDefense(0, bios, order);
		}

		if ((expectedDefect > 2) && !isEndGame && (attackers > 0))
		{
			bios = buyGene(GEN_STRAHLENSCHUTZ, 1, bios, order);
		}
		
		// **** genLifeExpect, depending on the dying amoebas
		if (countDyingAmoebas() > 1)
		{
			bios = buyGene(LEBENSERWARTUNG, 0, bios, order);
		}
		
		// *** when attacked: flight or complex defense
		if ((attackers > 0) && !isEndGame)
		{
			bios = buyDefense(0, bios, order);
		}
		// Spores are bought when there are fewer than 4 amoebas alive or their spread is below
		// 1.5. Without attackers this needs more than 1.5 predicted rounds and a round after 3.
		// The next rule relaxes this to 1.0 rounds and a round after 2 when attacked.
		if (((countAmoebasAlive() < 4) || (spread() < 1.5)) && (predictRounds > 1.5 )&& (getRound() > 3) && (attackers == 0))
			bios = buyGene(GEN_SPOREN, 0, bios, order);
		if (((countAmoebasAlive() < 4) || (spread() < 1.5)) && (predictRounds > 1.0 )&& (getRound() > 2) && (attackers > 0))
		{
			bios = buyGene(GEN_SPOREN, 0, bios, order);
		}
		// Armour near the end of the game (under 3 predicted rounds) while within 5 points of the
		// leader, attacked, and with more than 4 amoebas alive and fewer than 2 dying.
		if (hasGene(FLUCHT) && (predictRounds < 3.0) && (getScore() > getLeaderScore() - 5) && (attackers > 0) && (countAmoebasAlive() > 4) && (countDyingAmoebas() < 2))
		{
			bios = buyGene(GEN_PANZERUNG, 0, bios, order);
		}
		if (hasGene(FLUCHT) && (attackers > 0))
		{
			bios = buyMobility(0, bios, order, attackers);
		}
		if ((getEmpfindlichkeit() > 8) && !isEndGame && (attackers > 0))
		{
			bios = buyGene(GEN_STRAHLENSCHUTZ, 1, bios, order);
		}
		
		// Reads getBPs(), the points at the start of the turn, not the running bios. Orders made
		// above therefore do not block this rule, but buyGene still checks the running bios.
		if (countGeneScores() == 0 && ((getBPs()) >= 5))
		{
			bios = buyMobility(0, bios, order, attackers);
		}

		// In round 2 this applies only when we are ranked 4th; from round 3 it always applies.
		if ((getRound() == 2 && myRank == 4) || (getRound() > 2))
		{
			if (attackers == 0 && countDyingAmoebas() > 0 && !isEndGame)
			{
				bios = buyGene(LEBENSERWARTUNG, 0, bios, order);
			}
		}
		// A LEBENSERWARTUNG-less fallback for a trailing player in rounds 2 to 4: it needs no
		// defenders, no birth-rate cards left, some amoebas dying and no attackers.
		if (getRound() < 5 && getRound() > 1 && getRank(getPlayer()) == 4 && 
				countDefenders() == 0 && geneCards.countRemaining(TEILUNGSRATE) == 0
				&& countDyingAmoebas() > 0 && attackers == 0)
		{
			// buyGene returns bios unchanged when it does not buy, so comparing with this snapshot
			// tells whether the card was ordered.
			int bio1 = bios;
			bios = buyGene(UEBERLEBENSKAMPF, 0, bios, order);
			if (bio1 != bios)
				L.warn("Panik struggle!");
		}
		
		// Parasitism and GENUEGSAMKEIT are bought only while UEBERLEBENSKAMPF is neither owned nor
		// ordered.
		if (!soonHaveGene(UEBERLEBENSKAMPF, order))
		{
			bios = buyGene(GEN_PARASITISMUS, 0, bios, order);
			bios = buyGene(GEN_GENUEGSAMKEIT, 0, bios, order);
		}
		if (countAmoebasAlive() > 3 && countDyingAmoebas() > attackers)
		{
			bios = buyGene(LEBENSERWARTUNG, 0, bios, order);
		}
		
		if ((attackers > 0))
		{
			bios = buyDefense(0, bios, order);
		}

		// Mobility genes after this point keep a reserve of 2 points.
		bios = buyMobility(2, bios, order, attackers);

		if (hasGene(GEN_BEWEGUNG2) || hasGene(GEN_STROMLINIENFORM))
		{
			bios = buyGene(GEN_GESCHWINDIGKEIT, 2, bios, order);
		}

		if (bios > 1 && getRound() > 2)
		{
			// **** spend leftover points on any gene, keeping a reserve of limit points.
			int limit = 2;

			// The price of one birth depends on owning the birth-rate gene; it is used only to
			// decide whether the reserve may drop to zero.
			int price = hasGene(TEILUNGSRATE)?KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE:KOSTEN_AMOEBE_SETZEN;
			int leftAmoebas = ANZAHL_AMOEBEN - countAmoebasAlive();
			// Near the end (under 1.5 predicted rounds), if all remaining births cost at most 10
			// points in total, no reserve is kept.
			if (predictRounds < 1.5 && leftAmoebas * price <= 10)
				limit = 0;
			
			L.debug("Geneoverflow: bios="+bios+", eG="+isEndGame+", limit="+limit);
			// Walks gene codes up to 15, starting at 0 only near the end. The two defense genes
			// are left out, so leftover points never go to them here.
			for (int i = predictRounds < 1.5 ? 0 : 1; i < 16; i++)
			{
				if (i != GEN_FLUCHT && i != GEN_VERTEIDIGUNG)
				{
					bios = buyGene(i, limit, bios, order);
				}
			}
		}

	
		sender.geneKaufen(order);
	}

	
	/** Just a helper.

	 * @param limit reserve to be kept
	 * @param  bios as known at start of buy-run
	 * @return new bios
	 */
	protected int buyMobility(int limit, int bios, Set order, int attackers)
	{
		// The second movement gene is gated by hasGene, not soonHaveGene, so a BEWEGUNG1 ordered
		// in this same run does not unlock BEWEGUNG2 until it is owned. STROMLINIENFORM is
		// considered only when countGeneScores() is above zero.
		bios = buyGene(BEWEGUNG1, limit, bios, order);
		if (countGeneScores() > 0)
			bios = buyGene(GEN_STROMLINIENFORM, limit, bios, order);

		if (hasGene(BEWEGUNG1))
			bios = buyGene(GEN_BEWEGUNG2, limit, bios, order);

		return bios;
	}

	/** Just a helper.

	 * @param limit unused, defense genes are bought without reserve
	 * @param  bios as known at start of buy-run
	 * @return new bios
	 */
	protected int buyDefense(int limit, int bios, Set order)
	{
		// FLUCHT is tried first; VERTEIDIGUNG is the fallback when FLUCHT is neither owned nor
		// ordered, for example when it is unaffordable or out of stock.
		bios = buyGene(FLUCHT, 0, bios, order);
		if (!soonHaveGene(FLUCHT, order))
		{
			bios = buyGene(VERTEIDIGUNG, 0, bios, order);
		}

		return bios;
	}

	/** Just a helper.
	 * @param gene Code you want to buy
	 * @param keep reserve to be kept
	 * @param  bios as known at start of buy-run
	 * @return new bios
	 */
	protected int buyGene(int gene, int keep, int bios, Set order)
	{
		GeneCard gc = GeneCard.getGene(gene);
		return buyGene(gc, keep, bios, order);
	}
	/** Just a helper.
	 * @param gc gene you want to buy
	 * @param keep reserve to be kept
	 * @param  bios as known at start of buy-run
	 * @return new bios
	 **/
	protected int buyGene(GeneCard gc, int keep, int bios, Set order)
	{
		// Skipping also covers the higher version of the card, so an owned upgrade prevents
		// rebuying its lower gene.
		if (soonHaveGene(gc, order) || hasGene(gc.getHighGene()))
		{
			// *** dont buy genes that we have, will have, or have the higher version of.
			return bios;
		}
		int price = gc.getPrice();
		// Needs bios to cover the price plus the reserve, and a card left in stock. Example: bios
		// 7 with price 5 and keep 2 buys and returns 2; with keep 3 nothing is bought and 7 is
		// returned.
		if (bios >= price + keep && geneCards.countRemaining(gc) > 0)
		{
			order.add(gc);
			L.debug("kaufe "+gc+" "+bios+" " +price);
			return bios - price;
		} else
		{
			// can't afford or none left.
			return bios;
		}
	}

	/** Returns whether a gene is owned or already ordered.

	 * @param genNo Identifies the Gene to be checked for.
	 * @param  order the order to check 
	 * @return true if the gene is owned or in the order.
	 **/
	protected boolean soonHaveGene(int genNo, Set order)
	{
		return soonHaveGene(GeneCard.getGene(genNo), order);
	}
	protected boolean soonHaveGene(GeneCard gc, Set order)
	{
		// True when the card is owned or already in the pending order set.
		return hasGene(gc) || order.contains(gc);
	}
	
	
	/**
	 * Places amoebas on the best-ranked free fields. In the initial round it places exactly one
	 * amoeba and returns early without calling amoebeSetzenEnde. Later rounds work out how many
	 * births are wanted and place them while points, free amoebas and candidate fields last.
	 */
	public void handlePlaceAmoeba()
	{
		// Uses the cell-division variant, so predictScore counts births only for players moving
		// before us and for ourselves.
		boolean isEndGame = isEndGame(true);
		
		// Fields are taken in the order the Sorter yields its entries.
		Iterator sortedFields = evalBirthFields(isEndGame).iterator();
		int nextAmoeba = 0;

		if (getRound() == -1)
		{
			// *** normal initial placement.
			while (true)
			{
				// The initial placement fails with an exception once every ranked field has been
				// passed without finding an empty one.
				if (!sortedFields.hasNext())
					throw new RuntimeException("Es war keine Position mehr frei");

				Field field = (Field)sortedFields.next();
				if (field.countAmoebas() == 0)
				{
					
					// Skips indices of amoebas that are already alive, so the first free amoeba
					// slot is used.
					while(nextAmoeba < amoebaCount && isAmoebaAlive(nextAmoeba))
						nextAmoeba++;

					int nr = nextAmoeba++;
					Amoeba a = getAmoeba(nr);

					L.debug("placeAmoeba: "+a+" -> "+field);
					sender.amoebeSetzen(a, field);
					return;
				}
			}
		}

		int bios = getBPs();

		int price = hasGene(TEILUNGSRATE)?KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE:KOSTEN_AMOEBE_SETZEN;

		int left = ANZAHL_AMOEBEN - countAmoebasAlive();

		int want;
		if (! isEndGame)
		{
			// Target is 5 amoebas, counting dying ones as lost. Example: 3 alive and 1 dying gives
			// want 3; a warning is logged when fewer are available.
			want = 5 - countAmoebasAlive() + countDyingAmoebas();
			if (want > left)
				L.warn("I seriously overpaced births!");
		} else
		{
			// endGame: as many as possible.
			want = 42;
		}

		// Before round 3 only one birth is wanted, even in the end game.
		if (getRound() < 3)
		{
			want = 1;
		}
		
		L.info("Biopoints: "+bios + ", left="+left+", want="+want+", price="+price+", dying="+countDyingAmoebas());

		// One extra birth when points cover want+1 births with 4 to spare, fewer than 3 amoebas
		// are on their last life, the expected defect two steps higher exceeds 3, and under 2.25
		// rounds are predicted.
		if (want < left && left > 1 && bios > price * (want + 1) + 4  && countAmoebasWithLife(1) < 3
			&& getExpectedDefect(getEmpfindlichkeit() + 2) > 3 && predictRounds() < 2.25)
		{
			L.info("!!!changemind more want = "+want + ", left="+left+", dying="+countDyingAmoebas() +
					", bios="+bios+", price="+price +", round="+getRound() + ", pR="+predictRounds());
			want++;
		}
		
		// One birth fewer when attacked, far from the end, with almost no defect expected, and
		// when buying all wanted births would leave less than need points.
		int need = 4;
		// *** buy fewer amoebas, if you are totally secure.
		if (countAttackers() > 0 && want > 1 && predictRounds() > 3.25 && getExpectedDefect(getEmpfindlichkeit()) < 0.025 && bios - want * price < need && price * want < bios)
		{
			L.info("!!!changemind less want = "+want + ", left="+left+", dying="+countDyingAmoebas() +
					", bios="+bios+", price="+price +", round="+getRound() + ", pR="+predictRounds());
			want--;
		}

		// Fields filled this turn; they block a second birth on the same field and count as
		// neighbours for the adjacency rule.
		Set newFields = new HashSet();
		
		boolean haveSporen = hasGene(GEN_SPOREN);
		
		// Stops when points run short, no amoeba is left, the wish is met, or the ranked fields
		// run out.
		while (bios >= price && left > 0 && want > 0 && sortedFields.hasNext())
		{
			Field field = (Field)sortedFields.next();
			// Without spores a birth must touch an own amoeba or a field filled this turn; with
			// spores any field without our amoebas qualifies.
			if (field.countAmoebasOfPlayer(getPlayer()) == 0 && !newFields.contains(field) 
					&& (haveSporen || isNextToOwnAmoeba(field) || isNextTo(field, newFields))
			)
			{
				while(nextAmoeba < amoebaCount && isAmoebaAlive(nextAmoeba))
					nextAmoeba++;

				if (!haveSporen && !isNextToOwnAmoeba(field))
					L.info("Distant birth on: " + field);
				
				Amoeba a = getAmoeba(nextAmoeba++);
				L.debug("placeAmoeba: "+a+" -> "+field);
				sender.amoebeSetzen(a, field);
				newFields.add(field);
				left--; want--; bios -= price;

				// Without spores the ranking is rebuilt after each birth, since the new amoeba
				// changes adjacency. The new iterator starts over, and fields already used are
				// rejected by the checks above.
				if (!haveSporen)
				{
					// *** Recalc births.
					sortedFields = evalBirthFields(isEndGame).iterator();
				}
			}
		}
		
		// Ends the placement phase; it is reached in every round except the initial one.
		sender.amoebeSetzenEnde();
	}

	/**
	 * Two passes: first every field gets its own value from evalField, then evalBirthField
	 * combines those values for each field and the result is added to the Sorter.
	 */
	protected Sorter evalBirthFields(boolean isEndGame)
	{
		double[] fieldValues = new double[getFieldCount()];
		// Per-direction probabilities used by evalField to weight neighbours.
		double[] pDir = getWeightedRemainingDrifts();

		Iterator it = getFieldIterator();
		for (int i = 0; it.hasNext(); i++)
		{
			Field f = (Field)it.next();
			fieldValues[i] = evalField(f, pDir, isEndGame);
		}

		// fieldValues is filled in iterator order but read back through getFieldNo, so both must number
		// fields the same way.
		double[] birthValues = new double[getFieldCount()];
		it = getFieldIterator();
		Sorter sorter = new Sorter();
		for(int i = 0; it.hasNext(); i++)
		{
			Field f = (Field)it.next();
			birthValues[i] = evalBirthField(f, fieldValues, isEndGame);
			sorter.addEntry(birthValues[i], f);
		}
		for (it = sorter.entryIterator(); it.hasNext();)
		{
			L.info("  birthField: " + it.next());
		}
		return sorter;
	}
	protected double getFoodScore(int count)
	{
		// Clamps the count into the table. Example: 3 units give 27, any count above 6 gives 36,
		// and negative counts give 0.
		if (count < 0) return FOODSCORE[0];
		if (count >= FOODSCORE.length) return FOODSCORE[FOODSCORE.length - 1];
			else return FOODSCORE[count];
	}
	
	/** Returns a score value for a field in drift direction.
	   Greater is better.
	*/
	protected double evalField(Field field, double[] pDir, boolean isEndGame)
	{
		double res = 0;
		
		// 1) Do we have food there?
		int foods = countFood(field) + 2 * field.countDyingAmoebas() + (canParasite(field) ? 1 : 0) ;
		res += getFoodScore(foods);

		// Each own amoeba already on the field costs 9.
		res -= 9 * field.countAmoebasOfPlayer(getPlayer());
		
		// 1.1) Could we benefit from parasitism?
		if (canParasite(field))
			res += 14;
		// 1.2) Struggle possible here.
		if (hasSO2Struggle(field) > 0)
			res += 7;

		

		// 2) How many other amoebas to expect?
		res -= 5 * countOtherAmoebas(field);

		// Index 0 and BEWEGUNG_STEHEN are skipped, as are missing or invalid neighbours.
		for (int i = 1; i < pDir.length; i++)
		{
			if (i == BEWEGUNG_STEHEN)
				continue;
			
			Field da = getNeighbour(field, i);
			if (da == null || !da.isValid())
				continue;

			res += 3 * pDir[i];
			// Own amoebas on a neighbour are penalised by the chance of moving toward it in either
			// direction, which keeps our amoebas apart.
			res -= 0.5 * (pDir[i] + pDir[invDir(i)]) * da.countAmoebasOfPlayer(getPlayer());
		}

		// Penalty for other players on the field.
		Iterator it = field.getPlayers().iterator();
		
		boolean panzer = hasGene(GEN_PANZERUNG);
		
		while (it.hasNext())
		{
			Player p = (Player)it.next();
			if (p != getPlayer())
			{
				// Each foreign player costs 10 with AGGRESSION (4 with armour), else 6 with
				// UEBERLEBENSKAMPF unless armoured. On top comes 2 more with parasitism or 1
				// otherwise. Example: an aggressive parasite with no armour costs 12.
				if (p.hasGene(AGGRESSION))
				{
					res -= panzer ? 4 : 10;
				} else if (p.hasGene(UEBERLEBENSKAMPF) && !panzer)
				{
					res -= 6;
				}
				 if (p.hasGene(GEN_PARASITISMUS))
					 res -= 2;
				 else
					res -= 1;
			}
		}
		return res;
	}

	
	protected double evalBirthField(Field field, double[] val, boolean isEndGame)
	{
		
		// The field an amoeba born here would drift to; it weighs most in the score.
		Field driftField = getMoveField(field, drift);
		double res = 0;
		
		// In the initial round a field scores the value of its drift target, plus one point when
		// the drift leaves the amoeba in place.
		if (getRound() == -1)
		{
			// *** normal initial placement.
			int no = getFieldNo(driftField);
			res = val[no];
			if (driftField == field)
			{
				res -= -1;
			}
			return res;
		}

		int no1 = getFieldNo(field);

		// *** the drift field counts fully, the other neighbours a fifth.
		for (Iterator it = getNeighbourSet(field).iterator(); it.hasNext(); )
		{
			Field da = (Field)it.next();
			int no = getFieldNo(da);
			if (da == driftField)
			{
				res += val[no];
			} else
			{
				res += val[no]/5;
			}
		}
		
		
		Set inField = field.getPlayers();
		Set inFieldVital = field.getVitalPlayers();
		boolean panzer = hasGene(GEN_PANZERUNG);
		for (Iterator it = inField.iterator(); it.hasNext();)
		{
			Player p = (Player)it.next();
			if (p != getPlayer())
			{
				if (p.hasGene(AGGRESSION))
				{
					// An aggressive player on the field costs 20 (10 with armour) when listed
					// among the vital players, but adds 10 otherwise.
					if (inFieldVital.contains(p))
					{
						res -= panzer ? 10 : 20;
					}
					else 
					{
						res += 10;
					}
				}
			}
		}
		if (!isEndGame)
		{
			// Outside the end game, players on the field and vital players on the field behind it,
			// against the drift, are checked.
			Field backField = getNeighbour(field, invDir(drift));
			Set all = new HashSet(inField);
			if (backField.isValid())
				all.addAll(backField.getVitalPlayers());
	
			for (Iterator it = all.iterator(); it.hasNext();)
			{
				Player p = (Player)it.next();
				if (p != getPlayer())
				{
					if (p.hasGene(UEBERLEBENSKAMPF) || p.hasGene(AGGRESSION))
					{
						// A struggle-capable player that cannot feed on our drift target is likely
						// to attack: it costs 25 (1 with armour), and continue skips its
						// parasitism penalty.
						if (!p.canFeed(driftField))
						{
							res -= panzer ? 1 : 25;
							continue;
						}
					}
					if (p.hasGene(GEN_PARASITISMUS))
						res -= 5;
				}
			}
			
		}
		
		// Adds 0, 12 or 24 according to the struggle level of the field.
		res += 12 * hasSO2Struggle(field);

		// The field's own value is added to the neighbour sum.
		return val[no1] + res;		 
	}
	
	/**
	 * Returns genes until the remaining defect, sensitivity minus ozone, is small enough to pay
	 * with points. Genes are handed back in a fixed priority order, and the thresholds widen at
	 * each stage.
	 */
	public void handleGenDefects()
	{
		int todo = getEmpfindlichkeit() - currentEnv.getOzone();
		int bios = getBPs();
		L.debug("GENDEFEKT: empf="+getEmpfindlichkeit() + " "+" ozone="+currentEnv.getOzone()+" todo="+todo+", bios="+bios);
		Set returns = new HashSet();

		// A threshold of 0 returns the gene whenever any defect remains, regardless of points.
		todo = returnGene(GEN_INTELLIGENZ, todo, 0, returns);
		if (predictRounds() < 2.5)
			todo = returnGene(GEN_STRAHLENSCHUTZ, todo, 0, returns);
		
		// Spores are returned unconditionally when more than 3 amoebas are alive and spread above
		// 1.5; otherwise only while the defect exceeds the points.
		if (countAmoebasAlive() > 3 && spread() > 1.5)
			todo = returnGene(GEN_SPOREN, todo, 0, returns);
		todo = returnGene(GEN_SPOREN, todo, bios, returns);

		// Without attackers the defense genes are expendable.
		if (countAttackers() == 0)
		{
			// *** defense not needed
			todo = returnGene(GEN_VERTEIDIGUNG, todo, bios, returns);
			todo = returnGene(GEN_FLUCHT, todo, bios, returns);
		}
		
		todo = returnGene(GEN_STRAHLENSCHUTZ, todo, 0, returns);
		
		if (hasGene(GEN_PARASITISMUS) && hasGene(GEN_UEBERLEBENSKAMPF) && countDefenders() == 0)
		{
			// Parasitism is returned while the defect exceeds half the points, if UEBERLEBENSKAMPF
			// is also owned and no defenders are present.
			todo = returnGene(GEN_PARASITISMUS, todo, bios / 2, returns);
		}

		int i;
		// A general pass over codes 0 to 15 that spares both defense genes and parasitism.
		// LEBENSERWARTUNG is returned only when no amoeba is down to one life.
		for (i = 0; todo > bios && i < 16; i++)
		{
			// *** return any other gene that is available
			if (i != GEN_FLUCHT && i != GEN_VERTEIDIGUNG && i != GEN_PARASITISMUS
				&& (i != GEN_LEBENSERWARTUNG || countAmoebasWithLife(1) <= 0))
				todo = returnGene(i, todo, bios, returns);
		}
		if (todo > bios)
		{
			L.debug("panik on gene defect!");
		}
		
		i = 0;
		// *** still too much: return anything.
		while (todo > bios && i < ANZAHL_GENE)
		{
			todo = returnGene(i++, todo, bios, returns);
		}
		
		sender.defektAusgleichen(returns);
	}

	/** Returns a gene if we own it, the defect still exceeds bios and it
		is not yet on the return list.
		@param genNo code of the selected gene
		@param todo remaining amount to solve defects.
		@param bios return only while todo exceeds this amount
		@param returns the so far collected returning genes.
		@return the remaining amount to solve defects.
	*/
	protected int returnGene(int genNo, int todo, int bios, Set returns)
	{
		GeneCard gc = GeneCard.getGene(genNo);

		if (hasGene(gc) && todo > bios && !returns.contains(gc))
		{
			todo -= gc.getPaySensitivity();
			returns.add(gc);
			L.debug("Verkaufe GEN "+gc);
		}
		return todo;
	}

	/**
	 * Picks one way to feed: parasitism with single food, parasitism with light food, light food
	 * alone, normal food, a struggle, or an empty food set.
	 */
	public void handleEatWithAmoeba(int amoeba)
	{
		Amoeba a = getAmoeba(amoeba);
		L.debug("handleEatWithAmoeba "+a);
		Field field = a.getField();
		
		int lightFood = countLightFood(field);
		int foodCount = countFood(field);
		
		// A struggle is considered only when the field has no normal food and we have points.
		boolean canStruggle = (hasSO2Struggle(field) > 0) && foodCount == 0 && getBPs() > 0;
		boolean canParasite = canParasite(field);
		int attackers = countAttackers();

		boolean prefer2Struggle = false;
		
		if (canStruggle && canParasite && getBPs() > 0)
		{
			// When both parasitism and struggle are possible, the struggle wins only in the end
			// game, with more than 6 points, or when ranked below 2nd, and only against an
			// undefended victim (level 2).
			if (isEndGame(false) || getBPs() > 6 || getRank(getPlayer()) > 2)
				prefer2Struggle = hasSO2Struggle(field) > 1;
			L.info("parasite-struggle conflict bps=" + getBPs() +" -> " + prefer2Struggle);
		}
			
		int[] food;
		
		
		if (canParasite && !prefer2Struggle && hasGene(GEN_GENUEGSAMKEIT) && (lightFood == 0 || attackers > 0) && countSingleFood(field) > 0)
		{
			sender.parasitismus(a, getParasitedPlayer(field));
			food = getSingleFood(field, true);
			
		} else if (canParasite && lightFood > 0 && !prefer2Struggle)
		{
			sender.parasitismus(a, getParasitedPlayer(field));
			food = getLightFood(field, true);
			
		} else if (hasGene(GEN_GENUEGSAMKEIT) && (foodCount == 0 || attackers > 0) && !prefer2Struggle && lightFood > 0)
		{
			food = getLightFood(field, true);
		} else if (foodCount > 0)
		{
			food = getFood(field);
		} else if (canStruggle && getBPs() > 0)
		{
			Amoeba victim = getEatenAmoeba(field);
			if (victim != null)
			{
				sender.struggle(a, victim);
				// A struggle replaces eating, so eat is not sent for this amoeba.
				return;
			} else
			{
				food = field.newEmptyFood();
				// Starve!
			}
		} else
		{
			food = field.newEmptyFood();
			// ... as default -> Starve!
		}

		sender.eat(amoeba, food);
	}
	
	/** Returns 2 if an undefended victim is on the field, 1 if only
	 * defended ones, 0 if no struggle is possible.
	 */
	protected int hasSO2Struggle(Field field)
	{
		// No struggle is possible without UEBERLEBENSKAMPF or AGGRESSION, or with no foreign
		// amoeba on the field.
		if (!(hasGene(UEBERLEBENSKAMPF) || hasGene(AGGRESSION)) || countOtherAmoebas(field) == 0)
			return 0;

		int max = 0;
		for (Iterator itk = field.getAmoebaIterator(); itk.hasNext();)
		{
			Amoeba a2 = (Amoeba) itk.next();
			Player p2 = a2.getPlayer();
			// Armoured players and players without points are never victims. One undefended victim
			// makes the result 2, and later defended ones cannot lower it.
			if ( p2 != getPlayer() && p2.getBPs() > 0 && !p2.hasGene(GEN_PANZERUNG))
			{
				if (p2.hasGene(GEN_VERTEIDIGUNG) || p2.hasGene(GEN_FLUCHT))
				{
					if (max == 0)
						max = 1;
				}
				else
					max = 2;
			}
		}
		return max;
	}

	protected Player getParasitedPlayer(Field field)
	{
		Player bestPlayer = null;
		int bestScore = -999;
		
		int count = 0;
		boolean isEndGame = isEndGame(false);

		for (Iterator itk = field.getAmoebaIterator(); itk.hasNext();)
		{
			Amoeba a2 = (Amoeba) itk.next();
			Player p2 = a2.getPlayer();
			// Only foreign players with points count. Strict > keeps the first player on ties, and
			// null is returned when none qualify.
			if ( p2 != getPlayer() && p2.getBPs() > 0)
			{
				count++;
				int score = scoreHitValue(p2, isEndGame);
				if (score > bestScore)
				{
					bestScore = score;
					bestPlayer = p2;
				}
			}
		}
		L.info("##parasite sc" + bestScore + " against " + bestPlayer + " of count=" + count);
		return bestPlayer;
	}
	protected Amoeba getEatenAmoeba(Field field)
	{
		Amoeba bestAmoeba = null;
		int bestScore = -999;
		
		int count = 0;
		boolean isEndGame = isEndGame(false);

		for (Iterator itk = field.getAmoebaIterator(); itk.hasNext();)
		{
			Amoeba a2 = (Amoeba) itk.next();
			Player p2 = a2.getPlayer();
			if ( p2 != getPlayer() && p2.getBPs() > 0 && !p2.hasGene(GEN_PANZERUNG))
			{
				count++;
				int score = scoreHitValue(p2, isEndGame);
				// Each remaining life adds 6, and an amoeba whose owner has a defense gene loses
				// 20, so undefended amoebas with more life are preferred.
				score += 6 * a2.getLife();
				
				// *** defended amoebas are worse targets.
				if (p2.hasGene(GEN_VERTEIDIGUNG) || p2.hasGene(GEN_FLUCHT))
					score -= 20;

				if (score > bestScore)
				{
					bestScore = score;
					bestAmoeba = a2;
				}
			}
		}
		L.info("##eat sc" + bestScore + " against " + bestAmoeba + " of count=" + count);
		return bestAmoeba;
	}

	/** Estimates the value of hit against a target player.
	 */
	protected int scoreHitValue(Player p2, boolean isEndGame)
	{
		// Higher means a more valuable target. Example: score 10, 4 alive, 1 dying, 2 on their
		// last life gives c = 3 − 1 = 2, so 12. LEBENSERWARTUNG and TEILUNGSRATE with no attackers
		// add 5 + 6 + 19, giving 42.
		int score = p2.getScore();
		int c = p2.countAmoebasAlive() - p2.countDyingAmoebas();
		c -= p2.countAmoebasWithLife(1) / 2;
		score += c;
		if (p2.eatsAmoebas()) score += ziehtVorMir(p2) ? 5 : 7;
		if (p2.hasGene(AGGRESSION)) score += 8;
		if (p2.hasGene(LEBENSERWARTUNG)) score += 5 - countAttackers();
		if (p2.hasGene(TEILUNGSRATE)) score += 6;
		if (p2.hasDefense() && countAttackers() > 0) score += 4;
		if (p2.eatsAmoebas() && p2.hasGene(TEILUNGSRATE)) score += 2;
		if (p2.eatsAmoebas() && p2.hasGene(LEBENSERWARTUNG)) score += 1;
		if (p2.hasGene(LEBENSERWARTUNG) && p2.hasGene(TEILUNGSRATE)) score += countAttackers() == 0 ? 19 : 9;
		if (p2.hasGene(GEN_BEWEGUNG2)) score += 8;
		int h = p2.countGeneScores();
		score += h;
		// Outside the end game the gene-score count is added twice.
		if (! isEndGame) score += h;

		if (p2.hasGene(GEN_STRAHLENSCHUTZ) && !isEndGame) score += 1;
			
		return score;
	}
	

	public void handleMoveAmoeba(int amoeba)
	{
		// Stored so the finishMove overloads can move this amoeba after sender.rollDice.
		movingAmoeba = getAmoeba(amoeba);
		Field driftField = getDriftField(movingAmoeba);
		
		L.debug("handleMove: " + movingAmoeba +" "+ currentEnv +" "+ driftField + " bps="+getBPs());

		boolean stromlinienForm = hasGene(GEN_STROMLINIENFORM);
		// Rolling costs points, so it is tried only when the drift target has no food. It also
		// needs one of three cases: streamlining; a live amoeba with points above 6 minus
		// attackers; or, in the end game, an amoeba on its last life while others are too. In
		// every case the round must be after 3 or some amoebas must be dying.
		if (getBPs() > 0 && !canFeed(driftField)
			&& (stromlinienForm || 
				  ((movingAmoeba.getLife() >= 1) && (getBPs() > (6 - countAttackers())))
				  || ((movingAmoeba.getLife() == 1) && (countAmoebasWithLife(1) > 1)
					  && isEndGame(false)))
					  
			&& (getRound()>3 || countDyingAmoebas() > 0))
		{
			// *** count feeding chances around the current field.
			Set near = getNeighbourSet(movingAmoeba.getField());
			int feeds = 0;
			// The current field is weighted by 5 minus the neighbour count, so with 4 neighbours
			// it counts 1, and with fewer neighbours it counts more.
			if (canFeed(movingAmoeba.getField()))
				feeds += 5 - near.size();
			
			for (Iterator it = near.iterator(); it.hasNext();)
			{
				Field f = (Field)it.next();
				if (canFeed(f))
					feeds++;
			} 
			L.debug("try to find destination feeds=" + feeds);
			
			// Better movement genes need fewer feeding spots before rolling; without any, more
			// than 3 are needed.
			if ((hasGene(GEN_BEWEGUNG2) && feeds > 0)
				|| (hasGene(BEWEGUNG1) && feeds > 1)
				|| (feeds > 3)
				|| (stromlinienForm && feeds > 0)
				)
			{
				// roll if there seem to be enough spots with food.
				L.debug("  -> feeds=" + feeds + " go!");
				// The result arrives through one of the finishMove overloads.
				sender.rollDice(false);
				return;
			}
		}

		sender.moveAmoeba(movingAmoeba, driftField);
	}

	/**
	 * Method called for the decision, where to move the amoeba.
	 * Tries directions 1 to 5 and takes the best scored one.
	 */
	public void finishMove()
	{
		int max = Integer.MIN_VALUE;
		Field target = null;
		
		for (int i = 1; i < 6; i++)
		{
			Field f = getMoveField(movingAmoeba, i);
			int score = scoreMove(movingAmoeba, f);
			L.debug("  move2 score " + f + ": " + score);
			// Strict > keeps the lowest-numbered direction on equal scores.
			if (score > max)
			{
				target = f;
				max = score;
			}
		}
		sender.moveAmoeba(movingAmoeba, target);
	}
	public void finishMove(int die1, int die2)
	{
		// A free result on either die hands the choice of all directions to finishMove().
		if (die1 == BEWEGUNG_FREI || die2 == BEWEGUNG_FREI)
		{
			finishMove();
			return;
		}
		
		Field f1 = getMoveField(movingAmoeba, die1);
		int score1 = scoreMove(movingAmoeba, f1);

		Field f2 = getMoveField(movingAmoeba, die2);
		int score2 = scoreMove(movingAmoeba, f2);
		
		L.debug("  rolling " + die1 + " " + die2);
		L.debug("  move1 score " + f1 + ": " + score1);
		L.debug("  move1 score " + f2 + ": " + score2);
		
		// Equal scores take the second die's field.
		if (score1 > score2)
			sender.moveAmoeba(movingAmoeba, f1);
		else
			sender.moveAmoeba(movingAmoeba, f2);
		return;
	}
	public void finishMove(int die)
	{
		if (die == BEWEGUNG_FREI)
		{
			finishMove();
			return;
		}
		
		Field f = getMoveField(movingAmoeba, die);
		L.debug("  move_ die = "+die+" -> " + f);
		
		sender.moveAmoeba(movingAmoeba, f);
	}

	/** Returns a score value, that is relative worth to move here.
	 */
	protected int scoreMove(Amoeba a, Field field)
	{
		int res = 0;

		// While fleeing, any field other than the current one scores 100 and food is ignored.
		if (sender.isFleeing())
		{
			// Fleeing: any field other than the current one will do.
			if (a.getField() != field)
			{
				res += 100;
			}
		} else
		{
			if (canFeed(field))
			{
				// there is food
				res += 100;
				// A fed field scores 100, plus 50 for parasitism; a field without food scores 40
				// per struggle level.
				if (canParasite(field))
					res += 50;
			} else
			{
				// there is no food
				res += 40 * hasSO2Struggle(field);
			}
		}
		
		// One point per own amoeba on the target, acting as a tie-breaker.
		res += field.countAmoebasOfPlayer(getPlayer());

		boolean panzer = hasGene(GEN_PANZERUNG);
		
		// *** scan the back field for aggressive enemies.
		Field backField = getNeighbour(field, invDir(drift));
		int countAggressions = 0;
		// Aggressors on the target count if they move before us or the target does not drift;
		// those behind count only if they move after us.
		for (Iterator it = field.getVitalPlayers().iterator(); it.hasNext();)
		{
			Player p = (Player)it.next();
			if (p != getPlayer() && 
			  (ziehtVorMir(p) || getDriftField(field) == field) && p.hasGene(AGGRESSION))
				countAggressions++;
		}
		for (Iterator it = backField.getVitalPlayers().iterator(); it.hasNext();)
		{
			Player p = (Player)it.next();
			if (p != getPlayer() && !ziehtVorMir(p) && p.hasGene(AGGRESSION))
				countAggressions++;
		}
		// A flat 25 (1 with armour) however many aggressors were counted.
		if (countAggressions > 0)
			res -= panzer ? 1 : 25;
		
		// Players on the target are scored only when it does not drift; players on the field
		// behind are always scored.
		if (getDriftField(field) == field)
		{
			// no drift away -> scan the field's players too
			for (Iterator it = field.getPlayers().iterator(); it.hasNext();)
			{
				Player p = (Player)it.next();
				res += scoreCohabitant(p, panzer);
			}
		}
		for (Iterator it = backField.getPlayers().iterator(); it.hasNext();)
		{
			Player p = (Player)it.next();
			res += scoreCohabitant(p, panzer);
		}
		
		L.info("  scoreMove: " + field + ", flee=" + sender.isFleeing() + ", res=" + res);
		
		return res;
	}

	protected int scoreCohabitant(Player p, boolean panzer)
	{
		int res = 0;
		if (p != getPlayer())
		{
			// A struggle-capable player with points that moves after us costs 12 unless we are
			// armoured; parasitism always costs 2.
			if (p.getBPs() > 0 && !ziehtVorMir(p))
			{
				if (p.hasGene(UEBERLEBENSKAMPF) || p.hasGene(AGGRESSION))
				{
					if (!panzer)
						res -= 12;
				}
			}
			if (p.hasGene(GEN_PARASITISMUS))
				res -= 2;
		}
		return res;
	}
	
	
	public void handleDefense(int amoeba, int againstColor, int againstAmoeba)
	{
		Amoeba a = getAmoeba(amoeba);
		Amoeba a2 = getAmoeba(againstColor, againstAmoeba);
		L.info("handleDefense: " + a + " against " + a2);
		
		// Points that must remain after defending. Example: owning TEILUNGSRATE and SPOREN outside
		// the end game gives 2 − 1 + 2 = 3, so at least 4 points are needed.
		int bpLimit = 2;
		boolean isEndGame =  isEndGame(false);
		if (hasGene(GEN_STRAHLENSCHUTZ) || hasGene(GEN_SPOREN) || hasGene(GEN_INTELLIGENZ))
			bpLimit--;
		if (hasGene(TEILUNGSRATE) && !isEndGame)
			bpLimit += 2;
		
		double eDefect = getExpectedDefect(getEmpfindlichkeit());
		if (isEndGame && eDefect < 0.5)
			bpLimit = 0;
		
		// VERTEIDIGUNG is used in preference to FLUCHT when both are owned. The amoeba is defended
		// if it still has life or the attacker is on its last life.
		if (hasGene(VERTEIDIGUNG))
		{
			if ((getBPs() > 0 && (a.getLife() >= 1
			|| a2.getLife() == 1))
			&& getBPs() > bpLimit)
			{
				L.info("  defend! bp=" + getBPs());
				sender.defense(a);
			} else
			{
				sender.noDefense(a);
				
			}
		} else if (hasGene(FLUCHT))
		{
			if ((getBPs() > 0 && (a.getLife() >= 1
				|| a2.getLife() == 1))
				&& getBPs() > bpLimit)
			{
				L.info("  fleeing! bp=" + getBPs());
				// Set before rolling so the finishMove overloads move the fleeing amoeba;
				// scoreMove then sees sender.isFleeing().
				movingAmoeba = a;
				sender.rollDice(true);
			} else
			{
				sender.noEscape(a);
			}
		} else
		{
			// With neither gene no answer is sent for this attack.
			L.error("cannot defend!");
		}
	}

	protected boolean isEndGame(boolean isCellDivision)
	{
		// True as soon as any player's predicted score reaches the goal. The comparison with
		// getGoalDistance() below only logs differences.
		int target = getGoalScore();
		boolean result = false;
		int max = 0;
		for (int i = 0; i < MAX_MITSPIELERINNEN; i++)
		{
			Player p = getPlayer(i);
			int ps = predictScore(p, isCellDivision);
			if (ps >= target)
			{
				result = true;
			}
			if (ps > max)
				max = ps;
		}
		if (result != (getGoalDistance() < 10))
		{
			L.info("Different endGame="+result+" @ goalDistance="+getGoalDistance() + " max=" + max);
		}
		return result;
	}

	/** Predicts next round score of player p.
	 */
	protected int predictScore(Player p, boolean isCellDivision)
	{
		// Amoebas expected next round: alive minus dying, plus the births affordable with points
		// plus 10, capped by the free amoeba slots.
		int estimatedAmoebas = p.countAmoebasAlive() - p.countDyingAmoebas();

		// In cell-division mode births are counted only for ourselves and for players moving
		// before us.
		if (!isCellDivision || ziehtVorMir(p) || p == getPlayer())
		{
			int price = p.hasGene(TEILUNGSRATE)?KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE:KOSTEN_AMOEBE_SETZEN;
			// Example: 8 points at a price of 6 give 18 / 6 = 3 births, unless fewer free slots
			// remain.
			estimatedAmoebas += Math.min((p.getBPs() + 10) / price, ANZAHL_AMOEBEN - p.countAmoebasAlive());
		}

		L.debug(
			" ps: "+p+" sc="+p.getScore()
			+" am="+p.countAmoebasAlive()
			+" dy="+p.countDyingAmoebas()
			+" bp="+p.getBPs()
			+" " + ziehtVorMir(p) +
			" esti="+estimatedAmoebas + " genes=" + p.countGeneScores()
		);
		
		return p.getScore() + INIAIBase.scoreAmoebas(estimatedAmoebas) + INIAIBase.scoreGenes(p.countGeneScores());
	}

	/** Computes the approximate number of rounds to game end.
	 * Takes two terms into account. A goal distance based estimate and
	 * a round number based estimate.
	 */
	protected double predictRounds()
	{
		// Blends a goal-distance estimate with a round estimate that fades to 0 after round 8.3.
		// Example: distance 18 in round 4 gives tip1 ≈ 2.14 and tip2 = 4.3, so (4.29 + 18.49) /
		// 6.3 ≈ 3.62. Once tip2 is 0, the result equals tip1.
		double tip1 = Math.pow(getGoalDistance()/9.0, 1.1);
		double tip2 = 8.3 - getRound();
		if (tip2 < 0)
			tip2 = 0;
		return (2 * tip1 + tip2*tip2) / (2 + tip2);
	}
}
