package app.download.callback;

import app.download.model.DownloadTask;

/**
 * Marker interface for download listeners.
 *
 * @param <B> concrete DownloadTask subtype
 */
public interface DownloadListener2<B extends DownloadTask> {
}
