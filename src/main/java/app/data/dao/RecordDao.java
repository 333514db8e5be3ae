package app.data.dao;

import app.data.entity.BeatCacheEntry;

/**
 * The beat_cache table of beats.db; RecordDao_Impl is its implementation.
 */
public interface RecordDao {
    BeatCacheEntry getBeatCache(long beatId);

    void insert(BeatCacheEntry entry);
}
