import javax.microedition.lcdui.Graphics;

/**
 * One line or box of text: an optional key before the label, wrapped to the item's width.
 */
final class TextItem {

	/**
	 * Indexed by anchor: 0 left, 1 centre, 2 right.
	 */
	private static final int[] ANCHORS = { Graphics.LEFT, Graphics.HCENTER, Graphics.RIGHT };

	// the band edge that ProfileStore.drawFrame draws
	static Sprite edge;

	int left;
	int top;
	int width;
	private int minHeight;
	String text;
	private byte anchor = 1;

	// kind 1 shows the focus bar while state is 1
	byte kind;
	int state;
	boolean highlighted;
	boolean bold;

	/**
	 * A width of 0 spans the screen less x on each side.
	 */
	TextItem(String key, String label, int x, int y, int width, byte kind, int height, Resources resources) {
		left = x;
		top = y;
		// For example, a 176-wide screen with x 6 gives width 164.
		this.width = width != 0 ? width : ScreenSize.width - 2 * x;
		this.kind = kind;
		minHeight = height;
		setLabel(key, label, 0);
	}

	/**
	 * 0 left, 1 centre, 2 right.
	 */
	void setAnchor(byte anchor) {
		this.anchor = anchor;
	}

	void setLabel(String key, String label, int state) {
		// Two spaces part key and label.
		text = key == null ? label : key + "  " + label;
		this.state = state;
	}

	int getColor() {
		return bold ? 1 : 0;
	}

	int getHeight() {
		// Never less than minHeight.
		return Math.max(minHeight, lines().length * TextRenderer.lineHeight(getColor()));
	}

	private String[] lines() {
		// 4 pixels of padding each side.
		return Game.wrapText(text == null ? "" : text, width - 8, getColor());
	}

	void paint(Graphics graphics) {
		if (kind == 1 && state == 1) {
			Game.fillColor(graphics, 0x202060);
			graphics.fillRect(left, top, width, getHeight());
		}
		Game.fillColor(graphics, highlighted ? 0xFFFF80 : 0xFFFFFF);
		String[] lines = lines();
		// With left 6 and width 164, anchors 0, 1 and 2 give x 10, 88 and 166.
		int x = left + 4 + anchor * (width - 8) / 2;
		for (int i = 0; i < lines.length; i++)
			TextRenderer.drawText(getColor(), graphics, lines[i], x,
				top + i * TextRenderer.lineHeight(getColor()), Graphics.TOP | ANCHORS[anchor]);
	}
}
