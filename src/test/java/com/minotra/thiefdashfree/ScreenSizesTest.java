package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSizesTest {

	/** Sound prompt (music off), logo and splash skipped, menu reached. */
	private static void toMenu(GameHarness h) {
		h.waitUntil(() -> MainCanvas.activeScreen.getActualMode() == ScreenSplash.MODE_SOUNDS_SETUP, 5000);
		h.tap(Defines.WIDTH * 3 / 4, Defines.HEIGHT / 2);
		h.tap(10, 10);
		h.tap(10, 10);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.getActualMode() == 1, 5000);
	}

	@Test
	public void eachSupportedSizeReachesTheMenuAndStartsARunWithItsOwnArt() throws Exception {
		int[][] sizes = { { 240, 320 }, { 240, 400 }, { 320, 480 }, { 360, 640 }, { 480, 640 }, { 480, 800 }, { 480, 854 } };
		for (int[] s : sizes) {
			String size = s[0] + "x" + s[1];
			GameHarness h = GameHarness.start("w" + s[0] + "dp-h" + s[1] + "dp");
			assertEquals(size, Defines.WIDTH + "x" + Defines.HEIGHT);
			assertEquals(1.0, InlogicMidletActivity.getDisplayScale(), 0);
			assertEquals("/" + size, MainCanvas.strPrefix);
			boolean xxl = s[0] == 480 && s[1] >= 800;
			assertSame(size, xxl ? FontDef.iaFontCharXPosXXL : FontDef.iaFontCharXPos, Fonts.fontGraphic.xPos);
			assertEquals(size, xxl ? 25 : 15, Fonts.fontGraphic.getHeight());
			toMenu(h);
			// New game: the middle item of the menu's bottom bar.
			h.tap(Defines.WIDTH / 2, (Resources.MENU_POS_Y + Defines.HEIGHT) / 2);
			h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrGame && MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_PLAYING, 5000);
			// The folder's art fits the layout: the backdrop fills the frame, a tile is a tile.
			assertEquals(size, Resources.imgBackground.getWidth() + "x" + Resources.imgBackground.getHeight());
			assertEquals(size, Resources.TILE_SIZE_W, Resources.sprTiles.getWidth());
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("System.out"))
				assertFalse(size + ": " + item.msg, item.msg.contains("cannot load"));
			h.controller.pause().stop().destroy();
		}
	}

	@Test
	public void anOtherSizeIsScaledAndCentredAndATapLandsOnTheGamePixelUnderIt() throws Exception {
		GameHarness h = GameHarness.start("w540dp-h960dp");
		// The closest supported size, scaled to fit and centred.
		assertEquals("480x854", Defines.WIDTH + "x" + Defines.HEIGHT);
		double scale = InlogicMidletActivity.getDisplayScale();
		assertEquals(960.0 / 854, scale, 1e-9);
		assertEquals(0, InlogicMidletActivity.getDisplayGapLeft());
		h.waitUntil(() -> MainCanvas.activeScreen.getActualMode() == ScreenSplash.MODE_SOUNDS_SETUP, 5000);
		h.idle(200);
		// The sound prompt's white backdrop reaches the right edge, beyond the frame's own 480.
		Bitmap b = h.shot();
		assertEquals(0xffffffff, b.getPixel(535, 400));
		// A finger a few screen pixels left of the screen's middle is on the prompt's left half
		// (game x < 240): music on.
		int midX = InlogicMidletActivity.getDisplayGapLeft() + (int) (240 * scale);
		touch(h, midX - 4, 480);
		h.waitUntil(() -> MainCanvas.activeScreen.getActualMode() != ScreenSplash.MODE_SOUNDS_SETUP, 2000);
		assertTrue(Settings.bMusic);
		h.tap(10, 10);
		h.tap(10, 10);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.getActualMode() == 1, 5000);
		// Just above the bottom bar (game y < MENU_POS_Y) nothing starts; just inside it, the
		// middle item (new game) does.
		int barY = InlogicMidletActivity.getDisplayGapTop() + (int) (Resources.MENU_POS_Y * scale);
		touch(h, midX, barY - 4);
		h.idle(300);
		assertEquals("ScreenMenu mode 1 (Screen menu)", h.screen());
		touch(h, midX, barY + 4);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrGame, 5000);
	}

	/** Press and release at screen pixel (x, y). */
	private static void touch(GameHarness h, int x, int y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
			h.activity.dispatchTouchEvent(e);
			e.recycle();
			h.idle(60);
		}
	}
}
