package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Game over, name entry and the score table, played from the program's start. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreTableTest {

	GameHarness h;

	@Before
	public void freshProcess() throws Exception {
		// a new process starts with no best run and no last name (GameHarness.start keeps both)
		ScreenGame.iBestRun = 0;
		java.lang.reflect.Field f = ScoreCanvas.class.getDeclaredField("lastEditedName");
		f.setAccessible(true);
		f.set(null, "");
	}

	/** Sound prompt answered, logo and splash skipped: the menu is up. */
	static void toMenu(GameHarness h) {
		h.tap(60, 440);
		h.waitUntil(() -> {
			if (MainCanvas.activeScreen instanceof ScreenMenu && MainCanvas.activeScreen.getActualMode() == 1) return true;
			h.tap(160, 240);
			return false;
		}, 15000);
	}

	/** New game from the menu; the runner is left to fall. */
	static void runToGameOver(GameHarness h) {
		h.tap(160, 440);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrGame && MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_GAME_OVER, 30000);
	}

	static int tableButtonY() {
		return Resources.iTablePosY + Resources.iTableH - Resources.iIconsH - (Resources.TEXT_DIFF_Y << 1) + (Resources.iIconsH >> 1);
	}

	/** Taps on the score canvas: its buttons, the letter strip's thirds. */
	static void leftButton(GameHarness h) { h.tap(40, Defines.HEIGHT - 20); }
	static void rightButton(GameHarness h) { h.tap(Defines.WIDTH - 40, Defines.HEIGHT - 20); }
	static void strip(GameHarness h, int third) {
		// a quick tap: the strip goes on to the next letter after the release
		h.press(Defines.WIDTH * third / 3 + Defines.WIDTH / 6, ScoreCanvas.iVKeyPosY + 10);
		h.release(Defines.WIDTH * third / 3 + Defines.WIDTH / 6, ScoreCanvas.iVKeyPosY + 10);
		h.idle(150);
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = ScoreCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Row of the stored table HS0: name and score. */
	static String storedRow(int row) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("HS0", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		String found = null;
		for (int i = 0; i <= row; i++) {
			in.readInt();
			in.readInt();
			String name = in.readUTF();
			in.readUTF();
			found = name + "," + in.readInt();
			in.readBoolean();
			in.readBoolean();
		}
		return found;
	}

	/** Stores a score as a named run does: name entry, the strip's letter, OK; back to the menu. */
	static void storeScore(GameHarness h, int sc) {
		X.singleton.startScoreCanvas(true);
		X.scoreCanvas.prepareForGetNewName(sc);
		X.scoreCanvas.keyPressed(12);
		X.scoreCanvas.keyPressed(Math.abs(Keys.iLeftKey));
		X.singleton.hideScoreCanvas();
		h.idle(50);
	}

	static void openTopScores(GameHarness h) {
		h.tap(280, 440);
		h.idle(300);
		h.tap(280, 440);
		h.idle(300);
		h.tap(160, 440);
	}

	@Test
	public void gameOverShowsBothRunsRestartsAndGoesToTheMenu() throws Exception {
		h = GameHarness.start(null);
		toMenu(h);
		// a full table of better scores: this run will not enter it
		for (int i = 0; i < ScoreCanvas.TABLE_COUNT; i++) storeScore(h, 100000);
		runToGameOver(h);
		int run = ScreenGame.iTotalScore;
		assertTrue(run > 0);
		assertEquals(run, ScreenGame.iBestRun);
		// both numbers are drawn with the bitmap digits beside their icons
		h.idle(100);
		Bitmap b = h.shot();
		double s = InlogicMidletActivity.getDisplayScale();
		int gx = InlogicMidletActivity.getDisplayGapLeft(), gy = InlogicMidletActivity.getDisplayGapTop();
		int right = Resources.iTablePosX - Resources.ICON_DIFF_GO_X + Resources.iTableW;
		int[] rows = { Resources.iTablePosY + Resources.ICON_DIFF_GO_Y + 5,
				Resources.iTablePosY + Resources.ICON_DIFF_GO_Y + Resources.iGOIconsH + 5 + Resources.ICON_DIFF_GO_DIFF };
		for (int y : rows) {
			int table = b.getPixel(gx + (int) ((right + 4) * s), gy + (int) ((y + 4) * s));
			int other = 0;
			for (int px = right - String.valueOf(run).length() * Resources.iStepX; px < right; px++)
				for (int py = y; py < y + Resources.iStepX; py++)
					if (b.getPixel(gx + (int) (px * s), gy + (int) (py * s)) != table) other++;
			assertTrue("digits at y " + y, other > Resources.iStepX);
		}

		// right: a fresh run
		h.tap(Defines.WIDTH - 40, tableButtonY());
		assertEquals(ScreenGame.MODE_PLAYING, MainCanvas.scrGame.getActualMode());
		assertTrue(ScreenGame.iTotalRun < run);
		h.waitUntil(() -> MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_GAME_OVER, 30000);

		// left: the menu; the best run is below the table, so no name entry
		h.tap(40, tableButtonY());
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);
		assertSame(X.game.getView(), h.view());
		assertNull(X.scoreCanvas);
	}

	@Test
	public void aRunThatEndsWithTheFingerDownStillGoesBackToTheMenu() throws Exception {
		h = GameHarness.start(null);
		toMenu(h);
		h.tap(160, 440);
		h.waitUntil(() -> MainCanvas.scrGame != null && MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_PLAYING, 5000);
		// one long press, held until the runner has fallen
		h.press(160, 200);
		h.waitUntil(() -> MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_GAME_OVER, 30000);
		h.release(160, 200);
		h.tap(40, tableButtonY());
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);
		assertEquals(ScoreCanvas.MODE_GET_NAME, X.scoreCanvas.getMode());
	}

	@Test
	public void aQualifyingRunIsNamedWithTheLetterStripAndStored() throws Exception {
		h = GameHarness.start(null);
		toMenu(h);
		runToGameOver(h);
		int run = ScreenGame.iBestRun;
		h.tap(40, tableButtonY());
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);
		assertSame(X.scoreCanvas.getView(), h.view());
		ScoreCanvas sc = X.scoreCanvas;
		assertEquals(ScoreCanvas.MODE_GET_NAME, sc.getMode());

		// the strip's letters are drawn between its arrows
		h.idle(100);
		Bitmap shot = h.shot();
		double s = InlogicMidletActivity.getDisplayScale();
		int gx = InlogicMidletActivity.getDisplayGapLeft(), gy = InlogicMidletActivity.getDisplayGapTop();
		int light = 0;
		for (int x = Resources.iIconsW + 20; x < Defines.WIDTH - Resources.iIconsW - 20; x++)
			for (int y = ScoreCanvas.iVKeyPosY; y < ScoreCanvas.iVKeyPosY + Fonts.iFontHeight; y++)
				if ((shot.getPixel(gx + (int) (x * s), gy + (int) (y * s)) & 0xf0f0f0) == 0xf0f0f0) light++;
		assertTrue("letters on the strip", light > 20);

		// a tap on a side third scrolls the strip by one letter
		String a = VKey.getString();
		strip(h, 2);
		String b = VKey.getString();
		assertEquals((a.charAt(0) - 'A' + 1) % 26, b.charAt(0) - 'A');
		strip(h, 1);
		assertEquals(b, field(sc, "name").toString());
		strip(h, 0);
		String c = VKey.getString();
		assertEquals(a, c);
		strip(h, 1);
		assertEquals(b + c, field(sc, "name").toString());
		rightButton(h);
		assertEquals(b, field(sc, "name").toString());

		leftButton(h);
		assertEquals(ScoreCanvas.MODE_SHOW_SCORES, sc.getMode());
		assertSame(sc.getView(), h.view());
		assertEquals(0, sc.activeItem);
		assertEquals(b + "," + run, storedRow(0));
	}

	@Test
	public void topScoresShowsTheStoredTableWalksItAndKeepsItAcrossARestart() throws Exception {
		h = GameHarness.start(null);
		toMenu(h);
		storeScore(h, 70);
		storeScore(h, 90);
		openTopScores(h);
		ScoreCanvas sc = X.scoreCanvas;
		assertSame(sc.getView(), h.view());
		assertEquals(ScoreCanvas.MODE_SHOW_SCORES, sc.getMode());
		int[][] score = (int[][]) field(sc, "tableScore");
		String[][] name = (String[][]) field(sc, "tableName");
		assertEquals(90, score[0][0]);
		assertEquals(70, score[0][1]);
		String first = name[0][0], second = name[0][1];

		// lower half down, upper half up
		assertEquals(0, sc.activeItem);
		h.tap(160, 300);
		h.tap(160, 300);
		assertEquals(2, sc.activeItem);
		h.tap(160, 100);
		assertEquals(1, sc.activeItem);
		leftButton(h);
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);
		assertSame(X.game.getView(), h.view());

		h.controller.pause().stop().destroy();
		h = GameHarness.start(null);
		toMenu(h);
		openTopScores(h);
		assertNotSame(sc, X.scoreCanvas);
		assertEquals(90, ((int[][]) field(X.scoreCanvas, "tableScore"))[0][0]);
		assertEquals(70, ((int[][]) field(X.scoreCanvas, "tableScore"))[0][1]);
		assertEquals(first, ((String[][]) field(X.scoreCanvas, "tableName"))[0][0]);
		assertEquals(second, ((String[][]) field(X.scoreCanvas, "tableName"))[0][1]);
	}
}
