/*
 * Wraps a packed RGB int; for 0x123456 the accessors return red 0x12, green 0x34 and blue 0x56.
 */
package unnamed;

public final class Color {

	public final int getValue() {
		return value;
	}

	public final int getRed() {
		return (value >>> 16) & 0xFF;
	}

	public final int getGreen() {
		return (value >>> 8) & 0xFF;
	}

	public final int getBlue() {
		return value & 0xFF;
	}

	public Color(int n) {
		this.value = n;
	}

	private int value;
}
