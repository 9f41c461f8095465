/*
 * Maps any key to one colour from a fixed palette of fourteen ARGB values, using the key's hash
 * code.
 */
package app.com.lunchbox.ui.views;

public class ColorGenerator {

    public static ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xffd32f2f, 0xffc2185b, 0xff7b1fa2, 0xff512da8, 0xff303f9f, 0xff1976d2, 0xff0288d1,
            0xff0097a7, 0xff00796b, 0xff388e3c, 0xff689f38, 0xffe64a19, 0xff5d4037, 0xff455a64
    });

    private final int[] mColors;

    private ColorGenerator(int[] colors) {
        mColors = colors;
    }

    /**
     * The same key always gets the same colour.
     */
    public int getColor(Object key) {
        // The remainder lies between -13 and 13; abs makes it a valid index. For example, a hash
        // of -15 gives -1, then 1, the second colour.
        return mColors[Math.abs(key.hashCode() % mColors.length)];
    }
}
