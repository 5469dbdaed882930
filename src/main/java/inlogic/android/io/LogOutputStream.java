package inlogic.android.io;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import android.util.Log;

/**
 * An OutputStream that writes each line to the Android log (info level) under the given tag.
 */
public class LogOutputStream extends OutputStream {

	private final String tag;

	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag){
		this.tag = tag;
	}

	public synchronized void write(int b){
		if(b == '\n'){
			Log.i(tag, line.toString());
			line.reset();
		} else {
			line.write(b);
		}
	}
}
