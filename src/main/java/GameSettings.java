/**
 * Plain holder. All fields start at 0 and nothing here validates them.
 */
public class GameSettings {

	// game settings
	int speed;
	int delay;
	int repeat;
	int volume;
	int mode;
	int level;
}
