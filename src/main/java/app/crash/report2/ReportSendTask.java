/*
 * Runnable that sends pending crash reports from the crash directory when the reporter is enabled.
 * It lists the Java, native and ANR report files and sorts them with a time comparator. Each file
 * is either deleted or parsed into a key/value map, which becomes a JSON payload with extra info
 * merged in and goes to the reporter's upload with a deliver URL built from type-specific
 * statistics. Once at least one report file exists, matching dump files in the reporter's cache
 * directory are removed after the loop.
 */
package app.crash.report2;

import android.text.TextUtils;
import android.util.Log;

import app.crash.report2.CrashReporter.CrashType;

import com.qualafen.crashreporter.bean.AnrStatistics;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;

import tombstone.io.edit.FileEditor;

import app.common.util.CoroutineUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

import tombstone.FileTimeComparator;
import tombstone.LaunchArgs;
import crashlog.ReportParser;
import tombstone.SuffixFileFilter;

public class ReportSendTask implements Runnable {
    public final CrashReporter reporter;

    public ReportSendTask(CrashReporter crashReporter) {
        this.reporter = crashReporter;
    }

    @Override
    public void run() {
        CrashReporter crashReporter = this.reporter;
        if (crashReporter.enabled) {
            String[] suffixes = {".java.xcrash", ".native.xcrash", ".anr.xcrash"};
            String crashDir = LaunchArgs.crashDir;
            // A null crash directory gives an empty array; listFiles itself returns null when the
            // path is not a readable directory, and the next check turns that into an empty array
            // too.
            File[] reportFiles = crashDir == null ? new File[0] : new File(crashDir).listFiles(new SuffixFileFilter(suffixes));
            if (reportFiles == null) {
                reportFiles = new File[0];
            }
            if (reportFiles.length != 0) {
                // The order matters because the 15-second rule compares each file only with the
                // one before it in this sorted order.
                Arrays.sort(reportFiles, new FileTimeComparator());
                long time = new Date().getTime();
                // Starting at 0 means the first file is caught by the 15-second rule only if its
                // timestamp is under 15000 ms, e.g. a lastModified of 0, which File returns on an
                // I/O error.
                long previousModified = 0;
                DailyCounter instance = DailyCounter.INSTANCE;
                // The three counts are read once and not incremented in the loop, so every file of
                // a type is checked against the same value.
                int javaCount = instance.getCount(4, 1);
                int nativeCount = instance.getCount(5, 2);
                int anrCount = instance.getCount(6, 3);
                for (File file : reportFiles) {
                    // Defaults to the previous value so that, if the type check or lastModified
                    // throws, the comparison base carried to the next file stays unchanged.
                    long lastModified = previousModified;
                    try {
                        // Any name without the Java or native suffix is treated as ANR; the filter
                        // above admits only the three suffixes.
                        CrashType crashType = file.getName().endsWith(".java.xcrash") ? CrashType.JAVA : file.getName().endsWith(".native.xcrash") ? CrashType.NATIVE : CrashType.ANR;
                        lastModified = file.lastModified();
                        // skip when the daily limit is reached, the file is within 15s of the previous one or older than two days
                        if ((crashType == CrashType.JAVA && javaCount >= crashReporter.minPriority) || ((crashType == CrashType.NATIVE && nativeCount >= crashReporter.minPriority) || ((crashType == CrashType.ANR && anrCount >= crashReporter.minPriority) || Math.abs(lastModified - previousModified) < 15000 || Math.abs(time - lastModified) > 172800000))) {
                            FileEditor.delete(file);
                        } else {
                            String parserError = null;
                            Map<String, String> hashMap = new HashMap<>();
                            // A parse failure leaves the map empty and keeps the stack trace text,
                            // so the report is still built and sent with that text attached.
                            try {
                                Pattern pattern = ReportParser.pattern;
                                hashMap = ReportParser.parse(file.getAbsolutePath(), null);
                            } catch (Exception e) {
                                StringWriter stringWriter = new StringWriter();
                                e.printStackTrace(new PrintWriter(stringWriter));
                                parserError = stringWriter.toString();
                            }
                            JSONObject buildJson = crashReporter.buildJson(hashMap, crashType);
                            JSONObject appData = buildJson.optJSONObject("AppData");
                            // The parser error is only recorded when the built JSON has an AppData
                            // object.
                            if (!TextUtils.isEmpty(parserError) && appData != null) {
                                try {
                                    appData.put("ParserEx", parserError);
                                } catch (Exception ignored) {
                                }
                            }
                            // A report without a process name is looked up under the empty string.
                            String processName = hashMap.get("pname");
                            if (processName == null) {
                                processName = "";
                            }
                            // Extra info is merged only for Java and native reports, and only when
                            // an info provider and AppData exist.
                            if (!(crashReporter.infoProvider == null || appData == null || crashType == CrashType.ANR)) {
                                JSONObject extraInfo = null;
                                try {
                                    extraInfo = crashReporter.fetchExtraInfo(processName, false, crashType == CrashType.JAVA ? 3 : 1);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                if (extraInfo != null) {
                                    try {
                                        Iterator<String> keys = extraInfo.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            // Keys already in AppData win, and values of 512000
                                            // characters or more are dropped; any exception stops
                                            // the merge but keeps the keys already copied.
                                            if (!appData.has(key)) {
                                                if (extraInfo.getString(key).length() < 512000) {
                                                    appData.put(key, extraInfo.getString(key));
                                                }
                                            }
                                        }
                                    } catch (Exception unused) {
                                    }
                                }
                            }
                            Log.d("xcrash.wrapper", "send " + file.getAbsolutePath());
                            String appVersion = crashReporter.getField(hashMap, "App version", crashReporter.config.region, "");
                            Objects.requireNonNull(CrashReporter.getInstance());
                            String pchv = crashReporter.getField(hashMap, "url__pchv", "", "");
                            Objects.requireNonNull(crashReporter.config);
                            String crpo = crashReporter.getField(hashMap, "url__crpo", "0", "0");
                            String crplg = crashReporter.getField(hashMap, "url__crplg", "", "");
                            String crplgv = crashReporter.getField(hashMap, "url__crplgv", "", "");
                            String builderDeliverURL;
                            if (crashType == CrashType.JAVA || crashType == CrashType.NATIVE) {
                                builderDeliverURL = CoroutineUtils.buildDeliverUrlWithParams(crashReporter.context, new NativeCrashStatistics("5", "2", crpo, crashType == CrashType.JAVA ? "0" : "1", crplg, "", crplgv, pchv), appVersion);
                            } else {
                                AnrStatistics anrStatistics = new AnrStatistics(crpo, crplg, "", pchv);
                                builderDeliverURL = CoroutineUtils.buildDeliverUrlWithParams(crashReporter.context, anrStatistics, appVersion);
                                // Only the ANR path adds device parameters to the payload itself.
                                CoroutineUtils.fillDeviceParams(crashReporter.context, buildJson, anrStatistics);
                            }
                            // The file is not deleted here; the reporter receives its absolute
                            // path along with the payload.
                            crashReporter.upload(builderDeliverURL, buildJson.toString(), file.getAbsolutePath(), crashType, false);
                        }
                    } catch (Exception e3) {
                        // Any failure while handling one file deletes that file, so it is not
                        // retried on the next run, and the loop moves on.
                        FileEditor.delete(file);
                        e3.printStackTrace();
                    }
                    // Updated for deleted files too, so the time gap is always measured against
                    // the previous file in sorted order.
                    previousModified = lastModified;
                }
                try {
                    // Any failure here, including an unreadable cache directory listing, is caught
                    // and only printed.
                    File cacheDir = new File(crashReporter.cacheDir);
                    if (cacheDir.exists()) {
                        File[] dumpFiles = cacheDir.listFiles(new ReportFileFilter(crashReporter));
                        for (File dumpFile : dumpFiles) {
                            dumpFile.delete();
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
