/*
 * Gathers the fixed values of the SWP game protocol in one interface, so any class that implements
 * it, as EnvCard does, can use each name without qualifying it. It holds the start-switch words,
 * defaults and limits, direction codes, game counts, scoring brackets, the board mask, player
 * phase codes, defence choices, the command words sent to the server, the message words it sends
 * back, gene indexes, separators and the error texts. Every field is static and final; the
 * interface has no methods and runs no logic.
 */
package de.pellalor.swpsuppe;

/**
 *
 * Konstanten des SWP-Protokolls
 */
public interface Const {
    /**
     * The PARAMETER_ values are plain words, except PARAMETER_PORT, which ends in '='. That makes
     * it a prefix that the port value is appended to within the same token, not a word that must
     * match the whole token.
     */
    public static final String PARAMETER_TURNIERON = "turnier";
    public static final String PARAMETER_VERSION = "version";
    public static final String PARAMETER_HELP = "hilfe";
    public static final String PARAMETER_TIMEOUT = "timeout";
    public static final String PARAMETER_DEBUG = "debug";
    public static final String PARAMETER_OHNE_STEUERUNG = "steuerung_aus";
    public static final String PARAMETER_PORT = "port=";

    /**
     * The default of 4 players sits inside the allowed range
     * MIN_MITSPIELERINNEN..MAX_MITSPIELERINNEN (3..4). Keep it inside that range if either bound
     * changes.
     */
    public static final int DEFAULT_SPIELERINNENZAHL = 4;
    public static final String DEFAULT_SPIELNAME = "spiel";
    public static final String DEFAULT_PASSWORT = "passwd";
    /**
     * DEFAULT_TIMEOUT (1500) and TEST_TIMEOUT (600000) both lie between MIN_TIMEOUT (100) and
     * MAX_TIMEOUT (900000). Any new default should stay within those two bounds.
     */
    public static final int DEFAULT_TIMEOUT = 1500;
    public static final int MIN_TIMEOUT = 100;
    public static final int MAX_TIMEOUT = 900000;
    public static final int TEST_TIMEOUT = 600000;

    /**
     * Direction codes run from 1 to 6 and leave 0 unused: four compass moves, then standing still,
     * then a free choice. EnvCard.directionStr and EnvCard.dirStr map exactly these six values and
     * return "???" or "#" for anything else. Adding a code therefore needs a new case in both
     * helpers.
     */
    public static final int BEWEGUNG_WEST = 1;
    public static final int BEWEGUNG_NORD = 2;
    public static final int BEWEGUNG_OST = 3;
    public static final int BEWEGUNG_SUED = 4;
    public static final int BEWEGUNG_STEHEN = 5;
    public static final int BEWEGUNG_FREI = 6;

    /**
     * ANZAHL_UMWELTKARTEN sizes the card array in EnvCard, whose static block fills exactly 11
     * slots. If the value is raised, the extra slots stay null, and the value-based card search
     * skips them. If it is lowered, the static block writes past the end of the array and the
     * class fails to initialise.
     */
    public static final int ANZAHL_UMWELTKARTEN = 11;
    /**
     * 20 matches the gene indexes GEN_INTELLIGENZ..GEN_PANZERUNG (0..19), so an array of this
     * length has one slot per gene.
     */
    public static final int ANZAHL_GENE = 20;
    public static final int ANZAHL_GRUND_BIOPUNKTE = 4;
    public static final int ANZAHL_NAEHRSTOFFE = 55;
    public static final int ANZAHL_AMOEBEN = 7;
    public static final int DEFAULT_INITIAL_NAEHRSTOFF_ANZAHL = 2;
    public static final int ANZAHL_GESCHENKTEN_BIOPUNKTE = 10;

    /**
     * Amoeba scoring brackets map a count to points: 0 to 2 amoebas give 0, then 3→1, 4→2, 5→4,
     * 6→5 and 7→6. Points rise by 2 between 4 and 5 amoebas and by 1 at every other step. The top
     * bracket is 7, which equals ANZAHL_AMOEBEN.
     */
    public static final int ANZAHL_PUNKTE_AMOEBEN_0_2 = 0;
    public static final int ANZAHL_PUNKTE_AMOEBEN_3 = 1;
    public static final int ANZAHL_PUNKTE_AMOEBEN_4 = 2;
    public static final int ANZAHL_PUNKTE_AMOEBEN_5 = 4;
    public static final int ANZAHL_PUNKTE_AMOEBEN_6 = 5;
    public static final int ANZAHL_PUNKTE_AMOEBEN_7 = 6;
    /**
     * Gene card brackets follow the same pattern but rise by 1 at each step and leave the top
     * open. For example, 8 gene cards fall into the 6-and-more bracket and score 4.
     */
    public static final int ANZAHL_PUNKTE_GENKARTEN_0_2 = 0;
    public static final int ANZAHL_PUNKTE_GENKARTEN_3 = 1;
    public static final int ANZAHL_PUNKTE_GENKARTEN_4 = 2;
    public static final int ANZAHL_PUNKTE_GENKARTEN_5 = 3;
    public static final int ANZAHL_PUNKTE_GENKARTEN_6_UND_MEHR = 4;

