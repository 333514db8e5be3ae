/*
 * Opens the pingback.db SQLite file at schema version 4, with one table of stored pingbacks and
 * one of QoS snapshots. Creation, downgrade and upgrade run their SQL through execSql, which logs
 * and returns false on SQLException, so a failed statement does not stop later ones. close
 * decrements openCount and closes the held database only when the count reaches zero.
 */
package app.pingback.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;

/**
 * 打点管理器数据库帮助类
 */
public class PingbackDbHelper extends SQLiteOpenHelper {
    public static volatile PingbackDbHelper instance = null;

    public SQLiteDatabase database;

    public AtomicInteger openCount = new AtomicInteger();

    public PingbackDbHelper(Context context) {
        // Raising the version number triggers onUpgrade; lowering it triggers onDowngrade, which
        // wipes both tables.
        super(context, "pingback.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops before creating, so every stored pingback and snapshot is lost on downgrade.
        dropTable(db, "pingback_storage");
        dropTable(db, "pingback_qos_data");
        createTables(db);
    }

    /**
     * Catches any Throwable and logs only its message, so a creation failure is not rethrown to
     * the caller.
     */
    public final void createTables(SQLiteDatabase db) {
        try {
            execSql(db, "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,create_at INTEGER,object BLOB)");
            execSql(db, "CREATE TABLE IF NOT EXISTS pingback_qos_data (_id INTEGER PRIMARY KEY,start_time INTEGER,end_time INTEGER,content_json TEXT)");
        } catch (Throwable e) {
            PingbackLogger.error("PingbackManager.SQLiteHelper", e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Steps are cumulative: each block runs for every old version at or below its threshold,
        // so upgrading from version 1 runs all three blocks in order.
        if (oldVersion <= 1) {
            // V2 create table
            execSql(db, "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,create_at INTEGER,object BLOB)");
        }
        if (oldVersion <= 2) {
            // V3 recreate table
            dropTable(db, "pingback_storage");
            execSql(db, "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,create_at INTEGER,object BLOB)");
        }
        if (oldVersion <= 3) {
            // V4 add create_at column
            execSql(db, "ALTER TABLE pingback_storage ADD create_at INTEGER");
        }

    }

    public final void dropTable(SQLiteDatabase db, String tableName) {
        execSql(db, "DROP TABLE IF EXISTS " + tableName);
    }

    public final boolean execSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
            return true;
        } catch (SQLException e) {
            PingbackManager.logError("PingbackManager.SQLiteHelper", e);
            PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", e);
            return false;
        }
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    @Override
    public synchronized void close() {
        // A database that was never opened or is already closed returns without touching the
        // counter.
        if (!isOpen()) {
            return;
        }

        // Only the call that brings the count to zero closes the shared database.
        int count = openCount.decrementAndGet();
        if (count == 0) {
            database.close();
        }
    }
}
