package app.data.entity;

/**
 * One row of beats.db's beat_cache table: a beat's trial address, the real address it resolved to,
 * the local cache address and when the real address expires (ms since the epoch).
 */
public class BeatCacheEntry {
    public long beatId;
    public String sourceUrl;
    public String realUrl;
    public String cacheUrl;
    public long outTime;

    public BeatCacheEntry(long beatId, String sourceUrl, String realUrl, String cacheUrl, long outTime) {
        this.beatId = beatId;
        this.sourceUrl = sourceUrl;
        this.realUrl = realUrl;
        this.cacheUrl = cacheUrl;
        this.outTime = outTime;
    }
}
