// Stand-in for the Siemens phone's speaker: prints each tone instead of playing it.
package com.siemens.mp.game;

public class Sound {

	public static void playTone(int frequency, int duration) {
		System.out.println("tone " + frequency + " " + duration);
	}
}
