/*
 * Base for table sources reached through the app's pingback content provider. The constructor
 * registers the provider authority and table routes once per process, then builds this table's
 * content URI. Static cursor helpers read a column with a fallback, and handleError counts
 * failures and can switch the source off through the enabled flag that callers check.
 */
package app.pingback.storage;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.collection.SparseArrayCompat;

import org.velreren.android.pingback.internal.db.PingbackContentProvider;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;

public abstract class PingbackDataSource {
    public Context context;
    public Uri uri;
    /**
     * Cleared by handleError; QosDataSource skips every operation while it is false.
     */
    public boolean enabled = true;
    public int retryLimit = 10;

    public PingbackDataSource(Context context) {
        this.context = context;
        // register the provider authority and table routes once per process
        if (!PingbackContentProvider.initialized) {
            // For example, package com.example gives authority com.example.pingback.provider;
            // table pingback_storage matches code 1 and pingback_qos_data code 2.
            PingbackContentProvider.authority = context.getPackageName() + ".pingback.provider";
            PingbackContentProvider.contentUri = Uri.parse("content://" + PingbackContentProvider.authority);
            UriMatcher uriMatcher = PingbackContentProvider.uriMatcher;
            uriMatcher.addURI(PingbackContentProvider.authority, "pingback_storage", 1);
            SparseArrayCompat<String> tableNames = PingbackContentProvider.tableNames;
            tableNames.put(1, "pingback_storage");
            uriMatcher.addURI(PingbackContentProvider.authority, "pingback_qos_data", 2);
            tableNames.put(2, "pingback_qos_data");
            PingbackContentProvider.initialized = true;
        }
        // getTableName runs here, before any subclass constructor body, so overrides must not
        // depend on subclass fields.
        uri = Uri.parse("content://" + PingbackContentProvider.authority + "/" + getTableName());
    }

    /**
     * Returns defValue when the column is SQL NULL or the cursor throws IllegalStateException,
     * which is logged; other exceptions pass through.
     */
    public static String getStringOrDefault(Cursor cursor, int columnIndex,
                                            String defValue) {
        String value = defValue;
        try {
            if (!cursor.isNull(columnIndex)){
                value = cursor.getString(columnIndex);
            }
        } catch (IllegalStateException e) {
            PingbackManager.logError("PingbackManager.DataSource", e);
            PingbackLogger.errorThrowable("PingbackManager.DataSource", e);
        }
        return value;
    }

    public static long getLongOrDefault(Cursor cursor, int columnIndex,
                                        long defValue) {
        long value = defValue;
        try {
            if (!cursor.isNull(columnIndex)){
                value = cursor.getLong(columnIndex);
            }
        } catch (IllegalStateException e) {
            PingbackManager.logError("PingbackManager.DataSource", e);
            PingbackLogger.errorThrowable("PingbackManager.DataSource", e);
        }
        return value;
    }

    public static int getIntOrDefault(Cursor cursor, int columnIndex,
                                      int defValue) {
        int value = defValue;
        try {
            if (!cursor.isNull(columnIndex)){
                value = cursor.getInt(columnIndex);
            }
        } catch (IllegalStateException e) {
            PingbackManager.logError("PingbackManager.DataSource", e);
            PingbackLogger.errorThrowable("PingbackManager.DataSource", e);
        }
        return value;
    }

    public abstract String getTableName();

    public void handleError(Throwable throwable, String errorCode, Object errorMessage) {
        PingbackLogger.errorThrowable("PingbackManager.DataSource", throwable);
        // retryLimit starts at 10 and drops by one for each error that does not disable; once it
        // is 0 or less, an IllegalArgumentException disables the source, while other errors keep
        // counting below zero and logging warnings.
        if (throwable instanceof IllegalArgumentException && retryLimit <= 0) {
            enabled = false;
        } else {
            --retryLimit;
            PingbackManager.logWarning(errorCode, String.valueOf(errorMessage), throwable, true);
        }
    }

}
