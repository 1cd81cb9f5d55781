/*
 * Builds a text screen once on entry by drawing strings with BitmapFont into a sprite, then
 * redraws that sprite on each paint with a vertical scroll offset. screenType picks the content: a
 * title, player lives or gold, the high score table, a game-over line that also picks the next
 * screen, a scrolling instructions page, or animated credits strips. Both paint and drawCredits
 * step by tickDelta, the number of whole 32 ms periods since lastTickTime. The high score table is
 * saved in reset only if onEnter added an entry.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import app.util.BaseScreen;
import app.util.Feedback;
import app.util.Sprite;

/** Screen showing a title and some text or high scores or credits.*/
public class TextScreen extends BaseScreen {
	PlayerData playerData;
	HighScores highScores;
	BaseScreen nextScreenNoScore;
	BaseScreen nextScreenWithScore;
	InputScreen nameEntry;
	BitmapFont textWriter;
	Sprite screenImage;
	Sprite overlayImage;
	Sprite frames[];
	Sprite spareFrames[];
	Sprite creditsImage;
	int drawX, drawY;
	int phase, phaseState;
	int frameSet;
	int scrollY;
	/**
	 * scrollTarget is where the instructions page should end up, moved in 8-pixel steps between 0
	 * and maxScroll, and scrollY follows it in paint; scrollPending becomes 1 once UP or DOWN has
	 * moved the target.
	 */
	int scrollTarget, maxScroll, scrollPending;
	long startTime, elapsedTime, lastTickTime, tickDelta;
	/**
	 * easeTable holds 64 entries for phase 0 to 63 and grows slowly at first, then faster, giving
	 * the vertical offset of the credits strips; its first eight entries are 0, so a strip rests
	 * about 256 ms at its top position before moving down.
	 */
	final static byte easeTable[] = {0, 0, 0, 0, 0, 0, 0, 0,
		1, 1, 1, 2, 2, 3, 3, 4, 4,
		5, 6, 6, 7, 8, 9, 9, 10, 11, 12, 13, 14,
		15, 16, 17, 18, 19, 21, 22, 23, 24, 25, 27, 28,
		29, 31, 32, 33, 35, 36, 38, 39, 40, 42, 43, 45,
		46, 48, 49, 51, 53, 54, 56, 57, 59, 60, 62};
	public String imageName, gameName, titleText;
	public int extraSpacing;
	// Position where text starts
	public int textTop = 24;
	// 0 = Plain text
	// 1 = Player status
	// 2 = High score
	// 3 = Score
	// 4 = Instructions, from resource
	// 5 = Credits, from resource
	public int screenType;
	public int variant;
	// Background colour for instructions screen
	public int colour;
	int timeTicks;
	/**
	 * When the canvas is larger than 96x64, needsClear blacks it once, on the first paint after
	 * entry.
	 */
	int needsClear;
	boolean scoresSaved;

	/**
	 * Draws the current credits group at a height eased by phase, then advances the animation:
	 * state 1 lowers phase so the group slides up into place, state 0 restarts at phase 0, and
	 * state 2 raises phase so it slides down; reaching 63 moves on to the next of six groups,
	 * wrapping from 5 to 0.
	 */
	void drawCredits(Graphics g) {
		drawX = offsetX + 16;
		drawY = offsetY + 32 + easeTable[phase];
		if (frameSet == 0)
			frames[0].draw(g, drawX, drawY);
		// Groups 1 to 4 pair a strip with the strip four places later, 16 pixels below; group 5
		// shows the last strip alone, 8 pixels lower.
		if (frameSet == 1) {
			frames[1].draw(g, drawX, drawY);
			frames[5].draw(g, drawX, drawY + 16);
		}
		if (frameSet == 2) {
			frames[2].draw(g, drawX, drawY);
			frames[6].draw(g, drawX, drawY + 16);
		}
		if (frameSet == 3) {
			frames[3].draw(g, drawX, drawY);
			frames[7].draw(g, drawX, drawY + 16);
		}
		if (frameSet == 4) {
			frames[4].draw(g, drawX, drawY);
			frames[8].draw(g, drawX, drawY + 16);
		}
		if (frameSet == 5)
			frames[9].draw(g, drawX, drawY + 8);
		if (phaseState == 0) {
			phase = 0;
			phaseState = 2;
		}
		if (phaseState == 1) {
			phase -= tickDelta;
			if (phase < 0) {
				phase = 0;
				phaseState = 0;
			}
		}
		if (phaseState == 2) {
			phase += tickDelta;
			if (phase > 63) {
				phase = 63;
				frameSet++;
				if (frameSet > 5)
					frameSet = 0;
				phaseState = 1;
			}
		}
	}

