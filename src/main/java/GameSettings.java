/**
 * Plain holder of six integer fields; it declares no methods.
 */
public class GameSettings {

	// game settings
	int x;
	int y;
	int hit;
	int volume;
	int frame;
	int trackX;
}
