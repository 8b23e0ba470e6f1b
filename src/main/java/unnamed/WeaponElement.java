package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WeaponElement extends FrameImageElement {
    private static WeaponElement instance;
    public final String typeName() {
        return "武器元素";
    }

    public WeaponElement() {
        instance = this;
    }

    // draws the weapon's icon, with an arrow beside it for the weapon triangle: up when it has the advantage, down when not
    public static void show(ItemTemplate item, int x, int y, boolean advantage, boolean disadvantage, Object[] args) {
        instance.setVisible(true);
        instance.setX(x);
        instance.setY(y);
        instance.setFrameIndex(item.category);

        instance.handleEvent(3, args);

        instance.setVisible(false);
        Image image = instance.getImage();
        int right = x + (image == null ? 0 : image.getWidth() / instance.getFrameCount());
        Graphics g = (Graphics) args[1];
        if (advantage) {
            g.setColor(0x00C000);
            g.fillTriangle(right, y + 6, right + 3, y, right + 6, y + 6);
        } else if (disadvantage) {
            g.setColor(0xE00000);
            g.fillTriangle(right, y, right + 3, y + 6, right + 6, y);
        }
    }
}
