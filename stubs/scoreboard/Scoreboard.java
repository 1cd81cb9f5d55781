// Stand-in for the game's scoreboard server: on 127.0.0.1 at the port given, it keeps the scores
// it receives and answers each upload with the new score's place among them.
package scoreboard;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public class Scoreboard {

	public static void main(String[] args) throws IOException {
		List<Integer> scores = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			int code = 400;
			String answer = "no score\n";
			if (query != null && query.matches("score=-?\\d+")) {
				int score = Integer.parseInt(query.substring(6));
				int place = 1;
				for (int s : scores)
					if (s > score) place++;
				scores.add(score);
				System.out.println("upload " + score + ": place " + place + " of " + scores.size());
				code = 200;
				answer = place + "\n";
			}
			byte[] body = answer.getBytes();
			exchange.sendResponseHeaders(code, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("scoreboard on 127.0.0.1:" + args[0]);
	}
}
