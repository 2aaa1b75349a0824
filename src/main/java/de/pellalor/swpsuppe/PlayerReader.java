/*
 * Query view of a player, implemented by Player, covering identity, bio points, score, genes,
 * amoebas and food choices. None of Player's setters or its buy and remove gene methods appear
 * here.
 */
package de.pellalor.swpsuppe;

import java.util.Set;

public interface PlayerReader {
	public int getNo();

	public int getColor();

	public String getName();

	public int getBPs();

	public int getScore();

	public boolean hasGene(GeneCard card);

	public boolean hasGene(int nr);

	public int getEmpfindlichkeit();

	public int countGeneScores();

	public Set getGenes();

	public Amoeba getAmoeba(int i);
	public int countAmoebasAlive();

	public int countDyingAmoebas();

	public int countAmoebasWithLife(int life);

	public boolean isAmoebaAlive(int i);

	public int countFood(Field f);

	public int countLightFood(Field f);

	public int countSingleFood(Field f);

	/**
	 * The returned arrays have one slot per player index, with 1 marking each foe whose food is
	 * eaten. Player returns an all-zero array when no choice fits.
	 */
	public int[] getFood(Field f);

	public int[] getLightFood(Field f, boolean friendly);

	public int[] getSingleFood(Field f, boolean friendly);
	/**
	 * @return true when there exists another player with bps
	 */
	public boolean canParasite(Field f);

	/**
	 * @return true iff food != none.
	 */
	public boolean canFeed(Field f);

	public int countOtherAmoebas(Field f);

	/**
	 * Player returns the average distance between pairs of living amoebas.
	 */
	public double spread();
	
	public int countBewegungen();

	public boolean eatsAmoebas();

	public boolean hasDefense();

}
