/*
 * Turns a parsed crash or ANR log into a JSON report, adds extra data to it, and then either sends
 * it or writes that data back into the log file. report() parses the log and counts launch
 * crashes. It then stops the monitor, checks the per-type counter against minPriority and decides
 * whether to send now. buildJson splits the parsed keys, via FIELD_MAP, into a top-level body and
 * a nested AppData object. fetchExtraInfo and ExtraInfoTask ask infoProvider for data on the
 * executor, each with a time limit. upload posts Java and native reports over HTTP and hands ANR
 * reports to CoroutineUtils.saveToFile. The public fields are set from outside and read here, and
 * the static report(Throwable, ...) builds a Java report from a caught exception with no log file.
 */
package app.crash.report2;

import crashlog.ReportParser;
import storage.files.FileUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.qualafen.crashreporter.bean.AnrStatistics;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.config2.ReportCallback;
import app.config2.SdkConfig;
import app.crash.report2.monitor.CrashMonitor;
import app.util4.TraceUtils;
import app.common.util.CoroutineUtils;
import tombstone.io.edit.FileEditor;

@SuppressLint({"StaticFieldLeak"})
public final class CrashReporter {
    // Keyed by the label a parsed log uses; each entry gives the output name for each crash type
    // and where it goes. It is read-only once the static block finishes.
    public static final Map<String, ReportField> FIELD_MAP;
    public static final CrashReporter INSTANCE = new CrashReporter();
    private static final String LOG_TAG = "xcrash.wrapper";
    // Supplies the package name for launch checks and the static report path, and is passed to the
    // network and URL helpers.
    public Context context;
    public SdkConfig config;
    // Directory that receives the per-type copy of the last log that uploaded successfully.
    public String cacheDir;
    // Runs ExtraInfoTask and the infoProvider call so report() can wait on them with a time limit;
    // the static report path also sends on it when it is set.
    public ExecutorService executor;
    // When null, report() fetches no extra data and builds the JSON only if it is sending at once.
    public ReportCallback infoProvider;
    // Epoch milliseconds compared with the time report() runs; crashes under 10000 ms after it
    // count as launch crashes, and native ones under 60000 ms are sent at once.
    public long launchTime;
    // Compared with the per-type count from DailyCounter; when the count is at or above it,
    // report() deletes the log and sends nothing.
    public int minPriority;
    // Launch crashes are counted only when this equals the context's package name; it is also the
    // report name passed to fetchExtraInfo.
    public String packageName;
    public boolean enabled = false;

    // Decides which of a ReportField's three names applies, which counter pair is read and bumped,
    // and whether upload posts over HTTP or saves through CoroutineUtils.
    public enum CrashType {
        JAVA  ,
        NATIVE,
        ANR,
    }

    // Tells buildJson how to convert a parsed string before storing it.
    public enum ValueType {
        INT    ,
        STR    ,
        STR_KB ,
        STR_URL_ENC ,
    }

    // A null or empty name for a crash type means buildJson drops the field for that type.
    public static class ReportField {
         /* 字段类型 */
        public ValueType type;
        public String javaName;
         /* 本机名称 */
        public String nativeName;
                 /* Anr名称 */
        public String anrName;
         /* 应用程序数据崩溃时附加 */
        public boolean appDataOnCrash;
         /* 应用程序数据ANR时附加 */
        public boolean appDataOnAnr;

        /**
         * Uses one placement flag for both crashes and ANRs.
         */
        public ReportField(String javaName, String nativeName, String anrName, ValueType valueType, boolean appData) {
            this.javaName = javaName;
            this.nativeName = nativeName;
            this.anrName = anrName;
            this.type = valueType;
            this.appDataOnCrash = appData;
            this.appDataOnAnr = appData;
        }

        /**
         * Lets a field go into AppData for crashes but to the top level for ANRs, or the reverse.
         */
        public ReportField(String javaName, String nativeName, String anrName, ValueType valueType, boolean appDataOnCrash, boolean appDataOnAnr) {
            this.javaName = javaName;
            this.nativeName = nativeName;
            this.anrName = anrName;
            this.type = valueType;
            this.appDataOnCrash = appDataOnCrash;
            this.appDataOnAnr = appDataOnAnr;
        }
    }