    /**
     * HOEHERES_GEN and NICHT_HOEHERES_GEN give the two values of a boolean flag readable names;
     * true stands for the higher gene.
     */
    public static final boolean HOEHERES_GEN = true;
    public static final boolean NICHT_HOEHERES_GEN = false;

    /**
     * Board mask of 5 by 5 cells, where true marks a usable cell. The outer index picks one row of
     * the initializer and the inner index picks a cell within it. 19 cells are true and 6 are
     * false: [0][0], [0][2], [0][3] and [0][4], the centre [2][2], and the corner [4][4].
     */
    public static final boolean[][] SPIELFELD_BESCHREIBUNG = {
        {false,true ,false,false,false},
        {true ,true ,true ,true ,true },
        {true ,true ,false,true ,true },
        {true ,true ,true ,true ,true },
        {true ,true ,true ,true ,false}
    };

    /**
     * These are sizes, not highest indexes. Valid indexes run from 0 to 4, so a bounds check must
     * use < SPIELFELD_MAX_X and not <=.
     */
    public static final int SPIELFELD_MAX_X = 5;
    public static final int SPIELFELD_MAX_Y = 5;
    public static final String SPIELFELD_FELD_UNGUELTIG = "UNGUELTIG";
    /**
     * -1 lies outside the index range 0..4, so it can never be mistaken for a real position on the
     * board.
     */
    public static final int NICHT_AUF_SPIELFELD = -1;

    /**
     * The error text at ERRMSGS index 4 spells out "3 und 4" literally. If these bounds change,
     * that text must be edited by hand to match.
     */
    public static final int MIN_MITSPIELERINNEN = 3;
    public static final int MAX_MITSPIELERINNEN = 4;

    /**
     * Length limits for player names (15) and chat messages (70).
     */
    public static final int MAX_NAMENLAENGE = 15;
    public static final int MAX_NACHRICHTEN_LAENGE = 70;

    /**
     * Placing an amoeba normally costs 6. The TEILUNGSRATE variant costs 4, which is 2 less.
     */
    public static final int KOSTEN_AMOEBE_SETZEN = 6;
    public static final int KOSTEN_AMOEBE_SETZEN_TEILUNGSRATE = 4;

    /**
     * The track length (51) and the goal zone length (10) each have a matching MELDUNG_LAENGE_
     * word.
     */
    public static final int LAENGE_LAUFBAHN = 51;
    public static final int LAENGE_ZIELZONE = 10;

    /**
     * Phase codes run from 0 to 20 with no gaps; 0 means the player is not on turn. Most phases
     * have their _FERTIG code one higher, e.g. AGGRESSION 1/2, BEWEGEN 7/8 and POSITION_WAEHLEN
     * 19/20. Placing breaks this pattern: it uses 3 to 6, with ERSTESMAL at 4, FERTIG at 5 and
     * ZWEITESMAL at 6. So "code + 1" does not give the finished state for placing.
     */
    public static final int SPIELERIN_NICHT_AM_ZUG = 0;
    public static final int SPIELERIN_AGGRESSION = 1;
    public static final int SPIELERIN_AGGRESSION_FERTIG = 2;
    public static final int SPIELERIN_AMOEBE_SETZEN = 3;
    public static final int SPIELERIN_AMOEBE_SETZEN_ERSTESMAL = 4;
    public static final int SPIELERIN_AMOEBE_SETZEN_FERTIG = 5;
    public static final int SPIELERIN_AMOEBE_SETZEN_ZWEITESMAL = 6;
    public static final int SPIELERIN_BEWEGEN = 7;
    public static final int SPIELERIN_BEWEGEN_FERTIG = 8;
    public static final int SPIELERIN_ABWEHR = 9;
    public static final int SPIELERIN_ABWEHR_FERTIG = 10;
    public static final int SPIELERIN_FRESSEN = 11;
    public static final int SPIELERIN_FRESSEN_FERTIG = 12;
    public static final int SPIELERIN_GENDEFEKT = 13;
    public static final int SPIELERIN_GENDEFEKT_FERTIG = 14;
    public static final int SPIELERIN_KLAMMERN = 15;
    public static final int SPIELERIN_KLAMMERN_FERTIG = 16;
    public static final int SPIELERIN_NEUE_GENE = 17;
    public static final int SPIELERIN_NEUE_GENE_FERTIG = 18;
    public static final int SPIELERIN_POSITION_WAEHLEN = 19;
    public static final int SPIELERIN_POSITION_WAEHLEN_FERTIG = 20;

