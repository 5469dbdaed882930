/*
 * Prints trace messages to standard output, entry and exit alike.
 */
package com.minotra.thiefdashfree;

class Debug
{
	static void traceIn(String s)
	{
		System.out.println(s);
	}

	static void traceOut(String s)
	{
		System.out.println(s);
	}
}