    static {
        // Fields given only a native name, such as "signal" and "registers", appear only in native
        // reports, and "tid" and "tname" are left out of ANR reports.
        HashMap hashMap = new HashMap();
        hashMap.put("Tombstone maker", new ReportField("XcrashVer", "XcrashVer", "sdkv", ValueType.STR, false));
        hashMap.put("Start time", new ReportField("StartTime", "StartTime", "sttm", ValueType.STR, false));
        hashMap.put("Crash time", new ReportField("CrashTime", "CrashTime", "crtm", ValueType.STR, false));
                hashMap.put("Rooted", new ReportField("Rooted", "Rooted", "Rooted", ValueType.STR, true));
        hashMap.put("API level", new ReportField("ApiLevel", "ApiLevel", "apilevel", ValueType.STR, false));
        hashMap.put("Kernel version", new ReportField("KernelVersion", "KernelVersion", "KernelVersion", ValueType.STR, true));
        hashMap.put("ABI list", new ReportField("AbiList", "AbiList", "AbiList", ValueType.STR, true));
        hashMap.put("Build fingerprint", new ReportField("Fingerprint", "Fingerprint", "fingerp", ValueType.STR, false));
        hashMap.put("pid", new ReportField("Pid", "Pid", "pid", ValueType.INT, false));
        hashMap.put("tid", new ReportField("Tid", "Tid", null, ValueType.INT, false));
        hashMap.put("pname", new ReportField("Pname", "Pname", "pname", ValueType.STR, false));
        hashMap.put("tname", new ReportField("Tname", "Tname", null, ValueType.STR, false));
        hashMap.put("signal", new ReportField(null, "Signal", null, ValueType.STR, false));
        hashMap.put("code", new ReportField(null, "SignalCode", null, ValueType.STR, false));
        hashMap.put("fault addr", new ReportField(null, "FaultAddr", null, ValueType.STR, false));
        hashMap.put("Abort message", new ReportField(null, "AbortMessage", null, ValueType.STR, true));
        hashMap.put("registers", new ReportField(null, "Registers", null, ValueType.STR, false));
        hashMap.put("backtrace", new ReportField(null, "Backtrace", null, ValueType.STR, false));
        hashMap.put("build id", new ReportField(null, "BuildId", null, ValueType.STR, true));
        hashMap.put("stack", new ReportField(null, "Stack", null, ValueType.STR, false));
        hashMap.put("memory near", new ReportField(null, "MemoryAndCode", null, ValueType.STR, false));
        hashMap.put("memory map", new ReportField(null, "MemoryMap", "MemoryMap", ValueType.STR, true));
        // Log text is URL-encoded before it goes into the JSON.
        hashMap.put("logcat", new ReportField("Logcat", "Logcat", "log", ValueType.STR_URL_ENC, false));
        hashMap.put("open files", new ReportField("OpenFiles", "OpenFiles", "OpenFiles", ValueType.STR, true));
        hashMap.put("memory info", new ReportField("MemInfo", "MemInfo", "MemInfo", ValueType.STR, true));
        // Other threads go into AppData for Java and native crashes, but to the report's top level
        // for ANRs.
        hashMap.put("other threads", new ReportField("OtherThreads", "OtherThreads", "traces", ValueType.STR, true, false));
        hashMap.put("java stacktrace", new ReportField("CrashMsg", "JavaBacktrace", null, ValueType.STR, false));
        hashMap.put("xcrash error", new ReportField("BacktraceDebug", "BacktraceDebug", null, ValueType.STR, false));
                hashMap.put("xcrash error debug", new ReportField("xCrashDebug", "xCrashDebug", null, ValueType.STR, true));
                hashMap.put("foreground", new ReportField("Foreground", "Foreground", "Foreground", ValueType.STR, true));
                hashMap.put("network info", new ReportField("NetworkInfo", "NetworkInfo", "NetworkInfo", ValueType.STR, true));
        FIELD_MAP = Collections.unmodifiableMap(hashMap);
    }

