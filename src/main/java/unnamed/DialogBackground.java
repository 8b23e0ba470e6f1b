/*
 * Paints a framed dialog panel when it gets event 3, laying horizontal bands of two extra colors
 * over the inherited fill color and outlining two strips in black. readFrom extends the parent's
 * stream layout with these two colors, and the setters replace them at run time.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class DialogBackground extends ColorBlock {
    /**
     * These defaults apply until readFrom or a setter replaces them.
     */
    private Color topColor = Palette.BLUE;
    private Color bottomColor = Palette.WHITE;

    public String typeName() {
        return "对话框背景元素";
    }

    public final void setTopColor(Color color) {
        this.topColor = color;
    }

    public final void setBottomColor(Color color) {
        this.bottomColor = color;
    }

    /**
     * Parent fields come first, then the top and bottom colors as two ints, so stored data must
     * follow exactly this order.
     */
    public void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        this.topColor = new Color(stream.readInt());
        this.bottomColor = new Color(stream.readInt());
    }

    public int handleEvent(int type, Object[] data) {
        switch (type) {
            // Drops both color references, then still passes the event on to the parent.
            case 2: {
                this.topColor = null;
                this.bottomColor = null;
            }
            break;
            case 3: {
                if (isVisible()) {
                    Graphics g = (Graphics) data[1];
                    int x = this.getX();
                    int y = this.getY();
                    int w = this.getDrawnWidth();
                    int h = this.getDrawnHeight();

                    // For a height of 20 measured from y, the top color covers rows 0-1 and 18-19,
                    // the bottom color rows 2-3 and 16-17, and the fill rows 4-15.
                    g.setColor(this.topColor.getValue());
                    g.fillRect(x, y, w, 2);
                    g.fillRect(x, y + h - 2, w, 2);

                    g.setColor(this.getFillColor().getValue());
                    g.fillRect(x, y + 4, w, h - 8);

                    g.setColor(this.bottomColor.getValue());
                    g.fillRect(x, y + 2, w, 2);
                    g.fillRect(x, y + h - 4, w, 2);

                    g.setColor(Palette.BLACK.getValue());
                    g.drawRect(x - 1, y + 2, w + 1, 2);
                    g.drawRect(x - 1, y + h - 5, w + 1, 2);
                }

                // Returns here without calling the parent, so the parent never handles event 3 for
                // this element.
                return 0;
            }
        }

        return super.handleEvent(type, data);
    }

    /**
     * Draws one vertical line just inside the left edge in the draw color and one at x+w in the
     * fill color, both running from y+6 to y+h-6.
     */
    protected final void drawEdges(Graphics g, int draw, int fill) {
        int x = this.getX();
        int y = this.getY();
        int w = this.getDrawnWidth();
        int h = this.getDrawnHeight();

        g.setColor(draw);
        g.drawLine(x + 1, y + 6, x + 1, y + h - 6);

        g.setColor(fill);
        g.drawLine(x + w, y + 6, x + w, y + h - 6);
    }
}
