/*
 * Helpers that run Kotlin functions or Runnables on the main thread through one shared Handler on
 * the main Looper. Every queued call passes the receiver as the message token, so a caller can
 * cancel its pending work with mainHandler.removeCallbacksAndMessages(receiver). Each scheduling
 * path uses postDelayed with a token on API 28 and up, where that overload exists, and postAtTime
 * with uptime plus delay below it, which schedules the same moment.
 */
package app.ui.util3;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EventBus {
    /**
     * Created at class load on the main Looper, so posts can come from any thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // The receiver is used as the message token.
    public static final <T> void delayOnUiThread(T receiver, long delayMillis, Function0<Unit> runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mainHandler.postDelayed(new InvokeRunnable(runnable), receiver, delayMillis);
        } else {
            mainHandler.postAtTime(new InvokeRunnable(runnable), receiver, SystemClock.uptimeMillis() + delayMillis);
        }
    }

    public static final boolean isOnMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread thread = mainLooper.getThread();
        long id = thread.getId();
        Thread currentThread = Thread.currentThread();
        // Compares thread ids, so it holds only on the main Looper's thread.
        return id == currentThread.getId();
    }

    public static final <T> void runOnUiThread(T receiver, Runnable runnable) {
        // Runs inline with no token on the main thread, so that call can't be cancelled; from
        // other threads it queues at zero delay.
        if (isOnMainThread()) {
            runnable.run();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mainHandler.postDelayed(runnable, receiver, 0L);
        } else {
            mainHandler.postAtTime(runnable, receiver, SystemClock.uptimeMillis());
        }
    }

    public static final <T> void runOnUiThreadAction(T receiver, Function0<Unit> runnable) {
        if (isOnMainThread()) {
            runnable.invoke();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mainHandler.postDelayed(new InvokeRunnable(runnable), receiver, 0L);
        } else {
            mainHandler.postAtTime(new InvokeRunnable(runnable), receiver, SystemClock.uptimeMillis());
        }
    }

    /**
     * Same as delayOnUiThread, as is runDelayed.
     */
    public static final <T> void postDelayed(T receiver, long delayMillis, Function0<Unit> runnable) {
        delayOnUiThread(receiver, delayMillis, runnable);
    }

    public static final <T> void runDelayed(T receiver, long delayMillis, Function0<Unit> runnable) {
        delayOnUiThread(receiver, delayMillis, runnable);
    }

    /**
     * Same as runOnUiThreadAction.
     */
    public static final <T> void runOnMainThread(T receiver, Function0<Unit> runnable) {
        runOnUiThreadAction(receiver, runnable);
    }

    /**
     * Queues the block on the main thread, where it runs with the receiver as its argument; the
     * receiver is also the message token.
     */
    public static final <T> void post(final T receiver, final kotlin.jvm.functions.Function1<? super T, kotlin.Unit> block) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                block.invoke(receiver);
            }
        };
        // Unlike execute, post queues even when called on the main thread, so the block runs after
        // the current message finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mainHandler.postDelayed(runnable, receiver, 0L);
        } else {
            mainHandler.postAtTime(runnable, receiver, SystemClock.uptimeMillis());
        }
    }

    /**
     * Runs the block with the receiver on the main thread: at once when already there, queued
     * otherwise.
     */
    public static final <T> void execute(final T receiver, final kotlin.jvm.functions.Function1<? super T, kotlin.Unit> block) {
        runOnUiThread(receiver, new Runnable() {
            @Override
            public void run() {
                block.invoke(receiver);
            }
        });
    }
}
