package com.minotra.thiefdashfree;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game from InlogicMidletActivity as Android would and plays it as a person does. */
public class GameHarness {

	public ActivityController<InlogicMidletActivity> controller;
	public InlogicMidletActivity activity;

	/** A new process: the statics the activity and MIDlet keep are cleared, then the app starts. */
	public static GameHarness start(String qualifiers) throws Exception {
		Field res = InlogicMidletActivity.class.getDeclaredField("selectedResolution");
		res.setAccessible(true);
		res.set(null, null);
		X.game = null;
		X.scoreCanvas = null;
		MainCanvas.activeScreen = null;
		return launch(qualifiers);
	}

	/** A new activity in the same process, as after the first one is destroyed. */
	public static GameHarness launch(String qualifiers) {
		if (qualifiers != null) RuntimeEnvironment.setQualifiers(qualifiers);
		GameHarness h = new GameHarness();
		h.controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup();
		h.activity = h.controller.get();
		h.waitUntil(() -> X.game != null && MainCanvas.activeScreen != null && h.view() != null, 20000);
		return h;
	}

	public void waitUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			idle(20);
		}
	}

	/** Lets the game thread run for a while, the UI thread serving what it posts. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}

	/** The view the MIDlet's current displayable shows. */
	public View view() {
		android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		return content.getChildCount() == 0 ? null : content.getChildAt(0);
	}

	private void touch(int action, int x, int y) {
		float sx = (float) (InlogicMidletActivity.getDisplayGapLeft() + x * InlogicMidletActivity.getDisplayScale());
		float sy = (float) (InlogicMidletActivity.getDisplayGapTop() + y * InlogicMidletActivity.getDisplayScale());
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, sx, sy, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Press and release at game pixel (x, y), held for ms. */
	public void tap(int x, int y, long ms) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(ms);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(150);
	}

	public void tap(int x, int y) {
		tap(x, y, 60);
	}

	public void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle(60);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(150);
	}

	public String screen() {
		IScreen s = MainCanvas.activeScreen;
		String name = s == null ? "none" : s.getClass().getSimpleName() + " mode " + s.getActualMode() + " (" + s.getActualModeName() + ")";
		return X.scoreCanvas != null && view() == X.scoreCanvas.getView() ? "ScoreCanvas over " + name : name;
	}

	/** What the screen shows, as the window draws it. */
	public Bitmap shot() {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(b));
		return b;
	}

	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Finger down at game pixel (x, y), held until release. */
	public void press(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** Finger up at game pixel (x, y). */
	public void release(int x, int y) {
		touch(MotionEvent.ACTION_UP, x, y);
	}
}
