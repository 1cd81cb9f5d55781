/*
 * Reads a resource whose 7-byte header gives the total size, a string count and four small
 * settings, then splits the body into length-prefixed strings.
 */
import app.util.ResourceReader;
import app.util.Sprite;

public class PlayerData {

	// general data
	int paddleX;
	int paddleY;
	int currentScore;
	int gamesPlayed;
	int paddleHit;
	int coins;
	int paddleFrame;
	int roundWon;
	int gold;
	int energy;
	int lives;
	int score;
	int sound;
	int vibration;
	
	short soundToggleX;
	short vibrationToggleX;
	short textWidth;
	short textHeight;
	
	String[] strings;
	int stringCount;
	
	Sprite image;

	public void loadData(String set) {
		byte[] block;
		int dataLength = 0;
		int v = 0, g = 0, q = 0;
		
		block = ResourceReader.readResource(set, 7, 0);
		// Bytes 0-1 are a big-endian total that includes the header: 0x01,0x2C gives 300-7=293
		// body bytes. Bytes 3-6 are sign-extended into shorts.
		dataLength = 256 * (block[0] & 0xff) + (block[1] & 0xff) - 7;
		stringCount = block[2] & 0xff;
		soundToggleX = block[3];
		vibrationToggleX = block[4];
		textWidth = block[5];
		textHeight = block[6];
		
		strings = new String[stringCount];
		
		block = ResourceReader.readResource(set, dataLength, 7);
		q = 0;
		
		for (g = 0; g < stringCount; g++) {
			v = block[q++] & 0xff;
			// Each length byte v covers v bytes. The string takes the first v-1 of them, and the
			// next record starts after all v.
			strings[g] = new String(block, q, v - 1);
			q += v;
		}
		
		System.gc();
	}
}
