package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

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
}
