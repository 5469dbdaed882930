/*
 * Cuts an image into frames and draws the current one, untransformed, with its top-left at the
 * stored position. setFrame and setPosition only store state that paint reads.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MIDP's Sprite: equal frames cut from an image, numbered row by row.
 */
public class Sprite {

	private final Image image;

	private final int iFrameWidth, iFrameHeight;

	private final int iColumns;

	private int iFrame;

	private int iX, iY;

	public Sprite(Image image, int frameWidth, int frameHeight){
		this.image = image;
		iFrameWidth = frameWidth;
		iFrameHeight = frameHeight;
		// Pixels right of the last full frame are never used.
		iColumns = image.getWidth() / frameWidth;
	}

	public void setFrame(int sequenceIndex){
		iFrame = sequenceIndex;
	}

	public void setPosition(int x, int y){
		iX = x;
		iY = y;
	}

	public final int getWidth(){
		return iFrameWidth;
	}

	public final int getHeight(){
		return iFrameHeight;
	}

	public final void paint(Graphics g){
		// With 4 columns of 32x32 frames, frame 6 is column 2, row 1, so it is taken from (64,
		// 32).
		g.drawRegion(image, (iFrame % iColumns) * iFrameWidth, (iFrame / iColumns) * iFrameHeight,
				iFrameWidth, iFrameHeight, 0, iX, iY, Graphics.TOP | Graphics.LEFT);
	}
}
