/*
 * Hosts the game's full-screen canvas. At construction it picks a resolution profile from the real
 * screen size, loads fonts and texts, makes the splash screen the active screen, starts its own
 * loop thread and creates a banner and a full-screen ad. The loop thread calls update on whichever
 * screen activeScreen holds, at a fixed millisecond interval, and platform paint, key and pointer
 * events go to that same screen. Static fields such as canvas, activeScreen, keys and the screen
 * instances are shared with other classes, and sizeChanged can switch the loop into repaint-only
 * mode through WRONG_SIZE.
 */
package com.minotra.thiefdashfree;

import android.view.View;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.ads.BannerAd;
import sk.minotra.ads.FullScreenAd;

class MainCanvas extends GameCanvas implements Runnable {
   static IScreen activeScreen;
   /**
    * Holds Defines.FPS; run treats it as the minimum number of milliseconds between two updates
    * and passes it to update as the time step.
    */
   public int iFramesPerSec;
   public long lRunCounter;
   public long lLastRun;
   public static int CH_W;
   public static int CH_H;
   static Thread mainThread;
   static MainCanvas canvas;
   static ScreenSplash scrSplash;
   static ScreenMenu scrMenu;
   static ScreenGame scrGame;
   private boolean bScreenSizeAdjusted;
   static Keys keys;
   public static final int BTN_LEFT = 0;
   public static final int BTN_RIGHT = 1;
   public static CFont cFont = null;
   public static String strPrefix = "";
   public static final boolean POW = true;
   public static int w = 0;
   public static int h = 0;
   public static int Cw = 0;
   public static int Ch = 0;
   /**
    * Set by sizeChanged when the new width differs from Defines.WIDTH; while true, run repaints
    * instead of updating the active screen.
    */
   public static boolean WRONG_SIZE = false;
   /**
    * Thirteen localized labels filled in initCanvas, at indexes 0 to 12 in the order their text
    * ids are looked up.
    */
   public String scoreStr[] = new String[13];
   public static String stringhi = "";
   static boolean enableURL = false;
   static int iLinkIdx = 0;
   static int MI_MORE_GAMES = 100;
   static boolean bRedirecting = false;
   static boolean bLandscapeMode = false;
   static int iX = 0;
   static int iY = 0;
   static String HTTP_LINK;
   static String linkURL;
   /**
    * Canvas size read in initCanvas; setVariables may then put a different profile size into
    * Defines.WIDTH and HEIGHT.
    */
   static int iRealW = 0;
   static int iRealH = 0;
   static int iPaintCnt = 0;
   public static int ITEM_OFFSET = 5;
   public static BannerAd badd;
   public static FullScreenAd fullAd;
   float realFps = 0.0f;
   float prevFps = 0.0f;
   public static int valueForTable = 0;
   public static boolean bLargeFont = false;


   /**
    * Draws the box over a black copy shifted one pixel down and right, so a one-pixel shadow shows
    * along the right and bottom edges.
    */
   public static void paintTable(int x, int y, int width, int height, int color, Graphics g) {
	   g.setColor(0x000000);
	   g.fillRect(x+1, y+1, width, height);
	   g.setColor(color);
	   g.fillRect(x,y,width,height);
   }

   public int getBtnHeight(){
	   return Fonts.iFontHeight;
   }

/**
 * side BTN_LEFT draws at bottom-left and any other value at bottom-right. The box is two
 * space-widths wider than the text, and the text is inset by one space.
 */
public void paintFnButton(String txt, int side, Graphics g) {
	int btnW = Fonts.fontGraphic.GetTextWidth(txt +"  ");
	int btnH = Fonts.fontGraphic.getHeight();
	if(side == BTN_LEFT){
		paintTable(ITEM_OFFSET, Defines.HEIGHT - btnH - ITEM_OFFSET, btnW, btnH, 0xff0000, g);
		Fonts.fontGraphic.DrawText(g, Fonts.fontGraphic.GetTextWidth(" ")+ITEM_OFFSET, Defines.HEIGHT - btnH - ITEM_OFFSET, txt);
	}else{
		paintTable(Defines.WIDTH - btnW - ITEM_OFFSET, Defines.HEIGHT - btnH - ITEM_OFFSET, btnW, btnH, 0xff0000, g);
		// Example with WIDTH 240, ITEM_OFFSET 5, a 4-pixel space and 40-pixel text: the box spans
		// x 187 to 235, and the text starts at 240 - 44 - 5 = 191 and ends 4 pixels inside the
		// right edge.
		Fonts.fontGraphic.DrawText(g, Defines.WIDTH - Fonts.fontGraphic.GetTextWidth(" "+txt) - ITEM_OFFSET, Defines.HEIGHT - btnH - ITEM_OFFSET,txt);
	}
} 

