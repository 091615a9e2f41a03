import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A screen drawn on the Game canvas: a title over its items in a framed box. A titled form starts
 * its box at contentY, any other is centred on the screen.
 */
final class MenuForm {

	// set when the name entry of a new profile is left without a name
	static boolean newProfile;

	TextItem[] items;
	String title;
	int selectedIndex;
	boolean titled;
	int contentY;
	boolean modal;
	// shown soft keys: 0 left, 1 right
	boolean[] commands = new boolean[2];
	private boolean pairs;

	MenuForm(Display display) {
		clear();
	}

	void clear() {
		items = new TextItem[0];
		title = "";
		selectedIndex = 0;
		titled = modal = pairs = false;
	}

	void init(String title, String[] keys, String[] labels, boolean centred, int selected, Resources resources) {
		init(title, keys, labels, centred, selected, resources, false);
	}

	/**
	 * With pairs set, the labels are label and value by turns, shown side by side.
	 */
	void init(String title, String[] keys, String[] labels, boolean centred, int selected, Resources resources,
			boolean pairs) {
		this.title = title;
		this.pairs = pairs;
		selectedIndex = selected;
		items = new TextItem[labels.length];
		for (int i = 0; i < labels.length; i++) {
			items[i] = new TextItem(keys == null ? null : keys[i], labels[i], 6, 0, 0, (byte)0, 0, resources);
			// With pairs, even items anchor left (0) and odd ones right (2).
			items[i].setAnchor((byte)(pairs ? (i & 1) * 2 : centred ? 1 : 0));
		}
	}

	/**
	 * A message: the text centred under the title.
	 */
	void init(String title, String text, Resources resources) {
		init(title, null, new String[] { text }, true, 0, resources);
	}

	/**
	 * Adds a line under the title.
	 */
	void addTitle(String s, Display display) {
		title += "\n" + s;
	}

	void setCommand(byte key, boolean shown) {
		commands[key] = shown;
	}

	void paint(Graphics graphics) {
		// The frame spans width - 8 from x 4; the title keeps 2 more pixels each side.
		String[] lines = Game.wrapText(title, ScreenSize.width - 12, 1);
		int lineHeight = TextRenderer.lineHeight(1);
		// 2 pixels below the title; with pairs only the even items add height, since a pair shares
		// one row.
		int h = lines.length * lineHeight + 2;
		for (int i = 0; i < items.length; i += pairs ? 2 : 1)
			h += items[i].getHeight();
		// An untitled form is centred: (height - h) / 2.
		int y = titled ? contentY : (ScreenSize.height - h) >> 1;
		ProfileStore.drawFrame(graphics, 4, y, ScreenSize.width - 8, h, modal);
		Game.fillColor(graphics, 0xFFFFFF);
		for (int i = 0; i < lines.length; i++, y += lineHeight)
			TextRenderer.drawText(1, graphics, lines[i], ScreenSize.width >> 1, y, Graphics.TOP | Graphics.HCENTER);
		y += 2;
		for (int i = 0; i < items.length; i++) {
			// top is set here, and Game.draw reads items[0].top after paint, so paint must run
			// first.
			items[i].top = y;
			items[i].paint(graphics);
			// With pairs, y moves on only after the second of each pair.
			if (!pairs || (i & 1) == 1)
				y += items[i].getHeight();
		}
	}
}
