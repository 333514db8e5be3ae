/*
 * Serves device and network identifiers through a content provider, so callers get each one back
 * as a one-column cursor instead of calling the telephony APIs themselves. queryValue builds a
 * content URI whose authority is the app's package plus ".qyapi", checks it against the shared
 * UriMatcher, and runs a ContentResolver query that reaches query and then getStringResult, which
 * picks a branch by path. Some branches delegate to PrivacyApi; the telephony branches lock on
 * PrivacyApi.class, refresh a shared StringCallRecord only when its privacy strategy allows, and
 * otherwise answer from the value already stored there. registerUri must run before any matching;
 * onCreate and queryValue both call it, and after the first call it returns early.
 */
package com.velreren.baselib.privacy.provider;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.privacy.api.PrivacyApi;
import app.privacy.core.api.CallRecords;
import app.privacy.api.core.record.StringCallRecord;
import app.device.util.DeviceUtils;
import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;

import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.concurrent.Semaphore;

@SuppressWarnings("unused")
public class QiyiApiProvider extends ContentProvider {
    public static final String logTag = "PrivacyApi_" + QiyiApiProvider.class.getSimpleName();
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Limits concurrent queryValue lookups to 10 permits; an eleventh caller blocks in acquire
     * until another caller releases in its finally block.
     */
    public static final Semaphore querySemaphore = new Semaphore(10);
    /**
     * Written only inside the synchronized registerUri; being volatile, a true value set by one
     * thread is seen by later callers on other threads.
     */
    public static volatile boolean uriMatcherReady = false;

    public QiyiApiProvider() {
    }

    @Override
    public boolean onCreate() {
        Context context = this.getContext();
        // Registers the matcher when the provider starts, so resolver queries from other callers
        // match even if queryValue never ran in this process.
        registerUri(context);
        return true;
    }

