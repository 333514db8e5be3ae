package app.download.info;

// Plain value holder for a download entry

public class DownloadInfo {
    /**
     * Byte counts and path of one entry; nothing here checks them.
     */
    public long totalBytes;
    public long downloadedBytes;
    public String filePath;
    public String url;

    /** Percent downloaded, 0 while the total is unknown. */
    public int getProgress() {
        return totalBytes <= 0 ? 0 : (int) (downloadedBytes * 100 / totalBytes);
    }
}
