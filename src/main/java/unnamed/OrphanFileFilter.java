/*
 * Tests a java.io.File against the path values held in MixLogger.loggers and returns a boxed
 * Boolean. The two shared instances, for mode 0 and mode 1, run the identical check, and any other
 * mode throws through throw null.
 */
package unnamed;

import java.io.File;
import java.util.Map;

import app.log2.MixLogger;

public final class OrphanFileFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<File, Boolean> {
    public static final OrphanFileFilter orphanFileFilter=new OrphanFileFilter(0);
    public static final OrphanFileFilter orphanFileFilterAlt=new OrphanFileFilter(1);
    public final int mode;
    public OrphanFileFilter(int mode){
        super(1);
        this.mode=mode;
    }

    // Accepts only regular files whose path is not held by any logger
    @Override
    public final Boolean invoke(File file) {
        switch(mode){
            case 0:
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(file, "it");
                // Directories and paths that do not exist fail isFile and are rejected before the
                // map is read.
                if (file.isFile()) {
                    Map loggers = MixLogger.loggers;
                    String absolutePath = file.getAbsolutePath();
                    // containsValue compares by equals against the absolute path string. For
                    // example, a file at logs/a.log is accepted unless some logger maps to exactly
                    // that absolute path.
                    if (!loggers.containsValue(absolutePath)) {
                        return true;
                    }
                }
                return false;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(file, "it");
                if (file.isFile()) {
                    Map loggers = MixLogger.loggers;
                    String absolutePath = file.getAbsolutePath();
                    if (!loggers.containsValue(absolutePath)) {
                        return true;
                    }
                }
                return false;
            default:
                throw null;
        }
    }
}
