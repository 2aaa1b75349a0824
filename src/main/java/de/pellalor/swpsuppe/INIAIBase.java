/*
 * Keeps a client-side mirror of a running game and answers the server through a Sender. Server
 * callbacks build the board of Field objects, the Player seats and two card piles: envCards,
 * drained as environment cards are announced, and geneCards, filled with per-gene counts and
 * updated as genes are bought and returned. Call order matters. setMaxPlayerCount and
 * setAmoebaCount must come before players are added and before setValid, and setBoardDimensions
 * must come before any setValid. setDrift must precede setOzon, and setOzon must precede
 * handleMoveAmoeba. setDice passes our own dice to finishMove, which decides the move. Around this
 * sit board geometry helpers, card statistics, score tables and methods that forward to our own
 * Player.
 */
package de.pellalor.swpsuppe;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import swpsuppe.client.DefaultUI;

/**
 * This class extends the DefaultUI-Implementation (keeping all the server based actions
 * in there) and all the game related code is now in here. This extended DefaultUI
 * introduced some more reusable methods like moveAmoeba which one can use in first
 * attempts to easen AI development.
 */
public abstract class INIAIBase extends DefaultUI implements  PlayerReader, INIAI, Const
{
    private static Logger L = Logger.getLogger(INIAIBase.class);

	/**
     * Playerboard
     */
    private Player players[] = new Player[MAX_MITSPIELERINNEN];

    /** Is the game running? */
    private boolean running;

    /** Set once the first round has been announced. */
    private boolean initialized = false;

    /** own playerID */
    private int playerID;

    /**
     * number of players in the game
     */
    private int playerCount;

    protected int timeout;

    /**
     * number of amoebas per player
     */
    protected int amoebaCount;

    protected int foodCount;

    /**
     * length of the path
     */
    protected int pathLength;

    /**
     * length of the goal path
     */
    protected int goalLength;

    /**
     * Names from addSpectator, in arrival order, duplicates kept.
     */
    private List spectators = new LinkedList();

    /**
     * Filled with every environment card by initialize; setOzon plays one per announcement, so
     * remaining() yields only undrawn cards for the drift and ozone statistics.
     */
    protected CardPile envCards = new CardPile();

    /**
     * Counts come from setGeneCount; placeGene plays a copy and removeGene returns one, and
     * countPlayed feeds countAttackers and countDefenders.
     */
    protected CardPile geneCards = new CardPile();

    /**
     * Stays -1 until the first setRound.
     */
    int round = -1;

    /**
     * direction the next environment card is going in
     */
    protected int drift;

    /**
     * last played environment card
     */
    protected EnvCard currentEnv;

    /**
     * Board representation
     */
    protected Field board[][];

    /**
     * Ready for sending messages
     */
    protected Sender sender;

    /**
     * Valid fields in the order setValid created them; as long as each cell is reported once, a
     * field's number equals its position here.
     */
    private List fields;

    /**
     * Next field number to hand out, equal to the size of fields.
     */
    private int fieldCount;

    public INIAIBase(Sender sender)
    {
		super(null);
		// Every outgoing message, chat or move, goes through this sender.
		this.sender = sender;
	}

    public void start()
    {
        // Only logs an error and returns.
        L.error("Defunc API start() called.");
    }

    protected void logLine(String msg)
    {
        // Used as a visible section heading in the log, for example for new games, rounds and the
        // game end.
        L.info("============== " + msg + " ================");
    }

    @Override
    public  void setGameName(String name)
    {
	    logLine("NEW GAME: "+name);
	    super.setGameName(name);
    }


    @Override
    public  void setTimeout(int timeout)
    {
	this.timeout = timeout;
    }


    @Override
    public  void setPlayerCount(int count)
    {
	this.playerCount = count;
    }


    @Override
    public  void setMaxPlayerCount(int max)
    {
	// Replaces the seat array, dropping any players already stored; its length is
	// getMaxPlayerCount, which setValid passes to every new FieldImpl, so this must come before
	// the board is filled.
	this.players = new Player[max];
    }


    @Override
    public  void setAmoebaCount(int count)
    {
	this.amoebaCount = count;
    }


    @Override
    public  void setFoodCount(int count)
    {
	this.foodCount = count;
    }


