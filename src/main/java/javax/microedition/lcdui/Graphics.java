package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP drawing on an android.graphics.Canvas over a Bitmap. The translation is applied to the
 * coordinates here; the clip is kept in bitmap coordinates and set on the canvas.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** The font a Graphics starts with: the smallest size the game asks for. */
	private static final Font DEFAULT_FONT = Font.getFont(0, 0, 18);

	private final Canvas canvas;

	private final int iWidth, iHeight;

	private final Paint paint = new Paint(0);

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Rect srcRect = new Rect(), dstRect = new Rect();

	private int iTransX, iTransY;

	private int iClipX, iClipY, iClipW, iClipH;

	private Font font;

	Graphics(Bitmap bitmap){
		canvas = new Canvas(bitmap);
		iWidth = bitmap.getWidth();
		iHeight = bitmap.getHeight();
		reset();
	}

	/**
	 * The state a new Graphics has: no translation, clip over the whole bitmap, black, default
	 * font. A Canvas gets it so for every paint.
	 */
	void reset(){
		iTransX = iTransY = 0;
		setClip(0, 0, iWidth, iHeight);
		setColor(0);
		font = DEFAULT_FONT;
	}

	public void translate(int x, int y){
		iTransX += x;
		iTransY += y;
	}

	public void setColor(int rgb){
		paint.setColor(0xFF000000 | rgb);
		textPaint.setColor(0xFF000000 | rgb);
	}

	public void setFont(Font font){
		this.font = font == null ? DEFAULT_FONT : font;
	}

	/**
	 * Replaces the clip (MIDP does not intersect it with the old one).
	 */
	public void setClip(int x, int y, int width, int height){
		iClipX = x + iTransX;
		iClipY = y + iTransY;
		iClipW = width;
		iClipH = height;
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(iClipX, iClipY, iClipX + width, iClipY + height);
	}

	public int getClipX(){
		return iClipX - iTransX;
	}

	public int getClipY(){
		return iClipY - iTransY;
	}

	public int getClipWidth(){
		return iClipW;
	}

	public int getClipHeight(){
		return iClipH;
	}

	public void fillRect(int x, int y, int width, int height){
		if(width <= 0 || height <= 0)
			return;
		x += iTransX;
		y += iTransY;
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/**
	 * The outline covers width+1 by height+1 pixels, as in MIDP.
	 */
	public void drawRect(int x, int y, int width, int height){
		if(width < 0 || height < 0)
			return;
		fillRect(x, y, width + 1, 1);
		fillRect(x, y + height, width + 1, 1);
		fillRect(x, y, 1, height + 1);
		fillRect(x + width, y, 1, height + 1);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight){
		if(width < 0 || height < 0)
			return;
		x += iTransX;
		y += iTransY;
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f), arcWidth / 2f, arcHeight / 2f, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Both end points are drawn, as in MIDP.
	 */
	public void drawLine(int x1, int y1, int x2, int y2){
		float fx = iTransX + 0.5f, fy = iTransY + 0.5f;
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1 + fx, y1 + fy, x2 + fx, y2 + fy, paint);
		canvas.drawPoint(x2 + fx, y2 + fy, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Anchor 0 is taken as TOP|LEFT.
	 */
	public void drawString(String str, int x, int y, int anchor){
		textPaint.setTextSize(font.iSize);
		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		int iTop;
		if((anchor & BASELINE) != 0)
			iTop = y + fm.ascent;
		else
			iTop = anchorY(y, fm.descent - fm.ascent, anchor);
		int iLeft = anchorX(x, (int)Math.ceil(textPaint.measureText(str)), anchor);
		canvas.drawText(str, iLeft + iTransX, iTop - fm.ascent + iTransY, textPaint);
	}

	/**
	 * Anchor 0 is taken as TOP|LEFT.
	 */
	public void drawImage(Image img, int x, int y, int anchor){
		x = anchorX(x, img.bitmap.getWidth(), anchor) + iTransX;
		y = anchorY(y, img.bitmap.getHeight(), anchor) + iTransY;
		canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/**
	 * Draws a part of the image. Only transform 0 (none) is drawn as such; Sprite passes no
	 * other.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDest, int yDest, int anchor){
		xDest = anchorX(xDest, width, anchor) + iTransX;
		yDest = anchorY(yDest, height, anchor) + iTransY;
		srcRect.set(xSrc, ySrc, xSrc + width, ySrc + height);
		dstRect.set(xDest, yDest, xDest + width, yDest + height);
		canvas.drawBitmap(src.bitmap, srcRect, dstRect, null);
	}

	private static int anchorX(int x, int width, int anchor){
		if((anchor & HCENTER) != 0)
			return x - width / 2;
		if((anchor & RIGHT) != 0)
			return x - width;
		return x;
	}

	private static int anchorY(int y, int height, int anchor){
		if((anchor & VCENTER) != 0)
			return y - height / 2;
		if((anchor & BOTTOM) != 0)
			return y - height;
		return y;
	}
}
