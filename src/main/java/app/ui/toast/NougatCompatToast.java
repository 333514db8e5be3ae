/*
 * Works as a Toast except on an Android 7.1 (API 25) device when the app targets a newer SDK.
 * There, the constructor caches reflective handles to Toast$TN in static fields and keeps this
 * toast's TN and its handler. show() stamps a start time and schedules a HideTask on a shared
 * Timer after durationMillis. Both cancel() and that task end in cancelTnImmediately, which clears
 * TN's queued messages and runs handleHide on the main thread.
 */
package app.ui.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import fingerprint.check.BankCardLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast that on API 25 (with a higher target SDK) hides itself through reflection on Toast$TN.
 */
public class NougatCompatToast extends Toast {

    /**
     * Static reflection handles shared by all instances, looked up only by the first constructor
     * that needs the workaround.
     */
    public static Field sTnField;
    public static Field sDurationField;
    public static Class<?> sToastTnClass;
    public static Field sNextViewField;
    public static Method sHandleHideMethod;
    public static Field sHandlerField;

    public Object tnObject;
    /**
     * 1800 equals 2000 - 200, the value that setDuration also gives a short toast.
     */
    public int durationMillis = 1800;
    public int targetSdk;
    public long lastShowTime;

    public static Timer timer;
    public Handler handler;
    public Handler tnHandler;

    public NougatCompatToast(Context context) {
        super(context);

        targetSdk = context.getApplicationInfo().targetSdkVersion;

        if (needsCancelWorkaround()) {
            // The Handler binds to the constructing thread's Looper; cancelTnImmediately posts
            // hides to it, so it relies on that thread being the main one.
            handler = new Handler();

            try {
                if (sTnField == null) {
                    sTnField = Toast.class.getDeclaredField("mTN");
                    sTnField.setAccessible(true);
                }

                tnObject = sTnField.get(this);

                if (sDurationField == null) {
                    sDurationField = Toast.class.getDeclaredField("mDuration");
                    sDurationField.setAccessible(true);
                }

                // Example: LENGTH_LONG gives 3500 - 200 = 3300 ms, and any other duration gives
                // 2000 - 200 = 1800 ms.
                int duration = (((Integer) sDurationField.get(this)).intValue() == Toast.LENGTH_LONG) ? 3500 : 2000;

                duration -= 200;
                durationMillis = duration;

                if (sToastTnClass == null) {
                    sToastTnClass = Class.forName("android.widget.Toast$TN");
                }

                if (sNextViewField == null) {
                    sNextViewField = sToastTnClass.getDeclaredField("mNextView");
                    sNextViewField.setAccessible(true);
                }

                if (sHandleHideMethod == null) {
                    sHandleHideMethod = sToastTnClass.getDeclaredMethod("handleHide");
                    sHandleHideMethod.setAccessible(true);
                }

                if (sHandlerField == null) {
                    sHandlerField = sToastTnClass.getDeclaredField("mHandler");
                    sHandlerField.setAccessible(true);
                }

                tnHandler = (Handler) sHandlerField.get(tnObject);

            } catch (NoSuchFieldException | NoSuchMethodException
                    | IllegalAccessException | ClassNotFoundException e) {
                // A failed lookup leaves the later handles null, so show and cancel check tnObject
                // and cancelTnImmediately checks each handle.
                BankCardLog.logThrowable(e);
            }
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);

        // Keeps durationMillis in step with the chosen duration, using the same mapping as the
        // constructor.
        int durationMillis = (duration == Toast.LENGTH_LONG) ? 3500 : 2000;
        this.durationMillis = durationMillis - 200;
    }

    @Override
    public void show() {
        if (needsCancelWorkaround() && tnObject != null) {
            lastShowTime = SystemClock.elapsedRealtime();
            HideTask hideTask = new HideTask(tnObject, lastShowTime, durationMillis);

            if (handler != null) {
                handler.post(hideTask);
            }

            // The Timer is static and created on first use, so every instance shares one
            // background thread.
            if (timer == null) {
                timer = new Timer();
            }

            // Example: with durationMillis 1800 and a show at 1000 ms, the task runs near 2800 ms,
            // sees an elapsed time of 1800 and hides. It runs on the Timer thread, so the hide is
            // re-posted to the main thread.
            timer.schedule(hideTask, durationMillis);
        }
        super.show();
    }

    @Override
    public void cancel() {
        // The framework cancel runs first; the reflective hide then follows at once.
        super.cancel();

        if (needsCancelWorkaround() && tnObject != null) {
            cancelTnImmediately(tnObject);
        }
    }

    public final boolean needsCancelWorkaround() {
        // For example, an app targeting API 26 on a 7.1 device returns true; the same app on API
        // 24 or 26 returns false.
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) && targetSdk > Build.VERSION_CODES.N_MR1;
    }

    @TargetApi(25)
    public final void cancelTnImmediately(Object tn) {
        Log.i("NougatToast", "cancelToastImmediately");

        if (tnHandler != null) {
            // Drop pending messages of the toast's handler
            tnHandler.removeMessages(0);
        }

        // Hiding is only done on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The timer thread stops here after clearing messages and hands the hide to the main
            // thread, so a timeout hide never calls handleHide off the main thread.
            if (handler != null) {
                handler.post(() -> cancelTnImmediately(tn));
            }
            return;
        }

        // Each handle is null-checked because a failed lookup in the constructor may have left it
        // unset.
        try {
            if (sHandleHideMethod != null) {
                sHandleHideMethod.invoke(tn);
            }

            if (sNextViewField != null) {
                sNextViewField.set(tn, null);
            }

        } catch (IllegalAccessException | InvocationTargetException e) {
            BankCardLog.logThrowable(e);
        }
    }

    /**
     * Inner class, so run() reaches this toast's handlers through cancelTnImmediately; each show
     * creates a new task carrying its own start time.
     */
    public class HideTask extends TimerTask {

        public Object tn;
        public long startTime;
        public int duration;

        public HideTask(Object tn, long startTime, int duration) {
            this.tn = tn;
            this.startTime = startTime;
            this.duration = duration;
        }

        @Override
        public void run() {
            long currentTime = SystemClock.elapsedRealtime();
            long elapsedTime = currentTime - startTime;

            // The hide fires only once the full duration has passed since this task's own start
            // time.
            if (elapsedTime >= duration && tn != null) {
                Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
                cancelTnImmediately(tn);
            }
        }
    }
}
