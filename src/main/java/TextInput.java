/*
 * Multi-tap entry of a name of up to eight characters. Keys 1–9 each cycle through the characters
 * in text entries 147..155. reset must run first, because it allocates inputChars, which both
 * getInput and draw use. getInput is polled repeatedly: it moves the cursor on after the multi-tap
 * timeout, applies a new key press, handles the delete key (mask 128) and returns the trimmed text
 * only when the confirm key (mask 64) is pressed on a usable name. draw centres the text and
 * underlines the cursor slot.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextInput {

	public TextInput() { }

	public static final int[] digitKeys = {
		Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3,
		Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6,
		Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9};

	private static String inputText;
	private static char[] inputChars;

	private static int maxLength;
	private static int cursor;
	private static int keyTimer;
	private static int charIndex;
	private static int lastKey;

	public static int pendingKey = -1;

	private static boolean inputDone = false;
	private static boolean inputChanged = false;
	private static boolean inputComplete = false;

	public static void reset() {
		pendingKey = -1;
		// Nine slots, indexes 0..8. The cursor never goes past 8.
		inputChars = new char[9];
		inputText = null;
		inputChanged = true;
		inputDone = true;
		maxLength = 0;
		cursor = 0;
		keyTimer = 0;
		charIndex = 0;
		lastKey = 0;
		Game.resetState();
	}

	public static String getInput() {
		if (inputChanged)
			inputText = new String(inputChars).trim();

		// Input counts as not yet usable when empty or equal to the default name in entry 171.
		// inputComplete marks the default-name case.
		if (inputChanged && (maxLength == 0 || inputText.equals(Game.textTable[171]))) {
			inputDone = true;
			if (inputText.equals(Game.textTable[171]))
				inputComplete = true;
			else
				inputComplete = false;
		} else {
			inputDone = false;
		}

		if (Game.keyHeld(64) && !inputDone) {
			inputChars = null;
			return inputText;
		}

		// Each call removes 50 from keyTimer, so a timeout of 600 lasts 12 calls.
		keyTimer -= 50;
		Helper.keypad.tick(0);

		// once the multi-tap timeout runs out the cursor moves on
		if (keyTimer <= 0) {
			if (cursor < maxLength && cursor < 8) {
				cursor++;
			}
			keyTimer = 0;
		}

		if (cursor < 8 && Game.keyCode != 0) {
			boolean noLetters = false;
			// Counts i down from 8 to 0. noLetters skips a key whose text entry 147+i is empty and
			// is cleared before the next key is checked.
			for (int i = digitKeys.length; i-- != 0; ) {
				// keys without any characters assigned are ignored
				if (Game.textTable[i + 147].length() <= 0) {
					noLetters = true;
				}
				if (Game.keyCode == digitKeys[i] && !noLetters) {
					// pressing the same key again before the timeout cycles its characters
					if (keyTimer > 0 && i == lastKey) {
						charIndex++;
						if (charIndex >= Game.textTable[i + 147].length()) {
							charIndex = 0;
						}
					} else {
						// A new key restarts the cycle and moves into a fresh slot. From reset,
						// the first press stays at index 0 and makes maxLength 1. A different key
						// before the timeout moves to index 1 and makes maxLength 2.
						charIndex = 0;
						if (cursor < maxLength && cursor < 8) {
							cursor++;
						}
						if (maxLength < 8) {
							maxLength++;
						}
						// At index 8 no character is written, and the timer is simply refreshed.
						if (cursor >= 8) {
							keyTimer = 600;
							break;
						}
					}
					inputChars[cursor] = Game.textTable[i + 147].charAt(charIndex);
					lastKey = i;

					keyTimer = 600;
					break;
				}
				noLetters = false;
			}

			inputChanged = true;
			Game.keyCode = 0;
		}

		if (Game.keyHeld(128)) {
			Helper.keypad.tick(1);
			// Deleting when nothing is entered leaves entry. It goes to the profile screen if the
			// profile has a custom image, and otherwise to the name screen.
			if (cursor <= 0 && maxLength <= 0) {
				reset();
				if (ProfileStore.profileHasImage[ProfileStore.activeProfile]) {
					Game.setScreen(Helper.profileScreen);
				} else {
					MenuForm.newProfile = true;
					Game.setScreen(Helper.nameScreen);
				}
				return null;
			}

			if (cursor >= 0) {
				// Deletion waits until the multi-tap timer has run out. In the last slot, the
				// first press clears the character and the next press steps back. Elsewhere, each
				// press steps back and clears the previous character.
				if (keyTimer == 0) {
					if (cursor == inputChars.length - 1) {
						if (inputChars[cursor] != 0) {
							inputChars[cursor] = 0;
						} else {
							cursor--;
							maxLength--;
							inputChars[cursor] = 0;
						}
					} else {
						if (cursor > 0) {
							cursor--;
							inputChars[cursor] = 0;
						}
						if (maxLength > 0) {
							maxLength--;
						}
					}
				}
				inputChanged = true;
			}
		}
		return null;
	}

	public static void draw(Graphics graphics, int y) {
		String text = new String(inputChars).trim();

		if (!inputDone) {
			// The palette follows the state: 2 then 16 while editing, 16 for the default name, 1
			// for empty input.
			Game.setPalette(graphics, 2);
			Game.setPalette(graphics, 16);
		} else {
			if (inputComplete) {
				Game.setPalette(graphics, 16);
			} else {
				Game.setPalette(graphics, 1);
			}
		}

		// The text is centred. cursorX is the width of the text before the cursor, where the
		// underline goes.
		int x = (ScreenSize.width >> 1) - (TextRenderer.stringWidth(0, text) >> 1);
		int cursorX;
		// At index 8 the underline goes after the whole text.
		if (cursor >= 8) {
			cursorX = TextRenderer.stringWidth(0, text);
		} else {
			cursorX = TextRenderer.substringWidth(0, text, 0, cursor);
		}
		graphics.setColor(0xFFFFFF);
		TextRenderer.drawText(Helper.currentMenu.items[0].getColor(), graphics, text, x, y, Graphics.TOP | Graphics.LEFT);

		// The underline is drawn one line below y, as wide as TextRenderer.widths[0] and 2 pixels
		// tall. It appears only while bit 8 of keyMask is set and the menu's first item has state
		// 1.
		if ((Game.keyMask & 8) > 0 && Helper.currentMenu.items[0].state == 1) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(cursorX + x, y + TextRenderer.lineHeight(0), TextRenderer.widths[0], 2);
		}
	}
}
