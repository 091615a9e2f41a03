/**
 * The screens that the other classes hand on to, and what each frame does with the keys there.
 */
final class Helper {

	// the line under the title of the demo's A-D menu
	static String helpLabel;
	static TextRenderer metrics = new TextRenderer();
	// the canvas, which keeps the keys
	static Game keypad;

	static MenuForm currentMenu;
	// the profile list serves as both
	static MenuForm profileScreen;
	static MenuForm nameScreen;
	static MenuForm nameEntry;

	/**
	 * The three profile names; in demo mode one more entry leads to the shop.
	 */
	static void showProfiles() {
		// In demo mode a fourth entry leads to the shop.
		String[] labels = new String[DemoScreen.isDemo() ? 4 : 3];
		for (int i = 0; i < 3; i++)
			labels[i] = ProfileStore.profileNames[i];
		if (labels.length > 3)
			labels[3] = (String) DemoScreen.getItem(0);
		// A new form each time, so names changed since the last showing appear.
		nameScreen = profileScreen = new MenuForm(Main.app.display);
		nameScreen.init(Game.getText(109), null, labels, true, ProfileStore.activeProfile, Game.resources);
		for (int i = 0; i < labels.length; i++)
			nameScreen.items[i].kind = 1;
		nameScreen.setCommand((byte)0, true);
		nameScreen.setCommand((byte)1, true);
		Game.setScreen(nameScreen);
		Game.setFocus(nameScreen.selectedIndex);
	}

	static void showNameEntry(String title) {
		nameEntry = new MenuForm(Main.app.display);
		nameEntry.init(title, null, new String[] { "" }, true, 0, Game.resources);
		nameEntry.setCommand((byte)0, true);
		nameEntry.setCommand((byte)1, true);
		TextInput.reset();
		Game.setScreen(nameEntry);
		Game.setFocus(0);
	}

	/**
	 * A name that another slot holds is refused and entry starts again.
	 */
	static void confirmName(String name) {
		if (ProfileStore.hasProfileNamed(name)) {
			showNameEntry(Game.getText(5));
			return;
		}
		int slot = ProfileStore.activeProfile;
		ProfileStore.clearProfile(slot);
		ProfileStore.profileNames[slot] = name;
		ProfileStore.save();
		showProfiles();
	}

	/**
	 * Called once a frame.
	 */
	static void update() {
		MenuForm menu = currentMenu;
		if (menu == nameEntry) {
			String name = TextInput.getInput();
			if (name != null)
				confirmName(name);
			return;
		}
		int n = menu.items.length;
		// Mask 3 is up or down.
		if (n > 0 && menu.items[0].kind == 1 && Game.keyHeld(3)) {
			// Up adds n - 1, one back modulo n: with 4 items, 0 goes to 3; down takes 3 to 0.
			menu.selectedIndex = (menu.selectedIndex + (Game.keyHeld(1) ? n - 1 : 1)) % n;
			Game.setFocus(menu.selectedIndex);
			// One step per press, however long the key is held.
			keypad.tick(1);
		}
		// Select counts only where the left soft key is shown.
		boolean select = Game.keyHeld(64) && menu.commands[0];
		if (!select && !Game.keyHeld(128))
			return;
		// Handled before acting, so the key does not act again on the screen that follows.
		keypad.tick(1);
		if (menu == DemoScreen.messageMenu || menu == DemoScreen.mainMenu) {
			if (select) {
				DemoScreen.onItemSelected(menu.selectedIndex);
			} else if (DemoScreen.screenState == 5) {
				DemoScreen.clearCache(true);
				showProfiles();
			} else if (DemoScreen.screenState == 3 || DemoScreen.screenState == 4) {
				DemoScreen.init(2);
			} else {
				Main.app.exit();
			}
		} else if (menu == ProfileStore.profileDialog) {
			Game.setScreen(nameScreen);
		} else if (!select) {
			ProfileStore.save();
			if (DemoScreen.isDemo())
				DemoScreen.init(3);
			else
				Main.app.exit();
		} else if (menu.selectedIndex == 3) {
			DemoScreen.onItemSelected(3);
		} else {
			ProfileStore.activeProfile = menu.selectedIndex;
			// A slot still holding the default name asks for a name first.
			if (ProfileStore.getActiveName().equals(Game.getText(171)))
				showNameEntry(Game.getText(4));
			else
				ProfileStore.showProfileDialog(menu.selectedIndex);
		}
	}

	/**
	 * Seconds as m:ss.
	 */
	static String formatTime(int seconds) {
		// 75 gives "1:15", 300 gives "5:00".
		return seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
	}

	static void open(String url) {
		try {
			Main.app.platformRequest(url);
		} catch (Exception e) {
		}
	}
}
