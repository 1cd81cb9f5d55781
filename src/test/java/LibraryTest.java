/*
 * Checks the melody and string-table loaders against their resource files. The melody is read from
 * the output that the Melody stub prints.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.util.MelodyPlayer;

public class LibraryTest {

	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void melodyPlayerPlaysTheNotesOfItsFile() {
		MelodyPlayer player = new MelodyPlayer("tune");
		// The stub prints "melody", the BPM, then each note as note/length.
		assertEquals("melody 120 0/2 12/4", Phone.output(player::play).trim());
	}

	@Test
	public void stringTablesReadEachStringWithoutItsTrailingBytePastLength127() {
		// A 128-character string, one past length 127, made entirely of 'x'.
		String longest = new String(new char[128]).replace('\0', 'x');
		StringTableReader reader = new StringTableReader();
		reader.readTable("table.dat");
		assertArrayEquals(new String[] { "hover", "ball", longest }, reader.strings);
		PlayerData language = new PlayerData();
		language.loadData("long.dat");
		assertArrayEquals(new String[] { longest }, language.strings);
	}
}
