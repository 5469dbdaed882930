package com.minotra.thiefdashfree;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
		press(x, y);
		idle(ms);
		release(x, y);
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
		return X.scoreCanvas != null && view() == X.scoreCanvas.getView() ? "ScoreCanvas mode " + X.scoreCanvas.getMode() + " over " + name : name;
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
			shotWithWindows().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static final Map<DataSource, String> music = new HashMap<DataSource, String>();
	private static final List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();

	/**
	 * The host's part for music (before start): tells Robolectric's media player the assets, known
	 * by their offset, and records the players made from now on.
	 */
	public static void recordMusic(String... assets) throws IOException {
		final Map<Long, String> byOffset = new HashMap<Long, String>();
		music.clear();
		players.clear();
		for (String a : assets) {
			AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(a);
			byOffset.put(afd.getStartOffset(), a);
			afd.close();
			music.put(DataSource.toDataSource(a), a);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(byOffset.get(offset)));
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
	}

	/** The recorded music assets playing now, " loop" added to those that loop. */
	public static List<String> musicPlaying() {
		List<String> playing = new ArrayList<String>();
		for (MediaPlayer p : players) {
			if (p.isPlaying()) {
				playing.add(music.get(Shadow.<ShadowMediaPlayer>extract(p).getDataSource()) + (p.isLooping() ? " loop" : ""));
			}
		}
		return playing;
	}

	/** Every window Robolectric's window manager holds, the activity's own and any it added. */
	List<View> windows() {
		return ((org.robolectric.shadows.ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
	}

	/** The picture with the program's own shown windows (the ad banner) drawn where their gravity puts them. */
	public Bitmap shotWithWindows() {
		Bitmap b = shot();
		android.graphics.Canvas c = new android.graphics.Canvas(b);
		for (View v : windows()) {
			if (v == activity.getWindow().getDecorView() || v.getVisibility() != View.VISIBLE) continue;
			android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) v.getLayoutParams();
			android.graphics.Rect r = new android.graphics.Rect();
			android.view.Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new android.graphics.Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, r);
			c.save();
			c.translate(r.left, r.top);
			v.draw(c);
			c.restore();
		}
		return b;
	}

	/** Ends the activity as Android does: its own windows (the ad banner) go with it. */
	public void destroy() {
		List<View> own = new ArrayList<>();
		for (View v : windows())
			if (v != activity.getWindow().getDecorView() && v.getContext() == activity) own.add(v);
		controller.pause().stop().destroy();
		for (View v : own) activity.getWindowManager().removeViewImmediate(v);
	}

	/** The ad banner's own window (a layout holding the AdView and its close button), or null. */
	public android.view.ViewGroup banner() {
		for (View v : windows()) {
			if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildAt(0) instanceof com.google.android.gms.ads.AdView)
				return (android.view.ViewGroup) v;
		}
		return null;
	}

	/** Whether the Toolkit's terminate() has posted the process exit on the main looper (left unrun). */
	public boolean exitPosted() {
		android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(android.os.Looper.getMainLooper().getQueue(), "mMessages");
		for (; m != null; m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
			java.lang.reflect.Method in = m.getCallback() == null ? null : m.getCallback().getClass().getEnclosingMethod();
			if (in != null && in.getDeclaringClass() == InlogicMidletActivity.class && in.getName().equals("terminate"))
				return true;
		}
		return false;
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