    @Override
    public  void setBoardDimensions(int maxX, int maxY)
    {
	// Every cell stays null until setValid reports it, and getField returns that null for
	// unreported cells; resetting the list and counter restarts field numbering on a new board.
	this.board = new Field[maxX][maxY];
	this.fields = new LinkedList();
	this.fieldCount=0;
    }


    @Override
    public  void setValid(int x, int y, boolean valid)
    {
	Field f;
	if(!valid)
	{
	    // All invalid cells share the single NOWHERE instance, the same object getField returns
	    // for coordinates off the board.
	    f=FieldImpl.NOWHERE;
	}
	else
	{
	    // Numbers come from the running counter, so if cells are reported valid, invalid, valid,
	    // the two valid ones get 0 and 1.
	    f = new FieldImpl(fieldCount++, x, y, getMaxPlayerCount());
	    fields.add(f);
	    this.board[x][y]=f;
	}
	L.debug("setValid("+x+","+y+","+valid+") -> "+f);

	// For an invalid cell this is the only store; for a valid one it repeats the store above.
	board[x][y] = f;
    }


    @Override
    public  void setPathLength(int length)
    {
	this.pathLength = length;
    }


    @Override
    public  void setGoalLength(int length)
    {
	this.goalLength = length;
    }


    @Override
    public  void setRunning(boolean running)
    {
	// The closing info block is logged only on the change from running to stopped.
	if (this.running && !running)
	{
	    infoBlock("ENDE");
	}
	this.running = running;
	if (running)
	{
	    // initialized is set only by setRound, so initialize runs on each start signal that
	    // arrives before the first round is announced.
	    if (!initialized)
	    {
		initialize();
	    }
	    // Fills every empty seat with a placeholder player, so lookups by colour on empty seats
	    // don't return null.
	    for (int i = 0; i < players.length; i++)
	    {
		if (players[i] == null)
		{
		    players[i] = new Player(i, "Dummy Player", amoebaCount);
		}
	    }

	    L.info("playerID: " + playerID);
	}
    }


    @Override
    public  boolean isAsserting()
    {
	// True once setRound has been called at least once.
	return initialized;
    }


    @Override
    public  boolean isRunning()
    {
	return this.running;
    }


    @Override
    public  void addPlayer(int player, String name)
    {

	// Seats are registered only before the first round; later calls are ignored and send no
	// greeting. player indexes the array directly, so it must be below getMaxPlayerCount.
	if (!initialized)
	{
	    Player p = new Player(player, name, amoebaCount);
	    players[player] = p;
	    sender.nachricht(player, "Hi " + name);
	}
    }


    @Override
    public  void removePlayer(int player)
    {
	// While a game runs the seat is kept, so amoeba and score lookups on it still find a Player.
	if (!running)
	{
	    players[player] = null;
	}
    }


    @Override
    public  void setPlayerName(int player, String name)
    {
	// Builds a fresh Player instead of renaming, so any state on the previous object for this seat
	// is discarded.
	if (!initialized)
	{
	    Player p = new Player(player, name, amoebaCount);
	    players[player] = p;
	    sender.nachricht(player, "Hi " + name);
	}
    }


    @Override
    public  void setOwnColor(int color)
    {
	// Our colour doubles as our seat index; getPlayer(), getNo and getColor all go through
	// playerID.
	this.playerID = color;
    }


    @Override
    public  void addSpectator(String name)
    {
	spectators.add(name);
	sender.nachricht("Sieh an, der " + name);
    }


    @Override
    public  void zugBereit()
    {
	sender.bereit();
    }


    @Override
    public int getRound()
    {
	return round;
    }


    @Override
    public  void setRound(int round)
    {
	// Setting initialized here closes player registration and stops setRunning from calling
	// initialize again.
	initialized = true;
	this.round = round;
	infoBlock("setRound(" + round + ")");
    }


    public void infoBlock(String what)
    {
        logLine(what);
        // Logs each of the first getPlayerCount seats, then the card statistics below.
        for(int i=0; i < this.getPlayerCount(); i++)
        {
            Player p = this.getPlayer(i);
            L.info(p+" "+p.getScore());
        }
        int []c = getRemainingDrifts();
        // Index 0 of the drift counts is skipped; directions are read from index 1 up.
        for(int i=1; i < c.length; i++)
        {
            L.info("Remain direction "+ EnvCard.directionStr(i)+": "+c[i]);
        }
        L.info("Remaining ozone="+getRemainingOzone());
        L.info("Expected Defect=" + getExpectedDefect(getEmpfindlichkeit()));
        Iterator it =geneCards.remaining();
        while(it.hasNext())
        {
            GeneCard gc =(GeneCard) it.next();
            L.info("Gene "+gc+ " remains of "+gc.getMultiplicity());
        }
        // The board dump is requested from the sender only when debug logging is on.
        if(L.isDebugEnabled())
            sender.spielfeld();
    }

