/*
 * Holds one fixed table of three integer ids, exposed as ATTRS.
 */
package app.loading.attrs;

public final class ProgressAttrIds
{
    public static final int[] ATTRS;

    static {
        ATTRS = new int[] { 2130969373, 2130969374, 2130970021 };
    }
}
