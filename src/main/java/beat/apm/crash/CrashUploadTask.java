package beat.apm.crash;

import java.io.File;

import beat.apm.crash.core.CrashHandler;
import beat.apm.crash.core.CrashRecorder;

/**
 * Sends the tombstones left in the crash dir (by this or an earlier run) to the crash collector.
 */
public final class CrashUploadTask implements Runnable {
    private final CrashSdk sdk;

    public CrashUploadTask(CrashSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (sdk.config == null || sdk.config.uploadPolicy.isDisabled() || CrashHandler.INSTANCE.crashDir == null) {
            return;
        }
        CrashUploader.uploadDir(new File(CrashHandler.INSTANCE.crashDir), "java", sdk.config, CrashRecorder.RECORD_NAME);
    }
}
