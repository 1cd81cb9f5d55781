import app.util.Sprite;

public class BitmapFont {

	// bitmap charset
	byte[] glyphs;
	/**
	 * One glyph-sheet row holds every glyph side by side: 46 characters × 4 bytes = 184. Adding a
	 * glyph means changing this.
	 */
	static final int glyphStride = 184;
	char[] charset = { 
		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
		'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 
		'.', ',', '?', '!', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', ' ',
		(char)228, (char)246, (char)252, (char)223
	};
	
	// font API
	public void drawChar(Sprite image, int x, int y, char character) {
		byte[] pixels = image.getPixels(); // get the sprite's pixel bytes
		blitGlyph(pixels, x, y, image.getWidth(), character); // copy glyph 'character' to the position
		image.updateImage(pixels);
	}
	
	// bitmap API
	public void blitGlyph(byte[] bitmap, int xx, int yy, int targetW, char character) {
		// Caller must keep xx..xx+3 and yy..yy+7 inside the target. Otherwise the copy spills into
		// the next row or throws.
		int index = yy * targetW + xx;
		int charCode = -1;
		for (int q = 0; q < charset.length; q++) if (character == charset[q]) charCode = q;
		// Characters not in charset are drawn as glyph 0, 'a'.
		if (charCode < 0) charCode = 0;
		int offset = charCode << 2;
		
		// copy 8 rows of 4 bytes each
		int r = 0; do {
			bitmap[index] = glyphs[offset];
			bitmap[index + 1] = glyphs[offset + 1];
			bitmap[index + 2] = glyphs[offset + 2];
			bitmap[index + 3] = glyphs[offset + 3];
			index += targetW; offset += glyphStride;
		} while(++r < 8);
	}
	
	public BitmapFont() {
		// If loading fails, glyphs stays null and every later draw throws.
		try { glyphs = (new Sprite("font4.mbp")).getPixels(); }
		catch (Exception e) { System.out.println(e.toString()); }
	}
	
	public void drawString(Sprite image, String text, int x, int y) {
		// Pixels are fetched and pushed back once for the whole string rather than once per
		// character.
		byte[] pixels = image.getPixels(); // get the sprite's pixel bytes
		char[] chars = new char[text.length()]; // create char array that matches string length
		text.getChars(0, text.length(), chars, 0); // break text string into char array
		int width = image.getWidth(); // fetch current image width once
		for (int q = 0; q < chars.length; q++) {
			// call bitmap api several times to create final string
			blitGlyph(pixels, x + (q << 2), y, width, chars[q]); // each glyph is 4 bytes wide
		}
		image.updateImage(pixels);
	}
}
