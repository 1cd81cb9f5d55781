/*
 * Drives the instructions, credits and options screens through menu picks and key presses. It
 * checks scroll limits, which keys leave each screen, and the order in which credit strips are
 * drawn. The credits check swaps in recording sprites and calls drawCredits directly. Each test
 * returns to the main menu so the next one can pick from it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import javax.microedition.lcdui.Graphics;

import app.util.Sprite;

public class ScreensTest {

	static hoverball game;

	@BeforeClass
	public static void start() {
		game = Phone.startAtMenu();
	}

	@Test
	public void instructionsPageWithFireAndLeaveAtTheEndOrAfterScrolling() {
		TextScreen instructions = game.instructionsScreen;
		Phone.pick(1);
		Phone.enter(instructions);
		assertEquals("14 lines of 8 px less a 64 px screen", 48, instructions.maxScroll);
		Phone.press(Phone.FIRE);
		for (int i = 0; i < 5; i++)
			Phone.press('*');
		assertEquals(48, instructions.scrollTarget);
		Phone.press(Phone.FIRE);
		Phone.enter(game.mainMenu);

		Phone.pick(1);
		Phone.enter(instructions);
		Phone.press(Phone.DOWN);
		// One DOWN scrolls one 8 px line.
		assertEquals(8, instructions.scrollTarget);
		Phone.press(Phone.UP);
		// Two UP presses from 8 stop at 0 rather than going negative.
		Phone.press(Phone.UP);
		assertEquals(0, instructions.scrollTarget);
		Phone.press(Phone.FIRE);
		Phone.enter(game.mainMenu);
	}

	@Test
	public void creditsShowEveryStripAndLeaveOnFireOnly() {
		Phone.pick(3);
		Phone.enter(game.creditsScreen);
		assertEquals(10, game.creditsScreen.frames.length);
		// DOWN does not leave the credits; only FIRE does.
		Phone.press(Phone.DOWN);
		assertSame(game.creditsScreen, Phone.current());
		Phone.press(Phone.FIRE);
		Phone.enter(game.mainMenu);

		StringBuffer drawn = new StringBuffer();
		TextScreen credits = game.creditsScreen;
		// Each replacement strip appends its own index when drawn, so the drawing order can be
		// read back.
		credits.frames = new Sprite[10];
		for (int i = 0; i < 10; i++) {
			String strip = "" + i;
			credits.frames[i] = new Sprite(64, 8, false) {
				public void draw(Graphics g, int x, int y) {
					drawn.append(strip);
				}
			};
		}
		// A tickDelta of 0 keeps time from moving during the direct calls.
		credits.tickDelta = 0;
		for (credits.frameSet = 0; credits.frameSet < 6; credits.frameSet++)
			credits.drawCredits(null);
		// Frame sets 0 to 5 draw "0", "15", "26", "37", "48" and "9".
		assertEquals("0152637489", drawn.toString());
	}

	@Test
	public void optionsToggleSoundKeepVibrationShowTheTableAndGoBack() {
		Phone.pick(2);
		Phone.enter(game.optionsMenu);
		// Row 0 switches sound off, and with sound off, row 1 prints no tone.
		Phone.pick(0);
		assertEquals(0, game.playerData.sound);
		assertEquals("no tones with sound off", "", Phone.output(() -> Phone.pick(1)));
		assertEquals("vibration at 2 is left alone", 2, game.playerData.vibration);
		Phone.press(Phone.UP);
		// UP returns the arrow to row 0, and picking it turns sound back on.
		Phone.pick(0);
		assertEquals(1, game.playerData.sound);

		Phone.pick(2);
		Phone.enter(game.highScoreScreen);
		// LEFT leaves the high-score table for the options menu, and row 4 there returns to the
		// main menu.
		Phone.press(Phone.LEFT);
		Phone.enter(game.optionsMenu);
		Phone.pick(4);
		Phone.enter(game.mainMenu);
	}
}
