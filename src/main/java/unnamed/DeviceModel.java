/*
 * Reads a device model name from the stream and compares it with fixed lists. A match sets engine
 * flags and a key group that decides which codes act as the left and right soft keys. The state is
 * static, so the last record read applies to the whole program.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class DeviceModel extends BaseElement {
    private static int deviceType;
    private static String model;

    public final String typeName() {
        return "键盘适配元素" ;
    }

    public final void readFrom(DataInputStream stream) throws IOException {
        model = stream.readUTF();
        if (model != null) {
            model = model.toLowerCase();
            // Keys are re-enabled first, so a model outside the first list clears a setting left
            // by an earlier record. Matches in that first list then fall through to group 0.
            GameEngine.setKeysDisabled(false);
            if (model.equals("k700") || model.equals("k750") || model.equals("z558")) {
                GameEngine.setKeysDisabled(true);
            } else if (model.equals("n7610") || model.equals("7610") || model.equals("a760")) {
                GameEngine.useDirectGraphics = true;
                deviceType = 1;
                return;
            } else if (model.equals("e2") || model.equals("e680")) {
                deviceType = 2;
                return;
            } else if (model.equals("l7") || model.equals("l6") || model.equals("e398")) {
                deviceType = 3;
                return;
            } else if (model.equals("v600") || model.equals("v500") || model.equals("v300") || model.equals("v400")) {
                deviceType = 4;
                return;
            }
            deviceType = 0;
        }
    }

    public static String getModel() {
        return model;
    }

    /**
     * Groups 2 and 3 swap the same two codes, group 4 uses positive codes, and groups 0 and 1
     * share the default pair.
     */
    public static int getLeftKeyCode() {
        switch (deviceType) {
            case 2:
                return -21;
            case 3:
                return -22;
            case 4:
                return 22;
            default:
                return -6;
        }
    }

    public static int getRightKeyCode() {
        switch (deviceType) {
            case 2:
                return -22;
            case 3:
                return -21;
            case 4:
                return 21;
            default:
                return -7;
        }
    }
}
