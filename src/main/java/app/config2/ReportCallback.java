/*
 * Declares a report hook: an enable check, JSON building from host, debug flag and version, and a
 * report handler.
 */
package app.config2;

import org.json.JSONObject;

public interface ReportCallback {
    boolean isEnabled();

    JSONObject buildJson(String apiHost, boolean isDebug, int reportVersion);

    void onReport(JSONObject jsonObject, int retryTimes, String reportUrl);
}
