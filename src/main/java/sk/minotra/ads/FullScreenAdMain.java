/*
 * Base for full-screen ads, holding a log tag, the last close time and an optional close listener.
 * adWasCreated is static, so every instance shares one flag.
 */
package sk.minotra.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

abstract public class FullScreenAdMain extends AdListener {
	static String TAG = "FULLSCREEN";
	public static boolean adWasCreated = true;
	public long closeAdTimeMillis = 0;
	Activity act;
	Context c;
	OnFullscrenCloseListener onCloseListener = null;

	public void setOnCloseListener(OnFullscrenCloseListener l) {
		this.onCloseListener = l;
	}

	static void logInfo(final String text) {
		Log.i(TAG, text);
	}

}
