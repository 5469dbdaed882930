package inlogic.android.lcdui;

/**
 * What the J2ME layer needs from the Android activity that hosts the MIDlet.
 */
public interface Toolkit {

	/** Width of the game frame in game pixels (the chosen supported resolution). */
	int getScreenWidth();

	/** Height of the game frame in game pixels. */
	int getScreenHeight();

	/** Ends the application. */
	void terminate();
}
