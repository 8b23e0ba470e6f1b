/*
 * Draws its image repeated in a grid of rowCount rows by colCount columns, both read after the
 * base element's data. Sizes report the whole grid, falling back to one image when a count is
 * zero. Painting moves the element to each tile, calls the base painter there, then restores the
 * original position.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class TiledElement extends ImageElement {

	public final String typeName() {
		return "多色块元素";
	}

	public final void readFrom(DataInputStream dis) throws IOException {
		super.readFrom(dis);
		rowCount = dis.readUnsignedShort();
		colCount = dis.readUnsignedShort();
	}

	public final void setImage(Image image) {
		super.setImage(image);
	}

	public final int getDrawnWidth() {
		if (getImage() != null) {
			return colCount == 0
					? getImage().getWidth()
					: getImage().getWidth() * colCount;
		} else {
			return super.getDrawnWidth();
		}
	}

	public final int getDrawnHeight() {
		if (getImage() != null) {
			return rowCount == 0
					? getImage().getHeight()
					: getImage().getHeight() * rowCount;
		} else {
			return super.getDrawnHeight();
		}
	}

	public final int handleEvent(int i, Object[] params) {
		boolean r = false;
		switch (i) {
		case 3:
			Image image = getImage();
			// Nothing is tiled unless both counts are positive.
			if (image == null || !isVisible() || rowCount <= 0 || colCount <= 0) {
				break;
			}

			r = true;
			int x = getX();
			int y = getY();
			int w = image.getWidth();
			int h = image.getHeight();

			for (int j = 0; j < rowCount; ++j) {
				for (int k = 0; k < colCount; ++k) {
					setX(x + k * w);
					setY(y + j * h);
					super.handleEvent(i, params);
				}
			}

			setX(x);
			setY(y);
		default:
			// After tiling it returns 0, so the base painter does not draw the image once more at
			// the origin.
			return r ? 0 : super.handleEvent(i, params);
		}
		return super.handleEvent(i, params);
	}

	public final Object copy() {
		TiledElement copy = (TiledElement) super.copy();
		copy.colCount = colCount;
		copy.rowCount = rowCount;
		return copy;
	}

	private int colCount;
	private int rowCount;
}
