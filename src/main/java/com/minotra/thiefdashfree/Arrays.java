package com.minotra.thiefdashfree;

/**
 * -1979 marks a free slot in the int pools (Particles, ScoreLabels).
 */
class Arrays
{
	static final int FREE = -1979;

	static void resetIntsArray(int[] a)
	{
		for (int i = 0; i < a.length; i++)
			a[i] = FREE;
	}

	static void resetObjectsArray(Object[] a)
	{
		for (int i = 0; i < a.length; i++)
			a[i] = null;
	}

	static int intsInArray(int[] a)
	{
		int cnt = 0;
		for (int i = 0; i < a.length; i++)
			if (a[i] != FREE)
				cnt++;
		return cnt;
	}
}
