/*
 * Holds shared game constants: frame rate, button, anchor and direction codes, block offsets and
 * an ad flag, plus screen WIDTH and HEIGHT, which the static block fills once on class load by
 * parsing a fixed size string.
 */
package com.minotra.thiefdashfree;

public class Defines {
	public static final int FPS = 18;

	// Buttons
	public static final int UP_PRESSED = 2;
	public static final int DOWN_PRESSED = 0x40;
	public static final int LEFT_PRESSED = 4;
	public static final int RIGHT_PRESSED = 0x20;
	public static final int FIRE_PRESSED = 0x100;
	public static final int GAME_A_PRESSED = 0x200;
	public static final int GAME_B_PRESSED = 0x400;
	public static final int GAME_D_PRESSED = 0x1000;

	public static final int INT_NULL = -9999;

	/**
	 * Not final: zero until the static initializer runs, and left at zero if parsing fails.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	
	// Anchors
	public static final int ANCHOR_CENTER = 96;
	public static final int ANCHOR_CENTERTOP = 80;
	public static final int ANCHOR_CENTERBOTTOM = 66;
	public static final int ANCHOR_LEFTCENTER = 36;
	public static final int ANCHOR_LEFTTOP = 20;
	public static final int ANCHOR_LEFTBOTTOM = 6;
	public static final int ANCHOR_RIGHTTOP = 24;
	public static final int ANCHOR_RIGHTBOTTOM = 10;

	// Directions
	public static final int DIR_DOWN = 0;
	public static final int DIR_UP = 1;
	public static final int DIR_RIGHT = 2;
	public static final int DIR_LEFT = 3;	
	public static final int DIR_UPLEFT = 4;
	public static final int DIR_UPRIGHT = 5;
	public static final int DIR_DOWNLEFT = 6;
	public static final int DIR_DOWNRIGHT = 7;
	public static final int DIR_NONE = 8;

	public static final int BLOCK_SHIFT_X = 12;
	public static final int BLOCK_SHIFT_Y = 92;

	public static final boolean bShowAdsDuringGameplay = true;

	static{
		try{
			String str = "240x320";

			// The text before "x" becomes WIDTH and the text after it becomes HEIGHT, so "240x320"
			// gives 240 and 320.
			WIDTH = Integer.valueOf(str.substring(0, str.indexOf("x")));
			HEIGHT = Integer.valueOf(str.substring(str.indexOf("x")+1));
		}
		catch (Exception e) {
		}
	}
}
