package app.module.download.file.core;

import java.io.File;

import app.download.core.DownloadCoreManager;
import app.download.storage.StorageChecker;

/**
 * Looks at the storage the service downloads to when it starts: makes the download folder and
 * notes whether there is room (15 MB) for downloads.
 */
public class SdcardScanTask implements Runnable {
    public final DownloadCoreManager manager;

    public SdcardScanTask(DownloadCoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        File dir = manager.context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(manager.context.getFilesDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        StorageChecker.insufficientSpace = !StorageChecker.hasEnoughSpace(dir.getPath(), 15728640L, true);
        StorageChecker.lastCheckTime = System.currentTimeMillis();
    }
}
