/*
 * Room implementation of the database for a single table, beat_cache. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates the table, stores the identity hash and checks the stored
 * schema against an expected TableInfo. onOpen starts invalidation tracking, which watches only
 * beat_cache. getBeatCacheDao creates the DAO lazily, once per database instance.
 */
package com.iqiyi.beat.db;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.RecordDao;
import app.data.dao.RecordDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Declared volatile so the double-checked lock in getBeatCacheDao hands other threads a fully
     * built DAO.
     */
    public volatile RecordDao beatCacheDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument 1 is the schema version. The two strings after the delegate are
        // the identity hash and an empty legacy hash, which RoomOpenHelper compares against
        // room_master_table when the database opens.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // beatid is the INTEGER primary key, source_url and out_time are NOT NULL, and
                // real_url and cache_url may be null. onValidateSchema must describe exactly these
                // columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `beat_cache` (`beatid` INTEGER NOT NULL, `source_url` TEXT NOT NULL, `real_url` TEXT, `cache_url` TEXT, `out_time` INTEGER NOT NULL, PRIMARY KEY(`beatid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table holds the identity hash. It must equal the hash
                // passed to RoomOpenHelper below, or the next open fails the identity check.
                _db.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '27ab0b51bf4d24308d0d37f3941223ae')");
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsBeatCache = new HashMap<String, TableInfo.Column>(5);
                // The fourth argument is the column's primary-key position: 1 for beatid and 0 for
                // every other column. The third argument marks NOT NULL, and no column has a
                // default value.
                _columnsBeatCache.put("beatid", new TableInfo.Column("beatid", "INTEGER", true, 1, null, 1));
                _columnsBeatCache.put("source_url", new TableInfo.Column("source_url", "TEXT", true, 0, null, 1));
                _columnsBeatCache.put("real_url", new TableInfo.Column("real_url", "TEXT", false, 0, null, 1));
                _columnsBeatCache.put("cache_url", new TableInfo.Column("cache_url", "TEXT", false, 0, null, 1));
                _columnsBeatCache.put("out_time", new TableInfo.Column("out_time", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysBeatCache = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> _indicesBeatCache = new HashSet<TableInfo.Index>(0);
                TableInfo _infoBeatCache = new TableInfo("beat_cache", _columnsBeatCache, _foreignKeysBeatCache, _indicesBeatCache);

                // Reads the columns, foreign keys and indices of the table as it exists in the database
                TableInfo _existingBeatCache = TableInfo.read(_db, "beat_cache");
                // A difference in any column name, type, nullability, key position, foreign key or
                // index fails validation. Room then refuses to open the database and reports the
                // Expected and Found text.
                if (!_infoBeatCache.equals(_existingBeatCache)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "beat_cache(com.iqiyi.beat.db.bean.BeatCache).\n"
                                    + " Expected:\n" + _infoBeatCache + "\n"
                                    + " Found:\n" + _existingBeatCache);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only beat_cache. Room calls this when it rebuilds the schema
                // destructively.
                _db.execSQL("DROP TABLE IF EXISTS `beat_cache`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Records the open database and starts invalidation tracking before any DAO query
                // runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "27ab0b51bf4d24308d0d37f3941223ae", "");
        Context context = configuration.context;
        String name = configuration.name;
        // Fails early here, because the SQLite helper configuration builder below needs a context.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(name).callback(_openCallback).build();
        // The configuration's factory builds the real SQLite helper, which opens the file only
        // when a database is first requested.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Registers only beat_cache as an observed table, with no shadow tables or views mapped to
        // it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "beat_cache");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database was built to allow main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs the delete in a transaction so it is all or nothing. If execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction in finally rolls back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `beat_cache`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public RecordDao getBeatCacheDao() {
        // The fast path avoids locking once the DAO exists. The second null check inside the lock
        // stops two threads from each building a DAO.
        if (beatCacheDao != null) {
            return beatCacheDao;
        } else {
            synchronized (this) {
                if (beatCacheDao == null) {
                    beatCacheDao = new RecordDao_Impl(this);
                }
                return beatCacheDao;
            }
        }
    }
}
