/*
 * Exposes a bridge object to other processes through a content provider. query ignores its
 * arguments and returns a CableCursor carrying the BridgeStub singleton, while getType, insert,
 * delete and update all throw UnsupportedOperationException. onCreate hands the provider's context
 * to CableHost, and getUri later reads that same context back, so getUri needs CableHost to have
 * been initialized first. getUri builds the authority from the app's package name and adds a
 * per-process alias when the target process is not the current package. The P0 to P29 subclasses
 * reuse this behavior unchanged.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.util.AppUtils;
import ipc.cable.BridgeStub;
import ipc.cable.CableCursor;
import ipc.cable.CableHost;

import java.util.Map;

/**
 * Cable provider.
 */
@SuppressLint("Registered")
public class CableProvider extends ContentProvider {

    /**
     * Both templates end in the same /bridge path: the main one takes only the package name, and
     * the sub one takes the package name followed by a process alias.
     */
    private static final String CONTENT_URI_MAIN = "content://%s.cable/bridge";
    private static final String CONTENT_URI_SUB = "content://%s.cable.%s/bridge";

    @Override
    public boolean onCreate() {
        // CableHost receives the context here, before any query can arrive; getUri reads it back
        // through CableHost.getContext.
        CableHost.init(this.getContext(), null);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Hand the bridge instance back through a cursor.
        Map<String, Object> extras = BridgeStub.instanceCache;
        // The returned cursor wraps the shared BridgeStub instance with CableCursor.COLUMNS; the
        // uri, projection, selection and sort order play no part in the result.
        BridgeStub cookie = BridgeStub.InstanceHolder.INSTANCE;
        return new CableCursor(CableCursor.COLUMNS, cookie);
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    // --- Common Implements ---

    @Keep public static class P0 extends CableProvider {}
    @Keep public static class P1 extends CableProvider {}
    @Keep public static class P2 extends CableProvider {}
    @Keep public static class P3 extends CableProvider {}
    @Keep public static class P4 extends CableProvider {}
    @Keep public static class P5 extends CableProvider {}
    @Keep public static class P6 extends CableProvider {}
    @Keep public static class P7 extends CableProvider {}
    @Keep public static class P8 extends CableProvider {}
    @Keep public static class P9 extends CableProvider {}
    @Keep public static class P10 extends CableProvider {}
    @Keep public static class P11 extends CableProvider {}
    @Keep public static class P12 extends CableProvider {}
    @Keep public static class P13 extends CableProvider {}
    @Keep public static class P14 extends CableProvider {}
    @Keep public static class P15 extends CableProvider {}
    @Keep public static class P16 extends CableProvider {}
    @Keep public static class P17 extends CableProvider {}
    @Keep public static class P18 extends CableProvider {}
    @Keep public static class P19 extends CableProvider {}
    @Keep public static class P20 extends CableProvider {}
    @Keep public static class P21 extends CableProvider {}
    @Keep public static class P22 extends CableProvider {}
    @Keep public static class P23 extends CableProvider {}
    @Keep public static class P24 extends CableProvider {}
    @Keep public static class P25 extends CableProvider {}
    @Keep public static class P26 extends CableProvider {}
    @Keep public static class P27 extends CableProvider {}
    @Keep public static class P28 extends CableProvider {}
    @Keep public static class P29 extends CableProvider {}

    // --- Helper Functions ---

    public static Uri getUri(String processName) {
        String processNameAlias;
        if(!AppUtils.isCurrentPackage(CableHost.getContext(),processName)){
            processNameAlias = getSimpleProcessNameAlias(processName);
        }else{
            processNameAlias = null;
        }

        String callingPackage = CableHost.getContext().getPackageName();

        // An empty alias, as from a name ending in a colon such as "com.example:", also falls back
        // to the main URI.
        return Uri.parse((TextUtils.isEmpty(processNameAlias)
                ? String.format(CONTENT_URI_MAIN, callingPackage) :
                String.format(CONTENT_URI_SUB, callingPackage, processNameAlias)));
    }

    /**
     * Keeps only the text after the last colon; a name with no colon passes through the colon step
     * unchanged.
     */
    private static String getSimpleProcessNameAlias(String processName) {
        if (processName.contains(":")) {
            processName = processName.substring(processName.lastIndexOf(":") + 1);
        }

        if (processName.contains("\\.")) {
            processName = processName.replaceAll("\\.", "_");
        }

        return processName;
    }
}