    /**
     * Defence choices: 0 to flee, 1 to defend, and 2 to do both.
     */
    public static final int ABWEHR_FLIEHEN = 0;
    public static final int ABWEHR_VERTEIDIGEN= 1;
    public static final int ABWEHR_FLIEHEN_VERTEIDIGEN= 2;


    // Befehle an Server

    public static final String BEFEHL_ABMELDEN = "ABMELDEN";
    /**
     * Command words sent to the server. Many of them equal a MELDUNG_ word (AGGRESSION, FLUCHT,
     * FRESSEN, GEN, KLAMMERN, NAME, NACHRICHT, POSITION, SPIELFELD, TENTAKEL, TIMEOUT,
     * UMWELTKARTE, VERSION and others), so a bare string does not reveal its direction. Some
     * constant names also differ from their values: LISTE_SPIELE is "LISTE", NEUES_SPIEL is "NEU"
     * and SPIELSTATUS is "STATUS".
     */
    public static final String BEFEHL_AGGRESSION = "AGGRESSION";
    public static final String BEFEHL_AMOEBE_SETZEN = "AMOEBE_SETZEN";
    public static final String BEFEHL_AMOEBE_SETZEN_ENDE = "AMOEBE_SETZEN_ENDE";
    public static final String BEFEHL_BEWEGEN = "BEWEGEN";
    public static final String BEFEHL_BEREIT = "BEREIT";
    public static final String BEFEHL_DEFEKT_AUSGLEICHEN = "DEFEKT_AUSGLEICHEN";
    public static final String BEFEHL_FLUCHT = "FLUCHT";
    public static final String BEFEHL_FRESSEN = "FRESSEN";
    public static final String BEFEHL_GEN = "GEN";
    public static final String BEFEHL_GEN_ANZAHL = "GEN_ANZAHL";
    public static final String BEFEHL_GEN_BESCHREIBUNG = "GEN_BESCHREIBUNG";
    public static final String BEFEHL_GEN_KAUFEN = "GEN_KAUFEN";
    public static final String BEFEHL_GEN_KAUFEN_ENDE = "GEN_KAUFEN_ENDE";
    public static final String BEFEHL_KEINE_AGGRESSION = "KEINE_AGGRESSION";
    public static final String BEFEHL_KEINE_FLUCHT = "KEINE_FLUCHT";
    public static final String BEFEHL_KEINE_VERTEIDIGUNG = "KEINE_VERTEIDIGUNG";
    public static final String BEFEHL_KEINE_ZWEITE_BEWEGUNG
    	= "KEINE_ZWEITE_BEWEGUNG";
    public static final String BEFEHL_KLAMMERN = "KLAMMERN";
    public static final String BEFEHL_LISTE_SPIELE = "LISTE";
    public static final String BEFEHL_NACHRICHT = "NACHRICHT";
    public static final String BEFEHL_NAME = "NAME";
    public static final String BEFEHL_NEUES_SPIEL = "NEU";
    public static final String BEFEHL_NICHT_KLAMMERN = "NICHT_KLAMMERN";
    public static final String BEFEHL_PARASITISMUS = "PARASITISMUS";
    public static final String BEFEHL_PASSWORT = "PASSWORT";
    /**
     * PING pairs with the server word MELDUNG_PONG.
     */
    public static final String BEFEHL_PING = "PING";
    public static final String BEFEHL_POSITION = "POSITION";
    public static final String BEFEHL_PRIVAT_NACHRICHT = "PRIVAT_NACHRICHT";
    public static final String BEFEHL_SPIELFELD = "SPIELFELD";
    public static final String BEFEHL_SPIELFELD2 = "SPIELFELD2";
    public static final String BEFEHL_SPIELSTATUS = "STATUS";
    public static final String BEFEHL_TEILNEHMEN = "TEILNEHMEN";
    public static final String BEFEHL_TELNET_STATUS = "TELNET_STATUS";
    public static final String BEFEHL_TIMEOUT = "TIMEOUT";
    public static final String BEFEHL_TENTAKEL = "TENTAKEL";
    public static final String BEFEHL_UEBERLEBENSKAMPF = "UEBERLEBENSKAMPF";
    public static final String BEFEHL_UMWELTKARTE = "UMWELTKARTE";
    public static final String BEFEHL_VERSION = "VERSION";
    public static final String BEFEHL_VERTEIDIGUNG = "VERTEIDIGUNG";
    public static final String BEFEHL_WUERFELN = "WUERFELN";
    public static final String BEFEHL_ZUSCHAUEN = "ZUSCHAUEN";

