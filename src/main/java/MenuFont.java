import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Menu text in the phone's small system font. */
public final class MenuFont {

	static final int highlight = 0xFFFF00, normal = 0xFFFFFF;

	/** Draws text centred on x with its top at y, in the given style and 0xRRGGBB colour. */
	static void drawString(Graphics g, String text, int x, int y, int anchor, int style, int colour) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL));
		g.setColor(colour);
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}
}
