/*
 * Plays MIDI music through a single MMAPI Player. loadMidi reads every track's bytes into memory
 * up front, and playTrack builds a new player from them, replacing any previous one. A requested
 * number goes through trackMap. midiLoops then decides both the loop count and whether the track
 * is kept in Game.midiTrack, which lets ensurePlaying restart it later. Exceptions are dropped
 * silently throughout.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener {

	MidiPlayer() { }

	private static byte[][] midiData;

	private static Player player;

	private static int[] midiIds = {
			65640, 
			65633,
			65634,
			65639,
			65637,
			65635,
			65636,
			65638,
			65641,
			-1, -1, -1
	};

	// only the first three tracks loop
	private static boolean[] midiLoops = {true, true, true, false, false, false, false, false, false, false, false, false};

	// requests for tracks mapped to -1 will be ignored
	private static int[] trackMap = { 0, 1, 2, 3, 4, 5, 6, 7, 8, -1, -1, -1 };

	public static void loadMidi() {
		try {
			// One slot per id. Slots with id -1 stay null. An exception stops loading, leaving
			// every later slot null.
			midiData = new byte[midiIds.length][];

			for (int i = 0; i < midiData.length; i++) {
				if (midiIds[i] != -1)
				{
					midiData[i] = Resources.load(midiIds[i]);
				}
				else midiData[i] = null;
			}
		}catch (Exception e) {
		}
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
	}

	public static void playTrack(int track) {
		// The argument must lie in 0..11, or the array lookup throws before the try block.
		track = trackMap[track];
		
		if (track == -1) {
			return;
		}
		// Recorded even when sound is off, so ensurePlaying can start a looping track after sound
		// is turned on. One-shot tracks clear it, so they are never restarted.
		Game.midiTrack = midiLoops[track] ? track : -1;
		if (Game.soundOn && !Game.midiFailed)
			try {
				// Releases the old player first, so at most one exists at a time.
				stopPlayback();
				
				player = Manager.createPlayer(new ByteArrayInputStream(midiData[track]), "audio/midi");
				
				// Realizing the player before getControl lets the VolumeControl be returned. A
				// loop count of -1 repeats without end.
				player.realize();
				player.setLoopCount(midiLoops[track] ? -1 : 1);

				VolumeControl volumeControl = (VolumeControl) player.getControl("VolumeControl");
				if (volumeControl != null)
					volumeControl.setLevel(Game.volume);
				
				player.start();
			} catch (Exception e) {
			}
	}

	public static void stopPlayback() {
		try {
			if (player != null) {
				player.stop();
				player.deallocate();
				player.close();
				player = null;
				System.gc();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true when nothing needs restarting. Otherwise it replays the remembered track and
	 * reports whether that player reached STARTED.
	 */
	public static boolean ensurePlaying() {
		if (Game.soundOn && Game.midiTrack != -1 && !isStarted())
		{
			playTrack(Game.midiTrack);
			return isStarted();
		} else
		{
			return true;
		}
	}

	private static boolean isStarted() {
		if (player != null && player.getState() == Player.STARTED)
			return true;
		else
			return false;
	}
}
