/*
 * Stand-in for the game course's client library swpsuppe.client, which no registry serves:
 * the protocol over a TCP connection.
 */
package swpsuppe.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

public class Net implements IO {
	/** A refused connection is tried again for this long, so a server that is just starting is met. */
	private static final long CONNECT_WAIT = 5000;

	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	public Net(String host, int port) throws UnknownHostException, IOException {
		long until = System.currentTimeMillis() + CONNECT_WAIT;
		while (socket == null) {
			try {
				socket = new Socket(host, port);
			} catch (ConnectException e) {
				if (System.currentTimeMillis() >= until) throw e;
				try { Thread.sleep(100); } catch (InterruptedException ie) { throw e; }
			}
		}
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
	}

	public void println(String line) {
		out.println(line);
	}

	public String readln() throws IOException {
		return in.readLine();
	}
}
