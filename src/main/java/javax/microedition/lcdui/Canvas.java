package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import com.minotra.thiefdashfree.InlogicMidletActivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * MIDP's Canvas on Android. It paints through a Graphics into an off-screen bitmap of the game
 * frame's size; its view shows that bitmap scaled and centred as the hosting activity chose
 * (black around it) and turns touches and keys into the MIDP events, touches in game pixels.
 */
public abstract class Canvas extends Displayable {

	private final Bitmap bitmap;

	private final Graphics graphics;

	private final View view;

	private static final long FRAME_MS = 16;

	private long lFrameShown;

	protected Canvas(){
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		graphics = new Graphics(bitmap);
		view = new View(MIDlet.DEFAULT_ACTIVITY){
			private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

			protected void onDraw(android.graphics.Canvas c){
				float fScale = (float)InlogicMidletActivity.getDisplayScale();
				c.drawColor(Color.BLACK);
				c.translate(InlogicMidletActivity.getDisplayGapLeft(), InlogicMidletActivity.getDisplayGapTop());
				c.scale(fScale, fScale);
				synchronized(bitmap){
					c.drawBitmap(bitmap, 0, 0, paint);
				}
			}

			public boolean onTouchEvent(MotionEvent event){
				double dScale = InlogicMidletActivity.getDisplayScale();
				int x = (int)((event.getX() - InlogicMidletActivity.getDisplayGapLeft()) / dScale);
				int y = (int)((event.getY() - InlogicMidletActivity.getDisplayGapTop()) / dScale);
				switch(event.getActionMasked()){
					case MotionEvent.ACTION_DOWN:
						pointerPressed(x, y);
						break;
					case MotionEvent.ACTION_UP:
						pointerReleased(x, y);
						break;
				}
				return true;
			}

			public boolean onKeyDown(int keyCode, KeyEvent event){
				if(!isGameKey(event))
					return super.onKeyDown(keyCode, event);
				// MIDP reports a held key once; Android repeats it.
				if(event.getRepeatCount() == 0)
					keyPressed(toMidpKeyCode(keyCode));
				return true;
			}

			public boolean onKeyUp(int keyCode, KeyEvent event){
				if(!isGameKey(event))
					return super.onKeyUp(keyCode, event);
				keyReleased(toMidpKeyCode(keyCode));
				return true;
			}
		};
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/**
	 * The Android view that shows this canvas.
	 */
	public View getView(){
		return view;
	}

	/**
	 * System keys (back, home, volume...) stay with Android, but the right soft key, which
	 * Android counts among them, goes to the game.
	 */
	private static boolean isGameKey(KeyEvent event){
		return event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT || !event.isSystem();
	}

	/**
	 * Key codes are Android's, except the soft keys: left -6, right -7.
	 */
	private static int toMidpKeyCode(int keyCode){
		if(keyCode == KeyEvent.KEYCODE_SOFT_LEFT)
			return -6;
		if(keyCode == KeyEvent.KEYCODE_SOFT_RIGHT)
			return -7;
		return keyCode;
	}

	/**
	 * The frame always fills the screen, so there is nothing to change.
	 */
	public void setFullScreenMode(boolean mode){
	}

	/**
	 * The d-pad codes 19 up, 20 down, 21 left, 22 right and 23 fire are the game actions; any
	 * other key has none (0).
	 */
	public int getGameAction(int keyCode){
		if(keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_CENTER)
			return keyCode;
		return 0;
	}

	public String getKeyName(int keyCode){
		if(keyCode == -6)
			return "SOFT1";
		if(keyCode == -7)
			return "SOFT2";
		return KeyEvent.keyCodeToString(keyCode);
	}

	/**
	 * Paints at once on the calling thread into the off-screen bitmap, then has the view redrawn.
	 */
	public final void repaint(){
		synchronized(bitmap){
			graphics.reset();
			paint(graphics);
		}
		view.postInvalidate();
	}

	/**
	 * repaint() has already painted; this returns once the frame is on the screen, which shows
	 * one frame each FRAME_MS, so loops that repaint without pause run at the screen's pace.
	 * On the UI thread, which delivers input, it returns at once, as it does on MIDP's event thread.
	 */
	public final void serviceRepaints(){
		if(Looper.myLooper() == Looper.getMainLooper())
			return;
		long lWait = lFrameShown + FRAME_MS - System.currentTimeMillis();
		if(lWait > 0){
			try {
				Thread.sleep(lWait);
			} catch(InterruptedException e){
			}
		}
		lFrameShown = System.currentTimeMillis();
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode){
	}

	protected void keyReleased(int keyCode){
	}

	protected void pointerPressed(int x, int y){
	}

	protected void pointerReleased(int x, int y){
	}

	protected void showNotify(){
	}

	protected void hideNotify(){
	}
}
