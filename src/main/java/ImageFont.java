import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a strip image of glyphs, ASCII 32 to 126 in order, each spacing pixels wide and
 * charHeight high. The canvas sets the sizes and loads the strips.
 */
public final class ImageFont {

	static int spacing, charHeight, colorMode;

	static Image green, white;

	/**
	 * Draws text centred on x with its top at y, one glyph at a time through the clip. The clip is
	 * left on the last glyph, and the callers reset it. The two ints are unused.
	 */
	static void drawString(Graphics g, String text, int x, int y, int anchor, int style, Image font) {
		int left = x - text.length() * spacing / 2;
		for (int i = 0; i < text.length(); i++) {
			int glyphX = left + i * spacing;
			g.setClip(glyphX, y, spacing, charHeight);
			g.drawImage(font, glyphX - (text.charAt(i) - 32) * spacing, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
