package app.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.velreren.security.fingerprint.network.CloudConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.deviceid.sdk.io.FileIo;
import app.network2.FetchThread;
import app.network2.KeyConfig;
import app.network2.RequestListener;
import app.network2.ResultCallback;
import app.network2.RetryCallback;
import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import xcrash.annotation.FieldTag;
import xcrash.annotation.ReportTag;

/**
 * The shared static helpers of the app, one holder for several small jobs:
 * <ul>
 * <li>Kotlin runtime helpers for Java code: lazy values, coroutine launch, Result failures,
 * threads, number comparison;</li>
 * <li>Parcel booleans, text joining, stream draining and reading;</li>
 * <li>the crash and block report helpers: report URLs and common parameters built from the
 * report beans, memory info, network checks and sending;</li>
 * <li>the device fingerprint state: the cloud configuration, the fingerprint kept in memory and
 * the fingerprint request;</li>
 * <li>the blur used by the blur transformation, and the mobile login SDK's log switch.</li>
 * </ul>
 */
public final class CoroutineUtils {

    private CoroutineUtils() {
    }

    // ================================================================ Kotlin runtime helpers

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> lazy(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    /**
     * Starts the coroutine in the scope. {@code mask} marks the arguments left at their defaults:
     * bit 1 the context (empty), bit 2 the start mode (default).
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super Unit>, ?> block,
                             int mask, Object marker) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                                     Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super Unit>, ?> block,
                                     int mask, Object marker) {
        return launch(scope, context, start, block, mask, marker);
    }

    /**
     * The failed Result value wrapping the exception.
     */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /**
     * Throws the exception a failed Result value holds; does nothing for a success.
     */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /**
     * Makes a thread running the block, like Kotlin's {@code thread}. {@code mask} marks the
     * arguments left at their defaults: bit 1 start (true), bit 2 daemon (false), bit 4 class
     * loader (none), bit 8 name (none), bit 16 priority (none).
     */
    public static Thread thread(boolean start, boolean isDaemon, ClassLoader classLoader, String name,
                                int priority, Function0<Unit> block, int mask) {
        if ((mask & 1) != 0) {
            start = true;
        }
        if ((mask & 2) != 0) {
            isDaemon = false;
        }
        if ((mask & 4) != 0) {
            classLoader = null;
        }
        if ((mask & 8) != 0) {
            name = null;
        }
        if ((mask & 16) != 0) {
            priority = -1;
        }
        return ThreadsKt.thread(start, isDaemon, classLoader, name, priority, block);
    }

    public static Thread startThread(boolean start, boolean isDaemon, ClassLoader classLoader, String name,
                                     int priority, Function0<Unit> block, int mask) {
        return thread(start, isDaemon, classLoader, name, priority, block, mask);
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareNumbers(int a, int b) {
        return Integer.compare(a, b);
    }

    // ================================================================ small helpers

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The items' texts with the separator between them; "" for none.
     */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            Iterator<?> iterator = items.iterator();
            while (iterator.hasNext()) {
                builder.append(iterator.next());
                if (iterator.hasNext()) {
                    builder.append(separator);
                }
            }
        }
        return builder.toString();
    }

    public static boolean isPost(String method) {
        return "POST".equalsIgnoreCase(method);
    }

    public static boolean isPut(String method) {
        return "PUT".equalsIgnoreCase(method);
    }

    /**
     * Reads the stream to its end and returns how many bytes went by; the stream stays open.
     */
    public static long drain(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            total += count;
        }
        return total;
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed afterwards.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static String readStreamToString(InputStream in) throws IOException {
        return readStream(in);
    }

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    // ================================================================ blur

    /**
     * Blurs the bitmap in place with RenderScript; throws RSRuntimeException where RenderScript
     * cannot run.
     */
    public static Bitmap blurWithRenderScript(Context context, Bitmap bitmap, int radius) {
        return RSBlur.blur(context, bitmap, radius);
    }

