package beat.app.passport;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The passport SDK's start-up state, and the process name its modules are registered under.
 */
public final class PassportSdk {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    private PassportSdk() {
    }

    /** The running process' name; the package name when the system lists none for this pid. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
