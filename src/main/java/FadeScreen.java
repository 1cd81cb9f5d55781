/*
 * Shows one 96x64 image by fading it in from black, holding it, then fading it out and calling
 * leave(). onEnter loads the sprite, keeps its pixels as the source and allocates a frame buffer.
 * Each paint rebuilds the buffer from the source at the current fadeLevel, pushes it into the
 * sprite and draws it. fadeLevel moves one step per 64 ms. About 4.1 seconds after entry the
 * fade-out starts, even in mid fade-in, so FIRE during the hold can only make the hold shorter.
 */
import javax.microedition.lcdui.Graphics;
import app.util.BaseScreen;
import app.util.Feedback;
import app.util.Sprite;

/** Introduction screen. Appears then fades away.*/
public class FadeScreen extends BaseScreen {
	PlayerData playerData;
	Sprite fadeFrame, fadeImage;
	byte frameBuffer[], sourcePixels[], targetPixels[];
	/**
	 * fadeState is 1 while fading in, 0 while holding at full level, 2 while fading out and 3 when
	 * finished; fadeLevel runs from 0 (black) to 15 (unchanged).
	 */
	int tickCount, fullScreen, fadeState, fadeLevel;
	/**
	 * lastTime is the entry time used for the 4096 ms limit; startTime only advances once a whole
	 * 64 ms step is consumed, so leftover milliseconds carry into the next paint.
	 */
	long startTime, lastTime, tickDelta;
	public String imageName;

	public void reset() {
		try {
			ready = false;
			fadeImage = null;
			sourcePixels = null;
			frameBuffer = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	public FadeScreen() {
		super("fadescr");
	}

	/**
	 * Copies one 96x64 frame, 6144 bytes, each colour scaled by level / 15, so level 0 is black.
	 * Both arrays must hold at least that many.
	 */
	public static void copyPixels(byte pixels[], byte old[], int level) {
		int index = 0;
		int c = 0;
		do {
			int d = 0;
			do {
				int p = old[index] & 0xFF;
				// Pixels pack three bits in 7-5, three in 4-2 and two in 1-0, and integer division
				// truncates: 0xFF at level 7 gives 3<<5 | 3<<2 | 1 = 109.
				pixels[index] = (byte) ((((p >> 5) * level / 15) << 5) | ((((p >> 2) & 7) * level / 15) << 2) | ((p & 3) * level / 15));
				index++;
			} while (++d < 96);
		} while (++c < 64);
	}

	public void paint(Graphics g) {
		if (ready)
			try {
				tickCount = (int) System.currentTimeMillis() >> 4;
				long elapsed = System.currentTimeMillis() - lastTime;
				long now = System.currentTimeMillis();
				long dt = now - startTime;
				tickDelta = dt >> 6;
				if (tickDelta > 0)
					startTime = now;
				// On canvases larger than 96x64 the whole area is blacked each frame, so nothing
				// shows around the image.
				if (fullScreen == 1) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(0x000000);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
				g.setClip(x, y, width, height);
				copyPixels(frameBuffer, sourcePixels, fadeLevel);
				fadeImage.updateImage(frameBuffer);
				fadeImage.draw(g, offsetX, offsetY);
				if (elapsed > 4096)
					fadeState = 2;
				if (fadeState == 1) {
					fadeLevel += (int) tickDelta;
					if (fadeLevel >= 15) {
						fadeLevel = 15;
						fadeState = 0;
					}
				}
				if (fadeState == 2) {
					fadeLevel -= (int) tickDelta;
					if (fadeLevel <= 0) {
						fadeState = 3;
						fadeLevel = 0;
					}
				}
				if (fadeState == 3)
					leave();
			} catch (Exception e) {
				System.out.println("Fadescr: " + e.toString());
			}
	}

	public void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		// FIRE skips ahead only once the image is fully shown.
		if (fadeState == 0 && gameAction == FIRE)
			fadeState = 2;
	}

	public void onEnter() {
		playerData = (PlayerData) get("playerdata");
		Feedback.setLight(0, 100);
		try {
			if (getWidth() > 96 || getHeight() > 64)
				fullScreen = 1;
			fadeImage = new Sprite(imageName);
			frameBuffer = new byte[96 * 64];
			sourcePixels = fadeImage.getPixels();
			fadeImage.updateImage(frameBuffer);
			lastTime = System.currentTimeMillis();
			startTime = lastTime;
			tickCount = 0;
			fadeState = 1;
			fadeLevel = 0;
			ready = true;
		} catch (Exception e) {
		}
	}
}
