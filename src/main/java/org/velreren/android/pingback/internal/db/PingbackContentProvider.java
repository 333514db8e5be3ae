/*
 * Exposes the pingback SQLite database through Android's ContentProvider API. URIs are mapped to
 * table names through a shared UriMatcher and a code-to-name table, and URIs that match no table
 * make every operation return null or 0. onCreate attaches to one process-wide helper and opens
 * the writable database only for the first opener; each operation then checks that the helper is
 * open, runs one SQLite call, and logs IllegalStateException or SQLException instead of throwing.
 * queryCount sends a "query_nums" call through the ContentResolver to this provider's call method
 * to count rows, and -1 marks any failure.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import app.pingback.storage.PingbackDbHelper;
import app.pingback.log.PingbackLogger;

/**
 * Content provider for pingback database.
 */
public class PingbackContentProvider extends ContentProvider {
    /**
     * Keyed by UriMatcher codes; getTable returns null for codes that have no entry.
     */
    public static final SparseArrayCompat<String> tableNames = new SparseArrayCompat<>(2);

    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static String authority;
    public static boolean initialized;
    public static Uri contentUri;

    public PingbackDbHelper dbHelper;

    public static long queryCount(Context context, String tableName, String selection, String[] args) {
        // Any missing input, an unset contentUri, or a null result gives -1, never an exception.
        if (context != null && !TextUtils.isEmpty(tableName) && contentUri != null) {
            Bundle extras = null;
            if (!TextUtils.isEmpty(selection)) {
                extras = new Bundle();
                // Selection and args travel only when a selection is present; otherwise the whole
                // table is counted.
                extras.putString("selection", selection);
                extras.putStringArray("args", args);
            }
            if (context.getContentResolver() != null) {
                Bundle result = context.getContentResolver().call(contentUri, "query_nums", tableName, extras);
                if (result != null) return result.getLong("query_nums", -1);
            }
        }

        return -1;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = null;
        // arg carries the table name; any other method name returns null.
        if ("query_nums".equals(method) && !TextUtils.isEmpty(arg)) {
            String selection = null;
            String[] args = null;
            if (extras != null) {
                selection = extras.getString("selection", null);
                args = extras.getStringArray("args");
            }

            long count = -1;
            PingbackDbHelper dbHelper = this.dbHelper;

            if (dbHelper.isOpen()) {
                try {
                    count = DatabaseUtils.queryNumEntries(dbHelper.database, arg, selection, args);
                } catch (IllegalStateException | SQLException exp) {
                    PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", exp);
                }
            }

            // No Bundle is returned on failure or when the database is not open, which queryCount
            // turns into -1.
            if (count >= 0) {
                result = new Bundle();
                result.putLong("query_nums", count);
            }
        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        String TABLE = getTable(uri);

        if (TABLE != null) {
            PingbackDbHelper dbHelper = this.dbHelper;

            if (dbHelper.isOpen()) {
                try {
                    // Distinct query with no grouping or limit; returns null if the database is
                    // closed or the query fails.
                    c = dbHelper.database
                            .query(true, TABLE, projection, selection, selectionArgs,
                                    null, null, sortOrder, null);
                } catch (IllegalStateException | SQLException exp) {
                    PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", exp);
                }
            }
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        if (table != null) {
            long id = -1;
            PingbackDbHelper dbHelper = this.dbHelper;
            if (dbHelper.isOpen()) {
                long ori = -1;
                // The caller's _id is removed so SQLite assigns a new row id; it is kept only to
                // report after an update.
                if (values.containsKey("_id")) {
                    ori = values.getAsLong("_id");
                    values.remove("_id");
                }
                try {
                    try {
                        SQLiteDatabase database = dbHelper.database;
                        // try insert first
                        id = database.insertWithOnConflict(
                                table,
                                null,
                                values,
                                SQLiteDatabase.CONFLICT_FAIL);
                    } catch (SQLiteConstraintException ignored) {
                        // try update
                        SQLiteDatabase database = dbHelper.database;
                        // On a constraint conflict the row with the same uuid is overwritten
                        // instead.
                        int updated = database.updateWithOnConflict(
                                table,
                                values,
                                "uuid=?",
                                new String[]{values.getAsString("uuid")},
                                SQLiteDatabase.CONFLICT_REPLACE);
                        if (updated == 1) {
                            // Exactly one updated row counts as success: the original _id if
                            // positive, else Long.MAX_VALUE as a positive marker.
                            id = ori > 0 ? ori : Long.MAX_VALUE;
                        }
                    }
                } catch (IllegalStateException | SQLException exp) {
                    PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", exp);
                }
            }
            // A failed insert still returns a URI, with -1 appended as the id.
            return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        if (getContext() == null) return false;

        Context context = getContext();
        Class<PingbackDbHelper> helperClass = PingbackDbHelper.class;
        PingbackDbHelper helper;
        // create the shared helper on first use
        synchronized (helperClass) {
            if (PingbackDbHelper.instance == null) {
                synchronized (helperClass) {
                    if (PingbackDbHelper.instance == null) {
                        PingbackDbHelper.instance = new PingbackDbHelper(context);
                    }
                }
            }
            helper = PingbackDbHelper.instance;
        }
        dbHelper = helper;
        // the first opener opens the database
        synchronized (helper) {
            // Counts openers; only the first call opens the database.
            if (helper.openCount.incrementAndGet() == 1) {
                try {
                    helper.database = helper.getWritableDatabase();
                } catch (SQLiteException | SecurityException exp) {
                    PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", exp);
                    // On failure the database stays null, yet onCreate still returns true.
                    helper.database = null;
                }
            }
        }
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = 0;
        String TABLE = getTable(uri);

        if (TABLE != null) {
            PingbackDbHelper dbHelper = this.dbHelper;

            // An empty or null values set is skipped and reports 0 rows.
            if (dbHelper.isOpen() && values != null && values.size() > 0) {
                try {
                    updated = dbHelper.database
                            .update(TABLE, values, selection, selectionArgs);
                } catch (IllegalStateException | SQLException exp) {
                    PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", exp);
                }
            }
        }

        return updated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        String TABLE = getTable(uri);

        if (TABLE != null) {
            PingbackDbHelper dbHelper = this.dbHelper;
            if (dbHelper.isOpen()) {
                try {
                    deleted = dbHelper.database
                            .delete(TABLE, selection, selectionArgs);
                } catch (IllegalStateException | SQLException exp) {
                    PingbackLogger.errorThrowable("PingbackManager.SQLiteHelper", exp);
                }
            }
        }

        return deleted;
    }

    public final String getTable(Uri uri) {
        // NO_MATCH (-1) has no entry, so unknown URIs give null.
        return tableNames.get(uriMatcher.match(uri));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
