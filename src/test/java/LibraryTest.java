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
		assertEquals("melody 120 0/2 12/4", Phone.output(player::play).trim());
	}

	@Test
	public void stringTableReaderReadsEachStringWithoutItsTrailingByte() {
		StringTableReader reader = new StringTableReader();
		reader.readTable("table.dat");
		assertArrayEquals(new String[] { "hover", "ball" }, reader.strings);
	}
}
