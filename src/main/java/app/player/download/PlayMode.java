/*
 * Lists the three play modes, each with a numeric code and a display label, and steps through them
 * in the cycle LOOP, RANDOM, SINGLE, then LOOP again.
 */
package app.player.download;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public enum PlayMode {
    LOOP(0, "列表模式"),
    RANDOM(1, "随机模式"),
    SINGLE(2, "单曲循环");

    private final int mode;
    private final String modename;

    public final int getMode() {
        return mode;
    }

    public final String getModename() {
        return modename;
    }

    public PlayMode getDefault() {
        return LOOP;
    }

    PlayMode(int mode, String modename) {
        this.mode = mode;
        this.modename = modename;
    }

    public PlayMode switchNextMode(PlayMode mode) {
        Intrinsics.checkNotNullParameter(mode, "current");
        // Switches on the argument's ordinal, not on this constant, so any constant can advance
        // any mode: RANDOM (ordinal 1) yields SINGLE.
        switch(mode.ordinal()) {
            case 0:
                return RANDOM;
            case 1:
                return SINGLE;
            case 2:
                return LOOP;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
