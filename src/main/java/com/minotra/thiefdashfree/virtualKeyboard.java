/*
 * Draws a three-row on-screen keyboard with a space bar under it, and maps a touch point back to
 * the character under it. createKeyboard has to run first, because it sets the static geometry
 * that both paintKeyboard and pointerPressedHandled read. setKeyboard swaps the active character
 * table, and value 2 clears it so painting and hit-testing both do nothing. A hit stores its
 * character in the static chCharacter, and returnCharacter reads it from there.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;

class virtualKeyboard {

	// '~' marks the backspace key (index 26)
	char[] characte = { 'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P', 'A', 'S', 'D', 'F',
			'G', 'H', 'J', 'K', 'L', 'Z', 'X', 'C', 'V', 'B', 'N', 'M', '~' };

	/**
	 * Second table with the same 27-slot layout, and slot 26 is again the backspace key.
	 */
	char[] numeriic = { '1', '2', '3', '4', '5', '6', '7', '8',
			'9', '0', '\ufffd', '$', '-', '/', ':', ';', '(', ')', '\'', '&',
			'@', '\"', '.', ',', '?', '!', '~' };

	/**
	 * The active table: slots 0–9 form the top row, 10–18 the second row and 19–26 the third.
	 */
	char[] alphabet = characte;
	/**
	 * Static, so every instance shares the last hit character.
	 */
	static char chCharacter;

	static final int KEYBOARD_BACKGROUND = 0xDDAA33;
	static final int KEYBOARD_OUTLINE = 0x000055;
	static final int KEYBOARD_TEXTS = 0x000055;

	static int iPosX = 0;
	static int iPosY = 0;

	static private int WIDTH;
	static private int HEIGHT;

	static int charH = 0;
	static int iCharPosY = 0;
	static int iCharPosX = 0;
	int buttonW;

	public void virtualKeyboard() {

	}

	public void createKeyboard(int posX, int posY, int w, int h, int charHeight) {

		iPosX = posX;
		iPosY = posY;
		charH = charHeight;
		WIDTH = w;
		HEIGHT = h;
		// Keys are square and ten fit across the width. For example, w=240 gives buttonW=24, and
		// with charHeight 16 the label starts 4 px down and 12 px right of the key's top-left
		// corner.
		buttonW = WIDTH / 10;
		iCharPosY = (buttonW - charH) >> 1;
		iCharPosX = buttonW >> 1;
	}

	public void setKeyboard(int numAlphaType) {

		if (numAlphaType == 0)
			alphabet = characte;
		if (numAlphaType == 1)
			alphabet = numeriic;
		if (numAlphaType == 2)
			alphabet = null;
	}

	public void paintButton(int buttonX, int buttonY, int character, Graphics tmpGr) {

		tmpGr.setColor(KEYBOARD_OUTLINE);
		tmpGr.drawRect(buttonX + 1, buttonY, buttonW, buttonW);
		tmpGr.drawRect(buttonX + 2, buttonY, buttonW, buttonW);
		tmpGr.setColor(KEYBOARD_BACKGROUND);
		tmpGr.fillRect(buttonX, buttonY, buttonW, buttonW);
		tmpGr.setColor(KEYBOARD_OUTLINE);
		tmpGr.drawRect(buttonX, buttonY, buttonW, buttonW);
		// Slot 26 is labelled "<<" instead of its table character.
		if (character != 26) {
			tmpGr.setColor(KEYBOARD_TEXTS);
			tmpGr.drawString("" + alphabet[character], iCharPosX + buttonX, iCharPosY + buttonY, 0);
		} else {
			tmpGr.setColor(KEYBOARD_TEXTS);
			tmpGr.drawString("<<", iCharPosX + buttonX, iCharPosY + buttonY, 0);
		}
	}

	public void paintSpace(int sY, Graphics tmpGr) {
		tmpGr.setColor(KEYBOARD_BACKGROUND);
		// The space bar is six keys wide and centred. With WIDTH 240 and buttonW 24 it spans x=48
		// to 192.
		tmpGr.fillRect((WIDTH - buttonW * 6) >> 1, sY, buttonW * 6, buttonW);
		tmpGr.setColor(KEYBOARD_OUTLINE);
		tmpGr.drawRect((WIDTH - buttonW * 6) >> 1, sY, buttonW * 6, buttonW);
	}

	public void paintKeyboard(Graphics tmpGr) {
		if (alphabet != null) {
			tmpGr.setClip(0, 0, WIDTH, HEIGHT);
			// Draws 10+9+8 = 27 keys; the second row is shifted half a key right and the third row
			// a whole key.
			for (int i = 0; i < 10; i++) {
				if (i < 10)
					paintButton(i * buttonW, iPosY, i, tmpGr);
				if (i < 9)
					paintButton(i * buttonW + (buttonW >> 1), iPosY + buttonW, i + 10, tmpGr);
				if (i < 8)
					paintButton(i * buttonW + buttonW, iPosY + (buttonW << 1), i + 19, tmpGr);

			}
			paintSpace(iPosY + buttonW * 3, tmpGr);
		}
	}

	public boolean pointerPressedHandled(int px, int py) {
		boolean succes = false;
		if (alphabet != null) {
			if (py > iPosY && py < iPosY + (buttonW << 2)) {
				int line = (py - iPosY) / buttonW;                //setRow
				// The gaps beside the shorter second and third rows hold no key.
				if (line == 1 && (px < (buttonW >> 1) || px >= (buttonW >> 1) + buttonW * 9))
					return false;
				if (line == 2 && (px < buttonW || px >= buttonW * 9))
					return false;
				if (line == 0)
					chCharacter = alphabet[px / buttonW];
				if (line == 1)
					chCharacter = alphabet[(px - (buttonW >> 1)) / buttonW + 10];
				if (line == 2)
					chCharacter = alphabet[(px - buttonW) / buttonW + 19];
				// Any x in the fourth row counts as space, not only the drawn bar.
				if (line == 3)
					chCharacter = ' ';                //the space button
				succes = true;
			}
		}
		return succes;
	}

	public char returnCharacter() {
		return chCharacter;
	}
}
