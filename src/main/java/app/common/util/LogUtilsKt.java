package app.common.util;

import r0.s.c.i;

public final class LogUtilsKt {
    /**
     * Bit 0 of mask replaces tag with "beatshome"; bit 1 is read but not used.
     */
    public static void log$default(String tag, String msg, int mask) {
        int msgDefaultBit = mask & 2;
        i.e((mask & 1) != 0 ? "beatshome" : tag, "tag");
    }
}
