/*
 * Report class tagged pingback_qos with isEncode false; constructing it stores nothing.
 */
package app.statistics;

import xcrash.annotation.ReportTag;

@ReportTag(isEncode = false, name = "pingback_qos", requestUrl = "http://pingback.example/evt")
public class PingbackEventStatistics {
    public PingbackEventStatistics() {
        // result is discarded
        Math.random();
    }
}
