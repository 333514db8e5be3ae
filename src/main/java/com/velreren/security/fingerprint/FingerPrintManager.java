/*
 * Entry point of a device fingerprint SDK, used through one shared instance. A fingerprint lookup
 * goes to realGetCache, which tries an in-memory copy held in CoroutineUtils, then
 * SharedPreferences, then a file through FingerprintStore. When nothing is found, or the memory
 * copy has expired, a ServerRequestTask is posted to AsyncPosterHolder.poster, but only if
 * SensitiveApi.isLicensed(). Environment data goes through collectEnvInfo, which collects it with
 * EnvCollector, encodes it and, for partial collections, writes it to files/finger/dev_env_data;
 * getCachedEnvInfo reads that file and schedules a CollectEnvTask when the file is empty. Several
 * public methods set FingerprintApplication.appContext from the first context passed to them.
 */
package com.velreren.security.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.velreren.Protect;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.pingback.FingerPrintPingBackManager;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.common.util.CoroutineUtils;
import fingerprint.app.FingerprintApplication;
import app.error.FingerPrintException;
import fingerprint.request.DfpRequester;
import fingerprint.sdk.core.impl.request.EnvCollector;
import fingerprint.server.DfpServerUrl;
import fingerprint.storage.FingerprintStore;
import app.util5.FingerPrintUtils;
import fingerprint.storage2.SpStoreHolder;
import fingerprint.schedule.AsyncPosterHolder;

@Keep
public class FingerPrintManager {
    public static final String TAG = "FingerPrintManager : ";

    /**
     * The holder class creates the instance when it is first touched. Its field is public and
     * non-final, so any code can reassign it.
     */
    public static class InstanceHolder {
        public static FingerPrintManager instance = new FingerPrintManager();
    }

    public static FingerPrintManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setIsDebug(boolean isDebug) {
        FpDebugLog.setIsDebug(isDebug);
    }

    public String getCachedFingerPrint(Context context) {
        return getCachedFingerPrintOrDoRequest(context, null);
    }

    /**
     * Only when DfpServerUrl.isShumei() is true does this return an id: the memory copy in
     * CoroutineUtils first, then the SP_KEY_SMID entry of SpStoreHolder.store. In every other case
     * it returns "". It never starts a request.
     */
    public String getSmDeviceId(Context context) {
        // Only the first non-null application context is kept. Later calls leave it unchanged.
        if (FingerprintApplication.appContext == null) {
            FingerprintApplication.appContext = context.getApplicationContext();
        }
        if (DfpServerUrl.isShumei()) {
            if (!FingerPrintUtils.isNullOrNullString(CoroutineUtils.smDeviceId)) {
                return CoroutineUtils.smDeviceId;
            } else {
                String spDeviceId = SpStoreHolder.store.get(context, "SP_KEY_SMID", null);
                if (!FingerPrintUtils.isNullOrNullString(spDeviceId)) {
                    return spDeviceId;
                }
            }
        }
        return "";
    }

    /**
     * @param context
     * @param callback
     * @return 如果 缓存，已经存在 就直接返回
     * 如果不存在，那么就返回""  同时 请求服务器
     */
    public String getCachedFingerPrintOrDoRequest(Context context, Callback<String> callback) {
        if (FingerprintApplication.appContext == null) {
            FingerprintApplication.appContext = context.getApplicationContext();
        }
        FingerPrintPingBackManager.initPingBack(FingerprintApplication.appContext);

        // In debuggable apps, realGetCache can throw a RuntimeException, which propagates to the
        // caller.
        String fingerprint = realGetCache(context);

        // With nothing cached, a request is posted and "" is returned at once. The callback is not
        // called here; it is handed to the request task instead.
        if (TextUtils.isEmpty(fingerprint)) {
            FpDebugLog.log("cache 为空, 请求服务器");
            doRequestToServer(context, callback);
            return "";
        }
        // 内存缓存为空或已过期时，通过服务器接口更新
        if (FingerPrintUtils.isNullOrNullString(CoroutineUtils.cachedFingerPrint)
                || FingerPrintUtils.isExpired(CoroutineUtils.cacheTimeStr,
                    CoroutineUtils.cacheTimeFormat, CoroutineUtils.cacheExpireMillis, 0L)) {
            // This branch is reached when a stored value exists but the memory copy is empty or
            // expired. The check passes 0 as the last argument, while realGetCache passes 3600000.
            // The stored value is still returned below, and the callback gets it now while also
            // being handed to the refresh task.
            FpDebugLog.log("cache 存在, 但是已经过期, 请求服务器");
            doRequestToServer(context, callback);
        }

        FpDebugLog.log("返回cache:" + fingerprint);
        if (callback != null) {
            callback.onSuccess(fingerprint);
        }
        return fingerprint;
    }

