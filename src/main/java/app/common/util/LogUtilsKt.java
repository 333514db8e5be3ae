package app.common.util;

import kotlin.jvm.internal.Intrinsics;

public final class LogUtilsKt {
    /**
     * Bit 0 of mask replaces tag with "beatshome"; bit 1 is read but not used.
     */
    public static void log$default(String tag, String msg, int mask) {
        int msgDefaultBit = mask & 2;
        Intrinsics.checkNotNullParameter((mask & 1) != 0 ? "beatshome" : tag, "tag");
    }

    /**
     * The call form of log(msg, tag = "beatshome") with its default mask: bit 1 takes the default
     * tag.
     */
    public static void log(String msg, String tag, int mask) {
        LogKt.log(msg, (mask & 2) != 0 ? "beatshome" : tag);
    }
}
