/*
 * Builds a fixed table of twelve integer ids once, in the static initializer, and publishes it as
 * the shared ATTRS array.
 */
package app.tips.attrs;

public final class TipsAttrIds
{
    public static final int[] ATTRS;

    static {
        final int[] attrs = new int[12];
        attrs[0] = 2130968952;
        attrs[1] = 2130969177;
        attrs[2] = 2130969442;
        attrs[3] = 2130969443;
        attrs[4] = 2130969444;
        attrs[5] = 2130969445;
        attrs[6] = 2130970150;
        attrs[7] = 2130970318;
        attrs[8] = 2130970319;
        attrs[9] = 2130970320;
        attrs[10] = 2130970404;
        attrs[11] = 2130970405;
        ATTRS = attrs;
    }
}
