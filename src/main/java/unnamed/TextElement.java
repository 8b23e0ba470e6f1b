/*
 * Draws one string in a Color at its position, using a Graphics anchor. Each draw first sets width
 * and height from the current font's measure of the text, so the size follows the last painted
 * text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class TextElement extends BoundedElement {

	public String typeName() {
		return "文本元素";
	}

	public final void setAlignment(int i) {
		this.alignment = i;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final Color getColor() {
		return color;
	}

	public final void setColor(Color c) {
		color = c;
	}

	/**
	 * The color comes as an int before the UTF text.
	 */
	public void readFrom(DataInputStream in) throws IOException {
		super.readFrom(in);
		color = new Color(in.readInt());
		text = in.readUTF();
	}

	public int handleEvent(int type, Object[] arg) {
		switch (type) {
			case 2 :
				color = null;
				graphics = null;
				text = null;
				return super.handleEvent(type, arg);
			case 3 :
				graphics = (Graphics) arg[1];
				if (text != null) {
					setWidth(graphics.getFont().stringWidth(text));
					setHeight(graphics.getFont().getHeight());
				}
				if (isVisible()) {
					if (text != null) {
						graphics.setColor(color.getValue());
						graphics.drawString(text, getX(), getY(), alignment);
					} else {
						// With no text, the literal null is drawn in color 0.
						graphics.setColor(0);
						graphics.drawString("null", getX(), getY(), alignment);
					}
				}
		}
		return 0;
	}

	/**
	 * Copies the text and builds a new Color with the same value, so the copy does not share the
	 * Color object.
	 */
	public Object copy() {
		TextElement element = (TextElement) super.copy();
		if (text != null) {
			element.text = new String(text);
		} else {
			element.text = null;
		}
		element.color = new Color(color.getValue());
		return element;
	}

	private String text;

	private Color color;

	protected Graphics graphics;

	protected int alignment;
}
