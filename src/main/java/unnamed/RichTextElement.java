/*
 * A text element that draws a one-pixel outline by painting its text four times, shifted right,
 * left, up and down, in the outline colour; the superclass then draws the text on top. readFrom
 * extends the superclass format with an outline flag and a colour int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class RichTextElement extends TextElement {
	private boolean outlineEnabled = true;
	private Color outlineColor;

	public RichTextElement() {
		alignment = 0;
	}

	public String typeName() {
		return "高级文本元素";
	}

	public final void enableOutline() {
		outlineEnabled = true;
	}

	public final void setOutlineColor(Color color) {
		outlineColor = color;
	}

	public void readFrom(DataInputStream input) throws IOException {
		super.readFrom(input);
		outlineEnabled = input.readBoolean();
		outlineColor = new Color(input.readInt());
	}

	public int handleEvent(int eventType, Object[] eventData) {
		switch (eventType) {
			case 3:
				final String text = getText();
				final int x = getX();
				final int y = getY();
				// The Graphics is stored in the inherited field first. Nothing is drawn when the
				// element is hidden or the text is null, and the four offset draws are skipped
				// when the outline is off.
				graphics = (Graphics) eventData[1];
				if (isVisible()) {
					if (text != null) {
						if (outlineEnabled) {
							graphics.setColor(outlineColor.getValue());
							graphics.drawString(text, x + 1, y, alignment);
							graphics.drawString(text, x - 1, y, alignment);
							graphics.drawString(text, x, y - 1, alignment);
							graphics.drawString(text, x, y + 1, alignment);
						}

						super.handleEvent(3, eventData);
					}
				}
				return (0);

			case 2:
				outlineColor = null;
				return (super.handleEvent(eventType, eventData));

			// Events other than 2 and 3 return 0 without reaching the superclass.
			default:
				return (0);
		}
	}

	public final Object copy() {
		final RichTextElement copy = ((RichTextElement) (super.copy()));
		copy.outlineEnabled = outlineEnabled;
		// Builds a new Color from the value, so the copy does not share the outline colour object.
		copy.outlineColor = new Color(outlineColor.getValue());
		return (copy);
	}
}
