package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/** A run of the game as a player plays it from the start: run and jump, pause, vibration. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRunTest {

	@After
	public void stopTheGameLoop() {
		MainCanvas.mainThread = null;
		Common.rand = new Random();
	}

	/** Music on at the prompt, logo and splash skipped, new game (the menu's middle zone). */
	private static ScreenGame newGame(GameHarness h) {
		h.tap(60, 440);
		h.tap(160, 240);
		h.tap(160, 240);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.activeScreen.getActualMode() == 1, 8000);
		h.tap(160, 460);
		h.waitUntil(() -> MainCanvas.scrGame != null && MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_PLAYING, 5000);
		return MainCanvas.scrGame;
	}

	/** The highest the runner's feet have been (smallest y), kept in top[0]. */
	private static void track(int[] top) {
		top[0] = Math.min(top[0], GamePlayer.getPlayerYCoor());
	}

	@Test
	public void theRunnerRunsOnTheRoofsJumpsOnATapJumpsHigherWhenHeldAndFallsIntoAHole() throws Exception {
		// Every 1-in-200 chance of a bird is taken, so one flies in at once.
		Common.rand = new Random() {
			public int nextInt(int n) {
				return n == 200 ? 50 : super.nextInt(n);
			}
		};
		GameHarness h = GameHarness.start(null);
		ScreenGame game = newGame(h);
		int roof = Defines.HEIGHT - 7 * Resources.TILE_SIZE_H; // the opening roofs are 7 tiles high
		assertEquals(roof, GamePlayer.getPlayerYCoor());

		// A tap: a short jump that lands back on the roof.
		int[] top = { roof };
		h.press(100, 200);
		h.idle(20);
		h.release(100, 200);
		assertEquals(GamePlayer.STATE_JUMPING, GamePlayer.getPlayerState());
		h.waitUntil(() -> { track(top); return GamePlayer.getPlayerState() == GamePlayer.STATE_RUNING; }, 3000);
		assertEquals(roof, GamePlayer.getPlayerYCoor());
		int tapHeight = roof - top[0];
		assertTrue(tapHeight > 0);

		// Held: the angle grows to its maximum while held, and the jump goes far higher.
		top[0] = roof;
		h.press(100, 200);
		h.waitUntil(() -> { track(top); return ScreenGame.iAngle == ScreenGame.DEFAULT_ANGLE; }, 3000);
		h.release(100, 200);
		h.waitUntil(() -> { track(top); return GamePlayer.getPlayerState() != GamePlayer.STATE_JUMPING; }, 3000);
		assertTrue("tap " + tapHeight + " held " + (roof - top[0]), roof - top[0] > 2 * tapHeight);

		// No more taps: the runner reaches the first hole, falls off the screen and the run ends.
		h.waitUntil(() -> game.getActualMode() == ScreenGame.MODE_GAME_OVER, 5000);
		assertTrue(GamePlayer.getPlayerYCoor() > Defines.HEIGHT);
		// The metres counted the roofs run (the first hole is 12 tiles in) and are the score.
		assertTrue(ScreenGame.iTotalRun >= 9);
		assertEquals(ScreenGame.iTotalRun, ScreenGame.iTotalScore);
		// The parallax scrolled and the bird flew in from the right.
		assertTrue(ScreenGame.iBackgroundScroll > 0);
		assertTrue(ScreenGame.bBirdy);
		assertTrue(ScreenGame.iBirdyX < Defines.WIDTH);
	}

	@Test
	public void thePauseCornerOrAnAppPausePausesTheRunWhichResumesOrGoesToTheMenu() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		GameHarness h = GameHarness.start(null);
		ScreenGame game = newGame(h);
		// The game music loops (players are made in the play list's order: menu, game).
		MediaPlayer music = players.get(X.MUSIC_GAME_ID);
		MediaPlayer menuMusic = players.get(X.MUSIC_MENU_ID);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertFalse(menuMusic.isPlaying());

		// The pause corner: the pause table, the music stops and the run stands still.
		h.tap(300, 460);
		assertEquals(ScreenGame.MODE_PAUSE, game.getActualMode());
		assertFalse(music.isPlaying());
		int metres = ScreenGame.iTotalRun;
		h.idle(300);
		assertEquals(metres, ScreenGame.iTotalRun);

		// Resume (left button): the same run goes on, running, with its music.
		h.tap(80, 330);
		assertSame(game, MainCanvas.activeScreen);
		assertEquals(ScreenGame.MODE_PLAYING, game.getActualMode());
		assertEquals(GamePlayer.STATE_RUNING, GamePlayer.getPlayerState());
		assertTrue(music.isPlaying());
		h.waitUntil(() -> ScreenGame.iTotalRun > metres, 2000);

		// The app paused (onPause) pauses the run; back in the app it waits in its pause table.
		h.controller.pause();
		assertEquals(ScreenGame.MODE_PAUSE, game.getActualMode());
		assertFalse(music.isPlaying());
		h.controller.resume();
		h.idle(300);
		assertEquals(ScreenGame.MODE_PAUSE, game.getActualMode());

		// Menu (right button): the main menu and its music.
		h.tap(240, 330);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu && menuMusic.isPlaying(), 3000);
		assertFalse(music.isPlaying());
	}

	@Test
	public void icicleLandingsAndHitsVibrateWhenVibrationIsOn() throws Exception {
		GameHarness h = GameHarness.start(null);
		ScreenGame game = newGame(h);
		// The vibrator keeps the length of the last vibration (75 ms) until reset.
		ShadowVibrator vibrator = shadowOf((Vibrator) h.activity.getSystemService(Context.VIBRATOR_SERVICE));
		h.idle(100);
		assertEquals(0, vibrator.getMilliseconds()); // nothing lands as a run starts

		// An icicle over the opening roof ahead, placed as the map generator places them.
		int roof = Defines.HEIGHT - 7 * Resources.TILE_SIZE_H;
		ScreenGame.generateIcicle(Resources.TILE_SIZE_W / 2, 15, roof);
		h.waitUntil(() -> ScreenGame.iIcicleFrame == 2, 3000);
		h.idle(100); // the landing frame is set just before the vibration
		assertEquals(75, vibrator.getMilliseconds());

		// The runner runs into it: a hit ends the run and vibrates.
		ShadowVibrator.reset();
		h.waitUntil(() -> game.getActualMode() == ScreenGame.MODE_GAME_OVER, 3000);
		assertTrue(ScreenGame.bPlayerHitObst);
		assertEquals(75, vibrator.getMilliseconds());

		// Vibration off: again (right button), another icicle lands and nothing vibrates. The
		// update that ended the run still checks the hit once more, so it is let finish first.
		Settings.bVibration = false;
		h.idle(100);
		ShadowVibrator.reset();
		h.tap(240, 330);
		assertEquals(ScreenGame.MODE_PLAYING, game.getActualMode());
		ScreenGame.generateIcicle(Resources.TILE_SIZE_W / 2, 15, roof);
		h.waitUntil(() -> ScreenGame.iIcicleFrame == 2, 3000);
		h.idle(100);
		assertEquals(0, vibrator.getMilliseconds());
	}
}
