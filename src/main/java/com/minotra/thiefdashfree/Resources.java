/*
 * Keeps the game's screen layout and artwork in static fields shared by the whole program. setRes
 * must run first: it picks layout constants for one of a fixed list of screen sizes, and the tile
 * sizes it sets are used by every image built later. loadInitialsResources then loads the icons,
 * the menu bar and the dialog table, places the two promo images above the bar, and loads the
 * gameplay art, which includes one-tile-wide column images composed from the tile sheet. The paint
 * helpers and hit tests read these shared sizes and positions, so their results depend on those
 * loads having run. Text for the table must go through prepareText before paintTextIntoTable, and
 * a digit font must be picked with setBitmapFont before drawFont.
 */
package com.minotra.thiefdashfree;

import android.util.Log;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Resources
{
    //general
    public static int iBirdyW, iBirdyH;
    /**
     * Each width and height pair is read from its image, or from one sprite frame, right after
     * loading, and stays 0 until that load has run.
     */
    public static int iPlayerW, iPlayerH;
    public static int iShadowW, iShadowH;
    public static int iTableW, iTableH;
    public static int iPauseW, iPauseH;
    public static int iIconsW, iIconsH;
    public static int iLoadingW, iLoadingH;
    public static int iFacebookW, iFacebookH;
    public static int iGMGW, iGMGH;
    /**
     * Screen positions of the two promo images, computed in loadInitialsResources from the menu
     * bar's place.
     */
    public static int iFacebookX, iFacebookY;
    public static int iGMGX, iGMGY;

    public static int iMenuIconW, iMenuIconH;
    public static int iMenuBackW, iMenuBackH;

    /**
     * Layout offsets that setRes sets per resolution; if no resolution matches they keep their
     * defaults.
     */
    static int ICON_DIFF_X = 0;
    static int ICON_DIFF_Y = 0;
    
    static int ICON_DIFF_GO_X = 0;
    static int ICON_DIFF_GO_Y = 0;
    static int ICON_DIFF_GO_DIFF = 0;
    
    static int TEXT_DIFF_X = 0;
    static int TEXT_DIFF_Y = 0;
    
    static int MENU_POS_Y = 0;
    static int MENU_POS_X = 0;
    
    /**
     * These start at 1, not 0, so the divisions at the end of setRes and the image sizes used in
     * pattern rendering stay valid when no resolution branch matches.
     */
    static int TILE_SIZE_W = 1;
    static int TILE_SIZE_H = 1;
    
    static int TILE_SIZE_W2 = 1;
    static int TILE_SIZE_H2 = 1;

    public static Sprite sprLoading;
    public static Sprite sprIcons;
    public static Sprite sprGOicons;
    
    /**
     * Vertical offsets that setRes picks per resolution.
     */
    static int SCROLL_Y = 0;
    static int LAMP_Y = 0;
    
    // menu resourses
    public static Sprite sprMenuIcons;
    public static Sprite sprMenuBack;
    public static Image imgTable;
    public static Image imgFacebook;
    public static Image imgGMG;
    /**
     * Wrapped lines of the current table text, filled by prepareText and drawn by
     * paintTextIntoTable.
     */
    public static Vector textVec = null;
    /**
     * Highest start line the table text can scroll to; prepareText clamps it at 0.
     */
    public static int iEndLine = 0;
    public static StringBuffer stringBuffer = new StringBuffer();
    /**
     * One pre-rendered column image per pattern, filled by pregeneratePaterns and reused after a
     * release.
     */
    public static Image[] imgPaterns = new Image[12];
    static final int NB_OF_PATERNS = 12;
    /**
     * Entry j of pattern i lives at iPaterns[i * SIZE_OF_PATERNS + j], with j = 0 at the top; for
     * example pattern 4 (i = 3) starts at index 24, so frame 10 on top and then frame 9 three
     * times.
     */
    static final int SIZE_OF_PATERNS = 8;
    // tile frames of each pattern column, SIZE_OF_PATERNS per pattern
    public static int[] iPaterns = {
        // 1
        0, 4, 4, 4, 4, 4, 4, 4,
        // 2
        1, 7, 7, 7, 7, 7, 7, 7,
        // 3
        2, 3, 3, 3, 3, 3, 3, 3,
        // 4
        10, 9, 9, 9, 13, 16, 16, 16,
        // 5
        11, 9, 9, 9, 14, 17, 18, 18,
        // 6
        12, 9, 9, 9, 15, 19, 19, 19,
        // 7
        27, 26, 26, 26, 26, 26, 26, 26,
        // 8
        28, 32, 32, 32, 32, 32, 32, 32,
        // 9
        29, 25, 25, 25, 25, 25, 25, 25,
        // 10
        35, 43, 38, 38, 38, 38, 38, 38,
        // 11
        36, 44, 39, 39, 39, 39, 39, 39,
        // 12
        37, 45, 40, 40, 40, 40, 40, 40,
    };
    //general
    public static Image imgBackground;
    public static int iBackgroundW, iBackgroundH;
    /**
     * Both are set in loadGameResources to half the screen height minus the parallax image height.
     */
    public static int iBackgroundPosX = 0;
    public static int iBackgroundPosY = 0;
    /**
     * Top-left corner of the centred dialog table, set in loadMenuResources.
     */
    public static int iTablePosX = 0;
    public static int iTablePosY = 0;  
    /**
     * Offsets that centre the menu icons and the side buttons vertically inside the menu bar;
     * prepareMenu sets them.
     */
    public static int iBackDiffY = 0;
    public static int iButtonDiffY = 0;
    /**
     * Number of text lines that fit inside the table between its top and bottom margins.
     */
    public static int iLineOnScreen = 0;
    static public boolean bScrolling = false;
    /**
     * Screen width in whole tiles plus two more; for example width 240 with tiles 20 wide gives 12
     * + 2 = 14.
     */
    public static int iNbOfTilesInRow = 0;

    
    // menu
    public static int iNbOfFrames = 0;
    public static int iPosOfMenuX = 0;
    public static int iPosOfMenuY = 0;
    
    //help
    public static int iGrafitPosY = 0;
    public static int iGrafitPosX = 0;
    
    /**
     * True when the point is below the top of the menu area and inside the left icon's column,
     * from x = 1 up to MENU_POS_X + iIconsW. All bounds are strict, so points on the edges miss;
     * for example, with MENU_POS_X 20 and icons 40 wide, x must lie between 1 and 59.
     */
    public static boolean isMenuLeftKey( int iX, int iY )
    {
        if ( iY < Defines.HEIGHT && iY > MENU_POS_Y && iX < MENU_POS_X + iIconsW && iX > 0 )
            return true;
        return false;
    }
    
    
    /**
     * Mirror of the left test: the column runs from the right icon's left edge to the screen's
     * right edge, with strict bounds.
     */
    public static boolean isMenuRightKey( int iX, int iY )
    {
        if ( iY < Defines.HEIGHT && iY > MENU_POS_Y && iX < Defines.WIDTH  && iX > Defines.WIDTH - MENU_POS_X - iIconsW)
            return true;
        return false;
    }
    
    /**
     * The middle zone lies strictly between the left and right icon columns, so the three menu
     * zones never overlap, and points on their shared edges match none.
     */
    public static boolean isMenuMiddleKey( int iX, int iY )
    {
        if ( iY < Defines.HEIGHT && iY > MENU_POS_Y && iX < Defines.WIDTH  - MENU_POS_X - iIconsW && iX > MENU_POS_X + iIconsW)
            return true;
        return false;
    }
    

    /**
     * The table's button row sits iIconsH tall, with its bottom 2 * TEXT_DIFF_Y above the table's
     * bottom edge; this test takes the left half of the screen. A point with x exactly WIDTH / 2
     * matches neither this test nor the right one.
     */
    public static boolean isTableButtonLeft( int iX, int iY )
    {
        int iPosY = iTablePosY + iTableH - iIconsH - (TEXT_DIFF_Y<<1);
        
        if ( iY > iPosY 
                && iY < iPosY + iIconsH 
                && iX > 0 
                && iX < Defines.WIDTH >> 1 )
            return true;
        return false;
    }
    
    
    /**
     * Same row as isTableButtonLeft, right half of the screen.
     */
    public static boolean isTableButtonRight( int iX, int iY )
    {
        int iPosY = iTablePosY + iTableH - iIconsH - (TEXT_DIFF_Y<<1);
        
        if ( iY > iPosY 
                && iY < iPosY + iIconsH 
                && iX > Defines.WIDTH >> 1
                && iX < Defines.WIDTH ) 
            return true;
        return false;
    }
    
    /**
     * Coarse test: any point in the left half below MENU_POS_Y, with no lower limit on y; x
     * exactly WIDTH / 2 belongs to neither side.
     */
    public static boolean isInLeftButton( int iX, int iY )
    {
        if ( iX < Defines.WIDTH >> 1 && iY > MENU_POS_Y )
            return true;
        return false;
    }
    
    public static boolean isInRightButton( int iX, int iY )
    {
        if ( iX > Defines.WIDTH >> 1 && iY > MENU_POS_Y )
            return true;
        return false;
    }
    
    
    /**
     * Sets every layout constant for an exact width and height match; the branches are separate
     * ifs, but no two share a size pair, so at most one runs. An unlisted size keeps the values
     * already in place, either the defaults or the last match. The last three lines then derive
     * counts from Defines.WIDTH and Defines.HEIGHT rather than from the parameters.
     */
    public static void setRes( int iWidth, int iHeight )
    {
        if ( iWidth == 128 && iHeight == 128)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 20;
            ICON_DIFF_GO_Y = 20;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 105;
            MENU_POS_X = 10;
            
            TILE_SIZE_W = 10;
            TILE_SIZE_H = 10;
            
            TILE_SIZE_W2 = 14;
            TILE_SIZE_H2 = 14;
            
            SCROLL_Y = 20;
            LAMP_Y = 80;
        }
        
        if ( iWidth == 128 && iHeight == 146)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 20;
            ICON_DIFF_GO_Y = 20;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 120;
            MENU_POS_X = 15;
            
            TILE_SIZE_W = 10;
            TILE_SIZE_H = 10;
            
            TILE_SIZE_W2 = 14;
            TILE_SIZE_H2 = 14;
            
            SCROLL_Y = 10;
            LAMP_Y = 110;
        }
        
        if ( iWidth == 128 && iHeight == 160)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 20;
            ICON_DIFF_GO_Y = 20;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 140;
            MENU_POS_X = 15;
            
            TILE_SIZE_W = 10;
            TILE_SIZE_H = 10;
            
            TILE_SIZE_W2 = 14;
            TILE_SIZE_H2 = 14;
            
            SCROLL_Y = 10;
            LAMP_Y = 110;
        }
        
        if ( iWidth == 176 && iHeight == 208)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 20;
            ICON_DIFF_GO_Y = 20;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 183;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 15;
            TILE_SIZE_H = 15;
            
            TILE_SIZE_W2 = 14;
            TILE_SIZE_H2 = 14;
            
            SCROLL_Y = 15;
            LAMP_Y = 150;
        }
        
        if ( iWidth == 176 && iHeight == 220)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 20;
            ICON_DIFF_GO_Y = 20;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 185;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 15;
            TILE_SIZE_H = 15;
            
            TILE_SIZE_W2 = 14;
            TILE_SIZE_H2 = 14;
            
            SCROLL_Y = 15;
            LAMP_Y = 150;
        }
        
        
        if ( iWidth == 240 && iHeight == 300)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 260;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 20;
            TILE_SIZE_H = 20;
            
            TILE_SIZE_W2 = 40;
            TILE_SIZE_H2 = 40;
            
            SCROLL_Y = 20;
            LAMP_Y = 220;
        }

        if ( iWidth == 240 && iHeight == 320)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 15;
            
            MENU_POS_Y = 280;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 20;
            TILE_SIZE_H = 20;
            
            TILE_SIZE_W2 = 40;
            TILE_SIZE_H2 = 40;
            
            SCROLL_Y = 20;
            LAMP_Y = 230;
        }
        
        if ( iWidth == 240 && iHeight == 348)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 15;
            
            MENU_POS_Y = 290;
            MENU_POS_X = 10;
            
            TILE_SIZE_W = 20;
            TILE_SIZE_H = 20;
            
            TILE_SIZE_W2 = 40;
            TILE_SIZE_H2 = 40;
            
            SCROLL_Y = 20;
            LAMP_Y = 270;
        }
        
        if ( iWidth == 240 && iHeight == 400)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 15;
            
            MENU_POS_Y = 350;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 20;
            TILE_SIZE_H = 20;
            
            TILE_SIZE_W2 = 40;
            TILE_SIZE_H2 = 40;
            
            SCROLL_Y = 20;
            LAMP_Y = 330;
        }
        
        if ( iWidth == 240 && iHeight == 432)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 15;
            
            MENU_POS_Y = 370;
            MENU_POS_X = 10;
            
            TILE_SIZE_W = 20;
            TILE_SIZE_H = 20;
            
            TILE_SIZE_W2 = 40;
            TILE_SIZE_H2 = 40;
            
            SCROLL_Y = 20;
            LAMP_Y = 350;
        }
        
        if ( iWidth == 320 && iHeight == 240)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 200;
            MENU_POS_X = 10;
            
            TILE_SIZE_W = 20;
            TILE_SIZE_H = 20;
            
            TILE_SIZE_W2 = 40;
            TILE_SIZE_H2 = 40;
            
            SCROLL_Y = 40;
            LAMP_Y = 150;
        }
        
        if ( iWidth == 320 && iHeight == 480)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 15;
            
            MENU_POS_Y = 420;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 30;
            TILE_SIZE_H = 30;
            
            TILE_SIZE_W2 = 60;
            TILE_SIZE_H2 = 60;
            
            SCROLL_Y = 20;
            LAMP_Y = 400;
        }

        if ( iWidth == 360 && iHeight == 640)
        {
            ICON_DIFF_X = 30;
            ICON_DIFF_Y = 36;
            
            ICON_DIFF_GO_X = 40;
            ICON_DIFF_GO_Y = 30;
            ICON_DIFF_GO_DIFF = 0;
            
            TEXT_DIFF_X = 10;
            TEXT_DIFF_Y = 10;
            
            MENU_POS_Y = 550;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 30;
            TILE_SIZE_H = 30;
            
            TILE_SIZE_W2 = 60;
            TILE_SIZE_H2 = 60;
            
            SCROLL_Y = 0;
            LAMP_Y = 500;
        }
        
        if ( iWidth == 480 && iHeight == 640 )
        {
            ICON_DIFF_X = 40;
            ICON_DIFF_Y = 80;
            
            ICON_DIFF_GO_X = 80;
            ICON_DIFF_GO_Y = 60;
            ICON_DIFF_GO_DIFF = 20;
            
            TEXT_DIFF_X = 30;
            TEXT_DIFF_Y = 30;
            
            MENU_POS_Y = 560;
            MENU_POS_X = 20;
            
            TILE_SIZE_W = 40;
            TILE_SIZE_H = 40;
            
            TILE_SIZE_W2 = 80;
            TILE_SIZE_H2 = 80;
            
            SCROLL_Y = 0;
            LAMP_Y = 500;
        }
        
        if ( iWidth == 480 && iHeight == 696 )
        {
            ICON_DIFF_X = 40;
            ICON_DIFF_Y = 80;
            
            ICON_DIFF_GO_X = 80;
            ICON_DIFF_GO_Y = 60;
            ICON_DIFF_GO_DIFF = 20;
            
            TEXT_DIFF_X = 30;
            TEXT_DIFF_Y = 30;
            
            MENU_POS_Y = 600;
            MENU_POS_X = 10;
            
            TILE_SIZE_W = 40;
            TILE_SIZE_H = 40;
            
            TILE_SIZE_W2 = 80;
            TILE_SIZE_H2 = 80;
            
            SCROLL_Y = 0;
            LAMP_Y = 500;
        }
        
        
        if ( iWidth == 480 && iHeight == 800 )
        {
            
            ICON_DIFF_X = 40;
            ICON_DIFF_Y = 80;
            
            ICON_DIFF_GO_X = 80;
            ICON_DIFF_GO_Y = 60;
            ICON_DIFF_GO_DIFF = 20;
            
            TEXT_DIFF_X = 30;
            TEXT_DIFF_Y = 30;
            
            MENU_POS_Y = 690;
            MENU_POS_X = 30;
            
            TILE_SIZE_W = 40;
            TILE_SIZE_H = 40;
            
            TILE_SIZE_W2 = 80;
            TILE_SIZE_H2 = 80;
            
            SCROLL_Y = 0;
            LAMP_Y = 650;
        }
        
        if ( iWidth == 480 && iHeight == 854 )
        {
            
            ICON_DIFF_X = 40;
            ICON_DIFF_Y = 80;
            
            ICON_DIFF_GO_X = 80;
            ICON_DIFF_GO_Y = 60;
            ICON_DIFF_GO_DIFF = 20;
            
            TEXT_DIFF_X = 30;
            TEXT_DIFF_Y = 30;
            
            MENU_POS_Y = 750;
            MENU_POS_X = 30;
            
            TILE_SIZE_W = 40;
            TILE_SIZE_H = 40;
            
            TILE_SIZE_W2 = 80;
            TILE_SIZE_H2 = 80;
            
            SCROLL_Y = 0;
            LAMP_Y = 700;
        }
        
        // For example, at 240x320 this gives a bottom part of 320 - 280 = 40, 320 / 20 = 16 tiles
        // high and 240 / 20 + 2 = 14 tiles per row.
        iBottomPart = Defines.HEIGHT - MENU_POS_Y;
        iNbOfTilesHeight = Defines.HEIGHT / TILE_SIZE_H;
        iNbOfTilesInRow = Defines.WIDTH / TILE_SIZE_W + 2;
    }
    
    public static void loadInitialsResources()
    {
        // loading time
        sprIcons = Common.createSprite("/icons.png", 14, 1);
        iIconsW = sprIcons.getWidth();
        iIconsH = sprIcons.getHeight();
        
        // Loading indicator sprite; paintLoading only ever shows its first frame.
        sprLoading = Common.createSprite("/hodiny.png", 2, 1);
        iLoadingW = sprLoading.getWidth();
        iLoadingH = sprLoading.getHeight();
        
        imgFacebook = Common.createImage("/facebook.png");
        iFacebookW = imgFacebook.getWidth();
        iFacebookH = imgFacebook.getHeight();
        
        imgGMG = Common.createImage("/moregames.png");
        iGMGW = imgGMG.getWidth();
        iGMGH = imgGMG.getHeight();
        // sprIcons must already be loaded here because prepareMenu reads iIconsH, and the icons
        // below are placed by the menu bar that prepareMenu measures.
        loadMenuResources();
        // The promo image lines up with the menu bar's left edge, and its bottom sits half its own
        // height above the bar's top at MENU_POS_Y - iBackDiffY. For example, with MENU_POS_Y 280,
        // iBackDiffY 5 and an image 40 tall, the top lands at 280 - 5 - 40 - 20 = 215. The second
        // image goes above it with a gap of a third of that height.
        iFacebookX =  iPosOfMenuX;
        iFacebookY = MENU_POS_Y  - iBackDiffY- iFacebookH - iFacebookH/2;
        
        iGMGX = iPosOfMenuX;
        iGMGY = iFacebookY - iGMGH - iFacebookH/3;

        // loadGameResources reads the TILE_SIZE values set by setRes.
        loadGameResources();
    }
    
    /**
     * Loads the menu icons and the dialog table, centres the table on screen, works out how many
     * text lines fit in it, then builds the menu bar. The menu icons must load before prepareMenu,
     * which uses their height.
     */
    public static void loadMenuResources()
    {
        sprMenuIcons = Common.createSprite("/menu_icons.png", 5, 1);
        iMenuIconW = sprMenuIcons.getWidth();
        iMenuIconH = sprMenuIcons.getHeight();

        imgTable = Common.createImage("/okno.png");
        iTableW = imgTable.getWidth();
        iTableH = imgTable.getHeight();
        
        // A right shift by one halves the leftover space with rounding down; a table larger than
        // the screen gets a negative position.
        iTablePosX = (Defines.WIDTH - iTableW) >> 1;
        iTablePosY = (Defines.HEIGHT - iTableH) >> 1;
        
        // For example, a table 200 tall with TEXT_DIFF_Y 15 and a font 16 high fits (200 - 30) /
        // 16 = 10 lines. This is integer division, so the font height must be set and nonzero
        // before this runs.
        iLineOnScreen = (iTableH - (TEXT_DIFF_Y << 1)) / Fonts.iFontHeight;
        prepareMenu();
    }
    
   
    /**
     * Drops only the menu icon sprite; the table and the menu bar sprite stay loaded. The gc call
     * is just a request to the VM.
     */
    public static void releaseMenuResources()
    {
        sprMenuIcons = null;
        System.gc();   
    }
    
    // load in gameplay
    public static void loadGameResources()
    {
        // Loads gameplay fonts, sprites and images and records their sizes, then builds the
        // composite tile-column images. setRes must have run, since the column sizes come from
        // TILE_SIZE_W and TILE_SIZE_H.
        Debug.traceIn("> Resources.loadGameResources()");

        imgFont1 = Common.createImage("/num1.png");
        imgFont2 = Common.createImage("/num2.png");
        imgFont3 = Common.createImage("/num3.png");

        // The tile sheet has to exist before the three generate calls below, which paint its
        // frames.
        sprTiles = Common.createSprite("/tiles.png", 10, 7);

        // A blank mutable image the size of the screen, left for other code to draw into.
        imgSky = Image.createImage(Defines.WIDTH, Defines.HEIGHT);
        imgBackParalax = Common.createImage("/back.png");
        iBackParalaxW = imgBackParalax.getWidth() ;
        iBackParalaxH = imgBackParalax.getHeight();
        iBackgroundPosX = (Defines.HEIGHT >> 1) - iBackParalaxH;
        iBackgroundPosY = (Defines.HEIGHT >> 1) - iBackParalaxH;

        sprWindows1 = Common.createSprite("/win1.png", 3, 1);
        sprWindows2 = Common.createSprite("/win2.png", 2, 1);
        sprWindows3 = Common.createSprite("/win3.png", 2, 1);
        iWin1W = sprWindows1.getWidth();
        iWin2W = sprWindows2.getWidth();
        iWin3W = sprWindows3.getWidth();

        sprPlayer = Common.createSprite("/santa.png", 3, 1);
        iPlayerW = sprPlayer.getWidth();
        iPlayerH = sprPlayer.getHeight();

        sprShadow = Common.createSprite("/tien.png", 3, 1);
        iShadowW = sprShadow.getWidth();
        iShadowH = sprShadow.getHeight();

        imgLamp1 = Common.createImage("/lamp1.png");
        imgLamp2 = Common.createImage("/lamp2.png");
        imgBird = Common.createImage("/vtak.png");

        iLamp1W = imgLamp1.getWidth();
        iLamp2W = imgLamp2.getWidth();

        sprChimney1 = Common.createSprite("/komin1.png", 3, 1);
        iChimney1H = sprChimney1.getHeight();
        iChimney1W = sprChimney1.getWidth();
        imgChimney2 = Common.createImage("/komin2.png");
        iChimney2H = imgChimney2.getHeight();
        iChimney2W = imgChimney2.getWidth();
        sprGift = Common.createSprite("/darceky.png", 3, 1);
        iGiftW = sprGift.getWidth();
        iGiftH = sprGift.getHeight();

        sprLoot = Common.createSprite("/loot.png", 2, 1);
        iLootW = sprLoot.getWidth();
        iLootH = sprLoot.getHeight();

        imgPause = Common.createImage("/pause.png");
        iPauseW = imgPause.getWidth();
        iPauseH = imgPause.getHeight();

        sprBird = Common.createSprite("/birdFlight.png", 9, 1);
        iBirdyW = sprBird.getWidth();
        iBirdyH = sprBird.getHeight();

        sprIcicle = Common.createSprite("/icicle_small.png", 3, 1);
        iIcicleW = sprIcicle.getWidth();
        iIcicleH = sprIcicle.getHeight();

        sprGOicons = Common.createSprite("/goIco.png", 2, 1);
        iGOIconsW = sprGOicons.getWidth();
        iGOIconsH = sprGOicons.getHeight();
        
        sprParticles = Common.createSprite("/partikle.png", 2, 1);
        // Width of three tiles side by side.
        iThreeGridSizeW = TILE_SIZE_W * 3;
        // Both arrays are rebuilt here because releaseGameResources sets them to null, and the
        // generate methods fill them without allocating.
        imgWaterTower = new Image[NB_OF_WT_PATTERNS];
        imgBox = new Image[NB_OF_BOX_PATTERNS];
        pregeneratePaterns();
        generateBoxImages();
        generateWaterTowerImages();
        imgPillar = Common.createImage("/pillar.png");
        iPillarW = imgPillar.getWidth();
        iPillarH = imgPillar.getHeight();
        
        //help 
        imgGrafit = Common.createImage("/tag.png");
        // If the tag image is missing, its size and position keep their earlier values.
        if ( imgGrafit != null )
        {
            iGrafitW = imgGrafit.getWidth();
            iGrafitH = imgGrafit.getHeight();
            // For example, tiles 20 high and a tag 40 tall give (60 - 40) >> 1 = 10.
            iGrafitPosY = (TILE_SIZE_H * 3 - iGrafitH) >> 1;
        }
        Debug.traceOut("< Resources.loadGameResources()");
    }
    
    /**
     * Nulls the gameplay image references and asks for a collection. loadGameResources must run
     * again before gameplay drawing, because the box and water tower arrays become null here.
     */
    public static void releaseGameResources()
    {
        Debug.traceIn("> Resources.loadGameResources()");
        
        imgFont1 = null;
        imgFont2 = null;
        imgFont3 = null;

        imgSky = null;
        imgBackground = null;
        imgLamp1 = null;
        imgLamp2 = null;
        imgBird = null;
        imgPause = null;
        sprWindows1 = null;
        sprWindows2 = null;
        sprPlayer = null;
        sprShadow = null;
        sprTiles = null;
        sprChimney1 = null;
        imgChimney2 = null;
        sprGift = null;
        sprBird = null;
        sprIcicle = null;
        imgWaterTower = null;
        imgBox = null;
        System.gc();
    }
    
    /**
     * Three box columns, three tiles each; frame j of box i sits at iBoxPaterns[i * 3 + j], top
     * first.
     */
    static final int NB_OF_BOX_PATTERNS = 3;
    static final int SIZE_OF_BOX_PATTERNS = 3;
    public static Image[] imgBox = new Image[NB_OF_BOX_PATTERNS];
    public static int[] iBoxPaterns = {
        46, 49, 53,
        47, 50, 54,
        48, 51, 55,
    };
    
    /**
     * Six water tower columns, seven tiles each; the last frame of each row is the bottom tile.
     */
    static final int NB_OF_WT_PATTERNS = 6;
    static final int SIZE_OF_WT_PATTERNS = 7;
    public static Image[] imgWaterTower = new Image[NB_OF_WT_PATTERNS];
    public static int[] iWaterTowerPaterns = {
        62, 62, 62, 62, 62, 62, 56,
        63, 63, 63, 63, 63, 63, 57,
        64, 64, 64, 64, 64, 64, 58,
        65, 65, 65, 65, 65, 65, 59,
        69, 69, 69, 69, 68, 66, 60,
        67, 67, 67, 67, 67, 67, 61,
    };
    
    /**
     * For each pattern, creates a mutable image one tile wide and eight tiles tall, fills it with
     * a solid colour so any transparent tile pixels show that colour, then paints the pattern's
     * eight frames from top to bottom. For example, pattern i = 1 draws frame 1 at y = 0 and frame
     * 7 at each of the next seven tile rows. This leaves sprTiles on the last frame and position
     * it drew, so later users must set their own.
     */
    public static void pregeneratePaterns()
    {
        Graphics gr;
        for (int i = 0; i < NB_OF_PATERNS; i++) {
            imgPaterns[i] = Image.createImage(TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_PATERNS);
            gr = imgPaterns[i].getGraphics();
            gr.setColor(0x662D91);
            gr.fillRect(0, 0, TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_PATERNS);
            for (int j = 0; j < SIZE_OF_PATERNS; j++) {
                sprTiles.setFrame(iPaterns[i * SIZE_OF_PATERNS + j]);
                sprTiles.setPosition(0, TILE_SIZE_H * j);
                sprTiles.paint(gr);
            }
        }
    }

    /**
     * Same composition as pregeneratePaterns, for the three-tile box columns.
     */
    public static void generateBoxImages(){
        for (int i = 0; i < NB_OF_BOX_PATTERNS; i++) {
            imgBox[i] = Image.createImage(TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_BOX_PATTERNS);
            Graphics gr = imgBox[i].getGraphics();
            gr.setColor(0x662D91);
            gr.fillRect(0, 0, TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_BOX_PATTERNS);
            for (int j = 0; j < SIZE_OF_BOX_PATTERNS; j++) {
                sprTiles.setFrame(iBoxPaterns[i * SIZE_OF_BOX_PATTERNS + j]);
                sprTiles.setPosition(0, TILE_SIZE_H * j);
                sprTiles.paint(gr);
            }
        }
    }

    /**
     * Same composition for the seven-tile water tower columns, filled with a different colour
     * first.
     */
    public static void generateWaterTowerImages() {
        for (int i = 0; i < NB_OF_WT_PATTERNS; i++) {
            imgWaterTower[i] = Image.createImage(TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_WT_PATTERNS);
            Graphics gr = imgWaterTower[i].getGraphics();
            gr.setColor(0x81469E);
            gr.fillRect(0, 0, TILE_SIZE_W, TILE_SIZE_H * SIZE_OF_WT_PATTERNS);
            for (int j = 0; j < SIZE_OF_WT_PATTERNS; j++) {
                sprTiles.setFrame(iWaterTowerPaterns[i * SIZE_OF_WT_PATTERNS + j]);
                sprTiles.setPosition(0, TILE_SIZE_H * j);
                sprTiles.paint(gr);
            }
        }
    }
    
    /**
     * Clears the whole screen to black, then centres the background image if one is set.
     */
    public static void paintBackground( Graphics g )
    {
        g.setClip( 0, 0, Defines.WIDTH, Defines.HEIGHT );
        
        g.setColor(0);
        g.fillRect(0, 0, Defines.WIDTH, Defines.HEIGHT);
       
        if ( imgBackground != null )
        {            
            int iLeft = (Defines.WIDTH - imgBackground.getWidth()) / 2;
            int iTop = (Defines.HEIGHT - imgBackground.getHeight()) / 2;
            
            // shift the background down by the ad banner height, scaled to the screen
            if (MainCanvas.badd.isVisible())
            {
                int realH = MainCanvas.badd.getRealDisplayHeight();
                float S = Defines.HEIGHT;
                
                float deltaY = (S / realH) * MainCanvas.badd.getAdView().getHeight();
                
                Log.i("INFO", "iScreenH: " + Defines.HEIGHT +
                        " realH: " + realH +
                        " S/H: " + S / realH + " Delta Y: " + deltaY);
                
                iTop += deltaY;
            }
            
            g.drawImage(imgBackground, iLeft, iTop, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * Sets no clip, so the caller's current clip decides what shows.
     */
    public static void paintLoading( Graphics g )
    {
        sprLoading.setFrame(0);
        sprLoading.setPosition((Defines.WIDTH-iLoadingW)>>1, (Defines.HEIGHT-iLoadingH)>>1);
        sprLoading.paint(g);
    }
    
    public static void paintLeftButton( Graphics g, boolean bOrange )
    {
    }
    
    
    public static void paintLeftButton( Graphics g, boolean bOrange, String sMessage )
    {
    }
    
    public static void paintRightButton( Graphics g, boolean bOrange )
    {
    }
    
    public static void paintRightButton( Graphics g, boolean bOrange, String sMessage )
    {
    }
    
    /**
     * Draws the pause image in the bottom-right corner and leaves the clip on that rectangle, so
     * later drawing needs its own clip.
     */
    public static void paintPauseButton( Graphics g )
    {
        if ( imgPause != null )
        {
            g.setClip( Defines.WIDTH-iPauseW, Defines.HEIGHT-iPauseH, iPauseW, iPauseH );
            g.drawImage(imgPause, Defines.WIDTH-iPauseW, Defines.HEIGHT-iPauseH, 0);
        }
    }
    
    /**
     * Leaves the clip on the table rectangle so text drawn next stays inside it.
     */
    public static void paintTable( Graphics g )
    {      
        if (imgTable != null)
        {
            g.setClip(iTablePosX, iTablePosY, iTableW , iTableH);
            g.drawImage(imgTable, iTablePosX, iTablePosY, 0);
        }
    }
    
    /**
     * Puts back the table clip after other drawing inside the table has changed it.
     */
    public static void returnTableClipState( Graphics g )
    {
        g.setClip(iTablePosX, iTablePosY, iTableW , iTableH);
    }
    
    /**
     * Clips to exactly one icon frame at the given spot so neighbouring frames of the strip can't
     * bleed in.
     */
    public static void paintIcon( int iIconIdx, int iPosX, int iPosY, Graphics g ) 
    {   
        g.setClip(iPosX, iPosY, iIconsW , iIconsH);
        sprIcons.setFrame(iIconIdx);
        sprIcons.setPosition(iPosX, iPosY);
        sprIcons.paint(g);
    }
    
    /**
     * Wraps the text to the table's width minus both side margins and resets scrolling. It counts
     * textVec.size() - 2 as the number of lines: with 10 lines fitting, 20 entries give iEndLine =
     * 8 and scrolling on, while 12 entries give 0 and scrolling off, because 10 >= 10.
     */
    public static void prepareText( String sText )
    {
        X.game.cFont.reset();
        textVec = null;
        textVec = X.game.cFont.preprocessText(sText, iTableW -  (TEXT_DIFF_X << 1));
        // -1 is the start value handed to drawLineSeparatedText for freshly prepared text.
        iTextStartLine = -1;
        iEndLine = textVec.size() - 2 - iLineOnScreen;
        if (iEndLine < 0) iEndLine = 0;
        if (iLineOnScreen >= (textVec.size() - 2)) 
            bScrolling = false;
        else bScrolling = true;
    }
    
    public static void paintTextIntoTable( Graphics g )
    {
        // Centring is set on the shared font only for this call and then cleared, so other text
        // drawn with it stays uncentred.
        X.game.cFont.bCentering = true;
        X.game.cFont.drawLineSeparatedText(textVec,
                iTextStartLine,
                iTablePosX + TEXT_DIFF_X,
                iTablePosY + TEXT_DIFF_Y,
                iTableW - (TEXT_DIFF_X << 1),
                iTableH - (TEXT_DIFF_Y << 1), g);
        X.game.cFont.bCentering = false;
    }
    
    public static void paintScrollingArrowUp( Graphics g )
    {
        // The shift binds more loosely than the subtraction, so this is (WIDTH - iIconsW) >> 1,
        // the same centred x as the down arrow; frame 13 goes at the table's top edge.
        g.setClip(Defines.WIDTH - iIconsW >> 1, 
                iTablePosY,
                iIconsW, iIconsH);
        sprIcons.setFrame(13);
        sprIcons.setPosition(Defines.WIDTH - iIconsW >> 1, iTablePosY);
        sprIcons.paint(g);
    }
    
    public static void paintScrollingArrowDown( Graphics g ) 
    {
        
        g.setClip((Defines.WIDTH - iIconsW) >> 1, 
                iTablePosY + iTableH - iIconsH,
                iIconsW, iIconsH);
        // Frame 12 sits flush with the table's bottom edge.
        sprIcons.setFrame(12);
        sprIcons.setPosition( (Defines.WIDTH - iIconsW) >> 1, 
                iTablePosY + iTableH - iIconsH);
        sprIcons.paint(g);
    }
    
    /**
     * Draws the menu bar in three slices: frame 0 as the left cap, frame 1 repeated iNbOfFrames -
     * 1 times, and frame 2 as the right cap, so iNbOfFrames + 1 segments in all. For example, at
     * width 240 with segments 50 wide, iNbOfFrames is 3 and iPosOfMenuX is 20, giving caps at x 20
     * and 170 and middles at 70 and 120.
     */
    public static void paintMenuBack( Graphics g )
    {
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
        sprMenuBack.setFrame(0);
        sprMenuBack.setPosition(iPosOfMenuX, MENU_POS_Y - iBackDiffY);
        sprMenuBack.paint(g);
        sprMenuBack.setFrame(1);
        for (int i = 0; i < iNbOfFrames - 1; i++) 
        {
            sprMenuBack.setPosition(iPosOfMenuX + iMenuBackW + iMenuBackW * i, MENU_POS_Y - iBackDiffY);
            sprMenuBack.paint(g);
        }
        sprMenuBack.setFrame(2);
        sprMenuBack.setPosition(iPosOfMenuX + (iNbOfFrames * iMenuBackW), MENU_POS_Y - iBackDiffY);
        sprMenuBack.paint(g);
        g.setClip(0, 0, Defines.WIDTH, Defines.HEIGHT);
    }
    
    public static void paintMenuArrows( )
    {
    
    }
    
    /**
     * The x matches the left zone of isMenuLeftKey; the y centres the icon inside the bar using
     * the two offsets from prepareMenu.
     */
    public static void paintLeftButton( int iButtonIdx, Graphics g )
    {
        g.setClip(MENU_POS_X, MENU_POS_Y - iBackDiffY + iButtonDiffY, iIconsW, iIconsH);
        sprIcons.setFrame(iButtonIdx);
        sprIcons.setPosition(MENU_POS_X, MENU_POS_Y - iBackDiffY + iButtonDiffY);
        sprIcons.paint(g);
    }

    
    /**
     * Mirror of the left button, inset MENU_POS_X from the right edge.
     */
    public static void paintRightButton( int iButtonIdx, Graphics g )
    {
        g.setClip(Defines.WIDTH  - iIconsW - MENU_POS_X, MENU_POS_Y - iBackDiffY + iButtonDiffY, iIconsW, iIconsH);
        sprIcons.setFrame(iButtonIdx);
        sprIcons.setPosition(Defines.WIDTH - iIconsW - MENU_POS_X, MENU_POS_Y - iBackDiffY + iButtonDiffY);
        sprIcons.paint(g);
    }
    
    /**
     * iIconsH and iMenuIconH must already be loaded, because the vertical centring offsets below
     * are half the height differences between the bar and each icon. The segment count fills the
     * screen width after one segment is set aside, and the bar is centred from that; the width
     * left over by the division is split evenly on both sides.
     */
    public static void prepareMenu()
    {
        sprMenuBack = Common.createSprite("/menu_bck.png", 3, 1);
        iMenuBackW = sprMenuBack.getWidth();
        iMenuBackH = sprMenuBack.getHeight();
        iBackDiffY = (iMenuBackH - iMenuIconH) >> 1;
        iButtonDiffY = (iMenuBackH - iIconsH) >> 1;
        
        iNbOfFrames = (Defines.WIDTH-iMenuBackW)/iMenuBackW;
        iPosOfMenuX = (Defines.WIDTH - (( iNbOfFrames + 1) * iMenuBackW))  >> 1;
        iPosOfMenuY = Defines.HEIGHT - iMenuBackH-5;
    }
    
    
    /**
     * Gameplay art and sizes filled by loadGameResources.
     */
    public static Image imgSky, imgBackParalax;
    public static Image imgBird, imgChimney2, imgPillar, imgGrafit;
    // overall
    public static Image imgFont1, imgFont2, imgFont3, imgFontNumb;
    public static Image imgLamp1, imgLamp2, imgPause;
    // sprites
    public static Sprite sprChimney1, sprGift, sprLoot;
    public static Sprite sprPlayer, sprShadow, sprTiles;
    public static Sprite sprBird, sprIcicle;
    public static Sprite sprWindows1, sprWindows2, sprWindows3;
    public static int iBackParalaxW, iBackParalaxH;
    public static int iLamp1W, iLootW, iLootH, iGiftW, iGiftH, iLamp2W, iChimney1W, iChimney2H, iChimney1H, iChimney2W;
    public static int iWin1W, iWin2W, iWin3W;
    /**
     * Width and height of one glyph cell in the selected digit font, set by setBitmapFont.
     */
    public static int iStepX;
    public static int iCharHeight;
    
    public static int iPillarW, iPillarH, iGrafitW, iGrafitH;
    
    public static Sprite sprParticles;
    public static int iThreeGridSizeW;
    public static int iIcicleW, iIcicleH;
    public static int iGOIconsW, iGOIconsH;
    public static int iNbOfTilesHeight = 0, iBottomPart = 0;

    /**
     * Active digit font layout: the characters in sheet order and how many cells make up one row
     * of the sheet.
     */
    static public int iLengthOfAlphabet;
    static public int iCharsInLine;
    static public String sActiveFontCharMap;
    /**
     * First table line to draw; prepareText resets it.
     */
    static public int iTextStartLine;

    /**
     * Selects one of the three digit font images and its character order; any other type keeps the
     * earlier choice but still recomputes the cell size. The cell width is the sheet width divided
     * by the cells per row; for example, a 110-pixel sheet with 11 glyphs gives 10. The fonts must
     * have been loaded by loadGameResources.
     */
    static final void setBitmapFont( int iType )
    {
        if( iType == 0 )
        {
            imgFontNumb = imgFont1;
            sActiveFontCharMap = "0123456789m";
            iLengthOfAlphabet = 11;
            iCharsInLine =11;
        }
        if( iType == 1 )
        {
            imgFontNumb = imgFont2;
            sActiveFontCharMap = "0123456789x";
            iLengthOfAlphabet = 11;
            iCharsInLine =11;
        }
        if( iType == 2 )
        {
            imgFontNumb = imgFont3;
            sActiveFontCharMap = "0123456789mx";
            iLengthOfAlphabet = 12;
            iCharsInLine =12;
        }
        iStepX = imgFontNumb.getWidth() / iCharsInLine;
        iCharHeight = imgFontNumb.getHeight();
    }
    
    /**
     * For each character, looks up its cell in the sheet, clips to a one-cell window at the pen,
     * and draws the whole sheet shifted so that cell lands under the window. The pen then moves by
     * the cell width plus chG; for example, '4' with cells 10 wide draws the sheet at posX - 40
     * and advances 12 when chG is 2. A character missing from the map gives index -1, so the sheet
     * is drawn one cell to the right of the window and the slot stays blank. The clip is left on
     * the last cell drawn.
     */
    public static void drawFont(String str, int posX, int posY, int chG, Graphics g )
    {
        int iStrLen = str.length();
        int iOfsX = posX;
        int iIncX = iStepX + chG;
        for(int i = 0; i < iStrLen; i++)
        {
            char c = str.charAt(i);
            int idx = sActiveFontCharMap.indexOf(c);
            int ix = idx % iCharsInLine;
            int iy = idx / iCharsInLine;
            g.setClip(iOfsX, posY, iStepX, iCharHeight);
            g.drawImage(Resources.imgFontNumb, (iOfsX - iStepX * ix), (posY - iCharHeight * iy), Graphics.TOP | Graphics.LEFT);
            iOfsX += iIncX;
        }
    }
}
