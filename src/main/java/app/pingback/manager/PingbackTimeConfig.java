/*
 * Mutable static timing settings in milliseconds, read by the activity resume check to decide
 * session renewal.
 */
package app.pingback.manager;

public final class PingbackTimeConfig {
    /**
     * 15 minutes, 900,000 ms.
     */
    static final long PAUSE_TIMEOUT_DEFAULT = 15 * 60 * 1000;

    /**
     * 12 hours, 43,200,000 ms; this fits in an int, so the product does not overflow.
     */
    static final long REPOST_INTERVAL_DEFAULT = 12 * 60 * 60 * 1000;

    public static long checkIntervalMs = 5 * 60 * 1000;

    public static long lastReportTime;

    /**
     * 会话暂停超时时间
     * 默认值{@link PingbackTimeConfig#PAUSE_TIMEOUT_DEFAULT}
     */
    public static long pauseTimeoutMs = PAUSE_TIMEOUT_DEFAULT;
    /**
     * 会话重新上报时间间隔
     * 默认值{@link PingbackTimeConfig#REPOST_INTERVAL_DEFAULT}
     */
    public static long reportIntervalMs = REPOST_INTERVAL_DEFAULT;
}