    private void initialize()
    {
	// Karten
	this.envCards.addAll(EnvCard.getAll());
	// The count for each gene is asked for here; the answers arrive through setGeneCount, which
	// fills geneCards.
	for (Iterator it = GeneCard.getAll().iterator(); it.hasNext();)
	{
	    GeneCard gc = (GeneCard) it.next();
	    sender.genAnzahl(gc.getNo());
	}
    }


    @Override
    public  void setDrift(int direction)
    {
	// setOzon pairs this direction with the ozone value to identify the card, so it must be called
	// first for each environment card.
	this.drift = direction;
    }


    @Override
    public  void setOzon(int ozon)
    {
	// The card is found by its (drift, ozone) pair and taken out of the pile, so the
	// remaining-card statistics no longer count it. currentEnv is then the drift source for
	// handleMoveAmoeba and getDriftField.
	this.currentEnv = EnvCard.getCard(drift, ozon);
	this.envCards.play(currentEnv);
    }


    @Override
    public  void setDice(int color, int die1, int die2)
    {
	// Only our own dice lead to a move. With GEN_BEWEGUNG2 no dice are passed on, with
	// GEN_BEWEGUNG1 both are, and otherwise only the first die is passed on.
	if (color == getColor())
	{
	    L.debug("setDice: " + color + " " + die1 + " " + die2);
	    if (hasGene(GEN_BEWEGUNG2))
	    {
		finishMove();
	    }
	    else if (hasGene(GEN_BEWEGUNG1))
	    {
		sender.nachricht("Warum denn nun gerade " + die1 + " " + die2 + ".");
		finishMove(die1, die2);
	    }
	    else
	    {
		sender.nachricht("Eine " + die1 + " wollte ich doch nicht.");
		finishMove(die1);
	    }
	}
	else
	{
	    // getPlayer falls back to NOPLAYER when color is outside the seat range.
	    sender.nachricht(getPlayer(color).getName() + " hat immer so ein Glueck!");
	}
    }

    public void handleDice()
    {
	L.error("Defunc API handleDice() called.");
    }

    @Override
    public  void setPoints(int player, int points)
    {
	// Indexes the seat array directly, so player must be an existing seat holding a Player; the
	// same holds for the two methods below.
	players[player].setScore(points);
    }


    @Override
    public  void setBioPoints(int player, int points)
    {
	players[player].setBPs(points);
    }


    @Override
    public  void changeBioPoints(int player, int difference)
    {
	players[player].addBPs(difference);
    }


    @Override
    public  void placeAmoeba(int player, int number, int x, int y)
    {
        L.debug("placeAmoeba(" +player+"," +number+"," +x+"," +y+")" );
        // The coordinates index board directly here, unlike placeFood which goes through the
        // range-checked getField.
        Amoeba a = getAmoeba(player, number);
	Field f = board[x][y];
        L.info("placeAmoeba(" +x+"," +y+") -> "+a+" @ "+f);
        a.setField(f);
    }


    @Override
    public  void removeAmoeba(int player, int number)
    {
	Amoeba a = getAmoeba(player, number);
	a.die();
    }


    @Override
    public  void moveAmoeba(int player, int number, int direction, boolean fleeing, int[] foods)
    {
        // Standing still returns before any lookup, so the food on the field is not touched.
        if(direction==BEWEGUNG_STEHEN) return;
        Amoeba a = getAmoeba(player, number);
	Field f1 = a.getField();
        // An amoeba that is not on a valid field is logged and left where it is.
        if (!f1.isValid())
        {
            L.fatal("Illegal move " + a + " " + EnvCard.directionStr(direction) + "!");
            return;
        }

	// Carried food is taken from the start field before stepping and dropped on the target
	// afterwards.
	if (foods != null)
	{
	    f1.eatFood(foods);
	}
	Field f2 = getNeighbour(f1, direction);
	if (!f2.isValid())
	{
	    L.fatal("Illegal move " + a + " " + EnvCard.directionStr(direction) + "!");
	    return;
	}
	a.setField(f2);

	if (foods != null)
	{
	    f2.dropFood(foods);
	}
    }