    // obligatorische Meldungen vom Server

    public static final String MELDUNG_ABGEBEN = "ABGEBEN";
    /**
     * Message words the server sends. Several of them pair with a word of the same stem plus
     * _ENDE, e.g. AMOEBE_SETZEN, BEWEGUNG, DEFEKT_AUSGLEICHEN, GEN_KAUFEN, SPIELFELD and STATUS.
     */
    public static final String MELDUNG_ABWEHR = "ABWEHR";
    public static final String MELDUNG_AGGRESSION = "AGGRESSION";
    public static final String MELDUNG_AMOEBE = "AMOEBE";
    public static final String MELDUNG_AMOEBE_ANGEGRIFFEN = "AMOEBE_ANGEGRIFFEN";
    public static final String MELDUNG_AMOEBE_ENTFERNT = "AMOEBE_ENTFERNT";
    public static final String MELDUNG_AMOEBE_SCHADEN = "AMOEBE_SCHADEN";
    public static final String MELDUNG_AMOEBE_SETZEN = "AMOEBE_SETZEN";
    public static final String MELDUNG_AMOEBE_SETZEN_ENDE = "AMOEBE_SETZEN_ENDE";
    public static final String MELDUNG_AMOEBEN = "AMOEBEN";
    public static final String MELDUNG_ANZAHL_AMOEBEN = "ANZAHL_AMOEBEN";
    public static final String MELDUNG_ANZAHL_NAEHRSTOFFE = "ANZAHL_NAEHRSTOFFE";
    public static final String MELDUNG_ANZAHL_SPIELERINNEN = "ANZAHL_SPIELERINNEN";
    public static final String MELDUNG_BEWEGUNG = "BEWEGUNG";
    public static final String MELDUNG_BEWEGUNG_ENDE = "BEWEGUNG_ENDE";
    public static final String MELDUNG_BIOPUNKTE = "BIOPUNKTE";
    public static final String MELDUNG_DEFEKT_AUSGLEICHEN = "DEFEKT_AUSGLEICHEN";
    public static final String MELDUNG_DEFEKT_AUSGLEICHEN_ENDE = "DEFEKT_AUSGLEICHEN_ENDE";
    public static final String MELDUNG_FELDCHEN = "FELDCHEN";
    public static final String MELDUNG_FLUCHT = "FLUCHT";
    public static final String MELDUNG_FRESSEN = "FRESSEN";
    public static final String MELDUNG_GEN = "GEN";
    public static final String MELDUNG_GENE = "GENE";
    public static final String MELDUNG_GEN_ANZAHL = "GEN_ANZAHL";
    public static final String MELDUNG_GEN_BESCHREIBUNG = "GEN_BESCHREIBUNG";
    public static final String MELDUNG_GEN_KAUFEN = "GEN_KAUFEN";
    public static final String MELDUNG_GEN_KAUFEN_ENDE = "GEN_KAUFEN_ENDE";
    public static final String MELDUNG_KLAMMERN = "KLAMMERN";
    public static final String MELDUNG_LAENGE_LAUFBAHN = "LAENGE_LAUFBAHN";
    public static final String MELDUNG_LAENGE_ZIELZONE = "LAENGE_ZIELZONE";
    public static final String MELDUNG_NACHRICHT = "NACHRICHT";
    public static final String MELDUNG_NAEHRSTOFF = "NAEHRSTOFF";
    public static final String MELDUNG_NAME = "NAME";
    public static final String MELDUNG_PARASITISMUS = "PARASITISMUS";
    public static final String MELDUNG_PONG = "PONG";
    public static final String MELDUNG_POSITION = "POSITION";
    public static final String MELDUNG_PRIVAT_NACHRICHT = "PRIVAT_NACHRICHT";
    public static final String MELDUNG_PUNKTE = "PUNKTE";
    public static final String MELDUNG_RUNDE = "RUNDE";
    public static final String MELDUNG_SPIEL = "SPIEL";
    public static final String MELDUNG_SPIELE = "SPIELE";
    public static final String MELDUNG_SPIEL_ANGEMELDET = "SPIEL_ANGEMELDET";
    public static final String MELDUNG_SPIEL_BEENDET = "SPIEL_BEENDET";
    public static final String MELDUNG_SPIEL_BEGINNT = "SPIEL_BEGINNT";
    public static final String MELDUNG_SPIELERIN_ABGEMELDET =
        "SPIELERIN_ABGEMELDET";
    public static final String MELDUNG_SPIELERIN_AKZEPTIERT =
        "SPIELERIN_AKZEPTIERT";
    public static final String MELDUNG_SPIELERIN_ANGEMELDET =
        "SPIELERIN_ANGEMELDET";
    public static final String MELDUNG_SPIELERIN = "SPIELERIN";
    public static final String MELDUNG_SPIELFELD = "SPIELFELD";
    public static final String MELDUNG_SPIELFELD2 = "SPIELFELD2";
    public static final String MELDUNG_SPIELFELD_ENDE = "SPIELFELD_ENDE";
    public static final String MELDUNG_SPIELSTATUS = "STATUS";
    public static final String MELDUNG_SPIELSTATUS_ENDE = "STATUS_ENDE";
    public static final String MELDUNG_TENTAKEL = "TENTAKEL";
    public static final String MELDUNG_TIMEOUT = "TIMEOUT";
    public static final String MELDUNG_UMWELTKARTE = "UMWELTKARTE";
    public static final String MELDUNG_VERSION = "VERSION";
    public static final String MELDUNG_VERTEIDIGUNG_ERFOLGLOS =
        "VERTEIDIGUNG_ERFOLGLOS";
    public static final String MELDUNG_VERTEIDIGUNG_ERFOLGREICH =
        "VERTEIDIGUNG_ERFOLGREICH";
    public static final String MELDUNG_WUERFEL = "WUERFEL";
    public static final String MELDUNG_ZUSCHAUERIN_ABGEMELDET =
        "ZUSCHAUERIN_ABGEMELDET";
    public static final String MELDUNG_ZUSCHAUERIN_ANGEMELDET =
        "ZUSCHAUERIN_ANGEMELDET";
    public static final String MELDUNG_ZUSCHAUERIN = "ZUSCHAUERIN";
    /**
     * Each ZUG_ word names one phase of a turn, matching the SPIELERIN_ phase codes above.
     */
    public static final String MELDUNG_ZUG_POSITION = "ZUG_POSITION";
    public static final String MELDUNG_ZUG_AMOEBE_SETZEN = "ZUG_AMOEBE_SETZEN";
    public static final String MELDUNG_ZUG_BEWEGEN = "ZUG_BEWEGEN";
    public static final String MELDUNG_ZUG_FRESSEN = "ZUG_FRESSEN";
    public static final String MELDUNG_ZUG_GENDEFEKTE = "ZUG_GENDEFEKTE";
    /**
     * The constant name says KAUFE_GENE, but its value is "ZUG_GEN_KAUFEN". When tracing protocol
     * traffic, search for the value, not the name.
     */
    public static final String MELDUNG_ZUG_KAUFE_GENE = "ZUG_GEN_KAUFEN";
    public static final String MELDUNG_ZUG_ABWEHR = "ZUG_ABWEHR";
    public static final String MELDUNG_ZUG_AGGRESSION = "ZUG_AGGRESSION";
    public static final String MELDUNG_ZUG_KLAMMERN = "ZUG_KLAMMERN";

