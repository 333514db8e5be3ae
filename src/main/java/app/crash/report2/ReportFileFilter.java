/*
 * Filename filter that accepts names ending in .dmp, .xc or .xca, and ignores its constructor
 * argument.
 */
package app.crash.report2;

import java.io.File;
import java.io.FilenameFilter;

public class ReportFileFilter implements FilenameFilter {
    public ReportFileFilter(CrashReporter crashReporter) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".dmp") || name.endsWith(".xc") || name.endsWith(".xca");
    }
}
