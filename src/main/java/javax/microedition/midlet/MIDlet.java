package javax.microedition.midlet;

import java.util.Properties;

import javax.microedition.lcdui.Display;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import inlogic.android.lcdui.Toolkit;

/**
 * MIDP's MIDlet on Android. The hosting activity sets the statics before it creates the MIDlet
 * and drives its life cycle through doStartApp, doPauseApp and doDestroyApp.
 */
public abstract class MIDlet {

	public static Activity DEFAULT_ACTIVITY;

	public static Toolkit DEFAULT_TOOLKIT;

	public static Properties DEFAULT_APPLICATION_PROPERTIES;

	public static MIDlet DEFAULT_MIDLET;

	protected MIDlet(){
		DEFAULT_MIDLET = this;
	}

	public Activity getActivity(){
		return DEFAULT_ACTIVITY;
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public void doStartApp(){
		startApp();
	}

	/**
	 * The shown displayable is hidden first (hideNotify); the next setCurrent shows it again.
	 */
	public void doPauseApp(){
		Display.getDisplay(this).hide();
		pauseApp();
	}

	public void doDestroyApp(boolean unconditional){
		destroyApp(unconditional);
	}

	public final void notifyDestroyed(){
		DEFAULT_TOOLKIT.terminate();
	}

	/**
	 * Opens the URL in the application that handles it. Returns false: the MIDlet need not exit
	 * first.
	 */
	public final boolean platformRequest(String url){
		DEFAULT_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
