/*
 * Starts the game in the headless phone and walks it from the fading intro through the main menu.
 * It then checks the fade, the menu arrow's bounds, and that picking the last row ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameAppTest {

	@Test
	public void introLeadsToTheMenuWhoseLastRowEndsTheMidlet() {
		hoverball game = Phone.start();
		Phone.enter(game.fadeScreen);
		byte[] source = game.fadeScreen.sourcePixels, frame = new byte[96 * 64];
		// Fade step 0 leaves the first pixel black, and step 15 copies the source unchanged.
		FadeScreen.copyPixels(frame, source, 0);
		assertEquals("the intro fades in from black", 0, frame[0]);
		FadeScreen.copyPixels(frame, source, 15);
		assertArrayEquals(source, frame);
		Phone.press(Phone.FIRE);
		assertEquals("FIRE is ignored while fading in", 1, game.fadeScreen.fadeState);
		Phone.waitUntil(() -> game.fadeScreen.fadeState == 0);
		Phone.press(Phone.FIRE);
		assertEquals(2, game.fadeScreen.fadeState);
		Phone.enter(game.mainMenu);

		// One DOWN press makes the Sound stub print a single tone line.
		assertEquals("tone 500 10", Phone.output(() -> Phone.press(Phone.DOWN)).trim());
		for (int i = 0; i < 5; i++)
			Phone.press(Phone.DOWN);
		assertEquals("the arrow stops at the last row", 4, game.mainMenu.selected);
		for (int i = 0; i < 5; i++)
			Phone.press(Phone.UP);
		assertEquals(0, game.mainMenu.selected);

		Phone.pick(4);
		// Picking row 4 succeeds once the emulator's current MIDlet is no longer this game.
		Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != game);
	}
}
