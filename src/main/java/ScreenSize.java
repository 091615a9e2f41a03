/**
 * The size of the Game canvas, taken when it is made.
 */
final class ScreenSize {

	/**
	 * Set in the Game constructor after full-screen mode; fullWidth starts equal to width.
	 */
	static int width;
	static int height;
	static int fullWidth;
}
