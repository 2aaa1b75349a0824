/*
 * Dispatches tokens from a TokenSource to ParseHandler plugins. The constructor loads a properties
 * resource that maps each token to a handler class in PLUGIN_PACKAGE, optionally followed by one
 * String constructor argument. run keeps taking a token and handing it, with the token source, to
 * its handler, which acts on the INIAI. Unknown tokens and handler failures are logged and parsing
 * goes on until the source reports no next token.
 */
package de.pellalor.swpsuppe;

import de.pellalor.swpsuppe.parser.ParseHandler;
import de.pellalor.swpsuppe.parser.TokenSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Parser implements Runnable, Const {
	private static final Logger L = 
	Logger.getLogger(Parser.class);
	public static final String PLUGIN_PACKAGE = "de.pellalor.swpsuppe.parser.";
	
	private TokenSource ts;
	private INIAI ai;
	// token -> handler, filled from the plugin properties
	private HashMap registry = new HashMap(30);
	
	public Parser(final INIAI ai, final TokenSource ts, String propertyName) throws IOException {
		this.ts = ts;
		this.ai = ai;
		// The resource name resolves relative to the package of Parser.
		InputStream in = Parser.class.getResourceAsStream(propertyName);
		Properties prop = new Properties();
		prop.load(in);
		in.close();
		Iterator it = prop.keySet().iterator();
		while( it.hasNext() ) {
			String key = (String)it.next();
			String value = prop.getProperty(key);
			String param = null;
			// Only the first space splits: "Foo bar baz" loads class Foo with the argument "bar
			// baz".
			int i = value.indexOf(' ');
			if ( i != -1 ) {
				param = value.substring(i+1);
				value = value.substring(0,i);
			}
			try {
				Class clazz = Class.forName( PLUGIN_PACKAGE+value );
				ParseHandler ph;
				if ( param == null ) {
					ph = (ParseHandler)clazz.newInstance();
				} else {
					Constructor con = clazz.getConstructor( new Class[]{ String.class });
					ph = (ParseHandler)con.newInstance(new Object[]{param});
				}
				registry.put(key, ph);
			} catch ( Exception e ) {
				L.fatal("Error creating "+value, e );
				// Any handler that cannot be created ends the process, so one bad entry stops
				// startup.
				System.exit(1);
			}
		}
	}

	public void run() {
		while ( next() ) {
			/*noop*/
		}
	}

	private boolean next() {
		if ( !ts.next() ) {
			return false;
		}
		String token = ts.getString();
		ParseHandler ph = (ParseHandler)registry.get(token);
		if ( ph != null ) {
			try {
				ph.handle(ai, ts);
				// flush runs only after handle returns normally.
				ts.flush();
			} catch( Exception e) {
				L.error("Failed on <"+token+"> in <"+ts.all()+">", e);
			}
		} else {
			L.warn("Unhandled token: <"+token+"> in <"+ts.all()+">");
		}
		return true;
	}
}
