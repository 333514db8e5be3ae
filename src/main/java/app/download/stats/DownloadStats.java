package app.download.stats;

// Sizing of the universal downloader's pool (the service sets it)

public class DownloadStats {
    /**
     * Plain counters with no synchronization or bounds checks.
     */
    public int corePoolSize;
    public int maximumPoolSize;
    public long keepAliveTime;
}
