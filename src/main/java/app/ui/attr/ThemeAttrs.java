/*
 * Two constant tables of attribute resource ids, a group of six and a group of sixteen, kept as
 * public static arrays.
 */
package app.ui.attr;

public final class ThemeAttrs {
    public static final int[] primaryAttrIds = {2130968666, 2130968858, 2130969510, 2130970159, 2130970268, 2130970274};
    public static final int[] secondaryAttrIds = {2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398};
}
