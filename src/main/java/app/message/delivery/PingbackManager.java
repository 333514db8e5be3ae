/*
 * Static helpers for the pingback pipeline: factories that build act and QoS pingbacks with
 * signing settings, comma-separated cloud-control lists that mark a pingback by path and type, and
 * lazily built thread pools that save, send or run work in the background. All pools live as
 * static fields on ExecutorFactory and are created under the same lock the first time a caller
 * needs one, so later calls reuse them. The remaining methods log through PingbackLogger or the
 * static ExceptionLogger, talk to the global-variable content provider, and read or write text,
 * plain or gzip, from files and streams.
 */
package app.message.delivery;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import app.common.SharedPrefs;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.pingback3.CloudControl;
import pingback.api.PingbackTag;
import app.pingback.executor.ExecutorFactory;
import app.pingback.executor.PingbackExecutor;
import app.pingback.executor.SaveTask;
import app.pingback.executor.SendTask;
import app.pingback.log.DefaultLogger;
import app.pingback.log.PingbackLogger;
import app.pingback.storage2.MmkvState;
import app.pingback.send.PingbackCallback;
import app.pingback.storage.PingbackDao;
import passport.keys.PageKeys;
import pingback.core.DetailedPingbackSender;
import app.client.core.tracking.report.ExceptionLogger;

public class PingbackManager {

    /**
     * Shared Deliverable; getInstance fills it in on first use.
     */
    public static Deliverable instance;

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * Creates an anonymous Deliverable on the first call that finds the field null. It takes no
     * lock, and later calls return the stored object.
     */
    public static Deliverable getInstance() {
        if (instance == null) {
            instance = new Deliverable() {
            };
        }
        return instance;
    }

    // Lazily creates the process pool, then runs the task on it.
    public static void executeOnProcessPool(Runnable runnable) {
        if (ExecutorFactory.processExecutor == null) {
            synchronized (ExecutorFactory.class) {
                if (ExecutorFactory.processExecutor == null) {
                    ExecutorFactory.initCoreSize();
                    PingbackExecutor.Builder builder = new PingbackExecutor.Builder();
                    builder.corePoolSize = 2;
                    builder.maxPoolSize = ExecutorFactory.baseCoreSize;
                    builder.keepAliveTime = 30;
                    builder.timeUnit = TimeUnit.SECONDS;
                    builder.threadName = "PbProcess";
                    builder.queueCapacity = 3000;
                    // This pool alone uses the process-specific rejection handler; the other pools
                    // here share defaultRejectedHandler.
                    builder.rejectedHandler = ExecutorFactory.processRejectedHandler;
                    ExecutorFactory.processExecutor = new PingbackExecutor(builder);
                }
            }
        }
        ExecutorFactory.processExecutor.execute(runnable);
    }

    // Lazily creates the misc pool, then runs the task on it.
    public static void executeMisc(Runnable runnable) {
        if (ExecutorFactory.miscExecutor == null) {
            synchronized (ExecutorFactory.class) {
                if (ExecutorFactory.miscExecutor == null) {
                    PingbackExecutor.Builder builder = new PingbackExecutor.Builder();
                    builder.corePoolSize = 2;
                    builder.maxPoolSize = 2;
                    builder.keepAliveTime = 30;
                    builder.timeUnit = TimeUnit.SECONDS;
                    builder.threadName = "PbMisc";
                    builder.queueCapacity = 3000;
                    builder.rejectedHandler = ExecutorFactory.defaultRejectedHandler;
                    ExecutorFactory.miscExecutor = new PingbackExecutor(builder);
                }
            }
        }
        ExecutorFactory.miscExecutor.execute(runnable);
    }

    /**
     * Only stores the pingback: a SaveTask goes to the sender executor, and no callback is
     * involved. With a null DAO the call does nothing, so the pingback is neither saved nor sent.
     */
    public static void sendWithCallback(Pingback pingback, PingbackDao pingbackDao) {
        if (pingbackDao != null) {
            ExecutorFactory.getSenderExecutor().execute(new SaveTask(pingback, pingbackDao));
        }
    }

