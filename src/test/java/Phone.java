/*
 * Base of the UI tests: each starts from an empty emulator store, captures standard output where
 * the platform calls are printed, and restarts the MIDlet in the same process by rewriting the
 * descriptor and resetting the static fields that would otherwise carry over from the last start.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Before;

/**
 * Starts the real MIDlet in MicroEmulator without a window, with its record store in files under
 * user.home, and presses keys on its canvas.
 */
abstract class Phone {

	/**
	 * Key codes as the canvas gets them; Game.keyBit maps -6 to select and -7 and -8 to back.
	 */
	static final int LEFT = -6, RIGHT = -7, FIRE = -5, CLEAR = -8, DOWN = -2;
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void newPhone() {
		// Removes the emulator's file record store, so profiles and play counts begin empty.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		System.setOut(new PrintStream(out, true));
	}

	static void delete(File f) {
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		f.delete();
	}

	/**
	 * game.jad with the lines given; the statics as a new process has them.
	 */
	static void start(String lines) throws Exception {
		File jad = File.createTempFile("phone", ".jad");
		FileWriter w = new FileWriter(jad);
		w.write(new String(java.nio.file.Files.readAllBytes(new File("game.jad").toPath())) + lines);
		w.close();
		// Clearing the menu lets the wait below tell when the new start has shown its first
		// screen.
		if (Main.app != null)
			Helper.currentMenu = null;
		Main.app = null;
		// Demo counters and limits are set back so that values from one start do not carry into
		// the next.
		DemoScreen.demoMode = Game.playedCount = DemoScreen.gameLimit = 0;
		DemoScreen.playLimit = -1;
		DemoScreen.timeLimit = -1;
		org.microemu.app.Headless.main(new String[] { "Main", "--usesystemclassloader", "--rms", "file",
			"--propertiesjad", jad.getPath() });
		// Polls up to 100 times at 50 ms, about five seconds, for startApp to set both; the extra
		// 200 ms lets frames run.
		for (int i = 0; (Main.app == null || Helper.currentMenu == null) && i < 100; i++)
			Thread.sleep(50);
		Thread.sleep(200);
	}

	/**
	 * Each wait spans more than two 50 ms frames, so Game.update sees the key held before endFrame
	 * drops the release.
	 */
	static void press(int code) throws Exception {
		Helper.keypad.keyPressed(code);
		Thread.sleep(120);
		Helper.keypad.keyReleased(code);
		Thread.sleep(120);
	}

	static String text(int item) {
		return Helper.currentMenu.items[item].text;
	}

	static Player player() throws Exception {
		Field f = MidiPlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		return (Player) f.get(null);
	}
}
