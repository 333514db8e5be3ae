package app.module.download.file.core.downloader.base;

import android.content.Context;

import app.download.queue.DownloadQueue;
import app.module.download.file.api.task.FileDownloader;
import app.module.download.file.core.queue.UniversalDownloadQueue;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;
import d.a.s.a.b.cdn.CdnDownloadTask;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * A downloader: its queue, and the CDN task that fetches each file it is given.
 */
public abstract class AbstractFileDownloader implements FileDownloader {
    public final Context context;
    public final UniversalDownloadQueue<FileDownloadObject> queue;
    public final DownloadDispatcher dispatcher;

    public AbstractFileDownloader(Context context, DownloadQueue<FileDownloadObject> queue, DownloadDispatcher dispatcher) {
        this.context = context;
        this.queue = (UniversalDownloadQueue<FileDownloadObject>) queue;
        this.dispatcher = dispatcher;
    }

    /** Queues the file; it waits (status -1 becomes paused) until the queue has room. */
    public void addTask(FileDownloadObject object) {
        if (object.status < 0) {
            object.status = 0;
        }
        queue.add(new CdnDownloadTask(context, object, dispatcher));
    }

    @Override
    public void init() {
        queue.start();
    }

    @Override
    public void exit() {
        queue.stop();
    }
}
