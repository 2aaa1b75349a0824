/*
 * Runs an endless series of four-player games between external AI programs and prints running
 * statistics. Startup loads the properties over built-in defaults, starts the server command and
 * builds one MessageFormat per AI from "ais" and "cmd.<name>". Each round creates a game through
 * Sender on a new connection and starts an INIWatch thread that observes the game and records seat
 * names and scores. It then launches every AI with host, port, name, game and password filled into
 * its template as {0} to {4}, waits for the watcher, passes its results to stats and destroys the
 * AI processes. The loop ends when the server runner stops or any step fails.
 */
package de.pellalor.swpsuppe;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import swpsuppe.client.IO;
import swpsuppe.client.Net;

public class Turnier implements Runnable, Const
{
  protected final static String LOG4J_CONFIG="turnierlog.conf";
  protected static Logger L;
  /**
   * Two decimals are used for both average scores and rank percentages.
   */
  public final static DecimalFormat df=new DecimalFormat("000.00");
  public final static int COUNT=4;
  public final static String HOST_PROP="host";
  public final static String PORT_PROP="port";
  public final static String PASS_PROP="pass";
  public final static String TIME_PROP="time";
  public final static String SRVR_PROP="server";

  /**
   * Used as the backing defaults of the loaded Properties, so keys in the file override them;
   * "server" and "ais" have no default.
   */
  private final static Properties defaults=new Properties();
  static {
    // Set some defaults
    defaults.put(HOST_PROP, "127.0.0.1");
    defaults.put(PORT_PROP, "14195");
    defaults.put(PASS_PROP, "xxx");
    defaults.put(TIME_PROP, "500");
  }
  protected Properties prop;
  protected ExecRunner server;

  protected String [] ais=new String[COUNT];
  protected MessageFormat [] mfs=new MessageFormat[COUNT];
  protected int gameCount=0;
  protected String host;
  protected int port;
  protected ExecRunner run[] = new ExecRunner[COUNT];

  protected int statGames=0;
  /**
   * statRanks[ai][rank] counts finishes, where rank 0 is the highest score; both arrays are
   * allocated lazily by stats.
   */
  protected int [][] statRanks=null;
  protected int [] statScores=null;

  public static void main(String[] args)
    throws Exception
  {
    if (args.length!=1) usage();
    // Must run before the constructor, because the static logger L is only assigned in initLog4j.
    initLog4j();

    Properties prop=new Properties(defaults);

    prop.load(new FileInputStream(args[0]));

    Turnier t=new Turnier(prop);
    t.run();
  }

  public Turnier(Properties props)
    throws Exception
  {
    prop=props;
    // The server is started first; its runner's isRunning flag is what the game loop checks each
    // round.
    server = new ExecRunner(0, "<SERVER>", prop.getProperty(SRVR_PROP));

    host=prop.getProperty(HOST_PROP);
    port=Integer.parseInt(prop.getProperty(PORT_PROP));

    String clientString=prop.getProperty("ais");
    // AI names are split on commas or spaces and only the first COUNT are used. Too few names
    // exits with code i. A missing cmd entry exits with i+COUNT, so a missing template for the
    // third AI exits with 6.
    StringTokenizer clients=new StringTokenizer(clientString, ", ");
    for (int i=0; i<COUNT; i++) {
      ais[i]=clients.hasMoreTokens() ? clients.nextToken() : null;
      if (ais[i]==null) {
        L.fatal("No name "+i+"!");
        System.exit(i);
      }
      String aiProp="cmd."+ais[i];
      String call=prop.getProperty(aiProp);

      if (call==null) {
        L.fatal("No ai "+aiProp+"!");
        System.exit(i+COUNT);
      }
      mfs[i]=new MessageFormat(call);
      L.debug("AI"+i+": "+ais[i]+" -> "+call);
      // Filling the template with placeholder labels shows in the log which argument lands where.
      L.info("AI"+i+": "+ais[i]+" => "+mfs[i].format(new Object[] {"<host>", "<port>", "<name>", "<game>", "<pwd>"}));
    }
  }

