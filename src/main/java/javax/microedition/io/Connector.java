/*
 * Opens an http or https URL as a MIDP HttpConnection.
 */
package javax.microedition.io;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MIDP's Connector for http(s) URLs.
 */
public class Connector {

	private Connector(){
	}

	public static HttpConnection open(String name) throws IOException {
		// Other URL schemes fail this cast with ClassCastException.
		return new HttpConnection((HttpURLConnection)new URL(name).openConnection());
	}
}
