/*
 * Tracks a single runner's position, motion state and animation in static fields, and draws it
 * with its shadow. The game loop calls update once per tick; update advances whichever motion flag
 * is set (a jump arc, an accelerating fall, or a constant-speed free fall) and then steps the run
 * animation. paint draws the sprite from those values plus a vertical scroll offset. jump and fall
 * start motion only from the running state, while run, continueRun, initPlayer and playerLanding
 * return it to running at a given height; nothing here ends a jump or fall by itself. Jump heights
 * come from integer sine lookups and are scaled by the screen-size class chosen in setRes.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;

public class GamePlayer {

    //control variables
    static final int STATE_JUMPING = 0;
    /**
     * Running is the default state and the only one from which jump() and fall() can start;
     * freeFall() also leaves the state here.
     */
    static final int STATE_RUNING = 1;
    /**
     * Set by fall(); playerIsJumping() reports true for the whole of this state.
     */
    static final int STATE_FALLING = 2;
    static final int STATE_FREE_FALL = 3;
    //player position variables
    private static int iPlayerX;
    private static int iPlayerY;
    private static int iPlayerFrame;
    /**
     * Motion state shared by every method; paint shows the shadow and playerRunAnimation advances
     * frames only while this is STATE_RUNING.
     */
    private static int iActualState = STATE_RUNING;
    private static int iBefore = 0;
    private static int iAfter = 0;
    /**
     * Each of these flags drives one branch of update(); run(), continueRun() and freeFall() clear
     * the jump and fall flags, and only freeFall() sets the last one.
     */
    private static boolean bPlayerJump = false;
    private static boolean bPlayerFall = false;
    private static boolean bFreeFall = false;
    private static int iTime;
    /**
     * Tick count for the current motion: update adds iJumpInc per tick while jumping and 1 per
     * tick while falling.
     */
    private static int iTimeCounter;
    /**
     * Height captured by jump(); every jump position is computed as an offset from it, so the arc
     * does not accumulate rounding from earlier ticks.
     */
    private static int iPlayerYbeforJump;
    //calculation constants
    private static int y0 = 0;
    /**
     * Terms of the jump formula in jumpCalculation: start offset, speed multiplier, gravity and
     * launch angle in degrees (fed to SIN).
     */
    private static int v0 = 1;
    private static int iGravity = 9;
    private static int iAlpha = 60;
    /**
     * Becomes true once the jump tick passes 4; it separates playerIsJumpingUp() from
     * playerIsJumping().
     */
    private static boolean bLanding = false;
    /**
     * Raw jump height from jumpCalculation, before the per-resolution scaling in iGetJumpValue;
     * positive means above the take-off height.
     */
    private static int iJumpY = 0;
    /**
     * Vertical bob added to the drawn sprite while running; it swings between -2 and 2 in steps of
     * iPlayerStepInc.
     */
    private static int iPlayerStep = 0;
    private static int iPlayerStepInc = 1;
    /**
     * Shadow sprite frame picked from the bob: 0 at the lowest step, 2 at the highest, 1
     * otherwise.
     */
    private static int iShadowFrame = 1;
    private static boolean bShowShadow = true;
    /**
     * Jump tick increment per update; a larger value would move along the same arc in fewer ticks.
     */
    private static int iJumpInc = 1;

    GamePlayer() {
    }

    /**
     * Places the player and resets it to running; iJumpY is cleared so a stale jump height cannot
     * leak into the next jump.
     */
    static void initPlayer(int ix, int iy) {
        iPlayerX = ix;
        iPlayerY = iy;
        iJumpY = 0;
        run(iy);
    }

    /**
     * Same steps as initPlayer: sets X and Y, clears the jump height and returns to running at the
     * given height.
     */
    static void playerLanding(int ix, int iy) {
        iPlayerX = ix;
        iPlayerY = iy;
        iJumpY = 0;
        run(iy);
    }

    /**
     * Draws the player, then its shadow only while running and when setShadowVisibility allows;
     * yScr shifts both by the current vertical scroll.
     */
    static void paint(int yScr, Graphics g) {

        if (Resources.sprPlayer != null) {

            // iPlayerFrame cycles 0 to 5, so the shift shows sprite frames 0,0,1,1,2,2 and each
            // image lasts two updates.
            Resources.sprPlayer.setFrame(iPlayerFrame >> 1);
            // The bob and a fixed 4-pixel offset apply only to drawing; getRealPosY and the
            // coordinate getters do not include them.
            Resources.sprPlayer.setPosition(iPlayerX, iPlayerY + iPlayerStep + yScr + 4);
            Resources.sprPlayer.paint(g);
            if (Resources.sprShadow != null) {
                if (iActualState == STATE_RUNING) {
                    if (bShowShadow) {
                        Resources.sprShadow.setFrame(iShadowFrame);
                        // The shadow sits 10 pixels right of X and 3 pixels below the player's
                        // height, without the bob, so it stays put while the body bounces.
                        Resources.sprShadow.setPosition(iPlayerX + 10, iPlayerY + Resources.iPlayerH + 3 + yScr);
                        Resources.sprShadow.paint(g);
                    }
                }

            }
        }
    }
    
    /**
     * Written only by setRes; iGetJumpValue uses it to scale the jump height. The default 0 stays
     * in place for any screen size setRes does not list.
     */
    private static int iActualResIdx = 0;//0 - 128x128, 1 - 240x320, 2 - 480x640

    /**
     * One game tick. More than one motion branch can run in the same tick if several flags are
     * set, and the run animation step always comes last.
     */
    static void update() {

        if (bPlayerJump) {
            // The tick is increased before the calculation, so the first jump frame uses t = 1,
            // not 0.
            iTimeCounter = iTimeCounter + iJumpInc;
            jumpCalculation(iTimeCounter);

            // Y is rebuilt from the saved take-off height each tick rather than adjusted by a
            // delta.
            iPlayerY = iGetJumpValue(iActualResIdx);
        }
        if (bPlayerFall) {
            iTimeCounter = iTimeCounter + 1;
            // Defines.HEIGHT cancels out: Y becomes Y + 4*t*t, with t = counter/18. Starting from
            // 30, ticks 31 to 35 give t = 1 (4 pixels per tick), and from tick 36 t = 2 (16 pixels
            // per tick), so the fall speeds up in steps.
            int fallHeightCoor = (Defines.HEIGHT - iPlayerY);
            int targetH = fallingCalculation(iTimeCounter / 18, fallHeightCoor);
            iPlayerY = Defines.HEIGHT - targetH;
        }
        if (bFreeFall) {
            // Free fall moves down at a steady 12 pixels per tick with no acceleration.
            iPlayerY = iPlayerY + 12;
        }

        // This runs on every tick, but the method itself returns at once unless the state is
        // running.
        playerRunAnimation();
    }

    /**
     * Ignored unless running, so a second press during a jump or fall does nothing. The jump frame
     * is reset to 0 and stays there until running resumes.
     */
    static void jump() {
        if (iActualState == STATE_RUNING) {
            iActualState = STATE_JUMPING;
            bPlayerJump = true;
            // Saves the take-off height that iGetJumpValue measures the arc from.
            iPlayerYbeforJump = iPlayerY;
            iTimeCounter = 0;
            iPlayerFrame = 0;
        }
    }

    /**
     * Ignored unless running. The tick count starts at 30 rather than 0 so the first fall ticks
     * already move by t = 1; see update.
     */
    static void fall() {
        if (iActualState == STATE_RUNING) {
            iActualState = STATE_FALLING;
            bPlayerFall = true;
            iTimeCounter = 30;
        }


    }

    /**
     * Returns to running at iHeight and clears every motion flag and the tick count, but keeps
     * iJumpY.
     */
    static void run(int iHeight) {
        iActualState = STATE_RUNING;
        bPlayerFall = false;
        bPlayerJump = false;
        bLanding = false;
        bFreeFall = false;
        iTimeCounter = 0;
        iPlayerY = iHeight;
    }

    /**
     * Same as run, but also clears iJumpY.
     */
    static void continueRun(int iHeight) {
        iActualState = STATE_RUNING;
        bPlayerFall = false;
        bPlayerJump = false;
        bLanding = false;
        bFreeFall = false;
        iPlayerY = iHeight;
        iTimeCounter = 0;
        iJumpY = 0;
    }

    /**
     * Leaves the state as running while setting the free-fall flag. playerIsJumping therefore
     * reports false, the run animation keeps playing, and the shadow keeps showing during the
     * drop.
     */
    static void freeFall() {
        iActualState = STATE_RUNING;
        bPlayerFall = false;
        bPlayerJump = false;
        bLanding = false;
        bFreeFall = true;
    }

    static void enforceLand() {
    }

    /**
     * True in the descending part of a jump (after bLanding is set) and throughout a fall.
     */
    static boolean playerIsJumping() {
        return ((iActualState == STATE_JUMPING && bLanding) || iActualState == STATE_FALLING);
    }

    /**
     * True only for the first part of a jump, up to tick 4, before bLanding is set.
     */
    static boolean playerIsJumpingUp() {
        return (iActualState == STATE_JUMPING && !bLanding);
    }

    /**
     * Integer form of the projectile formula, with the angle's sine from SIN. With the default
     * angle 60, SIN gives 221: t = 1 yields (221 - 4) / 14 = 15; t = 4 yields (884 - 72) / 14 =
     * 58; t = 5 yields (1105 - 112) / 14 = 70.
     */
    static void jumpCalculation(int t) {
        //y = y0 + (v0*t* sinnalfa) - ((g*t*t)/2)
        int firstPolynom = y0 + v0 * t * SIN(iAlpha);
        // Halving by a right shift drops the fraction, so 9*1*1 = 9 becomes 4.
        int secondPolynom = (iGravity * t * t) >> 1;
        // bLanding is set from tick 5 on, whether or not the arc has reached its top; once set, it
        // stays true until one of the run methods resets it.
        if (t > 4) {
            bLanding = true;
        }
        // Division by 14 turns the scaled value into pixels. After about t = 49 the result is
        // negative, placing the player below the take-off height.
        iJumpY = (firstPolynom - secondPolynom) / 14;
    }

    /**
     * Read only by paint; hides or shows the shadow without changing any motion state.
     */
    static void setShadowVisibility(boolean show) {
        bShowShadow = show;
    }

    /**
     * Returns the height h less the distance fallen, 4*t*t (8*t*t halved). For example, t = 2 and
     * h = 100 give 100 - 16 = 84.
     */
    static int fallingCalculation(int t, int h) {
        //chut=h-(gravity * t t)/2
        int chuteHeightCoor = (t * 8 * t) >> 1;
        return h - chuteHeightCoor;
    }

    static void playerFalling() {
    }

    /**
     * Advances the running animation by one tick: six body frames and an eight-tick bob of 1, 2,
     * 1, 0, -1, -2, -1, 0.
     */
    static void playerRunAnimation() {
        if (iActualState == STATE_RUNING) {
            iPlayerFrame++;
            if (iPlayerFrame > 5) {
                iPlayerFrame = 0;
            }
            // The direction flips when the step reaches 2 or -2, which keeps the bob within that
            // range.
            iPlayerStep += iPlayerStepInc;
            if (Math.abs(iPlayerStep) == 2) {
                iPlayerStepInc *= -1;
            }
            // The shadow frame follows the bob, so it is only 0 or 2 at the extremes of the swing.
            iShadowFrame = 1;
            if (iPlayerStep > 1) {
                iShadowFrame = 2;
            }
            if (iPlayerStep < -1) {
                iShadowFrame = 0;
            }
        }
    }

    /**
     * X plus the sprite width from Resources, with no bob or scroll applied.
     */
    static int getPlayerXCoor() {
        return iPlayerX + Resources.iPlayerW;
    }

    static int getRealPosY() {
        return iPlayerY;
    }

    /**
     * Y plus the sprite height, measured from the logical Y (without the bob, the 4-pixel draw
     * offset or the scroll).
     */
    static int getPlayerYCoor() {
        return iPlayerY + Resources.iPlayerH;
    }

    /**
     * Sets the launch angle used by the next jumpCalculation calls, in degrees. For example, 90
     * gives SIN = 256 and a higher arc than the default 60.
     */
    static void setJumpProperties(int alphaDegree) {
        iAlpha = alphaDegree;
    }

    static int getPlayerState() {
        return iActualState;
    }

    /**
     * Reduces any angle into 0..359 before the lookup; for example -30 gives -30 % 360 = -30, plus
     * 360 is 330, and SIN_TABLE[330] = -128.
     */
    static int SIN(long alpha) {
        alpha = alpha % 360;
        if(alpha < 0){
            alpha = alpha + 360;
        }
        return SIN_TABLE[(int) alpha];
    }

    /**
     * Mirrors the table for negative input, so ARCSIN(-128) = -30. The absolute value must be at
     * most 256 to index the table.
     */
    static int ARCSIN(int y) {
        int s=1;
        if(y<0){s=-1;}        
        return s * ARCSIN_TABLE[Math.abs(y)];
    }

    /**
     * Shifts the angle by 90 degrees and reuses SIN, so COS(0) = SIN(90) = 256.
     */
    static int COS(long alpha) {
        alpha = alpha + 90;
        return SIN(alpha);
    }

    /**
     * Maps known exact screen sizes to a scale index of 0, 1 or 2. Each size matches at most one
     * test, and any other size leaves the previous index in place.
     */
    static void setRes(int iWidth, int iHeight) {

        if (iWidth == 128 && iHeight == 128) {
            iActualResIdx = 0;
        }
        if (iWidth == 128 && iHeight == 160) {
            iActualResIdx = 0;
        }
        if (iWidth == 176 && iHeight == 208) {
            iActualResIdx = 0;
        }
        if (iWidth == 176 && iHeight == 220) {
            iActualResIdx = 0;
        }
        if (iWidth == 240 && iHeight == 300) {
            iActualResIdx = 1;
        }
        if (iWidth == 240 && iHeight == 320) {
            iActualResIdx = 1;
        }
        if (iWidth == 240 && iHeight == 348) {
            iActualResIdx = 1;
        }
        if (iWidth == 240 && (iHeight == 400 || iHeight == 432)) {
            iActualResIdx = 1;
        }
        if (iWidth == 320 && iHeight == 240) {
            iActualResIdx = 1;
        }

        if (iWidth == 360 && iHeight == 640) {
            iActualResIdx = 1;
        }
        if (iWidth == 480 && iHeight == 640) {
            iActualResIdx = 2;
        }
        if (iWidth == 480 && iHeight == 696) {
            iActualResIdx = 2;
        }
        if (iWidth == 480 && iHeight == 800) {
            iActualResIdx = 2;
        }
        if (iWidth == 480 && iHeight == 854) {
            iActualResIdx = 2;
        }
    }

    /**
     * Applies the per-resolution scale to the jump height: index 0 uses half, 1 uses it as is, 2
     * uses double. With iJumpY = 58 that gives take-off Y minus 29, 58 or 116. Unknown indexes
     * fall back to half.
     */
    static int iGetJumpValue(int iResIdx) {
        int ret = iPlayerYbeforJump - (iJumpY >> 1);
        if (iResIdx == 0) {
            ret = iPlayerYbeforJump - (iJumpY >> 1);
        } else if (iResIdx == 1) {
            ret = iPlayerYbeforJump - iJumpY;
        } else if (iResIdx == 2) {
            ret = iPlayerYbeforJump - (iJumpY << 1);
        }else{
            ret = iPlayerYbeforJump - (iJumpY >> 1);
        }
        return ret;
    }
    /**
     * Sine values indexed by whole degrees, scaled so entry 90 is 256 and entry 270 is -256;
     * entries 0 and 180 stay at the default 0.
     */
    static int SIN_TABLE[] = new int[360];
    static {
        //Sine table
        SIN_TABLE[1] = 0x0004;
        SIN_TABLE[2] = 0x0008;
        SIN_TABLE[3] = 0x000D;
        SIN_TABLE[4] = 0x0011;
        SIN_TABLE[5] = 0x0016;
        SIN_TABLE[6] = 0x001A;
        SIN_TABLE[7] = 0x001F;
        SIN_TABLE[8] = 0x0023;
        SIN_TABLE[9] = 0x0028;
        SIN_TABLE[10] = 0x002C;
        SIN_TABLE[11] = 0x0030;
        SIN_TABLE[12] = 0x0035;
        SIN_TABLE[13] = 0x0039;
        SIN_TABLE[14] = 0x003D;
        SIN_TABLE[15] = 0x0042;
        SIN_TABLE[16] = 0x0046;
        SIN_TABLE[17] = 0x004A;
        SIN_TABLE[18] = 0x004F;
        SIN_TABLE[19] = 0x0053;
        SIN_TABLE[20] = 0x0057;
        SIN_TABLE[21] = 0x005B;
        SIN_TABLE[22] = 0x005F;
        SIN_TABLE[23] = 0x0064;
        SIN_TABLE[24] = 0x0068;
        SIN_TABLE[25] = 0x006C;
        SIN_TABLE[26] = 0x0070;
        SIN_TABLE[27] = 0x0074;
        SIN_TABLE[28] = 0x0078;
        SIN_TABLE[29] = 0x007C;
        SIN_TABLE[30] = 0x007F;
        SIN_TABLE[31] = 0x0083;
        SIN_TABLE[32] = 0x0087;
        SIN_TABLE[33] = 0x008B;
        SIN_TABLE[34] = 0x008F;
        SIN_TABLE[35] = 0x0092;
        SIN_TABLE[36] = 0x0096;
        SIN_TABLE[37] = 0x009A;
        SIN_TABLE[38] = 0x009D;
        SIN_TABLE[39] = 0x00A1;
        SIN_TABLE[40] = 0x00A4;
        SIN_TABLE[41] = 0x00A7;
        SIN_TABLE[42] = 0x00AB;
        SIN_TABLE[43] = 0x00AE;
        SIN_TABLE[44] = 0x00B1;
        SIN_TABLE[45] = 0x00B5;
        SIN_TABLE[46] = 0x00B8;
        SIN_TABLE[47] = 0x00BB;
        SIN_TABLE[48] = 0x00BE;
        SIN_TABLE[49] = 0x00C1;
        SIN_TABLE[50] = 0x00C4;
        SIN_TABLE[51] = 0x00C6;
        SIN_TABLE[52] = 0x00C9;
        SIN_TABLE[53] = 0x00CC;
        SIN_TABLE[54] = 0x00CF;
        SIN_TABLE[55] = 0x00D1;
        SIN_TABLE[56] = 0x00D4;
        SIN_TABLE[57] = 0x00D6;
        SIN_TABLE[58] = 0x00D9;
        SIN_TABLE[59] = 0x00DB;
        SIN_TABLE[60] = 0x00DD;
        SIN_TABLE[61] = 0x00DF;
        SIN_TABLE[62] = 0x00E2;
        SIN_TABLE[63] = 0x00E4;
        SIN_TABLE[64] = 0x00E6;
        SIN_TABLE[65] = 0x00E8;
        SIN_TABLE[66] = 0x00E9;
        SIN_TABLE[67] = 0x00EB;
        SIN_TABLE[68] = 0x00ED;
        SIN_TABLE[69] = 0x00EE;
        SIN_TABLE[70] = 0x00F0;
        SIN_TABLE[71] = 0x00F2;
        SIN_TABLE[72] = 0x00F3;
        SIN_TABLE[73] = 0x00F4;
        SIN_TABLE[74] = 0x00F6;
        SIN_TABLE[75] = 0x00F7;
        SIN_TABLE[76] = 0x00F8;
        SIN_TABLE[77] = 0x00F9;
        SIN_TABLE[78] = 0x00FA;
        SIN_TABLE[79] = 0x00FB;
        SIN_TABLE[80] = 0x00FC;
        SIN_TABLE[81] = 0x00FC;
        SIN_TABLE[82] = 0x00FD;
        SIN_TABLE[83] = 0x00FE;
        SIN_TABLE[84] = 0x00FE;
        SIN_TABLE[85] = 0x00FF;
        SIN_TABLE[86] = 0x00FF;
        SIN_TABLE[87] = 0x00FF;
        SIN_TABLE[88] = 0x00FF;
        SIN_TABLE[89] = 0x00FF;
        SIN_TABLE[90] = 0x0100;
        SIN_TABLE[91] = 0x00FF;
        SIN_TABLE[92] = 0x00FF;
        SIN_TABLE[93] = 0x00FF;
        SIN_TABLE[94] = 0x00FF;
        SIN_TABLE[95] = 0x00FF;
        SIN_TABLE[96] = 0x00FE;
        SIN_TABLE[97] = 0x00FE;
        SIN_TABLE[98] = 0x00FD;
        SIN_TABLE[99] = 0x00FC;
        SIN_TABLE[100] = 0x00FC;
        SIN_TABLE[101] = 0x00FB;
        SIN_TABLE[102] = 0x00FA;
        SIN_TABLE[103] = 0x00F9;
        SIN_TABLE[104] = 0x00F8;
        SIN_TABLE[105] = 0x00F7;
        SIN_TABLE[106] = 0x00F6;
        SIN_TABLE[107] = 0x00F4;
        SIN_TABLE[108] = 0x00F3;
        SIN_TABLE[109] = 0x00F2;
        SIN_TABLE[110] = 0x00F0;
        SIN_TABLE[111] = 0x00EE;
        SIN_TABLE[112] = 0x00ED;
        SIN_TABLE[113] = 0x00EB;
        SIN_TABLE[114] = 0x00E9;
        SIN_TABLE[115] = 0x00E8;
        SIN_TABLE[116] = 0x00E6;
        SIN_TABLE[117] = 0x00E4;
        SIN_TABLE[118] = 0x00E2;
        SIN_TABLE[119] = 0x00DF;
        SIN_TABLE[120] = 0x00DD;
        SIN_TABLE[121] = 0x00DB;
        SIN_TABLE[122] = 0x00D9;
        SIN_TABLE[123] = 0x00D6;
        SIN_TABLE[124] = 0x00D4;
        SIN_TABLE[125] = 0x00D1;
        SIN_TABLE[126] = 0x00CF;
        SIN_TABLE[127] = 0x00CC;
        SIN_TABLE[128] = 0x00C9;
        SIN_TABLE[129] = 0x00C6;
        SIN_TABLE[130] = 0x00C4;
        SIN_TABLE[131] = 0x00C1;
        SIN_TABLE[132] = 0x00BE;
        SIN_TABLE[133] = 0x00BB;
        SIN_TABLE[134] = 0x00B8;
        SIN_TABLE[135] = 0x00B5;
        SIN_TABLE[136] = 0x00B1;
        SIN_TABLE[137] = 0x00AE;
        SIN_TABLE[138] = 0x00AB;
        SIN_TABLE[139] = 0x00A7;
        SIN_TABLE[140] = 0x00A4;
        SIN_TABLE[141] = 0x00A1;
        SIN_TABLE[142] = 0x009D;
        SIN_TABLE[143] = 0x009A;
        SIN_TABLE[144] = 0x0096;
        SIN_TABLE[145] = 0x0092;
        SIN_TABLE[146] = 0x008F;
        SIN_TABLE[147] = 0x008B;
        SIN_TABLE[148] = 0x0087;
        SIN_TABLE[149] = 0x0083;
        SIN_TABLE[150] = 0x007F;
        SIN_TABLE[151] = 0x007C;
        SIN_TABLE[152] = 0x0078;
        SIN_TABLE[153] = 0x0074;
        SIN_TABLE[154] = 0x0070;
        SIN_TABLE[155] = 0x006C;
        SIN_TABLE[156] = 0x0068;
        SIN_TABLE[157] = 0x0064;
        SIN_TABLE[158] = 0x005F;
        SIN_TABLE[159] = 0x005B;
        SIN_TABLE[160] = 0x0057;
        SIN_TABLE[161] = 0x0053;
        SIN_TABLE[162] = 0x004F;
        SIN_TABLE[163] = 0x004A;
        SIN_TABLE[164] = 0x0046;
        SIN_TABLE[165] = 0x0042;
        SIN_TABLE[166] = 0x003D;
        SIN_TABLE[167] = 0x0039;
        SIN_TABLE[168] = 0x0035;
        SIN_TABLE[169] = 0x0030;
        SIN_TABLE[170] = 0x002C;
        SIN_TABLE[171] = 0x0028;
        SIN_TABLE[172] = 0x0023;
        SIN_TABLE[173] = 0x001F;
        SIN_TABLE[174] = 0x001A;
        SIN_TABLE[175] = 0x0016;
        SIN_TABLE[176] = 0x0011;
        SIN_TABLE[177] = 0x000D;
        SIN_TABLE[178] = 0x0008;
        SIN_TABLE[179] = 0x0004;
        SIN_TABLE[181] = -4;
        SIN_TABLE[182] = -8;
        SIN_TABLE[183] = -13;
        SIN_TABLE[184] = -17;
        SIN_TABLE[185] = -22;
        SIN_TABLE[186] = -26;
        SIN_TABLE[187] = -31;
        SIN_TABLE[188] = -35;
        SIN_TABLE[189] = -40;
        SIN_TABLE[190] = -44;
        SIN_TABLE[191] = -48;
        SIN_TABLE[192] = -53;
        SIN_TABLE[193] = -57;
        SIN_TABLE[194] = -61;
        SIN_TABLE[195] = -66;
        SIN_TABLE[196] = -70;
        SIN_TABLE[197] = -74;
        SIN_TABLE[198] = -79;
        SIN_TABLE[199] = -83;
        SIN_TABLE[200] = -87;
        SIN_TABLE[201] = -91;
        SIN_TABLE[202] = -95;
        SIN_TABLE[203] = -100;
        SIN_TABLE[204] = -104;
        SIN_TABLE[205] = -108;
        SIN_TABLE[206] = -112;
        SIN_TABLE[207] = -116;
        SIN_TABLE[208] = -120;
        SIN_TABLE[209] = -124;
        SIN_TABLE[210] = -127;
        SIN_TABLE[211] = -131;
        SIN_TABLE[212] = -135;
        SIN_TABLE[213] = -139;
        SIN_TABLE[214] = -143;
        SIN_TABLE[215] = -146;
        SIN_TABLE[216] = -150;
        SIN_TABLE[217] = -154;
        SIN_TABLE[218] = -157;
        SIN_TABLE[219] = -161;
        SIN_TABLE[220] = -164;
        SIN_TABLE[221] = -167;
        SIN_TABLE[222] = -171;
        SIN_TABLE[223] = -174;
        SIN_TABLE[224] = -177;
        SIN_TABLE[225] = -181;
        SIN_TABLE[226] = -184;
        SIN_TABLE[227] = -187;
        SIN_TABLE[228] = -190;
        SIN_TABLE[229] = -193;
        SIN_TABLE[230] = -196;
        SIN_TABLE[231] = -198;
        SIN_TABLE[232] = -201;
        SIN_TABLE[233] = -204;
        SIN_TABLE[234] = -207;
        SIN_TABLE[235] = -209;
        SIN_TABLE[236] = -212;
        SIN_TABLE[237] = -214;
        SIN_TABLE[238] = -217;
        SIN_TABLE[239] = -219;
        SIN_TABLE[240] = -221;
        SIN_TABLE[241] = -223;
        SIN_TABLE[242] = -226;
        SIN_TABLE[243] = -228;
        SIN_TABLE[244] = -230;
        SIN_TABLE[245] = -232;
        SIN_TABLE[246] = -233;
        SIN_TABLE[247] = -235;
        SIN_TABLE[248] = -237;
        SIN_TABLE[249] = -238;
        SIN_TABLE[250] = -240;
        SIN_TABLE[251] = -242;
        SIN_TABLE[252] = -243;
        SIN_TABLE[253] = -244;
        SIN_TABLE[254] = -246;
        SIN_TABLE[255] = -247;
        SIN_TABLE[256] = -248;
        SIN_TABLE[257] = -249;
        SIN_TABLE[258] = -250;
        SIN_TABLE[259] = -251;
        SIN_TABLE[260] = -252;
        SIN_TABLE[261] = -252;
        SIN_TABLE[262] = -253;
        SIN_TABLE[263] = -254;
        SIN_TABLE[264] = -254;
        SIN_TABLE[265] = -255;
        SIN_TABLE[266] = -255;
        SIN_TABLE[267] = -255;
        SIN_TABLE[268] = -255;
        SIN_TABLE[269] = -255;
        SIN_TABLE[270] = -256;
        SIN_TABLE[271] = -255;
        SIN_TABLE[272] = -255;
        SIN_TABLE[273] = -255;
        SIN_TABLE[274] = -255;
        SIN_TABLE[275] = -255;
        SIN_TABLE[276] = -254;
        SIN_TABLE[277] = -254;
        SIN_TABLE[278] = -253;
        SIN_TABLE[279] = -252;
        SIN_TABLE[280] = -252;
        SIN_TABLE[281] = -251;
        SIN_TABLE[282] = -250;
        SIN_TABLE[283] = -249;
        SIN_TABLE[284] = -248;
        SIN_TABLE[285] = -247;
        SIN_TABLE[286] = -246;
        SIN_TABLE[287] = -244;
        SIN_TABLE[288] = -243;
        SIN_TABLE[289] = -242;
        SIN_TABLE[290] = -240;
        SIN_TABLE[291] = -238;
        SIN_TABLE[292] = -237;
        SIN_TABLE[293] = -235;
        SIN_TABLE[294] = -233;
        SIN_TABLE[295] = -232;
        SIN_TABLE[296] = -230;
        SIN_TABLE[297] = -228;
        SIN_TABLE[298] = -226;
        SIN_TABLE[299] = -223;
        SIN_TABLE[300] = -221;
        SIN_TABLE[301] = -219;
        SIN_TABLE[302] = -217;
        SIN_TABLE[303] = -214;
        SIN_TABLE[304] = -212;
        SIN_TABLE[305] = -209;
        SIN_TABLE[306] = -207;
        SIN_TABLE[307] = -204;
        SIN_TABLE[308] = -201;
        SIN_TABLE[309] = -198;
        SIN_TABLE[310] = -196;
        SIN_TABLE[311] = -193;
        SIN_TABLE[312] = -190;
        SIN_TABLE[313] = -187;
        SIN_TABLE[314] = -184;
        SIN_TABLE[315] = -181;
        SIN_TABLE[316] = -177;
        SIN_TABLE[317] = -174;
        SIN_TABLE[318] = -171;
        SIN_TABLE[319] = -167;
        SIN_TABLE[320] = -164;
        SIN_TABLE[321] = -161;
        SIN_TABLE[322] = -157;
        SIN_TABLE[323] = -154;
        SIN_TABLE[324] = -150;
        SIN_TABLE[325] = -146;
        SIN_TABLE[326] = -143;
        SIN_TABLE[327] = -139;
        SIN_TABLE[328] = -135;
        SIN_TABLE[329] = -131;
        SIN_TABLE[330] = -128;
        SIN_TABLE[331] = -124;
        SIN_TABLE[332] = -120;
        SIN_TABLE[333] = -116;
        SIN_TABLE[334] = -112;
        SIN_TABLE[335] = -108;
        SIN_TABLE[336] = -104;
        SIN_TABLE[337] = -100;
        SIN_TABLE[338] = -95;
        SIN_TABLE[339] = -91;
        SIN_TABLE[340] = -87;
        SIN_TABLE[341] = -83;
        SIN_TABLE[342] = -79;
        SIN_TABLE[343] = -74;
        SIN_TABLE[344] = -70;
        SIN_TABLE[345] = -66;
        SIN_TABLE[346] = -61;
        SIN_TABLE[347] = -57;
        SIN_TABLE[348] = -53;
        SIN_TABLE[349] = -48;
        SIN_TABLE[350] = -44;
        SIN_TABLE[351] = -40;
        SIN_TABLE[352] = -35;
        SIN_TABLE[353] = -31;
        SIN_TABLE[354] = -26;
        SIN_TABLE[355] = -22;
        SIN_TABLE[356] = -17;
        SIN_TABLE[357] = -13;
        SIN_TABLE[358] = -8;
        SIN_TABLE[359] = -4;
    }
    /**
     * Maps a sine value 0..256, on the same scale as SIN_TABLE, to an angle in degrees 0..90;
     * entries 0 to 4 stay at the default 0.
     */
    static int ARCSIN_TABLE[] = new int[257];
    static {
        //Arc sine table, only non-zero entries are set
        ARCSIN_TABLE[5] = 1;
        ARCSIN_TABLE[6] = 1;
        ARCSIN_TABLE[7] = 1;
        ARCSIN_TABLE[8] = 1;
        ARCSIN_TABLE[9] = 2;
        ARCSIN_TABLE[10] = 2;
        ARCSIN_TABLE[11] = 2;
        ARCSIN_TABLE[12] = 2;
        ARCSIN_TABLE[13] = 2;
        ARCSIN_TABLE[14] = 3;
        ARCSIN_TABLE[15] = 3;
        ARCSIN_TABLE[16] = 3;
        ARCSIN_TABLE[17] = 3;
        ARCSIN_TABLE[18] = 4;
        ARCSIN_TABLE[19] = 4;
        ARCSIN_TABLE[20] = 4;
        ARCSIN_TABLE[21] = 4;
        ARCSIN_TABLE[22] = 4;
        ARCSIN_TABLE[23] = 5;
        ARCSIN_TABLE[24] = 5;
        ARCSIN_TABLE[25] = 5;
        ARCSIN_TABLE[26] = 5;
        ARCSIN_TABLE[27] = 6;
        ARCSIN_TABLE[28] = 6;
        ARCSIN_TABLE[29] = 6;
        ARCSIN_TABLE[30] = 6;
        ARCSIN_TABLE[31] = 6;
        ARCSIN_TABLE[32] = 7;
        ARCSIN_TABLE[33] = 7;
        ARCSIN_TABLE[34] = 7;
        ARCSIN_TABLE[35] = 7;
        ARCSIN_TABLE[36] = 8;
        ARCSIN_TABLE[37] = 8;
        ARCSIN_TABLE[38] = 8;
        ARCSIN_TABLE[39] = 8;
        ARCSIN_TABLE[40] = 8;
        ARCSIN_TABLE[41] = 9;
        ARCSIN_TABLE[42] = 9;
        ARCSIN_TABLE[43] = 9;
        ARCSIN_TABLE[44] = 9;
        ARCSIN_TABLE[45] = 10;
        ARCSIN_TABLE[46] = 10;
        ARCSIN_TABLE[47] = 10;
        ARCSIN_TABLE[48] = 10;
        ARCSIN_TABLE[49] = 11;
        ARCSIN_TABLE[50] = 11;
        ARCSIN_TABLE[51] = 11;
        ARCSIN_TABLE[52] = 11;
        ARCSIN_TABLE[53] = 11;
        ARCSIN_TABLE[54] = 12;
        ARCSIN_TABLE[55] = 12;
        ARCSIN_TABLE[56] = 12;
        ARCSIN_TABLE[57] = 12;
        ARCSIN_TABLE[58] = 13;
        ARCSIN_TABLE[59] = 13;
        ARCSIN_TABLE[60] = 13;
        ARCSIN_TABLE[61] = 13;
        ARCSIN_TABLE[62] = 14;
        ARCSIN_TABLE[63] = 14;
        ARCSIN_TABLE[64] = 14;
        ARCSIN_TABLE[65] = 14;
        ARCSIN_TABLE[66] = 14;
        ARCSIN_TABLE[67] = 15;
        ARCSIN_TABLE[68] = 15;
        ARCSIN_TABLE[69] = 15;
        ARCSIN_TABLE[70] = 15;
        ARCSIN_TABLE[71] = 16;
        ARCSIN_TABLE[72] = 16;
        ARCSIN_TABLE[73] = 16;
        ARCSIN_TABLE[74] = 16;
        ARCSIN_TABLE[75] = 17;
        ARCSIN_TABLE[76] = 17;
        ARCSIN_TABLE[77] = 17;
        ARCSIN_TABLE[78] = 17;
        ARCSIN_TABLE[79] = 17;
        ARCSIN_TABLE[80] = 18;
        ARCSIN_TABLE[81] = 18;
        ARCSIN_TABLE[82] = 18;
        ARCSIN_TABLE[83] = 18;
        ARCSIN_TABLE[84] = 19;
        ARCSIN_TABLE[85] = 19;
        ARCSIN_TABLE[86] = 19;
        ARCSIN_TABLE[87] = 19;
        ARCSIN_TABLE[88] = 20;
        ARCSIN_TABLE[89] = 20;
        ARCSIN_TABLE[90] = 20;
        ARCSIN_TABLE[91] = 20;
        ARCSIN_TABLE[92] = 21;
        ARCSIN_TABLE[93] = 21;
        ARCSIN_TABLE[94] = 21;
        ARCSIN_TABLE[95] = 21;
        ARCSIN_TABLE[96] = 22;
        ARCSIN_TABLE[97] = 22;
        ARCSIN_TABLE[98] = 22;
        ARCSIN_TABLE[99] = 22;
        ARCSIN_TABLE[100] = 22;
        ARCSIN_TABLE[101] = 23;
        ARCSIN_TABLE[102] = 23;
        ARCSIN_TABLE[103] = 23;
        ARCSIN_TABLE[104] = 23;
        ARCSIN_TABLE[105] = 24;
        ARCSIN_TABLE[106] = 24;
        ARCSIN_TABLE[107] = 24;
        ARCSIN_TABLE[108] = 24;
        ARCSIN_TABLE[109] = 25;
        ARCSIN_TABLE[110] = 25;
        ARCSIN_TABLE[111] = 25;
        ARCSIN_TABLE[112] = 25;
        ARCSIN_TABLE[113] = 26;
        ARCSIN_TABLE[114] = 26;
        ARCSIN_TABLE[115] = 26;
        ARCSIN_TABLE[116] = 26;
        ARCSIN_TABLE[117] = 27;
        ARCSIN_TABLE[118] = 27;
        ARCSIN_TABLE[119] = 27;
        ARCSIN_TABLE[120] = 27;
        ARCSIN_TABLE[121] = 28;
        ARCSIN_TABLE[122] = 28;
        ARCSIN_TABLE[123] = 28;
        ARCSIN_TABLE[124] = 28;
        ARCSIN_TABLE[125] = 29;
        ARCSIN_TABLE[126] = 29;
        ARCSIN_TABLE[127] = 29;
        ARCSIN_TABLE[128] = 30;
        ARCSIN_TABLE[129] = 30;
        ARCSIN_TABLE[130] = 30;
        ARCSIN_TABLE[131] = 30;
        ARCSIN_TABLE[132] = 31;
        ARCSIN_TABLE[133] = 31;
        ARCSIN_TABLE[134] = 31;
        ARCSIN_TABLE[135] = 31;
        ARCSIN_TABLE[136] = 32;
        ARCSIN_TABLE[137] = 32;
        ARCSIN_TABLE[138] = 32;
        ARCSIN_TABLE[139] = 32;
        ARCSIN_TABLE[140] = 33;
        ARCSIN_TABLE[141] = 33;
        ARCSIN_TABLE[142] = 33;
        ARCSIN_TABLE[143] = 33;
        ARCSIN_TABLE[144] = 34;
        ARCSIN_TABLE[145] = 34;
        ARCSIN_TABLE[146] = 34;
        ARCSIN_TABLE[147] = 35;
        ARCSIN_TABLE[148] = 35;
        ARCSIN_TABLE[149] = 35;
        ARCSIN_TABLE[150] = 35;
        ARCSIN_TABLE[151] = 36;
        ARCSIN_TABLE[152] = 36;
        ARCSIN_TABLE[153] = 36;
        ARCSIN_TABLE[154] = 36;
        ARCSIN_TABLE[155] = 37;
        ARCSIN_TABLE[156] = 37;
        ARCSIN_TABLE[157] = 37;
        ARCSIN_TABLE[158] = 38;
        ARCSIN_TABLE[159] = 38;
        ARCSIN_TABLE[160] = 38;
        ARCSIN_TABLE[161] = 38;
        ARCSIN_TABLE[162] = 39;
        ARCSIN_TABLE[163] = 39;
        ARCSIN_TABLE[164] = 39;
        ARCSIN_TABLE[165] = 40;
        ARCSIN_TABLE[166] = 40;
        ARCSIN_TABLE[167] = 40;
        ARCSIN_TABLE[168] = 41;
        ARCSIN_TABLE[169] = 41;
        ARCSIN_TABLE[170] = 41;
        ARCSIN_TABLE[171] = 41;
        ARCSIN_TABLE[172] = 42;
        ARCSIN_TABLE[173] = 42;
        ARCSIN_TABLE[174] = 42;
        ARCSIN_TABLE[175] = 43;
        ARCSIN_TABLE[176] = 43;
        ARCSIN_TABLE[177] = 43;
        ARCSIN_TABLE[178] = 44;
        ARCSIN_TABLE[179] = 44;
        ARCSIN_TABLE[180] = 44;
        ARCSIN_TABLE[181] = 44;
        ARCSIN_TABLE[182] = 45;
        ARCSIN_TABLE[183] = 45;
        ARCSIN_TABLE[184] = 45;
        ARCSIN_TABLE[185] = 46;
        ARCSIN_TABLE[186] = 46;
        ARCSIN_TABLE[187] = 46;
        ARCSIN_TABLE[188] = 47;
        ARCSIN_TABLE[189] = 47;
        ARCSIN_TABLE[190] = 47;
        ARCSIN_TABLE[191] = 48;
        ARCSIN_TABLE[192] = 48;
        ARCSIN_TABLE[193] = 48;
        ARCSIN_TABLE[194] = 49;
        ARCSIN_TABLE[195] = 49;
        ARCSIN_TABLE[196] = 49;
        ARCSIN_TABLE[197] = 50;
        ARCSIN_TABLE[198] = 50;
        ARCSIN_TABLE[199] = 51;
        ARCSIN_TABLE[200] = 51;
        ARCSIN_TABLE[201] = 51;
        ARCSIN_TABLE[202] = 52;
        ARCSIN_TABLE[203] = 52;
        ARCSIN_TABLE[204] = 52;
        ARCSIN_TABLE[205] = 53;
        ARCSIN_TABLE[206] = 53;
        ARCSIN_TABLE[207] = 53;
        ARCSIN_TABLE[208] = 54;
        ARCSIN_TABLE[209] = 54;
        ARCSIN_TABLE[210] = 55;
        ARCSIN_TABLE[211] = 55;
        ARCSIN_TABLE[212] = 55;
        ARCSIN_TABLE[213] = 56;
        ARCSIN_TABLE[214] = 56;
        ARCSIN_TABLE[215] = 57;
        ARCSIN_TABLE[216] = 57;
        ARCSIN_TABLE[217] = 57;
        ARCSIN_TABLE[218] = 58;
        ARCSIN_TABLE[219] = 58;
        ARCSIN_TABLE[220] = 59;
        ARCSIN_TABLE[221] = 59;
        ARCSIN_TABLE[222] = 60;
        ARCSIN_TABLE[223] = 60;
        ARCSIN_TABLE[224] = 61;
        ARCSIN_TABLE[225] = 61;
        ARCSIN_TABLE[226] = 61;
        ARCSIN_TABLE[227] = 62;
        ARCSIN_TABLE[228] = 62;
        ARCSIN_TABLE[229] = 63;
        ARCSIN_TABLE[230] = 63;
        ARCSIN_TABLE[231] = 64;
        ARCSIN_TABLE[232] = 64;
        ARCSIN_TABLE[233] = 65;
        ARCSIN_TABLE[234] = 66;
        ARCSIN_TABLE[235] = 66;
        ARCSIN_TABLE[236] = 67;
        ARCSIN_TABLE[237] = 67;
        ARCSIN_TABLE[238] = 68;
        ARCSIN_TABLE[239] = 69;
        ARCSIN_TABLE[240] = 69;
        ARCSIN_TABLE[241] = 70;
        ARCSIN_TABLE[242] = 70;
        ARCSIN_TABLE[243] = 71;
        ARCSIN_TABLE[244] = 72;
        ARCSIN_TABLE[245] = 73;
        ARCSIN_TABLE[246] = 73;
        ARCSIN_TABLE[247] = 74;
        ARCSIN_TABLE[248] = 75;
        ARCSIN_TABLE[249] = 76;
        ARCSIN_TABLE[250] = 77;
        ARCSIN_TABLE[251] = 78;
        ARCSIN_TABLE[252] = 79;
        ARCSIN_TABLE[253] = 81;
        ARCSIN_TABLE[254] = 82;
        ARCSIN_TABLE[255] = 84;
        ARCSIN_TABLE[256] = 90;
    }
}
