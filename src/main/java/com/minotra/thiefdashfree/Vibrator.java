/*
 * Vibrates for the given milliseconds only when vibration is enabled, ignoring any error the call
 * raises.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Display;

/**
 * Helps with Vibration
 *
 */
public class Vibrator {

	public static void vibrate(int aDurationMs) {
		if ( Settings.bVibration ) {
			try {
				Display.getDisplay(X.singleton).vibrate( aDurationMs );
			}catch( Throwable T ) { };
		}
	}

}
