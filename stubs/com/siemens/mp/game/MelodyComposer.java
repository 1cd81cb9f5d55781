// Stand-in for the Siemens phone's melody composer: collects the notes for a Melody.
package com.siemens.mp.game;

import java.util.Vector;

public class MelodyComposer {

	private int bpm;
	private Vector notes = new Vector();

	public static int maxLength() {
		return 256;
	}

	public void setBPM(int bpm) {
		this.bpm = bpm;
	}

	public void appendNote(int note, int length) {
		notes.addElement(new int[] { note, length });
	}

	public Melody getMelody() {
		return new Melody(bpm, notes);
	}
}
