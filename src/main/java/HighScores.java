/*
 * Keeps a fixed-length score table, highest first, in parallel name and score arrays. init fills
 * it with placeholder rows whose scores fall by a fixed step. rank finds where a score would
 * enter, and add uses that place to shift the lower rows down and insert the score. save writes
 * every row as a UTF name followed by an int into a single record, and load reads rows back in the
 * same order. upload reports one score to a server over HTTP. init must run first, because it sets
 * count and creates the arrays that every other method uses.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

/**
 * The high-score table, best first. It is kept as one record in a record store named after the
 * game.
 */
public class HighScores {

	int count;
	String[] names;
	int[] scores;

	public void init(int count, int top, int step) {
		this.count = count;
		names = new String[count];
		scores = new int[count];
		for (int i = 0; i < count; i++) {
			names[i] = ".....";
			// With init(5, 5000, 1000) the scores are 5000, 4000, 3000, 2000, 1000.
			scores[i] = top - i * step;
		}
	}

	/**
	 * The 1-based place above the first entry the score beats, or 0 when it beats none.
	 */
	public int rank(int score) {
		// The scan relies on the table staying sorted high to low, and the strict comparison means
		// a tie never ranks: rank(1000) on the table above gives 0.
		for (int i = 0; i < count; i++)
			if (score > scores[i]) return i + 1;
		return 0;
	}

	public void add(String name, int score) {
		int place = rank(score);
		if (place == 0) return;
		// Rows from place-1 onward move down one, so the last row drops out; at place == count the
		// loop does nothing and only the last row is overwritten.
		for (int i = count - 1; i >= place; i--) {
			names[i] = names[i - 1];
			scores[i] = scores[i - 1];
		}
		names[place - 1] = name;
		scores[place - 1] = score;
	}

	public void save(String gameName) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < count; i++) {
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(gameName, true);
			// A newly created store has no records, so the first save adds one and later saves
			// overwrite record 1.
			if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
			else store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) { System.out.println("highscores: " + e.toString()); }
	}

	/**
	 * Keeps the table from init when the game has no store yet.
	 */
	public void load(String gameName) {
		try {
			RecordStore store = RecordStore.openRecordStore(gameName, false);
			// getRecord hands back the bytes, so the store can be closed before they are parsed.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			// If the record holds fewer rows than count, a read throws and the catch ends the
			// load, leaving the remaining rows as init set them.
			for (int i = 0; i < count; i++) {
				names[i] = in.readUTF();
				scores[i] = in.readInt();
			}
		} catch (Exception e) { }
	}

	public void upload(String url, int score) throws IOException {
		// The score goes out as the query string, so upload(url, 42) requests url + "/?score=42".
		HttpConnection connection = (HttpConnection) Connector.open(url + "/?score=" + score);
		try {
			int code = connection.getResponseCode();
			if (code != HttpConnection.HTTP_OK) throw new IOException("HTTP " + code);
		} finally {
			// The connection is closed even when a status other than 200 throws.
			connection.close();
		}
	}
}
