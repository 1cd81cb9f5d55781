/*
 * Wraps the Siemens vibrator and light calls in static methods; setLight switches the light off
 * when state is 0 and on for any other value.
 */
package app.util;

import com.siemens.mp.game.Light;
import com.siemens.mp.game.Vibrator;

public class Feedback {

	public static void startVibration() {
		Vibrator.startVibrator();
	}
	
	public static void stopVibration() {
		Vibrator.stopVibrator();
	}
	
	public static void vibrate(int duration){
		Vibrator.triggerVibrator(duration);
	}

	public static void setLight (int type, int state)
	{
		if (state == 0)
		{
			Light.setLightOff();
		}
		else
		{
			Light.setLightOn();
		}
	}
	
}
