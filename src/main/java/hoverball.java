/*
 * Application class that builds the shared PlayerData and HighScores, creates every screen and
 * links them, then switches to the fade screen. The same two objects are put into each screen
 * under the keys its onEnter reads, so changes made on one screen are seen on the next. Parents
 * form the flow: the fade screen leads to the main menu, and the menus' newScreen is the stats
 * screen, which leads to play and then to game over. Game over picks name entry or the main menu,
 * and name entry leads to the high score table, which returns to the options menu.
 */
import app.util.GameApp;

public class hoverball extends GameApp {
	PlayerData playerData;
	HighScores highScores;
	MenuScreen mainMenu, optionsMenu;
	TextScreen statsScreen, instructionsScreen, gameOverScreen, highScoreScreen, creditsScreen;
	InputScreen nameEntryScreen;
	FadeScreen fadeScreen;
	PongGame gameScreen;

	public hoverball() {
		appName = "Hoverball";
	}

	public void startGame() {
		setTimeout(-1);
		playerData = new PlayerData();
		// Screens read playerData.strings by index (title lines, labels, the name-entry caption at
		// 7 and instruction lines from 8), and this load comes before the caption is copied below.
		playerData.loadData("language.dat");
		playerData.image = null;
		playerData.sound = 1;
		playerData.vibration = 2;
		// Starting values for a run: three lives, gold 0 (shown as 1 by the stats screen) and all
		// scores zero.
		playerData.lives = 3;
		playerData.gold = 0;
		playerData.currentScore = 0;
		playerData.energy = 0;
		playerData.score = 0;

		highScores = new HighScores();
		highScores.init(5, 5000, 1000);
		highScores.load("hoverball");

		fadeScreen = new FadeScreen();
		gameScreen = new PongGame();
		mainMenu = new MenuScreen();
		optionsMenu = new MenuScreen();
		highScoreScreen = new TextScreen();
		statsScreen = new TextScreen();
		gameOverScreen = new TextScreen();
		instructionsScreen = new TextScreen();
		nameEntryScreen = new InputScreen();
		creditsScreen = new TextScreen();

		// Set up fade screen
		fadeScreen.clear();
		fadeScreen.put("playerdata", playerData);
		fadeScreen.imageName = "karma.mbp";
		fadeScreen.setParent(mainMenu);

		// Set up game screen
		gameScreen.clear();
		gameScreen.put("playerdata", playerData);
		gameScreen.put("highscores", highScores);
		// The stats screen and the game point at each other: here it is the game's levelScreen,
		// and below the game is set as its parent.
		gameScreen.levelScreen = statsScreen;
		gameScreen.gameOverScreen = gameOverScreen;
		gameScreen.menuScreen = mainMenu;
		gameScreen.setParent(gameOverScreen);

		// Set up next level screen
		statsScreen.clear();
		statsScreen.put("playerdata", playerData);
		statsScreen.imageName = "textbg.mbp";
		statsScreen.screenType = 1;
		statsScreen.variant = 2;
		statsScreen.setParent(gameScreen);
		// Set up instructions screen
		instructionsScreen.clear();
		instructionsScreen.put("playerdata", playerData);
		instructionsScreen.imageName = "textbg.mbp";
		instructionsScreen.screenType = 4;
		instructionsScreen.colour = 0x5B6F83;
		instructionsScreen.setParent(mainMenu);

		gameOverScreen.clear();
		gameOverScreen.put("playerdata", playerData);
		// Game over (type 3) and the high score table (type 2) are the only text screens given the
		// high scores, and they are the only types that use them.
		gameOverScreen.put("highscores", highScores);
		gameOverScreen.nextScreenWithScore = nameEntryScreen;
		gameOverScreen.nextScreenNoScore = mainMenu;
		gameOverScreen.imageName = "textbg.mbp";
		gameOverScreen.screenType = 3;
		gameOverScreen.setParent(mainMenu);

		// Set up credits screen
		creditsScreen.clear();
		creditsScreen.put("playerdata", playerData);
		creditsScreen.imageName = "textbg.mbp";
		creditsScreen.screenType = 5;
		creditsScreen.setParent(mainMenu);

		// Set up highscores screen
		highScoreScreen.clear();
		highScoreScreen.put("playerdata", playerData);
		highScoreScreen.put("highscores", highScores);
		highScoreScreen.imageName = "textbg.mbp";
		highScoreScreen.gameName = "hoverball";
		// Through nameEntry the table reads the name typed on the name entry screen, whose parent
		// is this table, and adds it with the current score.
		highScoreScreen.nameEntry = nameEntryScreen;
		highScoreScreen.screenType = 2;
		highScoreScreen.setParent(optionsMenu);
		// Set up name entry for highscores table
		nameEntryScreen.clear();
		nameEntryScreen.put("playerdata", playerData);
		nameEntryScreen.imageName = "textbg.mbp";
		// The caption copies strings[7] now, at setup, rather than reading it when the screen is
		// shown.
		nameEntryScreen.caption = playerData.strings[7];
		nameEntryScreen.maxLength = 5;
		nameEntryScreen.setParent(highScoreScreen);
		// Set up options menu
		optionsMenu.clear();
		optionsMenu.put("playerdata", playerData);
		optionsMenu.put("highscores", highScores);
		optionsMenu.setParent(null);
		optionsMenu.backgroundName = "hbmenu.mbp";
		optionsMenu.titleName = "hbmenu2.mbp";
		optionsMenu.fullMode = 1;
		optionsMenu.itemCount = 5;
		optionsMenu.indent = 40;
		optionsMenu.topY = 37;
		optionsMenu.rowHeight = 5;
		optionsMenu.arrowX = -8;
		optionsMenu.arrowY = 0;
		optionsMenu.newScreen = statsScreen;
		optionsMenu.instructionsScreen = instructionsScreen;
		optionsMenu.optionsScreen = optionsMenu;
		optionsMenu.creditsScreen = creditsScreen;
		optionsMenu.highScoreScreen = highScoreScreen;
		optionsMenu.menuScreen = mainMenu;
		// Set up main menu
		mainMenu.clear();
		mainMenu.put("playerdata", playerData);
		mainMenu.put("highscores", highScores);
		mainMenu.setParent(null);
		mainMenu.backgroundName = "hbmenu.mbp";
		mainMenu.titleName = "hbmenu2.mbp";
		// Both menus share their layout and targets; they differ only in fullMode and in
		// optionsScreen, which for the options menu points to itself.
		mainMenu.fullMode = 0;
		mainMenu.itemCount = 5;
		mainMenu.indent = 40;
		mainMenu.topY = 37;
		mainMenu.rowHeight = 5;
		mainMenu.arrowX = -8;
		mainMenu.arrowY = 0;
		mainMenu.newScreen = statsScreen;
		mainMenu.instructionsScreen = instructionsScreen;
		mainMenu.optionsScreen = optionsMenu;
		mainMenu.creditsScreen = creditsScreen;
		mainMenu.highScoreScreen = highScoreScreen;
		mainMenu.menuScreen = mainMenu;

		switchTo(fadeScreen);
	}

}