    @Override
    public  void setAmoebaDamage(int player, int number, int damage)
    {
	Amoeba a = getAmoeba(player, number);
	a.setDamage(damage);
    }


    @Override
    public  void incAmoebaDamage(int player, int number)
    {
	Amoeba a = getAmoeba(player, number);
	a.incDamage();
    }


    @Override
    public  void placeFood(int player, int amount, int x, int y)
    {
        L.debug("placeFood "+player+" "+amount+" "+x+":"+y+")" );
        // getField returns NOWHERE for coordinates off the board, so food for such coordinates is
        // added to that shared instance.
        Field f = getField(x, y);
        L.debug("placeFood1(" +f+")" );
	f.addFood(player, amount);
        L.debug("placeFood2(" +f+")" );
    }


    @Override
    public  void eatFood(int player, int number, int[] amounts)
    {
	Amoeba a = getAmoeba(player, number);
        Field f = a.getField();
        L.debug("eatFood1("+a+" "+Sender.foodStr(amounts)+")");
	f.eatFood(amounts);
        L.debug("eatFood2("+a+")");
    }


    @Override
    public  void setGeneCount(int genNo, int count)
    {
	GeneCard c = GeneCard.getGene(genNo);
        c.setMultiplicity(count);
        L.info("  #"+count +" of " + c.toLongString());
	geneCards.addCard(c, count);
    }


    @Override
    public  void placeGene(int player, int number)
    {
	GeneCard c = GeneCard.getGene(number);
        // play returns false when no copy is left; the buyer's genes then stay unchanged and only
        // an error is logged.
        if (geneCards.play(c))
        {
            getPlayer(player).buyGene(c);
        }
        else
        {
            L.error("Gene bought but not left any more "+c);
        }
    }


    @Override
    public  void removeGene(int player, int number)
    {
	GeneCard c = GeneCard.getGene(number);
        // Because of short-circuit evaluation, the player's gene is not removed when the pile
        // refuses the return.
        if (!geneCards.retour(c) || !getPlayer(player).removeGene(c))
        {
            L.error("Gene returned but not played before "+c );
        }
    }


    @Override
    public  void handleChoosePosition(boolean[] positions)
    {
	// choose the last position that is not taken
	int i = positions.length-1;
	while(positions[i]) i--;
	// i ends at the highest index whose entry is false; for {false, true, true} it steps 2, 1 and
	// stops at 0. If every entry is true, the scan reaches index -1 and throws
	// ArrayIndexOutOfBoundsException before anything is sent.
	sender.choosePosition(i);
    }


    @Override
    public  void handleError(int error, String msg)
    {
	// The error code is clamped into the message table: a negative code maps to entry 0, and a
	// code past the end maps to the last entry.
	L.warn("Error(" + error + "," + msg + ")=" + Const.ERRMSGS[Math.min(Const.ERRMSGS.length - 1, Math.max(error, 0))]);
    }


    @Override
    public  void handleMoveAmoeba(int amoeba)
    {
	Amoeba a = getAmoeba(amoeba);
	// Follows the current environment card's drift, or stays on the amoeba's own field when that
	// neighbour is not a valid field. currentEnv must already be set by setOzon.
	Field driftField = getNeighbour(a.getField(), currentEnv.getDrift());
	if (!driftField.isValid()) driftField = a.getField();

	L.warn("handleMove: " + a + " " + currentEnv + " " + driftField);
	sender.moveAmoeba(a, driftField);
    }


    @Override
    public  void handleDefense(int amoeba,  int againstColor, int againstAmoeba)
    {
	Amoeba a = getAmoeba(amoeba);
	// The opponent is looked up only for the log line; the answer is always to decline defence.
	Amoeba a2 = getAmoeba(againstColor, againstAmoeba);

	L.warn("handleDefense: " + a + " against " + a2);

	sender.noDefense(a);
    }


    protected void assertFail(String msg)
    {
	L.error("Assert FAIL: "+msg);
    }

    protected void assertOK(String msg)
    {
	L.info("Assert OK: "+msg);
    }