    /**
     * Calls the global-variable provider's "get_de" method and returns the Bundle it answers with.
     * Returns null when there is no ContentResolver or when any Throwable occurs; the error is
     * logged both to logcat and to PingbackLogger.
     */
    public static Bundle getGlobalVariables(Context context) {
        try {
            if (context.getContentResolver() == null) {
                return null;
            }
            ContentResolver contentResolver = context.getContentResolver();
            // The URI must be initialised before it is read on the next line, or the call would go
            // to a stale or null URI.
            GlobalVariableProvider.initGlobalVariableUri(context);
            return contentResolver.call(GlobalVariableProvider.globalVariableUri, "get_de", null, null);
        } catch (Throwable throwable) {
            logError("PingbackManager.GlobalVariables", throwable);
            PingbackLogger.error("PingbackManager.GlobalVariables", throwable.getMessage());
            return null;
        }
    }

    /**
     * Tells observers of the global-variable URI that session data changed. Only notifyChange sits
     * inside the try, so an exception from getContentResolver or URI setup reaches the caller.
     */
    public static void notifySessionUpdate(Context context) {
        PingbackLogger.info("PingbackManager.GlobalVariables", "Notifying session updates.");
        ContentResolver contentResolver = context.getContentResolver();
        GlobalVariableProvider.initGlobalVariableUri(context);
        Uri uri = GlobalVariableProvider.globalVariableUri;
        try {
            contentResolver.notifyChange(uri, null);
        } catch (Throwable throwable) {
            logError("PingbackManager.GlobalVariables", throwable);
            PingbackLogger.error("PingbackManager.GlobalVariables", throwable.getMessage());
            return;
        }
    }

    /**
     * Writes to logcat with the tag prefixed by "EE.", so tag "X" logs as "EE.X".
     */
    public static void logError(String tag, Throwable throwable) {
        PingbackTag defaultLogger = PingbackLogger.logger;
        String errorTag = "EE." + tag;
        // Precondition: PingbackLogger.logger must be a non-null DefaultLogger. Otherwise the cast
        // or requireNonNull throws before anything is logged.
        Objects.requireNonNull((DefaultLogger) defaultLogger);
        Log.e(errorTag, "Error: ", throwable);
    }

    /**
     * True when "relativePath-t" exactly matches one comma-separated entry of
     * CloudControl.storagePrefer. For example, path "/act" with t "20" matches the list
     * "/qos-11,/act-20". Entries are not trimmed, so " /act-20" would not match. An empty or null
     * list returns false before the params are touched.
     */
    public static boolean isWhitelisted(final Pingback pbRequest) {
        final String cp = pbRequest.getRelativePath();
        final String whiteList = CloudControl.storagePrefer;
        if (TextUtils.isEmpty(whiteList)) {
            return false;
        }
        pbRequest.ensureParams();
        final String dipperTag = cp + "-" + pbRequest.params.get("t");
        final List<String> whiteTags = Arrays.asList(whiteList.split(","));
        return whiteTags.contains(dipperTag);
    }

    /**
     * Same matching as isWhitelisted, but against CloudControl.useMmkv. It also returns false
     * whenever MmkvState.loadFailed is set, so a failed MMKV load turns the blacklist off
     * entirely.
     */
    public static boolean isBlacklisted(final Pingback pbRequest) {
        final String cp = pbRequest.getRelativePath();
        final String blackList = CloudControl.useMmkv;
        if (TextUtils.isEmpty(blackList)) {
            return false;
        }
        pbRequest.ensureParams();
        final String dipperTag = cp + "-" + (String) pbRequest.params.get("t");
        final List<String> blackTags = Arrays.asList(blackList.split(","));
        return blackTags.contains(dipperTag) && !MmkvState.loadFailed;
    }

    public static Pingback createPingback(String type, String ct, Map<String, String> params, boolean singed, String[] signKeys, String extraKey) {
        if (!ct.startsWith("http")) {
            ct = "http://stats.example" + ct;
        }
        Pingback pingback = Pingback.obtain();
        pingback.url = ct;
        pingback.method = 1;
        pingback.addParams(params);
        pingback.ensureParams();
        if (type != null) {
            pingback.params.put("t", type);
        }
        // DetailedPingbackSender processes the params for every pingback built here.
        pingback.paramsProcessor = DetailedPingbackSender.getInstance();
        pingback.extraKey = extraKey;
        pingback.signKeys = signKeys;
        pingback.signed = singed;
        return pingback;
    }

