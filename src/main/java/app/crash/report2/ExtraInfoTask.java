/*
 * Runs on the reporter's executor so that infoProvider.onReport can add fields to the report JSON
 * in place; type carries the app state chosen by report().
 */
package app.crash.report2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class ExtraInfoTask implements Callable {
    public final CrashReporter crashReporter;
    public final JSONObject data;
    public final int type;

    @Override
    public Object call() {
        // The third argument is always empty, and nothing is returned because the result is the
        // changed JSON.
        crashReporter.infoProvider.onReport(data, type, "");
        return null;
    }

    public ExtraInfoTask(CrashReporter crashReporter, JSONObject data, int type) {
        this.crashReporter = crashReporter;
        this.data = data;
        this.type = type;
    }
}