    public MainCanvas() {
        super(false);
        this.initCanvas();
        // The banner's click listener closes the banner itself.
        badd = new BannerAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "ca-app-pub-0000000000000000/0000000000" , 49, new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		badd.closeAd();
        	}
    	});
    	fullAd = new FullScreenAd(InlogicMidletActivity.DEFAULT_ACTIVITY, "ca-app-pub-0000000000000000/1111111111");
    }

    public void initCanvas() {
        super.setFullScreenMode(true);
        MainCanvas.canvas = this;
        // The thread starts before activeScreen is assigned at the end of this method; run copes
        // with this because it skips update while activeScreen is null.
        MainCanvas.mainThread = new Thread(this);
        MainCanvas.mainThread.start();
        this.bScreenSizeAdjusted = false;
        this.lLastRun = 0;
        this.iFramesPerSec = Defines.FPS;
        this.scoreStr[0] = X.texts.getHashedString("SC_ENTER_NAME");
        this.scoreStr[1] = X.texts.getHashedString("SC_ENTER_PASS");
        this.scoreStr[2] = X.texts.getHashedString("SC_OK");
        this.scoreStr[3] = X.texts.getHashedString("SC_CLEAR");
        this.scoreStr[4] = X.texts.getHashedString("SC_SEND");
        this.scoreStr[5] = X.texts.getHashedString("SC_PASS_FOR_USER");
        this.scoreStr[6] = X.texts.getHashedString("SC_VERIFICATION");
        this.scoreStr[7] = X.texts.getHashedString("SC_CONNECTION_ERR");
        this.scoreStr[8] = X.texts.getHashedString("SC_WRONG_PASS");
        this.scoreStr[9] = X.texts.getHashedString("SC_SENDING");
        this.scoreStr[10] = X.texts.getHashedString("SC_BACK");
        this.scoreStr[11] = X.texts.getHashedString("SC_SYNCH");
        this.scoreStr[12] = X.texts.getHashedString("SC_SYNCRONIZING");
        MainCanvas.cFont = new CFont();
        // setVariables runs before Fonts.initFont and Resources.loadInitialsResources, so the
        // setRes calls and strPrefix are settled before fonts and initial resources load.
        MainCanvas.iRealW = this.getWidth();
        MainCanvas.iRealH = this.getHeight();
        this.setVariables(iRealW, iRealH);
        MainCanvas.iPaintCnt = 0;
        Fonts.initFont();
        Fonts.useGraphicFont();
        X.cFont = new CFont();
        Resources.loadInitialsResources();
        MainCanvas.keys = new Keys(this);
        MainCanvas.scrSplash = new ScreenSplash(this);
        MainCanvas.activeScreen = MainCanvas.scrSplash;
    }

    public void run() {
        // Runs only while mainThread still refers to this thread; assigning another thread or null
        // to mainThread ends the loop.
        while (Thread.currentThread() == MainCanvas.mainThread) {
            Thread.yield();
            // The interval counts from the end of the previous frame's work, because lLastRun is
            // taken after update; with a 50 ms setting and 10 ms of work, frames start about 60 ms
            // apart.
            if (System.currentTimeMillis() - this.lLastRun >= this.iFramesPerSec) {
                if (!WRONG_SIZE) {
                    if (MainCanvas.activeScreen != null) {
                        MainCanvas.activeScreen.update(this.iFramesPerSec);
                    }
                    
                } else {
                    // In the wrong-size state nothing is updated; serviceRepaints makes the
                    // pending paint finish before the next frame check.
                    canvas.repaint();
                    canvas.serviceRepaints();
                }
                ++this.lRunCounter;
                this.lLastRun = System.currentTimeMillis();
                this.prevFps = this.realFps;
            }
        }
    }

    public void paint(Graphics g) {
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.paint(g);
        }
    }

    protected void keyPressed(int iKeyCode) {
        MainCanvas.keys.keyPressed(iKeyCode);
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.keyPressed(iKeyCode);
        }
    }

    protected void keyReleased(int iKeyCode) {
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.keyReleased(iKeyCode);
        }
        // Keys is told after the screen here, the reverse of keyPressed, so whenever the screen
        // handles either event, Keys has already seen the press and not yet the release.
        MainCanvas.keys.keyReleased(iKeyCode);
    }

    protected void pointerPressed(int iX, int iY) {
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.pointerPressed(iX, iY);
        }
    }

    protected void pointerReleased(int iX, int iY) {
        if (MainCanvas.activeScreen != null) {
            MainCanvas.activeScreen.pointerReleased(iX, iY);
        }

    }

    /**
     * Prints each value doubled, for example 7 as 14, followed by a comma, with a line break after
     * indexes 0, 25, 50 and so on.
     */
    protected void nasobic(int[] x) {
    	int h = x.length;
    	for (int i = 0; i < h; i++) {
            System.out.print((x[i] << 1) + ", ");
            if (i % 25 == 0) {
                System.out.println("");
            }
        }
    }

    protected void showNotify() {
        // Only the menu screen restarts music on return to the foreground, and only when music is
        // enabled in Settings.
        if (MainCanvas.activeScreen == MainCanvas.scrMenu) {
            if (Settings.bMusic) {
                X.soundManager.Play(X.MUSIC_MENU_ID, -1);
            }
            
        }
    }

    protected void hideNotify() {
        // Every exception is swallowed, including one from a null activeScreen; if Stop throws,
        // invokeGameMenu is skipped.
        try {
            X.soundManager.Stop();
            MainCanvas.activeScreen.invokeGameMenu();

        } catch (Exception e) {
        }
    }

    static void vibrate() {
        if (Settings.bVibration) {
            try {
                // The MIDP vibrate call takes a duration in milliseconds; anything it throws is
                // ignored.
                Display.getDisplay(X.singleton).vibrate(75);
            } catch (Throwable vibExc) {
            }
            
        }
    }

    protected void sizeChanged(int w, int h) {
        // Only the width is compared, so a change in height alone clears WRONG_SIZE.
        if (w != Defines.WIDTH) {
            WRONG_SIZE = true;
        } else {
            WRONG_SIZE = false;
        }
    }
    /**
     * Branches are tried in order and the first match wins, so each bound only covers sizes not
     * caught above; for example 240x320 fails h <= 308, matches h <= 340 and gets prefix /240x320.
     * Defines starts as the raw size and some branches overwrite it; a size matching no branch
     * keeps the raw size and gets no setRes call. strPrefix is set by only some branches and
     * otherwise keeps its previous value.
     */
    protected void setVariables(int w, int h){
    	  Defines.WIDTH  = w;
          Defines.HEIGHT = h;
          bLargeFont = false;
          if(w == 128 && h <= 128){
          	GamePlayer.setRes(128, 128);
              ScreenGame.setRes(128, 128);
              Resources.setRes(128, 128);
          }else if(iRealW == 128 && h <= 150){
              GamePlayer.setRes(128, 160);
              ScreenGame.setRes(128, 160);
              Resources.setRes(128, 146);
          }else if(iRealW == 128 && h <= 160){
              GamePlayer.setRes(128, 160);
              ScreenGame.setRes(128, 160);
              Resources.setRes(128, 160);
          }else if(w == 176 && h <= 210){
              GamePlayer.setRes(176, 208);
              ScreenGame.setRes(176, 208);
              Resources.setRes(176, 208);
          }else if(w == 176 && h == 220){
        	  GamePlayer.setRes(176, 220);
              ScreenGame.setRes(176, 220);
              Resources.setRes(176, 220);
          }else if (w == 240 && h <= 308) {
        	  Defines.WIDTH  = 240;
              Defines.HEIGHT = 300;
              GamePlayer.setRes(240, 300);
              ScreenGame.setRes(240, 300);
              Resources.setRes(240, 300);
          } else if(w == 240 && h <= 340){
              strPrefix = "/240x320";
              Defines.WIDTH  = 240;
              Defines.HEIGHT = 320;
              GamePlayer.setRes(240, 320);
              ScreenGame.setRes(240, 320);
              Resources.setRes(240, 320);
          } else if (w == 240 && h <= 435) {
              strPrefix = "/240x400";
              GamePlayer.setRes(240, 400);
              ScreenGame.setRes(240, 400);
              Resources.setRes(240, 400);
          } else if (w == 320 && h <= 250) {
              GamePlayer.setRes(320, 240);
              ScreenGame.setRes(320, 240);
              Resources.setRes(320, 240);
          } else if (w == 320 && h == 480 ) {
              strPrefix = "/320x480";
              GamePlayer.setRes(360, 640);
              ScreenGame.setRes(360, 640);
              Resources.setRes(320, 480);
          } else if (w == 360 && h <= 640 ) {
              strPrefix = "/360x640";
              GamePlayer.setRes(360, 640);
              ScreenGame.setRes(360, 640);
              Resources.setRes(360, 640);
          } else if (w == 480 && h <= 640 ) {
              strPrefix = "/480x640";
              GamePlayer.setRes(480, 640);
              ScreenGame.setRes(480, 640);
              Resources.setRes(480, 640);
          } else if (w == 480 && h <= 696 ) {
        	  // bLargeFont, reset to false above, is set only by the 480-wide branches taller than
        	  // 640.
        	  bLargeFont = true;
              GamePlayer.setRes(480, 696);
              ScreenGame.setRes(480, 696);
              Resources.setRes(480, 696);
          } else if (w == 480 && h == 800 ) {
        	  System.out.println("error");
              strPrefix = "/480x800";
              bLargeFont = true;
              GamePlayer.setRes(480, 800);
              ScreenGame.setRes(480, 800);
              Resources.setRes(480, 800);
          } else if (w == 480 && h <= 854 ) {
        	  bLargeFont = true;
              strPrefix = "/480x854";
              GamePlayer.setRes(480, 854);
              ScreenGame.setRes(480, 854);
              Resources.setRes(480, 854);
          }
    }
}
