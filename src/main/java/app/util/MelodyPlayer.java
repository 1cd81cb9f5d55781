/*
 * Builds a Siemens Melody from a resource named after the given name plus ".smn": two header bytes
 * give tempo and note count, then each note is a pitch index and a length index mapped through the
 * two tables. Any loading failure is swallowed and leaves melody null, and play swallows its own
 * exceptions.
 */
package app.util;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;
import com.siemens.mp.game.Sound;

public class MelodyPlayer {

	private int tempo;
	private int noteCount;
	private byte[] melodyData; /* |note|length| |note|length| */
	
	static final int[] pitchTable = {
		58,0,1,2,3,4,
		5,6,7,8,9,10,
		11,12,13,14,15,16,
		17,18,19,20,21,22,
		23,24,25,26,27,28,
		29,30,31,32,33,34,
		35,36,37,38,39,40,
		41,42,43,44,45,46,
		47
	};
	
	static final int[] durationTable = {
		0,1,2,3,4,5,6
	};
	
	private Melody melody;
	
	public MelodyPlayer(String filename) {
		try {
			filename = filename + ".smn";
			
			byte[] arr = ResourceReader.readResource(filename,2,0);
	
			System.out.println(filename);
			
			tempo = arr[0] &0xFF;
			noteCount = arr[1]&0xFF;
			// With a count of 3 this reads 6 bytes starting after the header; note x uses bytes 2x
			// and 2x+1.
			melodyData = ResourceReader.readResource(filename,noteCount << 1,2);
			
			MelodyComposer composer = new MelodyComposer();
			composer.setBPM(tempo);
			
			for(int x = 0; x < noteCount; ++x){
				
				/* skip a note if the melody is too big */
				if(x < MelodyComposer.maxLength()){
				
					/* add the note to the melody */
					composer.appendNote(pitchTable[melodyData[x << 1]], durationTable[melodyData[(x << 1) + 1]]);
				
				}
				
			}
			
			melody = composer.getMelody();
			
		} catch(Exception e){
		}
	}
	
	public void play(){
		try {
			melody.play();
		} catch(Exception e) {
		}
	}

	public static void playTone(int frequency, int duration){
		Sound.playTone(frequency, duration);
	}
	
}
