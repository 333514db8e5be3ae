package app.module.download.file.core.queue;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/** The serial downloader's queue: one task at a time, in the order added. */
public class SerialDownloadQueue<T extends FileDownloadObject> extends UniversalDownloadQueue<T> {
    public SerialDownloadQueue() {
        super("SerialDownloadQueue", 1);
    }
}
