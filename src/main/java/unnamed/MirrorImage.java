/*
 * Paints the image and then a horizontally flipped copy directly to its right, forming a mirrored
 * pair. The flip flag and x are toggled for the second paint and restored afterwards, so both end
 * as they started.
 */
package unnamed;

public final class MirrorImage extends ImageElement {
    public MirrorImage() {
    }

    public final String typeName() {
        return "对称图片元素";
    }

    public final int handleEvent(int event, Object[] args) {
        switch (event) {
            case 3:
                if (isVisible()) {
                    super.handleEvent(event, args);
                    setFlipX(!isFlipX());
                    setX(getX() + getDrawnWidth());
                    super.handleEvent(event, args);
                    setFlipX(!isFlipX());
                    setX(getX() - getDrawnWidth());
                }
                return 0;
        }
        return super.handleEvent(event, args);
    }
}