    @Override
    public Cursor query(final Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Code 1 is the only registered code; any other URI gets a null cursor, which queryValue
        // treats as "no row".
        int matchUri = uriMatcher.match(uri);
        int matchUriCode = 1;
        if (matchUri == matchUriCode) {
            DebugLog.verboseFormatted(logTag, "query get string info, uri=", uri);
            return getStringResult(uri);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Debug builds throw so an unsupported insert fails loudly; other builds return null, the
        // usual "nothing inserted" result.
        if (DebugLog.isDebug) {
            throw new UnsupportedOperationException("QiyiApiProvider not support insert operation");
        } else {
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Same debug-only failure as insert; other builds report zero rows deleted.
        if (DebugLog.isDebug) {
            throw new UnsupportedOperationException("QiyiApiProvider not support delete operation");
        } else {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same debug-only failure; other builds report zero rows updated.
        if (DebugLog.isDebug) {
            throw new UnsupportedOperationException("QiyiApiProvider: not supported uri " + uri + " for update operation");
        } else {
            return 0;
        }
    }

    /**
     * Answers one path with a one-row cursor whose single column is named after the last path
     * segment. For example, "/string/getPhIme" gives the column "getPhIme", which is the name
     * queryValue reads back. Returns null for any path not listed.
     */
    private MatrixCursor getStringResult(Uri uri) {

        Context context = this.getContext();
        // The SDK level gates the slot-indexed telephony calls, some of which need API 23 or API
        // 26.
        int heightApiVersion = Build.VERSION.SDK_INT;

        // The class object is the lock for each read-check-update of a shared CallRecords record,
        // so two queries for the same record cannot interleave their writes.
        Class clazz = PrivacyApi.class;
        String path = uri.getPath();
        // getPath keeps the leading slash, e.g. "/string/getPhMac" becomes "string/getPhMac" so it
        // equals the literals below; the length check skips charAt on an empty path.
        if (path.length() > 0 && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        DebugLog.verboseFormatted(logTag, "uri=", uri, ", path=", path);
        String columnName = uri.getLastPathSegment();
        // The row is created before branching; in the unmatched branch the method returns null and
        // this cursor is dropped.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{columnName});
        MatrixCursor.RowBuilder rowBuilder = matrixCursor.newRow();
        String ret;
        int sim;


        if ("string/getPhDevId".equals(path)) {
            //PhDevId
            ret = PrivacyApi.getDeviceId(context);
        } else if ("string/getDeviceIdIndex".equals(path)) {
            //deviceId
            String simString = uri.getQueryParameter("index");
            // Slot 0 is the fallback. A missing "index" makes parseInt(null) throw
            // NumberFormatException, which is reported and leaves 0, so "?index=1" reads slot 1
            // while "?index=x" reads slot 0.
            sim = 0;
            try {
                sim = Integer.parseInt(simString);
            } catch (Exception e) {
                ExceptionUtils.reportException(e);
            }

            synchronized (clazz) {
                StringCallRecord record = CallRecords.deviceIdIndex;
                // The slot number as text keys the record's per-slot extras, so slots "0" and "1"
                // are stored separately in the same record.
                String simKey = sim + "";
                // The strategy is recomputed on every query and stored on the record. When
                // isAllowedType rejects it, the block is skipped and the extra already stored for
                // this key is returned unchanged.
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, simKey);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    // Without READ_PHONE_STATE, value stays "" but is still stored, with
                    // readWithPermission set to false.
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            // getDeviceId(int) exists from API 23; on older levels value stays ""
                            // and no call is recorded.
                            if (heightApiVersion >= Build.VERSION_CODES.M) {
                                try {
                                    value = tm.getDeviceId(sim);
                                } catch (Exception ignored) {
                                }
                                // Recorded even when getDeviceId threw; value is then still "",
                                // joined with the slot key.
                                PrivacyApi.recordCall(record, PrivacyApi.joinKeyValue(sim + "", value));
                            }
                        }
                    }
                    // Only this branch also maps "unknown", in any letter case, to an empty
                    // string.
                    value = value == null || "unknown".equalsIgnoreCase(value) ? "" : value;
                    record.readWithPermission = granted;
                    record.addExtra(simKey, value);
                    // The stored time marks when the value was last refreshed, not when it was
                    // last read.
                    record.timeStamp = System.currentTimeMillis();
                }
                // Returns the slot's stored extra, whether it was refreshed just now or skipped by
                // the strategy.
                ret = record.lookupExtra(simKey);
            }
        } else if ("string/getPhDevSoftwareVersion".equals(path)) {
            //PhDevSoftwareVersion
            synchronized (clazz) {
                // Single-value records keep their result in record.value and answer through
                // resolveValue, not through per-slot extras.
                StringCallRecord record = CallRecords.softwareVersion;
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            try {
                                // No API gate here; a failure leaves value "" and the call is
                                // still recorded.
                                value = tm.getDeviceSoftwareVersion();
                            } catch (Exception ignored) {
                            }
                            PrivacyApi.recordCall(record, value);
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.value = value;
                    record.timeStamp = System.currentTimeMillis();
                }
                // Read inside the lock, so the result matches the record state this query just
                // wrote.
                ret = record.resolveValue();
            }
        } else if ("string/getPhIme".equals(path)) {
            //PhIme
            ret = PrivacyApi.getImei(context);
        } else if ("string/getPhImeIndex".equals(path)) {
            //PhImeIndex
            String simString = uri.getQueryParameter("index");
            sim = 0;
            try {
                sim = Integer.parseInt(simString);
            } catch (Exception e) {
                ExceptionUtils.reportException(e);
            }
            synchronized (clazz) {
                StringCallRecord record = CallRecords.imeiIndex;
                String simKey = sim + "";
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, simKey);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            // getImei(int) exists from API 26; on older levels the slot entry is
                            // stored as "".
                            if (heightApiVersion >= Build.VERSION_CODES.O) {
                                try {
                                    value = tm.getImei(sim);
                                } catch (Exception ignored) {
                                }
                                PrivacyApi.recordCall(record, PrivacyApi.joinKeyValue(sim + "", value));
                            }
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.addExtra(simKey, value);
                    record.timeStamp = System.currentTimeMillis();
                }
                ret = record.lookupExtra(simKey);
            }

        } else if ("string/getPhLineNum".equals(path)) {
            //PhLineNum
            synchronized (clazz) {
                StringCallRecord record = CallRecords.lineNumber;
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            try {
                                // The line number comes from the default subscription; there is no
                                // slot parameter in this branch.
                                value = tm.getLine1Number();
                            } catch (Exception ignored) {
                            }
                            PrivacyApi.recordCall(record, value);
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.value = value;
                    record.timeStamp = System.currentTimeMillis();
                }
                ret = record.resolveValue();
            }
        } else if ("string/getPhMei".equals(path)) {
            synchronized (clazz) {
                StringCallRecord record = CallRecords.meid;
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            // getMeid() also needs API 26; below that, value stays "" and
                            // recordCall is skipped.
                            if (heightApiVersion >= Build.VERSION_CODES.O) {
                                try {
                                    value = tm.getMeid();
                                } catch (Exception ignored) {
                                }
                                PrivacyApi.recordCall(record, value);
                            }
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.value = value;
                    record.timeStamp = System.currentTimeMillis();
                }
                ret = record.resolveValue();
            }
        } else if ("string/getPhMeiIndex".equals(path)) {
            String simString = uri.getQueryParameter("index");
            sim = 0;
            try {
                sim = Integer.parseInt(simString);
            } catch (Exception e) {
                ExceptionUtils.reportException(e);
            }
            synchronized (clazz) {
                StringCallRecord record = CallRecords.meidIndex;
                String simKey = sim + "";
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, simKey);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            // getMeid(int) is gated the same way as getImei(int).
                            if (heightApiVersion >= Build.VERSION_CODES.O) {
                                try {
                                    value = tm.getMeid(sim);
                                } catch (Exception ignored) {
                                }
                                PrivacyApi.recordCall(record, PrivacyApi.joinKeyValue(sim + "", value));
                            }
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.addExtra(simKey, value);
                    record.timeStamp = System.currentTimeMillis();
                }
                ret = record.lookupExtra(simKey);
            }
        } else if ("string/getPhSimSerialNum".equals(path)) {
            //PhSimSerialNum
            ret = PrivacyApi.getSimSerialNumber(context);
        } else if ("string/getPhSubId".equals(path)) {
            //PhSubId
            ret = PrivacyApi.getSubscriberId(context);
        } else if ("string/getPhSubIdIndex".equals(path)) {
            //SubscriberIdIndex
            String simString = uri.getQueryParameter("index");
            sim = 0;
            try {
                sim = Integer.parseInt(simString);
            } catch (Exception e) {
                ExceptionUtils.reportException(e);
            }
            synchronized (clazz) {
                StringCallRecord record = CallRecords.subscriberIdIndex;
                String simKey = sim + "";
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, simKey);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

                    // Reflection calls getSubscriberId(int) on the runtime TelephonyManager class.
                    // Any failure is caught and leaves value "": the method being absent, the
                    // invocation throwing, or a null return making o.toString() throw.
                    String methodName = "getSubscriberId";
                    //use reflect
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            try {
                                // Class.forName with the object's own class name resolves to that
                                // same class, and getMethod then finds only public methods.
                                Class<?> c = Class.forName(tm.getClass().getName());
                                Method m = c.getMethod(methodName, int.class);
                                Object o = m.invoke(tm, sim);
                                value = o.toString();
                            } catch (Exception ignored) {
                            }
                            PrivacyApi.recordCall(record, PrivacyApi.joinKeyValue(sim + "", value));
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.addExtra(simKey, value);
                    record.timeStamp = System.currentTimeMillis();
                }
                ret = record.lookupExtra(simKey);
            }
        } else if ("string/getPhVoiceMailNum".equals(path)) {
            synchronized (clazz) {
                StringCallRecord record = CallRecords.voiceMailNumber;
                record.valueStrategy = DeviceUtils.getPrivacyStatus(record, null);
                if (DeviceUtils.isAllowedType(record.valueStrategy)) {
                    TelephonyManager tm;
                    boolean granted = DeviceUtils.checkPermissionGranted(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                    String value = "";
                    if (granted) {
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            try {
                                value = tm.getVoiceMailNumber();
                            } catch (Exception ignored) {
                            }
                            PrivacyApi.recordCall(record, value);
                        }
                    }
                    value = value == null ? "" : value;
                    record.readWithPermission = granted;
                    record.value = value;
                    record.timeStamp = System.currentTimeMillis();
                }
                ret = record.resolveValue();
            }
        } else if ("string/getPhWifiMac".equals(path)) {
            // Delegated to PrivacyApi, so the strategy and permission handling are the ones there,
            // not the ones in this class.
            ret = PrivacyApi.getWifiMacAddress(context);
        } else if ("string/getPhAndId".equals(path)) {
            ret = PrivacyApi.getAndroidId(context);
        } else if ("string/getPhMac".equals(path)) {
            // interfaceName is null when the URI lacks that parameter, and is passed on unchanged.
            String interfaceName = uri.getQueryParameter("interfaceName");
            // Preset so that a SocketException still leaves an empty string in the row instead of
            // an unassigned value.
            ret = "";
            try {
                ret = PrivacyApi.getMacAddress(interfaceName);
            } catch (SocketException e) {
                ExceptionUtils.reportException(e);
            }
        } else if ("string/getPhNetType".equals(path)) {
            // Concatenation turns the network type into its text form, so every branch puts a
            // String into the cursor.
            ret = PrivacyApi.getNetworkType(context) + "";
        } else {
            return null;
        }
        // ret may be null when a delegated call returns null; the row then holds null and
        // queryValue returns null.
        rowBuilder.add(ret);
        return matrixCursor;
    }

    /**
     * 构建 uri
     *
     * @param context context
     * @param path    路径
     * @return uri
     */
    public static Uri buildUri(Context context, String path) {
        String pkg = context.getPackageName();
        String uriString = "content://" + pkg + ".qyapi" + "/" + path;
        return Uri.parse(uriString);
    }

    /**
     * Static and synchronized together with the flag, so addURI runs once per process even when
     * onCreate and queryValue race.
     */
    public static synchronized void registerUri(Context context) {
        if (uriMatcherReady) {
            return;
        }
        // A null context falls back to a fixed package name; URIs built from a different package
        // will then not match.
        String pkg = context != null ? context.getPackageName() : "com.velreren.video";
        // "*" matches exactly one segment, so "string/getPhIme" gets code 1 while "string/a/b" and
        // "other/x" get -1.
        uriMatcher.addURI(pkg + ".qyapi", "string/*", 1);
        uriMatcherReady = true;
    }

    /**
     * Casts the string column to T without a check, so T must be String or a supertype of it or
     * callers fail on assignment. Returns null for a null context, an unmatched path, an empty
     * cursor, or any error.
     */
    public static <T> T queryValue(Context context, String path) {
        if (context == null) {
            return null;
        }
        // Needed when the provider's onCreate has not yet run in this process, such as when it
        // lives in another process.
        registerUri(context);
        Uri uri = buildUri(context, path);
        Cursor cursor = null;
        T ret = null;
        boolean acquired = false;
        try {
            // Can throw InterruptedException before a permit is held; the flag keeps the finally
            // block from releasing a permit this call never took.
            querySemaphore.acquire();
            acquired = true;
            ContentResolver resolver = context.getContentResolver();
            int ut = uriMatcher.match(uri);
            if (ut == 1) {
                try {
                    // A RuntimeException from the resolver, for example when the provider cannot
                    // be reached, is reported and leaves cursor null.
                    cursor = resolver.query(uri, null, null, null, null);
                } catch (RuntimeException e) {
                    ExceptionUtils.reportException(e);
                }
                boolean hasRow = false;
                if (cursor != null) {
                    try {
                        // False for an empty cursor, such as when the provider matched a path but
                        // sent back no row.
                        hasRow = cursor.moveToFirst();
                    } catch (RuntimeException ignored) {
                    }
                }
                if (hasRow) {
                    String columnName = uri.getLastPathSegment();
                    DebugLog.verboseFormatted(logTag, "columnName=", columnName);
                    // An empty column name would not find any column, so the read is skipped and
                    // ret stays null.
                    if (!TextUtils.isEmpty(columnName)) {
                        // getColumnIndex returns -1 for a missing column, and getString then
                        // throws; the outer catch reports that and ret stays null.
                        ret = (T) cursor.getString(cursor.getColumnIndex(columnName));
                        DebugLog.verboseFormatted(logTag, "obtain ret=", ret);
                    }
                }
            }
        } catch (Exception e) {
            // Re-sets the interrupt flag only when the wait for a permit was interrupted.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            // Reported for any failure in this method, including a cast-free read error, and the
            // path is logged to identify which lookup failed.
            ExceptionUtils.reportException(e);
            DebugLog.errorFormatted(logTag, "obtain error:", path);
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released on every exit path, including errors
                // after the query succeeded.
                cursor.close();
            }
            if (acquired) {
                // Released only when acquire succeeded, so permits are never over-returned.
                querySemaphore.release();
            }
        }
        if (ret == null) {
            // Logged on every null result, whatever the cause, so the warning alone does not tell
            // an error from an empty value.
            DebugLog.warn(logTag, "ret is null");
        }

        return ret;
    }
}
