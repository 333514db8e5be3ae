/*
 * Keeps string name-value pairs in a static concurrent map and serves them, along with the current
 * session fields, through call(). Other code reaches the provider by the content URI that is built
 * from the app's package name. initGlobalVariableUri builds that URI once with double-checked
 * locking, and onCreate calls it, so the URI exists once the provider has been created. Every
 * row-based operation throws, so call() is the only way to read or write the data.
 */
package org.velreren.android.pingback.internal.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import pingback.device.SessionManager;

/**
 * Holds global variables and session values, served through {@link #call}.
 */
public class GlobalVariableProvider extends ContentProvider {

    /**
     * Volatile so that the unsynchronized first check in initGlobalVariableUri sees a fully
     * published Uri. It stays null until that method runs with a non-null context.
     */
    public static volatile Uri globalVariableUri;
    /**
     * Static, so every instance in the process shares it. The initial capacity is 4.
     * ConcurrentHashMap rejects null keys and values, and the guards in call() keep empty names
     * and empty values out of it.
     */
    public static ConcurrentMap<String, String> globalVariables = new ConcurrentHashMap<>(4);

    public static void initGlobalVariableUri(Context context) {
        if (context == null) {
            return;
        }
        if (globalVariableUri == null) {
            synchronized (GlobalVariableProvider.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each parsing and assigning the URI.
                if (globalVariableUri == null) {
                    String authority = context.getPackageName() + ".pingback.global_variable";
                    globalVariableUri = Uri.parse("content://" + authority);
                }
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Returning false when there is no context reports that the provider failed to start, and
        // the URI is left unset.
        Context context = getContext();
        if (context == null) {
            return false;
        }
        initGlobalVariableUri(context);
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = null;
        switch (method) {
            case "set":
                if (TextUtils.isEmpty(arg)) {
                    throw new IllegalArgumentException("Variable name MUST not be null or empty.");
                }
                // Null extras or an empty "data" string both fall through to remove. For example,
                // set("k") with no extras deletes "k", while set("k", data="v") stores "v".
                if (extras != null) {
                    String value = extras.getString("data", "");
                    if (!TextUtils.isEmpty(value)) {
                        globalVariables.put(arg, value);
                        break;
                    }
                }
                globalVariables.remove(arg);
                break;
            case "get":
                if (TextUtils.isEmpty(arg)) {
                    throw new IllegalArgumentException("Variable name MUST not be null or empty.");
                }
                // A missing name gives a null Bundle rather than an empty one, so callers can tell
                // absent from present by checking the result for null.
                String value = globalVariables.get(arg);
                if (value != null) {
                    result = new Bundle();
                    result.putString("data", value);
                }
                break;
            case "get_de":
                // ensureSession runs before the four static session fields are read, so the reads
                // below see any setup it performs.
                SessionManager.ensureSession();
                result = new Bundle();
                result.putString("de", SessionManager.sessionId);
                result.putLong("citime", SessionManager.citime);
                result.putInt("session_seq", SessionManager.sessionSeq);
                result.putLong("sid_update_time", SessionManager.sidUpdateTime);
                break;
        }
        return result;
    }

    /**
     * Data goes only through call(), so insert, delete, update and query throw for every URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

}
