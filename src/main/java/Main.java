import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start loads everything; a start after a pause only resumes the frame loop.
 */
public final class Main extends MIDlet {

	static Main app;
	Display display;
	private Game game;

	protected void startApp() {
		// game is null only on the first start.
		if (game == null) {
			app = this;
			display = Display.getDisplay(this);
			Game.loadTexts();
			game = new Game();
			Helper.keypad = game;
			Helper.helpLabel = Game.getText(6);
			TextItem.edge = new Sprite(Resources.load(65642));
			ProfileStore.resetAll();
			ProfileStore.load();
			MidiPlayer.loadMidi();
			MidiPlayer.playTrack(0);
			DemoScreen.init(1);
			if (DemoScreen.isDemo()) {
				countPlay();
				DemoScreen.init(5);
			} else {
				Helper.showProfiles();
			}
		}
		// Every start, the first and one after a pause, shows the canvas and starts a new frame
		// thread.
		display.setCurrent(game);
		game.start();
	}

	/**
	 * Each start in demo mode is one play, kept in the record store.
	 */
	private static void countPlay() {
		// A missing or unreadable count starts at 0, so the first play is 1.
		String name = Game.textTable[102] + "plays";
		try {
			Game.playedCount = Integer.parseInt(new String(Game.readRecord(name)));
		} catch (Exception e) {
		}
		Game.playedCount++;
		try {
			Game.writeRecord(name, ("" + Game.playedCount).getBytes());
		} catch (Exception e) {
		}
	}

	protected void pauseApp() {
		game.stop();
		MidiPlayer.stopPlayback();
		ProfileStore.save();
	}

	protected void destroyApp(boolean unconditional) {
		// Destroying stops the loop and music and saves, as a pause does.
		pauseApp();
	}

	void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
