/*
 * Implements a computer player that answers each game phase by choosing an action and handing it
 * to the sender: gene purchases, amoeba placement, gene returns on defects, eating, movement and
 * defense. Purchases walk a fixed priority chain of buyGene calls that share a running budget and
 * an order set. Placement ranks fields by combining evalField scores through evalBirthField.
 * Movement takes two calls: handleMoveAmoeba stores movingAmoeba and either drifts or asks for a
 * roll, and a finishMove overload later picks the target with scoreMove.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.util.Sorter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class INIAIa extends INIAIBase implements Const
{
    private static final Logger L = Logger.getLogger( INIAIa.class );

    /**
     * Score for a food count, indexed by count and clamped by getFoodScore. Each extra unit gains
     * less: +11, +9, +5, +3, +1, +1.
     */
    private static final double[] FOODSCORE = {
        0.0, 11.0, 20.0, 25.0, 28.0, 29.0, 30.0
    };

    /**
     * Set by handleMoveAmoeba and read by every finishMove overload, so a finishMove call is only
     * valid after handleMoveAmoeba has run for the same amoeba.
     */
    protected Amoeba movingAmoeba;
    
    public INIAIa( Sender sender)
    {
        super( sender);
    }

    public void handleBuyGenes()
    {
        // Holds the cards chosen in this call. soonHaveGene checks it, so a card already ordered
        // is skipped by later buyGene calls and is never counted against the budget twice.
        Set order= new HashSet();
        int bios= getBPs();
        int attackers= getAttackers();
        L.debug( "buyGene: bios="+bios
                 +", attackers="+ attackers
                 +", goalDistance="+getGoalDistance() );
        for( Iterator it= getGenes().iterator(); it.hasNext(); ) {
            GeneCard gc= (GeneCard) it.next();
            L.info( "  have: " + gc );
        }
        
        GeneCard flucht=      GeneCard.getGene(GEN_FLUCHT);
        GeneCard verteidigung=GeneCard.getGene(GEN_VERTEIDIGUNG);

        // Earlier calls in this chain spend the budget first. Each buyGene returns bios unchanged
        // when it skips a card, so the order of the calls below sets the purchase priority.
        if( attackers>1
            && (hasGene( flucht) || hasGene( verteidigung) ) 
            && !isEndGame() )
            bios= buyGene( GEN_PANZERUNG, 0, bios, order);        // nicht in Endgegame schon gar nicht 3mal?

        if( !isEndGame() )
            bios= buyGene( GEN_TEILUNGSRATE, 0, bios, order);   // wenig Grund warum nicht?


        if( hasGene( GEN_BEWEGUNG1))
            bios= buyGene( GEN_BEWEGUNG2, 0, bios, order);

        // A keep of 2 buys only if at least 2 points would remain. For example, with price 5 and
        // bios 6, 6>=7 fails and the card is skipped.
        if( isEndGame())
            bios= buyGene( GEN_INTELLIGENZ, 2, bios, order);

        if( attackers>1 
            && !isEndGame() ) {
            bios= buyGene( verteidigung, 0, bios, order);        // eigl. auch noch in Menge abhaengig
            // GEN_FLUCHT is bought only when GEN_VERTEIDIGUNG is neither owned nor ordered in this
            // call.
            if( !soonHaveGene( verteidigung, order) )
                bios= buyGene( flucht, 0, bios, order);        // eigl. auch noch in Menge abhaengig
        }


        bios= buyGene( GEN_GENUEGSAMKEIT, 0, bios, order);      // Voll gut!!!

        if( getEmpfindlichkeit()>11
            && !isEndGame() )
            bios= buyGene( GEN_STRAHLENSCHUTZ, 1, bios, order);   


        if( countDyingAmoebas()>1 )
            bios= buyGene( GEN_LEBENSERWARTUNG, 0, bios, order);   

        bios= buyGene( GEN_PARASITISMUS, 0, bios, order);   

    
        if( getEmpfindlichkeit()>8
            && !isEndGame() )
            bios= buyGene( GEN_STRAHLENSCHUTZ, 2, bios, order);


        bios= buyGene( GEN_LEBENSERWARTUNG, 0, bios, order);   
        if( !hasGene( GEN_BEWEGUNG2) )
            bios= buyGene( GEN_BEWEGUNG1, 2, bios, order);   
        else
            if( hasGene( GEN_BEWEGUNG1))
                bios= buyGene( GEN_BEWEGUNG2, 2, bios, order); // eventuell reserve

        if( countAmoebasAlive()<4 && round>1 )
            bios= buyGene( GEN_SPOREN, 0, bios, order); 

        if( attackers>0 ) {
            bios= buyGene( verteidigung, 0, bios, order);        // eigl. auch noch in Menge abhaengig
            if( !soonHaveGene( verteidigung, order) )
                bios= buyGene( flucht, 0, bios, order);        // eigl. auch noch in Menge abhaengig
        }

        bios= buyGene( GEN_TENTAKEL, 2, bios, order);


        // Outside the end game, the generic sweep below may spend only half of what is left. For
        // example, 9 remaining points leave 4 for the sweep.
        if( !isEndGame() )
            bios/=2;

        // Now do flexible ordering:
        for( int i=0; i<16; i++) {
            // Fluct and defend is handled else where ...
            if( i!=GEN_FLUCHT && i!=GEN_VERTEIDIGUNG ) {  // Sometimes they are here anyway...
                // Tries gene numbers 0 to 15 with a keep of 1. Cards already owned or ordered are
                // skipped inside buyGene.
                bios= buyGene( i, 1, bios, order);
            }
        }

        // The whole order is sent once, after every decision has been made.
        sender.geneKaufen( order);
    }


    protected int buyGene( int gene, int keep, int bios, Set order)
    {
        GeneCard gc= GeneCard.getGene( gene);
        return buyGene( gc, keep, bios, order);
    }

    
    /**
     * Skips the card if it is owned, already ordered, or if the card returned by getHighGene is
     * owned. Otherwise it buys only when bios covers the price plus keep and the card stock still
     * has a copy left. It returns the reduced budget, which the caller threads into the next call.
     */
    protected int buyGene( GeneCard gc, int keep, int bios, Set order)
    {
        if( soonHaveGene( gc, order)
            || hasGene( gc.getHighGene()) ) 
            return bios;
        int price= gc.getPrice();
        if( bios>=price+keep
            && geneCards.countRemaining( gc)>0 )  {
            order.add( gc);
            L.debug( "kaufe " + gc + " " + bios + " " + price);
            return bios-price;
        }
        return bios;
    }


    protected boolean soonHaveGene( GeneCard gc, Set order)
    {
        return hasGene( gc) 
            || order.contains( gc);
    }

    public void handlePlaceAmoeba()
    {
        Iterator sortedFields= evalBirthFields().iterator();
        int nextAmoeba= 0;

        // With round -1, one amoeba goes to the first empty field in the ranking. The method
        // returns right after that and never sends amoebeSetzenEnde.
        if( round==-1 ) {
            while( sortedFields.hasNext() ) {
                Field field= (Field) sortedFields.next();
                if( field.countAmoebas()==0 ) {  // Erstmal
                    // Moves nextAmoeba to the first index whose amoeba is not alive.
                    while( nextAmoeba<amoebaCount 
                           && isAmoebaAlive( nextAmoeba) )
                        ++nextAmoeba;
                    int nr= nextAmoeba++;
                    Amoeba a = getAmoeba( nr);
                    
                    L.debug( "placeAmoeba: " + a + " -> " + field);
                    sender.amoebeSetzen( a, field);
                    return;
                }
            }
            // Reached only when every ranked field already holds an amoeba.
            throw new RuntimeException( "Es war keine Position mehr frei");
        }
        int bios= getBPs();
        int price= hasGene( GEN_TEILUNGSRATE) ? KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE : KOSTEN_AMOEBE_SETZEN; 
        // Upper bound on how many amoebas may still be placed.
        int left= ANZAHL_AMOEBEN-countAmoebasAlive();  // MAXIMUM
        int want;
        if( !isEndGame() ) {
            // Aims for five living amoebas and replaces those that are dying. For example, with 3
            // alive and 1 dying, want is 5-3+1=3.
            want= 5-countAmoebasAlive()+countDyingAmoebas();
        } else {
            want= 42; // Dafuer einfach neue...
        }
        // In the early rounds, at most one amoeba is placed, whatever the game phase.
        if( round < 3 ) {
            want= 1;
        }

        L.debug( "Biopoints: " + bios + " left=" + left);

        // Stops when the ranked fields run out, the budget drops below the price, the cap is
        // reached or the wanted count is met.
        while( sortedFields.hasNext()
               && bios>=price 
               && left>0
               && want>0 ) {  // So viele Amoeben brauchen wir gar nicht?
            boolean haveSporen= hasGene( GEN_SPOREN);
            Field field= (Field) sortedFields.next();
            // Only fields without an own amoeba are used. Without GEN_SPOREN, a field must also
            // border an own amoeba.
            if( field.countAmoebasOfPlayer( getPlayer())==0 ) {
                if( haveSporen 
                    || isNextToOwnAmoeba( field) ) {
                    // nextAmoeba only moves forward, so each placement takes the next dead amoeba
                    // after the previous one.
                    while( nextAmoeba<amoebaCount 
                           && isAmoebaAlive( nextAmoeba) )
                        ++nextAmoeba;
                    Amoeba a = getAmoeba( nextAmoeba++);
                    
                    L.debug( "placeAmoeba: " + a + " -> " + field);
                    sender.amoebeSetzen( a, field);
                    left--; want--;
                    bios-=price;
                }
            }
        }
        // Sent after the loop even when nothing was placed.
        sender.amoebeSetzenEnde();
    }

    protected Sorter evalBirthFields()
    {
        // First pass: a base value for every field, stored in iteration order. evalBirthField
        // looks these up by getFieldNo, so both must use the same numbering.
        double[] evalValues;
        {
            evalValues= new double[getFieldCount()];
            Iterator it= getFieldIterator();
            int i=0;
            while( it.hasNext() ) {
                Field f= (Field) it.next();
                evalValues[i++]= evalField( f);
            }
        }
        double[] birthValues= new double[getFieldCount()];
        Iterator it= getFieldIterator();
        int i=0;
        // Second pass: each field enters the Sorter with its birth value, and handlePlaceAmoeba
        // walks the fields in the order Sorter yields.
        Sorter sorter= new Sorter();
        while( it.hasNext() ) {
            Field f= (Field) it.next();
            birthValues[i]= evalBirthField( f, evalValues);
            sorter.addEntry( birthValues[i], f);
            i++;
        }
        for( it= sorter.entryIterator(); it.hasNext(); )
            L.info( "  birthField: " + it.next());
        return sorter;
    }

    protected double getFoodScore( int count)
    {
        // A negative count scores 0, and any count of 7 or more scores the last entry, 30.
        if( count<0 ) {
            return FOODSCORE[0];
        }
        if( count>=FOODSCORE.length ) {
            return FOODSCORE[FOODSCORE.length-1];
        }
        return FOODSCORE[count];
    }

    protected double evalField( final Field field)
    {
        double res= 20;
        { // Food effect
            // Dying amoebas count as two food each, and a parasite target adds one. For example, 2
            // food, 1 dying amoeba and a target give 5, which scores 29.
            int foods= countFood( field) 
                + 2*field.countDyingAmoebas()
                + ( canParasite( field) ? 1 : 0);
            res+= getFoodScore( foods);
        }
        // Own amoebas on the field and on neighbouring fields lower the score, by 5 and 4 per
        // amoeba.
        res-= 5*field.countAmoebasOfPlayer( getPlayer());
        if( canParasite( field) ) 
            res+=7;

        res-= 2*countOtherAmoebas( field);
        // Immediate neighbours are deathly ...
        for( Iterator it= getNeighbours( field).iterator(); it.hasNext(); ) {
            Field da= (Field) it.next();
            res-= 4*da.countAmoebasOfPlayer( getPlayer());
        }
        for( Iterator it= field.getPlayers().iterator(); it.hasNext(); ) {
            Player p= (Player) it.next();
            if( p != getPlayer() ) {
                // Each opponent costs 10 with GEN_AGGRESSION, or else 6 with GEN_UEBERLEBENSKAMPF.
                // On top of that it costs 2 with GEN_PARASITISMUS and 1 without, so every opponent
                // lowers the score.
                if( p.hasGene( GEN_AGGRESSION) )
                    res-=10;
                
                else if( p.hasGene( GEN_UEBERLEBENSKAMPF) )
                    res-=6;
                
                if( p.hasGene( GEN_PARASITISMUS) )
                    res-=2;
                else
                    res--;
            }
        }
        return res;
    }


    
    protected double evalBirthField( Field field, double[] val)
    {
        double res= 0;
        int no1= getFieldNo( field);
        // The neighbour in the drift direction counts fully and the others count one fifth. For
        // example, a field value of 30, a drift neighbour of 25 and four neighbours of 20 give
        // 30+25+16=71.
        for( Iterator it= getNeighbours( field).iterator(); it.hasNext(); ) {
            Field da= (Field) it.next();
            int no= getFieldNo( da);
            if( da==getNeighbour( field, drift) ) {
                res+= val[no];
            } else {
                res+= (val[no]/5d);
            }
        }
        for( Iterator it= field.getPlayers().iterator(); it.hasNext(); ) {
            Player p= (Player) it.next();
            if( p != getPlayer() ) {
                // Through continue, an opponent with GEN_AGGRESSION or GEN_UEBERLEBENSKAMPF takes
                // only its largest penalty, and the GEN_PARASITISMUS check is skipped for that
                // player.
                if( p.hasGene( GEN_AGGRESSION) ) {
                    res-= 30;
                    continue;
                }
                if( p.hasGene( GEN_UEBERLEBENSKAMPF) ) {
                    res-=20;
                    continue;
                }
                if( p.hasGene( GEN_PARASITISMUS) ) {
                    res-=5;
                }
            }
        }
        return val[no1] + res;
    }

    public void handleGenDefects()
    {
        // The shortfall of sensitivity over ozone. Genes are returned while it still exceeds the
        // available bios.
        int todo= getEmpfindlichkeit()-currentEnv.getOzone();
        int bios= getBPs();
        L.debug( "GENDEFEKT: empf="+getEmpfindlichkeit()+" "
                 +" ozone="+currentEnv.getOzone()
                 +" todo="+todo +", bios="+bios
                 );
        Set returns= new HashSet();

        {
            todo= returnGene( GEN_STRAHLENSCHUTZ, todo, bios, returns);   
            todo= returnGene( GEN_INTELLIGENZ, todo, bios, returns);
            todo= returnGene( GEN_SPOREN, todo, bios, returns);
            int i=0;      // to much wait, someone may need it
            // Second round: gene numbers 0 to 15, keeping GEN_FLUCHT, GEN_VERTEIDIGUNG and
            // GEN_PARASITISMUS. The last loop then allows every gene up to ANZAHL_GENE.
            for( ; todo>bios && i<16; i++) {
                if( i!=GEN_FLUCHT && i!=GEN_VERTEIDIGUNG && i!=GEN_PARASITISMUS /*No fluct, no defend*/ ) 
                    todo= returnGene( i, todo, bios, returns);
            }
            // Ok, now really anything
            for( i=0; todo>bios && i<ANZAHL_GENE; i++) 
                todo= returnGene( i, todo, bios, returns);
        }


        sender.defektAusgleichen( returns);
    }


    protected int returnGene( int genNo, int todo, int bios, Set returns)
    {
        GeneCard gc= GeneCard.getGene( genNo);
        if( hasGene( gc)
            && todo>bios
            && !returns.contains( gc) ) 
        {
            todo-=gc.getPaySensitivity();
            returns.add( gc);
            L.debug( "Verkaufe GEN " + gc);
        }
        return todo;
    }
            

    public void handleEatWithAmoeba( int amoeba)
    {
        Amoeba a= getAmoeba( amoeba);
        L.debug( "handleEatWithAmoeba " +a);
        Field field= a.getField();
        int food[];
        int lightFood= countLightFood( field);
        // Branches in priority order: first, parasitise and take single food when
        // GEN_GENUEGSAMKEIT is owned and the field has no light food or there are attackers.
        if( canParasite( field) 
            && hasGene( GEN_GENUEGSAMKEIT)
            && (lightFood==0 || getAttackers()>0)
            && countSingleFood( field)>0 ) {
            // Parasitise
            sender.parasitismus( a, getParasitedPlayer( field));
            // Also Eat a little as well
            food= getSingleFood( field, true);
            // Light Food will be eaten by other Amoebas
            // Drop of Light Food will be fed to other amoebas...
        } else 
            if( canParasite( field)
                && lightFood>0 ) { // If there is light food, we 
            // can take them
            sender.parasitismus( a, getParasitedPlayer( field));
            // Second, parasitise and take light food. Third, with GEN_GENUEGSAMKEIT, take only
            // light food. Otherwise, take all food, or an empty food set when the field has none.
            food= getLightFood( field, true);
        } else 
            if( hasGene( GEN_GENUEGSAMKEIT)  // Don't eat full fields 
                && (countFood( field)==0 || getAttackers()>0)
                && lightFood>0 ) {
            // Don't parasise, because we can't
            food= getLightFood( field, true);
        } else {  // eat as much as possible
            // Reach defaults...
            if( countFood( field)>0 ) {
                // Fressen
                food= getFood( field);
            } else {
                // MAngel
                food= field.newEmptyFood();
            }
            
        }
        sender.eat( amoeba, food);
    }


    /**
     * Select parasite target.
     * Hint: If no amoeba can be on the field,
     * the return of this method does not matter.
     */
    protected Player getParasitedPlayer( Field field)
    {
        // Keeps the highest-scoring opponent. Own amoebas and players without BPs are skipped, and
        // ties keep the first one seen. For example, score 10 with GEN_AGGRESSION gives 16, being
        // behind us gives 14, and fewer than 3 BPs gives 17.
        Player bestPlayer= null;
        int bestScore= -999;
        for( Iterator it= field.getAmoebaIterator(); it.hasNext(); ) {
            Amoeba a2= (Amoeba) it.next();
            Player p2= a2.getPlayer();
            if( p2 == getPlayer() ) continue;
            if( p2.getBPs()<=0 ) continue;
            int score= p2.getScore();
            if( p2.hasGene( GEN_UEBERLEBENSKAMPF) )
                score+=4;
            if( p2.hasGene( GEN_AGGRESSION) )
                score+=6;
            if( p2.hasGene( GEN_TEILUNGSRATE) )
                score+=2;
            if( p2.getScore()<getScore() )
                score-=2;
            if( p2.getBPs()<3 )
                score+=3;
            if( score>bestScore ) {
                bestScore =score;
                bestPlayer=p2;
            }
        }
        L.debug( "parasite "+bestScore+" score against " + bestPlayer);
        return bestPlayer;
    }

    public void handleMoveAmoeba( int amoeba)
    {
        movingAmoeba= getAmoeba( amoeba);
        Field driftField= getDriftField( movingAmoeba);
        L.debug( "handleMove: "+movingAmoeba+ " "+ currentEnv+" "+driftField);
        // A roll is only considered when drifting leads to a field without food, some amoebas are
        // dying, and either this amoeba is on its last life with more than 6 BPs or
        // GEN_STROMLINIENFORM is missing.
        if( !canFeed( driftField)
            && ((movingAmoeba.getLife()==1 && getBPs()>6)
                || !hasGene( GEN_STROMLINIENFORM) )
            && countDyingAmoebas()>0
            ) {
            // Drehe evtl. Glueck:
            List near= getNeighbours( movingAmoeba.getField());
            int feeds=0;
            // The current field counts as 5 minus its neighbour count. A field with 3 neighbours
            // thus adds 2 when it can feed.
            if( canFeed( movingAmoeba.getField()))
                feeds+= 5-near.size();
            for( Iterator it= near.iterator(); it.hasNext(); ) {
                Field f= (Field) it.next();
                if( canFeed( f) )
                    feeds++;
            }
            // A roll needs more reachable food the fewer movement genes are owned.
            // GEN_STROMLINIENFORM alone always allows it.
            if( (hasGene( GEN_BEWEGUNG2) && feeds>0)
                || (hasGene( GEN_BEWEGUNG1) && feeds>1)
                || feeds > 3 
                || hasGene( GEN_STROMLINIENFORM)
                ) {
                L.debug( "  -> feeds=" + feeds + " go!");
                // Ends the move here. The move is completed later by a finishMove overload, using
                // movingAmoeba.
                sender.rollDice(false);
                return;
            }
        }

        sender.moveAmoeba( movingAmoeba, driftField);
    }


    /**
     * Move amoeba that was selected in 
     * last handleMoveAmoeba
     */
    public void finishMove()
    {
        int max= Integer.MIN_VALUE;
        Field target= null;
        // Tries die values 1 to 5 and keeps the first field with the highest scoreMove.
        for( int i=1; i<6; i++) {
            Field f= getMoveField( movingAmoeba, i);
            int score= scoreMove( movingAmoeba, f);
            L.debug( "  move2 score "+f+ ": "+score);
            if( score>max ) {
                max= score;target= f;
            }
        }
        sender.moveAmoeba( movingAmoeba, target);
    }


    /**
     * Move amoeba that was selected in 
     * last handleMoveAmoeba
     */
    public void finishMove( int die1, int die2)
    {
        // A BEWEGUNG_FREI on either die gives a free choice, which is handled by finishMove().
        if( die1==BEWEGUNG_FREI || die2==BEWEGUNG_FREI ) {
            finishMove();
            return;
        }
        
        Field f1= getMoveField( movingAmoeba, die1);
        int score1=  scoreMove( movingAmoeba, f1);
        
        Field f2= getMoveField( movingAmoeba, die2);
        int score2= scoreMove( movingAmoeba, f2);

        L.debug( "  rolling " + die1 + " " + die2);
        L.debug( "  move1 score "+f1+ ": "+score1);
        L.debug( "  move1 score "+f2+ ": "+score2);
        
        // On a tie, the second die wins.
        if( score1>score2 ) {
            sender.moveAmoeba( movingAmoeba, f1);
        } else {
            sender.moveAmoeba( movingAmoeba, f2);
        }
    }
    /**
     * Move amoeba that was selected in 
     * last handleMoveAmoeba
     */
    public void finishMove( int die)
    {
        // Only a BEWEGUNG_FREI gives a choice. Any other value moves straight to the field given
        // by that die.
        if( die == BEWEGUNG_FREI ) {
            finishMove();
            return;
        }
        Field f= getMoveField( movingAmoeba, die);
        L.debug( "  move_ die = "+ die + " -> " + f);
        sender.moveAmoeba( movingAmoeba, f);
    }


    protected int scoreMove( Amoeba a, Field field)
    {
        int res= 0;
        // Food outweighs everything else. For example, a field with food and 2 amoebas of one
        // GEN_AGGRESSION opponent scores 100-22-10=68.
        if( canFeed( field) )
            res+=100;
        if( canParasite( field) )
            res+=50;

        res-=11 * countOtherAmoebas( field);
        for( Iterator it= field.getPlayers().iterator(); it.hasNext(); ) {
            Player p= (Player) it.next();
            if( p!=getPlayer() ) {
                if(  p.hasGene( GEN_AGGRESSION))
                    res-=10;
                else if( p.hasGene( GEN_UEBERLEBENSKAMPF))
                    res-=6;
                if( p.hasGene( GEN_PARASITISMUS))
                    res-=2;
            }
        }
        L.info( "  scoreMove: " + field + " " + res); 
        return res;
    }


    public void handleDefense( int amoeba, int againstColor, int againstAmoeba)
    {
        Amoeba a  = getAmoeba( amoeba);
        Amoeba a2= getAmoeba( againstColor, againstAmoeba);
        L.debug( "handleDefense: " + a + " against " + a2);
        // Defends only with GEN_VERTEIDIGUNG, only when one side is on its last life, and only
        // when twice the BPs exceed the count of living amoebas. For example, 3 BPs and 5 living
        // amoebas give 6>5, so it defends.
        if( hasGene( GEN_VERTEIDIGUNG)
            && (a.getLife()==1 || a2.getLife()==1) // Someone is dieing
            && (2*getBPs()>getPlayer().countAmoebasAlive() ) ) {
            L.debug( "  defend! " +getBPs());
            sender.defense( a);
        } else {
            sender.noDefense( a);
        }
    }


    protected int getAttackers()
    {
        // Counts played copies of both attacking gene cards. At most one is subtracted when we
        // hold either one, so own cards are not counted as a threat.
        int attackers= geneCards.countPlayed( GeneCard.getGene( GEN_UEBERLEBENSKAMPF))
            + geneCards.countPlayed( GeneCard.getGene( GEN_AGGRESSION));
        if( hasGene( GEN_UEBERLEBENSKAMPF) || hasGene( GEN_AGGRESSION) )
            attackers--;
        return attackers;
    }


    protected boolean isEndGame()
    {
        // The end game is reached when the goal distance is below 9. The purchase, placement and
        // defect rules all change their choices when it is reached.
        return getGoalDistance()<9;
    }
    

}
