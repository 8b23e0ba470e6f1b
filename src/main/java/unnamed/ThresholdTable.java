/*
 * Holds a fixed table of eleven entries, each pairing an int threshold with two byte arrays. The
 * thresholds rise from 8 in the first entry to 53 in the last. The table is built once when the
 * class loads and is read through LEVELS, since the private constructor stops other code from
 * making instances. The arrays differ in length from entry to entry, so code reading them should
 * use each array's own length.
 */
package unnamed;

public final class ThresholdTable {
    public int threshold;
    public byte[] indices;
    public byte[] values;
    /**
     * Entries are in rising threshold order, and later entries generally carry longer value
     * arrays.
     */
    public static final ThresholdTable[] LEVELS;

    static {
        ThresholdTable[] table = new ThresholdTable[11];
        table[0] = new ThresholdTable(8, new byte[]{0, 1, 8, 9, -1, -4}, new byte[]{4, 12, -10, -3});
        table[1] = new ThresholdTable(11, new byte[]{0, 1, 8, 9, 16, 32, -1, -4}, new byte[]{4, 12, 20, -10, -3});
        table[2] = new ThresholdTable(16, new byte[]{1, 2, 9, 10, 16, 17, 32, 34, -1, -2, -4}, new byte[]{5, 12, 20, -10, -3});
        table[3] = new ThresholdTable(22, new byte[]{1, 2, 9, 10, 17, 18, 32, 34, 35, -1, -2, -4, -5}, new byte[]{5, 12, 20, 38, -10, -3});
        table[4] = new ThresholdTable(26, new byte[]{2, 10, 18, 32, 35, 36, -1, -2, -4, -5}, new byte[]{5, 13, 21, 38, -10, -3, -12});
        table[5] = new ThresholdTable(31, new byte[]{2, 10, 18, 32, 35, 36, -1, -2, -4, -5}, new byte[]{6, 14, 21, 22, 33, 39, -10, -3, -12});
        table[6] = new ThresholdTable(36, new byte[]{3, 11, 18, 24, 32, 36, -1, -2, -4, -5}, new byte[]{6, 14, 21, 22, 28, 33, 40, -10, -3, -12});
        table[7] = new ThresholdTable(41, new byte[]{3, 11, 19, 24, 25, 32, 37, -1, -2, -4, -5}, new byte[]{6, 14, 22, 28, 29, 33, 40, -10, -3, -12});
        table[8] = new ThresholdTable(46, new byte[]{3, 11, 19, 26, 32, 37, -1, -2, -4, -5}, new byte[]{6, 7, 14, 15, 22, 29, 30, 33, 40, -10, -3, -12});
        table[9] = new ThresholdTable(49, new byte[]{3, 11, 19, 26, 27, 32, 37, -1, -2, -4, -5}, new byte[]{6, 7, 14, 15, 22, 23, 30, 31, 33, 40, 41, -10, -3, -12});
        table[10] = new ThresholdTable(53, new byte[]{3, 11, 19, 27, 32, 37, -1, -2, -4, -5}, new byte[]{6, 7, 14, 15, 22, 23, 30, 31, 33, 40, 41, -10, -3, -12});
        LEVELS = table;
    }

    /**
     * Stores the arrays as given, so LEVELS entries share these array objects with anyone who
     * reads the public fields.
     */
    private ThresholdTable(int level, byte[] flags, byte[] table) {
        this.threshold = level;
        this.indices = flags;
        this.values = table;
    }
}
