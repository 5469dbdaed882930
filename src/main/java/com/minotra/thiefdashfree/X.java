package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point that also draws the high-score screen for ScoreCanvas. The static fields are
 * shared globals, read directly by other classes.
 */
public class X extends MIDlet implements ScoreCanvasRendererInterface {

	public static final String POW_GAME_NAME = "thiefdash";
	public static MainCanvas game = null;
	public static ResTexts texts = null;
	public static CFont cFont = null;

	public static ScoreCanvas scoreCanvas = null;

	// SOUNDS
	private static final String[] GAME_SOUND_FILES = { "/menu.mid", "/game.mid" };
	// TYPES
	private static final byte GAME_SOUND_TYPES[] = new byte[GAME_SOUND_FILES.length];
	// FLAGS
	private static final byte GAME_SOUND_FLAGS[] = { 4, 0, 0, 0, 0, 0 };
	// SOUND IDs (just need to reference a with the right ID and play the res. from the array
	// This needs to be corresponding to the arrays order...
	public static int MUSIC_MENU_ID = 0;
	public static int MUSIC_GAME_ID = 1;
	public static SoundManager soundManager = null;

	// BackGround color LIGHT GRAY
	public static int BG_C = 0x999999;
	// Line color DARK BROWN
	public static int LINE_C = 0x623400;
	// fonts color WHITE
	public static int FONT_C = 0xffffff;

	public static X singleton;

