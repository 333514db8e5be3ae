/*
 * Stand-in for the APM SDK's performance configuration (app.apm.perf, not served by any
 * registry): the set of trace keys the host asked the SDK to report. Empty until a host adds keys.
 */
package app.apm.perf.core.api.config;

import java.util.HashSet;

public class PerformanceConfig {
    public static HashSet<String> keys = new HashSet<>();
}
