package app.ui.util3;

/**
 * format equals each constant's ordinal, 0 to 2, and suffix is a fixed suffix.
 */
public enum ImageSize {
    ICON(0, "_128_128"),
    BEAT(1, "_480_480"),
    BEAT_MAX(2, "_1080_1080");
    
    private final int format;
    private final String suffix;

    ImageSize(int format, String suffix) {
        this.format = format;
        this.suffix = suffix;
    }

    public final int getFormat() {
        return this.format;
    }

    public final String getSuffix() {
        return this.suffix;
    }
}
