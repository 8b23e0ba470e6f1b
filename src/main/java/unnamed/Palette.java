/*
 * Shared Color constants; OptionMenu tests a row's color by reference against GRAY to spot
 * disabled entries.
 */
package unnamed;

public final class Palette {
	public static final Color RED = new Color(16711680);

	public static final Color BLUE = new Color(255);

	public static final Color GRAY = new Color(5592405);

	public static final Color WHITE;

	public static final Color BLACK;

	static {
		new Color(10089523);
		WHITE = new Color(16777215);
		BLACK = new Color(0);
	}
}