  public void run() {
    L.info("running!");
    // One array is reused for every AI: slot 2 (name) and slot 3 (game) are overwritten before
    // each format.
    Object [] formatParams=new Object[] {host, Integer.toString(port), null, null, prop.getProperty(PASS_PROP)};
    while (true) {
      // The server runner's flag turns false once one of its output streams ends or fails.
      if (!(server.isRunning())) {
        L.fatal("Server not running!");
        return;
      }
      gameCount++;
      String gameName="game"+gameCount;
      INIWatch watcher;
      try {  
        // The game is created before the watcher connects, so its ZUSCHAUEN names an existing
        // game.
        startGame(gameName);
        watcher=new INIWatch(host, port, gameName);
      } catch(Exception e) {
        L.fatal("Watch init!", e);
        return;
      }
      L.info("Start Watcher:");
      Thread watcherThread=new Thread(watcher, "watch"+gameName);
      watcherThread.start();
      L.debug("Starting AIs:");
      formatParams[3]=gameName;
      for (int i=0; i<COUNT; i++) {
        formatParams[2]=ais[i];
        String aiCmdline=mfs[i].format(formatParams);
        L.info("  #"+ais[i]+": "+aiCmdline);
        try {
          run[i] = new ExecRunner(i, ais[i], aiCmdline);
        } catch(IOException io) {
          L.fatal("Watcher interrupted!", io);
          // If one AI fails to start, those already started in this round are destroyed before
          // returning.
          for (int j=0; j<i; j++) run[j].destroy();
          return;

        }
      }
      L.debug("Running "+gameName);
      try {
        watcherThread.join();
        // join ensures that the res and names written by the watcher thread are visible here.
        stats(watcher.res, watcher.names);
      } catch(InterruptedException e) {
        L.fatal("Watcher interrupted!", e);
        return;
      } finally {
        L.debug("Killing AIs:");
        for (int i=0; i<COUNT; i++) {
          L.info(" destroy "+i);
          run[i].destroy();
        }
      }
      L.debug("done.");
    }
  }

  protected void stats(int [] res, String [] names) {
    // statGames counts games. The totals are allocated on the first call.
    if (statGames++==0) {
      statRanks=new int[COUNT][COUNT];
      statScores=new int[COUNT];
    }
    // perm maps each AI's configured index to the seat whose announced name matches; if ais[0]
    // joined as seat 2, perm[0]=2. An unmatched AI keeps seat 0.
    int [] perm=new int[COUNT];
    for (int i=0; i<COUNT; i++) {
      for (int j=0; j<COUNT; j++) {
        if (ais[j].equals(names[i])) perm[j]=i;
      }
    }
    for (int i=0; i<COUNT; i++)
      System.out.println("-"+i+" "+perm[i]+" "+ais[i]+" "+names[perm[i]]);
    StringBuffer sb=new StringBuffer(80*COUNT);
    sb.append("*** count=").append(statGames).append('\n');
    for (int i=0; i<COUNT; i++) {
      statScores[i]+=res[perm[i]];
      // Rank starts at worst and drops once for each strictly lower score. With scores 10,7,7,3
      // the ranks are 0,2,2,3, so tied players share the worse rank.
      int rank=COUNT-1;
      for (int j=0; j<COUNT; j++)
        if (res[perm[j]]<res[perm[i]]) rank--;
      statRanks[i][rank]++;
      sb.append('*').append(i).append(".: ");
      // Prints the average score per game, then the percentage of games finished at each rank.
      sb.append(df.format((double)statScores[i]/statGames));
      for (int j=0; j<COUNT; j++)
        sb.append(' ').append(df.format(100.0*statRanks[i][j]/statGames)).append('%');
      sb.append('\n');
    }
    System.out.println(sb.toString());
  }

  protected static void usage() {
    System.out.println("usage:");
    System.out.println("  java -classpath iniai.jar de.pellalor.swpsuppe.Turnier <properties>");
    System.exit(1);
  }

  protected static void initLog4j() {
    String what;
    // The config is looked up as a resource next to this class; without it log4j falls back to its
    // basic console setup.
    URL url=Turnier.class.getResource(LOG4J_CONFIG);
    if (url!=null) {
      PropertyConfigurator.configure(url);
      what=url.toString();
    } else {
      BasicConfigurator.configure();
      what="BasicConfigurator.";
    }
    L=Logger.getLogger(Turnier.class);
    L.debug("log4j initialized by <"+what+">.");
  }

  protected void startGame(String game)
    throws Exception
  {
    String password=prop.getProperty(PASS_PROP);
    String timeout=prop.getProperty(TIME_PROP);

    IO io=null;
    int time;
    try {
      // An unparsable timeout falls back to 1000.
      time=Integer.parseInt(timeout);
    } catch(NumberFormatException e) {
        L.warn("Timeout "+timeout+" nicht geparst, use 1000.");
        time=1000;
    }
    try {
        // Connection failures end the whole JVM rather than the round.
        io = new Net(host, port);
    } catch (UnknownHostException e) {
        L.fatal("Rechner "+host+" nicht gefunden.");
        System.exit(1);
    } catch(IOException e) {
        L.fatal("Verbindung abgelehnt.");
        System.exit(1);
    }

    Sender s=new Sender(io);
    s.createGame(COUNT, game, password, time);
    // Only the first reply is read and logged; the connection is not used again after this.
    String line=io.readln();
    L.debug("startGame: "+line);
  }

  ///////////////////////////

  private static class ExecRunner
  {
    private Logger LR;
    private Process proc;
    private String name;
    /**
     * Volatile because the gobble threads clear it while other threads read it.
     */
    private volatile boolean running=true;
    private Thread outGobbler;
    private Thread errGobbler;
    private int no;

