/*
 * Stand-in for the game course's client library swpsuppe.client, which no registry serves:
 * what the server's messages tell a client, and the prompts it has to answer.
 */
package swpsuppe.client;

public interface UI {
	public void setGameName(String name);
	public void setTimeout(int timeout);
	public void setPlayerCount(int count);
	public void setMaxPlayerCount(int max);
	public void setAmoebaCount(int count);
	public void setAmoebaCount(int player, int count);
	public void setFoodCount(int count);
	public void setBoardDimensions(int maxX, int maxY);
	public void setValid(int x, int y, boolean valid);
	public void setPathLength(int length);
	public void setGoalLength(int length);
	public void setRunning(boolean running);

	public void addPlayer(int player, String name);
	public void removePlayer(int player);
	public void setPlayerName(int player, String name);
	public void setOwnColor(int color);
	public void addSpectator(String name);

	public int getRound();
	public void setRound(int round);
	public void setDrift(int direction);
	public void setOzon(int ozon);
	public void setDice(int color, int die1, int die2);
	public void handleDice();
	public void setPoints(int player, int points);
	public void setBioPoints(int player, int points);
	public void changeBioPoints(int player, int difference);

	public void placeAmoeba(int player, int number, int x, int y);
	public void removeAmoeba(int player, int number);
	public void moveAmoeba(int player, int number, int direction, boolean fleeing, int[] foods);
	public void setAmoebaDamage(int player, int number, int damage);
	public void incAmoebaDamage(int player, int number);
	public void placeFood(int player, int amount, int x, int y);
	public void eatFood(int player, int number, int[] amounts);
	public void setGeneCount(int genNo, int count);
	public void placeGene(int player, int number);
	public void removeGene(int player, int number);

	public void assertBoardDimensions(int maxX, int maxY);
	public void assertValid(int x, int y, boolean valid);
	public void assertFood(int x, int y, int colour, int count);
	public void assertAmoeba(int x, int y, int player, int no);

	public void handleChoosePosition(boolean[] positions);
	public void handleError(int error, String msg);
	public void handlePlaceAmoeba();
	public void handleMoveAmoeba(int amoeba);
	public void handleEatWithAmoeba(int amoeba);
	public void handleDefense(int amoeba, int againstColor, int againstAmoeba);
	public void handleGenDefects();
	public void handleBuyGenes();
}
