package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font: all glyphs side by side in one image row; glyph i of chars sits at xPos[i] and is
 * widths[i] wide (see FontDef). The space is not drawn, only stepped over.
 */
public class BmpFont
{
	Image img;
	short[] chars;
	short[] xPos;
	byte[] widths;
	int iSpacing;   // pixels between glyphs
	int iHeight;    // glyph height = image height

	/**
	 * bFlag: the game always passes false; nothing is done with it.
	 */
	public BmpFont(Image img, short[] chars, short[] xPos, byte[] widths, int spacing, boolean bFlag)
	{
		this.img = img;
		this.chars = chars;
		this.xPos = xPos;
		this.widths = widths;
		iSpacing = spacing;
		iHeight = img.getHeight();
	}

	public int getHeight()
	{
		return iHeight;
	}

	/**
	 * Index of c in chars; a character not in the font counts as the space (last entry).
	 */
	private int indexOf(char c)
	{
		for (int i = 0; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return chars.length - 1;
	}

	public int GetTextWidth(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
			w += widths[indexOf(s.charAt(i))] + iSpacing;
		return w;
	}

	/**
	 * x, y is the top-left of the text. Each glyph is drawn clipped to its own rectangle, whatever
	 * clip the caller left (the letter strip is painted after the buttons set theirs); the
	 * caller's clip is restored afterwards.
	 */
	public void DrawText(Graphics g, int x, int y, String s)
	{
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		int space = chars.length - 1;
		for (int i = 0; i < s.length(); i++)
		{
			int idx = indexOf(s.charAt(i));
			int w = widths[idx];
			if (idx != space)
			{
				g.setClip(x, y, w, iHeight);
				g.drawImage(img, x - xPos[idx], y, Graphics.TOP | Graphics.LEFT);
			}
			x += w + iSpacing;
		}
		g.setClip(cx, cy, cw, ch);
	}
}