    public  void assertBoardDimensions(int maxX, int maxY)
    {
	// Reads board[0], so the board needs at least one column.
	if (maxX != board.length || maxY != board[0].length)
	{
            assertFail("boardDimensions: Server(" + maxX + "," + maxY + "), " + " Client(" + board.length + "," + board[0].length + ")");
	}
	else
	    assertOK("boardDimensions");
    }


    public  void assertValid(int x, int y, boolean valid)
    {
	Field f = getField(x, y);
	if (f.isValid() && !valid)
	{
	    assertFail("board[" + x + "][" + y + "] is valid, should be invalid!");
	}
	else if (!f.isValid() && valid)
	{
	    assertFail("board[" + x + "][" + y + "] is invalid, should be valid!");
	}
	else
	    assertOK("isValid" +" ["+x+"]["+y+"] "+f);
    }


    public  void assertAmoeba(int x, int y, int player, int no)
    {
	Player p = getPlayer(player);
	Amoeba a = p.getAmoeba(no);
	Field f = getField(x, y);
	// Checks that the field lists this exact Amoeba object from our player model.
	if (!f.containsAmoeba(a))
	{
	    assertFail(f+" does not contain "+a);
	}
	else
	    assertOK(a +" on "+f);
    }


    public  void assertFood(int x, int y, int colour, int count)
    {
	Field f = getField(x, y);
	int cnt = f.getFood(colour);
	if (cnt != count)
	{
	    assertFail(f +" should contain " + count + " food of colour " + colour + ", contains " + cnt);
	}
	else
	    assertOK("food (" + colour + ") count on "+f);
    }

    /**
     * Get neighbour.
     */
    public Field getNeighbour(Field f1, int bewegungsDirection)
    {
	// Each negative direction code moves opposite to its positive code. NORD is y+1, SUED is y-1,
	// WEST is x-1 and OST is x+1; from (3,4), -BEWEGUNG_SUED gives (3,5), the same as NORD.
	int x = f1.getX();
	int y = f1.getY();
	switch (bewegungsDirection)
	{
	case -BEWEGUNG_STEHEN:
	case BEWEGUNG_STEHEN:
	    // Do nothing.
	    break;
	case -BEWEGUNG_SUED:
	case BEWEGUNG_NORD:
	    // Gleiches x, y+1
	    y++;
	    break;
	case -BEWEGUNG_OST:
	case BEWEGUNG_WEST:
	    // x-1, gleiches y
	    x--;
	    break;
	case -BEWEGUNG_NORD:
	case BEWEGUNG_SUED:
	    // Gleiches x, y-1
	    y--;
	    break;
	case -BEWEGUNG_WEST:
	case BEWEGUNG_OST:
	    // x+1, gleiches y
	    x++;
	    break;
	default:
	    // An unknown code yields (-1,-1), which getField maps to NOWHERE, so callers see an
	    // invalid field rather than an exception.
	    y=-1;
	    x=-1;
	}
	L.debug("getNeighbour("+f1+","+EnvCard.directionStr(bewegungsDirection)+") -> "+x+","+y);
	return getField(x, y);
    }


    /**
     *  Liefert das Feld auf das eine Amoebe als naechstes landet.
     */
    protected Field getDriftField(Amoeba a)
    {
	// Needs currentEnv, so setOzon must have been called.
	return getMoveField(a, currentEnv.getDrift());
    }

    /**
     *  Liefert das Feld auf das eine Amoebe als naechstes landet.
     */
    protected Field getDriftField(Field f)
    {
	return getMoveField(f, currentEnv.getDrift());
    }

    /**
     *  Liefert das Feld auf das eine Amoebe in der gegebenen Richtung landet.
     */
    protected Field getMoveField(Amoeba a, int drift)
    {
	return getMoveField(a.getField(), drift);
    }

    /**
     *  Liefert das Feld auf das eine Amoebe in der gegebenen Richtung landet.
     */
    protected Field getMoveField(Field f, int drift)
    {
	Field driftField = getNeighbour(f, drift);
	// A move off the board or onto an invalid cell leaves the amoeba on its current field.
	if (!driftField.isValid()) return f;
	return driftField;

    }