	public void reset() {
		try {
			ready = false;
			// Only a visit that added a score saves, under gameName.
			if (screenType == 2 && scoresSaved)
				highScores.save(gameName);
			screenImage = null;
			frames = null;
			System.gc();
		} catch (Exception e) {
		}
	}

	public TextScreen() {
		super("textscr");
	}

	public void paint(Graphics g) {
		if (ready)
			try {
				long now = System.currentTimeMillis();
				timeTicks = (int) System.currentTimeMillis() >> 4;
				elapsedTime = now - startTime;
				// Shifting by 5 counts whole 32 ms periods; lastTickTime moves only when at least
				// one has passed, so shorter gaps add up instead of being lost.
				tickDelta = (now - lastTickTime) >> 5;
				if (tickDelta > 0)
					lastTickTime = now;
				if (needsClear == 1) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(0x000000);
					g.fillRect(0, 0, getWidth(), getHeight());
					needsClear = 0;
				}
				g.setClip(x, y, width, height);
				// For instructions, the 64-wide text sprite sits 16 pixels to the right on a 96x64
				// background of the same colour.
				if (screenType == 4) {
					overlayImage.draw(g, offsetX, offsetY);
					screenImage.draw(g, offsetX + 16, offsetY - scrollY);
				} else
					screenImage.draw(g, offsetX, offsetY - scrollY);
				if (screenType == 5)
					drawCredits(g);
				// scrollY moves toward scrollTarget by tickDelta pixels per paint and is clamped,
				// so it never overshoots.
				if (scrollY < scrollTarget) {
					scrollY += tickDelta;
					if (scrollY > scrollTarget)
						scrollY = scrollTarget;
				}
				if (scrollY > scrollTarget) {
					scrollY -= tickDelta;
					if (scrollY < scrollTarget)
						scrollY = scrollTarget;
				}
			} catch (Exception e) {
			}
	}

	public void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (screenType == 4) {
			if (action == Canvas.UP) {
				if (scrollTarget > 0) {
					scrollTarget -= 8;
					scrollPending = 1;
				}
			}
			if (action == Canvas.DOWN) {
				if (scrollTarget < maxScroll) {
					scrollTarget += 8;
					scrollPending = 1;
				}
			}
			// Until UP or DOWN is used, FIRE or '*' pages down 8 pixels at a time and leaves at
			// the bottom; after manual scrolling it leaves at once.
			if (action == Canvas.FIRE || keyCode == '*') {
				if (scrollPending == 0) {
					if (scrollTarget < maxScroll)
						scrollTarget += 8;
					else
						leave();
				} else
					leave();
			}
		} else if (screenType == 5) {
			if (action == Canvas.FIRE || keyCode == '*')
				leave();
		} else
			leave();
	}

	public void onEnter() {
		int li;
		Feedback.setLight(0, 100);
		playerData = (PlayerData) get("playerdata");
		highScores = (HighScores) get("highscores");
		try {
			if (screenType == 4) {
				// The instructions sprite is 8 pixels tall per string after the first eight, so
				// stringCount 20 gives 12 rows and 96 pixels.
				screenImage = new Sprite(64, (playerData.stringCount - 8) * 8, colour);
				overlayImage = new Sprite(96, 64, colour);
			} else
				screenImage = new Sprite(imageName);
			scoresSaved = false;
			if (screenType < 6) {
				textWriter = new BitmapFont();
				if (screenType == 0)
					textWriter.drawString(screenImage, titleText, 48 - (titleText.length() << 1), textTop + 8);
				if (screenType == 1) {
					textWriter.drawString(screenImage, playerData.strings[0],
						48 - (playerData.strings[0].length() << 1), textTop + 4);
					// The label, ': ' and the digits of the number all count toward centring: a
					// 5-letter label with 3 lives is 8 characters and starts at x 32.
					if (variant == 1)
						textWriter.drawString(screenImage,
							playerData.strings[1] + ": " + playerData.lives,
							48 - ((playerData.strings[1].length() + 2 + Integer.toString(playerData.lives).length()) << 1),
							textTop + 16);
					if (variant == 2)
						textWriter.drawString(screenImage,
							playerData.strings[2] + ": " + (playerData.gold + 1),
							48 - ((playerData.strings[2].length() + 2 + Integer.toString(playerData.gold + 1).length()) << 1),
							textTop + 16);
					if (variant == 3) {
						textWriter.drawString(screenImage,
							playerData.strings[1] + ": " + playerData.lives,
							48 - ((playerData.strings[1].length() + 2 + Integer.toString(playerData.lives).length()) << 1),
							textTop + 12);
						textWriter.drawString(screenImage,
							playerData.strings[2] + ": " + (playerData.gold + 1),
							48 - ((playerData.strings[2].length() + 2 + Integer.toString(playerData.gold + 1).length()) << 1),
							textTop + 20);
					}
					textWriter.drawString(screenImage, playerData.strings[3],
						48 - (playerData.strings[3].length() << 1), textTop + 28);
				}
				// Arriving from name entry adds the score once. Clearing the result and currentScore
				// stops a repeat entry when the screen is entered again.
				if (screenType == 2) {
					if (nameEntry.result != null) {
						highScores.add(nameEntry.result, playerData.currentScore);
						nameEntry.result = null;
						playerData.currentScore = 0;
						scoresSaved = true;
					}
					textWriter.drawString(screenImage, playerData.strings[5],
						48 - (playerData.strings[5].length() << 1), textTop);
					// One row per stored entry, as rank, name and score, 6 pixels apart, starting
					// 8 below textTop.
					for (li = 0; li < highScores.count; li++)
						textWriter.drawString(screenImage, (li + 1) + " " + highScores.names[li]
							+ " " + highScores.scores[li], 24, 8 + textTop + li * 6);
				}
				if (screenType == 3) {
					textWriter.drawString(screenImage, playerData.strings[4],
						48 - (playerData.strings[4].length() << 1), textTop + 16);
					// The choice of parent decides where the player goes next: name entry when the
					// score ranks above 0, otherwise the no-score screen.
					if (highScores.rank(playerData.currentScore) > 0)
						setParent(nextScreenWithScore);
					else
						setParent(nextScreenNoScore);
				}
				if (screenType == 4) {
					for (li = 0; li < playerData.stringCount - 8; li++)
						textWriter.drawString(screenImage, playerData.strings[li + 8],
							32 - (playerData.strings[li + 8].length() << 1), li * 8);
				}
				if (screenType == 5) {
					// The credits image is cut into ten 64x8 strips and dropped once cropped;
					// starting at phase 63 in state 1 makes the first group slide up from below.
					creditsImage = new Sprite("credtext.mbp");
					frames = new Sprite[10];
					int c = 0;
					do {
						frames[c] = creditsImage.crop(0, c * 8, 64, 8);
					} while (++c < 10);
					creditsImage = null;
					frameSet = 0;
					phase = 63;
					phaseState = 1;
				}
				textWriter = null;
			}
			System.gc();
			startTime = System.currentTimeMillis();
			lastTickTime = startTime;
			timeTicks = 0;
			scrollPending = 0;
			scrollTarget = 0;
			scrollY = 0;
			// maxScroll is the instructions height minus the 64-pixel view, 32 for the 96-pixel
			// example; with fewer than eight rows it is negative, so DOWN never scrolls and FIRE
			// leaves at once.
			maxScroll = ((playerData.stringCount - 8) * 8) - 64;
			if (getWidth() > 96 || getHeight() > 64)
				needsClear = 1;
			ready = true;
		} catch (Exception e) {
		}
	}
}
