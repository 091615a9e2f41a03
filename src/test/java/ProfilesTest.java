/*
 * Checks the profile store through the UI and directly: default names on a first start, names and
 * times kept across an exit, picture and average kept by save and load, and clearing a slot.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ProfilesTest extends Phone {

	@Test
	public void firstStartShowsThreeDefaultNames() throws Exception {
		start("");
		assertSame(Helper.nameScreen, Helper.currentMenu);
		assertEquals(3, Helper.currentMenu.items.length);
		for (int i = 0; i < 3; i++)
			assertEquals("New player", text(i));
	}

	@Test
	public void savedProfileIsShownInListAndDialog() throws Exception {
		start("");
		// Exit saves through pauseApp, so these values come back on the next start.
		ProfileStore.profileNames[1] = "ANNA";
		ProfileStore.profileTurns[1] = 4;
		ProfileStore.profileTotal[1] = 300;
		Main.app.exit();
		start("");
		assertEquals("ANNA", text(1));
		press(DOWN);
		// Fire on a slot with a name of its own opens the profile dialog rather than name entry.
		press(FIRE);
		assertSame(ProfileStore.profileDialog, Helper.currentMenu);
		assertEquals("ANNA", Helper.currentMenu.title);
		assertEquals("Average time", text(12));
		// 300 seconds over 4 turns average 75, which Helper.formatTime shows as 1:15; the total
		// 300 shows as 5:00.
		assertEquals("1:15", text(13));
		assertEquals("5:00", text(5));
		press(RIGHT);
		assertSame(Helper.nameScreen, Helper.currentMenu);
	}

	@Test
	public void saveAndLoadKeepPictureAndAverage() throws Exception {
		start("");
		ProfileStore.profileHasImage[2] = true;
		// A 3 by 2 picture of distinct pixels, so one pixel can be checked after the round trip.
		ProfileStore.profileIcons[2] = new Sprite(Image.createRGBImage(new int[] { 1, 2, 3, 4, 5, 6 }, 3, 2, false));
		ProfileStore.profileTurns[2] = 4;
		ProfileStore.profileTotal[2] = 10;
		ProfileStore.save();
		ProfileStore.resetAll();
		ProfileStore.load();
		assertTrue(ProfileStore.profileHasImage[2]);
		// 10 over 4 turns gives 2 by integer division.
		assertEquals(2, ProfileStore.profileAverage[2]);
		int[] rgb = new int[6];
		ProfileStore.activeProfile = 2;
		Sprite picture = ProfileStore.getProfileImage(0);
		picture.image.getRGB(rgb, 0, 3, 0, 0, 3, 2);
		// With a scan length of 3, rgb[4] is pixel (1,1), which was made from 5.
		assertEquals(5, rgb[4] & 0xFFFFFF);
		// Fetching the picture leaves it in profileImages[0][2].
		assertNotNull(ProfileStore.profileImages[0][2]);
	}

	@Test
	public void clearProfileAndCheatName() throws Exception {
		start("");
		ProfileStore.profileNames[1] = "CHEAT";
		ProfileStore.profileTurns[1] = 7;
		ProfileStore.profileBonus[1] = 2;
		// Clearing resets the counters, makes the slot active and gives it the default name.
		ProfileStore.clearProfile(1);
		assertEquals(0, ProfileStore.profileBonus[1]);
		assertEquals(1, ProfileStore.activeProfile);
		assertEquals("New player", ProfileStore.getActiveName());
		assertEquals(0, ProfileStore.profileTurns[1]);
		ProfileStore.profileNames[1] = "CHEAT";
		// The cheat check goes by case: the upper-case name counts, the mixed-case one does not.
		assertTrue(ProfileStore.isCheatProfile());
		ProfileStore.profileNames[1] = "Cheat";
		assertFalse(ProfileStore.isCheatProfile());
	}
}
