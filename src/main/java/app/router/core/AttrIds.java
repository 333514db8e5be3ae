/*
 * Holds five public int arrays of attribute resource ids, grouped under light, dark, tab, icon and
 * search names. The values are literal ids, and several appear in more than one array. No code
 * here reads, orders or changes them.
 */
package app.router.core;

/**
 * Class with attrs id
 */
public final class AttrIds {

    public static final int[] lightAttrs = {
            2130968934,
            2130969128,
            2130970169,
            2130970170,
            2130970171,
    };

    public static final int[] darkAttrs = {
            2130968937,
            2130969128,
            2130970170,
            2130970171,
            2130970373,
    };

    public static final int[] tabAttrs = {
            2130968930,
            2130968931,
            2130970161,
            2130970162,
            2130970163,
            2130970164,
            2130970167,
            2130970168,
    };

    public static final int[] iconAttrs = {
            2130968931,
            2130968932,
            2130970161,
            2130970165,
    };

    public static final int[] searchAttrs = {
            2130968930,
            2130968931,
            2130970161,
            2130970162,
            2130970163,
            2130970164,
            2130970166,
            2130970167,
            2130970168,
    };

}
