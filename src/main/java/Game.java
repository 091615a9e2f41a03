import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The canvas and the frame loop. All state is static but the canvas itself.
 */
final class Game extends GameCanvas implements Runnable {

	static String[] textTable;
	static Resources resources = new Resources();

	// frames drawn so far
	static int timer;
	static String selectedLabel;
	static int playedCount;
	static boolean mirrored;

	static int midiTrack = -1;
	static boolean soundOn = true;
	static boolean midiFailed;
	static int volume = 100;
	static boolean imagesEnabled = true;

	// the last key code pressed, cleared by its reader
	static int keyCode;
	// keys held: 1 up, 2 down, 64 select, 128 back or delete; bit 8 is the blink phase
	static int keyMask;
	private static int handled;
	private static int released;

	private Thread loop;

	Game() {
		super(false);
		setFullScreenMode(true);
		ScreenSize.width = ScreenSize.fullWidth = getWidth();
		ScreenSize.height = getHeight();
	}

	/**
	 * Reads the text table: one "index=text" line an entry.
	 */
	static void loadTexts() {
		// Indices in texts.txt must be below 270, or the store throws; an index the file lacks
		// stays null.
		textTable = new String[270];
		String s = new String(Resources.load("/texts.txt"));
		for (int i = 0; i < s.length(); ) {
			int end = s.indexOf('\n', i);
			if (end < 0)
				end = s.length();
			int eq = s.indexOf('=', i);
			// A line with no '=' or with '=' first is skipped; the text runs up to the newline, so
			// a '\r' before it stays in the text.
			if (eq > i && eq < end)
				textTable[Integer.parseInt(s.substring(i, eq))] = s.substring(eq + 1, end);
			// Steps past the newline; on a last line without one, end is the length and the loop
			// ends.
			i = end + 1;
		}
	}

	static String getText(int i) {
		return textTable[i];
	}

	/**
	 * Puts args[n] in place of "%n".
	 */
	static String formatText(int i, String[] args) {
		String s = textTable[i];
		for (int n = 0; n < args.length; n++) {
			// Only the first "%n" of each n is replaced, and the marker is cut as two characters:
			// "%0 of %1" with {"3", "5"} gives "3 of 5".
			int p = s.indexOf("%" + n);
			if (p >= 0)
				s = s.substring(0, p) + args[n] + s.substring(p + 2);
		}
		return s;
	}

	static String getDescriptor(String key) {
		return Main.app.getAppProperty(key);
	}

	/**
	 * The keys held now act no more on the new screen.
	 */
	static void setScreen(MenuForm menu) {
		Helper.currentMenu = menu;
		resetState();
	}

	static void setFocus(int i) {
		TextItem[] items = Helper.currentMenu.items;
		for (int j = 0; j < items.length; j++)
			items[j].state = j == i ? 1 : 0;
	}

	static int spacing(int n) {
		return n * TextRenderer.lineHeight(0) / 24;
	}

