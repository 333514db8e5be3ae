/*
 * Works out whether the current process is the app's main process and keeps the answer in a static
 * field after the first call. The main process name comes from the application's processName, or
 * from the package name when that is empty. On Android P and later, the current process name comes
 * straight from Application.getProcessName. On older versions it tries three sources in turn and
 * stops at the first that gives a name: ActivityThread.currentProcessName through reflection, the
 * running process whose pid matches, and the first line of /proc/<pid>/cmdline. The two names are
 * then compared.
 */
package app.pingback.net;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import app.pingback.log.PingbackLogger;

public class ProcessUtils {
    private static final String TAG = "PingbackManager.ProcessUtils";
    /**
     * Null until the first successful isMainProcess call; afterwards every call returns this value
     * without looking anything up again.
     */
    public static Boolean mainProcess;

    @SuppressLint("DiscouragedPrivateApi")
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            // A null context is rejected outright, even if a cached answer already exists.
            throw new IllegalArgumentException("Null Context!");
        }

        if (mainProcess == null) {
            String mainProcessName;
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                mainProcessName = applicationInfo.processName;
            } else {
                mainProcessName = null;
            }

            // An empty processName falls back to the package name, which is the default name of an
            // app's main process.
            if (TextUtils.isEmpty(mainProcessName)) {
                mainProcessName = context.getPackageName();
            }

            String myProcessName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                myProcessName = Application.getProcessName();
            } else {
                try {
                    Class<?> activityThreadClass =
                            Class.forName("android.app.ActivityThread",
                                    false,
                                    ProcessUtils.class.getClassLoader());
                    Method method =
                            activityThreadClass.getDeclaredMethod("currentProcessName");
                    method.setAccessible(true);
                    // currentProcessName is static, so it is invoked with a null receiver.
                    Object processNameObject = method.invoke(null);

                    if (processNameObject instanceof String) {
                        myProcessName = (String) processNameObject;
                    }
                } catch (Throwable thr) {
                    // Any failure, including the method not existing, is logged, and the next
                    // source is tried.
                    PingbackLogger.errorThrowable(TAG, thr);
                }

                if (myProcessName == null) {
                    int myPid = Process.myPid();
                    try {
                        ActivityManager activityManager =
                                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager != null) {
                            // If this returns null, the iterator call throws a
                            // NullPointerException, which the RuntimeException catch below
                            // absorbs.
                            List<RunningAppProcessInfo> appProcessList =
                                    activityManager.getRunningAppProcesses();
                            for (Iterator<RunningAppProcessInfo> iterator = appProcessList.iterator(); iterator.hasNext(); ) {
                                RunningAppProcessInfo appProcess = iterator.next();

                                // Matches on this process's pid; the first match ends the search.
                                if (appProcess.pid == myPid) {
                                    myProcessName = appProcess.processName;
                                    break;
                                }
                            }
                        }
                    } catch (RuntimeException ignored) {
                    }

                    if (myProcessName == null) {
                        String cmdLine = null;
                        BufferedReader in = null;
                        try {
                            FileReader fileReader = new FileReader(String.format("/proc/%d" +
                                                                                         "/cmdline", myPid));
                            try {
                                in = new BufferedReader(fileReader);
                                // trim also removes trailing NUL characters, because it strips
                                // every character at or below a space.
                                cmdLine = in.readLine().trim();
                            } catch (IOException e) {
                                PingbackLogger.errorThrowable(TAG, e);
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                if (fileReader != null) {
                                    try {
                                        fileReader.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        } catch (IOException e) {
                            PingbackLogger.errorThrowable(TAG, e);
                        }

                        if (cmdLine != null) {
                            myProcessName = cmdLine;
                        }
                    }
                }
            }

            // If no source produced a name, myProcessName is null, and TextUtils.equals gives
            // false, so the process is treated as not main.
            mainProcess = TextUtils.equals(myProcessName, mainProcessName);
        }

        return mainProcess;
    }
}
