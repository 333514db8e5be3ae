/*
 * Builds a file downloader whose tasks go through an ExclusiveDownloadQueue; getName returns a
 * fixed label, and the rest of the behaviour comes from AbstractFileDownloader.
 */
package download.strategy;

import android.content.Context;

import app.module.download.file.core.downloader.base.AbstractFileDownloader;
import app.module.download.file.core.queue.ExclusiveDownloadQueue;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;

public class ExclusiveFileDownloader extends AbstractFileDownloader {

    public ExclusiveFileDownloader(Context context, DownloadDispatcher metaData) {
        super(context, new ExclusiveDownloadQueue<>(), metaData);
    }

    @Override
    public String getName() {
        return "ExclusiveFileDownloader";
    }
}