    public ExecRunner(int no, String name, String cmd)
      throws IOException
    {
      L.info(name+" => "+cmd);
      LR=Logger.getLogger("execrunner."+name);
      LR.warn("------------------------------------------------------");
      this.no=no;
      this.name=name;
      // Runtime.exec splits the command on whitespace, so arguments cannot contain spaces.
      proc=Runtime.getRuntime().exec(cmd);

      // Both process streams are drained in their own threads into this runner's logger, so the
      // child does not block on a full pipe.
      outGobbler = new StreamGobble(this, "out", proc.getInputStream());
      outGobbler.start();

      errGobbler = new StreamGobble(this, "err", proc.getErrorStream());
      errGobbler.start();
    }

    public void destroy() {
      LR.debug("destroy()");
      running=false;
      proc.destroy();
      // The reader threads are stopped after the process, then waitFor's exit code is logged.
      outGobbler.stop();
      errGobbler.stop();
      try { LR.debug("destroy() -> "+proc.waitFor()); }
      catch(Exception e) { LR.debug("destroy() -> ", e); }
      proc=null;
    }

    protected void finalize() {
      destroy();
    }

    public boolean isRunning() {
      return running;
    }

    // Copies one output stream of the process into the log until it ends or the runner stops.
    private static class StreamGobble extends Thread
    {
      private BufferedReader in;
      private String symbol;
      private final ExecRunner owner;

      public StreamGobble(ExecRunner owner, String symbol, InputStream ins)
        throws IOException
      {
        this.owner=owner;
        setName(owner.name+"."+symbol);
        this.symbol=symbol;
        in = new BufferedReader(new InputStreamReader(ins));
      }

      public void run() {
        String line=null;
        for (;;) {
          // Polls ready() and sleeps 1 ms instead of blocking in readLine, so a cleared running
          // flag ends the loop promptly.
          if (!(owner.running)) break;
          try {
            if (in.ready()) {
              line=in.readLine();
              if (line!=null)
                owner.LR.info(">"+line);
              else
                break;
            } else {
              try { Thread.sleep(1); } catch(Exception ignore) { }
            }
          } catch(IOException io) {
            owner.LR.error("readline: ", io);
            break;
          }
        }
        // An error is logged only when the stream ended while the runner was still marked running;
        // clearing the flag then stops the tournament loop if this is the server.
        if (owner.running) owner.LR.error(owner.no+" "+owner.name+"."+symbol+" finishing.");
        owner.running = false;
      }
    }
  }

  /**
   * Spectator connection for one game: it registers as watcher, reads server lines until the game
   * ends or a player leaves, and fills res and names by seat number for stats.
   */
  public class INIWatch
    implements Runnable
  {
    private Logger LW=Logger.getLogger(INIWatch.class);
    protected IO io;
    public int [] res=new int[COUNT];
    public String [] names=new String[COUNT];

    public INIWatch(String host, int port, String gamename)
      throws UnknownHostException, IOException
    {
      io=new Net(host, port);
      io.println("ZUSCHAUEN "+gamename);
      io.println("NAME w_"+gamename);
    }

    public void run() {
      LW.debug("Watcher started!");
      try {
        for (;;) {
            String line=io.readln();
      	   // A null line, SPIEL_BEENDET or SPIELERIN_ABGEMELDET ends the watch.
      	   if ((line==null)
                || line.equals("SPIEL_BEENDET")
	        || line.startsWith("SPIELERIN_ABGEMELDET"))
             break;
           if (line.startsWith("FEHLER")) LW.warn(line);
           if (line.startsWith("PUNKTE")) {
             // Expects a one-digit seat followed by the score: "PUNKTE 2 15" sets res[2]=15. The
             // length check needs at least one score character.
             int l="PUNKTE".length();
             if (line.length()>(l+3)) {
               LW.info(line);
               String who=line.substring(l+1,l+2);
               String what=line.substring(l+3);
               LW.debug("who="+who+", what="+what);
               res[Integer.parseInt(who)]=Integer.parseInt(what);
             }
           } else if (line.startsWith("SPIELERIN_ANGEMELDET")) {
             // Same layout for names: "SPIELERIN_ANGEMELDET 1 alpha" sets names[1] to "alpha".
             int l="SPIELERIN_ANGEMELDET".length();
             if (line.length()>(l+3)) {
               LW.info(line);
               String who=line.substring(l+1,l+2);
               String name=line.substring(l+3);
               LW.debug("who="+who+", name="+name);
               names[Integer.parseInt(who)]=name;
             }
           }
        }
      }  catch(IOException io) {
        // A read error ends the watch; stats then uses whatever scores and names were collected.
        LW.fatal("stopping: ", io);
      }
      LW.fatal("Watcher finished!");
    }
  }
}
