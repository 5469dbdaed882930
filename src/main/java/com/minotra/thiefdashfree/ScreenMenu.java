/*
 * Runs the main menu as a small state machine in mode: a one-update loading step that starts the
 * menu music, the icon carousel, the options table and the scrolling instructions text. Keys
 * arrive as flags in Keys, and pointerPressed turns taps into those flags before calling
 * keyPressed, which reads the flags rather than its key code. update advances the carousel slide
 * and keyPressed changes the selection or mode; both then repaint at once, and paint dispatches to
 * the painter for the current mode. Choosing a new game hands control to a fresh ScreenGame and
 * drops the menu from MainCanvas.
 */
package com.minotra.thiefdashfree;

import com.software.shell.fab.InGameButton;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenMenu implements IScreen {

    /**
     * Mode and item numbers are instance constants set here, while the switch statements use the
     * same values as literals (0 loading, 1 menu, 4 options, 5 instructions), so a change here
     * must be matched in those cases.
     */
    ScreenMenu(Canvas canvas) {
        MODE_LOADING_RES = 0;
        MODE_MENU = 1;
        MODE_CONTINUE_QUICK = 2;
        MODE_CONTINUE_CAREER = 3;
        MODE_OPTIONS = 4;
        MODE_INSTRUCTIONS = 5;
        MODE_LINK = 6;
        MODE_STATE_IDLE = 0;
        MODE_STATE_OPENING = 1;
        MODE_STATE_CLOSEING = 2;
        MODE_TRANSITION_SPEED = 20;
        MENUITEM_NEWGAME = 0;
        MENUITEM_OPTIONS = 1;
        MENUITEM_INSTRUCTIONS = 2;
        MENUITEM_TOPSCORE = 3;
        MENUITEM_QUIT = 4;
        OPTIONSITEM_MUSIC = 0;
        OPTIONSITEM_VIBRATION = 1;
        DSPH_OPTIONS_ITEM = 2;
        iMenuItemsCnt = 0;
        iOptionsItemCnt = DSPH_OPTIONS_ITEM;
        iOptionSelectedIcon = -1;
        bScroll = false;
        this.canvas = canvas;
        iMenuItemIdx = 0;
        mode = MODE_LOADING_RES;
        nextMode = mode;
        modeTransition = 0;
        modeState = MODE_STATE_IDLE;
        iMenuItemsCnt = 6;
        menuPosY = (Defines.HEIGHT - 150) >> 1;
    }

    public int getActualMode() {
        return mode;
    }

    public String getActualModeName() {
        return "Screen menu";
    }

    public void animateToNextMode(int nexMode) {
    }

    public void update(long timeElapsed) {
        switch (mode) {
            case 0: // loading resources
                // Restarts the menu track looped (-1) only when music is enabled, then leaves the
                // loading mode after this single update.
                if (Settings.bMusic) {
                    X.soundManager.Stop();
                    X.soundManager.Play(X.MUSIC_MENU_ID, -1);
                }
                mode = MODE_MENU;
                break;
            case 1: // menu
                // Slides the carousel by iScrollInc each update until the offset from the screen
                // centre passes WIDTH - iIconsW - MENU_POS_X, then commits iNxtSlcdItm. With WIDTH
                // 240, iIconsW 40 and MENU_POS_X 20 the limit is 180: a left slide stops once
                // iScrollX < -60 and a right slide once iScrollX > 60, both at 64 after 8 updates.
                if (bScroll) {
                    iScrollX += iScrollInc;
                    if (iScrollInc < 0
                            && Math.abs(iScrollX - (Defines.WIDTH >> 1)) > Defines.WIDTH - Resources.iIconsW
                            - Resources.MENU_POS_X) {
                        // Setting iScrollInc back to 0 lets keyPressed accept menu input again.
                        iScrollX = 0;
                        iScrollInc = 0;
                        bScroll = false;
                        iSelectedItem = iNxtSlcdItm;
                    }
                    if (iScrollInc > 0
                            && iScrollX + (Defines.WIDTH >> 1) > Defines.WIDTH - Resources.iIconsW
                            - Resources.MENU_POS_X) {
                        iScrollX = 0;
                        iScrollInc = 0;
                        bScroll = false;
                        iSelectedItem = iNxtSlcdItm;
                    }
                }
                break;
        }

        // Repaints and waits for the paint to finish on every update, even when nothing moved.
        canvas.repaint();
        canvas.serviceRepaints();
    }

    public void keyReleased(int i) {
        switch (mode) {
        }
    }

    public void keyPressed(int i) {
        switch (mode) {
            case 0: // loading resources
                break;
            case 1: // menu
                // iScrollInc, not bScroll, is the guard that blocks input while a slide runs.
                if (iScrollInc == 0) {
                    // Left brings in the next item and right the previous one, wrapping over items
                    // 0 to 4; iSelectedItem itself changes only when update ends the slide.
                    if (Keys.key_left) {
                        bScroll = true;
                        iScrollInc = -8;
                        iScrollX = 0;
                        if (iSelectedItem + 1 > 4) {
                            iNxtSlcdItm = 0;
                        } else {
                            iNxtSlcdItm = iSelectedItem + 1;
                        }
                    }
                    if (Keys.key_right) {
                        bScroll = true;
                        iScrollInc = 8;
                        iScrollX = 0;
                        if (iSelectedItem - 1 < 0) {
                            iNxtSlcdItm = 4;
                        } else {
                            iNxtSlcdItm = iSelectedItem - 1;
                        }
                    }
                    // New game has no return, but none of the later checks can match because
                    // iSelectedItem is unchanged, so control reaches the repaint.
                    if (Keys.key_fire) {
                        if (iSelectedItem == MENUITEM_NEWGAME) {
                            // Replacing activeScreen sends later input and painting to the game,
                            // and clearing scrMenu drops this menu.
                            MainCanvas.scrGame = new ScreenGame(canvas, 0);
                            MainCanvas.activeScreen = MainCanvas.scrGame;
                            MainCanvas.scrMenu = null;
                            if (MainCanvas.badd != null)
                                MainCanvas.badd.hideAd();
                        }
                        if (iSelectedItem == MENUITEM_QUIT) {
                            X.quitApp();
                            return;
                        }
                        if (iSelectedItem == MENUITEM_INSTRUCTIONS) {
                            // The text is prepared before the mode changes, so paintInstruction
                            // has lines to draw.
                            Resources.prepareText(X.texts.getHashedString("INSTRUCTION_TEXT"));
                            mode = MODE_INSTRUCTIONS;
                            return;
                        }
                        if (iSelectedItem == MENUITEM_OPTIONS) {
                            mode = MODE_OPTIONS;
                            return;
                        }
                        if (iSelectedItem == MENUITEM_TOPSCORE) {
                            X.singleton.startScoreCanvas(true);
                            return;
                        }
                    }
                    break;
                }
                // no repaint while the icons are scrolling
                return;
            case 4: // options
                // The left soft key reloads the stored settings, undoing toggles made on this
                // screen, and the right soft key saves them; both return to the menu.
                if (Keys.key_fn1) {
                    Settings.loadSettings();
                    mode = MODE_MENU;
                }
                if (Keys.key_fn2) {
                    Settings.saveSettings();
                    mode = MODE_MENU;
                }
                // Up and down wrap over the two rows, so up from music (0) goes to vibration (1).
                if (Keys.key_up)
                    if (--iSelectedOptionItem < 0)
                        iSelectedOptionItem = DSPH_OPTIONS_ITEM - 1;
                if (Keys.key_down)
                    if (++iSelectedOptionItem > DSPH_OPTIONS_ITEM - 1)
                        iSelectedOptionItem = 0;
                if (Keys.key_fire) {
                    if (iSelectedOptionItem == OPTIONSITEM_MUSIC) {
                        Settings.bMusic = !Settings.bMusic;
                        // Turning music on stops any track, enables sound and starts the menu
                        // track looped; turning it off disables sound and stops playback.
                        if (Settings.bMusic) {
                            X.soundManager.Stop();
                            X.soundManager.SetSoundOn(true);
                            X.soundManager.Play(X.MUSIC_MENU_ID, -1);
                        } else {
                            X.soundManager.SetSoundOn(false);
                            X.soundManager.Stop();
                        }
                    }
                    if (iSelectedOptionItem == OPTIONSITEM_VIBRATION)
                        Settings.bVibration = !Settings.bVibration;
                }
                break;
            case 5: // instructions
                if (Keys.key_fn1 || Keys.key_fn2)
                    mode = MODE_MENU;
                // Scrolls one line per key press, clamped to 0 through Resources.iEndLine.
                if (Keys.key_up)
                    if (--Resources.iTextStartLine < 0)
                        Resources.iTextStartLine = 0;
                if (Keys.key_down)
                    if (++Resources.iTextStartLine > Resources.iEndLine)
                        Resources.iTextStartLine = Resources.iEndLine;
                break;
        }
        canvas.repaint();
        canvas.serviceRepaints();
    }

    private String getMenuItemString(int nIndex) {
        return "okeu";
    }

    public void paint(Graphics graphics) {
        // Every paint shows the ad again if something has hidden it.
        if (MainCanvas.badd != null) {
            if (!MainCanvas.badd.isVisible())
                MainCanvas.badd.forceShowAd();
        }
        switch (mode) {
            case 0: // loading resources
                break;
            case 1: // menu
                paintMenu(graphics);
                break;
            case 4: // options
                paintOptions(graphics);
                break;
            case 5: // instructions
                paintInstruction(graphics);
                break;
        }
    }

    public void paintInstruction(Graphics graphics) {
        Resources.paintBackground(graphics);
        Resources.paintTable(graphics);
        Resources.paintMenuBack(graphics);
        Resources.paintRightButton(7, graphics);
        Resources.paintTextIntoTable(graphics);
        // Arrows appear only when the text scrolls: up once past the first line, down until the
        // last start line is reached.
        if (Resources.bScrolling) {
            if (Resources.iTextStartLine > 0)
                Resources.paintScrollingArrowUp(graphics);
            if (Resources.iTextStartLine != Resources.iEndLine)
                Resources.paintScrollingArrowDown(graphics);
        }
    }

    /**
     * Draws two rows, music at the top and vibration at the bottom, each with a label icon on the
     * left and a status icon on the right (frame 10 when on, 7 when off), then frames the selected
     * row.
     */
    public void paintOptions(Graphics graphics) {
        Resources.paintBackground(graphics);
        Resources.paintTable(graphics);
        Resources.paintMenuBack(graphics);
        Resources.paintLeftButton(7, graphics);
        Resources.paintRightButton(10, graphics);
        Resources.paintIcon(2, Resources.iTablePosX + Resources.ICON_DIFF_X, Resources.iTablePosY
                + Resources.ICON_DIFF_Y, graphics);
        if (Settings.bMusic)
            Resources.paintIcon(10, (Resources.iTablePosX + Resources.iTableW) - Resources.iIconsW
                    - Resources.ICON_DIFF_X, Resources.iTablePosY + Resources.ICON_DIFF_Y, graphics);
        if (!Settings.bMusic)
            Resources.paintIcon(7,
                    (Resources.iTablePosX + Resources.iTableW) - Resources.iIconsW - Resources.ICON_DIFF_X,
                    Resources.iTablePosY + Resources.ICON_DIFF_Y, graphics);
        Resources.paintIcon(8, Resources.iTablePosX + Resources.ICON_DIFF_X, (Resources.iTablePosY + Resources.iTableH)
                - Resources.iIconsH - Resources.ICON_DIFF_Y, graphics);
        if (Settings.bVibration)
            Resources.paintIcon(10, (Resources.iTablePosX + Resources.iTableW) - Resources.iIconsW
                    - Resources.ICON_DIFF_X, (Resources.iTablePosY + Resources.iTableH) - Resources.iIconsH
                    - Resources.ICON_DIFF_Y, graphics);
        if (!Settings.bVibration)
            Resources.paintIcon(7,
                    (Resources.iTablePosX + Resources.iTableW) - Resources.iIconsW - Resources.ICON_DIFF_X,
                    (Resources.iTablePosY + Resources.iTableH) - Resources.iIconsH - Resources.ICON_DIFF_Y, graphics);
        Resources.returnTableClipState(graphics);
        // iFrameY stays 0 unless iSelectedOptionItem names one of the two rows.
        int iFrameY = 0;
        if (iSelectedOptionItem == OPTIONSITEM_MUSIC)
            iFrameY = Resources.iTablePosY + Resources.ICON_DIFF_Y - (Resources.ICON_DIFF_Y >> 2);
        if (iSelectedOptionItem == OPTIONSITEM_VIBRATION)
            iFrameY = (Resources.iTablePosY + Resources.iTableH) - Resources.iIconsH - Resources.ICON_DIFF_Y
                    - (Resources.ICON_DIFF_Y >> 2);
        graphics.setColor(0);
        // The second rectangle is one pixel larger on every side, which gives the selected row a
        // two-pixel outline.
        graphics.drawRoundRect(Resources.iTablePosX + (Resources.ICON_DIFF_X >> 1), iFrameY, Resources.iTableW
                - Resources.ICON_DIFF_X, Resources.iIconsH + (Resources.ICON_DIFF_Y >> 1), 10, 10);
        graphics.drawRoundRect(Resources.iTablePosX + (Resources.ICON_DIFF_X >> 1) - 1, iFrameY - 1, Resources.iTableW
                - Resources.ICON_DIFF_X + 2, Resources.iIconsH + (Resources.ICON_DIFF_Y >> 1) + 2, 12, 12);
    }

    public void paintHighScore(Graphics graphics) {
        Resources.paintBackground(graphics);
        Resources.paintTable(graphics);
        Resources.paintLeftButton(7, graphics);
        Resources.paintRightButton(10, graphics);
    }

    public void paintMenu(Graphics graphics) {
        Resources.paintBackground(graphics);
        Resources.paintMenuBack(graphics);
        // Clips to one icon-sized window at the screen centre, so sliding icons are cut off at its
        // edges.
        int iClipW = Resources.iMenuIconW;
        int iClipX = Defines.WIDTH - iClipW >> 1;
        int iClipH = Resources.iMenuIconH;
        int iClipY = Resources.MENU_POS_Y;
        Resources.paintLeftButton(0, graphics);
        Resources.paintRightButton(1, graphics);
        graphics.setClip(iClipX, iClipY, iClipW, iClipH);
        Resources.sprMenuIcons.setFrame(iSelectedItem);
        // The current icon is centred and moves with iScrollX; during a slide the incoming icon is
        // drawn as well.
        Resources.sprMenuIcons.setPosition((Defines.WIDTH - Resources.iMenuIconW >> 1) + iScrollX, Resources.MENU_POS_Y);
        Resources.sprMenuIcons.paint(graphics);
        // A left slide (negative step) brings the next icon in from WIDTH - iMenuIconW -
        // MENU_POS_X plus the offset, and a right slide brings it in from MENU_POS_X.
        if (iScrollInc < 0) {
            Resources.sprMenuIcons.setFrame(iNxtSlcdItm);
            Resources.sprMenuIcons.setPosition(Defines.WIDTH - Resources.iMenuIconW - Resources.MENU_POS_X + iScrollX,
                    Resources.MENU_POS_Y);
            Resources.sprMenuIcons.paint(graphics);
        }
        if (iScrollInc > 0) {
            Resources.sprMenuIcons.setFrame(iNxtSlcdItm);
            Resources.sprMenuIcons.setPosition(Resources.MENU_POS_X + iScrollX, Resources.MENU_POS_Y);
            Resources.sprMenuIcons.paint(graphics);
        }
        // The clip is widened to the full screen before the two link images, which lie outside the
        // icon window.
        graphics.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        graphics.drawImage(Resources.imgFacebook, Resources.iFacebookX, Resources.iFacebookY, 0);
        graphics.drawImage(Resources.imgGMG, Resources.iGMGX, Resources.iGMGY, 0);
    }

    public void invokeGameMenu() {
    }

    private void rollDemoExpiration() {
    }

    /**
     * Each flag is set, keyPressed runs and the flag is cleared at once, so the numeric code
     * passed does not choose the action.
     */
    public void pointerPressed(int x, int y) {
        // Clearing these first keeps a flag left over from a key press from being read together
        // with the tap.
        Keys.key_fire = false;
        Keys.key_left = false;
        Keys.key_right = false;
        if (Resources.isMenuLeftKey(x, y)) {
            // In the menu the side buttons slide the carousel and end the tap; in other modes they
            // act as soft keys and the tap goes on to the later checks.
            if (mode == MODE_MENU) {
                Keys.key_left = true;
                keyPressed(21);
                Keys.key_left = false;
                return;
            } else {
                Keys.key_fn1 = true;
                keyPressed(Keys.iLeftKey);
                Keys.key_fn1 = false;
            }
        }

        if (Resources.isMenuRightKey(x, y)) {
            if (mode == MODE_MENU) {
                Keys.key_right = true;
                keyPressed(22);
                Keys.key_right = false;
                return;
            } else {
                Keys.key_fn2 = true;
                keyPressed(Keys.iRightKey);
                Keys.key_fn2 = false;
            }
        }

        if (Resources.isMenuMiddleKey(x, y)) {
            Keys.key_fire = true;
            keyPressed(23);
            Keys.key_fire = false;
        }
        if (mode == MODE_MENU) {
            // Strict bounds mean a tap exactly on an image's edge misses it.
            if (x > Resources.iFacebookX && x < Resources.iFacebookX + Resources.iFacebookW && y > Resources.iFacebookY
                    && y < Resources.iFacebookY + Resources.iFacebookH) {
                // A temporary InGameButton opens the link and is destroyed straight away; both
                // links pass the same drawable.
                InGameButton button = new InGameButton(InlogicMidletActivity.DEFAULT_ACTIVITY, R.drawable.fbicon);
                button.openFacebook();
                button.destroyButton();
                return;
            } else if (x > Resources.iGMGX && x < Resources.iGMGX + Resources.iGMGW && y > Resources.iGMGY
                    && y < Resources.iGMGY + Resources.iGMGH) {
                InGameButton button = new InGameButton(InlogicMidletActivity.DEFAULT_ACTIVITY, R.drawable.fbicon);
                button.openPlayStore();
                button.destroyButton();
                return;
            }
        }
        if (mode == MODE_INSTRUCTIONS) {
            // Taps above the middle scroll up one line and taps below it scroll down one, clamped
            // as for keys; a tap exactly at the middle does nothing.
            if (y < Defines.HEIGHT >> 1)
                if (--Resources.iTextStartLine < 0)
                    Resources.iTextStartLine = 0;
            if (y > Defines.HEIGHT >> 1)
                if (++Resources.iTextStartLine > Resources.iEndLine)
                    Resources.iTextStartLine = Resources.iEndLine;
        }
        // Only taps at or above MENU_POS_Y pick a row: the first tap on a row selects it, and a
        // second tap on the same row toggles it through a simulated fire key.
        if (mode == MODE_OPTIONS && y <= Resources.MENU_POS_Y) {
            if (y < Defines.HEIGHT >> 1) {
                iSelectedOptionItem = OPTIONSITEM_MUSIC;
                if (iOptionSelectedIcon == iSelectedOptionItem) {
                    Keys.key_fire = true;
                    keyPressed(23);
                    Keys.key_fire = false;
                } else {
                    iOptionSelectedIcon = iSelectedOptionItem;
                }
            }
            if (y > Defines.HEIGHT >> 1) {
                iSelectedOptionItem = OPTIONSITEM_VIBRATION;
                if (iOptionSelectedIcon == iSelectedOptionItem) {
                    Keys.key_fire = true;
                    keyPressed(23);
                    Keys.key_fire = false;
                } else {
                    iOptionSelectedIcon = iSelectedOptionItem;
                }
            }
        }
    }

    public void pointerReleased(int x, int y) {
    }

    private int iMenuItemIdx;
    /**
     * Item that becomes selected when the running slide ends.
     */
    int iNxtSlcdItm;
    long modeDelay;
    Canvas canvas;
    int mode;
    int nextMode;
    int modeTransition;
    int modeState;
    final int MODE_LOADING_RES;
    final int MODE_MENU;
    final int MODE_CONTINUE_QUICK;
    final int MODE_CONTINUE_CAREER;
    final int MODE_OPTIONS;
    final int MODE_INSTRUCTIONS;
    final int MODE_LINK;
    final int MODE_STATE_IDLE;
    final int MODE_STATE_OPENING;
    final int MODE_STATE_CLOSEING;
    final int MODE_TRANSITION_SPEED;
    int menuPosY;
    private int WIDTH3;
    final int MENUITEM_NEWGAME;
    final int MENUITEM_OPTIONS;
    final int MENUITEM_INSTRUCTIONS;
    final int MENUITEM_TOPSCORE;
    final int MENUITEM_QUIT;
    private int iMenuItemsCnt;
    final int OPTIONSITEM_MUSIC;
    final int OPTIONSITEM_VIBRATION;
    final int DSPH_OPTIONS_ITEM;
    private int iOptionsItemCnt;
    private int iSelectedMenuItem = 0;
    /**
     * Carousel step per update: -8 for left, 8 for right and 0 when still; any non-zero value
     * blocks menu input.
     */
    int iScrollInc = 0;
    int iScrollX = 0;
    int iSelectedItem = 0;
    /**
     * Row chosen by the previous tap, -1 until the first tap; only taps set it, so moving with
     * keys does not count as a first tap.
     */
    int iOptionSelectedIcon = -1;
    /**
     * Static, so the options selection carries over to any later ScreenMenu.
     */
    public static int iSelectedOptionItem = 0;
    private int iSubmenuItemCnt;
    private int iSubmenuItemIdx;
    private int iOptionsItemIdx;
    public static boolean enableDemo = false;
    boolean bScroll = false;
}