    public Set getNeighbourSet(Field d)
    {
	Set res = new HashSet();
	// Tries direction codes 1 through 4 and keeps only valid results, so NOWHERE never appears and
	// each field appears at most once.
	for (int i = 1; i < 5; i++)
	{
	    Field f = getNeighbour(d, i);
	    if (f.isValid())
	    {
		res.add(f);
	    }
	}
	return res;
    }

    public List getNeighbours(Field d)
    {
	// The list follows HashSet iteration order, which is not fixed.
	return new LinkedList(getNeighbourSet(d));
    }


    public int getNumberOfPlayersWithGene(int gen)
    {
	int result = 0;
	GeneCard c = GeneCard.getGene(gen);
	// Counts only the first getPlayerCount seats.
	for (int i = 0; i < getPlayerCount(); i++)
	{
	    if (getPlayer(i).hasGene(c))
		result++;
	}
	return result;
    }

    public boolean isNextToOwnAmoeba(Field field)
    {
	for (Iterator it = getNeighbourSet(field).iterator(); it.hasNext();)
	{
	    Field f = (Field) it.next();
	    // Only the neighbours are checked; the field itself is not.
	    if (f.countAmoebasOfPlayer(this.getPlayer()) > 0)
	    {
		return true;
	    }
	}
	return false;
    }

