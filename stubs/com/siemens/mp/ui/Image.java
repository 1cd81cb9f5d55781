// Stand-in for the Siemens phone's image factory: turns one byte a pixel, RRRGGGBB, into a MIDP
// image; 0xC0 is transparent.
package com.siemens.mp.ui;

public class Image {

	public static javax.microedition.lcdui.Image createRGBImage(byte[] pixels, int width, int height, int depth) {
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++) {
			int p = pixels[i] & 0xFF;
			if (p != 0xC0)
				argb[i] = 0xFF000000 | (((p >> 5) * 255 / 7) << 16) | ((((p >> 2) & 7) * 255 / 7) << 8) | ((p & 3) * 255 / 3);
		}
		return javax.microedition.lcdui.Image.createRGBImage(argb, width, height, true);
	}
}
