/*
 * Runs the startup sequence. It starts on a sound-choice screen drawn from icon frames, then shows
 * timed full-screen images, then hands control to a new ScreenMenu by making it MainCanvas's
 * active screen. update counts modeDelay down by each tick and calls nextMode when it runs out.
 * keyPressed, and pointerReleased through it, can advance early. nextMode loads
 * Resources.imgBackground and paint draws it. The sound-choice mode has no timeout, so only a key
 * or a touch leaves it.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Intro prezentation screen
 *
 */
public class ScreenSplash implements IScreen {

	Canvas canvas;
	/**
	 * Time left for the current image, in the units of the tick passed to update; nextMode sets it
	 * to 3000.
	 */
	long modeDelay;

	static final int MODE_SOUNDS_SETUP = 0;
	static final int MODE_COMPANY_LOGO = 1;
	static final int MODE_POW_LOGO = 2;
	static final int MODE_SPLASH = 3;
	int testicek = 0;
	/**
	 * Holds one of the MODE_ constants and selects what update, keyPressed, paint and
	 * pointerReleased do.
	 */
	int mode;

	ScreenSplash( Canvas c ) {
		canvas = c;
		mode = MODE_SOUNDS_SETUP;
	
		// Drops any earlier background image; nextMode loads the first logo in its place.
		Resources.imgBackground = null;
	}

	public int getActualMode() {
		return mode;
	}

	public String getActualModeName() {
		return "Screen splash";
	}

	public void invokeGameMenu() {
	}

	public void update(long tick) {
		switch (mode) {
		case MODE_COMPANY_LOGO: //our LOGO
		case MODE_POW_LOGO: //Pow LOGO
		case MODE_SPLASH: //splash
			// Example: with modeDelay 3000 and a tick of 50, sixty calls bring it to 0, and the
			// next call advances.
			if(modeDelay > 0)
			{
				modeDelay -= tick;
				// no repaint while the current image is being shown
				return;
			}else{
				nextMode();
			}

			break;
		}
		// Reached on every update in sound-setup mode and right after a mode change;
		// serviceRepaints makes the paint finish before returning.
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public void keyReleased( int key ) {
		canvas.repaint();
		canvas.serviceRepaints();
	}

	/**
	 * Steps sound setup to company logo, company logo to splash, and splash to the menu. Each
	 * image step loads the picture paint will show, restarts the 3000 countdown and repaints.
	 */
	private void nextMode() {
		switch (mode) {
		case MODE_SOUNDS_SETUP: //start with company/our logo
			Resources.imgBackground = Common.createImage("/inl.png");
			modeDelay = 3000;
			mode = MODE_COMPANY_LOGO;
			
			canvas.repaint();
			canvas.serviceRepaints();
		
			break;
		case MODE_COMPANY_LOGO: //our logo
			Resources.imgBackground = Common.createImage("/s.png");
			modeDelay = 3000;
			mode = MODE_SPLASH;
			
			canvas.repaint();
			canvas.serviceRepaints();
		
			break;
		case MODE_POW_LOGO: //Pow logo
			Resources.imgBackground = Common.createImage("/s.png");
			modeDelay = 3000;
			mode = MODE_SPLASH;
			
			canvas.repaint();
			canvas.serviceRepaints();
		
			break;
		case MODE_SPLASH: //intro show time
			
			// Last step: this screen is replaced by a new menu screen and MainCanvas's reference
			// to it is cleared; mode stays MODE_SPLASH.
			MainCanvas.scrMenu = new ScreenMenu( canvas );
			MainCanvas.activeScreen = MainCanvas.scrMenu;
			MainCanvas.scrSplash = null;
			
			canvas.repaint();
			canvas.serviceRepaints();
				break;
		}
	}

	/**
	 * The key code is not read; the choice depends only on the Keys flags. Any other key leaves
	 * the current mode unchanged.
	 */
	public void keyPressed(int key) {
		canvas.repaint();
		canvas.serviceRepaints();
	
		switch( mode ) {
			case MODE_SOUNDS_SETUP: //when pressing button when sound setup, next screnn goes
				
				if ( Keys.key_fn1 == true ) {
					Settings.bMusic=true;
					// The music choice is stored and applied to the sound manager before the first
					// logo is loaded.
					Settings.saveSettings();
					X.soundManager.SetSoundOn(true);
					
					nextMode( );
				} else if ( Keys.key_fn2 == true ) {
					Settings.bMusic=false;
					Settings.saveSettings();
					X.soundManager.SetSoundOn(false);
					nextMode( );
				}
				break;
			case MODE_COMPANY_LOGO: //when pressing button when our LOGO going next
			case MODE_POW_LOGO: //when pressing button when POW LOGO going next
			case MODE_SPLASH: //when pressing button when Splash, INTRO menu  going next
				// Only fire skips the current image; nextMode sets a fresh delay for the next one.
				if ( Keys.key_fire == true ) {
					nextMode( );
				}
				break;
		}
	}

	public void paint( Graphics g ) {
		switch( mode ) {
			case MODE_SOUNDS_SETUP:
				// White screen with frame 2 centred, e.g. x = (240-40)>>1 = 100, frame 10
				// bottom-left and frame 7 bottom-right, matching the left and right halves that
				// pointerReleased tests.
				g.setColor( 0xFFFFFF );
				g.fillRect( 0, 0, Defines.WIDTH, Defines.HEIGHT );
				Resources.sprIcons.setFrame( 2 );
				Resources.sprIcons.setPosition( (Defines.WIDTH-Resources.iIconsW)>>1, (Defines.HEIGHT-Resources.iIconsH)>>1 );
				Resources.sprIcons.paint( g );
				Resources.sprIcons.setFrame( 10 );
				Resources.sprIcons.setPosition( 0, Defines.HEIGHT-Resources.iIconsH );
				Resources.sprIcons.paint( g );

				Resources.sprIcons.setFrame( 7 );
				Resources.sprIcons.setPosition( Defines.WIDTH-Resources.iIconsW, Defines.HEIGHT-Resources.iIconsH );
				Resources.sprIcons.paint( g );
			
				break;
			case MODE_COMPANY_LOGO:
			case MODE_POW_LOGO:
			case MODE_SPLASH:
				// Clears to black before Resources.paintBackground draws the loaded image.
				g.setColor( 0x000000 );
				g.fillRect( 0, 0, Defines.WIDTH, Defines.HEIGHT );
				Resources.paintBackground( g );
				break;
		}
	}

	public void pointerPressed( int x, int y ) {
		
	}
	
	/**
	 * Turns a touch into a key press: the flag is set, keyPressed runs, and the flag is cleared so
	 * it does not linger. With WIDTH 240, x = 119 turns music on and x = 120 turns it off.
	 */
	public void pointerReleased( final int x, final int y ) {
		System.out.println("pustame tlacitko");
		switch( mode ) {
			case MODE_SOUNDS_SETUP:
				if (x < Defines.WIDTH/2 ) {
					Keys.key_fn1 = true;
					keyPressed(Keys.iLeftKey);
					Keys.key_fn1 = false;
				} else {
					Keys.key_fn2 = true;
					keyPressed(Keys.iRightKey);
					Keys.key_fn2 = false;
				}
				break;
			case MODE_COMPANY_LOGO:
			case MODE_POW_LOGO:
			case MODE_SPLASH:
				Keys.key_fire = true;
				// The code 23 is passed only to fill the parameter; keyPressed acts on key_fire.
				keyPressed( 23 );
				Keys.key_fire = false;
				break;
		}
	}
}
