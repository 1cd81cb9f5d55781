/*
 * Lets the player spell a fixed-length entry one cell at a time on a loaded sprite. onEnter draws
 * the caption and a placeholder row and fills the buffer with consecutive letters. keyPressed
 * edits the character under the cursor and raises one-shot flags. paint hands those flags to
 * drawInput, which also blinks the cursor cell. reset turns the buffer into result.
 */
import app.util.BaseScreen;
import app.util.Feedback;
import app.util.Sprite;
import javax.microedition.lcdui.Graphics;

public class InputScreen extends BaseScreen {
	
	PlayerData playerData;
	HighScores highscores;
	
	BitmapFont font;
	Sprite image;
	byte[] text;
	
	public String imageName, caption, result;
	public int maxLength;
	
	int currentChar, cursor;
	int tick;
	int wrapped;
	int leftPressed, rightPressed, firePressed;
	int redraw, needsClear;
	
	public void reset() {
		try {
			ready = false;
			result = new String(text);
			font = null;
			image = null;
			System.gc();
		} catch (Exception e) { }
	}
	
	public InputScreen() {
		super("input");
	}
	
	public void paint(Graphics g) {
		if (ready) {
			try {
				// Milliseconds divided by 16. drawInput tests the low six bits, so the cursor cell
				// shows its character for 32 ticks (about 512 ms) and then a blank for 32 more.
				tick = (int)System.currentTimeMillis() >> 4;
				
				if (needsClear == 1) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(0);
					g.fillRect(0, 0, getWidth(), getHeight());
					needsClear = 0;
				}
				
				g.setClip(x, y, width, height);
				drawInput(g);
			} catch (Exception e) { System.out.println("inputscr: " + e.toString()); }
		}
	}
	
	public void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == UP) {
			// Up cycles a..z, then 0..9, then space, then back to a. '9'+1 is ':', which falls in
			// the gap and becomes space, and space+1 is '!', which becomes a.
			currentChar++;
			if (currentChar > 'z') currentChar = '0';
			if (currentChar > '9' && currentChar < 'a') currentChar = ' ';
			if (currentChar == '!') currentChar = 'a';
		}
		if (action == DOWN) {
			// Down runs the same cycle backwards: 'a'-1 becomes space, space-1 (31) becomes '9',
			// and '0'-1 ('/') becomes 'z'.
			currentChar--;
			if (currentChar > '9' && currentChar < 'a') currentChar = ' ';
			if (currentChar == 31) currentChar = '9';
			if (currentChar > ' ' && currentChar < '0') currentChar = 'z';
		}
		if (action == LEFT) { leftPressed = 1; redraw = 1; }
		if (action == RIGHT) { rightPressed = 1; redraw = 1; }
		if (action == FIRE) { firePressed = 1; redraw = 1; }
		
		// This store happens on every key, so the cell already holds its final character before
		// drawInput moves the cursor.
		text[cursor] = (byte)currentChar;
	}
	
	public void onEnter() {
		Feedback.setLight(0, 100);
		playerData = (PlayerData)get("playerdata");
		highscores = (HighScores)get("highscores");
		
		try {
			image = new Sprite(imageName);
			System.gc();
			
			font = new BitmapFont();
			// Glyphs are 4 pixels wide, so starting at 48 minus twice the length centres the
			// caption on x=48; a 10-character caption spans 28 to 68.
			font.drawString(image, caption, 48 - (caption.length() << 1), 28);
			font.drawString(image, "a b c d e", 32, 44);
			
			text = new byte[maxLength];
			for (int ch = 0; ch < maxLength; ch++) text[ch] = (byte)('a' + ch);
			
			currentChar = 'a';
			cursor = 0;
			leftPressed = 0;
			rightPressed = 0;
			firePressed = 0;
			redraw = 0;
			
			tick = 0;
			wrapped = 0;
			
			if (getWidth() > 96 || getHeight() > 64) needsClear = 1;
			ready = true;
		} catch (Exception e) { }
	}
	
	void drawInput(Graphics g) {
		if (redraw == 1) {
			// The cell is drawn before the cursor moves, so a cell left during the blank phase of
			// the blink does not stay blank.
			font.drawChar(image, 32 + (cursor << 3), 44, (char)text[cursor]);
			image.draw(g, offsetX, offsetY);
			
			if (leftPressed == 1) {
				if (cursor > 0) cursor--;
				currentChar = text[cursor];
			}
			if (rightPressed == 1) {
				if (cursor < maxLength - 1) cursor++;
				currentChar = text[cursor];
			}
			if (firePressed == 1) {
				if (cursor < maxLength - 1) cursor++;
				else leave();
				currentChar = text[cursor];
			}
			
			leftPressed = 0;
			rightPressed = 0;
			firePressed = 0;
			redraw = 0;
		} else {
			if ((tick & 63) < 32) font.drawChar(image, 32 + (cursor << 3), 44, (char)text[cursor]);
			else font.drawChar(image, 32 + (cursor << 3), 44, ' ');
			image.draw(g, offsetX, offsetY);
		}
	}
}
