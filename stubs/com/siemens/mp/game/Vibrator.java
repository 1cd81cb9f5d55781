// Stand-in for the Siemens phone's vibrator: prints what the game asks of it.
package com.siemens.mp.game;

public class Vibrator {

	public static void startVibrator() {
		System.out.println("vibrator on");
	}

	public static void stopVibrator() {
		System.out.println("vibrator off");
	}

	public static void triggerVibrator(int duration) {
		System.out.println("vibrate " + duration);
	}
}
