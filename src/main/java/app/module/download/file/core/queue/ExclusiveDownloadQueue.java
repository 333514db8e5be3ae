package app.module.download.file.core.queue;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/** The exclusive downloader's queue: a task has the downloader to itself. */
public class ExclusiveDownloadQueue<T extends FileDownloadObject> extends UniversalDownloadQueue<T> {
    public ExclusiveDownloadQueue() {
        super("ExclusiveDownloadQueue", 1);
    }
}
