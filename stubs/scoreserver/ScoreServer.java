/*
	A plain stand-in for the game's score server, which can't be had: it keeps accounts, scores
	and positions in memory and answers ScoreCanvas's commands (valid, add, synchronize, getpos)
	as the client parses them. Start: java stubs/scoreserver/ScoreServer.java <port>
*/
package scoreserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

	private static final String OK = "ss:OK";
	private static final String NO = "ss:NO";
	private static final String ER = "ss:ER";

	// synchronize sends at most this many best scores (the rows of the client's table)
	private static final int BEST_COUNT = 9;

	private static class Score {
		int id;
		String name;
		String game;
		int score;
	}

	private final HttpServer server;

	private final Map<String, String> accounts = new HashMap<String, String>();

	private final List<Score> scores = new ArrayList<Score>();

	private int lastId = 0;

	// starts the server on 127.0.0.1:port (port 0 picks a free one, see getPort)
	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ScoreServer s = new ScoreServer(Integer.parseInt(args[0]));
		System.out.println("score server: http://127.0.0.1:" + s.getPort() + "/scoreservice.php?a=");
	}

	private void handle(HttpExchange ex) throws IOException {
		String answer;
		try {
			answer = answer(decode(ex.getRequestURI().getRawQuery()).split(",", -1));
		} catch (RuntimeException e) {
			answer = ER;
		}
		byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	// the query is "a=0x" and two hex digits per char, each char xored with the plain char
	// before it, the first with the text's length (ScoreCanvas.encodeString and chars2Hex)
	static String decode(String query) {
		if (query == null || !query.startsWith("a=0x") || query.length() % 2 != 0)
			throw new IllegalArgumentException();
		char[] text = new char[(query.length() - 4) / 2];
		char prev = (char) (text.length & 0xFF);
		for (int i = 0; i < text.length; i++) {
			text[i] = (char) (Integer.parseInt(query.substring(4 + 2 * i, 6 + 2 * i), 16) ^ prev);
			prev = text[i];
		}
		return new String(text);
	}

	private String answer(String[] c) {
		if (c[0].equals("valid") && c.length == 3)
			return account(c[1], c[2]) ? OK : NO;

		if (c[0].equals("add") && c.length == 5) {
			Score s = new Score();
			s.score = Integer.parseInt(c[4]);
			if (!account(c[1], c[2]))
				return NO;
			s.id = ++lastId;
			s.name = c[1];
			s.game = c[3];
			scores.add(s);
			return OK + s.id;
		}

		if (c[0].equals("synchronize") && c.length == 4) {
			String list = "";
			List<Score> best = best(c[3]);
			for (int i = 0; i < best.size() && i < BEST_COUNT; i++) {
				Score s = best.get(i);
				list += (i > 0 ? "|" : "") + s.id + "," + s.name + "," + s.score;
			}
			return OK + list;
		}

		if (c[0].equals("getpos")) {
			String list = "";
			for (int i = 1; i < c.length; i++)
				list += (i > 1 ? "," : "") + position(Integer.parseInt(c[i]));
			return OK + list;
		}

		throw new IllegalArgumentException();
	}

	// a new name with a password is registered; a known name must come with its password
	private boolean account(String name, String pass) {
		if (name.isEmpty() || pass.isEmpty())
			return false;
		if (!accounts.containsKey(name))
			accounts.put(name, pass);
		return accounts.get(name).equals(pass);
	}

	// the game's scores, best first (an equal score sent earlier ranks higher)
	private List<Score> best(String game) {
		List<Score> list = new ArrayList<Score>();
		for (Score s : scores)
			if (s.game.equals(game))
				list.add(s);
		list.sort((a, b) -> a.score != b.score ? b.score - a.score : a.id - b.id);
		return list;
	}

	// the score's place among its game's scores, 0 for an unknown id
	private int position(int id) {
		for (Score s : scores)
			if (s.id == id)
				return best(s.game).indexOf(s) + 1;
		return 0;
	}
}
