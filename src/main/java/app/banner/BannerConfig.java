/*
 * Holds the banner's on/off switches and its timings in milliseconds. The no-arg constructor
 * passes mask 0x1F, so every field takes its default.
 */
package app.banner;

/**
 * 描述：轮播图配置
 */

public final class BannerConfig {
    public boolean enabled;
    public boolean infiniteLoop;
    public boolean autoPlay;
    public long intervalMillis;
    public int durationMillis;

    public BannerConfig() {
        // 0x1F sets all five bits, giving enabled false, infiniteLoop true, autoPlay true, a 2000
        // ms interval and a 500 ms duration.
        this(false, false, false, 0L, 0, 0x1F);
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value
    public BannerConfig(boolean enabled, boolean infiniteLoop, boolean autoPlay, long intervalMillis , int durationMillis, int defaultsMask) {
        // Bit 1 is enabled, 2 infiniteLoop, 4 autoPlay, 8 the interval and 0x10 the duration. For
        // example, mask 8 with intervalMillis 5000 stores 2000, while the other four arguments are
        // kept.
        boolean enabledValue = (defaultsMask & 1) != 0 ? false : enabled;
        boolean infiniteLoopValue = (defaultsMask & 2) != 0 ? true : infiniteLoop;
        boolean autoPlayValue = (defaultsMask & 4) != 0 ? true : autoPlay;
        long intervalValue = (defaultsMask & 8) != 0 ? 2000L : intervalMillis;
        int durationValue = (defaultsMask & 0x10) != 0 ? 500 : durationMillis;
        this.enabled = enabledValue;
        this.infiniteLoop = infiniteLoopValue;
        this.autoPlay = autoPlayValue;
        this.intervalMillis = intervalValue;
        this.durationMillis = durationValue;
    }
}
