/*
 * Holds six fixed int attribute ids in one shared, mutable static array.
 */
package app.theme.attr;

/**
 * Attr ids.
 */
public final class AttrIds {
    public static final int[] ids = new int[] {
        2130968666,
        2130968858,
        2130969510,
        2130970159,
        2130970268,
        2130970274,
    };

}
