package app.crash.report2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches dump files by case-sensitive suffix only.
 */
public class ReportFileFilter implements FilenameFilter {
    public ReportFileFilter(CrashReporter crashReporter) {
    }

    @Override
    public boolean accept(File file, String str) {
        return str.endsWith(".dmp") || str.endsWith(".xc") || str.endsWith(".xca");
    }
}
