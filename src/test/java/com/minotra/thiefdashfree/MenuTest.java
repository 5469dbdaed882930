/*
 * Drives the game through Robolectric with taps and keys to check the main menu's icon bar, the
 * options screen and the instructions text. toMenu brings each test to the menu, and bar taps one
 * of three bottom-bar zones and then waits for the icon scroll to settle. shows compares one
 * screenshot pixel with the same spot in a frame of an asset image strip. shownMenuItem, arrowUp,
 * arrowDown and optionOn build on it to tell which frame is drawn. Assertions read the game's
 * static state in MainCanvas, Resources and Settings directly after each input.
 */
package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Main menu, options and instructions, as a player taps them from the start. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	/** Starts the app, turns music on at the prompt and skips logo and splash. */
	private static GameHarness toMenu(String qualifiers) throws Exception {
		GameHarness h = GameHarness.start(qualifiers);
		h.tap(Defines.WIDTH / 4, Defines.HEIGHT / 2);
		h.tap(Defines.WIDTH / 2, Defines.HEIGHT / 2);
		h.tap(Defines.WIDTH / 2, Defines.HEIGHT / 2);
		// The switch to the menu happens on later frames, so the test polls for it instead of
		// asserting at once.
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu, 5000);
		return h;
	}

	/** A tap on the bottom bar's left (0), middle (1) or right (2) zone; waits out the icon scroll. */
	private static void bar(GameHarness h, int zone) {
		// The left zone sits MENU_POS_X in from the left edge, the right zone mirrors it from the
		// right edge, and the middle zone is the centre. All three are tapped halfway between
		// MENU_POS_Y and the bottom of the screen.
		int[] x = { Resources.MENU_POS_X, Defines.WIDTH / 2, Defines.WIDTH - Resources.MENU_POS_X };
		h.tap(x[zone], (Resources.MENU_POS_Y + Defines.HEIGHT) / 2);
		// The menu is read after the tap, so the wait watches the instance now current; a null
		// menu ends the wait at once.
		ScreenMenu m = MainCanvas.scrMenu;
		h.waitUntil(() -> m == null || m.iScrollInc == 0, 2000);
		// The extra idle lets the settled state be drawn before a caller checks pixels.
		h.idle(60);
	}

	/** Whether frame f (frames w wide) of an image strip shows at game pixel (x, y): compared 4 px below its top edge's middle. */
	private static boolean shows(GameHarness h, String strip, int f, int w, int x, int y) throws Exception {
		// The asset folder is the prefix with its first character dropped.
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(MainCanvas.strPrefix.substring(1) + "/" + strip);
		Bitmap img = BitmapFactory.decodeStream(in);
		in.close();
		// Game pixels map to screen pixels by scale plus the display gaps. For example, with scale
		// 2, no gaps, x = 100 and w = 40, the sampled column is (100 + 20) * 2 = 240.
		double s = InlogicMidletActivity.getDisplayScale();
		int shot = h.shot().getPixel(InlogicMidletActivity.getDisplayGapLeft() + (int) ((x + w / 2) * s),
				InlogicMidletActivity.getDisplayGapTop() + (int) ((y + 4) * s));
		// Exact ARGB equality on a single pixel, so any overlay or blending at that spot makes the
		// result false.
		return shot == img.getPixel(f * w + w / 2, 4);
	}

	private static boolean shownMenuItem(GameHarness h, int item) throws Exception {
		// The menu icon is centred horizontally at MENU_POS_Y, and the frame index is the item
		// number.
		return shows(h, "menu_icons.png", item, Resources.iMenuIconW, (Defines.WIDTH - Resources.iMenuIconW) >> 1, Resources.MENU_POS_Y);
	}

	private static boolean arrowUp(GameHarness h) throws Exception {
		// Frame 13 of icons.png is checked centred at the table's top edge.
		return shows(h, "icons.png", 13, Resources.iIconsW, (Defines.WIDTH - Resources.iIconsW) >> 1, Resources.iTablePosY);
	}

	private static boolean arrowDown(GameHarness h) throws Exception {
		// Frame 12 is checked centred at the table's bottom, one icon height above its lower edge.
		return shows(h, "icons.png", 12, Resources.iIconsW, (Defines.WIDTH - Resources.iIconsW) >> 1,
				Resources.iTablePosY + Resources.iTableH - Resources.iIconsH);
	}

	@Test
	public void menuZonesScrollTheFiveItemsBothWaysAndTheMiddleOpensTheShownOne() throws Exception {
		GameHarness h = toMenu(null);
		ScreenMenu m = MainCanvas.scrMenu;
		assertTrue(MainCanvas.badd.getAdView().isShown());
		assertTrue(shownMenuItem(h, 0));
		// With five items, the right zone from item 0 wraps to 4, so the right zone steps
		// backwards.
		bar(h, 2);
		assertEquals(4, m.iSelectedItem);
		assertTrue(shownMenuItem(h, 4));
		// The left zone steps forwards: 4 wraps to 0, then 0 goes to 1.
		bar(h, 0);
		assertEquals(0, m.iSelectedItem);
		bar(h, 0);
		assertEquals(1, m.iSelectedItem);
		assertTrue(shownMenuItem(h, 1));
		// Item 1 is the one shown, and the middle zone opens it as the options screen.
		bar(h, 1);
		assertEquals(m.MODE_OPTIONS, m.mode);
	}

	private static byte[] stored() throws Exception {
		// Passing false means the store must already exist; the test reads byte 0 after turning
		// music off and byte 4 after turning vibration off.
		return RecordStore.openRecordStore("settings", false).getRecord(1);
	}

	private static boolean optionOn(GameHarness h, int row) throws Exception {
		// Row 0's icon sits near the table top and row 1's near its bottom, both inset by
		// ICON_DIFF_X from the right edge.
		int y = row == 0 ? Resources.iTablePosY + Resources.ICON_DIFF_Y
				: Resources.iTablePosY + Resources.iTableH - Resources.iIconsH - Resources.ICON_DIFF_Y;
		int x = Resources.iTablePosX + Resources.iTableW - Resources.iIconsW - Resources.ICON_DIFF_X;
		boolean yes = shows(h, "icons.png", 10, Resources.iIconsW, x, y);
		// Frame 10 counts as on, and frame 7 must be drawn otherwise, so a row showing neither
		// fails rather than reading as off.
		assertTrue(yes || shows(h, "icons.png", 7, Resources.iIconsW, x, y));
		return yes;
	}

	@Test
	public void optionsToggleAtOnceRightSavesLeftBringsTheStoredValuesBack() throws Exception {
		// The harness logs plays of menu.mid, which is what musicPlaying reports as "menu.mid
		// loop".
		GameHarness.recordMusic("menu.mid");
		GameHarness h = toMenu(null);
		ScreenMenu m = MainCanvas.scrMenu;
		// The left zone moves the bar from item 0 to item 1, and the middle zone opens it.
		bar(h, 0);
		bar(h, 1);
		// Tap heights for the two rows: a quarter of the screen height, and three quarters minus
		// 40.
		int music = Defines.HEIGHT / 4, vibration = Defines.HEIGHT * 3 / 4 - 40;
		assertEquals(Arrays.asList("menu.mid loop"), GameHarness.musicPlaying());
		h.tap(160, music); // selects the row only
		assertTrue(Settings.bMusic);
		h.tap(160, music); // toggles: the music stops at once
		assertFalse(Settings.bMusic);
		assertEquals(Arrays.asList(), GameHarness.musicPlaying());
		assertFalse(optionOn(h, 0));
		h.tap(160, vibration);
		h.tap(160, vibration);
		assertFalse(Settings.bVibration);
		assertFalse(optionOn(h, 1));
		bar(h, 2); // save
		assertEquals(m.MODE_MENU, m.mode);
		// Saving wrote both off values into the settings record.
		assertEquals(0, stored()[0]);
		assertEquals(0, stored()[4]);

		bar(h, 1);
		assertEquals(m.MODE_OPTIONS, m.mode);
		h.tap(160, music);
		h.tap(160, music); // the music starts at once
		assertTrue(Settings.bMusic);
		assertEquals(Arrays.asList("menu.mid loop"), GameHarness.musicPlaying());
		h.tap(160, vibration);
		h.tap(160, vibration);
		assertTrue(optionOn(h, 1));
		// Cancel restores the stored values, turning music off again even though it was toggled on
		// just before.
		bar(h, 0); // cancel
		assertEquals(m.MODE_MENU, m.mode);
		assertFalse(Settings.bMusic);
		assertFalse(Settings.bVibration);
		bar(h, 1);
		// Reopened options draw both rows as off, matching the restored settings.
		assertFalse(optionOn(h, 0));
		assertFalse(optionOn(h, 1));

		// The saved options survive a restart.
		h.controller.pause().stop().destroy();
		// Both flags are forced on before the restart, so the later false values prove that start
		// reloaded them from the store.
		Settings.bMusic = true;
		Settings.bVibration = true;
		GameHarness.start(null);
		assertFalse(Settings.bMusic);
		assertFalse(Settings.bVibration);
	}

	@Test
	public void instructionsScrollLineByLineWithinBoundsAndTheArrowsShowOnlyMoreToSee() throws Exception {
		GameHarness h = toMenu("w240dp-h320dp");
		ScreenMenu m = MainCanvas.scrMenu;
		// Up taps land at a quarter of the height, down taps at three quarters minus 20.
		int up = Defines.HEIGHT / 4, down = Defines.HEIGHT * 3 / 4 - 20;
		// Two left taps move from item 0 through 1 to item 2, the instructions.
		bar(h, 0);
		bar(h, 0);
		// The fire key opens them with the start line the code gives (-1): the first line shows.
		h.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(m.MODE_INSTRUCTIONS, m.mode);
		assertEquals(-1, Resources.iTextStartLine);
		Bitmap byKey = h.shot();
		// The right zone leaves the instructions back to the menu.
		bar(h, 2);
		assertEquals(m.MODE_MENU, m.mode);
		// A tap opens them too: its lower half moves the start line to 0. The same picture.
		bar(h, 1);
		assertEquals(m.MODE_INSTRUCTIONS, m.mode);
		assertEquals(0, Resources.iTextStartLine);
		// A start line of -1 and a start line of 0 draw the same picture.
		assertTrue(byKey.sameAs(h.shot()));
		// bScrolling together with the down arrow shows the text is longer than the view.
		assertTrue(Resources.bScrolling);
		assertFalse(arrowUp(h));
		assertTrue(arrowDown(h));

		h.tap(120, up); // already at the top
		assertEquals(0, Resources.iTextStartLine);
		h.tap(120, down);
		assertEquals(1, Resources.iTextStartLine);
		assertTrue(arrowUp(h));
		assertTrue(arrowDown(h));
		// textVec ends with two extra entries (width and height), so the last start line is the
		// text-line count minus iLineOnScreen. For example, 20 entries give 18 lines; with 8 on
		// screen, that is 10.
		int last = Resources.textVec.size() - 2 - Resources.iLineOnScreen;
		for (int i = 0; i <= last; i++)
			h.tap(120, down);
		assertEquals(last, Resources.iTextStartLine);
		assertTrue(arrowUp(h));
		assertFalse(arrowDown(h));
		h.tap(120, up);
		assertEquals(last - 1, Resources.iTextStartLine);
		assertTrue(arrowDown(h));
		bar(h, 2);
		assertEquals(m.MODE_MENU, m.mode);
	}

	@Test
	public void cfontWrapsTheInstructionTextToTheTableWidthAndCentresEachLine() throws Exception {
		GameHarness h = toMenu("w240dp-h320dp");
		bar(h, 0);
		bar(h, 0);
		bar(h, 1);
		String text = X.texts.getHashedString("INSTRUCTION_TEXT");
		Vector lines = Resources.textVec;
		int n = lines.size() - 2, width = Resources.iTableW - 2 * Resources.TEXT_DIFF_X, widest = 0, i = 0;
		BmpFont font = Fonts.fontGraphic;
		// The -1 limit keeps trailing empty paragraphs; an empty paragraph consumes one empty
		// line, because "" already equals it.
		for (String paragraph : text.split("\n", -1)) {
			String joined = null, prev = null;
			// Lines are taken until, joined with single spaces, they rebuild the paragraph
			// exactly, so wrapping may only split at single spaces.
			do {
				String line = (String) lines.get(i++);
				assertTrue(line, font.GetTextWidth(line) <= width);
				// A line takes as many words as fit.
				if (prev != null)
					assertTrue(prev, font.GetTextWidth(prev + " " + line.split(" ")[0]) > width);
				widest = Math.max(widest, font.GetTextWidth(line));
				joined = joined == null ? line : joined + " " + line;
				prev = line;
			} while (!joined.equals(paragraph));
		}
		// Every text line belongs to some paragraph, with none left over before the two trailing
		// entries.
		assertEquals(n, i);
		// Entry n holds the widest line's width, and entry n+1 holds the block height, n times the
		// font height.
		assertEquals(String.valueOf(widest), lines.get(n));
		assertEquals(String.valueOf(n * font.getHeight()), lines.get(n + 1));

		// The shortest line away from the arrows is drawn centred in the table.
		int k = -1;
		// The shortest non-empty line is searched among indices 2 through iLineOnScreen-3, away
		// from the arrows at the table's top and bottom.
		for (int j = 2; j < Resources.iLineOnScreen - 2; j++)
			if (((String) lines.get(j)).length() > 0 && (k < 0 || font.GetTextWidth((String) lines.get(j)) < font.GetTextWidth((String) lines.get(k))))
				k = j;
		Bitmap b = h.shot();
		double s = InlogicMidletActivity.getDisplayScale();
		int gx = InlogicMidletActivity.getDisplayGapLeft(), gy = InlogicMidletActivity.getDisplayGapTop();
		int y0 = Resources.iTablePosY + Resources.TEXT_DIFF_Y + k * font.getHeight();
		// The background is sampled 4 px inside the table's left edge on that row.
		int bg = b.getPixel(gx + (int) ((Resources.iTablePosX + 4) * s), gy + (int) (y0 * s));
		int min = Integer.MAX_VALUE, max = -1;
		// min and max are kept without the left gap, and the table centre is compared in the same
		// unshifted coordinates.
		for (int y = (int) (y0 * s); y < (int) ((y0 + font.getHeight()) * s); y++)
			for (int x = (int) (Resources.iTablePosX * s); x < (int) ((Resources.iTablePosX + Resources.iTableW) * s); x++)
				if (b.getPixel(gx + x, gy + y) != bg) {
					min = Math.min(min, x);
					max = Math.max(max, x);
				}
		// The ink spans less than this line's scaled width, so the row holds only this line's
		// text.
		assertTrue(max - min < font.GetTextWidth((String) lines.get(k)) * s);
		// The ink's midpoint must be within 3 screen pixels of the table's centre.
		assertEquals((Resources.iTablePosX + Resources.iTableW / 2) * s, (min + max) / 2.0, 3);
	}
}