    /**
     * With isFull true, collectEnvInfo skips the file write, so this call never refreshes
     * dev_env_data.
     */
    public String getEnvInfo(Context context, boolean isFull) {
        return collectEnvInfo(context, isFull);
    }

    /**
     * 清除sdk缓存，包括内存缓存、SP缓存、文件缓存。
     *
     * @param context
     */
    public void cleanCache(Context context) {
        // 内存缓存
        CoroutineUtils.cachedFingerPrint = "";

        // Clearing removes every key in both preference files, not only the fingerprint entries.
        SharedPreferences sharedPreferences = context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 清除数据
        editor.clear();
        // apply()提交
        editor.apply();
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPreferences2.edit();
        editor2.clear();
        editor2.apply();

        // 文件缓存
        File file = new File(context.getFilesDir() + File.separator + "finger", "fingerprint");
        // The result of the delete is ignored. dev_env_data in the same directory is left in
        // place.
        if (file.exists()) {
            file.delete();
        }
    }

    public String getCachedEnvInfo(Context context) {
        // When skipped, this returns null rather than "", so callers must handle null.
        if (FingerPrintUtils.shouldSkip(null)) {
            return null;
        }

        String envInfo = "";
        if (context != null) {
            BufferedReader reader = null;
            FileReader fileReader = null;
            try {
                // The top-level files directory is checked first, then files/finger, which is
                // where collectEnvInfo writes.
                File file = new File(context.getFilesDir(), "dev_env_data");
                if (!file.exists()) {
                    file = new File(context.getFilesDir() + File.separator + "finger", "dev_env_data");
                }
                if (file.exists()) {
                    fileReader = new FileReader(file);
                    StringBuilder builder = new StringBuilder();
                    reader = new BufferedReader(fileReader);
                    String tmp;
                    // readLine drops line terminators, so content spread over several lines is
                    // joined without separators.
                    while ((tmp = reader.readLine()) != null) {
                        builder.append(tmp);
                    }
                    String result = builder.toString();
                    if (!TextUtils.isEmpty(result)) {
                        envInfo = result;
                    }
                }
            } catch (IOException e) {
                FpDebugLog.log("fpa", e.getMessage());
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        FpDebugLog.log("fpa", e.getMessage());
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        FpDebugLog.log("fpa", e.getMessage());
                    }
                }
            }
        }
        // Missing or empty env data starts a background collection when a context is given; this
        // call still returns "".
        if (TextUtils.isEmpty(envInfo) && context != null) {
            collectDevInfoAsync(context);
        }

        return envInfo == null ? "" : envInfo;
    }

    private void doRequestToServer(Context context, Callback<String> callback) {
        // Without the license flag nothing is posted, and the callback never receives any result.
        if (SensitiveApi.isLicensed()) {
            Runnable task = new ServerRequestTask(context, callback);
            AsyncPosterHolder.poster.asyncPostRunnable(task);
        } else {
            FpDebugLog.log("隐私协议未通过，无法签发设备指纹");
        }
    }

    public static class ServerRequestTask implements Runnable {
        public Context context;
        public Callback<String> callback;

        public ServerRequestTask(Context context, Callback<String> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Any Throwable from DfpRequester is caught here and reported to the callback as
            // onFailed. This keeps failures from reaching the poster's thread.
            try {
                DfpRequester requester = new DfpRequester();
                requester.requestDfp(context, callback);
            } catch (Throwable e) {
                FpDebugLog.log(e.getMessage());
                if (callback != null) {
                    callback.onFailed("请求失败");
                }
            }
        }
    }

    private void collectDevInfoAsync(Context context) {
        if (SensitiveApi.isLicensed()) {
            Runnable task = new CollectEnvTask(context);
            AsyncPosterHolder.poster.asyncPostRunnable(task);
        } else {
            FpDebugLog.log("隐私协议未通过，无法采集设备信息");
        }
    }

    public static class CollectEnvTask implements Runnable {
        public Context context;

        public CollectEnvTask(Context context) {
            // Only the application context is kept. A null context would throw here;
            // getCachedEnvInfo checks for null before scheduling this task.
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            collectEnvInfo(context, false);
        }
    }

    /**
     * The returned string is the encoded form. On any Throwable it is "". Only partial
     * collections, where isFull is false, are written to files/finger/dev_env_data, and only when
     * the context is non-null and the result is non-empty.
     */
    public static String collectEnvInfo(Context context, boolean isFull) {
        try {
            EnvCollector collector = new EnvCollector(context);
            collector.init(isFull);
            String envInfo = collector.collect(isFull);
            // Both getBytes and new String use the platform default charset.
            byte[] encoded = CoroutineUtils.encode(envInfo.getBytes(), 2);
            envInfo = new String(encoded);
            if (!isFull && context != null && !TextUtils.isEmpty(envInfo)) {

                FingerPrintUtils.writeFile(context, context.getFilesDir() + File.separator + "finger", "dev_env_data", envInfo, false);
            }
            return envInfo;
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
            return "";
        }
    }

    // 1.缓存cache -> 2.SP -> 3.文件
    public String realGetCache(Context context) {
        String cacheFp = "";

        // In debuggable apps, a native version below 8 throws a RuntimeException. The same happens
        // when the version cannot be read, because version then stays -1. The one exception is a
        // single package name, which only logs.
        boolean debuggable = SensitiveApi.getApplicationInfoDebuggable(context);
        int version = -1;
        if (debuggable) {
            try {
                version = Protect.getFPNativeVersion();
            } catch (Throwable e) {

            }
            if (version < 8) {
                if (context.getPackageName().equals("com.example.video")) {
                    FpDebugLog.log("设备指纹检测到protect库版本过低，请升级至：0.30.22 或更高版本");
                } else {
                    throw new RuntimeException("设备指纹检测到protect库版本过低，请升级至：0.30.22 或更高版本");
                }
            }
        }

        // The memory copy is used only if it is non-empty and isExpired reports it as not expired,
        // with 3600000 as the last argument.
        cacheFp = TextUtils.isEmpty(CoroutineUtils.cachedFingerPrint) ||
            FingerPrintUtils.isExpired(CoroutineUtils.cacheTimeStr,
                CoroutineUtils.cacheTimeFormat, CoroutineUtils.cacheExpireMillis, 3600000L) ? "" : CoroutineUtils.cachedFingerPrint;

        // A memory hit returns without touching storage. Otherwise SharedPreferences is tried
        // first, and the file only if that yields an empty value.
        if (!FingerPrintUtils.isNullOrNullString(cacheFp)) {
            return cacheFp;
        }
        try {
            cacheFp = getSPCachedFingerPrint(context);

            if (TextUtils.isEmpty(cacheFp)) {
                cacheFp = getFileCachedFingerPrint(context);
            }
        } catch (Exception e) {
            // An exception from either store is logged, and whatever was read so far is returned,
            // with null turned into "".
            FpDebugLog.log(TAG, e);
        }

        return cacheFp == null ? "" : cacheFp;
    }

    private String getSPCachedFingerPrint(Context context) throws FingerPrintException {

        String cacheData = new FingerprintStore(context).readFromPreferences(true);

        return cacheData;
    }

    private String getFileCachedFingerPrint(Context context) throws FingerPrintException {
        String cacheData = new FingerprintStore(context).readFromFile(true);
        return cacheData;
    }
}
