package com.minotra.thiefdashfree;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps text into lines and draws them into a box, with the bitmap font Fonts.fontGraphic or,
 * after setFont, with a javax Font.
 */
public class CFont
{
	public boolean bCentering = false;
	private Font font = null;   // null = Fonts.fontGraphic

	/**
	 * Back to the bitmap font.
	 */
	public void reset()
	{
		font = null;
	}

	public void setFont(Font f)
	{
		font = f;
	}

	private int width(String s)
	{
		if (font == null)
			return Fonts.fontGraphic.GetTextWidth(s);
		return font.stringWidth(s);
	}

	private int lineHeight()
	{
		if (font == null)
			return Fonts.fontGraphic.getHeight();
		return font.getHeight();
	}

	/**
	 * Wraps text at spaces (and breaks at '\n') so each line fits width. Returns the lines followed
	 * by two entries that are not lines: the widest line's width and the text's height, in pixels,
	 * as strings. Callers count size() - 2 lines.
	 */
	public Vector preprocessText(String text, int width)
	{
		Vector lines = new Vector();
		int maxW = 0;
		int start = 0;
		while (start <= text.length())
		{
			int nl = text.indexOf('\n', start);
			if (nl < 0)
				nl = text.length();
			String line = "";
			int pos = start;
			while (pos < nl)
			{
				int sp = text.indexOf(' ', pos);
				if (sp < 0 || sp > nl)
					sp = nl;
				String word = text.substring(pos, sp);
				String test = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && width(test) > width)
				{
					lines.addElement(line);
					maxW = Math.max(maxW, width(line));
					line = word;
				}
				else
					line = test;
				pos = sp + 1;
			}
			lines.addElement(line);
			maxW = Math.max(maxW, width(line));
			start = nl + 1;
		}
		lines.addElement(String.valueOf(maxW));
		lines.addElement(String.valueOf((lines.size() - 1) * lineHeight()));
		return lines;
	}

	/**
	 * Draws the lines from startLine (below 0 counts as 0) into the box x, y, w, h, as many as fit
	 * in h, each centred in w when bCentering is set. The clip is left on the box.
	 */
	public void drawLineSeparatedText(Vector lines, int startLine, int x, int y, int w, int h, Graphics g)
	{
		int n = lines.size() - 2;
		int lh = lineHeight();
		int ly = y;
		g.setClip(x, y, w, h);
		if (font != null)
			g.setFont(font);
		for (int i = Math.max(startLine, 0); i < n && ly + lh <= y + h; i++)
		{
			String s = (String) lines.elementAt(i);
			int lx = x;
			if (bCentering)
				lx = x + ((w - width(s)) >> 1);
			if (font == null)
				Fonts.fontGraphic.DrawText(g, lx, ly, s);
			else
				g.drawString(s, lx, ly, Graphics.TOP | Graphics.LEFT);
			ly += lh;
		}
	}
}
