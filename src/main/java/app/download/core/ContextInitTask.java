package app.download.core;

import app.prefs.StorageUtils;

// Passes the manager's context to the storage helper

public class ContextInitTask implements Runnable {

    public final DownloadCoreManager core;

    public ContextInitTask(DownloadCoreManager core) {
        this.core = core;
    }

    @Override
    public void run() {
        // Reads core.context when the task runs, not when it is constructed.
        StorageUtils.initialize(core.context);
    }
}
