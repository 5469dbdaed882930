/*
 * Runs the in-game screen of an endless side-scrolling runner. vecMap holds one Block per screen
 * column; each playing update scrolls the columns left by iSpeed pixels, and when a full tile
 * width has passed it drops column 0, shifts every slot array (objects, chimneys, bonuses,
 * particles, box, tower, icicle) one tile left, and appends a freshly generated column. Before
 * scrolling, update checks the player against holes, walls, chimneys, the water tower, the icicle
 * and bonuses, and may switch the mode to game over. Nearly all state is static and shared with
 * GamePlayer and Resources, so the constructor and restartGame must reset it before play.
 * iSpeedArr stays null until setRes picks a table for the screen size.
 */
package com.minotra.thiefdashfree;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenGame implements IScreen {
    static final int MODE_LOADING_RES = 0;
    static final int MODE_PLAYING = 1;
    static final int MODE_GAME_OVER = 2;
    static final int MODE_PAUSE = 3;
    /**
     * Number of playing updates between two drops of iProbabilityOfObstacle in updateProbability.
     */
    static final int PROBABILITY_TRESHOLD = 300;
    /**
     * Scratch block that generateBlock and generateInitialMap build and then append to vecMap.
     */
    static Block blckInput;
    static int iPlayerH2;
    static int iPlayerW2;
    public static int iPlayerX;
    public static int iPlayerY;
    /**
     * Vertical offset added to every world y when painting; updateScroll raises it while the
     * player is above the top edge and eases it back to Resources.SCROLL_Y afterwards.
     */
    private static int iScrollY;
    private static boolean bTestScore = false;
    /**
     * animateBackground keeps this at half of ibackgroundScrollInc, so the parallax strip moves
     * one pixel for every two updates.
     */
    static int iBackgroundScroll = 0;
    static int ibackgroundScrollInc = 0;
    private static int iFallingTime = 0;
    /**
     * Pixels already scrolled into the leftmost column, from 0 to just under TILE_SIZE_W; every
     * world x is painted at x - iFramePos.
     */
    public static int iFramePos = 0;
    /**
     * Contains all background blocks (Each block is Resources.TILE_SIZE_W wide)
     */
    public static Vector vecMap = new Vector();
    // object slots: type, x, y; INT_NULL marks an empty slot
    public static int[][] iObjectCoor = new int[10][3];
    /**
     * Chimney slots: type 3 or 4, x, top y; INT_NULL marks an empty slot.
     */
    public static int[][] iChimney = new int[5][3];
    /**
     * Lets a chimney hit lower the speed only once; update clears it on every column shift, so a
     * later shift allows another step down.
     */
    public static int iChimneyCnt = 0;
    /**
     * Reused references that save allocating while reading vecMap during update and paint.
     */
    static Block blckOutput = new Block();
    static Block helpBlock = new Block();
    /**
     * True when the current building or gap is used up, so the next generateBlock call must pick a
     * new segment type, length, height and style.
     */
    static boolean bBlockPregenerated = true;
    static int iPlayerH = 20;
    static int iPlayerW = 10;
    /**
     * Segment type, 0 for a gap and 1 for a building; generateBlock flips it for each new segment,
     * so gaps and buildings always alternate.
     */
    static int iType = 1;
    static int iJumpPosY = 0;
    static int iJumpInc = -5;
    static int iPlayerJumpingY = iPlayerY;
    static boolean bJumping = false;
    static boolean bReising = false;
    static boolean bFalling = false;
    static boolean bStopAnimation = false;
    static boolean bPlayerFalling = false;
    static boolean bPlayerHitObst = false;
    static int iBuildingStyle = 0;
    static int iCounter = 0;
    /**
     * Jump angle while the jump key is held; keyPressed restarts it at 20 and
     * adjustingJumpAttributes raises it toward DEFAULT_ANGLE.
     */
    static int iAngle = 20;//default 20
    /**
     * Columns passed while running since the last speed step or chimney hit; each multiple of
     * iThrashold triggers the next speed from iSpeedArr.
     */
    static int iStartLength = 0;
    private static boolean bPaint = true;
    private static boolean bUpdate = false;
    private static int iPaintCounter = 0;
    private static String text1 = "null";
    private static String text2 = "null";
    private static String text3 = "null";
    private static String text4 = "null";
    /**
     * Highest score in this session; it is static, so it survives a new ScreenGame being built
     * after returning to the menu.
     */
    public static int iBestRun = 0;
    public static boolean bCheckScore = false;
    public static int iCounterPaint = 0;
    /**
     * Pickup sparks: active flag, x, y; INT_NULL marks an empty slot.
     */
    static int[][] iParticles = new int[5][3];
    /**
     * Rooftop box: iBoxX and iBoxY are its world position in pixels, iBoxW its width in tiles;
     * iBoxHlpX counts the columns still to be appended before it starts, iBoxHlpW the raised
     * columns left, and iBoxCnt the extra tiles (3 or 0) generateBlock adds under it.
     */
    static int iBoxX = 0;
    static int iBoxY = 0;
    static int iBoxW = 0;
    static int iBoxHlpW = 0;
    static int iBoxHlpX = 0;
    static int iBoxCnt = 0;
    static int iBackPosY = 0;
    static int iBottomTileBoxType = 0; // building type of the box bottom tile.
    static boolean bBoxExist = false; // check if box exist
    static boolean bBoxJustCreated = false; //check if box its just created.
    static int iWaterTowerPosX = 0;
    static int iWaterTowerPosY = 0;
    static int iBottomTileType = 0; // building type of the water tower bottom tile
    static boolean bWaterTowerExist = false; // check if water tower exists
    static int iLastBlockH = 0;
    /**
     * Upper limit for iAngle; setRes overrides it per screen size.
     */
    static int DEFAULT_ANGLE = 40;//default 40
    static int ICICLE_FIRST_FRAME = 3;
    static int ICICLE_SECOND_FRAME = 6;
    static int DEFAULT_SPEED = 1; //default game speed (default 1).
    static int ICICLE_FALL_INC = 10; //default icicle speed (default 10).
    /**
     * Pixels scrolled per playing update; starts at DEFAULT_SPEED and steps through iSpeedArr.
     */
    static int iSpeed = 0;
    /**
     * Speed table chosen by setRes; iPosInArr indexes it and is kept between 0 and 2.
     */
    private static int iSpeedArr[] = null;
    static int iSpeedArr1[] = {4, 5, 6};
    static int iSpeedArr2[] = {5, 6, 8};
    static int iSpeedArr3[] = {5, 7, 8};
    static int iSpeedArr4[] = {8, 10, 15};
    static int iSpeedArr5[] = {10, 14, 16};
    private static int iPosInArr = 0;
    private static boolean bGiftLeft = false;
    private static int iGiftType = 0;
    private static int iGiftX = 0;
    private static int iGiftY = 0;
    /**
     * Reused buffer for the distance label, rebuilt only when a column drops off, so paintMeters
     * does not build a string per column every frame.
     */
    private static StringBuffer sbMeters = new StringBuffer();
    /**
     * Columns passed plus 10 for each collected bonus; checkGameOver copies it into iTotalScore.
     */
    static int iTotalRun = 0;
    static int iTotalGift = 0;
    static int iTotalScore = 0;
    /**
     * Number of running columns between two speed steps.
     */
    static int iThrashold = 30;
    /**
     * Background bird: bBirdy marks it active, iBirdyX and iBirdyY are its screen position,
     * iBirdyFrame its animation frame.
     */
    static boolean bBirdy = false;
    static int iBirdyX = 30;
    static int iBirdyY = 40;
    static int iBirdyFrame = 0;
    /**
     * True while no icicle is placed, so generateIcicle may place one; it is set again when the
     * icicle scrolls off the left edge or falls below the screen.
     */
    static boolean bIcicle = true;
    /**
     * Set when the icicle finishes landing and cleared when it scrolls off the left edge.
     */
    static boolean bIcicleisObstacle = false;
    /**
     * Icicle position in columns, lowered by one on every column shift.
     */
    static int iIcicleGrid = 0;
    static int iIcicleFrame = 0;
    static int iIciclePosX = -20;
    static int iIciclePosY = -20;
    /**
     * Roof y the icicle lands on, taken from the building height when it is placed.
     */
    static int iIcicleGroundPosY = 0;
    /**
     * Base building length in columns; 10 at start, 15 once the speed index reaches 2, and back to
     * 10 after a chimney hit.
     */
    static int iDefaultBuildingLength = 10;
    static int iGCCnt = 0; //gc call counter
    static boolean bRepaintBack = true;
    /**
     * Icicle and player hit points computed by updateCollisionPoint, kept in fields so they
     * outlive the call.
     */
    static int iObstacleRightX = 1000;
    static int iObstacleRightY = 1000;
    static int iObstacleRightW = 0;
    static int iObstacleRightH = 0;
    static int iPX = 0;
    static int iPY = 0;
    static int iPX2 = 0;
    static int iPY2 = 0;
    /**
     * Bonus slots: type (0-2 gift frame, 3-4 loot frame), x, y, tile column, tile row; INT_NULL
     * marks empty.
     */
    static int[][] iBonuses = new int[3][5];
    /**
     * Bobbing offset for bonuses; paintBonus moves it one pixel per paint and reverses at 3 and
     * -3, so it swings between -3 and 3.
     */
    static int iBonusY = 0;
    static int iBonusInc = 1;
    /**
     * Extra downward shift for style-3 windows; setRes sets it to 20 on the larger screens.
     */
    static int iWinDiffY = 0;
    static int iOldState = 0;
    static int iNewState = 0;
    /**
     * Whether the current box carries a graffiti image; createBox decides this and sets its x in
     * Resources.
     */
    static boolean bGrafitExist = false;
    int iBlockLength = 0;
    int iBlockHeight = 0;
    /**
     * bStartHolding is set on press and cleared on release; while it is set,
     * adjustingJumpAttributes keeps raising the jump angle.
     */
    private long iTimeHolded = 0;
    private long iStartTime = 0;
    private boolean bStartHolding = false;
    private Canvas canvas;
    private int iGameType;
    /**
     * One of the MODE_ constants; update, paint and the input handlers each switch on it.
     */
    private int mode;

    /**
     * Static state outlives each instance, so the constructor resets it; the instance then starts
     * in loading mode, which starts music and draws the sky on the first update.
     */
    ScreenGame(Canvas canvas, int iGameType) {
        Debug.traceIn("> ScreenGame.ScreenGame()");
        this.canvas = canvas;
        this.iGameType = iGameType;
        bBlockPregenerated = true;
        bStopAnimation = false;
        bJumping = false;
        bPlayerHitObst = false;
        iType = 1;
        iTotalRun = 0;
        iTotalGift = 0;
        iFramePos = 0;
        iJumpPosY = 0;
        iIciclePosX = -20;
        iIciclePosY = -40;
        bIcicleisObstacle = false;
        bPlayerHitObst = false;
        bIcicle = true;
        iThrashold = 30; //reset to default
        iStartLength = 0; //reset initial building splitter counter
        iDefaultBuildingLength = 10;
        iPosInArr = 0; //reset array of speed index
        iSpeed = DEFAULT_SPEED; //reset initial speed
        iScrollY = Resources.SCROLL_Y;
        iPlayerX = Resources.TILE_SIZE_W;
        iPlayerY = Defines.HEIGHT - Resources.TILE_SIZE_H * 5 - iPlayerH;
        iBackgroundScroll = 0;
        ibackgroundScrollInc = 0;
        iProbabilityOfObstacle = 8;
        iProbabilityTresh = 0;
        // restartBonuses also sets iLastBlockH to 7, the height of the initial map, before
        // generateInitialMap clears the object slots and places the opening windows.
        restartBonuses();
        restartParticles();
        restartWaterTower();
        restartBox();
        generateInitialMap();

        mode = MODE_LOADING_RES;
        Debug.traceOut("< ScreenGame.ScreenGame()");
    }

    public void jump() {

    }

    public int getActualMode() {
        return this.mode;
    }

    public String getActualModeName() {
        return "Screen game";
    }

    public void update(long tick) {
        switch (mode) {
            // Runs once: restarts music if enabled, places the player on the initial roof, paints
            // the sky image and moves straight to playing.
            case MODE_LOADING_RES:
                X.soundManager.Stop();
                X.soundManager.SetSoundOn(true);
                if (Settings.bMusic) {
                    X.soundManager.Stop();
                    X.soundManager.Play(X.MUSIC_GAME_ID, -1);
                }
                // Initialize the player
                GamePlayer.initPlayer(Resources.TILE_SIZE_W, Defines.HEIGHT - Resources.TILE_SIZE_H * 7 - Resources.iPlayerH);
                // generateSky draws into Resources.imgSky, so the sky is rebuilt with new stars
                // each time a game starts.
                generateSky();

                mode = MODE_PLAYING;
                canvas.repaint();
                canvas.serviceRepaints();
                break;
            case MODE_PLAYING:

                // All checks run before the scroll step further down, so they see columns 2 and 3
                // at the current iFramePos.
                adjustingJumpAttributes();
                isPlayerInCollisoinWithWall();
                GamePlayer.update();
                // Both the hole test and the end-of-building test can make the player fall in the
                // same update.
                if (testingHole()) {
                    GamePlayer.fall();
                }
                if (testingEOB()) {
                    GamePlayer.fall();
                }
                if (testingRoof()) {
                    continueRunning();
                }
                checkWaterTowerCollision();
                checkObstacle();
                // checkGameOver may set MODE_GAME_OVER here, but the rest of this update still
                // runs and repaints.
                checkGameOver();
                updateIcicle();
                updateCollisionPoint();
                takeLoot();
                updateScroll();
                updateProbability();
                animateBackground();
                generateBirdy();
                updateBirdy();

                // Column 2 is the same column testingEOB and testingRoof treat as the near block.
                helpBlock = (Block) vecMap.elementAt(2);
                int type = helpBlock.getType();

                if (GamePlayer.playerIsJumping()) {
                    if (type != 0) {
                        // Landing: once the feet are within one tile above the roof top, the
                        // player is re-initialised standing on it; e.g. roof height 300, iPlayerH
                        // 40, TILE_SIZE_H 20 lands at y 280 or lower and places the player at 260.
                        if (helpBlock.getRealHeight() <= GamePlayer.getPlayerYCoor() + Resources.iPlayerH - Resources.TILE_SIZE_H) {
                            GamePlayer.initPlayer(Resources.TILE_SIZE_W, helpBlock.getRealHeight() - Resources.iPlayerH);
                            // Patterns 0 to 2 come only from building style 0 (style plus 0, 1 or
                            // 2), so the shadow is shown only on those roofs.
                            if (helpBlock.getPatern() > 2) {
                                GamePlayer.setShadowVisibility(false);
                            } else {
                                GamePlayer.setShadowVisibility(true);
                            }
                        }
                    }
                    // Over a gap while jumping and already below its top line, the player drops
                    // and scrolling stops for good.
                    if (type == 0) {
                        if ((helpBlock.getRealHeight()) < (GamePlayer.getPlayerYCoor() + Resources.iPlayerH)) {
                            GamePlayer.freeFall();
                            bStopAnimation = true;
                        }
                    }
                }
                if (!bStopAnimation) {
                    // When the offset reaches a tile width it resets to 0 rather than keeping the
                    // rest; with iSpeed 5 and a 24-pixel tile the column shifts on the fifth
                    // update (25) and one pixel is dropped.
                    if ((iFramePos += iSpeed) >= Resources.TILE_SIZE_W) {
                        iFramePos = 0;
                        vecMap.removeElementAt(0);
                        iTotalRun++;
                        sbMeters.setLength(0);
                        sbMeters.append(Integer.toString(iTotalRun));
                        sbMeters.append("m");

                        // Speed only ramps while running, so columns passed mid-jump do not count.
                        if (GamePlayer.getPlayerState() == GamePlayer.STATE_RUNING) {
                            //separate building only when player is out of hole
                            iStartLength++;
                            // With iThrashold 30: column 30 sets iSpeed to the first entry, 60 to
                            // the second and sets length 15, 90 and later keep the third entry
                            // because the index stays at 2.
                            if (iStartLength % iThrashold == 0) {
                                System.out.println("update");
                                iSpeed = iSpeedArr[iPosInArr];
                                iPosInArr++;
                                if (iPosInArr > 2) {
                                    iPosInArr = 2;
                                }
                                if (iPosInArr >= 2) {
                                    iDefaultBuildingLength = 15;
                                }
                            }
                        }

                        // Every world x moves one tile left to match the removed column 0.
                        updateBonuses();
                        updateParticles();
                        updateBox();
                        updateWaterTower();

                        iIciclePosX -= Resources.TILE_SIZE_W;
                        iIcicleGrid--;
                        // An icicle more than one tile past the left edge is released so a new one
                        // can be placed.
                        if (iIciclePosX < -Resources.TILE_SIZE_W) {
                            bIcicleisObstacle = false;
                            bIcicle = true;
                        }
                        // An object or chimney slot is freed (type set to INT_NULL) once its x is
                        // more than two tiles left of the screen.
                        for (int i = 0; i < 10; i++) {
                            iObjectCoor[i][1] -= Resources.TILE_SIZE_W;
                            if (iObjectCoor[i][1] < -(Resources.TILE_SIZE_W << 1)) {
                                iObjectCoor[i][0] = Defines.INT_NULL;
                            }
                            if (i < 5) {
                                iChimney[i][1] -= Resources.TILE_SIZE_W;
                                if (iChimney[i][1] < -(Resources.TILE_SIZE_W << 1)) {
                                    iChimney[i][0] = Defines.INT_NULL;
                                }
                                iChimneyCnt = 0;
                            }
                        }

                        // Appends exactly one column, so vecMap keeps its size after the removal
                        // above.
                        generateBlock();
                    }
                }

                canvas.repaint();
                canvas.serviceRepaints();
                break;
            // Game over and pause only repaint; their input is handled in keyPressed.
            case MODE_GAME_OVER:
                canvas.repaint();
                canvas.serviceRepaints();
                break;
            case MODE_PAUSE:
                canvas.repaint();
                canvas.serviceRepaints();
                break;
            default:
                break;
        }
    }

    /**
     * iCounter resets as soon as it reaches 1, so the angle grows by 2 on every held update; from
     * 20 it reaches a cap of 50 after 15 updates.
     */
    public void adjustingJumpAttributes() {
        if (bStartHolding) {
            iCounter++;
            if (iCounter == 1) {
                iCounter = 0;
                iAngle += 2;
                if (iAngle > DEFAULT_ANGLE) {
                    iAngle = DEFAULT_ANGLE;
                }
            }
            GamePlayer.setJumpProperties(iAngle);
        }
    }

    /**
     * Wraps the strip: with a width of 200, inc 402 gives scroll 201, so inc becomes 1 and the
     * next update draws from scroll 1.
     */
    public void animateBackground() {
        if (!bStopAnimation) {
            ibackgroundScrollInc++;
            iBackgroundScroll = (ibackgroundScrollInc >> 1);
            if ((Resources.iBackParalaxW - iBackgroundScroll) < 0) {
                ibackgroundScrollInc = Math.abs(Resources.iBackParalaxW - iBackgroundScroll);
            }
        }
    }

    /**
     * Calls System.gc on every 21st call and resets the counter.
     */
    static final void callSystemGC() {
        iGCCnt++;
        if (iGCCnt > 20) {
            System.gc();
            iGCCnt = 0;
        }
    }

    /**
     * Returns false only when both column 3 and column 2 have getRealHeight() at or above the
     * player y; any other case returns true and update makes the player fall.
     */
    public boolean testingEOB() {
        boolean result = true;
        Block farBlock = (Block) vecMap.elementAt(3);
        if (farBlock.getRealHeight() <= GamePlayer.getPlayerYCoor()) {
            Block nearBlock = (Block) vecMap.elementAt(2);
            if (nearBlock.getRealHeight() <= GamePlayer.getPlayerYCoor()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * True only while jumping up and either column 3 or column 2 has a real height above the
     * player y; the far column is tested first.
     */
    public boolean testingRoof() {
        boolean result = true;
        if (GamePlayer.playerIsJumpingUp()) {
            Block farBlock = (Block) vecMap.elementAt(3);
            if (farBlock.getRealHeight() < GamePlayer.getPlayerYCoor()) {
                return result;
            }
            Block nearBlock = (Block) vecMap.elementAt(2);
            if (nearBlock.getRealHeight() < GamePlayer.getPlayerYCoor()) {
                return result;
            }
        }
        result = false;
        return result;
    }

    /**
     * Which column counts depends on the scroll offset: with iFramePos 5 the next column 3 is
     * tested, with 4 or less column 2.
     */
    public boolean testingHole() {
        boolean result = true;
        if (iFramePos > 4) {
            Block farBlock = (Block) vecMap.elementAt(3);
            if (farBlock.getType() == 0) //if is hole return true
            {
                return result;
            }
        } else {
            Block nearBlock = (Block) vecMap.elementAt(2);
            if (nearBlock.getType() == 0) {
                return result;
            }
        }
        result = false;
        return result;
    }

    public void continueRunning() {
        Block block = (Block) vecMap.elementAt(2); //uzmi blok ispred
        // iBackPosY is the real y saved in keyPressed_game just before the jump started.
        GamePlayer.continueRun(iBackPosY);
    }

    /**
     * A press only starts charging a jump while the player state is STATE_RUNING, which the
     * speed-up also requires for running. The angle restarts at 20.
     */
    public void keyPressed(int keyCode) {
        switch (mode) {
            case MODE_PLAYING:
                if (GamePlayer.getPlayerState() == GamePlayer.STATE_RUNING) {
                    bStartHolding = true;
                    iTimeHolded = 0;
                    iAngle = 20; //start angle
                    GamePlayer.setJumpProperties(iAngle);
                }
                // Runs even when no jump was armed, so fire calls GamePlayer.jump and fn2 pauses
                // in any player state.
                keyPressed_game();
                break;
            case MODE_GAME_OVER:
                keyPressed_gameover();
                break;
            case MODE_PAUSE:
                keyPressed_pause();
                break;
            default:
                break;
        }
    }

    public void keyReleased(int keyCode) {
        switch (mode) {
            case MODE_PLAYING:
                // Releasing any key ends charging; GamePlayer keeps the last angle sent to it.
                bStartHolding = false;
                break;
            default:
                break;
        }
    }

    /**
     * Resuming from pause in keyPressed_pause restarts the music stopped here.
     */
    public void invokeGameMenu() {
        mode = MODE_PAUSE;
        X.soundManager.Stop();
        canvas.repaint();
        canvas.serviceRepaints();
    }

    public void paint(Graphics g) {
        switch (mode) {
            case MODE_LOADING_RES:
                paintGameLoading(g);
                break;
            case MODE_PLAYING:
                // Cleared on each playing frame, so the full-screen ad is requested at most once
                // per entry into game over or pause.
                wasShown = false;
                paintGame(g);
                Resources.paintPauseButton(g);
                break;
            case MODE_GAME_OVER:
                paintGame(g);
                paintGameOver(g);
                if (!wasShown && MainCanvas.fullAd != null) {
                    // The first death in a session calls showAlways; later deaths call show.
                    if (wasDeadBefore) {
                        MainCanvas.fullAd.show();
                    } else {
                        MainCanvas.fullAd.showAlways();
                        wasDeadBefore = true;
                    }
                    wasShown = true;
                }
                break;
            case MODE_PAUSE:
                if (!wasShown && MainCanvas.fullAd != null) {
                    MainCanvas.fullAd.show();
                    wasShown = true;
                }
                paintGame(g);
                paintPause(g);
                break;
            default:
                break;
        }

    }

    /**
     * Paint a black screen with the loading indicator.
     *
     * @param g
     */
    public void paintGameLoading(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
        Resources.paintLoading(g);
    }

    /**
     * Painted back to front: sky, parallax and bird, then buildings, player and rooftop items
     * under the full clip, then the lower-half clip for lamps, windows, chimneys and the icicle.
     */
    public void paintGame(Graphics g) {

        paintSky(g);

        paintParalax(g);

        paintBirdy(g);

        restoreClip(g);
        paintBonus(iScrollY, g);
        paintBuildings(iScrollY, g);
        GamePlayer.paint(iScrollY, g);
        paintParticles(iScrollY, g);
        paintBox(iBoxX - iFramePos, iBoxY + iScrollY, iBoxW, g);
        paintWaterTower(iScrollY, g);

        restoreHalfClip(iScrollY, g);
        paintObjects(iScrollY, g);
        paintChimney(iScrollY, g);
        paintIcicle(iScrollY, g);

        paintMeters(g);

    }

    public void restoreClip(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
    }

    public void restoreHalfClip(int iScrlY, Graphics g) {
        // Keeps only the lower half moved by the scroll; with HEIGHT 320 and scroll 10 it covers y
        // 170 to 330.
        g.setClip(0, (Defines.HEIGHT >> 1) + iScrlY, Defines.WIDTH, Defines.HEIGHT >> 1);
    }

    public void paintMeters(Graphics g) {
        if (Resources.imgFont1 != null) {
            Resources.setBitmapFont(0);
            String meters = sbMeters.toString();
            // Right-aligned 10 pixels from the edge; with WIDTH 240, "12m" and iStepX 8 it starts
            // at 206, placed below the ad height divided by the display scale.
            int iPosX = Defines.WIDTH - 10 - meters.length() * Resources.iStepX;
            Resources.drawFont(meters, iPosX, (int) (10.0 + InlogicMidletActivity.getAdHeight() / InlogicMidletActivity.getDisplayScale()), 0, g);
        }
    }

    public void paintGameOver(Graphics g) {

        // Icon 7 sits on the left button here and on the right button in paintPause; both buttons
        // lead back to the menu in their key handlers.
        Resources.paintTable(g);
        Resources.paintIcon(7, Resources.iTablePosX + Resources.TEXT_DIFF_X, Resources.iTablePosY
                + Resources.iTableH - Resources.iIconsH - (Resources.TEXT_DIFF_Y << 1), g);
        Resources.paintIcon(11, Resources.iTablePosX - Resources.TEXT_DIFF_X + Resources.iTableW - Resources.iIconsW, Resources.iTablePosY
                + Resources.iTableH - Resources.iIconsH - (Resources.TEXT_DIFF_Y << 1), g);
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);

        String text = "" + iTotalScore;
        paintGameOverText(text, Resources.iTablePosY + Resources.ICON_DIFF_GO_Y + 5, g);
        text = "" + iBestRun;
        paintGameOverText(text, Resources.iTablePosY + Resources.ICON_DIFF_GO_Y + Resources.iGOIconsH + 5 + Resources.ICON_DIFF_GO_DIFF, g);
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);

        paintGameOverIcons(g);
        // Runs on every game-over paint.
        System.gc();
    }

    public void paintGameOverText(String text, int y, Graphics g) {
        if (Resources.imgFont3 != null) {
            Resources.setBitmapFont(2);
            // Right-aligns the text against the table's right edge minus ICON_DIFF_GO_X, so score
            // and best line up for any digit count.
            int iPosX = Resources.iTablePosX - (text.length() * Resources.iStepX) - Resources.ICON_DIFF_GO_X + Resources.iTableW;
            g.setColor(0xFF0000);
            Resources.drawFont(text, iPosX, y, 0, g);
        }
    }

    public void paintGameOverIcons(Graphics g) {

        Resources.sprGOicons.setFrame(0);
        Resources.sprGOicons.setPosition(Resources.iTablePosX + Resources.ICON_DIFF_GO_X, Resources.iTablePosY + Resources.ICON_DIFF_GO_Y);
        Resources.sprGOicons.paint(g);
        Resources.sprGOicons.setFrame(1);
        Resources.sprGOicons.setPosition(Resources.iTablePosX + Resources.ICON_DIFF_GO_X, Resources.iTablePosY + Resources.iGOIconsH
                + Resources.ICON_DIFF_GO_Y + Resources.ICON_DIFF_GO_DIFF);
        Resources.sprGOicons.paint(g);
    }

    /**
     * Left button (fn1) resumes and right button (fn2) returns to the menu; icon 3 is drawn in the
     * screen centre.
     */
    public void paintPause(Graphics g) {

        Resources.paintTable(g);
        Resources.paintIcon(5, Resources.iTablePosX + Resources.TEXT_DIFF_X, Resources.iTablePosY
                + Resources.iTableH - Resources.iIconsH - (Resources.TEXT_DIFF_Y << 1), g);
        Resources.paintIcon(7, Resources.iTablePosX - Resources.TEXT_DIFF_X + Resources.iTableW - Resources.iIconsW, Resources.iTablePosY
                + Resources.iTableH - Resources.iIconsH - (Resources.TEXT_DIFF_Y << 1), g);
        Resources.paintIcon(3, (Defines.WIDTH - Resources.iIconsW) >> 1, (Defines.HEIGHT - Resources.iIconsH) >> 1, g);

    }

    /**
     * Builds one new rightmost column per call. When a segment ends it picks the next one: gaps
     * and buildings alternate, buildings get height, style, windows and either an icicle or an
     * obstacle, and a gap may get a bonus and a lamp.
     */
    public void generateBlock() {
        // 1 means middle or end column; set to 0 when a new segment starts so that column gets the
        // START pattern.
        int iStart = 1;
        if (bBlockPregenerated) {
            if (iType == 0) {
                iType = 1;
            } else {
                iType = 0;
            }
            if (iType == 0) {
                iBlockLength = (Common.getRandomUInt(4)) + 4; // make ditch from 4-7 lenght.
                iBlockHeight = 0;
            }
            if (iType == 1) {
                // Buildings grow longer once iDefaultBuildingLength becomes 15 at the top speed
                // index.
                iBlockLength = iDefaultBuildingLength + Common.getRandomUInt(5);
                iBlockHeight = (Common.getRandomUInt(3)) + 6;

                // Values 0 and 3 both give style 0, so style 0 comes up twice as often as style 3
                // or style 9.
                int iTmpStyle = Common.getRandomUInt(4);
                if (iTmpStyle == 0) {
                    iBuildingStyle = 0;
                }
                if (iTmpStyle == 1) {
                    iBuildingStyle = 3;
                }
                if (iTmpStyle == 2) {
                    iBuildingStyle = 9;
                }
                if (iTmpStyle == 3) {
                    iBuildingStyle = 0;
                }

                // Kept for the next gap, whose bonus height is measured from this roof.
                iLastBlockH = iBlockHeight;

                if (iBuildingStyle == 0) {
                    int i = 0;
                    if (Common.getRandomUInt(2) == 0) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                    if (i == 0) {
                        // vecMap.size() times the tile width is the world x the first column of
                        // the segment will have once appended.
                        generateIcicle(vecMap.size() * Resources.TILE_SIZE_W,
                                iBlockLength, Defines.HEIGHT - (iBlockHeight) * (Resources.TILE_SIZE_H));
                    }
                    if (i == 1) {
                        generateObstacle(iBuildingStyle, iBlockLength, iBlockHeight);
                    }
                }
                // Style 3 always tries an obstacle; styles 0 and 9 pick icicle or obstacle on a
                // coin flip.
                if (iBuildingStyle == 3) {
                    generateObstacle(iBuildingStyle, iBlockLength, iBlockHeight);
                }
                if (iBuildingStyle == 9) {
                    int i = 0;
                    if (Common.getRandomUInt(2) == 0) {
                        i = 0;
                    } else {
                        i = 1;
                    }
                    if (i == 0) {
                        generateIcicle(vecMap.size() * Resources.TILE_SIZE_W,
                                iBlockLength, Defines.HEIGHT - (iBlockHeight) * (Resources.TILE_SIZE_H));
                    }
                    if (i == 1) {
                        generateObstacle(iBuildingStyle, iBlockLength, iBlockHeight);
                    }
                }
                generateWindow(iBuildingStyle, iBlockLength, iBlockHeight);
            }

            // Switched only after windows and obstacles are placed, so they always saw style 0;
            // the column patterns then come from style 0 or 6.
            if (iBuildingStyle == 0) {
                iBuildingStyle = Common.getRandomUInt(2) == 0 ? 0 : 6;
            }
            bBlockPregenerated = false;
            iStart = 0;
        }
        // Only at the first column of a gap: half the time a bonus is put over it, and a lamp is
        // always tried.
        if ((iType == 0) && (iStart == 0)) {
            if (Common.getRandomUInt(2) == 0) {
                int pos = Resources.iNbOfTilesHeight - iLastBlockH - 3;
                int lootX = vecMap.size() * Resources.TILE_SIZE_W + (Common.getRandomUInt(iBlockLength) * Resources.TILE_SIZE_W);
                // Height in tiles counts down from the last roof: iNbOfTilesHeight 16, last height
                // 7 and a random 2 give row 4, i.e. y = 4 × TILE_SIZE_H.
                int lootY = (pos - Common.getRandomUInt(4)) * Resources.TILE_SIZE_H;
                createBonus(lootX, lootY, Common.getRandomUInt(5), lootX / Resources.TILE_SIZE_W, lootY / Resources.TILE_SIZE_H);
            }
            generateLamp(iBlockLength);
        }
        // A box created during this call starts its width countdown from here.
        if (bBoxJustCreated) {
            iBoxHlpW = iBoxW;//save actuall box size to helper
            iBoxCnt = 0;
            bBoxJustCreated = false;
        }
        blckInput = new Block();
        if (iStart == 0) {
            // Columns under a box are raised by iBoxCnt tiles; HEIGHT 320, TILE_SIZE_H 20, height
            // 7 and iBoxCnt 3 give a top y of 120.
            blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - (iBlockHeight * Resources.TILE_SIZE_H) - (iBoxCnt * Resources.TILE_SIZE_H), iBuildingStyle + 0);//START
        }
        // Tested after START, so the last column of any segment gets pattern style + 2.
        if (iBlockLength == 1) {
            blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - (iBlockHeight * Resources.TILE_SIZE_H) - (iBoxCnt * Resources.TILE_SIZE_H), iBuildingStyle + 2);//END
        }
        if ((iBlockLength != 1) && (iStart == 1)) {
            blckInput.createBlock(iBlockHeight, iType, Defines.HEIGHT - (iBlockHeight * Resources.TILE_SIZE_H) - (iBoxCnt * Resources.TILE_SIZE_H), iBuildingStyle + 1);//MIDDLE
        }
        vecMap.addElement(blckInput);

        // Countdowns for the segment and the box. With iBoxHlpX 3, the third call after the box
        // appears sets iBoxCnt to 3, so later columns are raised until iBoxHlpW reaches 0.
        iBlockLength--;
        iBoxHlpX--;
        if (iBoxHlpX <= 0) {
            iBoxHlpW--;
        }

        if (iBoxHlpX <= 0) {
            iBoxCnt = 3;
            iBoxHlpX = 0;
        }
        if (iBoxHlpW <= 0) {
            iBoxCnt = 0;
        }

        // Segment used up, so the next call picks a new one.
        if (iBlockLength == 0) {
            bBlockPregenerated = true;
        }
    }

    /**
     * Takes the first free object slot only; if all ten are used no lamp is added.
     */
    private static void generateLamp(int w) {
        for (int i = 0; i < 10; i++) {
            if (iObjectCoor[i][0] == Defines.INT_NULL) {
                iObjectCoor[i][0] = Common.getRandomUInt(4);
                if (iObjectCoor[i][0] == 0) {
                    // Types 0 to 2 are centred over the w-column gap; with TILE_SIZE_W 24, w 5 and
                    // a 20-pixel lamp the lamp starts 50 pixels into the gap. Type 2 uses the lamp
                    // 1 width because paintObjects draws it as lamp 1 plus a bird.
                    iObjectCoor[i][1] = vecMap.size() * Resources.TILE_SIZE_W + (((Resources.TILE_SIZE_W * w) - Resources.iLamp1W) >> 1);
                }
                if (iObjectCoor[i][0] == 1) {
                    iObjectCoor[i][1] = vecMap.size() * Resources.TILE_SIZE_W + (((Resources.TILE_SIZE_W * w) - Resources.iLamp2W) >> 1);
                }
                if (iObjectCoor[i][0] == 2) {
                    iObjectCoor[i][1] = vecMap.size() * Resources.TILE_SIZE_W + (((Resources.TILE_SIZE_W * w) - Resources.iLamp1W) >> 1);
                }
                iObjectCoor[i][2] = Resources.LAMP_Y;
                break;
            }
        }
    }
    /**
     * A chimney is chosen when getRandomUInt(10) exceeds this, so lowering it makes chimneys more
     * likely.
     */
    static int iProbabilityOfObstacle = 8;
    static int iProbabilityTresh = 0;

    /**
     * From 8, it reaches the floor of 1 after 7 × 300 = 2100 playing updates.
     */
    private static void updateProbability() {
        iProbabilityTresh++;
        if (iProbabilityTresh >= PROBABILITY_TRESHOLD) {
            iProbabilityTresh = 0;
            iProbabilityOfObstacle--;
            if (iProbabilityOfObstacle < 1) {
                iProbabilityOfObstacle = 1;
            }
        }
    }

    private static void generateObstacle(int type, int w, int h) {
        // The chimney column is measured from the segment start, offset by 2 columns.
        boolean isChimney = (Common.getRandomUInt(10) > iProbabilityOfObstacle) ? true : false;
        int iChimneyPosX = Common.getRandomUInt(w - 4) + 2;
        // A style-3 building with no chimney roll gets neither box nor water tower.
        if (isChimney || type == 3) {
            if (isChimney) {
                for (int i = 0; i < 5; i++) {
                    if (iChimney[i][0] == Defines.INT_NULL) {
                        // Style 0 uses chimney type 4, set 3 pixels higher; style 3 uses type 3.
                        if (type == 0) {
                            iChimney[i][0] = 4;
                            iChimney[i][1] = (vecMap.size() + iChimneyPosX) * Resources.TILE_SIZE_W;
                            iChimney[i][2] = Defines.HEIGHT - (h + 1) * Resources.TILE_SIZE_H - 3;
                        }
                        if (type == 3) {
                            iChimney[i][0] = 3;
                            iChimney[i][1] = (vecMap.size() + iChimneyPosX) * Resources.TILE_SIZE_W;
                            iChimney[i][2] = Defines.HEIGHT - (h + 1) * Resources.TILE_SIZE_H;
                        }
                        // Each chimney gets a bonus 3 tiles above its top.
                        createBonus(iChimney[i][1], iChimney[i][2] - (Resources.TILE_SIZE_H * 3), Common.getRandomUInt(5), iChimney[i][1] / Resources.TILE_SIZE_W, iChimney[i][2] / Resources.TILE_SIZE_H);
                        break;
                    }
                }
            }

        } else {
            // Boxes and water towers only appear on buildings longer than 12 columns; a box starts
            // 3 or 4 columns in, is w - 8 wide and sits 3 tiles above the roof.
            if (w > 12) {
                if (Common.getRandomUInt(2) == 0) {
                    createBox(vecMap.size() + 3 + Common.getRandomUInt(2), Defines.HEIGHT - ((h + 3) * Resources.TILE_SIZE_H), w - 8, type);
                } else if (w > 6) {
                    createWaterTower(((vecMap.size() + 1) * Resources.TILE_SIZE_W), Defines.HEIGHT - (Resources.TILE_SIZE_H * h), type);
                }
            }
        }
    }

    /**
     * Places 2 windows, or 3 on long buildings, in free object slots. The checks run for counts 1,
     * 2, then 3 and each lowers the count, so one window is placed per free slot: centre first,
     * then left, then right. Frame ranges are 10 to 12 for style 0, 20 to 21 for style 3 and 30 to
     * 31 for style 9.
     */
    private static void generateWindow(int type, int w, int h) {
        int iCnt = 0;
        int iNbOfWindows = 2;
        if ((type == 0) && (w > 14)) {
            iNbOfWindows = 3;
        }
        if ((type == 3) && (w > 10)) {
            iNbOfWindows = 3;
        }
        if ((type == 9) && (w > 10)) {
            iNbOfWindows = 3;
        }

        if (type == 0) {
            // Stops when the ten slots run out, so windows may be missing.
            while ((iNbOfWindows != 0) && (iCnt < 10)) {
                if (iObjectCoor[iCnt][0] == Defines.INT_NULL) {
                    if (iNbOfWindows == 1) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(3) + 10;
                        iObjectCoor[iCnt][1] = (vecMap.size() + w - 2) * Resources.TILE_SIZE_W - Resources.iWin1W;
                        // Two tiles below the roof top: with HEIGHT 320, TILE_SIZE_H 20 and h 7
                        // the window is at 220 and the roof at 180.
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 2) * Resources.TILE_SIZE_H;
                        iNbOfWindows--;
                        iCnt++;
                    }
                    if (iNbOfWindows == 2) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(3) + 10;
                        iObjectCoor[iCnt][1] = (vecMap.size() + 2) * Resources.TILE_SIZE_W;
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 2) * Resources.TILE_SIZE_H;
                        iNbOfWindows--;
                        iCnt++;
                    }
                    if (iNbOfWindows == 3) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(3) + 10;
                        iObjectCoor[iCnt][1] = (vecMap.size()) * Resources.TILE_SIZE_W + (((Resources.TILE_SIZE_W * w) - Resources.iWin1W) >> 1);
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 2) * Resources.TILE_SIZE_H;
                        iNbOfWindows--;
                        iCnt++;
                    }
                } else {
                    iCnt++;
                }
            }
        }
        if (type == 3) {
            while ((iNbOfWindows != 0) && (iCnt < 10)) {
                if (iObjectCoor[iCnt][0] == Defines.INT_NULL) {
                    if (iNbOfWindows == 1) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(2) + 20;
                        iObjectCoor[iCnt][1] = ((vecMap.size() + w - 1) * Resources.TILE_SIZE_W) - Resources.iWin1W - 5;
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 4) * Resources.TILE_SIZE_H + 30 + iWinDiffY;
                        iNbOfWindows--;
                        iCnt++;
                    }
                    if (iNbOfWindows == 2) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(2) + 20;
                        iObjectCoor[iCnt][1] = (vecMap.size() + 1) * Resources.TILE_SIZE_W + 5;
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 4) * Resources.TILE_SIZE_H + 30 + iWinDiffY;
                        iNbOfWindows--;
                        iCnt++;
                    }
                    if (iNbOfWindows == 3) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(2) + 20;
                        iObjectCoor[iCnt][1] = (vecMap.size()) * Resources.TILE_SIZE_W - 5 + (((Resources.TILE_SIZE_W * w) - Resources.iWin2W) >> 1);
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 4) * Resources.TILE_SIZE_H + 30 + iWinDiffY;
                        iNbOfWindows--;
                        iCnt++;
                    }
                } else {
                    iCnt++;
                }
            }
        }
        if (type == 9) {
            while ((iNbOfWindows != 0) && (iCnt < 10)) {
                if (iObjectCoor[iCnt][0] == Defines.INT_NULL) {
                    if (iNbOfWindows == 1) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(2) + 30;
                        iObjectCoor[iCnt][1] = (vecMap.size() + w - 1) * Resources.TILE_SIZE_W - Resources.iWin3W;
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 3) * Resources.TILE_SIZE_H;
                        iNbOfWindows--;
                        iCnt++;
                    }
                    if (iNbOfWindows == 2) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(2) + 30;
                        iObjectCoor[iCnt][1] = (vecMap.size() + 1) * Resources.TILE_SIZE_W;
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 3) * Resources.TILE_SIZE_H;
                        iNbOfWindows--;
                        iCnt++;
                    }
                    if (iNbOfWindows == 3) {
                        iObjectCoor[iCnt][0] = Common.getRandomUInt(2) + 30;
                        iObjectCoor[iCnt][1] = (vecMap.size()) * Resources.TILE_SIZE_W + (((Resources.TILE_SIZE_W * w) - Resources.iWin3W) >> 1);
                        iObjectCoor[iCnt][2] = Defines.HEIGHT - (h - 3) * Resources.TILE_SIZE_H;
                        iNbOfWindows--;
                        iCnt++;
                    }
                } else {
                    iCnt++;
                }
            }
        }
    }

    private static void paintWholeBackGround(Graphics g) {
        g.setColor(0x662D91);
        g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
        g.setColor(0x81469E);
        g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT >> 1);
        g.drawImage(Resources.imgBackParalax, 0, Resources.iBackgroundPosY, 0);
    }

    private static void paintSelector(Graphics g) {
    }

    /**
     * Only one box exists at a time; x is in columns, and iBoxHlpX is how many columns will be
     * appended before the box starts.
     */
    public static void createBox(int x, int y, int w, int type) {
        if (!bBoxExist) {
            iBottomTileBoxType = type;
            iBoxHlpX = x - vecMap.size();
            iBoxX = Resources.TILE_SIZE_H * x;
            iBoxY = y;
            iBoxW = w;
            bGrafitExist = false;
            // Two of the four random values give the box a graffiti, centred over w - 1 tiles.
            if (Common.getRandomUInt(4) < 2) {
                bGrafitExist = true;
                Resources.iGrafitPosX = ((Resources.TILE_SIZE_W * (w - 1)) - Resources.iGrafitW) >> 1;
            }
            bBoxJustCreated = true;
            bBoxExist = true;
        }
    }

    public static void updateBox() {
        if (bBoxExist) {
            iBoxX -= Resources.TILE_SIZE_W;
            if (iBoxX <= -iBoxW * Resources.TILE_SIZE_H) {
                bBoxExist = false;
            }
        }
    }

    /**
     * generateObstacle creates boxes only on styles 0 and 9, matching the two bottom-tile frames
     * here. Draws a left cap, w - 2 middle pieces and a right cap, each clipped to one column and
     * 4 tiles high, with a roof tile 3 tiles down.
     */
    public void paintBox(int x, int y, int w, Graphics g) {
        if (bBoxExist) {
            if (iBottomTileBoxType == 0) {
                Resources.sprTiles.setFrame(28);
            }
            if (iBottomTileBoxType == 9) {
                Resources.sprTiles.setFrame(36);
            }
            int iCycle = w - 2;
            int iClipH = Resources.TILE_SIZE_H * 4;
            if (Resources.imgBox[0] != null) {
                g.setClip(x, y, Resources.TILE_SIZE_W, iClipH);
                g.drawImage(Resources.imgBox[0], x, y, 0);
                Resources.sprTiles.setPosition(x, Resources.TILE_SIZE_H * 3 + y);
                Resources.sprTiles.paint(g);

                for (int i = 0; i < iCycle; i++) {
                    g.setClip(((i + 1) * Resources.TILE_SIZE_W) + x, y, Resources.TILE_SIZE_W, iClipH);
                    g.drawImage(Resources.imgBox[1], ((i + 1) * Resources.TILE_SIZE_W) + x, y, 0);
                    Resources.sprTiles.setPosition(((i + 1) * Resources.TILE_SIZE_W) + x, Resources.TILE_SIZE_H * 3 + y);
                    Resources.sprTiles.paint(g);
                }
                g.setClip((Resources.TILE_SIZE_W * (iCycle + 1)) + x, y, (Resources.TILE_SIZE_W * iCycle), iClipH);
                g.drawImage(Resources.imgBox[2], (Resources.TILE_SIZE_W * (iCycle + 1)) + x, y, 0);

                if ((bGrafitExist) && (Resources.imgGrafit != null)) {
                    g.setClip(Resources.iGrafitPosX + x, Resources.iGrafitPosY + y, Resources.iGrafitW, Resources.iGrafitH);
                    g.drawImage(Resources.imgGrafit, Resources.iGrafitPosX + x, Resources.iGrafitPosY + y, 0);
                }
            }
        }
    }

    /**
     * Only counts while the tower is on screen, the player is within its 5-tile span, and
     * GamePlayer state is STATE_JUMPING.
     */
    public void checkWaterTowerCollision() {
        if (bWaterTowerExist) {
            int pX = GamePlayer.getPlayerXCoor();
            // pY is the player y minus iPlayerH, the top of the player box as takeLoot also uses;
            // wY is two tiles above the top of the pillars.
            int pY = GamePlayer.getPlayerYCoor() - Resources.iPlayerH;
            int wX = iWaterTowerPosX - iFramePos;
            int wY = iWaterTowerPosY + iScrollY - Resources.iPillarH - (Resources.TILE_SIZE_H << 1);
            if ((wX < Defines.WIDTH) && (wX > 0)) {
                if ((pX >= wX) && (pX <= wX + Resources.TILE_SIZE_W * 5)) {
                    if (pY < wY) {
                        if (GamePlayer.getPlayerState() == GamePlayer.STATE_JUMPING) {
                            bPlayerHitObst = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only one tower exists at a time; a second request while it exists is ignored.
     */
    public static void createWaterTower(int x, int y, int iType) {
        if (!bWaterTowerExist) {
            iBottomTileType = iType;
            iWaterTowerPosX = x;
            iWaterTowerPosY = y;
            bWaterTowerExist = true;
            System.out.println("iBottomTileType: " + iBottomTileType);
        }
    }

    public void restartWaterTower() {
        bWaterTowerExist = false;
        iWaterTowerPosX = 0;
        iWaterTowerPosY = 0;
    }

    public void restartBox() {
        bBoxExist = false;
        bBoxJustCreated = false;
        iBoxX = 0;
        iBoxY = 0;
        iBoxW = 0;
        iBoxCnt = 0;
        iBoxHlpX = 0;
        iBoxHlpW = 0;
    }

    public void updateWaterTower() {
        if (bWaterTowerExist) {
            iWaterTowerPosX -= Resources.TILE_SIZE_W;
            // Released once its x is more than 6 tiles left of the screen, the width
            // paintWaterTower draws.
            if (iWaterTowerPosX < Resources.TILE_SIZE_W * (-6)) {
                bWaterTowerExist = false;
            }
        }
    }

    /**
     * Like boxes, towers are created only for styles 0 and 9, which pick the roof-tile frame. Six
     * tank pieces with roof tiles are drawn, plus a pillar 4 pixels in from each edge.
     */
    public void paintWaterTower(int iScrlY, Graphics g) {
        if (bWaterTowerExist) {
            if (iBottomTileType == 0) {
                Resources.sprTiles.setFrame(1);
            }
            if (iBottomTileType == 9) {
                Resources.sprTiles.setFrame(36);
            }
            int x = iWaterTowerPosX - iFramePos;
            int y = iWaterTowerPosY + iScrlY;
            if (Resources.imgWaterTower[0] != null) {
                g.setClip(x, 0, Resources.TILE_SIZE_W * 6, Defines.HEIGHT);
                for (int i = 0; i < 6; i++) {
                    g.drawImage(Resources.imgWaterTower[i], (i * Resources.TILE_SIZE_W) + x, (y - Resources.iPillarH - 7 * Resources.TILE_SIZE_W), 0);
                    Resources.sprTiles.setPosition((i * Resources.TILE_SIZE_W) + x, y);
                    Resources.sprTiles.paint(g);
                }
                g.drawImage(Resources.imgPillar, x + 4, y - Resources.iPillarH, 0);
                g.drawImage(Resources.imgPillar, x + (6 * Resources.TILE_SIZE_W) - Resources.iPillarW - 4, y - Resources.iPillarH, 0);
            }
        }
    }

    /**
     * Only while an icicle is placed and not past the right edge. Both sides are shifted by iSpeed
     * to look one step ahead; e.g. icicle x 100, iFramePos 10, speed 4 give edge 86, and a player
     * at x 100 with width 20 gives 86 to 96, so the x test holds and the hit depends on y.
     */
    public static void updateCollisionPoint() {
        if (iIciclePosX <= Defines.WIDTH) {
            if (!bIcicle) {
                iObstacleRightX = iIciclePosX - iFramePos - iSpeed;
                iObstacleRightY = iIciclePosY + iScrollY;
                iPX = GamePlayer.getPlayerXCoor() - Resources.iPlayerW + (Resources.iPlayerW >> 1) - 4;
                iPY = GamePlayer.getPlayerYCoor() - Resources.iPlayerH;
                iPX2 = GamePlayer.getPlayerXCoor() - 4;
                iPY2 = GamePlayer.getPlayerYCoor();
                if (iPX2 - iSpeed > iObstacleRightX) {
                    if (iPX - iSpeed < iObstacleRightX + Resources.iIcicleW - 2) {
                        if (iPY2 >= iObstacleRightY) {
                            bPlayerHitObst = true;
                            MainCanvas.vibrate();
                        }
                    }
                }
            }
        }
    }

    /**
     * If column 3 is a building and the player has passed its left edge while lower than its roof,
     * the player hit its wall: shadow hidden, free fall and scrolling stopped.
     */
    public void isPlayerInCollisoinWithWall() {
        helpBlock = (Block) vecMap.elementAt(3);
        int type = helpBlock.getType();
        if (type != 0) {//if is not hole
            int x = GamePlayer.getPlayerXCoor();
            int y = GamePlayer.getPlayerYCoor();
            if ((x > Resources.iThreeGridSizeW - iFramePos)) {
                if (y > Defines.HEIGHT - (helpBlock.getH() * Resources.TILE_SIZE_H)) {
                    GamePlayer.setShadowVisibility(false);
                    GamePlayer.freeFall();
                    bStopAnimation = true;
                }
            }
        }
    }

    /**
     * A chimney does not end the run; it slows it. The player x, looking half a speed step ahead,
     * must be within one tile of the chimney x and below its top.
     */
    public void checkObstacle() {
        int playerLeftX = GamePlayer.getPlayerXCoor() - Resources.iPlayerW;
        int pX2 = GamePlayer.getPlayerXCoor();
        int pY2 = GamePlayer.getPlayerYCoor();
        for (int chimneyIndex = 0; chimneyIndex < 5; chimneyIndex++) {
            if (iChimney[chimneyIndex][0] != Defines.INT_NULL) {
                if ((iChimney[chimneyIndex][0] == 3) || (iChimney[chimneyIndex][0] == 4)) {
                    if (pX2 + (iSpeed >> 1) >= iChimney[chimneyIndex][1]) {
                        if (pX2 + (iSpeed >> 1) <= iChimney[chimneyIndex][1] + Resources.TILE_SIZE_W) {
                            if (pY2 > iChimney[chimneyIndex][2]) {
                                // Also resets the speed-step countdown, so the next speed-up needs
                                // a full iThrashold columns.
                                iStartLength = 0;//reset building splitter
                                if (iChimneyCnt == 0) {
                                    // Steps the speed one entry back: index 2 gives the second
                                    // entry, and below 0 the index stays 0 with DEFAULT_SPEED.
                                    iPosInArr--;
                                    if (iPosInArr < 0) {
                                        iPosInArr = 0;
                                        iSpeed = DEFAULT_SPEED;
                                    } else {
                                        iSpeed = iSpeedArr[iPosInArr];
                                    }
                                    iChimneyCnt++;
                                }

                                iDefaultBuildingLength = 10;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Two routes end the run: falling below the screen after scrolling stopped, or bPlayerHitObst
     * from the tower, icicle or wall checks. Both record the score and best run.
     */
    public void checkGameOver() {
        if (bStopAnimation) {
            if (GamePlayer.getPlayerYCoor() > Defines.HEIGHT) {
                iTotalScore = iTotalRun;
                if (iTotalScore > iBestRun) {
                    iBestRun = iTotalScore;
                }
                mode = MODE_GAME_OVER;
            }
        }
        if (bPlayerHitObst) {
            iTotalScore = iTotalRun;
            if (iTotalScore > iBestRun) {
                iBestRun = iTotalScore;
            }
            mode = MODE_GAME_OVER;
        }

        if (this.mode == MODE_GAME_OVER) {
            bTestScore = true;

        }
    }

    private void keyPressed_game() {
        if (Keys.key_fire) {
            // Saved so continueRunning can return the player to the height the jump began at.
            iBackPosY = GamePlayer.getRealPosY();
            GamePlayer.jump();
        }
        if (Keys.key_fn2) {
            pauseGame();
        }
    }

    /**
     * Fire or right button restarts without going through loading mode; the left button returns to
     * the menu and offers the best run to the score table if it qualifies.
     */
    private void keyPressed_gameover() {
        if (Keys.key_fire || Keys.key_fn2) {
            restartGame();
            // restartGame leaves the mode alone, so playing is set here.
            mode = MODE_PLAYING;
        } else if (Keys.key_fn1) {
            Resources.imgBackground = Common.createImage("/s.png");
            MainCanvas.scrMenu = new ScreenMenu(canvas);
            MainCanvas.activeScreen = MainCanvas.scrMenu;
            MainCanvas.scrGame = null;
            X.soundManager.Stop();

            X.singleton.startScoreCanvas(false);

            if (X.scoreCanvas.isScoreForTable(iBestRun)) {
                X.singleton.startScoreCanvas(true);
                X.scoreCanvas.prepareForGetNewName(iBestRun);
            } else {
                X.singleton.stopScoreCanvas();
            }

            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    /**
     * Left button resumes and restarts the music; right button builds a new menu screen and drops
     * this one.
     */
    private void keyPressed_pause() {
        if (Keys.key_fn1) {
            if (Settings.bMusic) {
                X.soundManager.Play(X.MUSIC_GAME_ID, -1);
            }
            mode = MODE_PLAYING;
        } else if (Keys.key_fn2) {
            Resources.imgBackground = Common.createImage("/s.png");
            MainCanvas.scrMenu = new ScreenMenu(canvas);
            MainCanvas.activeScreen = MainCanvas.scrMenu;
            MainCanvas.scrGame = null;
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    private void pauseGame() {
        invokeGameMenu();
    }

    /**
     * Repeats the constructor's resets for a new run and also redraws the sky with new stars.
     */
    private void restartGame() {
        for (int i = 0; i < 10; i++) {
            iObjectCoor[i][0] = Defines.INT_NULL;
            if (i < 5) {
                iChimney[i][0] = Defines.INT_NULL;
            }
        }
        generateInitialMap();
        generateSky();
        restartBonuses();
        restartParticles();
        restartBox();
        restartWaterTower();
        iProbabilityOfObstacle = 8;
        iProbabilityTresh = 0;
        iIciclePosX = -20;
        iIciclePosY = -40;
        bIcicleisObstacle = false;
        bPlayerHitObst = false;
        bIcicle = true;
        bIcicleisObstacle = false;
        bBlockPregenerated = true;
        bStopAnimation = false;
        bJumping = false;
        bPlayerHitObst = false;
        iType = 1;
        iTotalRun = 0;
        iTotalGift = 0;
        iFramePos = 0;
        iJumpPosY = 0;
        iDefaultBuildingLength = 10;
        iThrashold = 30; //reset to default
        iStartLength = 0; //reset initial building splitter counter
        iPosInArr = 0;
        iSpeed = DEFAULT_SPEED; //reset initial speed
        iPlayerX = 19;
        iPlayerY = Defines.HEIGHT - Resources.TILE_SIZE_H * 5 - iPlayerH;
        iBackgroundScroll = 0;
        ibackgroundScrollInc = 0;
    }

    /**
     * Fills one screen row of height-7 buildings with start, middle and end patterns 0, 1 and 2,
     * puts three windows on it, and stands the player on that roof.
     */
    private static void generateInitialMap() {
        int i;
        vecMap.setSize(0);
        for (i = 0; i < 10; i++) {
            iObjectCoor[i][0] = Defines.INT_NULL;
            if (i < 5) {
                iChimney[i][0] = Defines.INT_NULL;
            }
        }
        for (i = 0; i < Resources.iNbOfTilesInRow; i++) {
            blckInput = new Block();
            if (i == 0) {
                blckInput.createBlock(7, 1, Defines.HEIGHT - Resources.TILE_SIZE_H * 7, 0);
            } else if (i == (Resources.iNbOfTilesInRow - 1)) {
                blckInput.createBlock(7, 1, Defines.HEIGHT - Resources.TILE_SIZE_H * 7, 2);
            } else {
                blckInput.createBlock(7, 1, Defines.HEIGHT - Resources.TILE_SIZE_H * 7, 1);
            }
            vecMap.addElement(blckInput);
        }
        iObjectCoor[0][0] = 10;
        iObjectCoor[0][1] = Resources.TILE_SIZE_W * 9;
        iObjectCoor[0][2] = Defines.HEIGHT - Resources.TILE_SIZE_H * 5;

        iObjectCoor[1][0] = 10;
        iObjectCoor[1][1] = Resources.TILE_SIZE_W * 5;
        iObjectCoor[1][2] = Defines.HEIGHT - Resources.TILE_SIZE_H * 5;

        iObjectCoor[2][0] = 11;
        iObjectCoor[2][1] = Resources.TILE_SIZE_W * 1;
        iObjectCoor[2][2] = Defines.HEIGHT - Resources.TILE_SIZE_H * 5;
        GamePlayer.initPlayer(Resources.TILE_SIZE_W, Defines.HEIGHT - Resources.TILE_SIZE_H * 7 - Resources.iPlayerH);
    }

    private static void takeLoot() {
        for (int i = 0; i < 3; i++) {
            // Only bonuses whose column is between 1 and 3 are tested.
            if (iBonuses[i][0] != Defines.INT_NULL) {//empty square.
                if ((iBonuses[i][3]) > 0) {
                    if ((iBonuses[i][3]) < 4) {
                        int iPGX1 = GamePlayer.getPlayerXCoor() - Resources.iPlayerW;
                        int iPGY1 = GamePlayer.getPlayerYCoor() - Resources.iPlayerH;
                        int iPGX2 = GamePlayer.getPlayerXCoor();
                        int iPGY2 = GamePlayer.getPlayerYCoor();
                        int iBonusX1 = iBonuses[i][1];
                        int iBonusX2 = iBonuses[i][1] + Resources.iGiftW;
                        int iBonusY1 = iBonuses[i][2];
                        int iBonusY2 = iBonuses[i][2] + Resources.iGiftH;
                        // A hit needs a bonus edge strictly inside the player box on both axes;
                        // player x 100 and width 20 give 80 to 100, so a bonus at x 90 passes the
                        // x test.
                        if (((iBonusX1 < iPGX2) && (iBonusX1 > iPGX1)) || ((iBonusX2 < iPGX2) && (iBonusX2 > iPGX1))) {
                            if (((iBonusY1 < iPGY2) && (iBonusY1 > iPGY1)) || ((iBonusY2 < iPGY2) && (iBonusY2 > iPGY1))) {
                                createParticles(iBonuses[i][1], iBonuses[i][2]);
                                iTotalRun += 10;
                                iBonuses[i][0] = Defines.INT_NULL;
                                iBonuses[i][1] = Defines.INT_NULL;
                                iBonuses[i][2] = Defines.INT_NULL;
                                iBonuses[i][3] = Defines.INT_NULL;
                                iBonuses[i][4] = Defines.INT_NULL;
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Fills the first free slot; with all three used the bonus is dropped.
     */
    public static void createBonus(int x, int y, int type, int gridX, int gridY) {
        for (int i = 0; i < 3; i++) {
            if (iBonuses[i][0] == Defines.INT_NULL) {
                iBonuses[i][0] = type;
                iBonuses[i][1] = x;
                iBonuses[i][2] = y;
                iBonuses[i][3] = gridX;
                iBonuses[i][4] = gridY;
                break;
            }
        }
    }

    public static void paintParticles(int iscrollY, Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (iParticles[i][0] != Defines.INT_NULL) {
                // A random frame on every paint makes the sparks flicker.
                Resources.sprParticles.setFrame(Common.getRandomUInt(2));
                Resources.sprParticles.setPosition(iParticles[i][1] - iFramePos, iParticles[i][2] + iscrollY);
                Resources.sprParticles.paint(g);
            }
        }
    }

    /**
     * Fills all five slots at once, replacing sparks still showing, each offset from the bonus by
     * a random multiple of 5 in x and 3 in y.
     */
    public static void createParticles(int x, int y) {
        for (int i = 0; i < 5; i++) {
            iParticles[i][0] = 1;
            iParticles[i][1] = ((Common.getRandomInt(3)) * 5) + x;
            iParticles[i][2] = ((Common.getRandomInt(3)) * 3) + y;
        }
    }

    public static void updateParticles() {
        for (int i = 0; i < 5; i++) {
            if (iParticles[i][0] != Defines.INT_NULL) {
                iParticles[i][1] -= Resources.TILE_SIZE_W;
                // Sparks are cleared once their x passes 0.
                if (iParticles[i][1] < 0) {
                    iParticles[i][0] = Defines.INT_NULL;
                    iParticles[i][1] = Defines.INT_NULL;
                    iParticles[i][2] = Defines.INT_NULL;
                }
            }
        }
    }

    public static void restartParticles() {
        for (int i = 0; i < 5; i++) {
            iParticles[i][0] = Defines.INT_NULL;
            iParticles[i][1] = Defines.INT_NULL;
            iParticles[i][2] = Defines.INT_NULL;
        }
    }

    public static void restartBonuses() {
        // 7 matches the building height of generateInitialMap, so the first gap bonus is placed
        // relative to it.
        iLastBlockH = 7;
        for (int i = 0; i < 3; i++) {
            iBonuses[i][0] = Defines.INT_NULL;
            iBonuses[i][1] = Defines.INT_NULL;
            iBonuses[i][2] = Defines.INT_NULL;
            iBonuses[i][3] = Defines.INT_NULL;
            iBonuses[i][4] = Defines.INT_NULL;
        }
    }

    public static void updateBonuses() {
        for (int i = 0; i < 3; i++) {
            if (iBonuses[i][0] != Defines.INT_NULL) {
                iBonuses[i][1] -= (Resources.TILE_SIZE_W);
                // The column index shifts with x, which keeps takeLoot's column test in step with
                // the scroll.
                iBonuses[i][3] -= 1;
                if (iBonuses[i][1] < -Resources.TILE_SIZE_W) {
                    iBonuses[i][0] = Defines.INT_NULL;
                    iBonuses[i][1] = Defines.INT_NULL;
                    iBonuses[i][2] = Defines.INT_NULL;
                }
            }
        }
    }

    public static void paintBonus(int iScrlY, Graphics g) {
        // Advances per paint, not per update, so the bobbing rate follows the paint rate.
        iBonusY += iBonusInc;
        if (Math.abs(iBonusY) == 3) {
            iBonusInc *= -1;
        }
        for (int i = 0; i < 3; i++) {
            if (iBonuses[i][0] != Defines.INT_NULL) {
                // Types 0 to 2 use gift frames; 3 and 4 use loot frames 0 and 1.
                if (iBonuses[i][0] < 3) {
                    Resources.sprGift.setFrame(iBonuses[i][0]);
                    Resources.sprGift.setPosition(iBonuses[i][1] - iFramePos, iBonuses[i][2] + iBonusY + iScrlY);
                    Resources.sprGift.paint(g);
                } else {
                    Resources.sprLoot.setFrame(iBonuses[i][0] - 3);
                    Resources.sprLoot.setPosition(iBonuses[i][1] - iFramePos, iBonuses[i][2] + iBonusY + iScrlY);
                    Resources.sprLoot.paint(g);
                }
            }
        }
    }

    /**
     * While the real y is negative the view scrolls down 2 pixels per update; afterwards it
     * returns 2 per update and snaps to SCROLL_Y.
     */
    public static void updateScroll() {
        if (GamePlayer.getRealPosY() < 0) {
            iScrollY += 2;
        } else {
            if (iScrollY > Resources.SCROLL_Y) {
                iScrollY -= 2;
            } else {
                iScrollY = Resources.SCROLL_Y;
            }
        }
    }

    public static void paintBuildings(int iScrollY, Graphics g) {
        for (int i = 0; i < Resources.iNbOfTilesInRow; i++) {
            blckOutput = (Block) vecMap.elementAt(i);
            // Stops at the first column whose pattern image is not loaded.
            if (Resources.imgPaterns[blckOutput.getPatern()] == null) {
                break;
            }
            // Gap columns are not drawn.
            if (blckOutput.getType() != 0) {
                g.drawImage(Resources.imgPaterns[blckOutput.getPatern()], i * Resources.TILE_SIZE_W - iFramePos, (Defines.HEIGHT - (blckOutput.getH() * Resources.TILE_SIZE_H)) + iScrollY, 0);
            }
        }
    }

    public static void paintSimpleBackground(Graphics g) {
        if (Resources.imgSky != null) {
            g.drawImage(Resources.imgSky, 0, 0, 0);
        }
    }

    public static void paintSky(Graphics g) {
        if (Resources.imgSky != null) {
            g.drawImage(Resources.imgSky, 0, 0, 0);
        }
    }

    /**
     * Two copies of the strip side by side leave no gap while animateBackground wraps the scroll.
     */
    public static void paintParalax(Graphics g) {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        g.setColor(0x662D91);
        g.fillRect(0, Defines.HEIGHT >> 1, Defines.WIDTH, Defines.HEIGHT >> 1);
        if (Resources.imgBackParalax != null) {
            g.drawImage(Resources.imgBackParalax, -iBackgroundScroll, Resources.iBackgroundPosY, 0);
            g.drawImage(Resources.imgBackParalax, Resources.iBackParalaxW - iBackgroundScroll, Resources.iBackgroundPosY, 0);
        }
    }

    public static void paintObjects(int iScrlY, Graphics g) {
        for (int i = 0; i < 10; i++) {
            if (iObjectCoor[i][0] != Defines.INT_NULL) {
                // Types 0 and 1 are lamps, type 2 is lamp 1 with a bird 12 pixels right and 3
                // pixels up, and 10 to 39 select window sprites and frames in ranges of ten.
                if (iObjectCoor[i][0] == 0 && Resources.imgLamp1 != null) {
                    g.drawImage(Resources.imgLamp1, iObjectCoor[i][1] - iFramePos, iObjectCoor[i][2] + iScrlY, 0);
                }
                if (iObjectCoor[i][0] == 1 && Resources.imgLamp2 != null) {
                    g.drawImage(Resources.imgLamp2, iObjectCoor[i][1] - iFramePos, iObjectCoor[i][2] + iScrlY, 0);
                }
                if (iObjectCoor[i][0] == 2 && Resources.imgBird != null) {
                    g.drawImage(Resources.imgBird, iObjectCoor[i][1] - iFramePos + 12, iObjectCoor[i][2] - 3 + iScrlY, 0);
                }
                if (iObjectCoor[i][0] == 2 && Resources.imgLamp1 != null) {
                    g.drawImage(Resources.imgLamp1, iObjectCoor[i][1] - iFramePos, iObjectCoor[i][2] + iScrlY, 0);
                }
                if ((iObjectCoor[i][0]) > 9 && (iObjectCoor[i][0]) < 20 && Resources.sprWindows1 != null) {
                    Resources.sprWindows1.setFrame(iObjectCoor[i][0] - 10);
                    Resources.sprWindows1.setPosition(iObjectCoor[i][1] - iFramePos, iObjectCoor[i][2] + iScrlY);
                    Resources.sprWindows1.paint(g);
                }
                if ((iObjectCoor[i][0]) > 19 && (iObjectCoor[i][0]) < 30 && Resources.sprWindows2 != null) {
                    Resources.sprWindows2.setFrame(iObjectCoor[i][0] - 20);
                    Resources.sprWindows2.setPosition(iObjectCoor[i][1] - iFramePos, iObjectCoor[i][2] + iScrlY);
                    Resources.sprWindows2.paint(g);
                }
                if ((iObjectCoor[i][0]) > 29 && (iObjectCoor[i][0]) < 40 && Resources.sprWindows3 != null) {
                    Resources.sprWindows3.setFrame(iObjectCoor[i][0] - 30);
                    Resources.sprWindows3.setPosition(iObjectCoor[i][1] - iFramePos, iObjectCoor[i][2] + iScrlY);
                    Resources.sprWindows3.paint(g);
                }
            }
        }
    }

    public static void paintChimney(int iScrlY, Graphics g) {
        if (Resources.sprChimney1 != null && Resources.imgChimney2 != null) {
            for (int i = 0; i < 5; i++) {
                if (iChimney[i][1] - iFramePos <= Defines.HEIGHT) {
                    g.setClip(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, Resources.TILE_SIZE_W2, Resources.TILE_SIZE_H2);
                    // Type 3 uses frame 0 of the chimney sprite and type 4 the second chimney
                    // image; empty slots only change the clip.
                    if (iChimney[i][0] == 3) {
                        g.setClip(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, Resources.iChimney1W, Resources.iChimney1H);
                        Resources.sprChimney1.setFrame(0);
                        Resources.sprChimney1.setPosition(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY);
                        Resources.sprChimney1.paint(g);
                    }
                    if (iChimney[i][0] == 4) {
                        g.setClip(iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, Resources.iChimney2W, Resources.iChimney2H);
                        g.drawImage(Resources.imgChimney2, iChimney[i][1] - iFramePos, iChimney[i][2] + iScrlY, 0);
                    }
                }
            }
        }
    }

    /**
     * Painted without a flag check; a released icicle is left of the screen or below it.
     */
    public static void paintIcicle(int iScrlY, Graphics g) {
        if (Resources.sprIcicle != null) {
            g.setClip(iIciclePosX - iFramePos, iIciclePosY + iScrlY, Resources.iIcicleW, Resources.iIcicleH);
            Resources.sprIcicle.setFrame(iIcicleFrame);
            Resources.sprIcicle.setPosition(iIciclePosX - iFramePos, iIciclePosY + iScrlY);
            Resources.sprIcicle.paint(g);
        }
    }

    /**
     * Start icicle landing animation.
     */
    public static void startIcicleLAnding() {
        //first fall
        if (iIcicleFrame == 0) {
            iIciclePosY += ICICLE_FIRST_FRAME;
            iIcicleFrame = 1;
        } else if (iIcicleFrame == 1) { //next fall, on a later update
            // Snaps the icicle so its bottom sits 3 pixels into the roof; with a ground of 180 and
            // height 30, y becomes 153. Later calls at frame 2 change nothing.
            iIciclePosY = iIcicleGroundPosY - Resources.iIcicleH + 3;
            iIcicleFrame = 2;
            MainCanvas.vibrate();
            bIcicleisObstacle = true;
        }
    }

    /**
     * Generates icicle on position over building of size w.
     */
    public static void generateIcicle(int x, int w, int h) {
        if (bIcicle) {
            // Only on buildings of at least 13 columns; with w 14, a random 1, a 24-pixel tile and
            // x 480 the icicle is placed at 672.
            if (w >= 13) {
                iIcicleFrame = 0;
                iIcicleGroundPosY = h;
                iIciclePosY = -20;
                iIciclePosX = (((w >> 1)) + Common.getRandomInt(3)) * Resources.TILE_SIZE_W + x;
                iIcicleGrid = iIciclePosX / Resources.TILE_SIZE_W;
                bIcicle = false;
            }
        }
    }

    /**
     * While a placed icicle is on screen, it falls ICICLE_FALL_INC per update. On reaching its roof
     * it is moved back up one step and the landing sequence runs.
     */
    public static void updateIcicle() {
        if (!bIcicle && iIciclePosX < Defines.WIDTH) {
            iIciclePosY += ICICLE_FALL_INC;
            // Falling below the screen also releases the icicle.
            if ((iIciclePosY > Defines.HEIGHT)) {
                bIcicle = true;
            }
            // With a fall step of 25, start -20, height 30 and ground 180: y reaches 155, steps
            // back to 130 and drops 3 to 133; the next update snaps it to 153, after which it
            // stays.
            if ((iIciclePosY + Resources.iIcicleH) >= iIcicleGroundPosY) {
                iIciclePosY -= ICICLE_FALL_INC;
                startIcicleLAnding();
            }
        }
    }

    public static void paintBirdy(Graphics g) {
        if ((bBirdy) && (Resources.sprBird != null)) {
            g.setClip(iBirdyX, iBirdyY, Resources.iBirdyW, Resources.iBirdyH);
            Resources.sprBird.setFrame(iBirdyFrame);
            Resources.sprBird.setPosition(iBirdyX, iBirdyY);
            Resources.sprBird.paint(g);
        }
    }

    /**
     * Cycles frames 0 to 8 and moves 6 pixels left per update until it is a tile past the left
     * edge.
     */
    public static void updateBirdy() {
        if (bBirdy) {
            iBirdyFrame++;
            if (iBirdyFrame > 8) {
                iBirdyFrame = 0;
            }
            iBirdyX -= 6;
            if (iBirdyX < -Resources.TILE_SIZE_W) {
                bBirdy = false;
            }
        }
    }

    public static void generateBirdy() {
        if (!bBirdy) {
            // Starts a bird only when the roll hits one value of 200, so birds are rare and never
            // overlap.
            if (Common.getRandomUInt(200) == 50) {
                iBirdyX = Defines.WIDTH;
                iBirdyY = Common.getRandomUInt(60);
                bBirdy = true;
            }
        }
    }

    /**
     * Tiles imgSky with frame 21 over WIDTH / TILE_SIZE_W + 1 columns by 12 rows (11 columns for
     * 240 and 24), then scatters 15 plus getRandomUInt(10) star tiles within the first 12 columns
     * and rows.
     */
    private static void generateSky() {
        Graphics bckGr = Resources.imgSky.getGraphics();
        int nb = Defines.WIDTH / Resources.TILE_SIZE_W + 1;
        for (int i = 0; i < nb; i++) {
            for (int j = 0; j < 12; j++) {
                Resources.sprTiles.setFrame(21);
                Resources.sprTiles.setPosition(Resources.TILE_SIZE_W * i, Resources.TILE_SIZE_H * j);
                Resources.sprTiles.paint(bckGr);
            }
        }
        int nbOfStars = Common.getRandomUInt(10) + 15;
        for (int i = nbOfStars; i > 0; i--) {
            Resources.sprTiles.setFrame(Common.getRandomUInt(4) + 20);
            Resources.sprTiles.setPosition(Resources.TILE_SIZE_W * Common.getRandomUInt(12), Resources.TILE_SIZE_H * Common.getRandomUInt(12));
            Resources.sprTiles.paint(bckGr);
        }
    }

    /**
     * wasShown limits ads to one per entry into game over or pause; wasDeadBefore separates the
     * first death from later ones.
     */
    static boolean wasShown = false;
    static boolean wasDeadBefore = false;

    @Override
    public void pointerPressed(int x, int y) {
        // Table buttons set the fn flags only around the keyPressed call, so the key handlers see
        // a press that ends at once.
        if ((mode == MODE_GAME_OVER) || (mode == MODE_PAUSE)) {
            if (Resources.isTableButtonLeft(x, y)) {
                Keys.key_fn1 = true;
                keyPressed(Keys.iLeftKey);
                Keys.key_fn1 = false;
            }
            if (Resources.isTableButtonRight(x, y)) {
                Keys.key_fn2 = true;
                keyPressed(Keys.iRightKey);
                Keys.key_fn2 = false;
            }
        } else if (mode == MODE_PLAYING) {
            // The pause area is the bottom-right corner at twice the pause button size; other taps
            // start a jump only while running.
            if ((y > Defines.HEIGHT - (Resources.iPauseH << 1)) && (x > Defines.WIDTH - (Resources.iPauseW << 1))) {
                pauseGame();
            } else if (GamePlayer.getPlayerState() == GamePlayer.STATE_RUNING) {
                // key_fire stays set until pointerReleased; the key code passed is not read by
                // keyPressed.
                Keys.key_fire = true;
                bStartHolding = true;
                keyPressed(23);
            }
        }
    }

    public void pointerReleased(int x, int y) {
        Keys.key_fire = false;
        if (mode == MODE_PLAYING) {
            bStartHolding = false;
        }
    }

    /**
     * Tunes speed, speed table, icicle fall steps and jump cap per screen size; sizes not listed
     * keep the current values. For 240 × 320: speed 4, table {5, 7, 8}, fall step 25.
     */
    static void setRes(int w, int h) {
        if ((w == 128) && (h == 128)) {
            DEFAULT_SPEED = 3;
            iSpeedArr = iSpeedArr1;
            ICICLE_FALL_INC = 10;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 40;
        }
        if ((w == 128) && (h == 160)) {
            DEFAULT_SPEED = 3;
            iSpeedArr = iSpeedArr1;
            ICICLE_FALL_INC = 10;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 40;
        }
        if ((w == 176) && (h == 208)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr2;
            ICICLE_FALL_INC = 10;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 176) && (h == 220)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 10;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 240) && (h == 300)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 10;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 240) && (h == 320)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 25;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 240) && (h == 348)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 25;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 240) && (h == 400)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 25;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 240) && (h == 432)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 25;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 320) && (h == 240)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 25;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 320) && (h == 480)) {
            DEFAULT_SPEED = 4;
            iSpeedArr = iSpeedArr3;
            ICICLE_FALL_INC = 25;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
        }
        if ((w == 360) && (h == 640)) {
            DEFAULT_SPEED = 6;
            iSpeedArr = iSpeedArr4;
            ICICLE_FALL_INC = 40;
            ICICLE_FIRST_FRAME = 3;
            ICICLE_SECOND_FRAME = 6;
            DEFAULT_ANGLE = 50;
            iWinDiffY = 20;
        }
        if ((w == 480) && (h == 640)) {
            DEFAULT_SPEED = 10;
            iSpeedArr = iSpeedArr5;
            ICICLE_FALL_INC = 60;
            ICICLE_FIRST_FRAME = 7;
            ICICLE_SECOND_FRAME = 13;
            DEFAULT_ANGLE = 50;
            iWinDiffY = 20;
        }
        if ((w == 480) && (h == 696)) {
            DEFAULT_SPEED = 10;
            iSpeedArr = iSpeedArr5;
            ICICLE_FALL_INC = 60;
            ICICLE_FIRST_FRAME = 7;
            ICICLE_SECOND_FRAME = 13;
            DEFAULT_ANGLE = 50;
            iWinDiffY = 20;
        }
        if ((w == 480) && (h == 800)) {
            DEFAULT_SPEED = 10;
            iSpeedArr = iSpeedArr5;
            ICICLE_FALL_INC = 60;
            ICICLE_FIRST_FRAME = 7;
            ICICLE_SECOND_FRAME = 13;
            DEFAULT_ANGLE = 50;
            iWinDiffY = 20;
        }
        if ((w == 480) && (h == 854)) {
            DEFAULT_SPEED = 10;
            iSpeedArr = iSpeedArr5;
            ICICLE_FALL_INC = 60;
            ICICLE_FIRST_FRAME = 7;
            ICICLE_SECOND_FRAME = 13;
            DEFAULT_ANGLE = 50;
            iWinDiffY = 20;
        }
        // Applies the chosen start speed at once, as the constructor does.
        iSpeed = DEFAULT_SPEED;
    }
}
