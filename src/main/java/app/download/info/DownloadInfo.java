package app.download.info;

// Plain value holder for a download entry

public class DownloadInfo {
    /**
     * Byte counts and path of one entry; nothing here checks them.
     */
    public long totalBytes;
    public long downloadedBytes;
    public String filePath;
}
