/*
 * One eagerly created ScreenMetrics, shared through a static field.
 */
package app.screen;

public final class ScreenMetricsHolder {
    public static ScreenMetrics instance = new ScreenMetrics();

}
