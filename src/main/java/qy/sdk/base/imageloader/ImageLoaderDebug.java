package qy.sdk.base.imageloader;

/**
 * The image loaders' debug switch: when on, loads are logged with their source and timing.
 */
public final class ImageLoaderDebug {
    public static boolean enabled;

    private ImageLoaderDebug() {
    }
}
