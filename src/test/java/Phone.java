import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.util.BaseScreen;

/** Starts hoverball in MicroEmulator's Headless phone and presses its keys as a player would. */
class Phone {

	static hoverball game;

	static hoverball start() {
		Headless.main(new String[] { "--appclassloader", "system", "--device", "org/microemu/device/default/siemens.xml", "hoverball" });
		game = (hoverball) MIDletBridge.getCurrentMIDlet();
		return game;
	}

	/** Starts the game and skips the intro to the main menu. */
	static hoverball startAtMenu() {
		start();
		waitUntil(() -> game.fadeScreen.fadeState == 0);
		press(FIRE);
		enter(game.mainMenu);
		return game;
	}

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	/** Presses the key and waits until the phone has handled it. */
	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(keyCode);
		CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(game).callSerially(handled::countDown);
		waitUntil(() -> handled.getCount() == 0);
	}

	/** Moves the menu arrow down to the row and picks it. */
	static void pick(int row) {
		for (int i = 0; i < row; i++)
			press(DOWN);
		press(FIRE);
	}

	static Object current() {
		return Display.getDisplay(game).getCurrent();
	}

	static void enter(BaseScreen screen) {
		waitUntil(() -> current() == screen && screen.ready);
	}

	/** What the phone's stand-ins print while the action runs. */
	static String output(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
	}
}
