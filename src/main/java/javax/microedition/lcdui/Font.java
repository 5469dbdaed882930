package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * A system font. The game passes the text size in pixels as the size; face and style are
 * always 0 (system, plain) there and the default Android typeface is used.
 */
public final class Font {

	final int iSize;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int iSize){
		this.iSize = iSize;
		paint.setTextSize(iSize);
	}

	public static Font getFont(int face, int style, int size){
		return new Font(size);
	}

	public int getHeight(){
		synchronized(paint){
			Paint.FontMetricsInt fm = paint.getFontMetricsInt();
			return fm.descent - fm.ascent;
		}
	}

	public int stringWidth(String str){
		synchronized(paint){
			return (int)Math.ceil(paint.measureText(str));
		}
	}
}
