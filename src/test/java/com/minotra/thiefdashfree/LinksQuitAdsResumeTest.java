package com.minotra.thiefdashfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;

import com.software.shell.fab.ActionButton;
import com.software.shell.fab.InGameButton;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import sk.minotra.ads.BannerAd;
import sk.minotra.ads.BannerAdJellyBomb;
import sk.minotra.ads.BannerAdMain;

/** The menu's link images, its quit item, the ads, and the app paused and resumed. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinksQuitAdsResumeTest {

	/** From the start to the menu: the sound prompt answered, logo and splash skipped by taps. */
	private static GameHarness toMenu(boolean music) throws Exception {
		// The music assets play on Robolectric's media player.
		GameHarness.recordMusic("menu.mid", "game.mid");
		GameHarness h = GameHarness.start(null);
		h.tap(music ? 60 : 260, 240);
		h.tap(160, 240);
		h.tap(160, 240);
		h.waitUntil(() -> MainCanvas.activeScreen == MainCanvas.scrMenu && MainCanvas.scrMenu.getActualMode() == 1, 5000);
		return h;
	}

	private static void tapCentre(GameHarness h, int x, int y, int w, int hgt) {
		h.tap(x + w / 2, y + hgt / 2);
	}

	private static void handles(ShadowPackageManager pm, String pkg, String scheme) {
		ComponentName c = new ComponentName(pkg, pkg + ".View");
		pm.addActivityIfNotPresent(c);
		IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataScheme(scheme);
		pm.addIntentFilterForActivity(c, f);
	}

	private static String opened(GameHarness h) {
		Intent i = shadowOf(h.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getData().getScheme() + "://" + i.getData().getHost();
	}

	@Test
	public void menuImagesOpenTheAppPageOrElseTheWebPage() throws Exception {
		GameHarness h = toMenu(false);
		ShadowPackageManager pm = shadowOf(h.activity.getPackageManager());
		// Only apps that handle a link can open it; a browser handles web pages.
		shadowOf(h.activity.getApplication()).checkActivities(true);
		handles(pm, "org.example.browser", "https");

		tapCentre(h, Resources.iFacebookX, Resources.iFacebookY, Resources.iFacebookW, Resources.iFacebookH);
		assertEquals("https://www.facebook.com", opened(h));
		PackageInfo fb = new PackageInfo();
		fb.packageName = "com.facebook.katana";
		pm.installPackage(fb);
		handles(pm, "com.facebook.katana", "fb");
		tapCentre(h, Resources.iFacebookX, Resources.iFacebookY, Resources.iFacebookW, Resources.iFacebookH);
		assertEquals("fb://page", opened(h));

		// No store app: the store's web page.
		tapCentre(h, Resources.iGMGX, Resources.iGMGY, Resources.iGMGW, Resources.iGMGH);
		assertEquals("https://play.google.com", opened(h));
		handles(pm, "org.example.store", "market");
		tapCentre(h, Resources.iGMGX, Resources.iGMGY, Resources.iGMGW, Resources.iGMGH);
		assertEquals("market://search", opened(h));
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);
	}

	@Test
	public void aLinkLeavesNoButtonWindowToKeepTheActivity() throws Exception {
		GameHarness h = toMenu(false);
		tapCentre(h, Resources.iFacebookX, Resources.iFacebookY, Resources.iFacebookW, Resources.iFacebookH);
		tapCentre(h, Resources.iGMGX, Resources.iGMGY, Resources.iGMGW, Resources.iGMGH);
		for (View v : h.windows())
			assertFalse(v instanceof ActionButton);
		// Nor does a static keep the button, and through it this activity once it ends.
		Field button = InGameButton.class.getDeclaredField("mActionButton");
		button.setAccessible(true);
		assertNull(button.get(null));
	}

	@Test
	public void quitItemStopsTheSoundAndEndsTheProcess() throws Exception {
		GameHarness h = toMenu(true);
		assertFalse(GameHarness.musicPlaying().isEmpty());
		// The right zone scrolls from new game back to quit, the middle chooses it.
		h.tap(Defines.WIDTH - 5, Defines.HEIGHT - 10);
		h.waitUntil(() -> MainCanvas.scrMenu.iSelectedItem == 4 && MainCanvas.scrMenu.iScrollInc == 0, 3000);
		assertFalse(h.exitPosted());
		h.tap(Defines.WIDTH / 2, Defines.HEIGHT - 10);
		assertFalse(X.soundManager.IsSoundOn());
		assertTrue(GameHarness.musicPlaying().isEmpty());
		// terminate() posts System.exit(0) 500 ms ahead; the test's clock never gets there.
		assertTrue(h.exitPosted());
	}

	@Test
	public void bannerShowsOnTheMenuAndStaysClosedFor20Seconds() throws Exception {
		GameHarness h = toMenu(false);
		h.idle(100);
		View banner = h.banner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		h.banner().getChildAt(1).performClick();
		h.idle(300);
		assertEquals(View.GONE, banner.getVisibility());
		// The menu asks for it on every paint; 19 s after the close it stays away, from 20 s it is back.
		MainCanvas.badd.closeAdTimeMillis -= 19000;
		h.idle(300);
		assertEquals(View.GONE, banner.getVisibility());
		MainCanvas.badd.closeAdTimeMillis -= 1000;
		h.waitUntil(() -> banner.getVisibility() == View.VISIBLE, 2000);
	}

	@Test
	public void aBannerIsNotVisibleBeforeTheUiThreadBuildsIt() throws Exception {
		GameHarness h = GameHarness.start(null);
		BannerAd[] b = new BannerAd[1];
		// As the game does, from a worker thread; the UI thread has not run yet.
		Thread t = new Thread(() -> b[0] = new BannerAd(h.activity, "id", 49, null));
		t.start();
		t.join();
		assertFalse(b[0].isVisible());
	}

	@Test
	public void aBannerThatFailsToLoadTriesAgain20sLaterOrNotAtAll() throws Exception {
		GameHarness h = GameHarness.start(null);
		// The stand-in service answers every load with onAdLoaded, which counts it here.
		int[] loads = {0, 0};
		BannerAdMain[] banners = {
				new BannerAd(h.activity, h.activity.getApplicationContext(), "id", 49, R.drawable.close, null) {
					public void onAdLoaded() { loads[0]++; } },
				new BannerAdJellyBomb(h.activity, h.activity, "id", 49, 0, null) {
					public void onAdLoaded() { loads[1]++; } } };
		h.idle(100);
		for (BannerAdMain banner : banners) {
			banner.onAdFailedToLoad(1); // an invalid request never succeeds
			banner.onAdFailedToLoad(3); // no fill
		}
		assertArrayEquals(new int[] {1, 1}, loads);
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertArrayEquals(new int[] {2, 2}, loads);
	}

	@Test
	public void fullScreenAdAtGameOverAndPauseReloadsAfterItCloses() throws Exception {
		// A fresh process: no run has ended yet.
		ScreenGame.wasDeadBefore = false;
		GameHarness h = toMenu(false);
		long created = MainCanvas.fullAd.closeAdTimeMillis;
		h.tap(Defines.WIDTH / 2, Defines.HEIGHT - 10);
		h.waitUntil(() -> MainCanvas.scrGame != null && MainCanvas.scrGame.getActualMode() == ScreenGame.MODE_GAME_OVER, 15000);
		h.idle(100);
		// The first game over shows the ad at once; the stand-in closes it at once.
		long closed = MainCanvas.fullAd.closeAdTimeMillis;
		assertNotEquals(created, closed);

		int buttonY = Resources.iTablePosY + Resources.iTableH - Resources.iIconsH - (Resources.TEXT_DIFF_Y << 1) + Resources.iIconsH / 2;
		int pauseX = Defines.WIDTH - Resources.iPauseW / 2, pauseY = Defines.HEIGHT - Resources.iPauseH / 2;
		h.tap(Defines.WIDTH * 3 / 4, buttonY); // again
		h.tap(pauseX, pauseY);
		assertEquals(ScreenGame.MODE_PAUSE, MainCanvas.scrGame.getActualMode());
		// Within 120 s of the last close the pause shows none.
		assertEquals(closed, MainCanvas.fullAd.closeAdTimeMillis);
		h.tap(Defines.WIDTH / 4, buttonY); // resume
		MainCanvas.fullAd.closeAdTimeMillis -= 121000;
		h.tap(pauseX, pauseY);
		assertEquals(ScreenGame.MODE_PAUSE, MainCanvas.scrGame.getActualMode());
		// Shown again: the ad was loaded anew after the first one closed.
		assertTrue(MainCanvas.fullAd.closeAdTimeMillis > closed - 121000);
	}

	@Test
	public void appPauseStopsTheMusicAndResumeShowsTheScreenAsItWas() throws Exception {
		GameHarness h = toMenu(true);
		h.idle(100);
		assertFalse(GameHarness.musicPlaying().isEmpty());
		Bitmap before = h.shot();
		h.controller.pause();
		h.idle(100);
		assertTrue(GameHarness.musicPlaying().isEmpty());
		h.controller.resume();
		h.idle(200);
		// startApp ran again: the canvas is shown anew (its music back) and painted as before.
		assertFalse(GameHarness.musicPlaying().isEmpty());
		assertSame(MainCanvas.scrMenu, MainCanvas.activeScreen);
		assertTrue(before.sameAs(h.shot()));
	}
}