    /**
     * Act pingbacks are always signed with the page parameter names, keyed by "act_pbcldctr", and
     * retry is enabled. Each non-null rpage, block or rseat overwrites the same key from params;
     * null ones leave it untouched.
     */
    public static Pingback createActPingback(String type, String rpage, String block, String rseat, Map<String,String> params) {
        Pingback pingback = createPingback(type, "/act", params,
                true, PageKeys.pageParamNames, "act_pbcldctr");
        pingback.enableRetry();
        if (rpage != null) {
            pingback.ensureParams();
            pingback.params.put("rpage", rpage);
        }
        if (block != null) {
            pingback.ensureParams();
            pingback.params.put("block", block);
        }
        if (rseat != null) {
            pingback.ensureParams();
            pingback.params.put("rseat", rseat);
        }
        return pingback;
    }

    /**
     * QoS pingbacks always carry type "11", and the caller's type goes into the "ct" parameter
     * instead. They are unsigned but still record the tab parameter names as sign keys.
     */
    public static Pingback createQosPingback(String type, Map<String,String> params, long duration) {
        Pingback pingback = createPingback("11", "/qos", params,
                false, PageKeys.tabParamNames, "qos_pbcldctr");
        pingback.ensureParams();
        pingback.params.put("ct", type);
		// A duration of zero or less means the pingback is not delayed.
		if (duration > 0) {
	        pingback.setDelay(duration);
		}
        return pingback;
    }

    // Lazily creates the sender pool, then hands the batch to it.
    public static void sendPingbacks(List<Pingback> pingbacks, PingbackCallback callback) {
        if (pingbacks != null && !pingbacks.isEmpty()) {
            if (ExecutorFactory.pingbackSender == null) {
                synchronized (ExecutorFactory.class) {
                    if (ExecutorFactory.pingbackSender == null) {
                        ExecutorFactory.initCoreSize();
                        PingbackExecutor.Builder builder = new PingbackExecutor.Builder();
                        // The sender pool is sized from baseCoreSize, which initCoreSize has just
                        // prepared, and may grow two threads past it. For example, a base of 4
                        // gives a core of 4 and a maximum of 6.
                        builder.corePoolSize = ExecutorFactory.baseCoreSize;
                        builder.maxPoolSize = builder.corePoolSize + 2;
                        builder.keepAliveTime = 30;
                        builder.timeUnit = TimeUnit.SECONDS;
                        builder.threadName = "PbSender";
                        builder.queueCapacity = 3000;
                        builder.rejectedHandler = ExecutorFactory.defaultRejectedHandler;
                        ExecutorFactory.pingbackSender = new PingbackExecutor(builder);
                    }
                }
            }
            ExecutorFactory.pingbackSender.execute(new SendTask(pingbacks, callback));
        }
    }


    // Runs the task on the high-priority pool or on the scheduler pool, creating either lazily.
    public static void executeWithPriority(Runnable runnable, boolean highPriority) {
        RejectedExecutionHandler rejectedHandler = ExecutorFactory.defaultRejectedHandler;
        Class<ExecutorFactory> lock = ExecutorFactory.class;
        ThreadPoolExecutor executor;
        if (highPriority) {
            if (ExecutorFactory.highPriorityExecutor == null) {
                synchronized (lock) {
                    if (ExecutorFactory.highPriorityExecutor == null) {
                        PingbackExecutor.Builder builder = new PingbackExecutor.Builder();
                        builder.corePoolSize = 0;
                        builder.maxPoolSize = 1;
                        builder.keepAliveTime = 30;
                        builder.timeUnit = TimeUnit.SECONDS;
                        builder.threadName = "PbHigh";
                        // Only this pool sets the highPriority flag on its builder.
                        builder.highPriority = true;
                        builder.queueCapacity = 3000;
                        builder.rejectedHandler = rejectedHandler;
                        ExecutorFactory.highPriorityExecutor = new PingbackExecutor(builder);
                    }
                }
            }
            executor = ExecutorFactory.highPriorityExecutor;
        } else {
            if (ExecutorFactory.schedulerExecutor == null) {
                synchronized (lock) {
                    if (ExecutorFactory.schedulerExecutor == null) {
                        PingbackExecutor.Builder builder = new PingbackExecutor.Builder();
                        builder.corePoolSize = 1;
                        builder.maxPoolSize = 1;
                        builder.keepAliveTime = 30;
                        builder.timeUnit = TimeUnit.SECONDS;
                        builder.threadName = "PbScheduler";
                        builder.queueCapacity = 3000;
                        builder.rejectedHandler = rejectedHandler;
                        ExecutorFactory.schedulerExecutor = new PingbackExecutor(builder);
                    }
                }
            }
            executor = ExecutorFactory.schedulerExecutor;
        }
        executor.execute(runnable);
    }

