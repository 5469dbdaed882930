package com.minotra.thiefdashfree;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

class Common
{
	static Random rand = new Random();

	/**
	 * Loads the image from the art folder of the chosen resolution (MainCanvas.strPrefix + path).
	 * Returns null when it cannot be read.
	 */
	static Image createImage(String path)
	{
		try
		{
			return Image.createImage(MainCanvas.strPrefix + path);
		}
		catch (IOException e)
		{
			System.out.println("Common.createImage: cannot load " + MainCanvas.strPrefix + path);
			return null;
		}
	}

	/**
	 * The image is cut into framesX by framesY equal frames.
	 */
	static Sprite createSprite(String path, int framesX, int framesY)
	{
		Image image = createImage(path);
		return new Sprite(image, image.getWidth() / framesX, image.getHeight() / framesY);
	}

	/**
	 * 0 .. n-1
	 */
	static int getRandomUInt(int n)
	{
		return rand.nextInt(n);
	}

	/**
	 * -(n-1) .. n-1
	 */
	static int getRandomInt(int n)
	{
		return rand.nextInt() % n;
	}
}
