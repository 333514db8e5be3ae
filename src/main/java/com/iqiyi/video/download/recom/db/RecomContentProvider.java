/*
 * Content provider for a single SQLite table, "recom", stored in recom.db. onCreate does no setup,
 * so every data method first calls init; on first use init sets the static authority and base URI,
 * registers the one matching path and opens the database. Each operation maps the URI to a table
 * name and does nothing, returning 0 or null, when the URI does not match or the database is not
 * open. insert acts as an upsert: it updates rows whose first RecomDb column matches and inserts
 * only when none changed. applyBatch runs a batch of operations inside one database transaction.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import app.debuglog.DebugLog;
import recom.db.RecomDb;

public class RecomContentProvider extends ContentProvider {
    private static final String BASE_URI = "content://";
    private static final String AUTHORITY_SUFFIX = ".recom";
    private static final String PROVIDER_PATH = "/provider";
    /**
     * Code returned by uriMatcher for "<authority>/provider/recom"; getTableName and insert map it
     * to the table "recom".
     */
    private static final int URI_CODE_RECOM = 1;

    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public RecomDatabase dbHelper;
    public static String authority = null;
    public static String baseUri = null;

    /**
     * Synchronized so concurrent first calls set up only once; dbHelper being non-null is the
     * guard. If opening fails, dbHelper stays set with a null database, so init does not retry and
     * later operations skip the database.
     */
    public final synchronized void init() {
        if (dbHelper == null) {
            authority = getAuthority(getContext());
            baseUri = BASE_URI + authority + PROVIDER_PATH;
            uriMatcher.addURI(authority, "provider/recom", URI_CODE_RECOM);
            dbHelper = new RecomDatabase(getContext());
            dbHelper.openDataBase();
        }
    }

    /**
     * Setup is deferred to init, which each data method calls on demand.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        init();
        int operationNum = operations.size();
        ContentProviderResult operationResult[] = new ContentProviderResult[operationNum];
        if (null != dbHelper && null != dbHelper.database) {
            dbHelper.database.beginTransaction();
        }
        try {
            for (int i = 0; i < operationNum; i++) {
                ContentProviderOperation operation = operations.get(i);
                operationResult[i] = operation.apply(this, operationResult, i);
            }
            if (null != dbHelper && null != dbHelper.database) {
                dbHelper.database.setTransactionSuccessful();
            }
        } finally {
            // If any operation throws, setTransactionSuccessful is skipped and the transaction is
            // rolled back when it ends here.
            if (null != dbHelper && null != dbHelper.database) {
                dbHelper.database.endTransaction();
            }
        }
        return operationResult;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        init();
        int deletedNum = 0;
        String table = getTableName(uri);
        if (null != dbHelper && null != dbHelper.database &&
                dbHelper.database.isOpen() && null != table) {
            deletedNum = dbHelper.database.delete(table, selection, selectionArgs);
        }
        DebugLog.log("RecommendController", "delete," + "currentThread:" + Thread.currentThread().getName() + " deletedNum: " + deletedNum);
        return deletedNum;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        init();
        int updatedRowId = 0;
        String table = null;
        String selection = null;
        String[] selectionArgs = null;
        Class<RecomDb> colunmns = null;

        switch (uriMatcher.match(uri)) {
            case URI_CODE_RECOM:
                table = "recom";
                colunmns = RecomDb.class;
                selection = RecomDb.COLUMNS[0] + " = ?";
                selectionArgs = new String[]{String.valueOf(values.get(RecomDb.COLUMNS[0]))};
                break;
            default:
                break;
        }
        long rowId = -1;
        if (null != colunmns) {
            // update first; insert only when no existing row matched
            synchronized (colunmns) {
                // update is reached through a rebuilt URI so that getTableName resolves the same
                // "recom" table.
                Uri updatedRowIdUri = buildContentUri(getContext(), table);
                updatedRowId = update(updatedRowIdUri, values, selection, selectionArgs);
                if (0 == updatedRowId) {
                    rowId = dbHelper.insertRow(table, values);
                }
                DebugLog.log("RecommendController", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId + " updatedRowId: " + updatedRowId);
            }
        } else if (null != table) {
            rowId = dbHelper.insertRow(table, values);
            DebugLog.log("RecommendController", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId);
        }

        // When an update matched rows, the appended id is the count of updated rows. For example,
        // one matched row gives ".../1". An unmatched URI gives ".../-1".
        if (rowId == -1 && updatedRowId != 0) {
            rowId = updatedRowId;
        }
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        init();
        String table = getTableName(uri);
        Cursor cursor = null;
        if (null != table &&
                null != dbHelper && null != dbHelper.database &&
                dbHelper.database.isOpen()) {
            cursor = dbHelper.database.query(true, table, projection, selection, selectionArgs, null, null, sortOrder, null);
        }
        // The log calls getCount, which forces the cursor to execute its query here.
        DebugLog.log("RecommendController", "query, currentThread: " + Thread.currentThread().getName() + " cursor: " + (cursor != null ? cursor.getCount() : null));
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        init();
        String table = getTableName(uri);
        int updateNum = 0;
        if (null != dbHelper && null != dbHelper.database &&
                dbHelper.database.isOpen() && null != table &&
                null != values && values.size() > 0) {
            updateNum = dbHelper.database.update(table, values, where, selectionArgs);
        }
        DebugLog.log("RecommendController", "update,currentThread:" + Thread.currentThread().getName() + " updateNum: " + updateNum);
        return updateNum;
    }

    public static Uri buildContentUri(Context context, String tableName) {
        if (null == baseUri) {
            baseUri = BASE_URI + getAuthority(context) + PROVIDER_PATH;

        }

        return Uri.parse(baseUri + "/" + tableName);

    }

    public static String getAuthority(Context context) {
        if (null == authority) {
            authority = context.getPackageName() + AUTHORITY_SUFFIX;
        }
        return authority;
    }

    /**
     * Returns null for any URI the matcher does not know, and callers treat null as "do nothing".
     */
    public final String getTableName(Uri uri) {
        String tableName = null;
        switch (uriMatcher.match(uri)) {
            case URI_CODE_RECOM:
                tableName = "recom";
                break;
            default:
                break;

        }
        return tableName;
    }

    /**
     * Owns the open helper and the single writable database handle that the provider methods use
     * directly. The schema version is fixed at 1.
     */
    public class RecomDatabase {
        public RecomOpenHelper openHelper;
        public SQLiteDatabase database;
        public Context context;

        public RecomDatabase(Context context) {
            this.context = context;
            openHelper = new RecomOpenHelper(this.context, "recom.db",
                    null, 1);
        }

        /**
         * On SQLiteException the handle stays null, and every caller checks for null before using
         * it.
         */
        private void openDataBase() {

            if (null == database) {
                try {
                    database = openHelper.getWritableDatabase();
                } catch (SQLiteException e) {
                    database = null;
                }
            }
        }

        /**
         * With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the existing
         * row instead of failing. The method returns -1 when the database is not open.
         */
        public long insertRow(String table, ContentValues values) {
            if (null != database && database.isOpen()) {
                return database.insertWithOnConflict(table, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            return -1;
        }

        public class RecomOpenHelper extends SQLiteOpenHelper {
            public void onOpen(SQLiteDatabase db) {
                super.onOpen(db);
            }

            public RecomOpenHelper(Context context, String dbName,
                                   SQLiteDatabase.CursorFactory cursorFactory, int version) {
                super(context, dbName, null, version);
            }

            /**
             * Runs RecomDb.CREATE_SQL when the file is first created; the second statement slot is
             * null, so it is skipped.
             */
            @Override
            public void onCreate(SQLiteDatabase database) {

                String tableName1 = RecomDb.CREATE_SQL;
                String tableName2 = null;
                if (null != database) {
                    if (!TextUtils.isEmpty(tableName1)) {
                        database.execSQL(tableName1);
                    }
                    if (!TextUtils.isEmpty(tableName2)) {
                        database.execSQL(tableName2);
                    }
                }

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DebugLog.log("RecommendController",  "onUpgrade from version " + oldVersion + " to " + newVersion);
            }

        }

    }
}
