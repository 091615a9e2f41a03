/*
 * Keeps one small proportional font for each style and routes every measure and draw through it,
 * so a font index picks the same face for wrapping, line heights and drawing.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text. Font 0 is plain, font 1 bold.
 */
final class TextRenderer {

	static final Font[] fonts = {
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL) };

	// the width of one character of each font
	static final int[] widths = { fonts[0].charWidth('W'), fonts[1].charWidth('W') };

	static int lineHeight(int font) {
		return fonts[font].getHeight();
	}

	int getLineHeight() {
		return lineHeight(0);
	}

	/**
	 * The font is set on the Graphics and stays set there for any later drawString on it.
	 */
	static void drawText(int font, Graphics graphics, String s, int x, int y, int anchor) {
		graphics.setFont(fonts[font]);
		graphics.drawString(s, x, y, anchor);
	}

	static int stringWidth(int font, String s) {
		return fonts[font].stringWidth(s);
	}

	/**
	 * Game.wrapText measures candidate lines in place with this, without building substrings.
	 */
	static int substringWidth(int font, String s, int offset, int length) {
		return fonts[font].substringWidth(s, offset, length);
	}
}
