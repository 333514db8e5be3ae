/*
 * Builds a file downloader whose tasks go through a UniversalDownloadQueue. The stats object is
 * passed straight to that queue, and getName returns a fixed label.
 */
package download.strategy;

import android.content.Context;

import app.module.download.file.core.downloader.base.AbstractFileDownloader;
import app.module.download.file.core.queue.UniversalDownloadQueue;
import app.download.stats.DownloadStats;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;

public class UniversalFileDownloader extends AbstractFileDownloader {

    public UniversalFileDownloader(Context context, DownloadStats stats, DownloadDispatcher metaData) {
        super(context, new UniversalDownloadQueue<>(stats), metaData);
    }

    @Override
    public String getName() {
        return "UniversalFileDownloader";
    }
}
