/*
 * Calls ScoreCanvas directly, without taps, to check where a new score lands in a table filled as
 * synchronizing fills it, how many own scores it keeps and what reaches the HS0 store. Reflection
 * reaches insertScoreToTable and the table arrays. A second test checks that RecordStore ids and
 * contents survive the activity being destroyed and started again.
 */
package com.minotra.thiefdashfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** ScoreCanvas's table rules and RecordStore across a restart. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreRulesTest {

	static void enter(ScoreCanvas sc, int score) {
		// These are the same presses ScoreTableTest.storeScore uses to name and store a score; abs
		// turns the left key's value into a positive code.
		sc.prepareForGetNewName(score);
		sc.keyPressed(12);
		sc.keyPressed(Math.abs(Keys.iLeftKey));
	}

	@Test
	public void whereAScoreGoesTheLocalEntryLimitAndWhoEnters() throws Exception {
		new ScoreTableTest().freshProcess();
		GameHarness h = GameHarness.start(null);
		ScoreTableTest.toMenu(h);
		X.singleton.startScoreCanvas(true);
		ScoreCanvas sc = X.scoreCanvas;
		// a table of nine server scores, as synchronizing fills it
		Method server = ScoreCanvas.class.getDeclaredMethod("insertScoreToTable", int.class, String.class, String.class, int.class, boolean.class, boolean.class);
		server.setAccessible(true);
		// Rows go in from 9 down to 1 with scores 900 to 100; the table ends sorted highest first.
		for (int i = 9; i >= 1; i--) server.invoke(sc, i, "s" + i, "", i * 100, false, true);
		// These are the live arrays, so later asserts see each insertion without reading them
		// again.
		int[] score = ((int[][]) ScoreTableTest.field(sc, "tableScore"))[0];
		int[] pos = ((int[][]) ScoreTableTest.field(sc, "tablePos"))[0];
		boolean[] local = ((boolean[][]) ScoreTableTest.field(sc, "tableIsLocal"))[0];
		assertArrayEquals(new int[] { 900, 800, 700, 600, 500, 400, 300, 200, 100 }, score);

		// under four own scores any score above 0 enters, in place of the last server score
		assertFalse(sc.isScoreForTable(0));
		assertTrue(sc.isScoreForTable(1));
		// 500 ties with the server's 500 and lands after it at index 5; the last server row, 100,
		// drops out.
		enter(sc, 500);
		assertEquals(5, sc.activeItem);
		assertArrayEquals(new int[] { 900, 800, 700, 600, 500, 500, 400, 300, 200 }, score);
		enter(sc, 5);
		enter(sc, 4);
		enter(sc, 3);
		assertArrayEquals(new int[] { 900, 800, 700, 600, 500, 500, 5, 4, 3 }, score);
		assertArrayEquals(new boolean[] { false, false, false, false, false, true, true, true, true }, local);

		// with four own scores a score must beat the last row, which it pushes out
		assertFalse(sc.isScoreForTable(3));
		assertTrue(sc.isScoreForTable(4));
		// 450 lands at index 6 and pushes the own 3 out of the end.
		enter(sc, 450);
		assertEquals(6, sc.activeItem);
		assertArrayEquals(new int[] { 900, 800, 700, 600, 500, 500, 450, 5, 4 }, score);
		// own scores below the server's rows have no position
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, -1, -1, -1, -1 }, pos);
		// The stored row 8 matches the table's name at row 8 with score 4.
		assertEquals(ScoreTableTest.storedRow(8), ((String[][]) ScoreTableTest.field(sc, "tableName"))[0][8] + ",4");

		// the right button on an empty name leaves name entry; nothing is stored
		sc.prepareForGetNewName(950);
		// At most ten presses, so the test cannot hang if the mode never changes.
		for (int i = 0; i < 10 && sc.getMode() == ScoreCanvas.MODE_GET_NAME; i++) sc.keyPressed(Math.abs(Keys.iRightKey));
		assertEquals(ScoreCanvas.MODE_SHOW_SCORES, sc.getMode());
		// The stored first row is still s9, so 950 was not stored.
		assertEquals("s9,900", ScoreTableTest.storedRow(0));
	}

	@Test
	public void recordStoreKeepsRecordsAcrossARestart() throws Exception {
		GameHarness h = GameHarness.start(null);
		try {
			RecordStore.openRecordStore("T", false);
			fail("no store yet");
		} catch (RecordStoreException e) { }
		RecordStore rs = RecordStore.openRecordStore("T", true);
		// Offset 1 with length 2 stores {1, 2} under id 1; the next add gets id 2.
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2 }, 1, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		// setRecord replaces record 1's bytes and keeps its id.
		rs.setRecord(1, new byte[] { 4, 5, 6 }, 0, 3);
		rs.closeRecordStore();

		h.controller.pause().stop().destroy();
		h = GameHarness.start(null);
		rs = RecordStore.openRecordStore("T", false);
		assertEquals(2, rs.getNumRecords());
		// With no filter or comparator, the ids come back as 1 then 2.
		RecordEnumeration e = rs.enumerateRecords(null, null, false);
		assertEquals(1, e.nextRecordId());
		assertArrayEquals(new byte[] { 4, 5, 6 }, rs.getRecord(1));
		assertEquals(2, e.nextRecordId());
		assertArrayEquals(new byte[] { 3 }, rs.getRecord(2));
	}
}