	/**
	 * Breaks s at "\n" and between words so that each line fits width.
	 */
	static String[] wrapText(String s, int width, int font) {
		Vector lines = new Vector();
		// The <= gives an empty string one empty line, and a text ending in "\n" a last empty
		// line.
		for (int start = 0; start <= s.length(); ) {
			int nl = s.indexOf('\n', start);
			if (nl < 0)
				nl = s.length();
			int end = nl;
			// At least one character stays on each line, so a character wider than width still
			// gets a line and the loop ends.
			while (end > start + 1 && TextRenderer.substringWidth(font, s, start, end - start) > width) {
				int space = s.lastIndexOf(' ', end - 1);
				// Breaks at the last space after start; with none, one character is dropped at a
				// time.
				end = space > start ? space : end - 1;
			}
			lines.addElement(s.substring(start, end));
			// Skips the space or newline the line broke at; a word cut mid-way goes on at the cut.
			start = end < nl && s.charAt(end) != ' ' ? end : end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * One record in a record store of its own. Throws when there is none.
	 */
	static byte[] readRecord(String name) throws Exception {
		// With false, a store that does not exist throws rather than being made.
		RecordStore store = RecordStore.openRecordStore(name, false);
		try {
			return store.getRecord(1);
		} finally {
			store.closeRecordStore();
		}
	}

	static void writeRecord(String name, byte[] data) throws Exception {
		RecordStore store = RecordStore.openRecordStore(name, true);
		// A new store gives its first record id 1, which readRecord and setRecord use.
		if (store.getNumRecords() == 0)
			store.addRecord(data, 0, data.length);
		else
			store.setRecord(1, data, 0, data.length);
		store.closeRecordStore();
	}

	static void deleteRecord(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}

	static void fillColor(Graphics graphics, int rgb) {
		graphics.setColor(rgb);
	}

	/**
	 * Palette 1 is the dim one.
	 */
	static void setPalette(Graphics graphics, int i) {
		fillColor(graphics, i == 1 ? 0x888888 : 0xFFFFFF);
	}

	/**
	 * Drops the last key code and counts the keys held now as handled.
	 */
	static synchronized void resetState() {
		keyCode = 0;
		// Keys still down count as handled, so keyHeld ignores them until pressed again.
		handled = keyMask;
	}

	static synchronized boolean keyHeld(int mask) {
		return (keyMask & ~handled & mask) != 0;
	}

	/**
	 * With 1, the keys held now are handled: they act no more until pressed again.
	 */
	void tick(int handle) {
		if (handle == 1)
			resetState();
	}

	private int keyBit(int code) {
		int action = code < 0 ? getGameAction(code) : 0;
		// Only negative codes go to getGameAction, so digit keys typed into a name never move the
		// focus.
		return code == -7 || code == -8 ? 128 : code == -6 || action == FIRE ? 64
			: action == UP ? 1 : action == DOWN ? 2 : 0;
	}

	protected void keyPressed(int code) {
		synchronized (Game.class) {
			keyCode = code;
			int bit = keyBit(code);
			keyMask |= bit;
			// A new press makes the key act again; clearing released keeps a press that follows a
			// release in the same frame held.
			handled &= ~bit;
			released &= ~bit;
		}
	}

	protected void keyReleased(int code) {
		synchronized (Game.class) {
			// The bit stays in keyMask until endFrame, so a tap shorter than a frame is still
			// seen.
			released |= keyBit(code);
		}
	}

	/**
	 * Keys released during the frame are dropped only after it has seen them.
	 */
	private static synchronized void endFrame() {
		keyMask &= ~released;
		released = 0;
		timer++;
		// Bit 8 copies bit 3 of timer, so the blink phase flips every 8 frames.
		keyMask = keyMask & ~8 | timer & 8;
	}

	void start() {
		loop = new Thread(this);
		loop.start();
	}

	void stop() {
		// run ends after its current frame; start makes a new thread.
		loop = null;
	}

	public void run() {
		Graphics graphics = getGraphics();
		// A thread whose loop was replaced also ends, so a stop and start leave one loop running.
		while (loop == Thread.currentThread()) {
			Helper.update();
			endFrame();
			// a loop stopped during the frame starts no music
			if (loop == Thread.currentThread() && !MidiPlayer.ensurePlaying())
				midiFailed = true;
			draw(graphics);
			flushGraphics();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	private void draw(Graphics graphics) {
		MenuForm menu = Helper.currentMenu;
		if (menu == DemoScreen.messageMenu || menu == DemoScreen.mainMenu) {
			DemoScreen.paint(graphics);
			if (menu == DemoScreen.mainMenu)
				DemoScreen.messageBox.paint(graphics);
		} else {
			fillColor(graphics, 0x131216);
			graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
			fillColor(graphics, 0xFFFFFF);
			// text 0 is empty: a soft key not shown
			DemoScreen.drawSoftKeys(graphics, menu.commands[0] ? 2 : 0, menu.commands[1] ? 3 : 0);
		}
		menu.paint(graphics);
		if (menu == Helper.nameEntry)
			TextInput.draw(graphics, menu.items[0].top);
		if (menu == ProfileStore.profileDialog) {
			// Turns through pictures 0, 1 and 2, four frames each.
			Sprite picture = ProfileStore.getProfileImage(timer / 4 % 3);
			if (picture != null)
				picture.draw(graphics, 8, menu.items[0].top - TextRenderer.lineHeight(1) - 2);
		}
	}
}
