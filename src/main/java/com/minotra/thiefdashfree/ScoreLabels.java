/*
 * Keeps up to five short-lived floating score texts in parallel per-slot arrays, where a slot is
 * in use while its x holds something other than Arrays.FREE. The create methods build each text in
 * one shared StringBuffer, claim the highest free slot and keep the label on screen. paint, called
 * once per frame, draws every live label with drawNumbers, lifts ordinary labels, counts their
 * timers down and frees expired slots. Combo labels, whose text starts with 'c', stay centred and
 * still. The single instance is held in sInstance, which drawNumbers also reads for the blue font.
 */
package com.minotra.thiefdashfree;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

class ScoreLabels
{	
	public static ScoreLabels sInstance = null;
	/**
	 * Builds the instance on the first call; later calls return the same object until
	 * ReleaseInstance clears it.
	 */
	public static ScoreLabels CreateInstance()
	{
		if( sInstance != null )
		{
			return sInstance;
		}
		else
		{
			sInstance = new ScoreLabels();
			return sInstance; 
		}
	}
	
	public static void ReleaseInstance()
	{
		if( sInstance != null )
		{
			sInstance.release();
			sInstance = null;
			System.gc();
		}
	}
	
	/**
	 * sprCombo is static, so clearing it here also affects drawNumbers; the object must not be
	 * painted afterwards.
	 */
	void release()
	{
		scoreLabelX = null;
		scoreLabelY = null;
		scoreLabelTim = null;
		scoreLabelStr = null;
		stringBuffer = null;
		sprNumbersPink = null;
		sprNumbersBlue = null;
		sprCombo = null;
		System.gc();
	}
	
	ScoreLabels()
	{
		Debug.traceIn("> ScoreLabels.ScoreLabels()");
		scoreLabelX = new int [MAX_SCORE_LABELS];
		scoreLabelY = new int [MAX_SCORE_LABELS];
		scoreLabelTim = new int [MAX_SCORE_LABELS];
		scoreLabelStr = new String [MAX_SCORE_LABELS];
		stringBuffer = new StringBuffer();
		sprNumbersPink = Common.createSprite( "/nmbPink.png", 13, 1 );
		sprNumbersBlue = Common.createSprite( "/nmbBlue.png", 13, 1 );
		sprCombo = Common.createSprite( "/cmb.png", 1, 1 );
		
		resetScoreLabels();		
		
		Debug.traceOut("< ScoreLabels.ScoreLabels()");
	}

	/**
	 * Only scoreLabelX is cleared because slot use is judged by x alone; the other arrays are
	 * overwritten whenever a slot is claimed.
	 */
	public void resetScoreLabels()
	{
		Debug.traceIn("> ScoreLabels.resetScoreLabels()");
		Arrays.resetIntsArray( scoreLabelX );
		iActiveScoreLabels = 0;
		Debug.traceOut("< ScoreLabels.resetScoreLabels()");
	}
	
	/**
	 * Scans from the last slot down and takes the first free one; with all five slots busy the
	 * label is dropped. For example, mul 2 and scorebase 50 give the text "2x50".
	 */
	public void createScoreLabel( int xpos, int ypos, int mul, int scorebase )
	{
		for( int i = scoreLabelX.length - 1; i >= 0; i-- )
		{
			// -1979 marks a free slot
			if( scoreLabelX[ i ] == Arrays.FREE )
			{
				scoreLabelX[ i ] = xpos;
				// y is kept in quarter-pixel units (shifted left by 2), so paint can lift it by 6
				// units, that is 1.5 pixels, per frame.
				scoreLabelY[ i ] = ypos << 2;
				scoreLabelTim[ i ] = TIME_SCORE_LABEL;
				
				stringBuffer.setLength( 0 );
				stringBuffer.append( mul );
				stringBuffer.append( 'x' );
				stringBuffer.append( scorebase );
				
				scoreLabelStr[ i ] = stringBuffer.toString();
				// Must run before stringBuffer is reused, because correctScoreLabelPos measures
				// the text in the buffer, not in scoreLabelStr.
				correctScoreLabelPos( i );
				iActiveScoreLabels++;
				break;
			}
		}
	}

	/**
	 * Same slot search as the multiplier form, but the text is only the score's digits.
	 */
	public void createScoreLabel( int xpos, int ypos, int score )
	{
		Debug.traceIn("> ScoreLabels.createScoreLabel(int xpos, int ypos, int score)");
		for( int i = scoreLabelX.length - 1; i >= 0; i-- )
		{
			if( scoreLabelX[ i ] == Arrays.FREE )
			{
				scoreLabelX[ i ] = xpos;
				scoreLabelY[ i ] = ypos << 2;
				scoreLabelTim[ i ] = TIME_SCORE_LABEL;
				
				stringBuffer.setLength( 0 );
				stringBuffer.append( score );
				
				scoreLabelStr[ i ] = stringBuffer.toString();
				correctScoreLabelPos( i );
				iActiveScoreLabels++;
				Debug.traceOut("< ScoreLabels.createScoreLabel() - from loop");
				return;
			}
		}
		Debug.traceOut("< ScoreLabels.createScoreLabel()");
	}
	
