/*
 * Draws a horizontally scrolling strip of letters A to Z and reports the letter under its centre
 * frame. chAlphabet holds, for each drawn cell, an index into chars. updateKeyboard shifts the
 * strip by 5 pixels per call and, once a cell's width has scrolled, moves every cell on by one
 * letter and resets the shift. keyPressed and keyReleased set flags that freeze scrolling after
 * the step that ends following a release. initVkey must run first to size the cells and fill the
 * strip, and setPosition sets its row.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class VKey {

    /**
     * Vertical offset of the arrow icons from the strip's row.
     */
    static int FRAME_POS_Y = 0;
    //Virtual keyboard data
    static char chars[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * Cells across the width plus four spare, so partly scrolled edges stay filled.
     */
    static int iNbOfChars;
    static int chAlphabet[];
    private static int iPosY = 0;
    private static int iPosX = 0;
    private static int iKeyboardX = 0;
    private static int iKeyboardY = 0;
    private static int iWidth;
    /**
     * Cell size in pixels; initVkey replaces it with twice the font height.
     */
    private static int SqrW = 30;
    private static int SqrH = 30;
    private static int SqrPosY;
    private static int iPosXOffset = 0;
    static final int COLOR_BACK = 0x999999;
    static final int COLOR_FONT = 0xFFFFFF;
    static final int COLOR_SELECTOR = 0xFF0000;
    static boolean keyReleased = false;
    static boolean allKeysReleased = false;
    /**
     * Reused by getString for each call.
     */
    public static StringBuffer sb = new StringBuffer();
    private static int iMiddleY = 0;

    public static void initVkey(int mScreenWidth, Font font) {

        // Example: font height 15 gives 30-pixel cells.
        SqrW = Fonts.iFontHeight * 2;
        SqrH = Fonts.iFontHeight * 2;

        iWidth = mScreenWidth;
        // Example: width 240 and 30-pixel cells give 8 + 4 = 12 cells.
        iNbOfChars = iWidth / SqrW + 4;
        chAlphabet = new int[iNbOfChars];

        // Example: hlpW = 120/30 = 4 cells in half the width, so with WIDTH 240 the offset is 120
        // - 120 = 0.
        int hlpW = (mScreenWidth >> 1) / SqrW;
        int i = SqrW - Fonts.strWidth("W");
        iPosXOffset = (Defines.WIDTH >> 1) - SqrW * hlpW;
        // Vertical inset of a letter within its cell, e.g. (30-15)>>1 = 7.
        SqrPosY = (SqrH - Fonts.iFontHeight) >> 1;

        iMiddleY = Fonts.iFontHeight >> 1;

        // Past Z the cells wrap to A, as the strip does when it scrolls.
        for (int index = 0; index < iNbOfChars; index++) {
            // Example: 12 cells get indices 0..11, A to L; with 30 cells the 27th gets 0 again.
            chAlphabet[index] = index % chars.length;
        }


        // Centres the strip; it is 0 when the screen width passed in equals Defines.WIDTH.
        iKeyboardX = (Defines.WIDTH - iWidth) >> 1;
        iKeyboardY = 0;

    }

    public static void setPosition(int aYPos) {
        iPosY = aYPos;
    }

    public static void returnLeftClip(Graphics g) {
        g.setClip(0, iPosY - SqrPosY, iKeyboardX + 26, 40);
    }

    public static void returnRightClip(Graphics g) {
        g.setClip(iWidth - 52, iPosY - SqrPosY, 52, 40);
    }

    public static char getChar() {
        // Neighbouring cells always hold consecutive letters, so this gives the letter of the cell
        // just left of the middle entry. With 12 cells, entry 6 holding 6 gives 'F', and an entry
        // holding 0 gives 'Z'.
        int i = (chAlphabet[iNbOfChars >> 1] - 1) < 0 ? 25 : chAlphabet[iNbOfChars >> 1] - 1;
        return chars[i];
    }

    public static String getString() {
        sb.setLength(0);
        int i = (chAlphabet[iNbOfChars >> 1] - 1) < 0 ? 25 : chAlphabet[iNbOfChars >> 1] - 1;
        return sb.append(chars[i]).toString();
    }

    /**
     * Example with 30-pixel cells: six calls with left held take iPosX to 30 (at least 29), so
     * every cell steps back a letter and the shift resets. Right scrolls the other way, and both
     * together cancel. Once a step ends after a release, nothing moves until keyPressed.
     */
    public static void updateKeyboard(boolean aLeft, boolean aRight) {
        if (allKeysReleased == false) {
            if (aLeft) {
                iPosX += +5;
            }
            if (aRight) {
                iPosX += -5;
            }


            if (Math.abs(iPosX) >= SqrW - 1) {
                int i;
                if (iPosX < 0) {
                    for (i = 0; i < iNbOfChars; i++) {
                        // 25 (Z) wraps to 0 (A); the loop below wraps 0 to 25.
                        chAlphabet[i] = (chAlphabet[i] + 1) > 25 ? 0 : chAlphabet[i] + 1;
                    }
                }
                if (iPosX > 0) {
                    for (i = 0; i < iNbOfChars; i++) {
                        chAlphabet[i] = (chAlphabet[i] - 1) < 0 ? 25 : chAlphabet[i] - 1;
                    }
                }
                iPosX = 0;
                if (keyReleased == true) {
                    allKeysReleased = true;
                }
            }
        }
    }

    /**
     * The letters are drawn under whatever clip the caller set. A positive shift draws cells
     * 1..n-5, a negative one 2..n-4 and zero 1..n-4. The clip is then reset to the full screen for
     * the grey-backed arrow icons at both ends and the black centre frame.
     */
    public static void paint(Graphics g) {

        if (iPosX > 0) {
            for (int i = 1; i < iNbOfChars - 4; i++) {

                // Cell i is drawn one slot left of its index: cell 1 sits at x = iPosX +
                // iPosXOffset.
                Fonts.drawStr("" + chars[chAlphabet[i]], (i - 1) * SqrW + iPosX + iPosXOffset, iPosY, g);
            }
        }
        if (iPosX < 0) {
            for (int i = 2; i < iNbOfChars - 3; i++) {

                Fonts.drawStr("" + chars[chAlphabet[i]], (i - 1) * SqrW + iPosX + iPosXOffset, iPosY, g);
            }
        }

        if (iPosX == 0) {
            for (int i = 1; i < iNbOfChars - 3; i++) {

                Fonts.drawStr("" + chars[chAlphabet[i]], (i - 1) * SqrW + iPosX + iPosXOffset, iPosY, g);
            }
        }

        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);

        g.setColor(COLOR_BACK);
        g.fillRect(iKeyboardX, iPosY + FRAME_POS_Y, Resources.iIconsW, Resources.iIconsH);
        Resources.sprIcons.setFrame(0);
        Resources.sprIcons.setPosition(iKeyboardX, iPosY + FRAME_POS_Y);
        Resources.sprIcons.paint(g);
        g.fillRect(iKeyboardX + iWidth - Resources.iIconsW, iPosY + FRAME_POS_Y, Resources.iIconsW, Resources.iIconsH);
        Resources.sprIcons.setFrame(1);
        Resources.sprIcons.setPosition(iKeyboardX + iWidth - Resources.iIconsW, iPosY + FRAME_POS_Y);
        Resources.sprIcons.paint(g);

        g.setColor(0);
        // Example: width 240 and 30-pixel cells put the frame at x = 120 - 14 = 106.
        g.drawRect(iKeyboardX + (iWidth >> 1) - ((SqrW - 1) >> 1), iPosY - SqrPosY, SqrW, SqrH);
    }

    static public void keyReleased() {
        keyReleased = true;
    }

    static public void keyPressed() {
        keyReleased = false;
        allKeysReleased = false;
    }

    static public int getPosKeyboard() {
        return (iPosY);
    }

    /**
     * Touch zones are 50 pixels wide at each end, and select lies between them. The vertical band
     * runs from 50 above iPosY to the even-rounded font height below it. The bounds are strict, so
     * x = iKeyboardX + 50 matches no zone.
     */
    public static boolean isVKeyLeft(int x, int y) {
        return y > (iPosY - 50) && y < (iPosY + (iMiddleY << 1)) && x > (iKeyboardX) && x < iKeyboardX + 50;
    }

    public static boolean isVKeyRight(int x, int y) {
        return y > (iPosY - 50) && y < (iPosY + (iMiddleY << 1)) && x > (iKeyboardX + iWidth - 50) && x < iKeyboardX + iWidth;
    }

    public static boolean isVKeySelect(int x, int y) {
        return y > (iPosY - 50) && y < (iPosY + (iMiddleY << 1)) && x < iKeyboardX + iWidth - 50 && x > (iKeyboardX + 50);
    }
}
