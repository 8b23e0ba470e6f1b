/*
 * Holds the most recently built instance in a static field, which applyItem shows, draws once at a
 * given spot using the effect's kind as frame, then hides.
 */
package unnamed;

public final class ItemElement extends FrameImageElement {
    private static ItemElement instance;
    public final String typeName() {
        return "道具元素";
    }

    public ItemElement() {
        instance = this;
    }

    public static void applyItem(Object[] args, Effect effect, int x, int y) {
        instance.setVisible(true);
        instance.setX(x);
        instance.setY(y);
        instance.setFrameIndex(effect.kind);

        instance.handleEvent(3, args);

        instance.setVisible(false);
    }
}
