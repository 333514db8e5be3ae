package base.core.biz.module.net.http;

/** Process-wide network settings. */
public final class NetworkSettings {

    /** Network strategy level (0 = default); read by the web container when a page fails to load. */
    public static int level = 0;

    private NetworkSettings() {
    }
}
