package app.module.download.file.api.task;

/**
 * One downloader of the download service (universal, exclusive or serial): started with the
 * service, stopped with it.
 */
public interface FileDownloader {
    void init();

    void exit();

    String getName();
}
