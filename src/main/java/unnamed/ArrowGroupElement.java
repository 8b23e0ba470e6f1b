/*
 * Draws a bobbing arrow anchored under a dialog background, either unflipped, flipped, or both
 * side by side, depending on the mode read from the stream. layoutAt places it at the background's
 * bottom centre. On a draw message, the mode together with the shown and active flags picks which
 * copies appear. Each tick message nudges the arrow one pixel up or down in turn, except in mode
 * 2, where it stays still.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ArrowGroupElement extends ImageElement {

    /**
     * Flips every tick to choose an up or down nudge; the image load sets it to true, so the first
     * tick moves up.
     */
    private boolean arrowLoaded;  // 上下摆动状态
    /**
     * 0 draws only the unflipped arrow when active, 1 only the flipped arrow when shown, and 2
     * draws both.
     */
    private int mode;             // 绘制模式
    private boolean shown;        // 是否被显示
    private boolean active;       // 是否激活

    public final String typeName() {
        return "箭头组元素";
    }

    // 设置模式
    public final void setMode(int mode) {
        this.mode = mode;
    }

    // 显示
    public final void show() {
        shown = true;
    }

    // 隐藏
    public final void hide() {
        shown = false;
    }

    // 激活
    public final void activate() {
        active = true;
    }

    // 停用
    public final void deactivate() {
        active = false;
    }

    /**
     * Visibility also sets both flags, so mode 2 shows or hides both arrows together.
     */
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        active = visible;
        shown = visible;
    }

    // 布局箭头组
    public final void layoutAt(DialogBackground background) {
        // Right alignment at the centre puts the flipped copy just left of centre, and the
        // unflipped copy, drawn one width further right, just right of it.
        if (mode == 2) {
            setAlignment(Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            setAlignment(Graphics.BOTTOM | Graphics.HCENTER);
        }
        setX(background.getX() + (background.getDrawnWidth() >> 1));
        // Sits two pixels above the background's bottom edge.
        setY(background.getY() + background.getDrawnHeight() - 2);
    }

    public final int handleEvent(int msgType, Object[] msgData) {
        switch (msgType) {
            case 3:
                if (isVisible()) {
                    switch (mode) {
                        case 0:
                            if (active) {
                                setFlipY(false);
                                super.handleEvent(msgType, msgData);
                            }
                            break;
                        case 1:
                            if (shown) {
                                setFlipY(true);
                                super.handleEvent(msgType, msgData);
                            }
                            break;
                        case 2:
                            if (shown) {
                                setFlipY(true);
                                super.handleEvent(msgType, msgData);
                            }
                            if (active) {
                                setFlipY(false);
                                // Shifts right by one drawn width for the second copy and back
                                // afterwards, so the stored position is unchanged for the next
                                // frame.
                                nudgeRight(getDrawnWidth());
                                super.handleEvent(msgType, msgData);
                                nudgeLeft(getDrawnWidth());
                            }
                            break;
                    }
                }
                return 0;
            case 1:
                // 加载箭头图片
                arrowLoaded = true;
                // A failed load is only printed, and the image is not replaced.
                try {
                    setImage(Image.createImage("/arrow.dat"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // 模式2下无需上下移动
                if (mode == 2) {
                    return super.handleEvent(msgType, msgData);
                }
                // Alternating directions keeps the arrow bobbing around its layout position; this
                // path returns 3 without calling the base tick handler.
                if (arrowLoaded) {
                    nudgeUp(1);
                } else {
                    nudgeDown(1);
                }
                arrowLoaded = !arrowLoaded;
                return 3;
            default:
                return super.handleEvent(msgType, msgData);
        }
        // After loading the image, message 1 still reaches the base handler.
        return super.handleEvent(msgType, msgData);
    }

    /**
     * The mode int must be read after the base element's fields, in this order.
     */
    public final void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        mode = stream.readInt();
    }
}
