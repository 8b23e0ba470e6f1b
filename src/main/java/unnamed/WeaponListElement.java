/*
 * Weapon collection grid. Drawing paints every item template as a 17-pixel cell on a 19-pixel
 * pitch, filled by ownership, and outlines the cursor cell when active. Message 1 sizes the grid
 * from the element's width, derives ownership from role buffs and stored weapons, and grants a
 * one-time reward when every weapon is owned. Arrow keys move the cursor with wrap-around and
 * refresh the scroll text; the right soft key returns to the main map.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class WeaponListElement extends ColorBlock {

    private int cursorCol;           // 光标所在列
    private int cursorRow;           // 光标所在行
    private boolean active;          // 是否处于激活状态
    /**
     * Both are set on message 1: colCount = drawn width / 19, and rowCount = template count /
     * colCount.
     */
    private int rowCount;            // 行数
    private int colCount;            // 列数
    private boolean[] owned;         // 武器是否已拥有
    private ScrollTextElement scrollText;

    public final String typeName() {
        return "武器列表元素";
    }

    private void refreshItemText() {
        scrollText.refresh();
        // Row-major: column 2, row 1 with 6 columns selects template 8.
        int itemIndex = cursorCol + cursorRow * colCount;
        ScrollTextElement.setText(ItemTemplate.TEMPLATES[itemIndex].getTypeName() + "  "
                + ItemTemplate.TEMPLATES[itemIndex].describe());
    }

    public final int handleEvent(int msgType, Object[] msgData) {
        switch (msgType) {
            case 3:
                // Each draw also takes input focus and the active screen.
                GameEngine.setInputScreen(this);
                GameEngine.setActiveScreen(this);
                super.handleEvent(msgType, msgData);
                // The element's own rectangle is saved because the loop reuses this ColorBlock to
                // draw each cell and the cursor box; it is restored below.
                int elemX = getX();
                int elemY = getY();
                int elemW = getDrawnWidth();
                int elemH = getDrawnHeight();
                ItemTemplate[] templates = ItemTemplate.TEMPLATES;
                int drawX = elemX + 4;
                int drawY = elemY + 4;
                setBorderColor(GameData.fillColor);
                setFillVisible(true);
                for (int i = 0; i < templates.length; i++) {
                    // Cells start 4 pixels in and wrap when the next 19-pixel slot would pass the
                    // right edge. At x 0 with width 100, icons sit at 4, 23, 42, 61 and 80, then
                    // wrap, which matches colCount 100 / 19 = 5.
                    if (drawX + 19 > elemX + elemW) {
                        drawX = elemX + 4;
                        drawY += 19;
                    }
                    // The cell box starts one pixel before the icon position.
                    setX(drawX - 1);
                    setY(drawY - 1);
                    setWidth(17);
                    setHeight(17);
                    // owned is null until message 1 has run, so cells then use the grid colour.
                    if (owned != null && owned[i]) {
                        setFillColor(GameData.textColor);
                    } else {
                        setFillColor(GameData.gridColor);
                    }
                    super.handleEvent(msgType, msgData);
                    WeaponElement.show(templates[i], drawX, drawY, false, false, msgData);
                    drawX += 19;
                }
                setFillVisible(false);
                if (active) {
                    // The cursor box starts 3 pixels in on the same 19-pixel pitch and keeps the
                    // 17-pixel size left by the loop.
                    setX(elemX + 3 + (cursorCol * 19));
                    setY(elemY + 3 + (cursorRow * 19));
                    setBorderColor(Palette.RED);
                    super.handleEvent(msgType, msgData);
                }
                setX(elemX);
                setY(elemY);
                setWidth(elemW);
                setHeight(elemH);
                setBorderColor(Palette.WHITE);
                if (scrollText != null) {
                    scrollText.handleEvent(msgType, msgData);
                }
                return 0;
            case 1:
                setLayer(3);
                cursorCol = 0;
                cursorRow = 0;
                active = true;
                // A drawn width under 19 makes colCount 0, and the next division throws.
                colCount = getDrawnWidth() / 19;
                rowCount = ItemTemplate.TEMPLATES.length / colCount;
                // The scroll text is found by its sibling name, and its text is set before
                // ownership is computed.
                scrollText = (ScrollTextElement) getOwner().findByName("滚动文字元素");
                refreshItemText();
                owned = new boolean[ItemTemplate.TEMPLATES.length];
                boolean allOwned = true;
                for (int i = 0; i < ItemTemplate.TEMPLATES.length; i++) {
                    owned[i] = false;
                    ItemTemplate item = ItemTemplate.TEMPLATES[i];
                    // A weapon counts as owned if any role template holds it as a buff, or if a
                    // stored weapon has the same typeId.
                    for (int j = 0; j < RoleTemplate.INSTANCES.length; j++) {
                        RoleTemplate role;
                        if ((role = RoleTemplate.INSTANCES[j]) != null && role.hasBuff(item)) {
                            owned[i] = true;
                            break;
                        }
                    }
                    if (!owned[i]) {
                        for (int j = 0; j < GameData.storedWeapons.size(); j++) {
                            ItemTemplate pendingItem = (ItemTemplate) GameData.storedWeapons.elementAt(j);
                            if (pendingItem.typeId == item.typeId) {
                                owned[i] = true;
                                break;
                            }
                        }
                    }
                    if (!owned[i]) {
                        allOwned = false;
                    }
                }
                // The flag is set and saved before the reward effect is queued, so it is granted
                // only once.
                if (allOwned && !GameData.allWeaponsRewarded) {
                    GameData.allWeaponsRewarded = true;
                    SaveManager.saveGlobals();
                    GameData.storedItems.addElement(new Effect(Effect.effectTable[10]));
                }
                ((RichTextElement) GameEngine.findLayer("info").getChild(1)).setWidth(40);
                break;
            case 2:
                owned = null;
                scrollText = null;
                break;
            case 4:
                // Flipping active on each tick makes the cursor box blink; the tick is also
                // forwarded to the scroll text.
                active = !active;
                scrollText.handleEvent(msgType, msgData);
                return 3;
            case 5:
                // msgData[0] holds the key code and the game action. The raw key code is checked
                // first, so the right soft key leaves whatever its game action.
                int gameAction = ((int[]) msgData[0])[1];
                int code = ((int[]) msgData[0])[0];
                if (code == DeviceModel.getRightKeyCode()) {
                    GameEngine.loadStage("s_mainmap");
                    return 3;
                }
                switch (gameAction) {
                    case Canvas.UP:
                        // Vertical moves wrap within the column: up from row 0 goes to the last
                        // row, and down from the last row to row 0.
                        if (cursorRow > 0) {
                            cursorRow--;
                        } else {
                            cursorRow = rowCount - 1;
                        }
                        refreshItemText();
                        return 3;
                    case Canvas.DOWN:
                        if (cursorRow < rowCount - 1) {
                            cursorRow++;
                        } else {
                            cursorRow = 0;
                        }
                        refreshItemText();
                        return 3;
                    case Canvas.LEFT:
                        // Horizontal moves carry into the neighbouring row: left at column 0, row
                        // 0 lands on the last column of the last row.
                        if (cursorCol > 0) {
                            cursorCol--;
                        } else {
                            cursorCol = colCount - 1;
                            if (cursorRow > 0) {
                                cursorRow--;
                            } else {
                                cursorRow = rowCount - 1;
                            }
                        }
                        refreshItemText();
                        return 3;
                    case Canvas.RIGHT:
                        if (cursorCol < colCount - 1) {
                            cursorCol++;
                        } else {
                            cursorCol = 0;
                            if (cursorRow < rowCount - 1) {
                                cursorRow++;
                            } else {
                                cursorRow = 0;
                            }
                        }
                        refreshItemText();
                        return 3;
                }
        }
        return super.handleEvent(msgType, msgData);
    }
}
