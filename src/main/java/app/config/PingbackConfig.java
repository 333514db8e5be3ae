package app.config;

import java.util.HashSet;

/** Settings of the web page (APM) pingback. */
public final class PingbackConfig {

    /** Keys of the page pingback singled out by the delivery; none are configured in this app. */
    public static final HashSet<String> keys = new HashSet<>();

    private PingbackConfig() {
    }
}
