/*
 * Provides the process-wide application Context kept in a static field. While that field is null,
 * the getter logs a warning and falls back to reflection on android.app.ActivityThread to fetch
 * the current Application, storing it so later calls return it directly. The reflective lookup
 * returns null on any failure, so getAppContext can still return null.
 */
package app.muses.info;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import app.main.muses.log.DebugConfig;
import app.authcheck.PassportHelper;
import java.lang.reflect.Method;

public final class AppContextHolder {

    /**
     * Static, so one value is shared by every caller; the fallback below fills it only when it
     * finds an Application.
     */
    public static Context appContext = null;

    public static final AppContextHolder INSTANCE = new AppContextHolder();

    public final Context getAppContext() {
        if (appContext == null) {
            /**
             * 未调用bindContext时，使用系统提供给当前进程的[Context]。
             */
            PassportHelper.logWarn("MusesContext", "MusesContext#bindContext not called by app, "
                    + "use system context fallback");

            // The unlocked check keeps the usual path free of locking; rechecking under the lock
            // stops two threads from both running the reflective lookup.
            synchronized (this) {
                /**
                 * 加锁后再次判断。
                 */
                if (appContext == null) {
                    PassportHelper.logWarn("MusesContext", "try init MusesContext#appContext by reflect ActivityThread");
                    initContextFromActivityThread();
                } else {
                    PassportHelper.logVerbose("MusesContext", "MusesContext#appContext has initialized");
                }
            }
        }

        return appContext;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public final synchronized Context initContextFromActivityThread() {
        try {
            Class<?> atClazz = Class.forName("android.app.ActivityThread");
            Method getActivityThread = atClazz.getDeclaredMethod("currentActivityThread");
            getActivityThread.setAccessible(true);
            // currentActivityThread is static, hence the null receiver.
            Object activityThread = getActivityThread.invoke((Object) null);
            Method getApplication = atClazz.getDeclaredMethod("getApplication");
            getApplication.setAccessible(true);
            Object application = getApplication.invoke(activityThread);
            // Anything other than an Application, including null, leaves appContext untouched and
            // is returned as null.
            Application context = application instanceof Application ? (Application) application : null;
            if (context != null) {
                if (DebugConfig.isDebug) {
                    Log.d("muses", "MusesContext" + ' ' + "getSystemContext() success from ActivityThread");
                }
                AppContextHolder.appContext = context;
            }
            return context;
        } catch (Throwable th) {
            PassportHelper.logWarnWithThrowable("MusesContext", "getSystemContext", th);
            return null;
        }
    }
}
