/*
 * Base for elements loaded from a binary stream: each subclass reads its own fields in readFrom,
 * and the static helpers decode length-prefixed arrays and images. Decoded images go into one
 * shared cache, so later records can refer back to them by position. Elements carry an owning list
 * and a layer, exchange integer-coded messages through handleEvent, and can be cloned with copy.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public abstract class BaseElement {
    /**
     * Shared by all elements. A cached index in the stream is the position of an image among those
     * decoded since the last clearImageCache, so the reading order must match the writing order.
     */
    private static Vector imageCache;

    private int layer = 1;
    private ElementList owner;

    public abstract void readFrom(DataInputStream stream) throws IOException;

    public String typeName() {
        return null;
    }

    public final void setOwner(ElementList owner) {
        this.owner = owner;
    }

    protected final ElementList getOwner() {
        return owner;
    }

    /**
     * Message 2 drops the owner reference; the result is 0 for every message.
     */
    public int handleEvent(int msgType, Object[] payload) {
        if (msgType == 2) {
            owner = null;
        }
        return 0;
    }

    /**
     * Builds the copy through the class's no-argument constructor, so each subclass needs a public
     * one; if reflection fails the result is null. Only owner and layer are carried over here;
     * subclasses add their own fields.
     */
    public Object copy() {
        try {
            BaseElement copy = (BaseElement) getClass().newInstance();
            copy.owner = owner;
            copy.layer = layer;
            return copy;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The count is an unsigned 16-bit prefix, 0 to 65535, and a count of 0 gives null rather than
     * an empty array. For example, a prefix of 2 is followed by two modified-UTF-8 strings; the
     * int and short readers use the same layout.
     */
    public static String[] readStringArray(DataInputStream stream) throws IOException {
        int length = stream.readUnsignedShort();
        if (length == 0) {
            return null;
        } else {
            String[] buffer = new String[length];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = stream.readUTF();
            }
            return buffer;
        }
    }

    public static int[] readIntArray(DataInputStream stream) throws IOException {
        int length = stream.readUnsignedShort();
        if (length == 0) {
            return null;
        } else {
            int[] buffer = new int[length];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = stream.readInt();
            }
            return buffer;
        }
    }

    public static short[] readShortArray(DataInputStream stream) throws IOException {
        int length = stream.readUnsignedShort();
        if (length == 0) {
            return null;
        } else {
            short[] buffer = new short[length];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = stream.readShort();
            }
            return buffer;
        }
    }

    protected static Image readImage(DataInputStream stream) {
        try {
            if (imageCache == null) {
                imageCache = new Vector();
            }

            // A leading flag selects a cached image by index; 255 means no image
            if (stream.readBoolean()) {
                int index = stream.readUnsignedByte();
                if (index == 255) {
                    return null;
                }
                return (Image) imageCache.elementAt(index);
            }

            // An inline image is a 4-byte length followed by that many encoded bytes. Decoding
            // failures and stream errors escape unchecked through sneakyThrow.
            int length = stream.readInt();
            byte[] buffer = new byte[length];
            stream.readFully(buffer);
            Image image = Image.createImage(buffer, 0, buffer.length);
            imageCache.addElement(image);
            return image;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void clearImageCache() {
        if (imageCache != null) {
            imageCache.removeAllElements();
        }
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final int getLayer() {
        return layer;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
