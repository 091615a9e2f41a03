/*
 * Checks the MIDI player through its private field: the frame loop restarts a looping track after
 * a stop, a pause drops it, and a once-only track or muted sound leaves none.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest extends Phone {

	@Test
	public void loopingTrackPlaysAndComesBack() throws Exception {
		start("");
		assertEquals(Player.STARTED, player().getState());
		MidiPlayer.stopPlayback();
		// The wait gives the frame loop time to call ensurePlaying.
		Thread.sleep(300);
		assertEquals(Player.STARTED, player().getState());
		Main.app.pauseApp();
		Thread.sleep(300);
		assertNull(player());
		Main.app.startApp();
		Thread.sleep(300);
		assertEquals(Player.STARTED, player().getState());
	}

	@Test
	public void onceOnlyTrackAndSoundOff() throws Exception {
		start("");
		MidiPlayer.playTrack(3);
		assertEquals(Player.STARTED, player().getState());
		MidiPlayer.stopPlayback();
		Thread.sleep(300);
		assertNull(player());
		Game.soundOn = false;
		MidiPlayer.playTrack(0);
		Thread.sleep(300);
		assertNull(player());
	}
}
