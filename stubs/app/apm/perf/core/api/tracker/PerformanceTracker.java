/*
 * Stand-in for the APM SDK's performance tracker (app.apm.perf, not served by any registry): one
 * tracker; its handler is the thread a host gave it for reporting, null while no host set one
 * (the passport login trace then reports nothing).
 */
package app.apm.perf.core.api.tracker;

import android.os.Handler;

public class PerformanceTracker {
    private static final PerformanceTracker INSTANCE = new PerformanceTracker();

    public Handler handler;

    public static PerformanceTracker getInstance() {
        return INSTANCE;
    }
}
