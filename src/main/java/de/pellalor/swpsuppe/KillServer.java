/*
 * Command-line tool that sets up log4j, connects to the given host and port, and sends the lines
 * "KILL" then "QUIT". Any connection error is logged as fatal and the process exits.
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

public class KillServer {

	public static final String LOG4J_CONFIG = "log4j.conf";

	private static Logger L;

	/**
	 * @param args 0=serverIP 1=port
	 */
	public static void main(String[] args) throws IOException {
		// usage exits the process, so parsing below never runs with a wrong argument count.
		if (args.length != 2) {
			usage();
		}
		initLog4j();

		String host = args[0];
		int port = Integer.parseInt(args[1]);

		IO io = null;
		try {
			io = new Net(host, port);
		} catch (UnknownHostException e) {
			L.fatal("Rechner " + host + " nicht gefunden.");
			// Exiting here guarantees io is set when the lines are sent.
			System.exit(1);
		} catch (IOException e) {
			L.fatal("Verbindung abgelehnt.");
			System.exit(1);
		}

		io.println("KILL");
		io.println("QUIT");
	}

	private static void usage() {
		
		System.err.println("usage:");
		System.err.println(
			"  client: java -classpath .. " + "de.pellalor.swpsuppe.KillServer"
				+ " <ip> <port>");
		System.exit(1);
	}

	/**
	 * Uses the properties file beside this class when it exists, else log4j's basic console setup;
	 * the logger is created only afterwards.
	 */
	private static void initLog4j() {
		URL url = KillServer.class.getResource(LOG4J_CONFIG);
		String msg;
		if (url != null) {
			PropertyConfigurator.configure(url);
			msg = url.toString();
		} else {
			BasicConfigurator.configure();
			msg = "BasicConfigurator";
		}
		L = Logger.getLogger(KillServer.class);
		L.info("log4j initialized by " + msg + ".");
	}

}
