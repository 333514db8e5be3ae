/*
 * Forwards each Java crash callback from xCrash to the CrashReporter given at construction, with
 * its title, content and the JAVA type.
 */
package app.crash.report2;

import xcrash.ICrashCallback;

public class JavaListener implements ICrashCallback {
    public final CrashReporter reporter;

    public JavaListener(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onCrash(String title, String content) {
        reporter.report(title, content, CrashReporter.CrashType.JAVA);
    }
}
