/*
 * Runs a Kotlin task on the main thread. If the caller is already on it, the task runs directly
 * and at once; otherwise it is wrapped in InvokeTask and posted through the shared main-looper
 * Handler.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;

public final class MainThreadExecutor {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final void runOnMain(kotlin.jvm.functions.Function0<Unit> task) {
        Thread currentThread = Thread.currentThread();
        Looper mainLooper = Looper.getMainLooper();
        if (currentThread == mainLooper.getThread()) {
            task.invoke();
        } else {
            Runnable runnable = new InvokeTask(task);
            mainHandler.post(runnable);
        }
    }
}
