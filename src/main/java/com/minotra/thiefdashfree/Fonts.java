/*
 * Draws text either with a system font or with a bitmap font built from an image, behind one
 * shared static state. initFont must run first: it creates three sized system fonts and the bitmap
 * font, then selects the size-18 system font. useGraphicFont and setFontSize toggle
 * bUseGraphicFont, which strWidth and drawStr read, and both refresh iFontHeight. The centring,
 * alignment and softkey helpers all measure with strWidth and draw through drawStr, so they follow
 * whichever font mode is active.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Fonts 
{
    static Font font = null, fontLarge = null, fontMedium = null, fontSmall = null; 
    static BmpFont fontGraphic = null;
    /**
     * True routes measuring and drawing to fontGraphic, false to the system font in font.
     */
    static boolean bUseGraphicFont;
    /**
     * Height of the active font, used by the button helpers to place text above the screen bottom.
     */
    static int iFontHeight;

    static final void initFont()
    {
        fontLarge = Font.getFont(0, 0, 32);
        fontMedium = Font.getFont(0, 0, 24);
        fontSmall = Font.getFont(0, 0, 18);
        
        Image imgFont = Common.createImage("/fnt.png");

        // Exactly one of the two branches runs, so the bitmap font shares one glyph list but uses
        // either the normal or the XXL position and width tables.
        if (!MainCanvas.bLargeFont)
        	fontGraphic = new BmpFont(imgFont, FontDef.caFontChar, FontDef.iaFontCharXPos, FontDef.iaFontCharWidth, 1, false);

        if (MainCanvas.bLargeFont)
        {
        	System.out.println("tu sme v XXL");
        	System.out.println("FontDef.caFontChar: "+FontDef.caFontChar.length);
        	System.out.println("FontDef.iaFontCharXPosXXL: "+FontDef.iaFontCharXPosXXL.length);
        	System.out.println("FontDef.iaFontCharWidthXXL: "+FontDef.iaFontCharWidthXXL.length);
        	
        	fontGraphic = new BmpFont(imgFont, FontDef.caFontChar, FontDef.iaFontCharXPosXXL, FontDef.iaFontCharWidthXXL, 1, false);
        }
        
        setFontSize(18);
    }
    
	static final void useGraphicFont ()
	{
		bUseGraphicFont = true;
		// Needs initFont to have built fontGraphic first.
		iFontHeight = fontGraphic.iHeight;
	}
    
    /**
     * Only 18, 24 and 32 pick a font, and any other size keeps the current one; either way the
     * graphic font is switched off.
     */
    static final void setFontSize (int size)
    {
        bUseGraphicFont = false;
		switch (size)
		{
			case 18:
				font = fontSmall;
				break;
			case 24:
				font = fontMedium;
				break;
			case 32:
				font = fontLarge;
				break;
		}
		iFontHeight = font.getHeight();
    }
    
    static final int strWidth (String str)
    {
    	if (bUseGraphicFont)
    		return fontGraphic.GetTextWidth(str);
    	
        return font.stringWidth(str);
    }
    
    static final void drawStr(String str, int posx, int posy, Graphics g)
    {
        if (bUseGraphicFont)
        	fontGraphic.DrawText(g, posx, posy, str);
        else
    	{
            g.setFont(font);
            g.drawString(str, posx, posy, Defines.ANCHOR_LEFTBOTTOM);           
        }
    }
    
    static final void drawStr(Graphics g, int posx, int posy, String str)
    {
    	drawStr(str, posx, posy, g);
    }
    
    static final void drawCenterString(String s, int y, Graphics g, Canvas canv)
    {
        // Centres within the clip: with clip x 0, clip width 240 and text width 100, x = 0 + 140/2
        // = 70.
        int x = g.getClipX() + (g.getClipWidth()-strWidth(s))/2;
        drawStr(s, x, y, g);
    }
    
    static final void drawCenterString2(String s, int y, Graphics g, Canvas canv)
    {
        // Adds the clip x before halving, so with clip x 20, canvas width 240 and text width 100
        // it gives x = 160/2 = 80.
        int x = (g.getClipX() + canv.getWidth()-strWidth(s))/2;
        drawStr(s, x, y, g);
    }
    
    
    static final void drawLeftString(String s, int y, Graphics g, Canvas c)
    {
       int x = g.getClipX() + 3;
       drawStr(s, x, y, g);
    }
    
    static final void drawLeftButton(String s, Graphics g, Canvas c)
    {
       // Puts the text one pixel above the font height from the bottom; with HEIGHT 320 and a font
       // height of 20, y = 299.
       int y = Defines.HEIGHT - iFontHeight - 1;
       drawLeftString(s, y, g, c);
    }
    
    static final void drawRightString(String s, int y, Graphics g, Canvas c)
    {
       // Leaves a 3-pixel right margin, matching the left margin in drawLeftString.
       int x = g.getClipX() + (g.getClipWidth() - strWidth(s) - 3);
       drawStr(s, x, y, g);
    }
    
    static final void drawRightButton(String s, Graphics g, Canvas c)
    {
       int y = Defines.HEIGHT - iFontHeight - 1;
       drawRightString(s, y, g, c);
    } 
}
