/*
 * Download task states whose ordinal numbers serve as their int values, so reordering the
 * constants changes what getByValue returns for stored numbers.
 */
package app.download.model;

/**
 * 下载任务状态
 */

public enum DownloadState {
    /**
     * 默认
     */
    DEFAULT,
    /**
     * 正在下载
     */
    DOWNLOADING,
    /**
     * 完成
     */
    FINISHED,
    /**
     * 等待下载
     */
    WAITING,
    /**
     * 失败
     */
    FAILED,
    /**
     * 暂停中
     */
    PAUSING,

    STARTING;

    /**
     * Searches the constants by ordinal. For example, 6 gives STARTING, while 7 or -1 gives null.
     */
    public static DownloadState getByValue(int value) {
        DownloadState r = null;
        for (DownloadState each : DownloadState.values()) {
            if (each.ordinal() == value) {
                r = each;
                break;
            }
        }
        return r;
    }
}
