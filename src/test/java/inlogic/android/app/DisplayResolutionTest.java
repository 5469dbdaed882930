/*
 * Checks DisplayResolution: the delta is zero for its own or a replaced size, otherwise the width
 * and height differences added; the scale is the smaller of the two ratios.
 */
package inlogic.android.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DisplayResolutionTest {

	@Test
	public void deltaIsZeroForItsOwnOrAReplacedSizeElseTheSumOfTheDifferences() {
		DisplayResolution r = new DisplayResolution(480, 854);
		r.addResolutionToReplace(480, 848);
		assertEquals(0, r.getResolutionDelta(480, 854));
		assertEquals(0, r.getResolutionDelta(480, 848));
		assertEquals(60 + 106, r.getResolutionDelta(540, 960));
		assertEquals(160 + 534, r.getResolutionDelta(320, 320));
	}

	@Test
	public void scaleIsTheLargestAtWhichTheWholeFrameFits() {
		DisplayResolution r = new DisplayResolution(480, 800);
		assertEquals(1.0, r.getScale(540, 800), 0);
		// Width allows 240/480 = 0.5 and height 1000/800 = 1.25; the smaller one wins, so the
		// whole frame fits.
		assertEquals(0.5, r.getScale(240, 1000), 0);
		assertEquals(1.5, r.getScale(720, 1200), 0);
	}
}