	public X() {
		// Visual resolution adustments
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(240, 400);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 640);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);

		// Set before anything else so that getInstance() works in startApp, quitApp and the
		// score-canvas calls.
		singleton = X.this;
		texts = new ResTexts();

		// load settings
		Settings.loadSettings();

		// SOUND MANAGER INITIALIZATION
		X.soundManager = new SoundManager(1);
		// SOUND MANAGER (FILES,TYPES/DUBLICATES,FLAGS);
		X.soundManager.LoadPlayList(GAME_SOUND_FILES, GAME_SOUND_TYPES, GAME_SOUND_FLAGS);
	}

	/**
	 * Called when MIDlet is started. Checks whether the MIDlet have been
	 * already started and initialize/starts or resumes the MIDlet.
	 */
	public void startApp() {
		// startApp runs again on resume after pauseApp, so the existing canvas is reused and game
		// state survives.
		if (game == null) {
			game = new MainCanvas();
		}
		Display.getDisplay(X.getInstance()).setCurrent(game);
	}

	public static X getInstance() {
		return singleton;
	}

	/**
	 * Called when MIDlet is paused.
	 */
	public void pauseApp() {
		// Any exception, including a null activeScreen before a screen exists, is ignored so that
		// pausing never fails.
		try {
			MainCanvas.activeScreen.invokeGameMenu();
		} catch (Exception e) {

		}
	}

	/**
	 * Called to signal the MIDlet to terminate.
	 */
	public void destroyApp(boolean unconditional) {
		// sound management
		X.soundManager.SetSoundOn(false);
		// Sound is already off here. A failed platform request is ignored so that shutdown still
		// completes.
		try {
			if (MainCanvas.bRedirecting)
				this.platformRequest(MainCanvas.HTTP_LINK);

		} catch (Exception e) {
		}
	}

	/**
	 * Method used to close the midlet
	 */
	static void quitApp() {
		// destroyApp runs first so sound stops and any redirect request is made while the MIDlet
		// is still alive.
		getInstance().destroyApp(true);
		getInstance().notifyDestroyed();
	}

	public void startScoreCanvas(boolean onMenu) {
		// FASCADA POW ScoreCanvas INIT
		if (X.scoreCanvas == null) {
			int spacer = 10;

			int nrOfRows = 10;
			// Each row is two item borders plus the font height. A 20 px font gives 3*2+20 = 26 px
			// per row, or 260 px for 10 rows.
			int editHeight = getBorderScoreItemSize() * 2 + Fonts.fontMedium.getHeight();
			int height = editHeight * nrOfRows;

			// calculam inaltimea si pozitia ferestrei de afisare highscore
			height = (Defines.HEIGHT - height - game.getBtnHeight() - MainCanvas.ITEM_OFFSET) >> 1;

			// calculam latimea si pozitia pe orizontala a ferestrei de afisare highscore
			int width = Defines.WIDTH - (10 << 1);
			// A 10 px margin on each side: 240 wide gives width 220 and x 10.
			int x = (Defines.WIDTH - width) >> 1;

			System.out.println("pozicia: " + (height + spacer));

			X.scoreCanvas =
				new ScoreCanvas(
					POW_GAME_NAME, X.singleton, Fonts.fontMedium, Math.abs(Keys.iLeftKey),
					Math.abs(Keys.iRightKey), 1, 20,
					height + spacer,
					width - 20,
					Resources.MENU_POS_Y - spacer,
					Defines.WIDTH, Defines.HEIGHT);

			int inputTextX = x + 9;

			final int inputTextYSpacer = 0;

			X.scoreCanvas.setNameTextX(inputTextX);
			X.scoreCanvas.setNameTextY(X.scoreCanvas.editNameTextY + inputTextYSpacer);

			// pass text sits below the name edit box
			X.scoreCanvas.setPassTextX(inputTextX);
			// Name box top plus both edit borders (2*3), one font height and a 2 px gap.
			X.scoreCanvas.setPassTextY(
				X.scoreCanvas.editNameBoxY + 2 * getBorderEditSize() + Fonts.iFontHeight + 2);

			X.scoreCanvas.editNameColor = FONT_C;
			X.scoreCanvas.editPassColor = FONT_C;
		}

		game.repaint();

		// false only prepares the table (game over asks it whether the run enters)
		if (onMenu) {
			Display.getDisplay(X.singleton).setCurrent(scoreCanvas);

			scoreCanvas.repaintX();
		}
	}

	public void stopScoreCanvas() {
		scoreCanvas = null;
		System.gc();
	}

	public void paintDialogBackground(Graphics tmpGr) {
		MainCanvas.paintTable(
			MainCanvas.ITEM_OFFSET << 1, MainCanvas.ITEM_OFFSET << 1,
			Defines.WIDTH - (MainCanvas.ITEM_OFFSET << 2),
			(Defines.HEIGHT - Resources.iBottomPart -
				(MainCanvas.ITEM_OFFSET << 2)) -
				(MainCanvas.ITEM_OFFSET << 1), 0x999999, tmpGr);
	}

	public void paintRightButton(Graphics tmpGr, String text,
								 ScoreCanvas scoreCanvas) {
		game.paintFnButton(text, MainCanvas.BTN_RIGHT, tmpGr);
	}

	public void paintLeftButton(Graphics tmpGr, String text,
								ScoreCanvas scoreCanvas) {
		game.paintFnButton(text, MainCanvas.BTN_LEFT, tmpGr);
	}

	public void paintLeftButton(Graphics tmpGr, int status,
								ScoreCanvas scoreCanvas) {
		Resources.paintLeftButton(status, tmpGr);
	}

	public void paintRightButton(Graphics tmpGr, int status,
								 ScoreCanvas scoreCanvas) {
		Resources.paintRightButton(status, tmpGr);
	}

	public void paintScoreBackground(Graphics g, ScoreCanvas scoreCanvas) {
		int tabelHeight = Defines.HEIGHT / 2;
		int menuY = Defines.HEIGHT - tabelHeight - 20 - Fonts.iFontHeight * 2;
		menuY = (menuY) / 2;

		// The clip is reset so an earlier setClip cannot cut off the background.
		g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);

		Resources.paintBackground(g);

		Resources.paintMenuBack(g);
	}

	/**
	 * Border sizes feed the row height in startScoreCanvas, so changing them moves the whole
	 * table.
	 */
	public int getBorderEditSize() {
		return 3;
	}

	public int getBorderScoreItemSize() {
		return 3;
	}

	public void paintBorderEdit(Graphics tmpGr, int x, int y, int width, int height,
								ScoreCanvas scoreCanvas) {
		tmpGr.setColor(0xffffff);
		tmpGr.drawRect(x, y, width, height);
		tmpGr.setColor(0xffffff);
	}

	public void paintBorderScoreItem(Graphics tmpGr, int x, int y,
									 int width, int height, int which,
									 boolean isLocal, boolean curIndex,
									 ScoreCanvas scoreCanvas) {

		tmpGr.setColor(0xffffff);

		// The selected row is darker than the others, whose fill matches BG_C.
		if (curIndex) {
			// current line
			MainCanvas.paintTable(x + 1, y + 2, width - 2, height - 4, 0x808080, tmpGr);
		} else {
			MainCanvas.paintTable(x + 1, y + 2, width - 2, height - 4, 0x999999, tmpGr);
		}

		tmpGr.setColor(0);
	}

	/**
	 * Unlike stopScoreCanvas, this also switches the display back to the game canvas.
	 */
	public void hideScoreCanvas() {
		Display.getDisplay(X.getInstance()).setCurrent(game);
		scoreCanvas = null;
		System.gc();
	}

}
