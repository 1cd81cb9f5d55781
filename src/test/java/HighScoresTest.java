/*
 * Tests the table logic on fresh five-row tables, and tests uploads against a local HttpServer.
 * The server stores each request's query in query and replies with the status held in answer, so
 * each test sets answer before uploading and reads query afterwards. The game itself is started
 * once at the main menu for the test that drives the options screen.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HighScoresTest {

	static hoverball game;
	static HttpServer scoreboard;
	static String query;
	static int answer;

	@BeforeClass
	public static void start() throws IOException {
		// Port 0 lets the system pick any free port, which the proxy setting below reads back.
		scoreboard = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		scoreboard.createContext("/", exchange -> {
			query = exchange.getRequestURI().getQuery();
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(answer, -1);
			exchange.close();
		});
		scoreboard.start();
		// With the local server as HTTP proxy, requests to scoreboard.example reach it, which is
		// how the upload tests can read query.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + scoreboard.getAddress().getPort());
		game = Phone.startAtMenu();
	}

	@AfterClass
	public static void stop() {
		scoreboard.stop(0);
	}

	static HighScores table() {
		HighScores table = new HighScores();
		// Gives rows scored 5000, 4000, 3000, 2000, 1000.
		table.init(5, 5000, 1000);
		return table;
	}

	@Test
	public void optionsRowThreeUploadsOnlyAPositiveScore() {
		answer = 200;
		query = null;
		Phone.pick(2);
		Phone.enter(game.optionsMenu);
		// Row three of the options menu first shows the loading strip without uploading, so query
		// is still null.
		Phone.pick(3);
		assertNull(query);
		assertEquals("the loading strip shows", 1, game.optionsMenu.showHelp);
		game.playerData.score = 77;
		// FIRE then sends playerData.score, 77 here.
		Phone.press(Phone.FIRE);
		assertEquals("score=77", query);
	}

	@Test
	public void rankAndAddAtTheEndsOfTheTable() {
		HighScores table = table();
		assertEquals(1, table.rank(5001));
		// 1001 beats only the bottom row's 1000, so it ranks fifth.
		assertEquals(5, table.rank(1001));
		assertEquals("a tie beats nobody", 0, table.rank(1000));
		table.add("first", 6000);
		// After 6000 enters first, the rows are 6000 to 2000; 2500 beats 2000 and replaces the
		// last row, while 500 beats none and is dropped.
		table.add("last", 2500);
		table.add("none", 500);
		assertArrayEquals(new String[] { "first", ".....", ".....", ".....", "last" }, table.names);
		assertArrayEquals(new int[] { 6000, 5000, 4000, 3000, 2500 }, table.scores);
	}

	@Test
	public void saveThenLoadKeepsTheTableAndNoStoreKeepsInit() {
		HighScores table = table();
		table.add("kept", 4500);
		table.save("savetest");
		table.add("later", 9000);
		// The second save overwrites the same record, so the loaded table must match the state
		// that includes "later".
		table.save("savetest");
		HighScores loaded = table();
		loaded.load("savetest");
		assertArrayEquals(table.names, loaded.names);
		assertArrayEquals(table.scores, loaded.scores);

		HighScores fresh = table();
		// No store named "nostore" exists, so load fails quietly and the init scores stay.
		fresh.load("nostore");
		assertArrayEquals(table().scores, fresh.scores);
	}

	@Test
	public void uploadSendsTheScoreAndRefusesAnythingBut200() throws IOException {
		answer = 200;
		table().upload("http://scoreboard.example", 42);
		assertEquals("score=42", query);
		answer = 500;
		assertThrows(IOException.class, () -> table().upload("http://scoreboard.example", 43));
	}
}
