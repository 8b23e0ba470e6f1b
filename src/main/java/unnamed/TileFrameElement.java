/*
 * A framed panel that shows the terrain under the map cursor as three centred rows: name, defence
 * bonus and avoid bonus. The row gap is derived from the height. The last-built frame is kept in a
 * static instance that event 2 clears. Events 1 and 4 move the frame to the side of the screen
 * away from the cursor.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TileFrameElement extends DialogBackground {
    private int cellSpacing;
    public static TileFrameElement instance;

    public TileFrameElement() {
        instance = this;
    }

    public final String typeName() {
        return "地形框元素";
    }

    public final void setHeight(int h) {
        super.setHeight(h);
        // The rows split the height minus 8. For example, h = 44 gives 12, so the rows sit at y+6,
        // y+18 and y+30.
        cellSpacing = (h - 8) / 3;
    }

    public final void readFrom(DataInputStream src) throws IOException {
        super.readFrom(src);
        // Re-applying the loaded height through setHeight recomputes cellSpacing after the base
        // fields are read.
        setHeight(getDrawnHeight());
    }

    private void adjustPosition() {
        // When the cursor is in the left half of the visible tiles, the frame moves to the right
        // edge with a 5-pixel margin. It moves only if it currently sits at x < 20, so a frame
        // already on the right stays put. Otherwise the frame moves to x = 5.
        if (CursorElement2.getCursorX() - MapScene.getViewX() <= (MapScene.viewTilesW >> 1)) {
            if (getX() < 20) {
                setX(GameEngine.getScreenWidth() - getDrawnWidth() - 5);
            }
        } else {
            setX(5);
        }
    }

    public final int handleEvent(int cmd, Object[] env) {
        switch (cmd) {
            case 1:
                // Event 1 anchors the frame 5 pixels above the bottom of the screen before
                // choosing its side.
                setY(((GameEngine.getScreenHeight() - getDrawnHeight()) - 5));
                adjustPosition();
                break;
            case 2:
                instance = null;
                break;
            case 3:
                if (isVisible()) {
                    super.handleEvent(cmd, env);
                    Graphics g = (Graphics) env[1];
                    g.setColor(16777215);
                    int mapVal = GameData.getCellValue(CursorElement2.getCursorX(), CursorElement2.getCursorY());
                    if (mapVal < 0) {
                        // A negative cell value v maps back to -v-1, so -3 becomes 2. The low 5
                        // bits (0 to 31) then select the terrain.
                        mapVal = -mapVal - 1;
                    }
                    int val = mapVal & 0x1f;
                    String name = GameData.getTerrainName(val);
                    int def = GameData.getDefenseBonus(val);
                    int bonus = GameData.getAvoidBonus(val);
                    int centerX = getX() + (getDrawnWidth() >> 1);
                    int startY = getY() + 6;
                    g.drawString(name, centerX, startY, Graphics.HCENTER | Graphics.TOP);
                    // Non-negative values get an explicit "+" (2 becomes "+2"), while negatives
                    // keep the minus sign from String.valueOf.
                    g.drawString(new StringBuffer("防").append(def >= 0 ? "+" + def : String.valueOf(def)).toString(), centerX, startY + cellSpacing, Graphics.HCENTER | Graphics.TOP);
                    g.drawString(new StringBuffer("避").append(bonus >= 0 ? "+" + bonus : String.valueOf(bonus)).toString(), centerX, startY + (cellSpacing << 1), Graphics.HCENTER | Graphics.TOP);
                    drawEdges(g, 9486536, 6322336);
                }
                // The superclass is already called once for drawing, so painting returns here
                // instead of reaching the call at the end.
                return 0;
            case 4:
                adjustPosition();
                break;
        }
        return super.handleEvent(cmd, env);
    }
}
