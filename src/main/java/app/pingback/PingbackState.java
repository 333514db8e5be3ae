/*
 * Holds static pingback state: a volatile session id and the last report time.
 */
package app.pingback;

public final class PingbackState {

    public static volatile String sessionId;
    public static long lastReportTime;

}
