/*
 * Command-line tool that connects to a game server and asks it, through Sender, to create a game
 * with a name, password, player count and timeout. An unparsable player count falls back to 4 and
 * an unparsable timeout to 10000, each with a warning. An unknown host or a refused connection
 * ends the process with status 1.
 */
package de.pellalor.swpsuppe;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import swpsuppe.client.IO;
import swpsuppe.client.Net;

public class NewGame {

	public static void main(String[] args) throws IOException {
		if ( args.length != 6 ) {
			usage();
		}
		// L is null until initLog4j runs, so this must come before the warnings below.
		initLog4j();
		String host = args[0];
		int port = Integer.parseInt(args[1]);
		String game = args[2];
		String password = args[3];
		String anzahl = args[4];
		String timeout = args[5];

		IO io = null;

		int anz;
		try {
			anz = Integer.parseInt(anzahl);
		} catch( NumberFormatException ex) {
		    L.warn("Anzahl "+anzahl+" nicht geparst, use 4.");
			anz = 4;
		}
		int time;
		try {
			time = Integer.parseInt(timeout);
		} catch( NumberFormatException ex) {
		    L.warn("Timeout "+timeout+" nicht geparst, use 10000.");
			time = 10000;
		}

		try {
			io = new Net(host, port);
		} catch (UnknownHostException ex) {
			L.fatal("Rechner "+host+" nicht gefunden.");
			System.exit(1);
		} catch (IOException ex) {
			L.fatal("Verbindung abgelehnt.");
			System.exit(1);
		}

		Sender s = new Sender(io);
		s.createGame(anz, game, password, time);
	}

	private static void usage() {
		System.err.println("usage:");
		System.err.println("  client: java -classpath .. de.pellalor.swpsuppe.NewGame <ip> <port> <gamename> <password> <#players> <timeout>");
		System.exit(1);
	}

	private static Logger L;
	public static final String LOG4J_CONFIG = "log4j.conf";
	private static void initLog4j() {
		// log4j.conf is looked up on the classpath relative to this class's package. If it is
		// absent, BasicConfigurator sets up console logging.
		URL u = NewGame.class.getResource(LOG4J_CONFIG);
		String msg;
		if ( u != null ) {
			PropertyConfigurator.configure(u);
			msg = u.toString();
		} else {
			BasicConfigurator.configure();
			msg = "BasicConfigurator";
		}
		L = Logger.getLogger(NewGame.class);	
		L.info("log4j initialized by "+msg+".");
	}
	
}
