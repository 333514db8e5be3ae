/*
 * Reads and writes rows of the beat_cache table through Room. The constructor prepares an
 * insertion adapter whose statement replaces any row that clashes on a unique key. insert runs
 * that adapter inside a transaction. getBeatCache runs a one-parameter select and maps the first
 * row back into a BeatCacheEntry by column name.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import app.data.entity.BeatCacheEntry;

/**
 * Holds the database handle and an insertion adapter that binds BeatCacheEntry fields to a
 * five-column statement.
 */
public final class RecordDao_Impl implements RecordDao {
  /**
   * Shared by both methods; each method checks that it is not inside a suspending transaction
   * before it touches the database.
   */
  public final RoomDatabase __db;

  /**
   * Built once here and reused for every insert; it compiles its statement from createQuery.
   */
  public final EntityInsertionAdapter<BeatCacheEntry> __insertionAdapterOfRecord;

  public RecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes are 1-based and follow column order: beatid, source_url, real_url, cache_url,
    // out_time; reordering breaks inserts.
    this.__insertionAdapterOfRecord = new EntityInsertionAdapter<BeatCacheEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `beat_cache` (`beatid`,`source_url`,`real_url`,`cache_url`,`out_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeatCacheEntry value) {
        stmt.bindLong(1, value.beatId);
        // Null strings are stored as SQL NULL through bindNull; columns 3 and 4 follow the same
        // pattern.
        if (value.sourceUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sourceUrl);
        }
        if (value.realUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.realUrl);
        }
        if (value.cacheUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cacheUrl);
        }
        stmt.bindLong(5, value.outTime);
      }
    };
    // created but not stored
    new AtomicBoolean(false);
  }

  @Override
  public void insert(BeatCacheEntry entry) {
    __db.assertNotSuspendingTransaction();
    // The write is committed only if setTransactionSuccessful runs; if the adapter throws,
    // endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecord.insert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BeatCacheEntry getBeatCache(long beatId) {
    // Acquired from Room's query pool with one argument slot; it has to be released in finally so
    // the pooled object can be reused.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `beat_cache` WHERE `beatid` = ?", 1);
    query.bindLong(1, beatId);
    __db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      // No matching row gives null; if several rows match, only the first is read.
      if (!cursor.moveToFirst()) {
        return null;
      }
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      return new BeatCacheEntry(
              cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "beatid")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "source_url")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "real_url")),
              cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "cache_url")),
              cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "out_time")));
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the return path and
      // the exception path.
      cursor.close();
      query.release();
    }
  }
}
