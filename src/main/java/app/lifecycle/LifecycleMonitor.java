/*
 * Tracks whether the app has moved between foreground and background. The lifecycle callbacks
 * count started activities in activityCount and, at key points, call syncActivityInfo. That method
 * posts a task which packs process name, count, activity name and a flag into ContentValues. It
 * then applies them through updateProcessActivity or sends them with ContentResolver.update.
 * updateProcessActivity keeps per-process counts, and their total going from zero to positive, or
 * back to zero, drives foreground or background dispatch. Each dispatch sends a broadcast and
 * notifies StatusListeners on the main thread. Screen states from PowerManager and KeyguardManager
 * decide the reason text and can suppress dispatch.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;

import app.cache2.ExecutorHolder;
import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;

public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {


    /**
     * Values come from getScreenState, and toString gives the description that appears in log
     * lines.
     */
    public enum ScreenState {
        SCREEN_OFF("screen off"),
        SCREEN_ON_LOCKED("screen on locked"),
        SCREEN_ON_UNLOCK("screen on unlocked");


        public String desp;

        ScreenState(String desc) {
            desp = desc;
        }

        @Override
        public String toString() {
            return desp;
        }
    }

    /**
     * The holder class is only initialized on first access to INSTANCE, so the monitor is built
     * lazily, and JVM class initialization creates it exactly once.
     */
    public static class Holder {
        public static final LifecycleMonitor INSTANCE = new LifecycleMonitor();
    }

    /**
     * Null until the first updateProcessActivity call, which stores the application context, or
     * the given context when that is null.
     */
    public Context context;

    //app前后台计数器  --- 用AtomicInteger充当计数器,保证并发线程下的安全
    public volatile AtomicInteger activityCount = new AtomicInteger(0);
    /**
     * 保存最新屏幕上activity发生切换时待处理的信息
     */
    public PendingInfo pendingInfo = null;

    /**
     * Latest activity count reported by each process; put overwrites, so a process adds only its
     * newest value to the total, e.g. {"p1":1,"p2":0} totals 1.
     */
    public volatile ConcurrentHashMap<String, Integer> processCounts = new ConcurrentHashMap<>();
    /**
     * Copy-on-write iteration lets the dispatch tasks walk a snapshot while listeners are added or
     * removed elsewhere.
     */
    public CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Carries the reason captured on a flag-1 report until a later flag-2 report completes the
     * foreground dispatch.
     */
    public static class PendingInfo {
        public String reason;

    }


    /**
     * Broadcast failures are only printed. Listener callbacks run inline on the main thread, or
     * are posted at the front of the main queue so they run ahead of other pending messages. Each
     * listener's exception is reported without stopping the rest. Finally the current screen state
     * becomes previousState for the next transition check.
     */
    public final void dispatchEnterBackground(final String reason) {
        DebugLog.info(
                TAG, "dispatchEnterBackground reason=" + reason + ", homekey: false, screen state: " + screenState);


        //send broadcast
        Intent intent = new Intent("org.velreren.video.action.ENTER_BACKGROUND");
        intent.putExtra("reason", reason);
        try {
            context.sendBroadcast(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        //callback listen
        Runnable bgTask = new Runnable() {
            @Override
            public void run() {
                    for (StatusListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.onEnterBackground(reason);
                            } catch (Exception e) {
                                ExceptionUtils.reportThrowable(e);
                            }
                        }
                    }

            }
        };

        if (Looper.getMainLooper()==Looper.myLooper()) {
            bgTask.run();
        }else {
            handler.postAtFrontOfQueue(bgTask);
        }


        //save screen state info
        previousState = getScreenState(context);
    }

    private final String TAG = "AppStatusMonitor";

    /**
     * 屏幕状态
     */
    public ScreenState screenState;
    /**
     * 上一个屏幕状态
     */
    public ScreenState previousState;


    /**
     * Bound to the main looper so listener callbacks posted from worker threads run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());



    /**
     * Foreground dispatch takes two steps. Flag 1 only records a PendingInfo, and flag 2 with a
     * pending record sends the broadcast and notifies listeners. Any other combination is just
     * logged, including flag 2 with nothing pending.
     */
    public final void handleForegroundState(String reason, String activityName, int activity_flag) {
        if (activity_flag == 1) {
            pendingInfo = new PendingInfo();
            pendingInfo.reason = reason;
        } else if (pendingInfo != null && activity_flag == 2) {

            DebugLog.info(
                    TAG, "dispatchEnterForeground reason=" + reason + ", homekey: false, screen state: " + screenState
                    + ", activityName: " + activityName);


            Intent intent = new Intent("org.velreren.video.action.ENTER_FOREGROUND");
            intent.putExtra("reason", reason);

            try {
                context.sendBroadcast(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            Runnable fgTask = new Runnable() {
                @Override
                public void run() {

                    for (StatusListener listener : listeners) {
                        if (listener != null) {
                            try {
                                listener.onEnterForeground(reason, activityName);
                            } catch (Exception e) {
                                ExceptionUtils.reportThrowable(e);
                            }
                        }

                    }

                }
            };
            if (Looper.getMainLooper()==Looper.myLooper()) {
                fgTask.run();
            }else {
                handler.postAtFrontOfQueue(fgTask);
            }



            // Clearing the record stops later flag-2 resumes, made while the total stays positive,
            // from dispatching foreground again.
            if (pendingInfo != null) {
                pendingInfo = null;
            }

            previousState = getScreenState(context);
        } else {
            DebugLog.verbose(TAG, "no pending result or not in resume");
        }

    }



    /**
     * interactive defaults to true, so a missing or failing PowerManager resolves to one of the
     * screen-on states; the keyguard then separates locked from unlocked.
     */
    public final ScreenState getScreenState(Context context) {
        boolean interactive = true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            try {
                interactive = pm.isInteractive();
            } catch (RuntimeException e) {
                ExceptionUtils.reportException(e);
            }
        }
        if (interactive) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                return ScreenState.SCREEN_ON_LOCKED;
            }
            return ScreenState.SCREEN_ON_UNLOCK;
        }
        return ScreenState.SCREEN_OFF;

    }


    /**
     * Synchronized so that the before and after totals and the state updates from concurrent calls
     * cannot interleave. value must contain "activity_cnt" and "activity_flag", because unboxing a
     * missing Integer throws NullPointerException.
     */
    public synchronized void updateProcessActivity(Context context, ContentValues value) {
        String processName = value.getAsString("process");
        int count = value.getAsInteger("activity_cnt");
        String activityName = value.getAsString("activity_name");
        int activity_flag = value.getAsInteger("activity_flag");
        DebugLog.verbose(TAG, "updateProcessActivity called");

        String reason = "unknown reason";
        // Totals taken around the put detect transitions, e.g. empty map, then put("p",1): before
        // 0, after 1, so the foreground branch runs.
        int beforeCount = getTotalActivityCount();
        processCounts.put(processName, count);
        int afterCount = getTotalActivityCount();
        if (this.context == null) {
            Context appContext = context.getApplicationContext();
            this.context = (appContext != null ? appContext : context);
        }
        // Refreshed on every report, while previousState changes only on dispatch or suppression,
        // so the two give the before and after screen states.
        screenState = getScreenState(this.context);

        //判断activity状态，并作相应处理
        if (beforeCount == 0 && afterCount > beforeCount) {
            if ((previousState == ScreenState.SCREEN_OFF || previousState == ScreenState.SCREEN_ON_LOCKED) && screenState == ScreenState.SCREEN_ON_UNLOCK) {
                reason = "screen on, user unlock the screen";
            }

            if (!isScreenOff())
                handleForegroundState(reason, activityName, activity_flag);
            else {
                // When both states are off or locked, the pending record is dropped and the state
                // recorded instead of dispatching.
                pendingInfo = null;
                previousState = screenState;
                DebugLog.warn(TAG, "always screen off, illegal state, do not dispatchEnterForeground");
            }
        } else if (afterCount == 0 && afterCount < beforeCount) {
            if (previousState == ScreenState.SCREEN_ON_UNLOCK && (screenState == ScreenState.SCREEN_OFF || screenState == ScreenState.SCREEN_ON_LOCKED)) {
                reason = "screen off, user lock the screen";
            }
            if (!isScreenOff()) {
                dispatchEnterBackground(reason);
            } else {
                previousState = screenState;
                DebugLog.warn(TAG, "always screen off, illegal state, do not dispatchEnterBackground");
            }
        } else if (afterCount > 0 && pendingInfo != null && activity_flag == 2) {
            if (screenState == ScreenState.SCREEN_ON_UNLOCK)
                handleForegroundState(pendingInfo.reason, activityName, activity_flag);
        }
    }


    /**
     * An empty map gives 0, which counts as fully backgrounded.
     */
    public final int getTotalActivityCount() {
        int totalCount = 0;
        for (Map.Entry<String, Integer> entry : processCounts.entrySet()) {
            totalCount += entry.getValue();
        }
        return totalCount;
    }

    /**
     * True only when neither state is unlocked, e.g. previous SCREEN_ON_LOCKED and current
     * SCREEN_OFF gives true, previous SCREEN_OFF and current SCREEN_ON_UNLOCK gives false; a null
     * previousState gives false.
     */
    public final boolean isScreenOff() {
        return (previousState == ScreenState.SCREEN_OFF || previousState == ScreenState.SCREEN_ON_LOCKED) && (screenState == ScreenState.SCREEN_OFF || screenState == ScreenState.SCREEN_ON_LOCKED);
    }


    /**
     * Callbacks arrive on the main thread; the same reason strings go to both the broadcasts and
     * these callbacks.
     */
    public interface StatusListener {
        void onEnterBackground(String reason);

        void onEnterForeground(String reason, String activityName);
    }


    /**
     * The count is read when the posted task runs, not when this is called, so it can already
     * include later starts or stops.
     */
    public final void syncActivityInfo(final Activity activity, final int activity_flag) {
        Runnable runnable = new Runnable() {
            public void run() {

                String processName = QyContext.j(activity);
                //获取activity实例数量
                int count = LifecycleMonitor.this.activityCount.get();
                //获取ContentResolver
                ContentResolver cr = context.getContentResolver();
                //获取uri实例
                Uri uri = QyContextProvider.a(context, "appstatus");
                ContentValues values = new ContentValues();
                values.put("process", processName);
                values.put("activity_cnt", count);
                values.put("activity_name", activity.getClass().getName());
                values.put("activity_flag", activity_flag);

                // When QyContext.q(activity) is true the values are applied in this process;
                // otherwise they go through the "appstatus" provider URI.
                if (QyContext.q(activity)) {
                    updateProcessActivity(activity, values);
                } else {
                    try {
                        cr.update(uri, values, null, null);
                    } catch (IllegalArgumentException e) {
                        //更新失败时忽略
                    }
                }
            }
        };
        ExecutorHolder.post(runnable, "AppStatusMonitor-syncActivityInfo");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        DebugLog.debug(TAG, "activity onCreated(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.debug(TAG, "activity onActivityDestroyed(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DebugLog.debug(TAG, "activity onPaused(): " + activity.getClass().getName());
    }

    /**
     * Resume only reads the count and sends flag 2 when QyContext.q(activity) is true or at most
     * two activities are started; this completes a pending foreground dispatch.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        int count = this.activityCount.get();
        if (QyContext.q(activity) || count <= 2) {
            syncActivityInfo(activity, 2);
        }
        DebugLog.debug(TAG, "activity onResumed(): " + activity.getClass().getName() + ", resume count=" + count);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        DebugLog.debug(TAG, "activity onActivitySaveInstanceState(): " + activity.getClass().getName());
    }

    /**
     * Only the start that lifts the count from 0 to 1 sends flag 1, e.g. count 0 becomes 1 and
     * syncs, while count 1 becomes 2 silently.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        int count;
        if (this.activityCount.get() == 0) {
            count = this.activityCount.addAndGet(1);
            syncActivityInfo(activity, 1);
        } else {
            count = this.activityCount.addAndGet(1);
        }
        DebugLog.debug(TAG, "activity onStarted(): " + activity.getClass().getName() + ", count=" + count);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below zero. Reaching zero sends flag 4, which matches neither the
        // flag-1 nor the flag-2 checks, so only the total falling to zero triggers the background
        // dispatch.
        int count = this.activityCount.get();
        if (count == 0) {
            DebugLog.warn(TAG, "activity onStopped(): activity cnt already zero");
        } else {
            count = this.activityCount.decrementAndGet();
            if (count == 0) {
                syncActivityInfo(activity, 4);
            }
        }
        DebugLog.debug(TAG, "activity onStopped(): " + activity.getClass().getName() + ", count=" + count);
    }


}
