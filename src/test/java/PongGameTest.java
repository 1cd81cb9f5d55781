/*
 * One test plays the running game through key presses. The others build a detached round with
 * round() and step updateBall and updateState directly to check block hits, paddle hits, the CPU
 * paddle and lost lives. Ball positions are given in pixels shifted left by 4.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.util.Parent;

public class PongGameTest {

	static hoverball game;

	@BeforeClass
	public static void start() {
		game = Phone.startAtMenu();
	}

	@Test
	public void newGameShowsGetReadyThenPlaysUntilStarGoesToTheMenu() {
		PongGame pong = game.gameScreen;
		Phone.pick(0);
		Phone.enter(game.statsScreen);
		Phone.press(Phone.LEFT);
		// LEFT on the stats screen starts play, and the test waits for the loaded round in state
		// 0.
		Phone.waitUntil(() -> Phone.current() == pong && pong.loaded && pong.state == 0);
		int ballX = pong.ballX;
		Phone.press(Phone.RIGHT);
		Phone.waitUntil(() -> game.playerData.paddleX > 8 && pong.ballX != ballX);
		// '*' leaves the round for the main menu.
		Phone.press('*');
		Phone.enter(game.mainMenu);
		assertNull("leaving releases the sprites", pong.courtBg);
	}

	/** A round of its own, outside the running game, stepped one tick at a time. */
	static PongGame round() {
		PlayerData playerData = new PlayerData();
		playerData.lives = 3;
		PongGame pong = new PongGame();
		// The round finds its PlayerData under the key "playerdata".
		pong.put("playerdata", playerData);
		pong.levelScreen = new TextScreen();
		pong.gameOverScreen = new TextScreen();
		// onEnter loads the round's resources, which the assert below checks through loaded.
		pong.onEnter();
		assertTrue(pong.loaded);
		pong.state = 0;
		// A frameDelta of 1 makes each updateBall call advance a single tick.
		pong.frameDelta = 1;
		return pong;
	}

	@Test
	public void rightBlockHitsScoreTenAndAGoneBlockWinsTheRound() {
		PongGame pong = round();
		// Puts the ball at pixel 82, where the test expects a right-block hit.
		pong.ballX = 82 << 4;
		pong.updateBall();
		assertEquals(10, pong.playerData.currentScore);
		assertEquals("row 2 takes the hit", 7, pong.rightRows[2]);
		assertTrue(pong.ballDx < 0);

		pong.ballX = 82 << 4;
		pong.ballDx = 16;
		// With row 2 set to 12 and the ball moving right again, the test expects the round to end
		// won: state 2, roundWon 1.
		pong.rightRows[2] = 12;
		pong.updateBall();
		assertEquals(2, pong.state);
		assertEquals(1, pong.playerData.roundWon);
	}

	@Test
	public void paddleHitScoresOneAndTheCpuPaddleChasesTheBall() {
		PongGame pong = round();
		pong.ballX = 12 << 4;
		pong.ballDx = -16;
		pong.updateBall();
		assertEquals(1, pong.playerData.currentScore);
		// ballX - ballDx is the position before this tick's move, which should be pixel 16 after
		// the bounce.
		assertEquals(16 << 4, pong.ballX - pong.ballDx);

		pong.ballX = 75 << 4;
		pong.ballY = 40 << 4;
		// With the ball at pixel (75, 40), the test expects the CPU paddle's y to reach 25.
		pong.updateBall();
		assertEquals(25, pong.cpuPaddle.y);
	}

	@Test
	public void aLostRoundCostsALifeAndTheLastOneEndsTheGame() {
		PongGame pong = round();
		pong.leftRows[2] = 10;
		pong.ballX = 4 << 4;
		pong.ballDx = -16;
		pong.updateBall();
		assertEquals(2, pong.state);
		assertEquals(0, pong.playerData.roundWon);

		// A stateTimer of 65 lets updateState finish the end-of-round state in one call.
		pong.stateTimer = 65;
		pong.updateState();
		assertEquals(2, pong.playerData.lives);
		// Parent.of reads the package-private parent, which tells where the round hands over next.
		assertSame(pong.levelScreen, Parent.of(pong));

		pong.playerData.lives = 1;
		pong.playerData.currentScore = 1234;
		pong.stateTimer = 65;
		pong.updateState();
		assertSame(pong.gameOverScreen, Parent.of(pong));
		// The final currentScore is copied to score, the value the options menu uploads.
		assertEquals("the score is kept for the upload", 1234, pong.playerData.score);
	}
}
