/*
 * Builds a file downloader whose tasks go through a SerialDownloadQueue; getName returns a fixed
 * label, and the rest of the behaviour comes from AbstractFileDownloader.
 */
package download.strategy;

import android.content.Context;

import app.module.download.file.core.downloader.base.AbstractFileDownloader;
import app.module.download.file.core.queue.SerialDownloadQueue;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;

public class SerialFileDownloader extends AbstractFileDownloader {

    public SerialFileDownloader(Context context, DownloadDispatcher metaData) {
        super(context, new SerialDownloadQueue<>(), metaData);
    }

    @Override
    public String getName() {
        return "SerialFileDownloader";
    }
}