    // Runs the whole pipeline for one log file: parse, count launch crashes, apply the per-type
    // limit, build and enrich the JSON, send it if conditions allow, and finally write the extra
    // data back into the log if the file still exists.
    public void report(final String logPath, String publicLogPath, final CrashType type) {
        DailyCounter registry = DailyCounter.INSTANCE;
        long currentTimeMillis = new Date().getTime();
        Map<String, String> reportInfo = null;
        String errMsg = null;
        try {
            // A parse failure does not stop the report: it goes on with an empty map and keeps the
            // stack trace in errMsg, which is later sent as ParserEx.
            reportInfo = ReportParser.parse(logPath, publicLogPath);
        } catch (Exception e) {
            reportInfo = new HashMap<>();
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            errMsg = stringWriter.toString();
        }

        try {
            // Launch-crash test. For example, launchTime 1000 and now 8000 gives 7000 < 10000, so
            // it counts. ANRs, parse failures and a clock earlier than launchTime are skipped.
            if (type != CrashType.ANR && errMsg == null && currentTimeMillis >= this.launchTime && currentTimeMillis - this.launchTime < 10000) {
                String crashedProcess = reportInfo.get("pname");
                String packageName = this.context.getPackageName();
                // Only crashes whose parsed process name equals the app's package name, which is
                // the main process, are counted.
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(crashedProcess) && packageName.equals(crashedProcess)) {
                    Log.d(LOG_TAG, "launch crash in main process");
                    if (type == CrashType.JAVA) {
                        if (this.packageName.equals(this.context.getPackageName())) {
                            registry.incrementCount(9, 7);
                        }

                    } else if (this.packageName.equals(this.context.getPackageName())) {
                        registry.incrementCount(10, 8);
                    }

                }
            }
        } catch (Exception ignored) {
        }
        try {
            // Creates the monitor if needed and clears both running flags, stopping it from
            // watching while this report is handled.
            if (CrashMonitor.instance == null) {
                CrashMonitor.instance = new CrashMonitor();
            }
            CrashMonitor monitor = CrashMonitor.instance;
            monitor.running = false;
            monitor.watcher.running = false;
            SdkConfig monitorConfig = monitor.config;
        } catch (Exception ignored) {
        }
        int fileProcessed = 0;
        // Reads the same counter pair per type that upload() bumps after a send or forced delete,
        // so this count grows as reports are handled.
        if (type == CrashType.JAVA) {
            fileProcessed = registry.getCount(4, 1);
        } else if (type == CrashType.NATIVE) {
            fileProcessed = registry.getCount(5, 2);
        } else {
            fileProcessed = registry.getCount(6, 3);
        }

