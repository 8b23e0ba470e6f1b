package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class CityElement extends ImageElement {
    private static String[] names;
    private static String[] indexTable;
    private static Color[] valueTable;

    public final String typeName() {
        return "城市元素";
    }

    public static String[] getNames() {
        return names;
    }

    public static String[] getIndexTable() {
        return indexTable;
    }

    public static Color[] getValueTable() {
        return valueTable;
    }

    public final void readFrom(DataInputStream stream) throws IOException {
        super.readFrom(stream);
        names = readStringArray(stream);
        indexTable = readStringArray(stream);
        int[] colors = readIntArray(stream);
        valueTable = new Color[colors.length];
        for (int i = 0; i < colors.length; i++) {
            valueTable[i] = new Color(colors[i]);
        }
    }
}
