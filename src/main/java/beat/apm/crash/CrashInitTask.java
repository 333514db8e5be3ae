package beat.apm.crash;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import beat.apm.crash.core.CrashHandler;
import beat.apm.crash.core.CrashRecorder;

/**
 * Runs once the SDK has started: keeps the crash dir to the newest maxCount tombstones.
 */
public final class CrashInitTask implements Runnable {
    private final CrashSdk sdk;

    public CrashInitTask(CrashSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        CrashHandler handler = CrashHandler.INSTANCE;
        if (sdk.context == null || handler.crashDir == null) {
            return;
        }
        File[] files = new File(handler.crashDir).listFiles(f -> f.isFile() && !f.getName().equals(CrashRecorder.RECORD_NAME));
        if (files == null || files.length <= handler.maxCount) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        for (int i = handler.maxCount; i < files.length; i++) {
            files[i].delete();
        }
    }
}
