// Stand-in for the Siemens phone's melody: prints its notes instead of playing them.
package com.siemens.mp.game;

import java.util.Vector;

public class Melody {

	private int bpm;
	private Vector notes;

	Melody(int bpm, Vector notes) {
		this.bpm = bpm;
		this.notes = notes;
	}

	public void play() {
		StringBuffer line = new StringBuffer("melody " + bpm);
		for (int i = 0; i < notes.size(); i++) {
			int[] note = (int[]) notes.elementAt(i);
			line.append(" " + note[0] + "/" + note[1]);
		}
		System.out.println(line);
	}
}