    // Genkarten

    public static final int GEN_INTELLIGENZ = 0;
    /**
     * Together with GEN_INTELLIGENZ = 0 above, the gene indexes run from 0 to 19 with no gaps.
     * They can therefore index any array of length ANZAHL_GENE directly; a new gene must take
     * index 20 and raise ANZAHL_GENE with it.
     */
    public static final int GEN_BEWEGUNG1 = 1;
    public static final int GEN_SPOREN = 2;
    public static final int GEN_GESCHWINDIGKEIT = 3;
    public static final int GEN_VERTEIDIGUNG = 4;
    public static final int GEN_FLUCHT = 5;
    public static final int GEN_ERSATZKOST = 6;
    public static final int GEN_STRAHLENSCHUTZ = 7;
    public static final int GEN_STROMLINIENFORM = 8;
    public static final int GEN_TENTAKEL = 9;
    public static final int GEN_KLAMMERN = 10;
    public static final int GEN_LEBENSERWARTUNG = 11;
    public static final int GEN_GENUEGSAMKEIT = 12;
    public static final int GEN_UEBERLEBENSKAMPF = 13;
    public static final int GEN_PARASITISMUS = 14;
    public static final int GEN_TEILUNGSRATE = 15;
    public static final int GEN_AUSDAUER = 16;
    public static final int GEN_BEWEGUNG2 = 17;
    public static final int GEN_AGGRESSION = 18;
    public static final int GEN_PANZERUNG = 19;


