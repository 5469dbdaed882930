package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * An image on an Android Bitmap: immutable when loaded from the assets, mutable when created
 * empty.
 */
public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap){
		this.bitmap = bitmap;
	}

	/**
	 * Loads an image from the application's assets; the path's leading '/' is dropped.
	 */
	public static Image createImage(String name) throws IOException {
		InputStream in = MIDlet.DEFAULT_ACTIVITY.getAssets().open(name.startsWith("/") ? name.substring(1) : name);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if(bitmap == null)
				throw new IOException("cannot decode image " + name);
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	/**
	 * A mutable image; as in MIDP every pixel starts white.
	 */
	public static Image createImage(int width, int height){
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return new Image(bitmap);
	}

	/**
	 * Throws IllegalStateException for an immutable image (Android refuses to draw on it).
	 */
	public Graphics getGraphics(){
		return new Graphics(bitmap);
	}

	public int getWidth(){
		return bitmap.getWidth();
	}

	public int getHeight(){
		return bitmap.getHeight();
	}
}
