/*
 * Types profile names with multi-tap key codes on the canvas and checks what the profile list and
 * the store keep.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NameEntryTest extends Phone {

	/**
	 * A dot becomes a one-second pause that commits the pending letter, and '<' sends the clear
	 * key; other characters go as their own key codes.
	 */
	static void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++)
			press(keys.charAt(i) == '.' ? 0 : keys.charAt(i) == '<' ? CLEAR : keys.charAt(i));
	}

	/**
	 * Opens the entry on the focused slot, types the keys and confirms.
	 */
	static void name(String keys) throws Exception {
		press(FIRE);
		type(keys);
		press(FIRE);
	}

	/**
	 * Shadows Phone.press so that code 0 waits instead of pressing a key.
	 */
	static void press(int key) throws Exception {
		if (key == 0)
			Thread.sleep(1000);
		else
			Phone.press(key);
	}

	@Test
	public void typedNameIsStoredAndSaved() throws Exception {
		start("");
		press(FIRE);
		assertSame(Helper.nameEntry, Helper.currentMenu);
		// Two presses of 2 give B, the pause commits it, and 3 gives D.
		type("22.3");
		press(FIRE);
		assertSame(Helper.nameScreen, Helper.currentMenu);
		assertEquals("BD", text(0));
		ProfileStore.resetAll();
		ProfileStore.load();
		assertEquals("BD", ProfileStore.profileNames[0]);
	}

	@Test
	public void multiTapRules() throws Exception {
		start("");
		name("22222.23456789");
		assertEquals("AADGJMPT", ProfileStore.profileNames[0]);
		press(DOWN);
		// The pause commits the last letter and the clear key then removes it.
		name("23456789.<");
		assertEquals("ADGJMPT", ProfileStore.profileNames[1]);
	}

	@Test
	public void sameNameRefusedAndEmptyDeleteLeaves() throws Exception {
		start("");
		name("2");
		press(DOWN);
		name("2");
		assertSame(Helper.nameEntry, Helper.currentMenu);
		// The second slot may not take the name the first holds, so entry restarts with the
		// refusal title.
		assertEquals("Name in use, try another", Helper.currentMenu.title);
		assertEquals("New player", ProfileStore.profileNames[1]);
		// Clear on an empty entry goes back to the profile list.
		press(CLEAR);
		assertSame(Helper.nameScreen, Helper.currentMenu);
	}
}
