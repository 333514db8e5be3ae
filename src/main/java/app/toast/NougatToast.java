/*
 * Toast subclass that, only on API 25 when the app targets a higher SDK, hides itself after its
 * duration by reflecting into the platform Toast's private TN object. The constructor caches the
 * reflected fields and method in statics shared by all instances, then reads this toast's TN
 * object, its handler and its duration. show() schedules a TimeoutTask on a shared Timer; when the
 * duration has passed it calls cancelImmediately, which removes pending TN handler messages and
 * invokes handleHide on the main thread. cancel() runs the same hide path directly.
 */
package app.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import app.util2.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class NougatToast extends Toast {
    public Handler mainHandler;
    public Object tnObject;
    public Handler tnHandler;
    public int targetSdk;
    /**
     * The default matches a short toast: 2000 ms minus the 200 ms margin applied below.
     */
    public int durationMs = 1800;
    public long lastShownTime;
    /**
     * Accessed through instances but static, so one lazily created Timer serves every NougatToast.
     */
    public static Timer timer;

    public static Class<?> tnClass;
    public static Field handlerField;
    public static Field nextViewField;
    public static Field toastTnField;
    public static Field durationField;
    public static Method handleHideMethod;

    /**
     * Hides the toast only once at least timeoutMs has passed since startTime, so an early run
     * does nothing.
     */
    public class TimeoutTask extends TimerTask {
        public Object tnObject;
        public long startTime;
        public int timeoutMs;

        public TimeoutTask(Object toastTn, long startTimeMs, int timeoutMillis) {
            this.tnObject = toastTn;
            this.startTime = startTimeMs;
            this.timeoutMs = timeoutMillis;
        }

        @Override
        public void run() {
            long elapsedTime = SystemClock.elapsedRealtime() - this.startTime;
            // Example: with 1800 ms, the immediate main-handler run sees about 0 ms and returns;
            // the timer run at 1800 ms hides the toast.
            if (elapsedTime < this.timeoutMs || this.tnObject == null) {
                return;
            }
            Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
            NougatToast.this.cancelImmediately(this.tnObject);
        }
    }

    public NougatToast(Context context) {
        super(context);
        this.targetSdk = context.getApplicationInfo().targetSdkVersion;
        if (needsWorkaround()) {
            // Bound to the constructing thread's looper; used to bring hide calls back from other
            // threads.
            this.mainHandler = new Handler();
            try {
                if (toastTnField == null) {
                    toastTnField = Toast.class.getDeclaredField("mTN");
                    toastTnField.setAccessible(true);
                }
                this.tnObject = toastTnField.get(this);

                if (durationField == null) {
                    durationField = Toast.class.getDeclaredField("mDuration");
                    durationField.setAccessible(true);
                }
                // mDuration 1 (LENGTH_LONG) maps to 3500 ms, anything else to 2000, and 200 ms is
                // then subtracted, giving 3300 or 1800.
                this.durationMs = ((Integer) durationField.get(this)).intValue() == 1 ? 3500 : 2000;
                this.durationMs -= 200;

                if (tnClass == null) {
                    tnClass = Class.forName("android.widget.Toast$TN");
                }
                if (nextViewField == null) {
                    nextViewField = tnClass.getDeclaredField("mNextView");
                    nextViewField.setAccessible(true);
                }
                if (handleHideMethod == null) {
                    handleHideMethod = tnClass.getDeclaredMethod("handleHide", new Class[0]);
                    handleHideMethod.setAccessible(true);
                }

                if (handlerField == null) {
                    handlerField = tnClass.getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                }
                this.tnHandler = (Handler) handlerField.get(this.tnObject);
            } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
                // On a reflection failure the fields read so far stay set and the rest stay null;
                // a null tnObject makes show and cancel skip the workaround.
                AppUtils.logError(e);
            }
        }
    }

    //仅在API 25且targetSdk高于25时，通过反射自行隐藏Toast
    public final boolean needsWorkaround() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && this.targetSdk > Build.VERSION_CODES.N_MR1;
    }

    @TargetApi(25)
    public final void cancelImmediately(Object ttObj) {
        Log.i("NougatToast", "cancelToastImmediately");
        if (this.tnHandler != null) {
            // Removes messages with what 0 from the TN handler so queued work does not run after
            // the forced hide.
            this.tnHandler.removeMessages(0);
        }
        // handleHide must run on the main looper; from any other thread the call is reposted
        // through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            try {
                if (handleHideMethod != null) {
                    handleHideMethod.invoke(ttObj, new Object[0]);
                }
                if (nextViewField != null) {
                    // Clearing mNextView after hiding leaves TN holding no view.
                    nextViewField.set(ttObj, null);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                AppUtils.logError(e);
            }
        } else if (this.mainHandler != null) {
            this.mainHandler.post(() -> cancelImmediately(ttObj));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // The platform cancel runs first; the reflective hide follows only when the workaround
        // applies and the TN object was read.
        if (needsWorkaround() && this.tnObject != null) {
            cancelImmediately(this.tnObject);
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);
        // Keeps durationMs in step with the constructor's mapping when the duration changes after
        // construction.
        this.durationMs = duration == 1 ? 3500 : 2000;
        this.durationMs -= 200;
    }

    @Override
    public void show() {
        if (needsWorkaround() && this.tnObject != null) {
            this.lastShownTime = SystemClock.elapsedRealtime();
            TimeoutTask timeoutTask = new TimeoutTask(this.tnObject, this.lastShownTime, this.durationMs);
            if (this.mainHandler != null) {
                this.mainHandler.post(timeoutTask);
            }
            if (this.timer == null) {
                this.timer = new Timer();
            }
            // The timer fires on its own thread, so cancelImmediately hands the hide to
            // mainHandler from there.
            this.timer.schedule(timeoutTask, (long) this.durationMs);
        }
        super.show();
    }
}
