/*
 * Adds a position, a size and a visibility flag to a BaseElement. They are read from a stream as
 * signed x and y shorts, unsigned width and height shorts, then a boolean. The nudge methods go
 * through setX and setY, so subclass overrides of those setters, such as OptionMenu's re-layout,
 * also run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class BoundedElement extends BaseElement {

	public final int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * By default the drawn size equals the stored size; subclasses may override this.
	 */
	public int getDrawnWidth() {
		return getWidth();
	}

	public int getDrawnHeight() {
		return getHeight();
	}

	public final boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void nudgeLeft(int i) {
		setX(x - i);
	}

	public final void nudgeRight(int i) {
		setX(x + i);
	}

	public final void nudgeUp(int i) {
		setY(y - i);
	}

	public final void nudgeDown(int i) {
		setY(y + i);
	}

	public void readFrom(DataInputStream in) throws IOException {
		x = in.readShort();
		y = in.readShort();
		width = in.readUnsignedShort();
		height = in.readUnsignedShort();
		visible = in.readBoolean();
	}

	/**
	 * Returns null when the superclass copy yields null; otherwise it copies all five geometry
	 * fields onto the new object.
	 */
	public Object copy() {
		BoundedElement element = (BoundedElement) super.copy();
		if (element == null)
			return null;
		element.x = x;
		element.y = y;
		element.width = width;
		element.height = height;
		element.visible = visible;
		return element;
	}

	private int x;

	private int y;

	private int width;

	private int height;

	private boolean visible = true;
}
