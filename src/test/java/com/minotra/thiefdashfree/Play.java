package com.minotra.thiefdashfree;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.ads.FullScreenAd;

/**
 * The start command (see README): launches the game under Robolectric and delivers the inputs of
 * -Dplay, writing a picture after each to -Dshots and printing the active screen and its mode.
 * Inputs: tap:X,Y  hold:X,Y,MS  key:CODE  wait:MS  pause  resume  restart  adclose (game pixels;
 * adclose taps the ad banner's close button, which lies in the banner's own window).
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		PrintStream out = System.out;
		File dir = new File(System.getProperty("shots", "target/shots"));
		GameHarness.recordMusic("menu.mid", "game.mid");
		GameHarness h = GameHarness.start(System.getProperty("qualifiers"));
		h.idle(500);
		String[] steps = System.getProperty("play", "").trim().split("\\s+");
		int n = 0;
		h.shot(new File(dir, "shot-00.png"));
		out.println("00 start -> " + h.screen());
		report(out, h);
		for (String step : steps) {
			if (step.isEmpty()) continue;
			String[] p = step.split("[:,]");
			switch (p[0]) {
			case "tap": h.tap(Integer.parseInt(p[1]), Integer.parseInt(p[2])); break;
			case "hold": h.tap(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Long.parseLong(p[3])); break;
			case "key": h.key(Integer.parseInt(p[1])); break;
			case "wait": h.idle(Long.parseLong(p[1])); break;
			case "pause": h.controller.pause(); break;
			case "resume": h.controller.resume(); break;
			case "restart": h.destroy(); h = GameHarness.start(null); break;
			case "adclose": h.banner().getChildAt(1).performClick(); break;
			default: throw new IllegalArgumentException("unknown input " + step);
			}
			h.idle(300);
			String name = String.format("shot-%02d.png", ++n);
			h.shot(new File(dir, name));
			out.println(String.format("%02d %s -> %s  [%s]", n, step, h.screen(), new File(dir, name)));
			report(out, h);
		}
	}

	private String lastState = "";
	private FullScreenAd lastAd;
	private long lastAdClose;

	/** What the player meets outside the game frame: music, links opened, the ads, the exit. */
	private void report(PrintStream out, GameHarness h) {
		for (Intent i; (i = Shadows.shadowOf(h.activity).getNextStartedActivity()) != null; )
			out.println("   opens " + i.getData());
		View b = h.banner();
		String state = "   music " + (GameHarness.musicPlaying().isEmpty() ? "off" : "playing") + ", ad banner "
				+ (b != null && b.getVisibility() == View.VISIBLE ? "shown" : "hidden");
		if (!state.equals(lastState)) out.println(lastState = state);
		if (MainCanvas.fullAd != lastAd) {
			lastAd = MainCanvas.fullAd;
			lastAdClose = lastAd.closeAdTimeMillis;
		} else if (lastAd.closeAdTimeMillis != lastAdClose) {
			lastAdClose = lastAd.closeAdTimeMillis;
			out.println("   full-screen ad shown (the stand-in closes it at once)");
		}
		if (h.exitPosted()) out.println("   exit posted: System.exit(0) in 500 ms (not run here)");
	}
}
