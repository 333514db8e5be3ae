package com.iqiyi.beat.db;

import android.content.Context;
import android.database.Cursor;

import app.data.dao.BaseDao;
import app.data.dao.RecordDao;

import i0.v.e;
import i0.v.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile BaseDao beatCacheDao;

    @Override
    public i0.x.a.c d(i0.v.a configuration) {
        g _openCallback = new g(configuration, new g.a(1) {
            @Override
            public void a(i0.x.a.b _db) {
                i0.x.a.f.a database = (i0.x.a.f.a) _db;
                database.f.execSQL("CREATE TABLE IF NOT EXISTS `beat_cache` (`beatid` INTEGER NOT NULL, `source_url` TEXT NOT NULL, `real_url` TEXT, `cache_url` TEXT, `out_time` INTEGER NOT NULL, PRIMARY KEY(`beatid`))");
                database.f.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.f.execSQL(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '27ab0b51bf4d24308d0d37f3941223ae')");
            }

            @Override
            public g.b b(i0.x.a.b _db) {
                HashMap<String, i0.v.l.c.a> _columnsBeatCache = new HashMap<String, i0.v.l.c.a>(5);
                _columnsBeatCache.put("beatid", new i0.v.l.c.a("beatid", "INTEGER", true, 1, null, 1));
                _columnsBeatCache.put("source_url", new i0.v.l.c.a("source_url", "TEXT", true, 0, null, 1));
                _columnsBeatCache.put("real_url", new i0.v.l.c.a("real_url", "TEXT", false, 0, null, 1));
                _columnsBeatCache.put("cache_url", new i0.v.l.c.a("cache_url", "TEXT", false, 0, null, 1));
                _columnsBeatCache.put("out_time", new i0.v.l.c.a("out_time", "INTEGER", true, 0, null, 1));
                HashSet<i0.v.l.c.b> _foreignKeysBeatCache = new HashSet<i0.v.l.c.b>(0);
                HashSet<i0.v.l.c.d_2> _indicesBeatCache = new HashSet<i0.v.l.c.d_2>(0);
                i0.v.l.c _infoBeatCache = new i0.v.l.c("beat_cache", _columnsBeatCache, _foreignKeysBeatCache, _indicesBeatCache);

                // Reads the columns, foreign keys and indices of the table as it exists in the database
                i0.x.a.f.a database = (i0.x.a.f.a) _db;
                Cursor columnsCursor = database.h(new i0.x.a.a(""));
                HashMap<String, i0.v.l.c.a> _existingColumns = new HashMap<String, i0.v.l.c.a>();
                try {
                    if (columnsCursor.getColumnCount() > 0) {
                        int nameIndex = columnsCursor.getColumnIndex("name");
                        int typeIndex = columnsCursor.getColumnIndex("type");
                        int notNullIndex = columnsCursor.getColumnIndex("notnull");
                        int primaryKeyIndex = columnsCursor.getColumnIndex("");
                        int defaultValueIndex = columnsCursor.getColumnIndex("");
                        while (columnsCursor.moveToNext()) {
                            String name = columnsCursor.getString(nameIndex);
                            String type = columnsCursor.getString(typeIndex);
                            boolean notNull = columnsCursor.getInt(notNullIndex) != 0;
                            int primaryKeyPosition = columnsCursor.getInt(primaryKeyIndex);
                            String defaultValue = columnsCursor.getString(defaultValueIndex);
                            _existingColumns.put(name, new i0.v.l.c.a(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    columnsCursor.close();
                }

                HashSet<i0.v.l.c.b> _existingForeignKeys = new HashSet<i0.v.l.c.b>();
                Cursor foreignKeysCursor = database.h(new i0.x.a.a(""));
                try {
                    int idIndex = foreignKeysCursor.getColumnIndex("");
                    int seqIndex = foreignKeysCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeysCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeysCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeysCursor.getColumnIndex("on_update");
                    List<i0.v.l.c.c_2> mappings = i0.v.l.c.a(foreignKeysCursor);
                    int count = foreignKeysCursor.getCount();
                    for (int position = 0; position < count; position++) {
                        foreignKeysCursor.moveToPosition(position);
                        if (foreignKeysCursor.getInt(seqIndex) != 0) {
                            continue;
                        }
                        int id = foreignKeysCursor.getInt(idIndex);
                        ArrayList<String> columnNames = new ArrayList<>();
                        ArrayList<String> referenceColumnNames = new ArrayList<>();
                        for (i0.v.l.c.c_2 mapping : mappings) {
                            if (mapping.f == id) {
                                columnNames.add(mapping.h);
                                referenceColumnNames.add(mapping.i);
                            }
                        }
                        _existingForeignKeys.add(new i0.v.l.c.b(foreignKeysCursor.getString(tableIndex),
                                foreignKeysCursor.getString(onDeleteIndex), foreignKeysCursor.getString(onUpdateIndex),
                                columnNames, referenceColumnNames));
                    }
                } finally {
                    foreignKeysCursor.close();
                }

                Cursor indicesCursor = database.h(new i0.x.a.a(""));
                HashSet<i0.v.l.c.d_2> _existingIndices = null;
                try {
                    int nameIndex = indicesCursor.getColumnIndex("name");
                    int originIndex = indicesCursor.getColumnIndex("origin");
                    int uniqueIndex = indicesCursor.getColumnIndex("unique");
                    if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                        _existingIndices = new HashSet<i0.v.l.c.d_2>();
                        while (indicesCursor.moveToNext()) {
                            if (!"".equals(indicesCursor.getString(originIndex))) {
                                continue;
                            }
                            i0.v.l.c.d_2 index = i0.v.l.c.b(database, indicesCursor.getString(nameIndex),
                                    indicesCursor.getInt(uniqueIndex) == 1);
                            if (index == null) {
                                _existingIndices = null;
                                break;
                            }
                            _existingIndices.add(index);
                        }
                    }
                } finally {
                    indicesCursor.close();
                }

                i0.v.l.c _existingBeatCache = new i0.v.l.c("beat_cache", _existingColumns, _existingForeignKeys, _existingIndices);
                if (!_infoBeatCache.equals(_existingBeatCache)) {
                    return new g.b(false,
                            "beat_cache(com.iqiyi.beat.db.bean.BeatCache).\n"
                                    + " Expected:\n" + _infoBeatCache + "\n"
                                    + " Found:\n" + _existingBeatCache);
                }
                return new g.b(true, null);
            }
        }, "", "");
        Context context = configuration.b;
        String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final i0.x.a.c.b _sqliteConfig = new i0.x.a.c.b(context, name, _openCallback);
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    public e c() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new e(this, _shadowTablesMap, _viewTables, "beat_cache");
    }

    @Override
    public BaseDao getBeatCacheDao() {
        if (beatCacheDao != null) {
            return beatCacheDao;
        } else {
            synchronized (this) {
                if (beatCacheDao == null) {
                    beatCacheDao = new RecordDao(this);
                }
                return beatCacheDao;
            }
        }
    }
}
