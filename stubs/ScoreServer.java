/*
 * Stand-in for the game's global score server, which is not rebuilt here. It keeps scores in
 * memory while it runs. Start: java stubs/ScoreServer.java [port] (8080 by default); the game
 * finds it through the JAD setting Score-URL.
 *
 * GET /scores?name=..&country=..&score=.. stores an entry and answers its rank, "Rank 2 of 5".
 * GET /scores answers the best ten, one "name, country, score" a line.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	private static final class Entry {
		final String name, country;
		final int score;

		Entry(String name, String country, int score) {
			this.name = name;
			this.country = country;
			this.score = score;
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	static HttpServer start(int port) throws IOException {
		List<Entry> entries = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scores", exchange -> {
			StringBuilder answer = new StringBuilder();
			synchronized (entries) {
				Map<String, String> query = query(exchange);
				if (query.containsKey("score")) {
					Entry entry = new Entry(query.getOrDefault("name", ""), query.getOrDefault("country", "other"),
							Integer.parseInt(query.get("score")));
					int rank = 0;
					while (rank < entries.size() && entries.get(rank).score >= entry.score) {
						rank++;
					}
					entries.add(rank, entry);
					answer.append("Rank ").append(rank + 1).append(" of ").append(entries.size());
				} else {
					for (Entry entry : entries.subList(0, Math.min(10, entries.size()))) {
						answer.append(entry.name).append(", ").append(entry.country).append(", ")
								.append(entry.score).append('\n');
					}
				}
			}
			reply(exchange, answer.toString());
		});
		server.start();
		System.out.println("Score server stand-in on http://localhost:" + port + "/scores");
		return server;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> values = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
