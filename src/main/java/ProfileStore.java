/*
 * Holds three player profiles in parallel static arrays indexed 0..2, with activeProfile choosing
 * the one most methods read. load and save turn all three into one record-store record through
 * Data streams, so readProfiles and writeProfiles must keep the same field order. Profile pictures
 * are either a custom RGB image stored inline or an index into three built-in sprite sets loaded
 * from resources. The rest shows a statistics dialog, resets profiles and deletes their save
 * records, and draws a framed panel.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ProfileStore {

	ProfileStore() { }

	/**
	 * profileImages[k] holds the three sprites of built-in picture k. profileIcons holds each
	 * profile's custom image.
	 */
	public static Sprite[][] profileImages = new Sprite[3][3];
	public static Sprite[] profileIcons = new Sprite[3];
	public static boolean[] profileHasImage = new boolean[3];
	public static int[] profileImageIndex = new int[3];
	static String[] profileNames = new String[3];
	private static String[] profileTags = new String[3];
	public static int[] profileTurns = new int[3];
	public static int[] profileWins = new int[3];
	public static int[] profileTotal = new int[3];
	public static int[] profileBest = new int[3];
	public static int[] profileLosses = new int[3];
	public static int[] profileStreak = new int[3];
	public static int[] profileMaxStreak = new int[3];
	public static int[] profileAverage = new int[3];
	public static int[] profileSpent = new int[3];
	public static int[] profileLevel = new int[3];
	public static int[] profileMisc = new int[3];
	public static int[] profileBonus = new int[3];
	public static int[] profileRank = new int[3];
	public static int activeProfile = 0;
	public static MenuForm profileDialog;

	public static void load() {
		try {
			// readProfiles catches its own exceptions. A short record therefore leaves the fields
			// read before the failure with new values and the rest unchanged.
			byte[] data = Game.readRecord(Game.textTable[102] + "profiles");
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(byteStream);
			readProfiles(in);
			in.close();
			byteStream.close();
		} catch (Exception e) {
		}
	}

	public static void save() {
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteStream);
			writeProfiles(out);
			// DataOutputStream does no buffering, so toByteArray already holds every byte before
			// the streams are closed.
			Game.writeRecord(Game.textTable[102] + "profiles", byteStream.toByteArray());
			out.close();
			byteStream.close();
		} catch (Exception e) {
		}
	}

	private static void readProfiles(DataInputStream in) {
		try {
			// The layout is the active index, then for each profile two UTF strings, twelve ints
			// and the image index. profileMisc is not stored.
			activeProfile 			 = in.readInt();
			
			for (int i = 0; i < 3; i++) {
				profileNames[i] 	 = in.readUTF();
				profileTags[i] 		 = in.readUTF();
				profileTurns[i] 	 = in.readInt();
				profileWins[i] 		 = in.readInt();
				profileTotal[i] 	 = in.readInt();
				profileBest[i] 		 = in.readInt();
				profileLosses[i] 	 = in.readInt();
				profileStreak[i] 	 = in.readInt();
				profileMaxStreak[i]  = in.readInt();
				profileAverage[i]    = in.readInt();
				profileSpent[i] 	 = in.readInt();
				profileLevel[i] 	 = in.readInt();
				profileBonus[i] 	 = in.readInt();
				profileRank[i] 		 = in.readInt();
				profileImageIndex[i] = in.readInt();
				
				// -1 means a custom image stored as raw RGB data follows
				if (profileImageIndex[i] == -1) {
					if (Game.imagesEnabled) {
						profileHasImage[i] = true;
						int w = in.readInt();
						int h = in.readInt();
						// Custom image data is width, height, pixel count, then that many ints.
						// createRGBImage with processAlpha false draws the pixels fully opaque.
						int[] rgbData = new int[in.readInt()];
						
						for (int j = 0; j < rgbData.length; j++)
							rgbData[j] = in.readInt();

						Image image = Image.createRGBImage(rgbData, w, h, false);
						profileIcons[i] = new Sprite(image);
					}
				} else {
					profileHasImage[i] = false;
					int k = profileImageIndex[i];
					// Built-in picture k uses three consecutive resource ids starting at the base
					// plus 3k. k = 2 loads base+6, base+7 and base+8.
					profileImages[k][0] = new Sprite(Resources.load( 65624 + k * 3));
					profileImages[k][1] = new Sprite(Resources.load( 65624 + k * 3 + 1));
					profileImages[k][2] = new Sprite(Resources.load( 65624 + k * 3 + 2));
				}
			}

		} catch (Exception e) {
		}
	}

	private static void writeProfiles(DataOutputStream dos) {
		try {
			
			dos.writeInt( activeProfile );
			
			for (int j = 0; j < 3; j++) 
			{
				// This try is per profile, so a failure stops that profile's remaining fields
				// while the loop goes on to the next one.
				try {
					dos.writeUTF(profileNames[j]);
					dos.writeUTF(profileTags[j]);
					dos.writeInt(profileTurns[j]);
					dos.writeInt(profileWins[j]);
					dos.writeInt(profileTotal[j]);
					dos.writeInt(profileBest[j]);
					dos.writeInt(profileLosses[j]);
					dos.writeInt(profileStreak[j]);
					dos.writeInt(profileMaxStreak[j]);
					
					// Integer average, recomputed just before writing. A total of 250 over 4 turns
					// stores 62. With 0 turns the previous value is kept.
					if ( profileTurns[j] != 0   ) 	profileAverage[j] = profileTotal[j] / profileTurns[j];
					
					dos.writeInt(profileAverage[j]);
					dos.writeInt(profileSpent[j]);
					dos.writeInt(profileLevel[j]);
					dos.writeInt(profileBonus[j]);
					dos.writeInt(profileRank[j]);
					
					if (profileHasImage[j]) {
						if (Game.imagesEnabled) {
							// The -1 marker tells readProfiles that width, height, count and
							// pixels follow, in that order.
							dos.writeInt(-1);
							Sprite sprite = profileIcons[j];
							int rgbData[] = new int[sprite.width * sprite.height];
							sprite.image.getRGB(rgbData, 0, sprite.width, 0, 0, sprite.width, sprite.height);
							dos.writeInt(sprite.width);
							dos.writeInt(sprite.height);
							dos.writeInt(rgbData.length);
							for (int l = 0; l < rgbData.length; l++)
								dos.writeInt(rgbData[l]);
						}
					} else {
						dos.writeInt(profileImageIndex[j]);
					}
				} catch (Exception exception) {
				}
			}

		} catch (Exception e) {
		}
	}

	public static String getActiveName() {
		return profileNames[activeProfile];
	}

	/**
	 * clearProfile makes each index active in turn, so activeProfile is reset to 0 afterwards.
	 */
	public static void resetAll() {
		for (int i = 0; i < 3; i++) {
			clearProfile(i);
		}
		activeProfile = 0;
	}

	public static void clearProfile(int i) {
		// Makes i the active profile as a side effect. The save record is deleted under the old
		// name before the name is replaced by entry 171.
		activeProfile = i;
		Game.deleteRecord(Game.textTable[102] + "save" + profileNames[activeProfile]);
		profileNames[activeProfile] = Game.textTable[171];
		profileTags[activeProfile] = "";
		profileTurns[activeProfile] = 0;
		profileWins[activeProfile] = 0;
		profileTotal[activeProfile] = 0;
		profileLosses[activeProfile] = 0;
		profileStreak[activeProfile] = 0;
		profileAverage[activeProfile] = 0;
		profileLevel[activeProfile] = 0;
		profileMaxStreak[activeProfile] = 0;
		profileSpent[activeProfile] = 0;
		profileMisc[activeProfile] = 0;
		profileBonus[activeProfile] = 0;
		profileBest[activeProfile] = 0;
		profileRank[activeProfile] = 0;
		profileIcons[activeProfile] = null;
		profileHasImage[activeProfile] = false;
		profileImageIndex[activeProfile] = 0;
	}

	public static void showProfileDialog(int i) {
		profileDialog = new MenuForm(Main.app.display);
		profileDialog.clear();
		profileDialog.modal = true;

		// label / value pairs
		String[] labels = { Game.textTable[183], ""
			+ profileTurns[activeProfile], Game.textTable[184], ""
			+ profileWins[activeProfile], Game.textTable[185], ""
			+ Helper.formatTime(profileTotal[activeProfile]), Game.textTable[187], ""
			+ profileLosses[activeProfile], Game.textTable[188], ""
			+ profileStreak[activeProfile], Game.textTable[189], ""
			+ profileMaxStreak[activeProfile], Game.textTable[190],
			Helper.formatTime(profileAverage[activeProfile]), Game.textTable[191],
			Helper.formatTime(profileSpent[activeProfile]), Game.textTable[192], ""
			+ profileLevel[activeProfile] };
		
		profileDialog.init(profileNames[i],   null, labels, false, 0, Game.resources, true);

		for (int j = 0; j < profileDialog.items.length; j += 2) {
			profileDialog.items[j].highlighted = true;
			profileDialog.items[j].bold = true;
		}
	
		profileDialog.setCommand((byte)0, false);
		profileDialog.setCommand((byte)1, true);
		
		Game.setScreen(profileDialog);
	}

	public static boolean hasProfileNamed(String s) {
		for (int i = 0; i < 3; i++) {
			if (s.equals(profileNames[i]))
				return true;
		}

		return false;
	}

	public static boolean isCheatProfile() {
		// Exact, case-sensitive comparison.
		if (profileNames[activeProfile].equals("CHEAT"))
			return true;
		return false;
	}

	/**
	 * A custom icon ignores i. Otherwise i picks one of the three sprites of the active built-in
	 * picture.
	 */
	public static Sprite getProfileImage(int i) {
		if (profileHasImage[activeProfile])
			return profileIcons[activeProfile];
		else
			return profileImages[profileImageIndex[activeProfile]][i];
	}

	/**
	 * Draws without the coloured band.
	 */
	public static void drawFrame(Graphics graphics, int i, int j, int k, int l) {
		drawFrame(graphics, i, j, k, l, false);
	}

	/**
	 * With flag set, a full-width band runs from 12 pixels above to 12 pixels below the frame. A
	 * frame at y 50 with height 30 gives a band from 38 to 92, with the edge sprite drawn at both
	 * ends. Text entry 1 picks the band colour. It must parse as an int, and values outside 0..5
	 * keep the current colour. A grey rectangle one pixel larger on each side is then drawn behind
	 * the area.
	 */
	public static void drawFrame(Graphics graphics, int i, int j, int k, int l, boolean flag) {
		if (flag) {
			int i1 = j - 12;
			int j1 = j + l + 12;
			switch (Integer.parseInt(Game.getText(1))) {
			case 0:
				Game.fillColor(graphics, 0);
				break;

			case 1:
				Game.fillColor(graphics, 0xABCD35);
				break;

			case 2:
				Game.fillColor(graphics, 0xF8B113);
				break;

			case 3:
				Game.fillColor(graphics, 0x008FD4);
				break;

			case 4:
				Game.fillColor(graphics, 0x00488B);
				break;

			case 5:
				Game.fillColor(graphics, 0x3C2966);
				break;

			default:
				break;
			}
			graphics.fillRect(0, i1, ScreenSize.fullWidth, l + 24);
			TextItem.edge.draw(graphics, 0, i1);
			TextItem.edge.draw(graphics, 0, j1);
		}
		
		graphics.setColor(0x888888);
		graphics.fillRect(i - 1, j - 1, k + 2, l + 2);
	}
}
