/*
 * Plays score submission and table synchronization against a ScoreServer on a local port.
 * ScoreCanvas's static SERVICE_URL is redirected there by reflection before each test. ask sends
 * commands encoded the way ScoreCanvas encodes them, so tests can seed or query the server
 * directly. cell, sent and name read row i of the first table in ScoreCanvas's arrays. To reach
 * the error dialogs, tests stop the server or put a raw HttpServer on its port that answers with a
 * row lacking its score.
 */
package com.minotra.thiefdashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import com.sun.net.httpserver.HttpServer;

import scoreserver.ScoreServer;

/** Sending a score and synchronizing the table against the stand-in score server. */
@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineScoreTest {

	ScoreServer server;
	String url;

	@Before
	public void serverOnAFreePort() throws Exception {
		// freshProcess is called directly, because another class's @Before does not run here.
		new ScoreTableTest().freshProcess();
		// Port 0 has the server pick a free port, which getPort reports.
		server = new ScoreServer(0);
		url = "http://127.0.0.1:" + server.getPort() + "/scoreservice.php?a=";
		// SERVICE_URL is static, so setting it on null redirects the game's requests to the local
		// server.
		Field f = ScoreCanvas.class.getDeclaredField("SERVICE_URL");
		f.setAccessible(true);
		f.set(null, url);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** What another player's game sends: the command, encoded as ScoreCanvas does. */
	String ask(String command) throws Exception {
		// The command's characters are encoded, turned to hex and appended after "a=".
		HttpURLConnection c = (HttpURLConnection) new URL(url + ScoreCanvas.chars2Hex(ScoreCanvas.encodeString(command.toCharArray()))).openConnection();
		try (InputStream in = c.getInputStream()) {
			// ISO-8859-1 maps each response byte to one char.
			return new String(in.readAllBytes(), "ISO-8859-1");
		}
	}

	static int cell(String field, int i) throws Exception {
		return ((int[][]) ScoreTableTest.field(X.scoreCanvas, field))[0][i];
	}

	static boolean sent(int i) throws Exception {
		return ((boolean[][]) ScoreTableTest.field(X.scoreCanvas, "tableIsSent"))[0][i];
	}

	static String name(int i) throws Exception {
		return ((String[][]) ScoreTableTest.field(X.scoreCanvas, "tableName"))[0][i];
	}

	static void waitForMode(GameHarness h, int mode) {
		// The mode changes only once the request completes, so the caller polls instead of
		// asserting at once.
		h.waitUntil(() -> X.scoreCanvas.getMode() == mode, 10000);
	}

	/** On the unsent row: the password dialog, then name+password entry taking one letter. */
	static void enterPassword(GameHarness h) {
		ScoreTableTest.rightButton(h);
		assertEquals(ScoreCanvas.MODE_ENTER_PASS_DLG, X.scoreCanvas.getMode());
		ScoreTableTest.rightButton(h);
		assertEquals(ScoreCanvas.MODE_GET_NAME_PASS, X.scoreCanvas.getMode());
		ScoreTableTest.strip(h, 1);
	}

	@Test
	public void aNamedScoreIsSentWithItsPasswordAndTheTableSynchronized() throws Exception {
		// The server answers each add with the id it assigned: 1, then 2.
		assertEquals("ss:OK1", ask("add,ZED,PW,thiefdash,100000"));
		assertEquals("ss:OK2", ask("add,MAX,PW,thiefdash,1"));
		GameHarness h = GameHarness.start(null);
		ScoreTableTest.toMenu(h);
		ScoreTableTest.runToGameOver(h);
		int run = ScreenGame.iBestRun;
		// The left button on game over goes to name entry; one letter is taken, then OK stores the
		// run unsent.
		h.tap(40, ScoreTableTest.tableButtonY());
		ScoreTableTest.strip(h, 1);
		ScoreTableTest.leftButton(h);
		assertEquals(ScoreCanvas.MODE_SHOW_SCORES, X.scoreCanvas.getMode());
		assertFalse(sent(0));
		String me = name(0);

		enterPassword(h);
		ScoreTableTest.leftButton(h);
		h.waitUntil(() -> X.scoreCanvas.getMode() == ScoreCanvas.MODE_SHOW_SCORES, 10000);
		assertTrue(sent(0));
		// The game's submission got id 3, the next after the two seeded rows.
		assertEquals(3, cell("tableId", 0));
		// The server lists rows as id, name and score joined by "|", highest score first, so the
		// run lies between 1 and 100000.
		assertEquals("ss:OK1,ZED,100000|3," + me + "," + run + "|2,MAX,1", ask("synchronize,,,thiefdash"));

		// the sent row's right button synchronizes: the others' scores come in with positions
		ScoreTableTest.rightButton(h);
		h.waitUntil(() -> X.scoreCanvas.getMode() == ScoreCanvas.MODE_SHOW_SCORES, 10000);
		assertEquals("ZED", name(0));
		assertEquals(100000, cell("tableScore", 0));
		assertEquals(me, name(1));
		assertEquals("MAX", name(2));
		for (int i = 0; i < 3; i++) assertEquals(i + 1, cell("tablePos", i));
		assertEquals("ZED,100000", ScoreTableTest.storedRow(0));

		// a row without its score, then no server at all: the synchronizing fails with its dialog
		server.stop();
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", server.getPort()), 0);
		bad.createContext("/", ex -> {
			// The declared length of 10 matches the 10 bytes written.
			ex.sendResponseHeaders(200, 10);
			ex.getResponseBody().write("ss:OK4,AMY".getBytes());
			ex.close();
		});
		bad.start();
		ScoreTableTest.rightButton(h);
		waitForMode(h, ScoreCanvas.MODE_ERROR_CONNECT);
		bad.stop(0);
		// The right button on the error dialog returns to the table; pressed again with nothing
		// listening, it fails once more.
		ScoreTableTest.rightButton(h);
		assertEquals(ScoreCanvas.MODE_SHOW_SCORES, X.scoreCanvas.getMode());
		ScoreTableTest.rightButton(h);
		waitForMode(h, ScoreCanvas.MODE_ERROR_CONNECT);
		// Neither failed synchronization changed the table.
		assertEquals("ZED", name(0));
	}

	@Test
	public void aWrongPasswordAndAStoppedServerShowTheirDialogs() throws Exception {
		GameHarness h = GameHarness.start(null);
		ScoreTableTest.toMenu(h);
		ScoreTableTest.storeScore(h, 40);
		ScoreTableTest.openTopScores(h);
		String me = name(0);
		// The name is claimed on the server with a different password before the game sends its
		// own, so its submission is rejected.
		assertEquals("ss:OK", ask("valid," + me + ",SOMEONE"));

		enterPassword(h);
		ScoreTableTest.leftButton(h);
		waitForMode(h, ScoreCanvas.MODE_WRONG_PASS);
		ScoreTableTest.rightButton(h);
		// The right button on the wrong-password dialog returns to the password dialog.
		assertEquals(ScoreCanvas.MODE_ENTER_PASS_DLG, X.scoreCanvas.getMode());

		server.stop();
		ScoreTableTest.rightButton(h);
		ScoreTableTest.strip(h, 1);
		ScoreTableTest.leftButton(h);
		waitForMode(h, ScoreCanvas.MODE_ERROR_CONNECT);
		ScoreTableTest.rightButton(h);
		assertEquals(ScoreCanvas.MODE_SHOW_SCORES, X.scoreCanvas.getMode());
		// A failed send leaves the row unsent.
		assertFalse(sent(0));
	}
}
