package app.download.stats;

// Task counters

public class DownloadStats {
    /**
     * Plain counters with no synchronization or bounds checks.
     */
    public int pending;
    public int running;
    public int completed;
}
