package beat.apm.crash.core;

import android.content.Context;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import beat.apm.crash.config.CrashConfig;
import beat.apm.crash.util.SdkLog;

/**
 * Takes the tombstones xCrash writes into the crash dir: counts them per day in the crash
 * record (at most maxCount a day are kept), and tells the app's crash callback.
 */
public final class CrashHandler {
    public static final CrashHandler INSTANCE = new CrashHandler();

    /** Record slots (day, count) per kind of crash, as the start-up resets them. */
    static final int[] JAVA = {4, 1};
    static final int[] NATIVE = {5, 2};
    static final int[] ANR = {9, 7};

    public Context context;
    public int maxCount;
    public CrashConfig config;
    public String processName;
    public CrashConfig.UploadPolicy uploadPolicy;
    public long startTime;
    public String crashDir;
    public ExecutorService executor;
    public volatile boolean initialized;

    private CrashHandler() {
    }

    /** One tombstone written: kept and reported when today's count allows, else deleted. */
    public void onCrash(String type, String logPath, int[] slots) {
        long day = new Date().getTime() / 86400000L;
        long count = CrashRecorder.INSTANCE.increment(slots[0], slots[1], day);
        if (count > maxCount) {
            if (logPath != null) {
                new File(logPath).delete();
            }
            if (SdkLog.enabled) {
                android.util.Log.w("CrashHandler", SdkLog.format("daily limit reached, dropped ", type));
            }
            return;
        }
        CrashConfig current = config;
        if (current != null && current.callback != null) {
            current.callback.onCrash(type, logPath);
        }
    }
}
