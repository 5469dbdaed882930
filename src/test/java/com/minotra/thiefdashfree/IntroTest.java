/*
 * Plays the start of the program as a person does: the sound prompt, the company logo, the splash,
 * then the menu. Each check reads the stored music choice, the music playing or a drawn screen
 * pixel. Every test restarts the process with GameHarness.start, so only the record store carries
 * the music choice from one start to the next. As the assertions show, the prompt's tap at game x
 * 80 turns music on and one at x 240 turns it off.
 */
package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Sound prompt, stored music setting, menu music and the two splash images, from the start. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntroTest {

	/**
	 * Byte 0 of record 1 in the "settings" store holds the music choice; any nonzero value counts
	 * as on.
	 */
	private static boolean storedMusic() throws Exception {
		return RecordStore.openRecordStore("settings", false).getRecord(1)[0] != 0;
	}

	@Test
	public void soundPromptChoiceIsStoredAndReadOnTheNextStart() throws Exception {
		GameHarness h = GameHarness.start(null);
		h.tap(240, 240);
		assertFalse(Settings.bMusic);
		assertFalse(storedMusic());
		assertEquals(ScreenSplash.MODE_COMPANY_LOGO, MainCanvas.activeScreen.getActualMode());
		h.controller.pause().stop().destroy();
		// Set opposite to the stored choice, so the next assertion passes only if the new start
		// reads the store.
		Settings.bMusic = true;
		h = GameHarness.start(null);
		assertFalse(Settings.bMusic);
		h.tap(80, 240);
		assertTrue(storedMusic());
		h.controller.pause().stop().destroy();
		Settings.bMusic = false;
		GameHarness.start(null);
		assertTrue(Settings.bMusic);
	}

	@Test
	public void menuMusicPlaysWhenMusicIsOnAndNotWhenOff() throws Exception {
		// Comes before start, so that every media player the program makes is recorded.
		GameHarness.recordMusic("menu.mid", "game.mid");
		GameHarness h = GameHarness.start(null);
		h.tap(80, 240);
		h.tap(160, 240);
		h.tap(160, 240);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu, 5000);
		h.idle(200);
		assertEquals(Arrays.asList("menu.mid loop"), GameHarness.musicPlaying());

		h.controller.pause().stop().destroy();
		h = GameHarness.start(null);
		h.tap(240, 240);
		h.tap(160, 240);
		h.tap(160, 240);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu, 5000);
		h.idle(200);
		assertEquals(Arrays.asList(), GameHarness.musicPlaying());
	}

	/**
	 * The screen pixel under game pixel (160, 240): with scale 1.5 and gaps 0 and 10 it is (240,
	 * 370).
	 */
	private static int centre(GameHarness h) {
		double s = InlogicMidletActivity.getDisplayScale();
		return h.shot().getPixel(InlogicMidletActivity.getDisplayGapLeft() + (int) (160 * s),
				InlogicMidletActivity.getDisplayGapTop() + (int) (240 * s));
	}

	/**
	 * The image's own centre pixel, so an equal screen pixel shows that this image is on screen.
	 */
	private static int assetCentre(String name) throws Exception {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open("320x480/" + name);
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void logoAndSplashShowThreeSecondsEachOrUntilATap() throws Exception {
		GameHarness h = GameHarness.start(null);
		h.tap(80, 240);
		assertEquals(ScreenSplash.MODE_COMPANY_LOGO, MainCanvas.activeScreen.getActualMode());
		assertEquals(assetCentre("inl.png"), centre(h));
		long t = System.currentTimeMillis();
		h.waitUntil(() -> MainCanvas.activeScreen.getActualMode() == ScreenSplash.MODE_SPLASH, 6000);
		// A little under three seconds, which leaves room for the harness's polling steps.
		assertTrue(System.currentTimeMillis() - t > 2700);
		assertEquals(assetCentre("s.png"), centre(h));
		h.tap(160, 240);
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);

		// Again, now a tap skips the logo and the splash moves on by itself.
		h.controller.pause().stop().destroy();
		h = GameHarness.start(null);
		h.tap(80, 240);
		h.tap(160, 240);
		// The second tap skipped the logo at once, so the splash's own timer starts here.
		assertEquals(ScreenSplash.MODE_SPLASH, MainCanvas.activeScreen.getActualMode());
		t = System.currentTimeMillis();
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu, 6000);
		assertTrue(System.currentTimeMillis() - t > 2700);
	}
}
