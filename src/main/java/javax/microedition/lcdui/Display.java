package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

import android.content.Context;
import android.os.Vibrator;
import android.view.ViewGroup;

/**
 * MIDP's Display: shows one Canvas at a time as the activity's content view.
 */
public class Display {

	private static Display display;

	private Canvas current;

	/** Whether current has had showNotify and not hideNotify since. */
	private boolean bShown;

	private Display(){
	}

	public static synchronized Display getDisplay(MIDlet midlet){
		if(display == null)
			display = new Display();
		return display;
	}

	/**
	 * Calls hideNotify on the canvas shown before and showNotify on this one (also when it is the
	 * same canvas, hidden by a pause), and puts its view on screen on the UI thread.
	 */
	public synchronized void setCurrent(Displayable next){
		final Canvas canvas = (Canvas)next;
		if(canvas != current){
			hide();
			current = canvas;
		}
		if(!bShown){
			bShown = true;
			canvas.showNotify();
		}
		MIDlet.DEFAULT_ACTIVITY.runOnUiThread(new Runnable(){
			public void run(){
				// A canvas kept from an earlier activity of this process is still in its views.
				if(canvas.getView().getParent() != null)
					((ViewGroup)canvas.getView().getParent()).removeView(canvas.getView());
				MIDlet.DEFAULT_ACTIVITY.setContentView(canvas.getView());
				canvas.getView().requestFocus();
			}
		});
	}

	/**
	 * Hides the shown canvas (hideNotify), as when the application is paused.
	 */
	public synchronized void hide(){
		if(current != null && bShown){
			bShown = false;
			current.hideNotify();
		}
	}

	public boolean vibrate(int duration){
		Vibrator vibrator = (Vibrator)MIDlet.DEFAULT_ACTIVITY.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
		return true;
	}
}
