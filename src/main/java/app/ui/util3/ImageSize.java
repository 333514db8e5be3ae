package app.ui.util3;

/**
 * format equals each constant's ordinal, 0 to 2, and str is a fixed suffix.
 */
public enum ImageSize {
    ICON(0, "_128_128"),
    BEAT(1, "_480_480"),
    BEAT_MAX(2, "_1080_1080");
    
    private final int format;
    private final String str;

    ImageSize(int format, String str) {
        this.format = format;
        this.str = str;
    }

    public final int getFormat() {
        return this.format;
    }

    public final String getStr() {
        return this.str;
    }
}