    public boolean isNextTo(Field field, Set fields)
    {
	for (Iterator it2 = getNeighbourSet(field).iterator(); it2.hasNext();)
	{
	    Field f2 = (Field) it2.next();
	    if (fields.contains(f2))
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * Find the highest score of all players in the game.
     */
    public int getLeaderScore()
    {
	// Starting at -1 means the result is -1 when there are no players.
	int max=-1;
	for(int i=0; i < getPlayerCount(); i++)
	{
	    if(getPlayer(i).getScore()>max)
	    {
		max=getPlayer(i).getScore();
	    }
	}
	return max;
    }

    /**
     * Distance of the leader's score from the goal score.
     */
    public int getGoalDistance()
    {
	// With pathLength 40 and goalLength 10 the goal score is 30; a leader on 24 is 6 away, and the
	// result goes negative once the leader passes 30.
	return getGoalScore() - getLeaderScore();
    }

    /**
     * Score at which the goal path begins.
     */
    public int getGoalScore()
    {
	return pathLength-goalLength;
    }

    public Amoeba getAmoeba(int player, int number)
    {
	return getPlayer(player).getAmoeba(number);
    }

    /**
     * Is our score higher than the score of p?
     */
    public boolean ziehtVorMir(Player p)
    {
	return (p.getScore() < getScore());
    }

    public int getPlayerCount()
    {
	return playerCount;
    }

    public Player getPlayer(int i)
    {
	// An index inside the range can still give null for an empty seat before setRunning fills it
	// with a placeholder.
	if(i >= 0 && i < players.length)
	    return players[i];

	L.warn("Illegal player number "+i);
	return Player.NOPLAYER;
    }

    public int getRank(Player p)
    {
	return getRank(p.getScore());
    }

    public int getRank(int score)
    {
	// Rank is 1 plus the number of seats with a strictly higher score, so ties share a rank: with
	// scores 10, 7, 7 the 7s rank 2. Every seat is counted, placeholders included.
	int rank=1;
	for(int i=0; i < players.length; i++)
	{
	    if(getPlayer(i).getScore()>score)
		rank++;
	}
	return rank;
    }

    public int countAllAmoebasAlive()
    {
	int count = 0;
	// Sums over every seat, placeholders included, not only the first getPlayerCount.
	for (int i = 0; i < players.length; i++)
	    count+=getPlayer(i).countAmoebasAlive();

	return count;
    }

    public Field getField(int x, int y)
    {
	// Within bounds the cell may still be null if setValid never reported it.
	if (x >= 0 && x < board.length && y >= 0 && y < board[x].length)
	{
	    return board[x][y];
	}
        L.debug("Illegal field " +x+"," +y);
	return FieldImpl.NOWHERE;

    }

    public Player getPlayer()
    {
	return getPlayer(playerID);
    }

    public int getMaxPlayerCount()
    {
	return players.length;
    }

    public static int invDir(int dir)
    {
	// Inverts only the four compass codes; any other code, STEHEN included, gives STEHEN.
	if (dir == BEWEGUNG_SUED)
	    return BEWEGUNG_NORD;
	if (dir == BEWEGUNG_NORD)
	    return BEWEGUNG_SUED;
	if (dir == BEWEGUNG_WEST)
	    return BEWEGUNG_OST;
	if (dir == BEWEGUNG_OST)
	    return BEWEGUNG_WEST;
	return BEWEGUNG_STEHEN;
    }


   /**
     * Direction of field to as seen from field from.
     * Returns -1 for diagonal offsets, 5 for the same field and 0 if not adjacent.
     */
    public static int getDirection(Field from, Field to)
    {
        // From (2,2), (2,3) gives NORD, (1,2) gives WEST, and (2,5) gives 0.
        int dx = to.getX() - from.getX();
        int dy = to.getY() - from.getY();
        if (dx != 0 && dy != 0)
            return -1;

        if (dx == 0 && dy == 0)
            return BEWEGUNG_STEHEN;
        if (dy == 1)
            return BEWEGUNG_NORD;
        if (dy == -1)
            return BEWEGUNG_SUED;
        if (dx == -1)
            return BEWEGUNG_WEST;
        if (dx == 1)
            return BEWEGUNG_OST;
        return 0;
    }

    /**
     * Get count of remaining environment cards for each drift direction.
     *
     * @return int array indexed by direction
     */
    protected int[] getRemainingDrifts()
    {
	// Indexed by drift code, so every card's drift must be below 6.
	int[]c= new int[6];
        Iterator it = envCards.remaining();
        while(it.hasNext())
        {
            EnvCard e =(EnvCard)it.next();
            c[e.getDrift()]++;
        }
        return c;
    }

    /**
     * Get probabilities of the drift directions of the following environment cards.
     */
    protected double[] getWeightedRemainingDrifts()
    {
	double[]c= new double[6];
        double sum = 0;
        Iterator it = envCards.remaining();
        while(it.hasNext())
        {
            EnvCard e =(EnvCard)it.next();
            // Each remaining card adds one to its direction and to the total; with 2 of 8 cards
            // drifting north, that slot becomes 0.25. With no cards left, every slot is NaN.
            c[e.getDrift()]+=1;
            sum +=1;
        }
        for(int i=0; i < c.length; i++)
        {
            c[i]/=sum;
        }
        return c;
    }

    /**
     * Get the average ozone value of the remaining environment cards.
     */
    protected double getRemainingOzone()
    {
        int count = 0;
        double sum = 0;
        Iterator it = envCards.remaining();
        while(it.hasNext())
        {
            EnvCard e = (EnvCard)it.next();
            count++;
            sum += e.getOzone();
        }
        // With no cards left this is 0.0/0, which is NaN in double arithmetic.
        sum /= count;
        L.debug("remainingOzone="+sum);
        return sum;
    }

    /**
     * What is the further exposure for a given susceptibility
     * (mps)?
     * @param mps global susceptibility
     * @return average exposure per remaining card for this susceptibility
     */
    protected double getExpectedDefect(int mps)
    {
        int count = 0;
        double sum = 0;
        Iterator it = envCards.remaining();
        while(it.hasNext())
        {
            EnvCard e = (EnvCard)it.next();
            count++;
            int oz = e.getOzone();
            // Each card below the susceptibility adds the shortfall, and the rest add 0, averaged
            // over all remaining cards. For mps 5 and ozone values 3, 6, 4 the result is (2+0+1)/3
            // = 1.0; an empty pile gives NaN.
            if(oz < mps)
            {
                sum += mps-oz;
            }
        }
        sum /= count;
        L.info("expectedDefect="+sum);
        return sum;
    }

    protected int countAttackers()
    {
        // Played copies of both attack genes, minus one when we hold either; holding both still
        // subtracts one. With 2 and 1 copies played and one of them ours, the result is 2.
        int attackers = geneCards.countPlayed(GeneCard.getGene(GEN_UEBERLEBENSKAMPF))
                        +geneCards.countPlayed(GeneCard.getGene(GEN_AGGRESSION));
        if(hasGene(GEN_UEBERLEBENSKAMPF) || hasGene(GEN_AGGRESSION)) attackers--;
        return attackers;

    }

    protected int countDefenders()
    {
        // Same scheme for the three defence genes: a single copy is subtracted when we hold any of
        // them.
        int defenders = (geneCards.countPlayed(GeneCard.getGene(GEN_FLUCHT))
                        + geneCards.countPlayed(GeneCard.getGene(GEN_VERTEIDIGUNG))
                        + geneCards.countPlayed(GeneCard.getGene(GEN_PANZERUNG)));
        if(hasGene(GEN_FLUCHT) || hasGene(GEN_VERTEIDIGUNG) || hasGene(GEN_PANZERUNG)) defenders--;
        return defenders;
    }

    public static final int scoreGenes(int genes)
    {
        // Table: below 3 gives 0, 3 to 5 give 1 to 3, and 6 or more gives 4.
        if(genes< 3)
            return 0;
        else if(genes >= 6)
            return 4;
        else
            return genes - 2;
    }

    public static final int scoreAmoebas(int amoebas)
    {
        // Table: below 3 gives 0, 3 gives 1, 4 gives 2, 5 gives 4, 6 gives 5, and 7 or more gives
        // 6; the step from 4 to 5 amoebas is worth two points.
        if(amoebas < 3)
            return 0;
        else if(amoebas<5)
            return amoebas-2;
        else if(amoebas>=7)
            return 6;
        else
            return amoebas-1;
    }

    protected Iterator getFieldIterator()
    {
	return fields.iterator();
    }
    protected int getFieldCount()
    {
	return fieldCount;
    }
    protected int getFieldNo(Field f)
    {
	// The cast requires f to be a FieldImpl, so any other Field implementation throws
	// ClassCastException.
	return ((FieldImpl)f).getNo();
    }

    /////////////////////////////////////////////////////////////
    // Forwarding methods to own player
    /////////////////////////////////////////////////////////////


    public int getNo()
    {
        // Both getNo and getColor return our seat index from setOwnColor.
        return playerID;
    }

    public int getColor()
    {
        return playerID;
    }


    public String getName()
    {
	// These forwarders all go through getPlayer(), which returns NOPLAYER when playerID is outside
	// the seat range.
	return getPlayer().getName();
    }



    public int getBPs()
    {
	return getPlayer().getBPs();
    }



    public int getScore()
    {
	return getPlayer().getScore();
    }




    public boolean hasGene(GeneCard card)
    {
	return getPlayer().hasGene(card);
    }



    public boolean hasGene(int no)
    {
	return hasGene(GeneCard.getGene(no));
    }




    public int getEmpfindlichkeit()
    {
	return getPlayer().getEmpfindlichkeit();
    }



    public int countGeneScores()
    {
	return getPlayer().countGeneScores();
    }



    public Set getGenes()
    {
	return getPlayer().getGenes();
    }



    public Amoeba getAmoeba(int i)
    {
	return getPlayer().getAmoeba(i);
    }



    public int countAmoebasAlive()
    {
	return getPlayer().countAmoebasAlive();
    }



    public int countDyingAmoebas()
    {
	return getPlayer().countDyingAmoebas();
    }



    public int countAmoebasWithLife(int life)
    {
	return getPlayer().countAmoebasWithLife(life);
    }

    public boolean isAmoebaAlive(int i)
    {
	return getPlayer().isAmoebaAlive(i);
    }


    public int countFood(Field field)
    {
	return getPlayer().countFood(field);
    }


    public int countLightFood(Field field)
    {
	return getPlayer().countLightFood(field);
    }


    public int countSingleFood(Field field)
    {
	return getPlayer().countSingleFood(field);
    }


    public int[] getFood(Field field)
    {
	return getPlayer().getFood(field);
    }


    public int[] getLightFood(Field field, boolean friendly)
    {
	return getPlayer().getLightFood(field, friendly);

    }


    public int[] getSingleFood(Field field, boolean friendly)
    {
	return getPlayer().getSingleFood(field, friendly);
    }



    public boolean canParasite(Field field)
    {
	return getPlayer().canParasite(field);
    }


    public boolean canFeed(Field field)
    {
	return getPlayer().canFeed(field);
    }


   public int countOtherAmoebas(Field field)
    {
	return getPlayer().countOtherAmoebas(field);
    }

   public double spread()
    {
	return getPlayer().spread();
    }

   public int countBewegungen()
    {
	return getPlayer().countBewegungen();
    }

   public boolean eatsAmoebas()
    {
	return getPlayer().eatsAmoebas();
    }


   public boolean hasDefense()
   {
       return getPlayer().hasDefense();
   }


}
