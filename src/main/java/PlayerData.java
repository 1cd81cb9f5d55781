import app.util.ResourceReader;
import app.util.Sprite;

public class PlayerData {

	// general data
	int saveVersion;
	int lives;
	int bestScore;
	int gamesPlayed;
	int unlockedLevel;
	int coins;
	int playerX;
	int wins;
	int gold;
	int energy;
	int state;
	int score;
	int difficulty;
	int soundOn;
	
	short textX;
	short textY;
	short textWidth;
	short textHeight;
	
	String[] strings;
	int stringCount;
	
	Sprite image;

	public void loadData(String set) {
		byte[] block;
		int stringStart = 0;
		int v = 0, g = 0, q = 0;
		
		block = ResourceReader.readResource(set, 7, 0);
		// Bytes 0-1 form a big-endian unsigned value minus the 7-byte header. For example,
		// 0x01,0x20 gives 288-7 = 281.
		stringStart = 256 * (block[0] & 0xff) + (block[1] & 0xff) - 7;
		stringCount = block[2] & 0xff;
		textX = block[3];
		textY = block[4];
		textWidth = block[5];
		textHeight = block[6];
		
		strings = new String[stringCount];
		
		block = ResourceReader.readResource(set, stringStart, 7);
		q = 0;
		
		// Each record is one length byte v followed by v bytes. Only the first v-1 bytes form the
		// string, so v=5 yields 4 characters and the next record starts 5 bytes later.
		for (g = 0; g < stringCount; g++) {
			v = block[q++] & 0xff;
			strings[g] = new String(block, q, v - 1);
			q += v;
		}
		
		System.gc();
	}
}
