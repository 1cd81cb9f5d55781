/*
 * Plays to game over through loseLastLife, which forces a lost round on the last life. It then
 * checks that a score below the table goes back to the menu. A ranking score must instead go
 * through name entry into the table and into the "hoverball" record store. The expected places
 * assume the game's table starts as init(5, 5000, 1000).
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.util.Parent;

public class ScoreEntryTest {

	static hoverball game;

	@BeforeClass
	public static void start() {
		game = Phone.startAtMenu();
	}

	/** Starts a game and lets the ball pass a gone left block on the last life. */
	static void loseLastLife(int score) {
		Phone.pick(0);
		Phone.enter(game.statsScreen);
		Phone.press(Phone.LEFT);
		Phone.waitUntil(() -> Phone.current() == game.gameScreen && game.gameScreen.loaded);
		game.playerData.lives = 1;
		game.playerData.currentScore = score;
		game.playerData.roundWon = 0;
		// State 2 with roundWon 0 finishes the round as lost, and with one life that leads to game
		// over.
		game.gameScreen.state = 2;
		Phone.enter(game.gameOverScreen);
	}

	@Test
	public void aScoreOffTheTableGoesBackToTheMenu() {
		// 1000 only ties the bottom row, so it does not rank.
		loseLastLife(1000);
		assertSame(game.mainMenu, Parent.of(game.gameOverScreen));
		Phone.press(Phone.FIRE);
		Phone.enter(game.mainMenu);
	}

	@Test
	public void aRankingScoreIsNamedAddedAndSaved() {
		// 3500 beats 3000, so it enters at index 2 and pushes 2000 down to the last row.
		loseLastLife(3500);
		Phone.press(Phone.FIRE);
		InputScreen entry = game.nameEntryScreen;
		Phone.enter(entry);
		int[] keys = { Phone.DOWN, Phone.DOWN, Phone.UP, Phone.UP, Phone.UP };
		// The letter expected after each key in keys, pressed in turn.
		char[] letters = { ' ', '9', ' ', 'a', 'b' };
		for (int i = 0; i < keys.length; i++) {
			Phone.press(keys[i]);
			assertEquals(letters[i], entry.currentChar);
		}
		// Five FIRE presses, each waiting for redraw to return to 0 before the next.
		for (int i = 0; i < 5; i++) {
			Phone.press(Phone.FIRE);
			Phone.waitUntil(() -> entry.redraw == 0);
		}
		Phone.enter(game.highScoreScreen);
		assertEquals("bbcde", game.highScores.names[2]);
		assertEquals(3500, game.highScores.scores[2]);
		assertEquals(2000, game.highScores.scores[4]);

		Phone.press(Phone.FIRE);
		Phone.enter(game.optionsMenu);
		HighScores saved = new HighScores();
		saved.init(5, 5000, 1000);
		// A separate table loaded from the store shows what the game saved, including 3000 moved
		// down to index 3.
		saved.load("hoverball");
		assertEquals("bbcde", saved.names[2]);
		assertEquals(3000, saved.scores[3]);
		Phone.pick(4);
		Phone.enter(game.mainMenu);
	}
}
