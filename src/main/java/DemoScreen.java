/*
 * Builds and draws the demo-mode screens. init(1) reads application descriptor properties into the
 * shared demo flag and limit fields, which other code reads, and adds a "Demo " prefix to two text
 * entries. Other states build a message form from text table entries. State 5 shows the remaining
 * plays and limits, and passes to state 6 once plays run out. States 3 and 4 build the four-item
 * main menu instead. paint fills the background, draws the wrapped title lines and picks two
 * soft-key labels by screenState.
 */
import javax.microedition.lcdui.Graphics;

public final class DemoScreen {

	public DemoScreen() { }

	public static int screenState;
	private static Sprite cachedScreen;

	private static String[] itemLabels;

	public static MenuForm mainMenu;
	public static TextItem messageBox;

	public static int demoMode;

	/**
	 * A value of -1 means no play limit. gameLimit 0 and timeLimit -1 likewise mean no limit. Each
	 * is overwritten only when its descriptor is present.
	 */
	public static int playLimit = -1;
	public static int gameLimit = 0;
	public static long timeLimit = -1;
	public static long timeUsed = 0;
	public static long gamesPlayed = 0;
	public static long playTime = 0;
	public static boolean demoEnabled = false;
	private static String[] wrappedLines;
	public static MenuForm messageMenu;
	public static boolean messageShown = false;

	private static void buildMainMenu() {
		String labels[] = { Game.textTable[136], Game.textTable[206], Game.textTable[207], Game.textTable[137] };
		mainMenu = new MenuForm(Main.app.display);
		String keys[] = new String[4];
		// keys are labelled 'A'..'D'
		for (int i = 0; i < 4; i++)
			keys[i] = String.valueOf((char) ('A' + i));

		mainMenu.init(Game.textTable[208], keys, labels, true, 0, Game.resources);
		// Runs after init, so kind 1 replaces whatever init gave each item.
		for (int j = 0; j < labels.length; j++)
			mainMenu.items[j].kind = 1;

		mainMenu.addTitle(Helper.helpLabel, Main.app.display);
		mainMenu.setCommand((byte)0, true);
		mainMenu.setCommand((byte)1, true);
		mainMenu.selectedIndex = 0;
		int i = Helper.metrics.getLineHeight() + 4 + 1;
		messageBox = new TextItem(null, null, 0, i, 0, (byte)1, 55, Game.resources);
		messageBox.setAnchor((byte)0);
		messageBox.setLabel(null, Game.textTable[205], 0);
		mainMenu.titled = true;
		mainMenu.contentY = messageBox.top + messageBox.getHeight() + 2;
		Game.setScreen(mainMenu);
		Game.timer = 100;
		// Deletes the active profile's save record, named in the same "save" plus profile-name
		// form that ProfileStore.clearProfile deletes.
		Game.deleteRecord(Game.textTable[102] + "save" + ProfileStore.getActiveName());
		Game.selectedLabel = "-1";
		
		Game.setFocus(0);
	}

