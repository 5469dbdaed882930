/*
 * Each MIDP call goes straight to the wrapped HttpURLConnection: request method, response stream,
 * disconnect.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * MIDP's HttpConnection over java.net.HttpURLConnection.
 */
public class HttpConnection {

	private final HttpURLConnection connection;

	/**
	 * Instances come only from Connector.open.
	 */
	HttpConnection(HttpURLConnection connection){
		this.connection = connection;
	}

	/**
	 * Must come before openInputStream, which connects.
	 */
	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	/**
	 * Getting the stream sends the request; an HTTP error status throws IOException.
	 */
	public InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public void close() throws IOException {
		connection.disconnect();
	}
}
