package beat.apm.crash;

import java.io.File;

import beat.apm.crash.core.block.BlockReporter;

/**
 * Sends the block (UI stall) logs the block reporter wrote to the crash collector.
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
        CrashUploader.uploadDir(BlockReporter.blockDir(sdk.context), "block", sdk.config, null);
    }
}
