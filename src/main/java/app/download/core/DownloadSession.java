/*
 * Ties a download callback listener to the shared DownloadCoreManager it is built with.
 */
package app.download.core;

import app.cube.DownloadCallbackListener;

public class DownloadSession implements DownloadCallbackListener {

    public final DownloadCoreManager core;

    public DownloadSession(DownloadCoreManager core) {
        this.core = core;
    }
}
