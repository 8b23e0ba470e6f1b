/*
 * Fills its bounds with a vertical gradient from startColor to endColor, drawn as horizontal bands
 * stepSize pixels tall. Colors come from the stream or the setters and are cleared on event 2.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GradientElement extends BoundedElement {
	private Color startColor;
	private Color endColor;

	public final String typeName() {
		return "渐变色块元素";
	}

	/**
	 * Band height in pixels; useCoarseStep raises it to 10.
	 */
	private int stepSize = 1;

	public final void useCoarseStep() {
		stepSize = 10;
	}

	public final void setStartColor(Color startColor) {
		this.startColor = startColor;
	}

	public final void setEndColor(Color endColor) {
		this.endColor = endColor;
	}

	public final void readFrom(DataInputStream dis) throws IOException {
		super.readFrom(dis);
		startColor = new Color(dis.readInt());
		endColor = new Color(dis.readInt());
	}

	public final int handleEvent(int i, Object[] params) {
		int startRed;
		int startGreen;
		int startBlue;
		Graphics g;
		switch (i) {
		case 2:
			startColor = null;
			endColor = null;
			break;
		case 3:
			g = (Graphics) params[1];
			startRed = startColor.getRed();
			startGreen = startColor.getGreen();
			startBlue = startColor.getBlue();
			int steps;
			// At least one step, so elements shorter than a band do not divide by zero.
			if ((steps = getDrawnHeight() / stepSize) == 0) {
				steps = 1;
			}

			// Integer steps truncate: red 0 to 255 over 100 one-pixel bands steps by 2 and ends
			// near 200, not 255.
			int redStep = (endColor.getRed() - startRed) / steps;
			int greenStep = (endColor.getGreen() - startGreen) / steps;
			int blueStep = (endColor.getBlue() - startBlue) / steps;
			int startX = getX();
			int startY = getY();
			int width = getDrawnWidth();
			int endY = startY + getDrawnHeight();

			for (int y = startY; y < endY; y += stepSize) {
				g.setColor(startRed, startGreen, startBlue);
				startRed += redStep;
				startGreen += greenStep;
				startBlue += blueStep;
				if (startRed < 0) {
					startRed = 0;
				} else if (startRed > 255) {
					startRed = 255;
				}

				if (startGreen < 0) {
					startGreen = 0;
				} else if (startGreen > 255) {
					startGreen = 255;
				}

				if (startBlue < 0) {
					startBlue = 0;
				} else if (startBlue > 255) {
					startBlue = 255;
				}

				// The last band is trimmed so nothing is drawn below endY.
				if (y + stepSize < endY) {
					g.fillRect(startX, y, width, stepSize);
				} else {
					g.fillRect(startX, y, width, endY - y);
				}
			}
		default:
			return super.handleEvent(i, params);
		}
		return super.handleEvent(i, params);
	}
}
