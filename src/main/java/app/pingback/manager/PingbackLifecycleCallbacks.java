/*
 * Drives the pingback session from activity events: the first resume starts the global pingback
 * engine, each pause stamps a time, and each resume in the main process decides whether a new
 * session begins. A new session increments the shared session sequence and calls
 * PingbackManager.notifySessionUpdate. Only the resume and pause callbacks act; the rest are
 * empty.
 */
package app.pingback.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.message.delivery.PingbackManager;
import app.pingback3.PingbackGlobal;
import pingback.device.SessionManager;
import app.pingback.net.ProcessUtils;

public class PingbackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the start on first resume happens once per process, not once per callback
     * instance.
     */
    public static boolean firstLaunch = true;

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (firstLaunch) {
            firstLaunch = false;
            PingbackGlobal.getDefault().start();
        }
        SessionManager.sessionLastActiveTime = System.currentTimeMillis();

        final Context context = PingbackManager.context;
        if (context == null || !ProcessUtils.isMainProcess(context)) {
            return;
        }
        // sessionStartTime holds the last pause time, so with the 15-minute default a pause at
        // 1,000,000 ms and a resume at 1,900,001 ms is a timeout; zero means no pause yet, leaving
        // only the interval check.
        boolean isTimeout = SessionManager.sessionStartTime > 0
                && SessionManager.sessionLastActiveTime -
                SessionManager.sessionStartTime > PingbackTimeConfig.pauseTimeoutMs;
        isTimeout = isTimeout || System.currentTimeMillis()
                - SessionManager.sidUpdateTime > PingbackTimeConfig.reportIntervalMs;
        if (isTimeout) {
            //重新生成session流水号
            SessionManager.sessionSeq += 1;
            // 通知进程
            PingbackManager.notifySessionUpdate(context);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SessionManager.sessionStartTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
