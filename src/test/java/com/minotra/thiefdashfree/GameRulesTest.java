package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules a run rests on, stepped one update at a time: the game loop is stopped and the test
 * calls the game's update itself.
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

	private GameHarness h;

	/** A new game on the started program, its loading update done, the runner on the opening roof. */
	private ScreenGame steppedGame() throws Exception {
		h = GameHarness.start(null);
		Thread loop = MainCanvas.mainThread;
		MainCanvas.mainThread = null; // the loop ends once it is no longer the main thread
		loop.join(2000);
		ScreenGame game = new ScreenGame(MainCanvas.canvas, 0);
		MainCanvas.scrGame = game;
		MainCanvas.activeScreen = game;
		game.update(18);
		return game;
	}

	@After
	public void stopTheGameLoop() {
		MainCanvas.mainThread = null;
	}

	private static Block block(int i) {
		return (Block) ScreenGame.vecMap.elementAt(i);
	}

	@Test
	public void theMapAlternatesHolesOf4To7TilesWithBuildingsOf10To14TilesAnd6To8High() throws Exception {
		ScreenGame game = steppedGame();
		int t = Resources.TILE_SIZE_H, bottom = Defines.HEIGHT;
		// The opening: one screen and two tiles of 7-high roofs.
		int i = ScreenGame.vecMap.size();
		assertEquals(Defines.WIDTH / Resources.TILE_SIZE_W + 2, i);
		for (int k = 0; k < i; k++) {
			assertEquals(bottom - 7 * t, block(k).getRealHeight());
		}
		for (int k = 0; k < 3000; k++) {
			game.generateBlock();
		}
		boolean hole = true; // a hole comes first
		int holes = 0, buildings = 0;
		while (true) {
			int n = 0;
			while (i + n < ScreenGame.vecMap.size() && (block(i + n).getType() == 0) == hole) {
				n++;
			}
			if (i + n == ScreenGame.vecMap.size()) {
				break; // the last segment may be unfinished
			}
			if (hole) {
				assertTrue("hole of " + n, n >= 4 && n <= 7);
				for (int k = i; k < i + n; k++) {
					assertEquals(bottom, block(k).getRealHeight());
				}
				holes++;
			} else {
				assertTrue("building of " + n, n >= 10 && n <= 14);
				int h = block(i).getH(), style = block(i).getPatern();
				assertTrue(h >= 6 && h <= 8);
				assertTrue(style == 0 || style == 3 || style == 6 || style == 9);
				for (int k = i; k < i + n; k++) {
					assertEquals(h, block(k).getH());
					// Start, middle and end patterns of the style.
					assertEquals(style + (k == i ? 0 : k == i + n - 1 ? 2 : 1), block(k).getPatern());
					// The roof, or three tiles above it where a box stands on it.
					int roof = block(k).getRealHeight();
					assertTrue(roof == bottom - h * t || roof == bottom - (h + 3) * t);
				}
				buildings++;
			}
			i += n;
			hole = !hole;
		}
		assertTrue(holes > 100 && buildings > 100);
	}

	@Test
	public void aHeldJumpRisesOverAHoleAndLandsOnTheLowerRoofBeyond() throws Exception {
		ScreenGame game = steppedGame();
		int t = Resources.TILE_SIZE_H, start = Defines.HEIGHT - 7 * t, next = Defines.HEIGHT - 6 * t;
		// Under the runner the opening roof (tiles 0-2), then a 5-tile hole, then a roof 6 tiles high.
		ScreenGame.vecMap.setSize(3);
		for (int i = 3; i < Resources.iNbOfTilesInRow; i++) {
			Block b = new Block();
			if (i < 8) {
				b.createBlock(0, 0, Defines.HEIGHT, 0);
			} else {
				b.createBlock(6, 1, next, 1);
			}
			ScreenGame.vecMap.addElement(b);
		}
		int metres = ScreenGame.iTotalRun, top = start, updates = 0;
		boolean overHole = false;
		game.pointerPressed(100, 200);
		for (int i = 0; i < 15; i++) { // held: the angle grows to its maximum
			game.update(18);
			top = Math.min(top, GamePlayer.getPlayerYCoor());
		}
		assertEquals(ScreenGame.DEFAULT_ANGLE, ScreenGame.iAngle);
		game.pointerReleased(100, 200);
		while (GamePlayer.getPlayerState() == GamePlayer.STATE_JUMPING && updates++ < 100) {
			game.update(18);
			top = Math.min(top, GamePlayer.getPlayerYCoor());
			overHole |= block(2).getType() == 0;
		}
		assertTrue(overHole);
		assertTrue(start - top > 4 * t); // the arc rose more than four tiles
		assertTrue(ScreenGame.iTotalRun - metres > 6); // and carried over the hole
		// Landed: running on the lower roof, the run goes on.
		assertEquals(GamePlayer.STATE_RUNING, GamePlayer.getPlayerState());
		assertEquals(next, GamePlayer.getPlayerYCoor());
		assertEquals(next, block(2).getRealHeight());
		assertEquals(ScreenGame.MODE_PLAYING, game.getActualMode());
	}

	@Test
	public void withoutAJumpTheRunnerFallsIntoTheFirstHoleAndTheRunEnds() throws Exception {
		ScreenGame game = steppedGame();
		int updates = 0;
		while (GamePlayer.getPlayerState() == GamePlayer.STATE_RUNING && updates++ < 500) {
			game.update(18);
		}
		// It drops at the hole's edge, the hole just ahead.
		assertEquals(GamePlayer.STATE_FALLING, GamePlayer.getPlayerState());
		assertEquals(0, block(3).getType());
		while (game.getActualMode() == ScreenGame.MODE_PLAYING && updates++ < 500) {
			game.update(18);
		}
		assertEquals(ScreenGame.MODE_GAME_OVER, game.getActualMode());
		assertTrue(ScreenGame.bStopAnimation); // the map stopped
		assertTrue(GamePlayer.getPlayerYCoor() > Defines.HEIGHT); // off the bottom of the screen
		// The opening roof was run: its metres are the run's score.
		assertTrue(ScreenGame.iTotalRun >= 9);
		assertEquals(ScreenGame.iTotalRun, ScreenGame.iTotalScore);
		assertTrue(ScreenGame.iBestRun >= ScreenGame.iTotalScore);
	}

	@Test
	public void lootTheRunnerTouchesAdds10MetresAndLeavesSparksThatScrollAway() throws Exception {
		ScreenGame game = steppedGame();
		// A gift inside the runner's box, in the tile column the runner is on.
		int x = GamePlayer.getPlayerXCoor() - 15, y = GamePlayer.getPlayerYCoor() - 40;
		ScreenGame.createBonus(x, y, 0, 2, y / Resources.TILE_SIZE_H);
		int metres = ScreenGame.iTotalRun;
		game.update(18);
		assertEquals(metres + 10, ScreenGame.iTotalRun);
		assertEquals(-9999, ScreenGame.iBonuses[0][0]);

		// The sparks are drawn: the picture differs where they are from the one without them.
		int[][] sparks = new int[5][];
		for (int i = 0; i < 5; i++) {
			assertEquals(1, ScreenGame.iParticles[i][0]);
			sparks[i] = ScreenGame.iParticles[i].clone();
		}
		MainCanvas.canvas.repaint();
		Bitmap with = h.shot();
		ScreenGame.restartParticles();
		MainCanvas.canvas.repaint();
		Bitmap without = h.shot();
		double s = InlogicMidletActivity.getDisplayScale();
		int gx = InlogicMidletActivity.getDisplayGapLeft(), gy = InlogicMidletActivity.getDisplayGapTop(), differ = 0;
		for (int[] p : sparks) {
			int sx = p[1] - ScreenGame.iFramePos, sy = p[2] + Resources.SCROLL_Y;
			for (int px = sx; px < sx + 15; px++) {
				for (int py = sy; py < sy + 15; py++) {
					int vx = gx + (int) (px * s), vy = gy + (int) (py * s);
					if (with.getPixel(vx, vy) != without.getPixel(vx, vy)) {
						differ++;
					}
				}
			}
		}
		assertTrue(differ > 20);

		// They move one tile left with each tile the map moves, and are gone past the left edge.
		for (int i = 0; i < 5; i++) {
			ScreenGame.iParticles[i] = sparks[i].clone();
		}
		int tiles = ScreenGame.iTotalRun;
		while (ScreenGame.iTotalRun == tiles) {
			game.update(18);
		}
		for (int i = 0; i < 5; i++) {
			assertEquals(sparks[i][1] - Resources.TILE_SIZE_W, ScreenGame.iParticles[i][1]);
		}
		for (int i = 0; i < 15; i++) {
			game.update(18);
		}
		for (int i = 0; i < 5; i++) {
			assertEquals(-9999, ScreenGame.iParticles[i][0]);
		}
	}
}
