/*
 * Draws a stored image at the element's position, optionally mirrored, rotated or cut down to a
 * horizontal strip of the source. Painting happens on message 3 and takes one of two paths: Nokia
 * DirectGraphics when GameEngine.useDirectGraphics is set (DeviceModel sets it for some models),
 * otherwise MIDP drawRegion with Sprite transforms. A positive rotation overrides the two flip
 * flags, and setRegion turns on cropping. Width and height are clamped to the image size.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageElement extends BoundedElement {
    private Image image;
    private boolean flipX;
    private boolean flipY;
    private int alignment = Graphics.TOP | Graphics.LEFT;
    /**
     * Holds a Sprite transform constant; 0 means the flip flags are used instead.
     */
    private int rotation = 0;
    private int regionX; // left
    private int offsetY; // top
    private int regionWidth;// width
    private int regionHeight;// height

    public ImageElement() {
    }

    public String typeName() {
        return "图片元素";
    }

    /**
     * Clamps to the image width. For example, a 32-pixel image with setWidth(50) gets 32; with no
     * image, any width is accepted.
     */
    public final void setWidth(int width) {
        if (image == null || width <= image.getWidth()) {
            super.setWidth(width);
        } else {
            super.setWidth(image.getWidth());
        }
    }

    public final void setHeight(int height) {
        if (image == null || height <= image.getHeight()) {
            super.setHeight(height);
        } else {
            super.setHeight(image.getHeight());
        }
    }

    public final void setAlignment(int align) {
        alignment = align;
    }

    public final void setFlipX(boolean val) {
        flipX = val;
    }

    public final boolean isFlipX() {
        return flipX;
    }

    public final void setFlipY(boolean val) {
        flipY = val;
    }

    public final boolean isFlipY() {
        return flipY;
    }

    /**
     * The image is stored before resizing, so the setWidth and setHeight clamps compare against
     * the new image.
     */
    public void setImage(Image img) {
        image = img;
        if (image != null) {
            setWidth(img.getWidth());
            setHeight(img.getHeight());
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * Field order must match the stream: base fields, then the image record, then the horizontal
     * and vertical flip flags.
     */
    public void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        image = readImage(stream);
        flipX = stream.readBoolean();
        flipY = stream.readBoolean();
    }

    public final void setRotation(int angle) {
        rotation = angle;
    }

    /**
     * The strip always starts at the top of the source, since offsetY is 0. A width of 0 turns
     * cropping off.
     */
    public final void setRegion(int left, int width, int height) {
        regionX = left;
        offsetY = 0;
        regionWidth = width;
        regionHeight = height;
    }

    public int handleEvent(int msgType, Object[] payload) {
        switch (msgType) {
            case 3:
                if (!isVisible()) {
                    break;
                }
                // payload[1] carries the Graphics to paint into.
                Graphics context = (Graphics) payload[1];
                if (image != null) {
                    if (GameEngine.useDirectGraphics) {
                        DirectGraphics ig = DirectUtils.getDirectGraphics(context);
                        int transform;
                        if (rotation > 0) {
                            // Map Sprite transform codes to Nokia DirectGraphics manipulations
                            transform = rotation;
                            switch (transform) {
                                case Sprite.TRANS_MIRROR_ROT180:
                                    transform = DirectGraphics.FLIP_VERTICAL;
                                    break;
                                case Sprite.TRANS_MIRROR:
                                    transform = DirectGraphics.FLIP_HORIZONTAL;
                                    break;
                                case Sprite.TRANS_ROT180:
                                    transform = DirectGraphics.ROTATE_180;
                                    break;
                                case Sprite.TRANS_ROT90:
                                    transform = DirectGraphics.ROTATE_270;
                                    break;
                                case Sprite.TRANS_ROT270:
                                    transform = DirectGraphics.ROTATE_90;
                                    break;
                            }
                        } else if (flipX) {
                            if (flipY) {
                                transform = DirectGraphics.ROTATE_180;
                            } else {
                                transform = DirectGraphics.FLIP_HORIZONTAL;
                            }
                        } else if (flipY) {
                            transform = DirectGraphics.FLIP_VERTICAL;
                        } else {
                            transform = 0;
                        }

                        int dstX = getX();
                        int dstY = getY();
                        int clipX = dstX;
                        int clipY = dstY;
                        // DirectGraphics cannot draw a sub-region here, so the whole image is
                        // drawn shifted until the strip lands at the element position, and a clip
                        // rectangle the size of the strip hides the rest. Example with no
                        // transform: regionX 16, regionWidth 16 and x 100 give dstX 84 and a clip
                        // from 100 to 116, which shows source columns 16 to 31.
                        if (regionWidth > 0) {
                            int cropW;
                            int cropH;
                            switch (transform) {
                                // Quarter turns swap the clip's width and height. Each case shifts
                                // the draw origin so the chosen strip, after transformation,
                                // starts at the element position.
                                case DirectGraphics.ROTATE_90:
                                    cropW = regionHeight;
                                    cropH = regionWidth;
                                    dstX = getX();
                                    dstY = getY() - (image.getWidth() - regionX - regionWidth);
                                    break;
                                case DirectGraphics.ROTATE_180:
                                    cropW = regionWidth;
                                    cropH = regionHeight;
                                    dstX = getX() - (image.getWidth() - regionX - regionWidth);
                                    dstY = getY() - (image.getHeight() - regionHeight);
                                    break;
                                case DirectGraphics.ROTATE_270:
                                    cropW = regionHeight;
                                    cropH = regionWidth;
                                    dstX = getX() - (image.getHeight() - regionHeight);
                                    dstY = getY() - regionX;
                                    break;
                                case DirectGraphics.FLIP_HORIZONTAL:
                                    cropW = regionWidth;
                                    cropH = regionHeight;
                                    dstX = getX() - (image.getWidth() - regionX - regionWidth);
                                    dstY = getY();
                                    break;
                                case DirectGraphics.FLIP_VERTICAL:
                                    cropW = regionWidth;
                                    cropH = regionHeight;
                                    dstX = getX() - regionX;
                                    dstY = getY() - (image.getHeight() - regionHeight);
                                    break;
                                default:
                                    dstX = getX() - regionX;
                                    dstY = getY();
                                    cropW = regionWidth;
                                    cropH = regionHeight;
                                    break;
                            }

                            // The image is drawn with anchor 0 below, so alignment is applied by
                            // hand to both the clip and the draw origin. For example, BOTTOM with
                            // cropH 20 moves both up 20 pixels, while VCENTER and HCENTER shift by
                            // half, rounded down by the shift.
                            if ((alignment & Graphics.BOTTOM) > 0) {
                                clipY -= cropH;
                                dstY -= cropH;
                            } else if ((alignment & Graphics.VCENTER) > 0) {
                                clipY -= cropH >> 1;
                                dstY -= cropH >> 1;
                            }

                            if ((alignment & Graphics.RIGHT) > 0) {
                                clipX -= cropW;
                                dstX -= cropW;
                            } else if ((alignment & Graphics.HCENTER) > 0) {
                                clipX -= cropW >> 1;
                                dstX -= cropW >> 1;
                            }

                            context.setClip(clipX, clipY, cropW, cropH);
                            ig.drawImage(image, dstX, dstY, 0, transform);
                            // Resets the clip to the full screen, not to the clip that was active
                            // before this call.
                            context.setClip(0, 0, GameEngine.getScreenWidth(), GameEngine.getScreenHeight());
                        } else {
                            // Without cropping, the anchor is passed straight through to
                            // DirectGraphics.
                            ig.drawImage(image, dstX, dstY, alignment, transform);
                        }
                    } else {
                        int transform;
                        // On the Sprite path, flipY alone maps to TRANS_MIRROR_ROT180, which
                        // mirrors top to bottom, and both flips map to TRANS_ROT180.
                        if (rotation > 0) {
                            transform = rotation;
                        } else if (flipX) {
                            if (flipY) {
                                transform = Sprite.TRANS_ROT180;
                            } else {
                                transform = Sprite.TRANS_MIRROR;
                            }
                        } else if (flipY) {
                            transform = Sprite.TRANS_MIRROR_ROT180;
                        } else {
                            transform = Sprite.TRANS_NONE;
                        }

                        // drawRegion crops and transforms in one call and applies the anchor
                        // itself, so no clipping is needed here.
                        if (regionWidth > 0) {
                            context.drawRegion(image, regionX, 0, regionWidth, regionHeight, transform, getX(), getY(), alignment);
                        } else if (transform == Sprite.TRANS_NONE) {
                            context.drawImage(image, getX(), getY(), alignment);
                        } else {
                            context.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, getX(), getY(), alignment);
                        }
                    }
                } else {
                    // With no image, black placeholder text is drawn instead so a missing image
                    // stays visible.
                    context.setColor(0x000000);
                    context.drawString("null", getX(), getY(), 0);
                }
                break;
            // Message 2 drops the image reference. The result is 0 for every message, and nothing
            // is passed to the base class.
            case 2:
                image = null;
                break;
        }
        return 0;
    }

    /**
     * The image is shared by reference, not duplicated; rotation, alignment and region are not set
     * here.
     */
    public Object copy() {
        ImageElement c = (ImageElement) super.copy();
        c.image = image;
        c.flipX = flipX;
        c.flipY = flipY;
        return c;
    }


}
