/*
 * Holds one player's state: number (also used as color), name, bio points, score, a set of gene
 * cards and a fixed array of amoebas made in the constructor. The food methods read a Field's
 * per-player food counts while skipping the player's own index. They build arrays with 1 marking
 * each foe whose food is chosen. canFeed chooses between countSingleFood, countFood and
 * countLightFood according to the parasitism and Genuegsamkeit genes.
 */
package de.pellalor.swpsuppe;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class Player implements PlayerReader, Const {
	private static final Logger L = Logger.getLogger(Player.class);
	public static final GeneCard LEBENSERWARTUNG = GeneCard.getGene(GEN_LEBENSERWARTUNG);
	public static final GeneCard PARASITISMUS = GeneCard.getGene(GEN_PARASITISMUS);
	public static final GeneCard GENUEGSAMKEIT = GeneCard.getGene(GEN_GENUEGSAMKEIT);
	public static final GeneCard AGGRESSION = GeneCard.getGene(GEN_AGGRESSION);
	public static final GeneCard UEBERLEBENSKAMPF = GeneCard.getGene(GEN_UEBERLEBENSKAMPF);

	public static final int FIRSTAMOEBA = 0;

	/**
	 * Number -1 matches no food index, so the food methods treat every entry of NOPLAYER as
	 * foreign; it has no amoebas.
	 */
	public static final Player NOPLAYER =
		new Player(
			-1,
			"nowhere man",
			0
		);
	
	protected String name;
	protected int no;
	protected int bp = 0;
	protected int score;

	/**
	 * As a set, genes keeps a card bought twice only once.
	 */
	protected Set genes = new HashSet();
	protected Amoeba[] amoebas;

	public Player(int no, String name, int amoebaCount) {
		this.no = no;
		this.name = name;
		this.bp = ANZAHL_GRUND_BIOPUNKTE;
		amoebas = new Amoeba[amoebaCount];
		for ( int i = 0; i < amoebas.length; i++) {
			// Amoeba numbers start at FIRSTAMOEBA, and getAmoeba and isAmoebaAlive subtract it
			// again.
			amoebas[i] = new Amoeba(this, i + FIRSTAMOEBA);
		}
	}

	public int getNo() {
		return no;
	}

	public int getColor() {
		return no;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getBPs() {
		return bp;
	}

	public void setBPs(int bp) {
		this.bp = bp;
	}

	public void addBPs(int bp) {
		this.bp += bp;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void buyGene(GeneCard card) {
		genes.add(card);
	}

	public boolean removeGene(GeneCard card) {
		return genes.remove(card);
	}

	public boolean hasGene(GeneCard card) {
		return genes.contains(card);
	}

	public boolean hasGene(int nr) {
		return hasGene(GeneCard.getGene(nr));
	}

	public int getEmpfindlichkeit() {
		Iterator it = genes.iterator();
		int empf = 0;
		while (it.hasNext()) {
			GeneCard gc = (GeneCard) it.next();
			empf += gc.getSensitivity();
			L.debug(" -- " + gc);
		}
		L.info(" -empf=" + empf);
		return empf;
	}

	public int countGeneScores() {
		Iterator it = genes.iterator();
		int ct = 0;
		while (it.hasNext()) {
			GeneCard gc = (GeneCard) it.next();
			ct += gc.getScores();
			L.debug(" -- " + gc);
		}
		L.debug(" -ct=" + ct);
		return ct;
	}

	public Set getGenes() {
		return new HashSet(genes);
	}

	public Amoeba getAmoeba(int i) {
		int i1 = i - FIRSTAMOEBA;
		if (i1 < 0 || i1 >= amoebas.length) {
			L.debug("Accessing non ex amoeba " + i + "!");
			// An out-of-range number gets the shared NOAMOEBA instead of an exception.
			return Amoeba.NOAMOEBA;
		}
		return amoebas[i1];
	}

	public int countAmoebasAlive() {
		int count = 0;
		for (int i = 0; i < amoebas.length; i++) {
			if (amoebas[i].isAlive()) {
				count++;
			}
		}
		return count;
	}
	public int countDyingAmoebas() {
		return countAmoebasWithLife(0);
	}
	public int countAmoebasWithLife(int life) {
		int count = 0;
		for (int i = 0; i < amoebas.length; i++) {
			Amoeba a = amoebas[i];
			if (a.isAlive() && a.getLife() == life) {
				count++;
			}
		}
		return count;
	}

	public boolean isAmoebaAlive(int c) {
		int i = c - FIRSTAMOEBA;
		if (i < 0 || i >= amoebas.length) {
			return false;
		}

		// Unlike countAmoebasAlive, this tests whether the amoeba's field is valid, not isAlive().
		return amoebas[i].getField().isValid();
	}

	public int getLife() {
		return ( hasGene(LEBENSERWARTUNG) ? 3 : 2);
	}

	public int countFood(Field field) {
		// Takes the smallest food count among the other players, or MAX_VALUE if there is none.
		int result = Integer.MAX_VALUE;
		for (int i = 0; i < field.getMaxPlayerCount(); i++) {
			if (i != getNo()) {
				result = Math.min(result, field.getFood(i));
			}
		}
		return result;
	}

	protected int[] getSortedFood(Field field) {
		// The other players' counts come out sorted ascending. The debug line reads three entries,
		// so at least four player slots are needed.
		int[] counts = new int[field.getMaxPlayerCount() - 1];
		// Asume getMaxPlayerCount() == 4
		int j = 0;
		for (int i = 0; i < field.getMaxPlayerCount(); i++) {
			if (i != getNo()) {
				counts[j++] = field.getFood(i);
			}
		}
		Arrays.sort(counts);
		L.debug(
			"Sorted food: c0="
				+ counts[0]
				+ " c1="
				+ counts[1]
				+ " c2="
				+ counts[2]);
		return counts;
	}

	public int countLightFood(Field field) {
		int[] counts = getSortedFood(field);
		// Other players' food 1,2,5 gives min(1+2, 5) = 3.
		return Math.min(counts[0] + counts[1], counts[2]);
	}

	public int countSingleFood(Field field) {
		// Sums the food of all other players.
		return field.getTotalFood() - field.getFood(getColor());
	}

	/**
	 * @see de.pellalor.swpsuppe.PlayerReader#canParasite(de.pellalor.swpsuppe.Field)
	 */
	public boolean canParasite(Field f) {
		if (!hasGene(PARASITISMUS)) {
			return false;
		}
		// True once any amoeba here belongs to another player who still has bio points.
		Iterator it = f.getAmoebaIterator();
		while (it.hasNext()) {
			Amoeba a = (Amoeba) it.next();
			Player p = a.getPlayer();
			if (p != this && p.getBPs() > 0) {
				return true;
			}
		}
		return false;
	}

	public int[] getFood(Field field) {
		// Marks every index except the player's own.
		int[] food = field.newEmptyFood();
		int count = 0;
		for (int i = 0; i < food.length; i++) {
			if (i != getNo()) {
				food[i] = 1;
				count++;
			}
		}
		if (count != food.length - 1) {
			L.error("Could not set food!!!");
			return field.newEmptyFood();
		}
		return food;
	}

	public int[] getLightFood(Field field, boolean friendly) {
		L.debug("Set light food @" + field + " " + friendly);
		int[] food = field.newEmptyFood();
		int[] idx = getSortedFood(field);
		int base = 0;
		// If the smallest foreign count is 0, that foe is skipped and friendly is ignored. Sorted
		// 0,2,4 picks the foes with 2 and 4, and friendly with 1,2,4 picks 1 and 4.
		if (idx[0] == 0) {
			base = 1;
			friendly = false;
		}
		int second = (friendly ? idx.length - 1 : base + 1);
		int i1 = 1;
		// Pick one foe with the base count, then another foe with the second count.
		for (int i = 0; i < field.getMaxPlayerCount(); i++) {
			int iFood = field.getFood(i);
			if (i != getNo() && iFood == idx[base]) {
				food[i] = 1;
				i1 = i;
				break;
			}
		}
		for (int i = 0; i < field.getMaxPlayerCount(); i++) {
			int iFood = field.getFood(i);
			// i != i1 keeps the foe chosen first out, so with 2,2,4 both foes with 2 are marked.
			if (i != getNo() && i != i1 && iFood == idx[second]) {
				food[i] = 1;
				return food;
			}
		}
		L.error("Could not set light food!!!");
		return field.newEmptyFood();
	}

	public int[] getSingleFood(Field field, boolean friendly) {
		L.debug("Set single food @" + field + " " + friendly);
		int[] food = field.newEmptyFood();
		int[] idx = getSortedFood(field);
		int iplus = 0;
		// iplus ends at the smallest nonzero count; friendly then switches to the largest.
		while( idx[iplus]==0 ) {
			iplus++;
		}

		if ( friendly ) {
			iplus = idx.length-1;
		}
		int i1 = 1;
		for (int i = 0; i < food.length; i++) {
			int iFood = field.getFood(i);
			if (i != getNo() && iFood == idx[iplus]) {
				food[i] = 1;
				return food;
			}
		}
		L.error("Could not set single food!!!");
		return field.newEmptyFood();

	}

	/**
	 * @see de.pellalor.swpsuppe.PlayerReader#canFeed(de.pellalor.swpsuppe.Field)
	 */
	public boolean canFeed(Field field) {
		boolean parasit = canParasite(field);
		// Parasitism with Genuegsamkeit needs food from at least one other player, neither gene
		// needs food from all, and exactly one needs the light combination.
		if (parasit && hasGene(GENUEGSAMKEIT)) {
			return countSingleFood(field) > 0;
		}
		if ((!parasit) && (!hasGene(GENUEGSAMKEIT))) {
			return countFood(field) > 0;
		}
		return countLightFood(field) > 0;
	}

	/**
	 * @see de.pellalor.swpsuppe.PlayerReader#countOtherAmoebas(de.pellalor.swpsuppe.Field)
	 */
	public int countOtherAmoebas(Field field) {
		// Counts the amoebas on the field that belong to other players.
		return field.countAmoebas() - field.countAmoebasOfPlayer(this);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "{P" + getNo() + ":" + getName() + "$" + getBPs() + "}";
	}

	/**
	 * @see de.pellalor.swpsuppe.PlayerReader#spread()
	 */
	public double spread() {
		int count = 0;
		double sum = 0;
		// Averages the distance over all pairs of living amoebas: two at (0,0) and (3,4) give 5.
		// With fewer than two alive, the result is 0.
		for (int i = FIRSTAMOEBA + 1; i < amoebas.length; i++) {
			if (amoebas[i].isAlive()) {
				for (int j = FIRSTAMOEBA; j < i; j++) {
					if (amoebas[j].isAlive()) {
						double dx = amoebas[i].getX() - amoebas[j].getX();
						double dy = amoebas[i].getY() - amoebas[j].getY();
						sum += Math.sqrt(dx * dx + dy * dy);
						count++;
					}
				}
			}
		}
		if (count == 0) {
			return 0;
		} else {
			sum /= count;
			L.info(
				this
					+ ", spread="
					+ sum
					+ " count="
					+ count);
			return sum;
		}
	}

	/* (non-Javadoc)
	 * @see de.pellalor.swpsuppe.PlayerReader#countBewegungen()
	 */
	public int countBewegungen() {
		int count = 0;
		if (hasGene(GEN_BEWEGUNG1)) count++;
		// GEN_BEWEGUNG2 counts twice, so all four genes give 5.
		if (hasGene(GEN_BEWEGUNG2)) count += 2;
		if (hasGene(GEN_GESCHWINDIGKEIT)) count++;
		if (hasGene(GEN_STROMLINIENFORM)) count++;
		return count;
	}

	/**
	 * @see de.pellalor.swpsuppe.PlayerReader#eatsAmoebas()
	 */
	public boolean eatsAmoebas() {
		// Either Ueberlebenskampf or Aggression counts.
		return hasGene(UEBERLEBENSKAMPF) || hasGene(AGGRESSION);
	}

	/**
	 * @see de.pellalor.swpsuppe.PlayerReader#hasDefense()
	 */
	public boolean hasDefense() {
		// defensive genes
		return hasGene(GEN_VERTEIDIGUNG) || hasGene(GEN_FLUCHT) || hasGene(GEN_PANZERUNG);
	}
}
