package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's shared table store: modules register their tables (ITable) by name and reach them
 * through content URIs (content://AUTHORITY/&lt;table&gt;). A table is created when the database
 * is, or on registration when the database already exists without it. An insert of a row that the
 * table's update selection finds updates that row instead.
 */
public class QiyiContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.iqiyi.beat.qiyicontentprovider";
    private static final String DB_NAME = "qiyi_tables.db";
    private static final int DB_VERSION = 1;

    private static final Map<String, ITable> tables = new ConcurrentHashMap<>();
    private static volatile DbHelper helper;

    /** A table a module keeps in the store. */
    public interface ITable {
        /** Creates the table (and its indexes). */
        void onCreate(SQLiteDatabase db, DbHelper.SqlExecutor op);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, DbHelper.SqlExecutor op);

        /** The selection that finds the stored row of the values, or null to always insert. */
        String getSelectionForUpdate(ContentValues values);

        String[] getSelectionArgsForUpdate(ContentValues values);

        /** Whether the table is the last one registered. */
        boolean endRegister();
    }

    /** Registers the table; creates it at once when the database is open already and lacks it. */
    public static void registerTable(Context context, String table, ITable handler) {
        if (TextUtils.isEmpty(table) || handler == null) {
            return;
        }
        tables.put(table, handler);
        DbHelper current = helper;
        if (current != null) {
            current.ensureTable(current.getWritableDatabase(), table, handler);
        }
    }

    public static Uri getTableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /** The statement creating the index of the column. */
    public static String createIndexSql(String table, String column) {
        return "CREATE INDEX IF NOT EXISTS idx_" + table + "_" + column + " ON " + table + "(" + column + ");";
    }

    private static DbHelper helper(Context context) {
        if (helper == null) {
            synchronized (QiyiContentProvider.class) {
                if (helper == null) {
                    helper = new DbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return helper;
    }

    @Override
    public boolean onCreate() {
        helper(getContext());
        return true;
    }

    private static String tableOf(Uri uri) {
        String table = uri.getLastPathSegment();
        if (table == null || !tables.containsKey(table)) {
            throw new IllegalArgumentException("Unknown table of " + uri);
        }
        return table;
    }

    private SQLiteDatabase db() {
        return helper(getContext()).getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableOf(uri);
        // a "limit n" tail of the order is passed as the query's limit
        String limit = null;
        if (sortOrder != null) {
            int at = sortOrder.toLowerCase().indexOf(" limit ");
            if (at >= 0) {
                limit = sortOrder.substring(at + " limit ".length()).trim();
                sortOrder = sortOrder.substring(0, at);
            }
        }
        return db().query(table, projection, selection, selectionArgs, null, null, sortOrder, limit);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + tableOf(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        ITable handler = tables.get(table);
        SQLiteDatabase db = db();
        String selection = handler.getSelectionForUpdate(values);
        if (!TextUtils.isEmpty(selection)) {
            int updated = db.update(table, values, selection, handler.getSelectionArgsForUpdate(values));
            if (updated > 0) {
                notifyChange(uri);
                return uri;
            }
        }
        long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db().delete(tableOf(uri), selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db().update(tableOf(uri), values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /** The database of the registered tables. */
    public static final class DbHelper extends SQLiteOpenHelper {
        /** Runs the statements a table gives for its creation or upgrade. */
        public static final class SqlExecutor {
            /** Runs each non-empty statement of the two texts (statements split at ';'). */
            public void exec(SQLiteDatabase db, String sql, String moreSql) {
                run(db, sql);
                run(db, moreSql);
            }

            private static void run(SQLiteDatabase db, String sql) {
                if (TextUtils.isEmpty(sql)) {
                    return;
                }
                for (String statement : sql.split(";")) {
                    if (!TextUtils.isEmpty(statement.trim())) {
                        db.execSQL(statement);
                    }
                }
            }
        }

        private final SqlExecutor executor = new SqlExecutor();

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Map.Entry<String, ITable> entry : tables.entrySet()) {
                entry.getValue().onCreate(db, executor);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Map.Entry<String, ITable> entry : tables.entrySet()) {
                entry.getValue().onUpgrade(db, oldVersion, newVersion, executor);
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            for (Map.Entry<String, ITable> entry : tables.entrySet()) {
                ensureTable(db, entry.getKey(), entry.getValue());
            }
        }

        void ensureTable(SQLiteDatabase db, String table, ITable handler) {
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table})) {
                if (!cursor.moveToFirst()) {
                    handler.onCreate(db, executor);
                }
            }
        }
    }
}
