/*
 * Draws a list menu with an arrow on the selected row and acts on fire. It runs in two modes
 * chosen by fullMode. In the options view, rows toggle sound and vibration, open high scores or
 * upload the score, and the last row returns to menuScreen. In the main menu, rows open the linked
 * screens and the last row calls switchTo(null). onEnter loads and crops the sprites that paint
 * draws, and reset drops them.
 */
import app.util.BaseScreen;
import app.util.Feedback;
import app.util.MelodyPlayer;
import app.util.Sprite;
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BaseScreen {

	PlayerData playerData;
	HighScores highscores;

	Sprite background, titleImage, loadingImage;
	Sprite option1Icon, sheet, toggleOff, option3Icon, arrow, option2Icon;
	
	int tick, clearScreen, frame;
	
	public BaseScreen newScreen, instructionsScreen, optionsScreen, creditsScreen, highScoreScreen, menuScreen;
	
	public String backgroundName, titleName;
	/**
	 * fullMode 1 selects the options view; any other value gives the main menu. indent, topY and
	 * rowHeight place the rows, and arrowX and arrowY offset the arrow from them.
	 */
	public int itemCount, indent, topY, rowHeight, arrowX, arrowY, fullMode;
	
	/**
	 * selected runs from 0 to itemCount-1. When showHelp is 1, paint draws the notice cropped in
	 * onEnter.
	 */
	int selected, showHelp;
	
	public void reset() {
		try {
			ready = false;
			
			background = null;
			loadingImage = null;
			// titleImage is only loaded in the options view, so it is only released then.
			if (fullMode == 1) titleImage = null;
			option1Icon = null;
			toggleOff = null;
			option3Icon = null;
			option2Icon = null;
			arrow = null;
			
			System.gc();
		} catch (Exception e) { }
	}
	
	public MenuScreen() {
		super("menu");
	}
	
	public void paint(Graphics g) {
		if (ready) {
			try {
				tick = (int)System.currentTimeMillis() >> 4;
				if (clearScreen == 1) {
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(0);
					g.fillRect(0, 0, getWidth(), getHeight());
					clearScreen = 0;
				}
				
				g.setClip(x, y, width, height);
				
				background.draw(g, offsetX, offsetY);
				if (fullMode == 1) {
					titleImage.draw(g, offsetX + indent, offsetY + topY);
					
					// sound
					if (playerData.sound > 0) {
						// Sound 3 and 2 have their own icons, any other positive value shows
						// option1Icon, and zero or below shows the off icon.
						if (playerData.sound == 3) option3Icon.draw(g, offsetX + indent + playerData.soundToggleX, offsetY + topY);
						else if (playerData.sound == 2) option2Icon.draw(g, offsetX + indent + playerData.soundToggleX, offsetY + topY);
						else option1Icon.draw(g, offsetX + indent + playerData.soundToggleX, offsetY + topY);
					}
					else toggleOff.draw(g, offsetX + indent + playerData.soundToggleX, offsetY + topY);
					
					if (playerData.vibration == 2) option3Icon.draw(g, offsetX + indent + playerData.vibrationToggleX, offsetY + topY + rowHeight);
					else if (playerData.vibration == 1) option1Icon.draw(g, offsetX + indent + playerData.vibrationToggleX, offsetY + topY + rowHeight);
					else toggleOff.draw(g, offsetX + indent + playerData.vibrationToggleX, offsetY + topY + rowHeight);
				}
				
				// The arrow moves down one row per item: with topY 10, arrowY 0, rowHeight 8 and
				// selected 2, it lands at offsetY+26.
				arrow.draw(g, offsetX + indent + arrowX, offsetY + arrowY + topY + (selected * rowHeight));
				
				if (showHelp == 1) loadingImage.draw(g, offsetX + 8, offsetY + 9);
				
			} catch (Exception e) { System.out.println("menu: " + e.toString()); }
		}
	}
	
	public void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == UP) {
			// Up and down stop at the first and last rows instead of wrapping.
			if (selected > 0) selected--;
			if (playerData.sound > 0) MelodyPlayer.playTone(500, 10);
			showHelp = 0;
		}
		if (action == DOWN) {
			if (selected < itemCount - 1) selected++;
			if (playerData.sound > 0) MelodyPlayer.playTone(500, 10);
			showHelp = 0;
		}
		// Raw key code -6 is accepted as fire, in addition to the FIRE game action.
		if (action == FIRE || keyCode == -6) {
			if (fullMode == 1) {
				if (selected == itemCount - 1) switchTo(menuScreen);
				else {
					// Values 0..2 toggle between 0 and 1: 0 becomes 1, and 1 or 2 becomes 0. A
					// value of 3 is left unchanged.
					if (selected == 0 && playerData.sound < 3) {
						playerData.sound++;
						if (playerData.sound > 1) playerData.sound = 0;
					}
					// vibration flips between 0 and 1. A value of 2 is never changed here.
					if (selected == 1 && playerData.vibration < 2) {
						if (playerData.vibration == 0) playerData.vibration = 1;
						else playerData.vibration = 0;
					}
					if (selected == 2) switchTo(highScoreScreen);
					// Row 3 uploads the stored score. With no score it shows the notice instead,
					// and the next up or down clears it.
					if (selected == 3) {
						if (playerData.score > 0) {
							try { highscores.upload("http://scoreboard.example", playerData.score); }
							catch (Exception e) { System.out.println("upload: " + e.toString()); }
						} else showHelp = 1;
					}
				}
			} else {
				if (selected == itemCount - 1) switchTo(null);
				else {
					// A new game starts with three lives and with gold and current score at zero.
					if (selected == 0) { playerData.lives = 3; playerData.gold = 0; playerData.currentScore = 0; switchTo(newScreen); }
					if (selected == 1) switchTo(instructionsScreen);
					if (selected == 2) switchTo(optionsScreen);
					if (selected == 3) switchTo(creditsScreen);
				}
			}
			// Confirmation tone uses sound after any toggle above.
			if (playerData.sound > 0) MelodyPlayer.playTone(1000, 10);
		}
		// In the options view, raw key code -7 returns to menuScreen from any row.
		if (fullMode == 1 && keyCode == -7) switchTo(menuScreen);
	}
	
	public void onEnter() {
		playerData = (PlayerData)get("playerdata");
		highscores = (HighScores)get("highscores");
		Feedback.setLight(0, 100);
		
		try {
			sheet = new Sprite("loading.mbp");
			// Only an 80x8 strip of the loading sheet is kept. Clearing the sheet reference before
			// gc lets the rest of the sheet be freed.
			loadingImage = sheet.crop(118, 0, 80, 8);
			sheet = null;
			System.gc();
			
			background = new Sprite(backgroundName);
			if (fullMode == 1) titleImage = new Sprite(titleName);
			arrow = new Sprite("arrow.mbp");
			
			sheet = new Sprite("onoff.mbp");
			// The toggle sheet holds four 16x8 icons side by side at x 0, 16, 32 and 48.
			toggleOff = sheet.crop( 0, 0, 16, 8);
			option1Icon = sheet.crop(16, 0, 16, 8);
			option2Icon = sheet.crop(32, 0, 16, 8);
			option3Icon = sheet.crop(48, 0, 16, 8);
			sheet = null;
			System.gc();
			
			tick = 0;
			frame = 0;
			selected = 0;
			showHelp = 0;
			if (getWidth() > 96 || getHeight() > 64) clearScreen = 1;
			ready = true;
		} catch (Exception e) { }
	}
}
