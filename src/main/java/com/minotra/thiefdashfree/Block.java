package com.minotra.thiefdashfree;

/**
 * One tile column of the map: a building tile or a hole (type 0).
 */
class Block
{
	private int iH;        // building height in tiles
	private int iType;     // 0 = hole
	private int iRealH;    // y of the roof in pixels
	private int iPatern;   // index into Resources.imgPaterns

	void createBlock(int hTiles, int type, int roofY, int patern)
	{
		iH = hTiles;
		iType = type;
		iRealH = roofY;
		iPatern = patern;
	}

	int getType()
	{
		return iType;
	}

	int getRealHeight()
	{
		return iRealH;
	}

	int getPatern()
	{
		return iPatern;
	}

	int getH()
	{
		return iH;
	}
}
