// Stand-in for the Siemens phone's display light: prints what the game asks of it.
package com.siemens.mp.game;

public class Light {

	public static void setLightOn() {
		System.out.println("light on");
	}

	public static void setLightOff() {
		System.out.println("light off");
	}
}