    // Sonstiges
    public static final String SEP = " ";
    /**
     * The two separator strings, a space and a colon, kept as constants so that building and
     * splitting protocol lines use the same characters.
     */
    public static final String SEP2 = ":";
    public static final String DASH = "-";

        /**
         * The error word FEHLER.
         */
        public static final String FEHLER = "FEHLER";

    public static final String COMMENT = "#";
    
    /**
     * The array has 39 elements: "E-" at index 0, 37 texts at indexes 1 to 37, and "E+" at index
     * 38. The text built from three pieces joined with + is a single element, at index 31. Texts
     * are reached by position, so inserting or removing one shifts the index of every text after
     * it.
     */
    public static final String[] ERRMSGS = {
            "E-",
            "Die angegebene Am\u201dbe ist nicht am Zug.",
            "Die Am\u201dbe steht nicht da, wo die Spielerin sie vermutet.",
            "Die Am\u201dbe kann nicht noch einmal ins Spielfeld gesetzt werden.",
            "Die Anzahl der Spielerinnen liegt nicht zwischen 3 und 4",
            "In Phase 2 wurde versucht, ein Gen doppelt abzugeben.",
            "In Phase 3 wurde versucht, ein Gen ein zweites Mal zu kaufen.",
            "N\u201ehrstoffe der eigenen Farbe d\ufffdrfen nicht gefressen werden.",
            "Das Pa\u00e1wort ist falsch.",
            "Beim Kauf des Genes PANZERUNG wurde nicht angegeben, welches der beiden m\u201dglichen niedrigen Gene abgegeben werden soll.",            
            "Es sollte ein Gen verwendet werden, da\u00e1 der Spielerin nicht geh\u201drt.",
            "Das Gen ist ausverkauft.",
            "Es darf nicht gehungert werden, wenn es nicht sein mu\u00e1.",
            "Fehler bei der Anmeldung.",
            "Der Parameter war keine Zahl.",
            "Der Server nimmt keine weiteren Spiele mehr auf.",
            "Der Name ist bereits vergeben.",
            "Die Spielerin ist nicht am Zug.",
            "Die Biopunkte reichen nicht aus.",
            "N\u201ehrstoffmangel.",
            "Es sollte eine (echte) Bewegung ausgef\ufffdhrt werden, ohne da\u00e1 gew\ufffdrfelt wurde.",
            "Die Anzahl der Parameter pa\u00e1t nicht zum Befehl.",
            "Mindestens ein Parameter ist ung\ufffdltig.",
            "PARASITISMUS darf nur angewendet werden, wenn nicht gehungert wird.",
            "Es wurde bereits gew\ufffdrfelt.",
            "Das angegebene Spielfeldchen ist ung\ufffdltig.",
            "Das Spiel l\u201euft nicht.",
            "Das Spiel ist nicht vorhanden.",
            "Das Spiel ist schon voll.",
            "Der Timeout wurde \ufffdberschritten.",
            "Der Befehl ist (zumindest in diesem Kontext) unbekannt.",            
            "Beim Kampf ums \u0161berleben wurde entweder eine Am\u201dbe angegriffen, die das Gen"+
                "PANZERUNG besitzt oder die Am\u201dbe wollte sich selber angreifen oder die Am\u201dbe"+
                                      " mu\u00e1te gar nicht hungern.",            
            "Die Richtung ist f\ufffdr diesen Zug ung\ufffdltig.",
            "Es darf nicht mehr gefressen werden als notwendig.",
            "Nach dem W\ufffdrfeln mu\u00e1 eine Am\u201dbe sich auch bewegen.",
            "Beim Tentakeln zu viele N\u201ehrstoffe mitgenommen.",
            "Tentakelt ist tentakelt. Umentscheiden geht nicht.",
            "Du bist schon geflohen.",
            "E+"
    };

    
}
