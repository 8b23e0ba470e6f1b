/*
 * Shows a one-off reward notice: a small framed panel holding the reward icon, plus a text label,
 * for an item, an effect or a coin amount. The static on...Acquired methods put the pending reward
 * on the single live instance and make it visible. While visible, each paint claims the active and
 * input screen, and the left or right soft key or FIRE closes it. Hiding hands the reward to the
 * selected unit's role or to the stored lists, and adds any coins.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

public final class ItemBox extends TextBoxElement {

    /**
     * Static, so an amount set by onCoinsAcquired survives until the box is hidden, even if an
     * item or effect notice follows.
     */
    private static int pendingCoins;

    /**
     * Set by the constructor and cleared on message 2; the static notifiers need it to be
     * non-null.
     */
    private static ItemBox instance;

    private ItemTemplate pendingItem;
    private Effect pendingProp;
    private ColorBlock panel;
    private RichTextElement label;

    public ItemBox() {
        instance = this;
        panel = new ColorBlock();
        label = new RichTextElement();
        panel.setBorderColor(GameData.fillColor);
        panel.setFillColor(GameData.textColor);
        panel.setBorderVisible(true);
        panel.setFillVisible(true);
        label.setOutlineColor(Palette.BLACK);
        label.setColor(new Color(0x00ffff33));
        panel.setWidth(20);
        panel.setHeight(20);
    }

    public final String typeName() {
        return "道具框元素";
    }

    /**
     * The panel sits 5 pixels in from x, and the label starts 10 pixels past x plus the panel's
     * drawn width.
     */
    public final void setX(int x) {
        super.setX(x);
        panel.setX(x + 5);
        label.setX(x + 10 + panel.getDrawnWidth());
    }

    public final void setY(int y) {
        super.setY(y);
        panel.setY(y + 8);
        label.setY(y + 9);
    }

    public static void onItemAcquired(ItemTemplate token) {
        instance.label.setText("获得\"" + token.getTypeName() + "\"");
        instance.pendingProp = null;
        instance.pendingItem = token;
        instance.setVisible(true);
    }

    public static void onPropAcquired(Effect prop) {
        instance.label.setText("获得\"" + prop.getName() + "\"");
        instance.pendingProp = prop;
        instance.pendingItem = null;
        instance.setVisible(true);
    }

    public static void onCoinsAcquired(int amount) {
        pendingCoins = amount;
        instance.label.setText("获得金币 " + pendingCoins);
        instance.pendingProp = null;
        instance.pendingItem = null;
        instance.setVisible(true);
    }

    public final int handleEvent(int msgType, Object[] payload) {
        switch (msgType) {
            default:
                return super.handleEvent(msgType, payload);
            case 3:
                if (isVisible()) {
                    GameEngine.setActiveScreen(this);
                    GameEngine.setInputScreen(this);

                    super.handleEvent(msgType, payload);
                    panel.handleEvent(msgType, payload);
                    label.handleEvent(msgType, payload);

                    // The icon is drawn 2 pixels inside the panel's top-left corner.
                    if (pendingItem != null) {
                        int bgX = panel.getX() + 2;
                        int bgY = panel.getY() + 2;
                        WeaponElement.show(pendingItem, bgX, bgY, false, false, payload);
                    } else if (pendingProp != null) {
                        int iconX = panel.getX() + 2;
                        int iconY = panel.getY() + 2;
                        ItemElement.applyItem(payload, pendingProp, iconX, iconY);
                    } else {
                        // For coins, the label text is swapped for a single glyph and shifted left
                        // by the panel width plus 2 so it draws inside the panel; then the text
                        // and position are restored.
                        String origText = label.getText();
                        label.setText("金");
                        label.nudgeLeft(panel.getDrawnWidth() + 2);
                        label.handleEvent(msgType, payload);
                        label.setText(origText);
                        label.nudgeRight(panel.getDrawnWidth() + 2);
                    }
                }
                return 0;
            case 5:
                if (isVisible()) {
                    // payload[0] is an int array holding the key code and its game action.
                    int key = ((int[]) payload[0])[0];
                    int gameAction = ((int[]) payload[0])[1];
                    // Other keys fall through to the base class. A matching key hides the box,
                    // which delivers the reward, releases both screens and returns 3.
                    if (key != DeviceModel.getLeftKeyCode() && key != DeviceModel.getRightKeyCode() && gameAction != Canvas.FIRE) {
                        break;
                    }
                    setVisible(false);
                    GameEngine.setInputScreen(null);
                    GameEngine.setActiveScreen(null);
                    return 3;
                }
                break;
            case 2:
                // Clears the static reference, then passes message 2 to both children before
                // dropping them.
                instance = null;
                if (label != null) {
                    label.handleEvent(msgType, null);
                    label = null;
                }
                if (panel != null) {
                    panel.handleEvent(msgType, null);
                    panel = null;
                }
                pendingItem = null;
                pendingProp = null;
        }
        return super.handleEvent(msgType, payload);
    }

    /**
     * Re-applies the loaded position so the panel and label follow it.
     */
    public final void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        setX(getX());
        setY(getY());
    }

    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        RoleTemplate role;
        // On hiding, a pending effect goes into the shared stored items if the selected role
        // already has both skill slots, and into the role otherwise; items do the same with the
        // buff slots and stored weapons. Each reward is copied first, and the pending reference is
        // cleared even when there is no role.
        if (!visible) {
            if (pendingProp != null) {
                if ((role = CursorElement2.getSelectedUnit().roleData) != null) {
                    Effect propCopy = new Effect(pendingProp);
                    if (role.hasBothSkillSlots()) {
                        GameData.storedItems.addElement(propCopy);
                        GameData.dirty = true;
                    } else {
                        role.addSkill(propCopy);
                    }
                }
                pendingProp = null;
            }
            if (pendingItem != null) {
                if ((role = CursorElement2.getSelectedUnit().roleData) != null) {
                    ItemTemplate itemCopy = new ItemTemplate(pendingItem);
                    if (role.hasBothBuffSlots()) {
                        GameData.storedWeapons.addElement(itemCopy);
                        GameData.dirty = true;
                    } else {
                        role.addBuff(itemCopy);
                    }
                }
                pendingItem = null;
            }

            // Coins are added to GameData.cursorIndex and reset only when the amount is positive.
            if (pendingCoins > 0) {
                GameData.cursorIndex += pendingCoins;
                pendingCoins = 0;
            }
        }

    }
}
