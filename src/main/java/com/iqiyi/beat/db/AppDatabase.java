/*
 * Room database base type that exposes one DAO for cached records.
 */
package com.iqiyi.beat.db;

import androidx.room.RoomDatabase;

import app.data.dao.RecordDao;

abstract public class AppDatabase extends RoomDatabase {
    abstract public RecordDao getBeatCacheDao();
}
