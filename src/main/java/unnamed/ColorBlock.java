/*
 * A rectangle element that paints its bounds with a fill colour and can outline them with a border
 * colour. Its state comes from the setters or from readFrom, which reads the base element's fields
 * first. handleEvent drives its life: code 2 drops both colours and then passes on to the
 * superclass, and code 3 paints.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ColorBlock extends BoundedElement {
    private Color fillColor;
    private boolean showBorder;
    private boolean showFill = true;
    private Color borderColor;

    public String typeName() {
        return "色块元素";
    }

    public final Color getFillColor() {
        return this.fillColor;
    }

    public final void setFillColor(Color c) {
        this.fillColor = c;
    }

    public final void setBorderVisible(boolean v) {
        this.showBorder = v;
    }

    public final void setFillVisible(boolean v) {
        this.showFill = v;
    }

    public final void setBorderColor(Color c) {
        this.borderColor = c;
    }

    public void readFrom(DataInputStream src) throws IOException {
        super.readFrom(src);
        this.fillColor = new Color(src.readInt());
        // Bit 0 of the flags byte turns the border on, and bit 1 hides the fill. For example,
        // flags 3 shows the border and hides the fill, while flags 0 shows the fill only.
        byte flags = src.readByte();
        this.showBorder = (flags & 1) > 0;
        this.showFill = (flags & 2) == 0;
        this.borderColor = new Color(src.readInt());
    }

    public int handleEvent(int code, Object[] args) {
        switch (code) {
            case 2:
                this.fillColor = null;
                this.borderColor = null;
                return super.handleEvent(code, args);
            case 3:
                if (this.isVisible()) {
                    Graphics g = (Graphics) args[1];
                    // A null fill colour suppresses the border as well, so a border alone is never
                    // drawn without a fill colour.
                    if (this.fillColor != null) {
                        if (this.showFill) {
                            g.setColor(this.fillColor.getValue());
                            g.fillRect(this.getX(), this.getY(), this.getDrawnWidth(), this.getDrawnHeight());
                        }
                        if (this.showBorder) {
                            g.setColor(this.borderColor.getValue());
                            g.drawRect(this.getX(), this.getY(), this.getDrawnWidth(), this.getDrawnHeight());
                        }
                    }
                }
                // Painting returns 0 without passing code 3 to the superclass.
                return 0;
            default:
                return 0;
        }
    }

    public final Object copy() {
        ColorBlock copy = (ColorBlock) super.copy();
        copy.showBorder = this.showBorder;
        copy.showFill = this.showFill;
        // New Color objects are built from the values, so the copy and the original do not share
        // colour instances.
        copy.fillColor = new Color(this.fillColor.getValue());
        copy.borderColor = new Color(this.borderColor.getValue());
        return copy;
    }
}
