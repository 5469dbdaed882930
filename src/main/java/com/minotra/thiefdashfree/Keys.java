/*
 * Tracks key input for a canvas game, all in static fields that every instance shares. The
 * constructor resets the press state and sets the soft key codes. keyPressed and keyReleased keep
 * the keyStates bitmask up to date: direction bits, a fire bit, and 0x200 and 0x400 for the left
 * and right soft keys. The digits 1, 3, 7 and 9 set two direction bits at once. After each event,
 * updateKeys sets one boolean per key from the code just handled.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Canvas;

public class Keys {

    /**
     * 9999 is outside the 19..23 game actions this class checks, so it matches none of them.
     */
    static int gameKey = 9999;                  // no game action
    static int keyStates = 0;
    /**
     * The bitmask as it was just before the latest release.
     */
    static int lastKeyStates = 0;
    static boolean keyDown = false;
    static int actualKeyCode = 0;
    static int iEnterKey;
    static int iLeftKey;
    static int iRightKey;

    /**
     * The last key code passed to updateKeys, whether pressed or released.
     */
    static int iKlavesnicka = 0;

    // Key flags
    static boolean key_down, key_fire, key_left, key_right, key_up;
    static boolean key_fn1, key_fn2;
    static boolean key_num0, key_num1, key_num2, key_num3, key_num4, key_num5, key_num6, key_num7, key_num8, key_num9;
    
    private Canvas canvas;

    // Key codes are Android key codes: 7..16 are the digits 0..9,
    // game actions 19..23 are up, down, left, right and center.

    Keys(Canvas self){
        canvas = self;
        gameKey = 9999;
        keyStates = 0;
        lastKeyStates = 0;
        keyDown = false;
        actualKeyCode = 0;

        retrieveSoftKeys();
    }    


    /**
     * The probes below only use getKeyName, which cannot change any state, and the last two
     * assignments set iLeftKey to -6 and iRightKey to -7 whatever the probes found.
     */
    private final void retrieveSoftKeys() {
        iLeftKey = -6;
        iRightKey = -7;

        String sLeftKey, sRightKey;

        sLeftKey = "-6";
        sRightKey = "-7";

        // default values
        iLeftKey = Integer.parseInt(sLeftKey);
        iRightKey = Integer.parseInt(sRightKey);

        // Siemens API present
        try {
            Class.forName("com.siemens.mp.lcdui.Image");
            iLeftKey = -1;
            iRightKey = -4;
        } catch (ClassNotFoundException e1) {
            try {
                // Motorola API present
                Class.forName("com.motorola.phonebook.PhoneBookRecord");
                // On the Motorola path, the negative codes are used if key -21's name contains
                // SOFT; otherwise the positive codes 21 and 22 are used.
                if (canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") >= 0) {
                    iLeftKey = -21;
                    iRightKey = -22;
                } else {
                    iLeftKey = 21;
                    iRightKey = 22;
                }
            } catch (ClassNotFoundException e2) {
                try {
                    if (canvas.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
                        iLeftKey = 21;
                        iRightKey = 22;
                    }
                    if (canvas.getKeyName(-6).toUpperCase().indexOf("SOFT") >= 0) {
                        iLeftKey = -6;
                        iRightKey = -7;
                    }
                } catch (Exception ex) { // keep the values found so far
                }
                // scan key names for soft keys
                for (int i = -127; i < 127; i++) {
                    try {
                        // Among codes -127..126, a SOFT name containing "1" sets the left key and
                        // one containing "2" sets the right key, and a later match replaces an
                        // earlier one. Any exception resets both keys to -6 and -7, which throws
                        // away the matches found so far.
                        if (canvas.getKeyName(i).toUpperCase().indexOf("SOFT") >= 0) {
                            if (canvas.getKeyName(i).indexOf("1") >= 0) {
                                iLeftKey = i;
                            }
                            if (canvas.getKeyName(i).indexOf("2") >= 0) {
                                iRightKey = i;
                            }
                        }
                    } catch (Exception ex) {
                        iLeftKey = -6;
                        iRightKey = -7;
                    }
                }
            }
        }

        // default values
        iLeftKey = Integer.parseInt(sLeftKey);
        iRightKey = Integer.parseInt(sRightKey);

    }
    

    /**
     * Each flag is true only while keyDown is set and the code matches, so a release, which clears
     * keyDown, clears them all. The digits also act as directions: pressing 11 sets both key_left
     * and key_num4, and 9 sets key_up and key_num2.
     */
    private void updateKeys(int keyCode){
        iKlavesnicka = keyCode;
        key_fn1 = (keyDown && iLeftKey == keyCode);
        key_fn2 = (keyDown && iRightKey == keyCode);
        key_fire = (keyDown && (keyCode == 12 || gameKey == 23));
        key_left = (keyDown && (keyCode == 11 || gameKey == 21));
        key_right = (keyDown && (keyCode == 13 || gameKey == 22));
        key_up = (keyDown && (keyCode == 9 || gameKey == 19));
        key_down = (keyDown && (keyCode == 15 || gameKey == 20));
        key_num0 = (keyDown && keyCode == 7);
        key_num1 = (keyDown && keyCode == 8);
        key_num2 = (keyDown && keyCode == 9);
        key_num3 = (keyDown && keyCode == 10);
        key_num4 = (keyDown && keyCode == 11);
        key_num5 = (keyDown && keyCode == 12);
        key_num6 = (keyDown && keyCode == 13);
        key_num7 = (keyDown && keyCode == 14);
        key_num8 = (keyDown && keyCode == 15);
        key_num9 = (keyDown && keyCode == 16);
    }
    
    public void keyPressed(int keyCode){

        keyDown = true;
        actualKeyCode = keyCode;
        gameKey = 9999;
        if (actualKeyCode != iLeftKey && actualKeyCode != iRightKey) {
            // Soft keys skip getGameAction, so their gameKey stays at 9999.
            gameKey = canvas.getGameAction(actualKeyCode);
        }

        updateKeys(keyCode);
        
        // Direction
        if (keyCode == 16) {                   // 9
            // A diagonal sets two bits and clears the opposite pair. For example, 9 sets
            // DOWN_PRESSED|RIGHT_PRESSED and clears UP_PRESSED|LEFT_PRESSED.
            keyStates |= (Defines.DOWN_PRESSED | Defines.RIGHT_PRESSED);
            keyStates &= ~((Defines.UP_PRESSED | Defines.LEFT_PRESSED));
        } else if (keyCode == 10) {            // 3
            keyStates |= (Defines.UP_PRESSED | Defines.RIGHT_PRESSED);
            keyStates &= ~((Defines.LEFT_PRESSED | Defines.DOWN_PRESSED));
        } else if (keyCode == 14) {            // 7
            keyStates |= (Defines.DOWN_PRESSED | Defines.LEFT_PRESSED);
            keyStates &= ~((Defines.UP_PRESSED | Defines.RIGHT_PRESSED));
        } else if (keyCode == 8) {            // 1
            keyStates |= (Defines.UP_PRESSED | Defines.LEFT_PRESSED);
            keyStates &= ~((Defines.RIGHT_PRESSED | Defines.DOWN_PRESSED));
        } else if ((keyCode == 15) || (gameKey == 20)) {        // 8/down arrow game state
            keyStates |= Defines.DOWN_PRESSED;
        } else if ((keyCode == 9) || (gameKey == 19)) {         // 2/up arrow game state
            keyStates |= Defines.UP_PRESSED;
        } else if ((keyCode == 11) || (gameKey == 21)) {        // 4/left
            keyStates |= Defines.LEFT_PRESSED;
            keyStates &= ~Defines.RIGHT_PRESSED;
        } else if ((keyCode == 13) || (gameKey == 22)) {         // 6/right
            keyStates |= Defines.RIGHT_PRESSED;
            keyStates &= ~Defines.LEFT_PRESSED;
        } else if ((keyCode == 12) || (gameKey == 23)) {      // 5 fire
            keyStates |= Defines.FIRE_PRESSED;
        } else if (keyCode == iLeftKey) {
            // The soft key bits are set only if no direction or fire branch matched first.
            keyStates |= 0x200;
        } else if (keyCode == iRightKey) {
            keyStates |= 0x400;
        }
    }

    /**
     * Any release clears keyDown, even while another key is still held, so updateKeys clears every
     * flag. The held key's bit, however, stays in keyStates. Example: hold 4, then press and
     * release 5. FIRE_PRESSED is cleared, LEFT_PRESSED remains, and key_left becomes false.
     */
    public void keyReleased(int keyCode){

        gameKey = 9999;

        lastKeyStates = keyStates;
        if (iLeftKey != keyCode && iRightKey != keyCode) {
            gameKey = canvas.getGameAction(keyCode);
        }
        // Direction
        if (keyCode == 16) {                   // 9
            // A diagonal release clears only the two bits its press set.
            keyStates &= ~((Defines.RIGHT_PRESSED | Defines.DOWN_PRESSED));
            keyDown = false;
        } else if (keyCode == 10) {            // 3
            keyStates &= ~((Defines.UP_PRESSED | Defines.RIGHT_PRESSED));
            keyDown = false;
        } else if (keyCode == 14) {            // 7
            keyStates &= ~((Defines.LEFT_PRESSED | Defines.DOWN_PRESSED));
            keyDown = false;
        } else if (keyCode == 8) {            // 1
            keyStates &= ~((Defines.UP_PRESSED | Defines.LEFT_PRESSED));
            keyDown = false;
        } else if ((keyCode == 15) || (gameKey == 20)) {        // 8
            keyStates &= ~Defines.DOWN_PRESSED;
            keyDown = false;
        } else if ((keyCode == 9) || (gameKey == 19)) {         // 2
            keyStates &= ~Defines.UP_PRESSED;
            keyDown = false;
        } else if ((keyCode == 11) || (gameKey == 21)) {        // 4
            keyStates &= ~Defines.LEFT_PRESSED;
            keyDown = false;
        } else if ((keyCode == 13) || (gameKey == 22)) {         // 6
            keyStates &= ~Defines.RIGHT_PRESSED;
            keyDown = false;
        } else if ((keyCode == 12) || (gameKey == 23))  {     // 5
            keyStates &= ~Defines.FIRE_PRESSED;
            keyDown = false;
        } else if (keyCode == iLeftKey) {
            keyStates &= ~0x200;
            keyDown = false;
        } else if (keyCode == iRightKey) {
            keyStates &= ~0x400;
            keyDown = false;
        } else {
            keyDown = false;
        }
        updateKeys(keyCode);
    }

}
