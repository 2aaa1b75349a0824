/*
 * Command-line entry point that joins a networked game and runs an AI on the incoming input. It
 * checks the argument count, sets up logging and picks the AI class, using a built-in default when
 * none is given. It then opens a Net connection, joins the game through a Sender and builds the AI
 * by reflection. A Parser is run over a token source that reads the same connection.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.parser.TokenSource;

import java.lang.reflect.Constructor;
import java.net.URL;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import swpsuppe.client.IO;
import swpsuppe.client.Net;

public class AIDriver {

    private static final String LOG4J_CONFIG = "log4j.conf";

    private static Logger log;

	public static void main(String[] arg) throws Exception {

		// Five arguments mean the AI class was left out; any other count prints usage, which ends
		// the JVM with status 1.
		if ((arg.length < 5) || (arg.length > 6)) {
			usage();
		}

		// This must come before any logging, because log stays null until initLog4j assigns it.
		initLog4j();

		int idx = 0;
		String aiClass;
		// With five arguments idx stays 0, so arg[0] is the server; with six, arg[0] is the class
		// and the server is arg[1].
		if (arg.length == 5) 
			aiClass = "de.pellalor.swpsuppe.INIAIa2";
		else 
			aiClass = arg[idx++];

          String inServer = arg[idx++];
          int port = Integer.parseInt(arg[idx++]);
          String player = arg[idx++];
          String game = arg[idx++];
          String pass = arg[idx++];

          log.debug("AI=" + aiClass);

          IO io = new Net(inServer, port);
          Sender send = new Sender(io);
          send.connectToGame(game, pass, player);

          // the AI class is chosen at runtime and must take a Sender
          Class clazz = Class.forName(aiClass);
          // The class needs a public constructor taking exactly a Sender, and it must be an INIAI;
          // otherwise the reflective exception or a ClassCastException leaves main.
          Constructor con = clazz.getConstructor(new Class[] { Sender.class });
          INIAI ini = (INIAI)con.newInstance(new Object[]{ send });

          TokenSource ts = new TokenSourceImpl(io);

          Parser par = new Parser(ini, ts, "parser.props");

          log.info("starting processing.");
          par.run();
          log.info("finished processing.");
     }

     protected static void usage() {
         System.out.println("usage:");
         System.out.println("  client: java -jar iniClient.jar [<ai-class>] <ip> <port> <player> <game> <password>");
         System.exit(1);
     }

     protected static void initLog4j() {
		// The name is resolved relative to this class's package.
		URL u = AIDriver.class.getResource(LOG4J_CONFIG);
		String msg;
		if (u != null) {
			PropertyConfigurator.configure(u);
			msg = u.toString();
		}
		else {
			BasicConfigurator.configure();
			msg = "BasicConfigurator.";
		}
		log=Logger.getLogger(AIDriver.class);
		log.debug("log4j initialized by " + msg + '.');
     }
}
