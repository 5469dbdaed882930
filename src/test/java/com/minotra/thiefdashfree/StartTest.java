package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startShowsTheSoundPromptAtTheChosenResolution() throws Exception {
		GameHarness h = GameHarness.start(null);
		h.idle(300);
		assertSame(X.singleton, h.activity.getMIDlet());
		assertSame(X.singleton, MIDlet.DEFAULT_MIDLET);
		// Robolectric's default screen is 320x470: the closest supported resolution is 320x480.
		assertEquals(320, Defines.WIDTH);
		assertEquals(480, Defines.HEIGHT);
		assertEquals("/320x480", MainCanvas.strPrefix);
		assertSame(MainCanvas.scrSplash, MainCanvas.activeScreen);
		assertEquals(ScreenSplash.MODE_SOUNDS_SETUP, MainCanvas.activeScreen.getActualMode());
		Bitmap b = h.shot();
		double s = InlogicMidletActivity.getDisplayScale();
		int gx = InlogicMidletActivity.getDisplayGapLeft(), gy = InlogicMidletActivity.getDisplayGapTop();
		int icon = Resources.iIconsW;
		// The music icon in the middle and the yes/no icons in the bottom corners are painted.
		int[][] centres = { { 160, 240 }, { icon / 2, 480 - icon / 2 }, { 320 - icon / 2, 480 - icon / 2 } };
		for (int[] c : centres) {
			assertNotEquals(0xffffffff, b.getPixel(gx + (int) (c[0] * s), gy + (int) (c[1] * s)));
		}
		assertEquals(0xffffffff, b.getPixel(gx + (int) (160 * s), gy + (int) (60 * s)));
	}

	@Test
	public void aPauseWhileTheGameIsStartingStartsItOnce() throws Exception {
		AtomicInteger players = new AtomicInteger();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.incrementAndGet());
		X.game = null;
		GameHarness h = new GameHarness();
		// paused and resumed before the start's worker first finds the layout (500 ms)
		h.controller = Robolectric.buildActivity(InlogicMidletActivity.class).setup().pause().resume();
		h.activity = h.controller.get();
		h.waitUntil(() -> X.game != null, 20000);
		h.idle(1000);
		assertSame(X.singleton, h.activity.getMIDlet());
		// one MIDlet, one playlist: the menu and game music
		assertEquals(2, players.get());
	}
}
