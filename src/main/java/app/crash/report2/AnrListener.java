/*
 * Receives xCrash ANR callbacks and hands the title and path to the shared CrashReporter, tagged
 * as an ANR.
 */
package app.crash.report2;

import xcrash.ICrashCallback;

public class AnrListener implements ICrashCallback {

    public final CrashReporter reporter;

    public AnrListener(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onCrash(String title, String path) {
        reporter.report(title, path, CrashReporter.CrashType.ANR);
    }
}
