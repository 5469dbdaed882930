package com.minotra.thiefdashfree;

import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the game under Robolectric and delivers the inputs of
 * -Dplay, writing a picture after each to -Dshots and printing the active screen and its mode.
 * Inputs: tap:X,Y  hold:X,Y,MS  key:CODE  wait:MS  pause  resume  restart (game pixels).
 */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		PrintStream out = System.out;
		File dir = new File(System.getProperty("shots", "target/shots"));
		GameHarness h = GameHarness.start(System.getProperty("qualifiers"));
		h.idle(500);
		String[] steps = System.getProperty("play", "").trim().split("\\s+");
		int n = 0;
		h.shot(new File(dir, "shot-00.png"));
		out.println("00 start -> " + h.screen());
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
			case "restart": h.controller.pause().stop().destroy(); h = GameHarness.start(null); break;
			default: throw new IllegalArgumentException("unknown input " + step);
			}
			h.idle(300);
			String name = String.format("shot-%02d.png", ++n);
			h.shot(new File(dir, name));
			out.println(String.format("%02d %s -> %s  [%s]", n, step, h.screen(), new File(dir, name)));
		}
	}
}
