package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Something the Display can show. Its size is the game frame chosen by the hosting activity.
 */
public abstract class Displayable {

	public int getWidth(){
		return MIDlet.DEFAULT_TOOLKIT.getScreenWidth();
	}

	public int getHeight(){
		return MIDlet.DEFAULT_TOOLKIT.getScreenHeight();
	}

	/**
	 * Hook for a change of the frame size. The frame keeps the size chosen at start, so this
	 * layer never calls it.
	 */
	protected void sizeChanged(int w, int h){
	}
}