    /**
     * Blurs the bitmap in software (stack blur); with {@code canReuseInBitmap} the input is
     * changed instead of copied.
     */
    public static Bitmap fastBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        return FastBlur.blur(bitmap, radius, canReuseInBitmap);
    }

    // ================================================================ mobile login SDK log

    /** Whether the mobile login SDK writes its log. */
    public static boolean logEnabled = false;

    private static final String SDK_LOG_TAG = "MobileLoginSdk";

    public static void logInfo(String message) {
        if (logEnabled) {
            Log.i(SDK_LOG_TAG, String.valueOf(message));
        }
    }

    public static void logError(String message) {
        if (logEnabled) {
            Log.e(SDK_LOG_TAG, String.valueOf(message));
        }
    }

    // ================================================================ crash and block reports

    private static Context reportContext;

    /**
     * Keeps the application context the report helpers read the app version and network from.
     */
    public static void initSdk(Context context) {
        if (context != null) {
            reportContext = context.getApplicationContext();
        }
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiOrEthernet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null ? context : reportContext;
        if (ctx == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static String networkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }

    private static String appVersion(Context context) {
        Context ctx = context != null ? context : reportContext;
        if (ctx == null) {
            return "";
        }
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The report bean's own parameters: each declared instance field that is not marked with
     * {@link FieldTag}, under its field name; a null or non-text value is sent as "".
     */
    private static Map<String, String> beanParams(Object statistics) {
        Map<String, String> params = new LinkedHashMap<>();
        if (statistics == null) {
            return params;
        }
        for (Field field : statistics.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || field.isAnnotationPresent(FieldTag.class)) {
                continue;
            }
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(statistics);
            } catch (IllegalAccessException e) {
                value = null;
            }
            params.put(field.getName(), value instanceof String ? (String) value : "");
        }
        return params;
    }

    /**
     * The device parameters every report carries: app version, system version, model, brand and
     * network.
     */
    private static Map<String, String> deviceParams(Context context, String version) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("v", TextUtils.isEmpty(version) ? appVersion(context) : version);
        params.put("os", Build.VERSION.RELEASE);
        params.put("ua", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("net", networkName(context));
        return params;
    }

    /**
     * The report's address: the bean's {@link ReportTag} URL with the bean's parameters and the
     * device parameters as the query (URL-encoded when the tag asks for it).
     */
    private static String reportUrl(Context context, Object statistics, String version) {
        ReportTag tag = statistics == null ? null : statistics.getClass().getAnnotation(ReportTag.class);
        String base = tag == null ? "" : tag.requestUrl();
        boolean encodeValues = tag == null || tag.isEncode();
        Map<String, String> params = beanParams(statistics);
        params.putAll(deviceParams(context, version));
        StringBuilder url = new StringBuilder(base);
        url.append(base.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(entry.getKey()).append('=').append(encodeValues ? urlEncode(entry.getValue()) : entry.getValue());
        }
        return url.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String buildUrl(Context context, Object statistics) {
        return reportUrl(context, statistics, null);
    }

    public static String buildUploadUrl(Context context, Object statistics, String appVersion) {
        return reportUrl(context, statistics, appVersion);
    }

    public static String buildDeliverUrlWithParams(Context context, Object statistics, String appVersion) {
        return reportUrl(context, statistics, appVersion);
    }

    /**
     * Puts the bean's parameters and the device parameters into the report body.
     */
    public static void fillCommonParams(Context context, JSONObject body, Object statistics) {
        putAll(body, beanParams(statistics));
        putAll(body, deviceParams(context, null));
    }

    /**
     * Puts the device parameters into the report body.
     */
    public static void fillDeviceParams(Context context, JSONObject body, Object statistics) {
        putAll(body, deviceParams(context, null));
    }

    /**
     * Puts the ANR bean's parameters and the device parameters into the ANR report body.
     */
    public static void attachAnrInfo(Context context, JSONObject body, Object statistics) {
        fillCommonParams(context, body, statistics);
    }

    private static void putAll(JSONObject body, Map<String, String> params) {
        if (body == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                body.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // keys are never null here
            }
        }
    }

    /**
     * Puts the device's and this process's memory figures (in bytes) into the report body.
     */
    public static void putMemoryInfo(Context context, JSONObject body) throws JSONException {
        Runtime runtime = Runtime.getRuntime();
        body.put("heap_max", runtime.maxMemory());
        body.put("heap_total", runtime.totalMemory());
        body.put("heap_free", runtime.freeMemory());
        Context ctx = context != null ? context : reportContext;
        ActivityManager manager = ctx == null ? null : (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            body.put("mem_total", info.totalMem);
            body.put("mem_avail", info.availMem);
            body.put("mem_low", info.lowMemory);
        }
    }

    /**
     * The report text URL-encoded for a form body.
     */
    public static String encodeBody(String payload) {
        return urlEncode(payload);
    }

    /**
     * Posts the report body as JSON to the URL; true when the server answers 200.
     */
    public static boolean sendReport(String body, String url) {
        return postJson(body, url);
    }

    /**
     * Sends the ANR report body as JSON to its upload URL; true when the server answers 200.
     */
    public static boolean saveToFile(String payload, String url) {
        return postJson(payload, url);
    }

    private static boolean postJson(String body, String url) {
        HttpURLConnection connection = null;
        try {
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(app.network.LocalServer.rewrite(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
            return connection.getResponseCode() == 200;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ================================================================ device fingerprint

    /** The fingerprint part of the cloud configuration; null until the configuration is loaded. */
    public static CloudConfigBean.ContentBean.DfpConfigBean dfpConfig;

    /** The key configuration decoded from the cloud configuration; null until loaded. */
    public static KeyConfig keyConfig;

    /** The decoded Android cloud configuration text, as bytes; null until loaded. */
    public static byte[] configBytes;

    /** What the native fingerprint library is initialised with: the Android cloud configuration. */
    public static byte[] dfpParam;

    /** The fingerprint kept in memory, with its expiry time, time to live and when it was got. */
    public static String dfp;
    public static String expireAt;
    public static String ttl;
    public static long lastTime;
    /** The partner device id that came with the fingerprint. */
    public static String smid;

    /**
     * The fingerprint memory cache as the fingerprint manager reads it: the fingerprint, its time
     * to live and expiry time, and when it was got (see FingerPrintUtils.isExpired).
     */
    public static String cachedFingerPrint = "";
    public static String cacheTimeStr;
    public static String cacheTimeFormat;
    public static long cacheExpireMillis;
    /** The partner device id kept in memory. */
    public static String smDeviceId;

    /**
     * Readies the parameter the native fingerprint library is initialised with: the Android
     * cloud configuration, when it has been loaded.
     */
    public static void prepare() {
        dfpParam = configBytes;
    }

    /**
     * Asks the fingerprint server at {@code url} for a fingerprint, on a fetch thread, sending the
     * collected environment data and the fingerprint held now, if any. The answer
     * goes through {@link RetryCallback}, which retries once through the configured addresses and
     * once with the default collection, and then hands the fingerprint or the error to the
     * callback.
     */
    public static void requestDfp(String url, Context context, boolean useDefault, boolean useIpList,
                                  ResultCallback callback, int retryCount) {
        // The environment data the fingerprint manager collected and keeps on disk; the default
        // request (after the server refused the collected data) goes without it.
        String envInfo = useDefault ? "" : FileIo.readText(context,
                new File(context.getFilesDir() + File.separator + "finger", "dev_env_data"));
        StringBuilder params = new StringBuilder();
        params.append("envinfo=").append(urlEncode(envInfo));
        if (!TextUtils.isEmpty(dfp)) {
            params.append("&dfp=").append(urlEncode(dfp));
        }
        RetryCallback listener = new RetryCallback(callback, useDefault, url, context, useIpList, retryCount);
        new FetchThread(url, params.toString(), listener).start();
    }

    public static void sendRequest(String url, Context context, boolean useDefault, boolean useIpList,
                                   ResultCallback callback, int retryCount) {
        requestDfp(url, context, useDefault, useIpList, callback, retryCount);
    }

    /**
     * Sends the form parameters to the URL on the calling thread (POST, or GET with the
     * parameters in the query when {@code get} is true) and tells the listener the answer text,
     * or the HTTP status and message (-1 and the exception message when nothing came back).
     */
    public static void fetchConfig(String url, String params, RequestListener listener, boolean get) {
        HttpURLConnection connection = null;
        try {
            String target = url;
            if (get && !TextUtils.isEmpty(params)) {
                target = url + (url.contains("?") ? "&" : "?") + params;
            }
            connection = (HttpURLConnection) new URL(app.network.LocalServer.rewrite(target)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (get) {
                connection.setRequestMethod("GET");
            } else {
                byte[] body = (params == null ? "" : params).getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                    out.flush();
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                listener.onResponse(readStream(connection.getInputStream()));
            } else {
                listener.onFailure(code, connection.getResponseMessage());
            }
        } catch (IOException | RuntimeException e) {
            listener.onFailure(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
