/*
 * Makes the decisions of a computer player in a board game about evolving amoebas, and reports
 * each one through the inherited sender. It covers buying genes, placing amoebas, covering gene
 * defects, eating, moving and defending. Gene buying and defect handling each fill one set of gene
 * cards greedily in a fixed priority order and send that set once. Placement ranks fields with
 * evalBirthFields, which scores each field by evalField and then by evalBirthField.
 * handleMoveAmoeba stores its amoeba in movingAmoeba and either drifts or asks for a roll, so it
 * must run before any finishMove variant.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.util.Sorter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class INIAI0 extends INIAIBase implements Const {
    private static final Logger L = Logger.getLogger( INIAI0.class );

    /**
     * Food score by food count, rising less with each step; getFoodScore clamps the index, so 3
     * foods give 25 and 10 foods give 30.
     */
    private static final double[] FOODSCORE = {
        0, 11, 20, 25, 28, 29, 30
    };

    /**
     * Set by handleMoveAmoeba and read by every finishMove variant; it stays null until the first
     * move.
     */
    protected Amoeba movingAmoeba;


    //=======================================
    //  Kaufen
    //=======================================

    public INIAI0( Sender sender ) {
        super(sender);
    }

    /**
     * Each buyGene call returns the bios left over, so genes earlier in this sequence use up the
     * budget before later ones get a chance.
     */
    public void handleBuyGenes() {
        Set order = new HashSet();
        int bios = getBPs();
        int attackers = getAttackers();

        L.debug( "buyGene: bios=" + bios 
                            + ", attackers=" + attackers 
                            + ", goalDistance=" + getGoalDistance()
               );

        for ( Iterator it = getGenes().iterator(); it.hasNext(); ) {
            GeneCard gc = (GeneCard)it.next();
            L.info( "  have: " + gc );
        } 

        GeneCard flucht = GeneCard.getGene(GEN_FLUCHT);
        GeneCard verteidigung = GeneCard.getGene(GEN_VERTEIDIGUNG);

        // Armour is bought only when more than one opposing attack gene is in play, we already
        // hold flight or defence, and the end game has not begun.
        if (    attackers > 1
             && ( hasGene( flucht ) || hasGene( verteidigung ) )
             && !isEndGame()
             ) {
            bios = buyGene( GEN_PANZERUNG, 0, bios, order );
        }

        if ( !isEndGame() ) {
            bios = buyGene( GEN_TEILUNGSRATE, 0, bios, order );
        }

        if ( hasGene( GEN_BEWEGUNG1 ) ) {
            bios = buyGene( GEN_BEWEGUNG2, 0, bios, order );
        }

        if ( isEndGame() ) {
            bios = buyGene( GEN_INTELLIGENZ, 2, bios, order );
        }


        if ( attackers > 1 && !isEndGame() ) {
            bios = buyGene( verteidigung, 0, bios, order );

            // soonHaveGene also looks in this round's order, so flight is bought only when defence
            // was neither owned nor just ordered.
            if ( !soonHaveGene( verteidigung, order ) ) {
                bios = buyGene( flucht, 0, bios, order );
            }
        }

        bios = buyGene( GEN_GENUEGSAMKEIT, 0, bios, order );

        if ( getEmpfindlichkeit() > 11 && !isEndGame() ) {
            bios = buyGene( GEN_STRAHLENSCHUTZ, 1, bios, order );
        }

        if ( countDyingAmoebas() > 1 ) {
            bios = buyGene( GEN_LEBENSERWARTUNG, 0, bios, order );
        }

        bios = buyGene( GEN_PARASITISMUS, 0, bios, order );

        if ( getEmpfindlichkeit() > 8 && !isEndGame() ) {
            bios = buyGene( GEN_STRAHLENSCHUTZ, 2, bios, order );
        }

        bios = buyGene( GEN_LEBENSERWARTUNG, 0, bios, order );

        if ( !hasGene( GEN_BEWEGUNG2 ) ) {
            // Keep two bios in reserve when buying the first movement gene.
            bios = buyGene( GEN_BEWEGUNG1, 2, bios, order );
        } else if ( hasGene( GEN_BEWEGUNG1 ) ) {
            bios = buyGene( GEN_BEWEGUNG2, 2, bios, order );
        }

        // round is inherited; buy spores only after round 1 and with fewer than four amoebas
        // alive.
        if ( countAmoebasAlive() < 4 && round > 1 ) {
            bios = buyGene( GEN_SPOREN, 0, bios, order );
        }

        if ( attackers > 0 ) {
            bios = buyGene( verteidigung, 0, bios, order );

            if ( !soonHaveGene( verteidigung, order ) ) {
                bios = buyGene( flucht, 0, bios, order );
            }
        }

        bios = buyGene( GEN_TENTAKEL, 2, bios, order );

        if ( !isEndGame() ) {
            // Outside the end game only half of what is left goes to the catch-all loop below;
            // integer division turns 9 bios into 4.
            bios /= 2;
        }

        // Buy any other gene we could enjoy.
        for ( int i = 0; i < 16; i++ ) {
            // Flight and defence are left out here because they are bought only when attackers are
            // counted above.
            if ( i == GEN_FLUCHT || i == GEN_VERTEIDIGUNG ) {
                continue;
            }
            // Each remaining gene number from 0 to 15 is tried while keeping one bio in reserve.
            bios = buyGene( i, 1, bios, order );
        }

        // The order is sent once, even when it is empty.
        sender.geneKaufen( order );

    }


    /** buys a gene, if we have enought bios after usage of 
     *  keep more than 'keep'
     */
    protected int buyGene( int gene, int keep, int bios, Set order ) {
        GeneCard gc = GeneCard.getGene(gene);
        return buyGene(gc,keep,bios,order);
    }


    /** buys a gene, if we have enought bios after usage of 
     *  keep more than 'keep'
     */
    protected int buyGene( GeneCard gc, int keep, int bios, Set order ) {
        // A gene is skipped when it is owned or already ordered, or when its higher version from
        // getHighGene is owned.
        if ( soonHaveGene( gc, order ) ) {
            return bios;
        } else if ( hasGene( gc.getHighGene() ) ) {
            //  Something better is better. Right? :-)
            return bios;
        }
        int price = gc.getPrice();

        // keep works as a reserve: with price 3 and keep 2, at least 5 bios are needed and 3 are
        // returned to the caller. A copy of the card must also still be left in the supply.
        if ( bios >= price + keep && geneCards.countRemaining( gc ) > 0 ) {
            order.add( gc );
            L.debug( "kaufe " + gc + " " + bios + " " + price );
            return bios - price;
        }

        return bios;
    }
     

	/**
	 * Counts a gene as owned if we hold it or it is already in this round's order.
	 */
	protected boolean soonHaveGene(GeneCard gc, Set order) {
        return hasGene(gc)||order.contains(gc);
	}


    //========================================
    //  Birthing
    //========================================

    /**
     * A microorganism have to be placed on the field.
     * if the round==-1 it must be possible to place the
     * Amoeba, if the round was over.
     * It is only possible to place a amoeba on a field without
     * any own microorganism. A spore can birthed everywhere,
     * and all other microorganisms have to be place next to a
     * existing microorganism.
     */
    public void handlePlaceAmoeba() {
        // Fields are tried in the order the sorter from evalBirthFields yields them; nextAmoeba
        // walks forward through the amoeba indices, which the branch below and the loop after it
        // both use.
        Iterator it = evalBirthFields().iterator();
        int nextAmoeba = 0;

        // Round -1 is the initial placement: exactly one amoeba goes on the first field that has
        // no amoeba of any player.
        if ( round == -1 ) {
            /*
             * Birth. place one amoeba. 
             */
            for ( ; it.hasNext(); ) {
                Field f = (Field) it.next();
                if ( f.countAmoebas() != 0 ) {
                    continue;
                }
                // Advance to the first amoeba index that is not alive, which is the free amoeba to
                // place.
                for ( ; nextAmoeba < amoebaCount; nextAmoeba++ ) {
                    if ( !isAmoebaAlive( nextAmoeba ) ) {
                        break;
                    }
                }
                int nr = nextAmoeba++;
                Amoeba a = getAmoeba(nr);
                L.debug( "placeAmoeba: " + a + " -> " + f );
                sender.amoebeSetzen( a, f );
                return;
            }

            // Thrown only when every field already holds an amoeba.
            throw new RuntimeException("Es war keine Position mehr frei");
        }

        int bios = getBPs();
        if ( !isEndGame() ) {
            // Outside the end game, 3 BPs are kept back from placement.
            bios -= 3;
        }
        // The division-rate gene changes the price of placing an amoeba.
        int price = hasGene(GEN_TEILUNGSRATE) ? KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE : KOSTEN_AMOEBE_SETZEN;

        int left = ANZAHL_AMOEBEN - countAmoebasAlive();
        // The checks are exclusive and the first match wins. With 5 free amoebas in round 4
        // outside the end game, the third rule caps placement at 2.
        if ( left == 1 && !isEndGame() ) {
            // Don´t place it. Wait until 
            // there are more BPs available.
            left = 0;
        } else if ( round < 3 ) {
            // Don´t place more than one new microorganism
            left = 1;
        } else if ( left > 2 && !isEndGame() ) {
            // Don´t place more than two
            left = 2;
        }

        L.debug( "Biopoints: " + bios + " left=" + left ); 

        // Stops when the fields run out, the budget falls below one placement, or the quota is
        // used up.
        while ( it.hasNext() && bios >= price && left > 0 ) {
    
            // With spores an amoeba may go anywhere; without them the field must touch one of our
            // own amoebas.
            boolean haveSporen = hasGene( GEN_SPOREN );

            Field f = (Field) it.next();

            // No field with our own amoeba.
            if ( f.countAmoebasOfPlayer(getPlayer()) != 0 ) {
                continue;
            }

            if ( !haveSporen && !isNextToOwnAmoeba( f ) ) {
                continue;
            }

            // Select free amoeba 
            for ( ; nextAmoeba < amoebaCount; nextAmoeba++ ) {
                if ( !isAmoebaAlive( nextAmoeba ) ) {
                    break;
                }
            }
            Amoeba a = getAmoeba(nextAmoeba++);

            // Do it
            L.debug( "placeAmoeba: " + a + " -> " + f );
            sender.amoebeSetzen( a, f );

            left--;
            bios -= price;
        }

        // The end signal is sent whether or not anything was placed.
        sender.amoebeSetzenEnde();
    }


    /**
     * Runs two passes over all fields: the first stores evalField per field, the second combines
     * each field with its neighbours through evalBirthField and adds the result and the field to
     * the sorter.
     */
    protected Sorter evalBirthFields() {
        int i;
        Iterator it;

        // fieldValues is filled by iteration position but evalBirthField looks it up by getFieldNo, so
        // both must number the fields the same way.
        double[] fieldValues = new double[getFieldCount()];
        it = getFieldIterator();
        i = 0;
        while (it.hasNext()) {
            Field f = (Field)it.next();
            fieldValues[i++]=evalField(f);
        }

        double[] birthValues = new double[getFieldCount()];
        it = getFieldIterator();
        i = 0;
        Sorter sorter = new Sorter();
        while (it.hasNext()) {
            Field f = (Field)it.next();
            birthValues[i] = evalBirthField(f, fieldValues);
            sorter.addEntry(birthValues[i], f);
            i++;
        }

        for ( it = sorter.entryIterator(); it.hasNext(); ) {
            L.info( "  birthField: " + it.next() );
        }

        return sorter;
    }

    /**
     * Negative counts map to the first entry and counts past the table to the last.
     */
    protected double getFoodScore(int count) {
        if ( count < 0 ) {
            return FOODSCORE[0];
        } else if ( count >= FOODSCORE.length ) {
            return FOODSCORE[FOODSCORE.length-1];
        } else {
            return FOODSCORE[count];
        }
    }


    /**
     * Starts at 20 and adds the food score. Dying amoebas count as two foods and a possible
     * parasite as one: 2 food, 1 dying and a parasite give 5, hence 29, plus the parasite bonus of
     * 7, so 56 before penalties.
     */
    protected double evalField(Field field) {
        double res = 20;

        int foods = 
                countFood(field) 
                + ( field.countDyingAmoebas() * 2 ) 
                + (canParasite(field)?1:0);

        res += getFoodScore( foods );

        // Not to many:
        res -= 5 * field.countAmoebasOfPlayer( getPlayer() );

        if (canParasite(field)) {
            res += 7;
        }

        // Penalties: 5 per own amoeba here, 2 per other amoeba here, and 4 per own amoeba on each
        // neighbouring field.
        res -= 2 * countOtherAmoebas(field);

        for (Iterator it = getNeighbours(field).iterator(); it.hasNext(); ){
            Field da = (Field) it.next();
            res -= 4 * da.countAmoebasOfPlayer( getPlayer() );
        }

        // Each opponent on the field costs 10 with aggression or else 6 with survival fight, plus
        // 2 with parasitism or else 1.
        for ( Iterator it = field.getPlayers().iterator();
              it.hasNext();
        ) {
            Player p = (Player) it.next();
            if ( p == getPlayer() ) continue;
            if ( p.hasGene(GEN_AGGRESSION) ) {
                res -= 10;
            } else if ( p.hasGene(GEN_UEBERLEBENSKAMPF) ) {
                res -= 6;
            }

            if ( p.hasGene( GEN_PARASITISMUS ) ) {
                res -= 2;
            } else {
                res -= 1;
            }
        }

        return res;
    }
    

    /**
     * The neighbour in the drift direction adds its full value and every other neighbour adds a
     * fifth. With its own value 30, drift neighbour 20 and two other neighbours at 10, the result
     * is 30 + 20 + 2 + 2 = 54 before opponent penalties.
     */
    protected double evalBirthField(Field field, double[] val) {
        double res = 0;

        int no1 = getFieldNo(field);
        for (Iterator it = getNeighbours(field).iterator(); it.hasNext(); ){
            Field da = (Field) it.next();
            int no = getFieldNo(da);
            if ( da == getNeighbour(field,drift) ) {
                res += val[no];
            } else {
                // neutrale Nachbarn!
                res += val[no] / 5.0;
            }
        }

        for ( Iterator it = field.getPlayers().iterator();
              it.hasNext();
        ) {
            Player p = (Player) it.next();
            if ( p == getPlayer() ) continue;
            // Only the strongest matching gene counts per opponent: aggression costs 30, otherwise
            // survival fight 20, otherwise parasitism 5.
            if ( p.hasGene(GEN_AGGRESSION) ) {
                res -= 30;
            } else if ( p.hasGene(GEN_UEBERLEBENSKAMPF) ) {
                res -= 20;
            } else if ( p.hasGene( GEN_PARASITISMUS ) ) {
                res -= 5;
            }
        }

        return val[no1] + res;
    }

    
    //============================================
    //  GenDefect
    //============================================

    public void handleGenDefects() {
        int todo = getEmpfindlichkeit() - currentEnv.getOzone();
        int bios = getBPs();
        L.debug( "GENDEFEKT: empf=" + getEmpfindlichkeit() 
                            + " " + " ozone=" + currentEnv.getOzone()
                            + " todo=" + todo
                            + ", bios=" + bios
               );

        Set returns = new HashSet();

        // Radiation shield, intelligence and spores are the first genes given back, in that order.
        todo = returnGene(GEN_STRAHLENSCHUTZ,todo,bios,returns);

        todo = returnGene(GEN_INTELLIGENZ,todo,bios,returns);

        todo = returnGene(GEN_SPOREN,todo,bios,returns);

        // Next come gene numbers 0 to 15, skipping flight, defence and parasitism; the last loop
        // then allows every gene, including those three.
        for ( int i = 0; todo > bios && i < 16; i++ ) {
            // Von Flucht und Verteidigung lassen wir jetzt die Finger:
            switch ( i ) {
            case GEN_FLUCHT:
            case GEN_VERTEIDIGUNG:
            case GEN_PARASITISMUS:
                continue;
            }
            todo = returnGene(i,todo,bios,returns);
        }

        for ( int i = 0; todo > bios && i < ANZAHL_GENE; i++ ) {
            todo = returnGene(i,todo,bios,returns);
        }

        // The set is sent even when it is empty.
        sender.defektAusgleichen(returns);
    }

    protected int returnGene( int genNo, int todo, int bios, Set returns ) {
        GeneCard gc = GeneCard.getGene(genNo);
        if ( hasGene(gc) && todo > bios && !returns.contains(gc) ) {
            todo -= gc.getPaySensitivity();
            returns.add(gc);
            L.debug("Verkaufe GEN " + gc );
        }
        return todo;
    }


    //=============================================
    //     Eat
    //=============================================

    public void handleEatWithAmoeba(int amoeba) {
        Amoeba a = getAmoeba(amoeba);
        L.debug( "handleEatWithAmoeba " + a );
        Field field = a.getField();
        int[] food;
        int lightFood = countLightFood(field);

        // First choice: parasitize and take single food, if frugality is owned, single food exists
        // and there is either no light food or we are under attack.
        if (    canParasite(field) && hasGene(GEN_GENUEGSAMKEIT) 
             && (lightFood == 0 || getAttackers()>0)
             && countSingleFood(field) > 0
        ) {
            // take the points. 
            sender.parasitismus( a, getParasitedPlayer(field) );
            food = getSingleFood(field,true);
        } else if (    canParasite(field) 
                    && lightFood > 0
        ) {
            sender.parasitismus( a, getParasitedPlayer(field) );
            // light food is cheap!
            food = getLightFood(field,true);
        } else if ( 
                   hasGene(GEN_GENUEGSAMKEIT)  
                && ( countFood(field) == 0 || getAttackers() > 0 ) 
                && lightFood > 0
        ) {
            // light food is cheap!
            food = getLightFood(field,true);
        } else if ( countFood(field) > 0 ) {
            // Fourth choice is regular food; if there is none, an empty food array is eaten.
            food = getFood(field);
        } else {
            food = field.newEmptyFood();
        }
        sender.eat( amoeba, food );
    }


    /*
       Waehle geschwaechten Gegner mit hohem Score
    */
    protected Player getParasitedPlayer(Field field) {
        // bestScore starts at -999 so the first opponent with BPs usually wins; ties keep the first
        // player found, and null is returned when no opponent on the field has BPs.
        Player bestPlayer=null;
        // Base is the opponent's score, plus 4 for survival fight, 6 for aggression and 2 for
        // division rate, minus 2 if they trail us, plus 3 below 3 BPs. Score 10 with aggression
        // and 2 BPs gives 19.
        int bestScore=-999;
        for ( Iterator it2 = field.getAmoebaIterator(); it2.hasNext();) {
            Amoeba a2 = (Amoeba) it2.next();
            Player p2 = a2.getPlayer();
            if (    p2 != getPlayer()
                 && p2.getBPs() > 0
            ) {
                // JUST SOME VALUE!
                int score = p2.getScore();
                if (p2.hasGene(GEN_UEBERLEBENSKAMPF)) {
                    score += 4;
                }

                if (p2.hasGene(GEN_AGGRESSION)) {
                    score += 6;
                }

                if (p2.hasGene(GEN_TEILUNGSRATE)) {
                    score += 2;
                }

                if (p2.getScore() < getScore()) {
                    score -= 2;
                }
 
                if (p2.getBPs() < 3) {
                    score += 3;
                }

                if (score > bestScore) {
                    bestScore = score;
                    bestPlayer = p2;
                }
            }
        }
        L.debug( "parasite " + bestScore + " score against " + bestPlayer );
        return bestPlayer;
    }


    //=============================================
    //     Move
    //=============================================

    public void handleMoveAmoeba(int amoeba) {
        // Stored for the later finishMove call that completes this move.
        movingAmoeba = getAmoeba(amoeba);
        Field driftField = getDriftField(movingAmoeba);
        L.debug( "handleMove: " + movingAmoeba + " " + currentEnv + " " + driftField );

        // Because && binds tighter than ||, the middle test is (life 1 and more than 6 BPs) or no
        // streamline gene. A roll is considered only if the drift field cannot feed and
        // countDyingAmoebas is above zero.
        if (    !canFeed(driftField) 
             && (movingAmoeba.getLife()==1 && getBPs() > 6||!hasGene(GEN_STROMLINIENFORM)) 
             && countDyingAmoebas()>0
        ) {
            // Drifting does not feed: count the feeding fields nearby
            List near = getNeighbours(movingAmoeba.getField());
            int feeds = 0;
            if (canFeed(movingAmoeba.getField())) {
                // A feeding current field adds 5 minus its neighbour count, so a field with 3
                // neighbours adds 2; each feeding neighbour then adds 1.
                feeds += 5 - near.size();
            }
            for (Iterator it=near.iterator();it.hasNext();) {
                Field f = (Field) it.next();
                if (canFeed(f)) {
                    feeds++;
                }
            }
            // Roll when movement 2 is held and feeds is at least 1, when movement 1 is held and
            // feeds is at least 2, when feeds is at least 4, or whenever streamline is held;
            // otherwise drift.
            if (    ( hasGene( GEN_BEWEGUNG2 ) && feeds > 0 )
                 || ( hasGene( GEN_BEWEGUNG1 ) && feeds > 1 )
                 || ( feeds > 3 )
                 || hasGene( GEN_STROMLINIENFORM )
            ) {
                L.debug( "  -> feeds=" + feeds + " go!" );
                sender.rollDice(false);
                return;
            }            
        }
        sender.moveAmoeba( movingAmoeba, driftField );
    }
   
    public void finishMove() {
        // Starting from Integer.MIN_VALUE makes the first direction win unless a later one scores
        // strictly higher, so ties keep the lower direction. Directions 1 to 5 are tried.
        int max = Integer.MIN_VALUE;
        Field target = null;

        for (int i=1;i<6;i++) {
            Field f = getMoveField(movingAmoeba,i);
            int score = scoreMove(movingAmoeba,f);
            L.debug("  move2 score " + f + ": " + score );
            if (score > max) {
                target = f;
                max = score;
            }
        }
        sender.moveAmoeba(movingAmoeba,target);        
    }


    public void finishMove(int die1,int die2) {
        // A free-movement result on either die hands the whole choice to finishMove().
        if ( die1 == BEWEGUNG_FREI || die2 == BEWEGUNG_FREI ) {
            finishMove();
            return;
        }
        Field f1 = getMoveField(movingAmoeba,die1);
        int score1 = scoreMove(movingAmoeba,f1);
        Field f2 = getMoveField(movingAmoeba,die2);
        int score2 = scoreMove(movingAmoeba,f2);
        L.debug( "  rolling " + die1 + " " + die2 );
        L.debug( "  move1 score " + f1 + ": " + score1 );
        L.debug( "  move1 score " + f2 + ": " + score2 );

        // On equal scores the second die's field is taken.
        if ( score1 > score2 ) {
            sender.moveAmoeba( movingAmoeba, f1 );
        } else {
            sender.moveAmoeba( movingAmoeba, f2 );
        }
    }


    public void finishMove(int die) {
        if ( die == BEWEGUNG_FREI ) {
            finishMove();
            return;
        }
        // With a single non-free die there is no choice; the amoeba goes where the die points.
        Field f = getMoveField(movingAmoeba,die);   
        L.debug( "  move_ die = " + die + " -> " + f );
        sender.moveAmoeba(movingAmoeba,f);        
    }


    /**
     * Feeding adds 100, parasitism 50, and each other amoeba subtracts 11. A feeding field holding
     * one amoeba of an aggressive opponent scores 100 - 11 - 10 = 79.
     */
    protected int scoreMove(Amoeba a, Field field) {
        int res = 0;

        if (canFeed(field)) {
            res += 100;
        }
        if (canParasite(field)) {
            res += 50;
        }

        res -= 11 * countOtherAmoebas(field);
     

        for ( Iterator it = field.getPlayers().iterator();
              it.hasNext();
        ) {
            Player p = (Player) it.next();
            if ( p == getPlayer() ) continue;
            if ( p.hasGene(GEN_AGGRESSION) ) {
                res -= 10;
            } else if ( p.hasGene(GEN_UEBERLEBENSKAMPF) ) {
                res -= 6;
            }

            if ( p.hasGene( GEN_PARASITISMUS ) ) {
                res -= 2;
            }
        }

        L.info( "  scoreMove: " + field + " " + res );
        
        return res;
    }


    //=============================================      
    //     Defense
    //=============================================

    public void handleDefense(int amoeba,int againstColor,int againstAmoeba) {
        Amoeba a = getAmoeba(     amoeba);
        Amoeba a2= getAmoeba(     againstColor,againstAmoeba);
        L.debug( "handleDefense: " + a + " against " + a2 );
        
        // Defends only with the defence gene, when either amoeba is down to 1 life, and when twice
        // our BPs exceed our living amoebas. With 2 BPs and 5 alive, 4 > 5 fails, so there is no
        // defence.
        if (    hasGene( GEN_VERTEIDIGUNG ) 
             && (    ( a.getLife()==1 ) 
                  || ( a2.getLife()==1 ) )
             && 2*getBPs() > getPlayer().countAmoebasAlive()
        ) {
            L.debug( "  defend! " + getBPs() );
            sender.defense(a);
        } else {
            sender.noDefense(a);
        }
    }


    protected boolean isEndGame() {
        // Most buying, placing and defect choices switch on this threshold of goal distance below
        // 9.
        return getGoalDistance() < 9;
    }

    protected int getAttackers() {
        // Don't count our own attack gene
        int attackers =   geneCards.countPlayed( GeneCard.getGene(GEN_UEBERLEBENSKAMPF) )
                        + geneCards.countPlayed( GeneCard.getGene(GEN_AGGRESSION) );
        // Only one card is subtracted even when both attack genes are owned; with 3 played and our
        // own aggression, the result is 2.
        if ( hasGene( GEN_UEBERLEBENSKAMPF ) || hasGene( GEN_AGGRESSION ) ) {
            attackers--;
        }
        return attackers;
    } 
}