        // For example, minPriority 3 with a count of 3 deletes the log and returns at once, so
        // nothing is built, sent or appended.
        if (fileProcessed >= this.minPriority) {
            if (!TextUtils.isEmpty(logPath)) {
                File file = new File(logPath);
                if (file.exists()) {
                    FileEditor.delete(file);
                }
            }
            return;
        }
        int immediateUpload = 0;
        // Sending at once needs the device to be online. Java and ANR reports, and any call with
        // publicLogPath, always qualify; a native crash qualifies only within 60 s of launch.
        if (CoroutineUtils.isOnline(this.context)) {
            if (publicLogPath != null || type == CrashType.JAVA || type == CrashType.ANR) {
                immediateUpload = 1;
            } else if (currentTimeMillis >= this.launchTime && currentTimeMillis - this.launchTime < 60000) {
                immediateUpload = 1;
            }
        }

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("send immediately = ");
        messageBuilder.append(immediateUpload != 0 ? "true" : "false");
        Log.d(LOG_TAG, messageBuilder.toString());
        String appVersion = reportInfo.get("App version");
        // Both volumes are read whether or not the report is sent, because the sizes go either
        // into the JSON or into the log file.
        StatFs dataStatFs = new StatFs(Environment.getDataDirectory().getPath());
        StatFs  sdcardStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // The block size is cast to long before multiplying so large volumes don't overflow: 4096
        // × 2,000,000 blocks is 8,192,000,000 bytes, beyond the int range.
        String totalDisk = Long.toString(((long) dataStatFs.getBlockSize()) * dataStatFs.getBlockCount());
        String usedDisk = Long.toString(((long) dataStatFs.getBlockSize()) * (dataStatFs.getBlockCount() - dataStatFs.getAvailableBlocks()));
        String totalSdcard = Long.toString(((long) sdcardStatFs.getBlockSize()) * sdcardStatFs.getBlockCount());
        String usedSdcard = Long.toString(((long) sdcardStatFs.getBlockSize()) * (sdcardStatFs.getBlockCount() - sdcardStatFs.getAvailableBlocks()));
        JSONObject buildJson = null;
        JSONObject dataJson = null;
        // The JSON is built only when it will be sent now or the provider can add to it. When
        // immediateUpload is set, buildJson is always non-null below.
        if (!(immediateUpload == 0 && this.infoProvider == null)) {
            buildJson = buildJson(reportInfo, type);

            // Extra data is requested only for Java and native crashes: appState is 3 for Java and
            // 1 for native.
            if (!(this.infoProvider == null || type == CrashType.ANR)) {
                int appState = 1;
                if (type == CrashType.JAVA) {
                    appState = 3;
                }
                try {
                    // ExtraInfoTask lets the provider write into buildJson itself. report() waits
                    // at most 1500 ms, and the task is cancelled whether or not it finished.
                    ExtraInfoTask task = new ExtraInfoTask(this, buildJson, appState);
                    Future<?> future = this.executor.submit(task);
                    try {
                        future.get(1500, TimeUnit.MILLISECONDS);
                    } catch (Exception ignored) {
                    } finally {
                        future.cancel(true);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }

                try {
                    String reportName = this.packageName;
                    if (type != CrashType.JAVA) {
                        appState = 1;
                    }
                    // fetchExtraInfo waits up to 2500 ms and returns null on timeout or error,
                    // which the next step turns into an empty object.
                    dataJson = fetchExtraInfo(reportName, true, appState);
                } catch (Exception e4) {
                    e4.printStackTrace();
                    dataJson = null;
                }
            }
        }

        if ((dataJson == null)) {
            dataJson = new JSONObject();
        }
        // Page information is added even when no provider data arrived.
        TraceUtils.attachPageInfo(dataJson);

        if (type == CrashType.JAVA) {
            try {
                String javaStacktrace = reportInfo.get("java stacktrace");
                // the system server died: attach the recent system log
                if (!TextUtils.isEmpty(javaStacktrace) && javaStacktrace.contains("DeadSystemException")) {
                    dataJson.put("SystemLog", CoroutineUtils.readStream(new ProcessBuilder(new String[0])
                            .command("/system/bin/logcat", "-b", "system", "-d", "-v", "threadtime", "-t", "100", "*:W")
                            .redirectErrorStream(true).start().getInputStream()));
                }
            } catch (Exception ignored) {
            }
        }
        if (!TextUtils.isEmpty(errMsg)) {
            try {
                dataJson.put("ParserEx", errMsg);
            } catch (Exception ignored) {
            }
        }

        // Only the send-now path touches buildJson. Without a send, the same data goes into the
        // log file further down.
        if (immediateUpload != 0) {
            try {
                buildJson.put("TotalDisk", totalDisk);
                buildJson.put("UsedDisk", usedDisk);
                buildJson.put("TotalSdcard", totalSdcard);
                buildJson.put("UsedSdcard", usedSdcard);
            } catch (Exception ignored) {
            }
            try {
                // Provider data joins AppData without replacing keys that the parsed log already
                // set.
                JSONObject appData = buildJson.getJSONObject("AppData");
                if (appData != null) {
                    Iterator<String> keys = dataJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // values of 512000 characters or more are left out
                        if (!appData.has(key) && dataJson.getString(key).length() < 512000) {
                            appData.put(key, dataJson.getString(key));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            final String uploadUrl;
            // Anything that is neither Java nor native is an ANR and gets its own URL and extra
            // ANR fields. For crashes the fourth statistics value is "0" for Java and "1" for
            // native.
            if (type != CrashType.JAVA && type != CrashType.NATIVE) {
                AnrStatistics statistics = new AnrStatistics("0", "", "", "");
                uploadUrl = CoroutineUtils.buildUploadUrl(this.context, statistics, appVersion);
                CoroutineUtils.attachAnrInfo(this.context, buildJson, statistics);
            } else {
                boolean isJavaCrash = type == CrashType.JAVA;
                String crashKind = isJavaCrash ? "0" : "1";
                NativeCrashStatistics statistics = new NativeCrashStatistics("5", "0", "0", crashKind, "", "", "", "");
                uploadUrl = CoroutineUtils.buildUploadUrl(this.context, statistics, appVersion);
            }
            final String payload = buildJson.toString();
            // With publicLogPath set, upload deletes the log even when the send fails, so it is
            // not sent again.
            final boolean deleteOnFailure = publicLogPath != null;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // no network on the main thread: send from a helper thread and wait for it
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Fields captured for the helper thread are final so the anonymous
                        // Runnable can use them.
                        CrashReporter.this.upload(uploadUrl, payload, logPath, type, deleteOnFailure);
                    }
                }, "CrashReporter tmp sender");
                thread.start();
                try {
                    thread.join();
                } catch (Exception ignored) {
                }
            } else {
                upload(uploadUrl, payload, logPath, type, deleteOnFailure);
            }
        }

