/*
 * Forwards each native crash callback from xCrash to the given CrashReporter, with its title, path
 * and the NATIVE crash type.
 */
package app.crash.report2;

import xcrash.ICrashCallback;

public class NativeListener implements ICrashCallback {

    public final CrashReporter reporter;

    public NativeListener(CrashReporter reporter) {
        this.reporter = reporter;
    }
    @Override
    public void onCrash(String title, String path) {
        reporter.report(title, path, CrashReporter.CrashType.NATIVE);
    }
}