	public void createScoreLabelCombo( int mul )
	{
		// only one combo label is shown at a time
		for( int i = scoreLabelX.length - 1; i >= 0; i-- )
		{
			// Freeing the old combo label here keeps iActiveScoreLabels in step with the slots in
			// use.
			if( scoreLabelX[ i ] != Arrays.FREE && scoreLabelStr[ i ].charAt( 0 ) == 'c' )
			{
				iActiveScoreLabels--;
				scoreLabelX[ i ] = Arrays.FREE;
			}
		}
		
		for( int i = scoreLabelX.length - 1; i >= 0; i-- )
		{
			if( scoreLabelX[ i ] == Arrays.FREE )
			{
				// Centred vertically for the combo sprite's height and stored in quarter-pixel
				// units like the other labels.
				scoreLabelY[ i ] = ( Defines.HEIGHT - sprCombo.getHeight() ) / 2 << 2;
				
				scoreLabelTim[ i ] = TIME_SCORE_LABEL * 2;
				
				stringBuffer.setLength( 0 );
				stringBuffer.append( 'c' );
				stringBuffer.append( 'x' );
				stringBuffer.append( mul );

				scoreLabelStr[ i ] = stringBuffer.toString();
				// Width is the combo sprite plus one digit cell per character after the 'c'; mul 3
				// gives "cx3", so comboWidth + 2 × digitWidth, and x centres that span.
				int iWidth = ( stringBuffer.length() - 1 ) * sprNumbersPink.getWidth() + sprCombo.getWidth(); 
				scoreLabelX[ i ] = ( Defines.WIDTH - iWidth ) / 2;
				iActiveScoreLabels++;
				break;
			}
		}
	}

	/**
	 * Moves the label left so that its text, measured as buffer length times the pink digit width,
	 * ends at WIDTH - 3. With WIDTH 240, digit width 10 and "2x50", the width is 40 and the limit
	 * 237, so x 210 becomes 197; labels that already fit keep their x.
	 */
	public void correctScoreLabelPos( int idx )
	{
		int iLetterW = sprNumbersPink.getWidth();
		int iWidth = stringBuffer.length() * iLetterW;
		int iLeft = Defines.WIDTH - 3;
		
		if( stringBuffer.charAt( 0 ) == 'c' )
		{
			iWidth += ( sprCombo.getWidth() - iLetterW );
		}
		
		if( scoreLabelX[ idx ] + iWidth > iLeft )
			scoreLabelX[ idx ] = ( iLeft - iWidth );
	}
	
	final static int MAX_SCORE_LABELS = 5;
	
	private int[] scoreLabelX = null;
	private int[] scoreLabelY = null;
	private int[] scoreLabelTim = null;
	private String[] scoreLabelStr = null;
	private StringBuffer stringBuffer;
	
	private Sprite sprNumbersPink, sprNumbersBlue;
	private static Sprite sprCombo;
	
	final static int TIME_SCORE_LABEL = 20;
	final static int DSPY_SPEED = 6;
	
	public int iActiveScoreLabels;
	
	/**
	 * A character's index in this string is its frame in the digit sprites, which are cut into 13
	 * frames.
	 */
	final static String NUMBERS = "/:x1234567890";
	
	/**
	 * Advances x by the glyph width plus 1 for each character. A 'c' paints the static combo
	 * sprite and switches the rest of the string to sInstance's blue digits, so the instance must
	 * exist; the advance width stays that of the font passed in.
	 */
	public static void drawNumbers( Graphics g, Sprite sprFont, String string, int x, int y )
	{
		int fntWidth = sprFont.getWidth();
        int index = 0;
        int loop = 0;
        char c;
        while (loop < string.length()) {
            c = string.charAt(loop);
            if (c == 'c') {
                sprCombo.setPosition(x, y);
                sprCombo.paint(g);
                x += (sprCombo.getWidth() + 1);
                sprFont = sInstance.sprNumbersBlue;
            } else {
                index = NUMBERS.indexOf(c);
                if (index >= 0) { // a character with no frame, such as '-', leaves its cell empty
                    sprFont.setFrame(index);
                    sprFont.setPosition(x, y);
                    sprFont.paint(g);
                }
                x += (fntWidth + 1);
            }
            ++loop;
        }
	}
	
	/**
	 * Draws and ages the labels together, so calling it more than once per frame makes them expire
	 * faster.
	 */
	public void paint( Graphics g )
	{
		for( int i = scoreLabelX.length - 1; i >= 0; i-- )
		{
			if( scoreLabelX[ i ] != Arrays.FREE )
			{
				int xpos = scoreLabelX[ i ];
				int ypos = scoreLabelY[ i ];
				
				drawNumbers( g, sprNumbersPink, scoreLabelStr[ i ], xpos, ypos >> 2 );
				
				if( scoreLabelStr[ i ].charAt( 0 ) != 'c' )
				{ 
					// Over a 20-frame life the stored y drops by 120, which is 30 pixels on
					// screen.
					scoreLabelY[ i ] -= DSPY_SPEED;
				}
				
				scoreLabelTim[ i ]--;
				
				// The label was already drawn this frame before its slot is freed.
				if( scoreLabelTim[ i ] <= 0 )
				{
					scoreLabelX[ i ] = Arrays.FREE; 
					iActiveScoreLabels--;
				}
			}
		}
	} 
}