    /**
     * Does nothing until the static logger is set, and an empty tag falls back to
     * "PingbackManager_Default".
     */
    public static void logWithLevel(String tag, String message, Throwable throwable, boolean report, int level) {
        Throwable error;
        if (logger == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "PingbackManager_Default";
        }
        // Without a throwable, a fresh Exception is passed so the logger still gets a stack trace,
        // and reporting is forced off. Only real throwables can be reported.
        if (throwable == null) {
            report = false;
            throwable = new Exception();
            error = throwable;
        } else {
            error = throwable;
        }
        logger.log(tag, message, error, report, level);
    }

    public static void logWarning(String tag, String message, Throwable throwable, boolean report) {
        if (logger == null) {
            return;
        }
        // Level 10 is the warning level passed through to logWithLevel.
        logWithLevel(tag, message, throwable, report, 10);
    }

    /**
     * Reads the stored latitude string from the "bi4sdk" preferences, returning "" when none is
     * saved.
     */
    public static String getLatitude(Context context) {
        return SharedPrefs.getInstance(context, "bi4sdk").getString("BI_LOCATION_LATI", "");
    }


    /**
     * Overwrites the file with content: FileWriter truncates any existing data, and missing parent
     * directories and the file itself are created first. Returns true only after the flush
     * succeeds. Null content or a null file returns false, while an empty string yields an empty
     * file and true. Any Throwable is logged as a warning and gives false.
     */
    public static boolean writeFile(String content, File file) {
        boolean written = false;
        if (content != null && file != null) {
            BufferedWriter bufferedWriter = null;
            FileWriter fileWriter = null;
            BufferedReader reader = null;
            try {
                if (file.getParentFile() != null) {
                    boolean exist = file.getParentFile().exists();
                    if (!exist) {
                        file.getParentFile().mkdirs();
                    }
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileWriter uses the platform default charset.
                fileWriter = new FileWriter(file);
                reader = new BufferedReader(new StringReader(content));
                bufferedWriter = new BufferedWriter(fileWriter);
                char[] buffer = new char[4096];

                // Copies in 4096-char chunks until read returns -1.
                while (true) {
                    int read = reader.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    bufferedWriter.write(buffer, 0, read);
                }

                bufferedWriter.flush();

                written = true;
            } catch (Throwable e) {
                PingbackLogger.warnThrowable("FileUtils", e);
            } finally {
                // Close failures are ignored so they cannot change the result that was already
                // decided.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }

                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException ignored) {
                    }
                }

                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException ignored) {
                    }
                }

            }

            return written;
        } else {
            return false;
        }
    }

    /**
     * Returns "" for a missing file or when opening fails, and the text otherwise. Because
     * readStream swallows read errors and returns null, a failure in the middle of a read makes
     * this return null rather than "".
     */
    public static String readFile(File file) {
        if (!file.exists()) {
            return "";
        }
        String content = "";
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            content = readStream(stream);
        } catch (IOException e) {
            PingbackLogger.warnThrowable("FileUtils", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return content;
    }

    /**
     * Decodes the whole stream with the platform default charset in 4096-char chunks. Returns null
     * on an IOException after logging it, and closes the reader, which also closes the caller's
     * stream.
     */
    public static String readStream(InputStream stream) {
        StringWriter writer = null;
        InputStreamReader reader = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(stream);

            char[] buffer = new char[4096];
            while (true) {
                int bytesRead = reader.read(buffer);
                if (-1 == bytesRead) {
                    break;
                }

                writer.write(buffer, 0, bytesRead);
            }
            String content = writer.toString();
            return content;
        } catch (IOException e) {
            PingbackLogger.warnThrowable("FileUtils", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Inflates a gzip stream and decodes it as text, returning null if the header is invalid or
     * reading fails. When PingbackLogger is enabled, the elapsed System.nanoTime span is logged as
     * verbose once the end of the stream is reached.
     */
    public static String readGzipString(InputStream stream) {
        String content = null;
        long startTime = 0L;
        if (PingbackLogger.isEnabled()) {
            startTime = System.nanoTime();
        }
        StringWriter writer;
        InputStreamReader reader;
        GZIPInputStream gzipStream = null;
        reader = null;
        writer = null;
        try {
            gzipStream = new GZIPInputStream(stream);
            reader = new InputStreamReader(gzipStream);
            writer = new StringWriter();
            char[] buffer = new char[4096];

            while(true) {
                int read = reader.read(buffer);
                if (-1 == read) {
                    // The content is captured only at the end of the stream, so a failure partway
                    // leaves content null rather than partial.
                    content = writer.toString();
                    if (PingbackLogger.isEnabled()) {
                        long endTime = System.nanoTime();
                        PingbackLogger.verbose("FileUtils", "Unzip from assets costs  :", endTime - startTime);
                    }
                    break;
                }

                writer.write(buffer, 0, read);
            }
        } catch (IOException e) {
            PingbackLogger.warnThrowable("FileUtils", e);
        } finally {
            if (gzipStream != null) {
                try {
                    gzipStream.close();
                } catch (IOException ignored) {
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }

        }

        return content;
    }
    /**
     * Checks the permission for this process's own pid and uid. Only a result of 0,
     * PERMISSION_GRANTED, counts as granted. A RuntimeException is reported and treated as denied,
     * and a null context also gives false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context != null) {
            int result;
            try {
                result = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
            } catch (RuntimeException e) {
                ExceptionUtils.reportException(e);
                result = -1;
            }
            if (result == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats null, "" and "null" in any letter case as empty, so "NULL" and "Null" also return
     * true while " null" does not.
     */
    public static boolean isNullOrEmptyString( String value) {
        return value == null || "".equals(value) || "null".equals(value) || value.length() == 4 && "null".equalsIgnoreCase(value);
    }

    /**
     * Same rule as isNullOrEmptyString, using toLowerCase with the default locale instead of a
     * case-insensitive compare.
     */
    public static boolean isEmptyOrNull(String value) {
        return value == null || "".equals(value) || "null".equals(value) || value.length() == 4 && value.toLowerCase().equals("null");
    }

    /**
     * Joins elements with no separator, so an Object[] of "a", null and 1 gives "anull1".
     * Primitive arrays are not Object[] and fall through to String.valueOf.
     */
    public static String stringOf(Object obj) {
        if (obj instanceof Object[]) {
            StringBuilder builder = new StringBuilder();
            Object[] objArray = (Object[]) obj;
            for (Object o : objArray) {
                builder.append(String.valueOf(o));
            }
            return builder.toString();
        } else if (obj instanceof Collection) {
            StringBuilder builder = new StringBuilder();
            Collection<?> objCollection = (Collection<?>) obj;
            for (Object o : objCollection) {
                builder.append(String.valueOf(o));
            }
            return builder.toString();
        }
        return String.valueOf(obj);
    }

    private final static String ENC_UTF_8 = "utf-8";

    /**
     * Form-encodes with UTF-8, so a space becomes "+". Null or empty input comes back unchanged,
     * as does the value in the unlikely case that UTF-8 is reported as unsupported.
     */
    public static String urlEncode(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                String encoded = URLEncoder.encode(value, ENC_UTF_8);
                return encoded;
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return value;
    }

    public static String stringCache;

    /**
     * Target of logWithLevel and logWarning; both do nothing while it is null.
     */
    public static ExceptionLogger logger;

    /**
     * An act pingback, the same as createActPingback.
     */
    public static Pingback create(String type, String rpage, String block, String rseat, Map<String, String> params) {
        return createActPingback(type, rpage, block, rseat, params);
    }

    /**
     * Same rule as isNullOrEmptyString, so "null" in any case also counts as empty.
     */
    public static boolean isEmpty(String value) {
        return isNullOrEmptyString(value);
    }
}
