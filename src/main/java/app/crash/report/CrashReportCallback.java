/*
 * Implements a report callback that reports itself disabled and builds an empty JSON payload. On
 * each report it refreshes the crash reporter's shared config with the current token and device
 * id.
 */
package app.crash.report;

import app.crash.report2.CrashReporter;
import app.config2.ReportCallback;
import app.config2.SdkConfig;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.core.AppHolder;
import org.json.JSONObject;
import app.deviceid.DeviceIdManager;

public final class CrashReportCallback implements ReportCallback {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public JSONObject buildJson(String process, boolean flag, int i) {
        return new JSONObject();
    }

    @Override
    public void onReport(JSONObject json, int i, String message) {
        // params is read from the reporter singleton and not copied, so these two writes stay on
        // that shared object after the call returns.
        CrashReporter reporter = CrashReporter.getInstance();
        SdkConfig sdkConfig = reporter.params;
        sdkConfig.token = PassportUtils.getToken();
        sdkConfig.extra = DeviceIdManager.getDeviceId(AppHolder.getApplication());
    }
}
