/*
 * Drives the demo screens by starting with descriptor lines that switch demo mode on, then checks
 * screen states, texts and what the emulator prints.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class DemoTest extends Phone {

	static final String DEMO = "Glu-Demo-Enabled: true\nGlu-Demo-URL: http://localhost/buy\n";

	@Test
	public void playsAreCountedUntilUsedUp() throws Exception {
		// With a limit of 2 the first start counts one play, so one is left.
		start(DEMO + "Glu-Demo-Play-Limit: 2\n");
		assertEquals(5, DemoScreen.screenState);
		assertTrue(text(0).indexOf("1 more play left.") > 0);
		// The right soft key leaves the info screen for the profile list, whose fourth entry leads
		// to the shop.
		press(RIGHT);
		assertSame(Helper.nameScreen, Helper.currentMenu);
		assertEquals("Get the full game", text(3));
		press(RIGHT);
		assertEquals(3, DemoScreen.screenState);
		press(RIGHT);
		assertEquals(2, DemoScreen.screenState);
		press(RIGHT);
		// The second start counts the second play and none are left; after exit a third start is
		// past the limit and shows state 6.
		start(DEMO + "Glu-Demo-Play-Limit: 2\n");
		assertTrue(text(0).indexOf("0 more play left.") > 0);
		Main.app.exit();
		start(DEMO + "Glu-Demo-Play-Limit: 2\n");
		assertEquals(6, DemoScreen.screenState);
		// The left soft key asks the platform to open the purchase address, which the emulator
		// prints.
		press(LEFT);
		assertTrue(out.toString().indexOf("following URL: http://localhost/buy") >= 0);
		out.reset();
		press(RIGHT);
		assertTrue(out.toString().indexOf("notifyDestroyed") >= 0);
	}

	@Test
	public void demoOnlyWithExactlyTrueAndUrl() throws Exception {
		// Demo mode needs the exact lower-case value and a purchase address; lacking either, the
		// plain three-slot list appears.
		start("Glu-Demo-Enabled: TRUE\nGlu-Demo-URL: http://localhost/buy\n");
		assertFalse(DemoScreen.isDemo());
		assertSame(Helper.nameScreen, Helper.currentMenu);
		Main.app.exit();
		start("Glu-Demo-Enabled: true\n");
		assertFalse(DemoScreen.isDemo());
		assertEquals(3, Helper.currentMenu.items.length);
	}

	@Test
	public void infoLinesFollowTheLimits() throws Exception {
		start(DEMO);
		assertEquals("This is the demo version.", text(0));
		// Start counted one play, so a limit of 4 leaves 3.
		DemoScreen.playLimit = 4;
		DemoScreen.gameLimit = 1;
		DemoScreen.init(5);
		assertEquals("This is the demo version.\n\n3 more plays left.\n\nA play lasts 1 game.", text(0));
		DemoScreen.gameLimit = 2;
		DemoScreen.init(5);
		assertTrue(text(0).endsWith("A play lasts 2 games."));
	}
}
