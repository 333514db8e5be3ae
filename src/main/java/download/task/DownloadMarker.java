/*
 * Empty marker type, returned as null by DownloadTaskHelper.getTaskMarker.
 */
package download.task;

public interface DownloadMarker {
}
