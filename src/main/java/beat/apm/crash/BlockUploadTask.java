package beat.apm.crash;

import java.io.File;

/**
 * Sends the block (UI stall) logs left in ${filesDir}/app/block to the crash collector.
 */
public final class BlockUploadTask implements Runnable {
    private final CrashSdk sdk;

    public BlockUploadTask(CrashSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (sdk.context == null || sdk.config == null) {
            return;
        }
        CrashUploader.uploadDir(new File(sdk.context.getFilesDir(), "app/block"), "block", sdk.config, null);
    }
}