	public static void init(int i) {
		screenState = i;
		if (screenState == 1) {
			String s;

			// Demo mode starts only when the descriptor is exactly "true". A missing value or any
			// other value leaves demoMode and the limits unchanged.
			if ((s = Game.getDescriptor("Glu-Demo-Enabled")) != null && s.equals("true")) {
				demoMode = 2;
				System.out.println("INIT:");
				// The prefix is written back into the shared table, so every later read of entries
				// 167 and 109 shows it. Each call of init(1) adds it once more.
				String s1 = "Demo " + Game.getText(167);
				Game.textTable[167] = s1;
				Game.textTable[109] = "Demo " + Game.getText(109);
				String s2;

				// Without a URL descriptor, demoMode drops back to 0 and isDemo() reports false,
				// but the prefixed texts stay.
				if ((s2 = Game.getDescriptor("Glu-Demo-URL")) == null) {
					demoMode = 0;
				}
				String s3 = Game.getDescriptor("Glu-Demo-Time-Limit");
				String s4 = Game.getDescriptor("Glu-Demo-Game-Limit");
				String s5 = Game.getDescriptor("Glu-Demo-Play-Limit");
				if (s3 != null) {
					// A non-numeric value throws NumberFormatException out of init, since nothing
					// here catches it.
					timeLimit = Integer.parseInt(s3);
				}
				if (s4 != null) {
					gameLimit = Integer.parseInt(s4);
				}
				if (s5 != null) {
					playLimit = Integer.parseInt(s5);
				}
			}
			return;
		}
		String s = null;
		if (screenState == 2) {
			s = "" + Game.textTable[255];
		} else if (screenState == 5) {
			// k is the number of plays left. With playLimit 3 and 1 play, k is 2 and entry 260 is
			// used. With 2 plays, k is 1 and entry 261 is used, as it also is for 0. With 4 plays,
			// k is -1 and the screen switches to state 6. With no limit (-1), k is negative but no
			// switch happens.
			int k = playLimit - Game.playedCount;
			String s6 = "" + (k >= 0 ? k : 0);

			if (k < 0 && playLimit != -1) {
				init(6);
				return;
			}

			s = "" + Game.getText(259);

			if (playLimit != -1)
				s += "\n\n" + Game.formatText(k > 1 ? 260 : 261, new String[]{ s6 });

			if (gameLimit != 0) {
				s += "\n\n" + Game.formatText(gameLimit != 1 ? 262 : 263,
					new String[] { "" + gameLimit });
			}
			if (timeLimit != -1) {
				s += "\n\n" + Game.formatText(264, new String[] { "" + timeLimit });
			}
		} else if (screenState == 6) {
			s = "" + Game.textTable[265];
		} else if (screenState == 3 || screenState == 4) {
			s = Game.textTable[256] + "\n\n" + Game.textTable[257];

			buildMainMenu();
		}
		
		// States 3 and 4 have already set the main menu as the screen in buildMainMenu, so the
		// message form is skipped for them.
		if (screenState != 3 && screenState != 4) {
			messageMenu = new MenuForm(Main.app.display);
			messageMenu.init(Game.textTable[127], s, Game.resources);
			messageMenu.setCommand((byte)0, true);
			messageMenu.setCommand((byte)1, true);

			Game.setScreen(messageMenu);

			messageShown = true;
		}
	}

	public static void clearCache(boolean flag) {
		cachedScreen = null;
		itemLabels = null;
	}

	/**
	 * True for any nonzero mode, which init sets to 2.
	 */
	public static boolean isDemo() {
		if (demoMode != 0)
			return true;
		return false;
	}

	public static Object getItem(int i) {
		return Game.textTable[256];
	}

	/**
	 * Every index opens the demo URL.
	 */
	public static void onItemSelected(int i) {
		openDemoUrl();
	}

	public static void paint(Graphics graphics) {
		if (Game.resources.background == null) {
			graphics.setColor(0x131216);
			graphics.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
		} else {
			Game.resources.background.draw(graphics, 0, 0);
		}
		int i = Game.spacing(3);
		int j = Game.spacing(5) + i;

		int k = TextRenderer.lineHeight(0);

		graphics.setColor(0xFFFFFF);

		if (wrappedLines == null) {
			// Wrapped once to 10 pixels less than the screen width and cached. Later paints reuse
			// the cached lines.
			wrappedLines = Game.wrapText(Game.textTable[167], ScreenSize.width - 10, 0);
		}
		j -= k;
		if (screenState != 5) {
			for (int l = 0; l < wrappedLines.length; l++) {
				j += k;
				TextRenderer.drawText(0, graphics, wrappedLines[l], ScreenSize.width >> 1, j, Graphics.HCENTER | Graphics.TOP);
			}

		}

		// Each state picks its pair of soft-key text entries. Any other state falls through to 266
		// and 268.
		if (screenState == 2) {
			drawSoftKeys(graphics, 267, 269);
			return;
		}
		if (screenState == 5 ) {
			drawSoftKeys(graphics, 136, 137);
			return;
		}
		if (screenState == 6) {
			drawSoftKeys(graphics, 136, 137);
			return;
		}
		drawSoftKeys(graphics, 266, 268);
	}

	static void drawSoftKeys(Graphics graphics, int leftText, int rightText)
	{
		// When Game.mirrored is set, the two labels swap sides. Both sit one line height plus one
		// pixel above the bottom edge, one pixel in from the side.
		TextRenderer.drawText(0, graphics, Game.textTable[!Game.mirrored ? leftText : rightText], 1, (ScreenSize.height - TextRenderer.lineHeight(0)) - 1, Graphics.TOP | Graphics.LEFT);
		TextRenderer.drawText(0, graphics, Game.textTable[!Game.mirrored ? rightText : leftText], ScreenSize.width - 1, (ScreenSize.height - TextRenderer.lineHeight(0)) - 1, Graphics.TOP | Graphics.RIGHT);
	}

	public static void openDemoUrl() {
		String s;
		Helper.open(s = Game.getDescriptor("Glu-Demo-URL"));
	}
}
