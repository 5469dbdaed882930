package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

/**
 * MIDP's GameCanvas. The game paints through repaint(), so nothing beyond Canvas is needed;
 * key events are always delivered.
 */
public abstract class GameCanvas extends Canvas {

	protected GameCanvas(boolean suppressKeyEvents){
	}
}