        // The log still exists when nothing was sent or the send failed without a forced delete.
        // Writing the disk sizes and extra data into it keeps them for whatever reads the file
        // later.
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            FileEditor.append(logPath, "url__pchv", "");
            FileEditor.append(logPath, "url__crpo", "0");
            FileEditor.append(logPath, "url__crplg", "");
            FileEditor.append(logPath, "url__crplgv", "");
            FileEditor.append(logPath, "section__BuildTime", "");
            FileEditor.append(logPath, "section__TotalDisk", totalDisk);
            FileEditor.append(logPath, "section__UsedDisk", usedDisk);
            FileEditor.append(logPath, "section__TotalSdcard", totalSdcard);
            FileEditor.append(logPath, "section__UsedSdcard", usedSdcard);
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    String value = dataJson.getString(key);
                    // Unlike the AppData merge, empty keys and values are skipped here; values of
                    // 512000 characters or more are also left out.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && value.length() < 512000) {
                        FileEditor.append(logPath, "appdata__" + key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Sorts parsed entries three ways: "section__X" becomes top-level X, "appdata__X" becomes
    // AppData.X, and any other key is looked up in FIELD_MAP and placed by the crash type. Blank
    // keys and values are dropped.
    public JSONObject buildJson(Map<String, String> map, CrashType crashType) {
        JSONObject body = new JSONObject();
        JSONObject appData = new JSONObject();
        try {
            // If AppData can't be attached, appData becomes null. Section and appdata keys are
            // then dropped, and fields meant for AppData are skipped.
            body.put("AppData", appData);
        } catch (Exception e) {
            appData = null;
        }
        for (Map.Entry<String, String> next : map.entrySet()) {
            String key = next.getKey().trim();
            String value = next.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (key.startsWith("section__") && key.length() > "section__".length()) {
                    if (appData != null) {
                        try {
                            body.put(key.substring("section__".length()), value.trim());
                        } catch (Exception ignored) {
                        }
                    }
                } else if (!key.startsWith("appdata__") || key.length() <= "appdata__".length()) {
                    try {
                        ReportField reportField = FIELD_MAP.get(key);
                        if (reportField != null) {
                            String fieldName = crashType == CrashType.JAVA ?
                                    reportField.javaName : crashType == CrashType.NATIVE ?
                                    reportField.nativeName : reportField.anrName;

                            if (!TextUtils.isEmpty(fieldName)) {
                                JSONObject target = null;
                                // ANRs follow appDataOnAnr; Java and native crashes follow
                                // appDataOnCrash.
                                if (crashType == CrashType.ANR) {
                                    if (reportField.appDataOnAnr) {
                                        target = appData;
                                    } else {
                                        target = body;
                                    }
                                } else {
                                    if (reportField.appDataOnCrash) {
                                        target = appData;
                                    } else {
                                        target = body;
                                    }
                                }
                                // The first value stored under a name wins; later entries that map
                                // to the same name are ignored.
                                if (target != null
                                        && !target.has(fieldName)) {
                                    switch (reportField.type) {
                                        case STR_KB:
                                            // A value such as "2048 kB" becomes "2097152" bytes.
                                            // The case then falls through into STR to store the
                                            // converted string.
                                            if (value.endsWith(" kB")) {
                                                value = "" + (Long.parseLong(value.split(" ")[0]) * 1024);
                                            }
                                        case STR:
                                            target.put(fieldName, value);
                                            break;
                                        case STR_URL_ENC:
                                            target.put(fieldName, URLEncoder.encode(value));
                                            break;
                                        case INT:
                                            // A value that isn't a number throws here and is
                                            // caught below, so only that field is lost.
                                            target.put(fieldName, Integer.parseInt(value));
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (appData != null) {
                    try {
                        appData.put(key.substring("appdata__".length()), value.trim());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return body;
    }

    // Public entry used by report(); every call counts toward the per-type counter.
    public void upload(final String uploadUrl, final String payload, String logPath, CrashType crashType, boolean deleteOnFailure) {
        upload(uploadUrl, payload, logPath, crashType, deleteOnFailure, true);
    }

    // countReport false leaves DailyCounter alone after the send.
    private void upload(final String uploadUrl, final String payload, String logPath, CrashType crashType, boolean deleteOnFailure, boolean countReport) {
        boolean success = false;
        if (crashType != CrashType.NATIVE && crashType != CrashType.JAVA) {
            // ANR payloads are not posted here; success depends only on CoroutineUtils.saveToFile
            // with the URL.
            success = CoroutineUtils.saveToFile(payload, uploadUrl);
        } else {
            HttpURLConnection urlConnection = null;
            OutputStream outputStream = null;
            try {
                urlConnection = (HttpURLConnection) new URL(app.network.LocalServer.rewrite(uploadUrl)).openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The payload is framed by fixed begin and end markers after the "msg=" form
                // field.
                byte[] headerBytes = "msg=----------XCRASH_BEGIN----------".getBytes();
                byte[] payloadBytes = CoroutineUtils.encodeBody(payload).getBytes();
                byte[] footerBytes = "----------XCRASH_END----------".getBytes();
                // The fixed length must equal the bytes written below, which is why all three
                // parts are turned into bytes before the stream opens.
                urlConnection.setFixedLengthStreamingMode(headerBytes.length + payloadBytes.length + footerBytes.length);
                outputStream = urlConnection.getOutputStream();
                outputStream.write(headerBytes);
                outputStream.write(payloadBytes);
                outputStream.write(footerBytes);
                outputStream.flush();
                // Any status other than 200 counts as a failure and keeps the log unless
                // deleteOnFailure is set.
                success = urlConnection.getResponseCode() == 200;
            } catch (Exception exception) {
                exception.printStackTrace();
                success = false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // On success the log is copied to a per-type "last" file in cacheDir, then the log is
        // deleted. The registry counter used as the throttle in report() is bumped for crash logs
        // both on success and on a forced delete.
        if (success || deleteOnFailure) {
            if (!TextUtils.isEmpty(logPath)) {
                if (success) {
                    File logFile = new File(logPath);
                    String lastName = crashType == CrashType.JAVA ? "java_crash_last"
                            : crashType == CrashType.NATIVE ? "native_crash_last" : "anr_last";
                    // One copy per type, so each successful upload replaces the previous log of
                    // that type.
                    File lastFile = new File(this.cacheDir + "/" + lastName);
                    if (logFile.exists()) {
                        // keep a copy of the last uploaded log
                        FileInputStream fileInputStream = null;
                        FileOutputStream output = null;
                        try {
                            if (lastFile.exists()) {
                                lastFile.delete();
                            }
                            fileInputStream = new FileInputStream(logFile);
                            output = new FileOutputStream(lastFile);
                            byte[] buffer = new byte[4096];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } finally {
                            if (output != null) {
                                try {
                                    // The copy is flushed and synced before closing so it is on
                                    // disk even if the process dies right after.
                                    output.flush();
                                    output.getFD().sync();
                                } catch (IOException e3) {
                                    e3.printStackTrace();
                                }
                            }
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (Exception ignored) {
                                }
                            }
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                // Runs after a successful upload, with or without a copy, and after a forced
                // delete.
                FileUtils.deleteFile(new File(logPath));
            }
            if (countReport) {
                if (crashType == CrashType.JAVA) {
                    DailyCounter.INSTANCE.incrementCount(4, 1);
                } else if (crashType == CrashType.NATIVE) {
                    DailyCounter.INSTANCE.incrementCount(5, 2);
                } else {
                    DailyCounter.INSTANCE.incrementCount(6, 3);
                }
            }
        }
    }


    // Calls the provider on the executor and waits at most 2500 ms. It returns null when there is
    // no provider, on timeout, on any error, or when the provider returns null.
    public JSONObject fetchExtraInfo(final String reportName, final boolean requestAuth, final int appState) {
        if (this.infoProvider == null) {
            return null;
        }
        Callable callAble = new Callable() {
            @Override
            public Object call() {
                return CrashReporter.this.infoProvider.buildJson(reportName, requestAuth, appState);
            }
        };
        Future submit = this.executor.submit(callAble);
        try {
            return (JSONObject) submit.get(2500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        } finally {
            // Cancelling with interrupt stops a provider call that is still running after the time
            // limit.
            submit.cancel(true);
        }
    }

    // Returns the first non-blank trimmed string from the map value, fallback and secondFallback,
    // or "" if all are blank. fallback is dereferenced whenever the map value is missing or blank,
    // and secondFallback whenever fallback is blank too.
    public String getField(Map<String, String> map, String key, String fallback, String secondFallback) {
        String trim;
        if (map.containsKey(key)) {
            trim = map.get(key);
            if (trim != null) {
                trim = trim.trim();
            }
        } else {
            trim = null;
        }
        if (TextUtils.isEmpty(trim)) {
            trim = fallback.trim();
        }
        if (TextUtils.isEmpty(trim)) {
            trim = secondFallback.trim();
        }
        return (TextUtils.isEmpty(trim)) ? "" : trim;
    }

    /**
     * Values the report callback fills in for the next report, such as the user token and the
     * device id.
     */
    public SdkConfig params;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a caught exception as a Java report: its stack trace, the module and tag it was
     * caught in, the level and any extra text. Nothing is sent before the reporter has a context,
     * and the send runs on the reporter's executor, or on a new thread when it has none.
     */
    public static void report(Throwable throwable, String module, String tag, String level, String extra) {
        final CrashReporter reporter = INSTANCE;
        // The context is needed for the package name and the upload URL, so an unset reporter
        // drops the exception.
        if (throwable == null || reporter.context == null) {
            return;
        }
        StringWriter stackWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackWriter));
        Map<String, String> info = new HashMap<>();
        info.put("java stacktrace", stackWriter.toString());
        // Crash time is stored as epoch milliseconds in text.
        info.put("Crash time", String.valueOf(System.currentTimeMillis()));
        info.put("pname", reporter.context.getPackageName());
        // Section keys become top-level fields of the report body through buildJson.
        info.put("section__Module", module);
        info.put("section__Tag", tag);
        info.put("section__Level", level);
        if (!TextUtils.isEmpty(extra)) {
            info.put("appdata__extra", extra);
        }
        final String payload = reporter.buildJson(info, CrashType.JAVA).toString();
        // Same statistics as a Java crash in report(), but with an empty app version.
        NativeCrashStatistics statistics = new NativeCrashStatistics("5", "0", "0", "0", "", "", "", "");
        final String uploadUrl = CoroutineUtils.buildUploadUrl(reporter.context, statistics, "");
        Runnable send = new Runnable() {
            @Override
            public void run() {
                // No log file is involved, and countReport false keeps caught exceptions out of
                // the per-type counter that limits crash reports.
                reporter.upload(uploadUrl, payload, null, CrashType.JAVA, false, false);
            }
        };
        if (reporter.executor != null) {
            reporter.executor.execute(send);
        } else {
            new Thread(send, "CrashReporter sender").start();
        }
    }
}
