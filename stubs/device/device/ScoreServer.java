// Stand-in for the game's score server (a game's server, not rebuilt): a small HTTP server with
// its own users, sessions and scores, kept in memory. It serves what sk.minotra.pow.Connection,
// ScoreConnection and ScoreTable.update read: /api/login and /api/signin (?user=&pass=),
// /pow/sendscore (?sessionId=&a=) and /pow/gettable (?a=), where a= is the protocol's hex of the
// XOR-chained text. The URLs name scores.example and www.scores.example on port 80; the hosts file
// beside this one points both names at this machine. Run as a program: ScoreServer [port].
package device;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

	private static class Score {
		int id;
		String table;
		String name;
		long value;
	}

	private final HttpServer server;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	/** Every table's scores, best first (higher value, then the earlier one). */
	private final List<Score> scores = new ArrayList<>();

	private ScoreServer(int port) throws IOException {
		// No executor: one thread answers the requests one after another.
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/api/login", exchange -> answer(exchange, this::login));
		server.createContext("/api/signin", exchange -> answer(exchange, this::signin));
		server.createContext("/pow/sendscore", exchange -> answer(exchange, this::sendScore));
		server.createContext("/pow/gettable", exchange -> answer(exchange, this::getTable));
	}

	public static ScoreServer start(int port) throws IOException {
		ScoreServer scoreServer = new ScoreServer(port);
		scoreServer.server.start();
		return scoreServer;
	}

	public void stop() {
		server.stop(0);
	}

	/** A status and a body: "200 text", or a bare error status. */
	private interface Request {
		String handle(Map<String, String> query);
	}

	private String login(Map<String, String> query) {
		String password = passwords.get(query.get("user"));
		if (password == null) {
			return "403";
		}
		if (!password.equals(query.get("pass"))) {
			return "401";
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, query.get("user"));
		return "200 " + session;
	}

	private String signin(Map<String, String> query) {
		return passwords.putIfAbsent(query.get("user"), query.get("pass")) == null ? "200" : "401";
	}

	/** a = table,distributor,value; answers the new score's id. */
	private String sendScore(Map<String, String> query) {
		String name = sessions.get(query.get("sessionId"));
		if (name == null) {
			return "403";
		}
		String[] a = decode(query.get("a")).split(",", -1);
		Score score = new Score();
		score.id = scores.size() + 1;
		score.table = a[0] + "," + a[1];
		score.name = name;
		score.value = Long.parseLong(a[2]);
		int at = 0;
		while (at < scores.size() && scores.get(at).value >= score.value) {
			at++;
		}
		scores.add(at, score);
		return "200 " + score.id;
	}

	/** a = table,distributor,length,my ids joined by ':'; answers my records, then the top list. */
	private String getTable(Map<String, String> query) {
		String[] a = decode(query.get("a")).split(",", -1);
		List<Score> table = new ArrayList<>();
		for (Score score : scores) {
			if (score.table.equals(a[0] + "," + a[1])) {
				table.add(score);
			}
		}
		List<String> records = new ArrayList<>();
		for (String id : a[3].split(":")) {
			if (id.length() > 0) {
				Score mine = null;
				for (Score score : table) {
					if (score.id == Integer.parseInt(id)) {
						mine = score;
					}
				}
				if (mine == null) {
					return "404";
				}
				records.add(record(table, mine));
			}
		}
		for (int i = 0; i < table.size() && i < Integer.parseInt(a[2]); i++) {
			records.add(record(table, table.get(i)));
		}
		return "200 " + String.join("|", records);
	}

	private static String record(List<Score> table, Score score) {
		return score.id + "," + (table.indexOf(score) + 1) + "," + score.name + "," + score.value;
	}

	/** Undoes ScoreConnection's encoding: hex to bytes to chars, then the XOR chain. */
	static String decode(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		char[] ch = new String(bytes, StandardCharsets.UTF_8).toCharArray();
		char b = (char) ch.length;
		for (int i = 0; i < ch.length; i++) {
			ch[i] ^= b;
			b = ch[i];
		}
		return new String(ch);
	}

	private static void answer(HttpExchange exchange, Request request) throws IOException {
		String result;
		try {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			result = request.handle(query);
		} catch (RuntimeException e) {
			result = "400";
		}
		byte[] body = result.length() > 4 ? result.substring(4).getBytes(StandardCharsets.UTF_8) : new byte[0];
		exchange.sendResponseHeaders(Integer.parseInt(result.substring(0, 3)), body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		System.out.println("score server: " + exchange.getRequestURI().getPath() + " -> " + result);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("score server: listening on port " + port);
	}
}
