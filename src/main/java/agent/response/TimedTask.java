/*
 * Task that runs execute only while its optional deadline has not passed, measured on the
 * elapsed-realtime clock.
 */
package agent.response;

import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 带超时控制的任务，未设置超时或仍在超时时间内时才执行
 *
 */
public abstract class TimedTask<UI> {
    public long timeoutMs;
    public long startTimeMs;

    public TimedTask() {
        this(null, 0);
    }

    public TimedTask(UI data, long timeoutMs) {
        if (data != null) {
            new WeakReference<>(data);
        }
        // A timeout of zero or less leaves both fields 0, so runIfExpired always runs the task.
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
            startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 无超时设置或执行超时时间在设置内，执行本次任务
     */
    public void runIfExpired() {
        // Example: timeoutMs 2000 started at 10000 runs at 11999 but not at 12000.
        if (timeoutMs <= 0 || SystemClock.elapsedRealtime() - startTimeMs < timeoutMs) {
            execute();
        }
    }

    public void onCancel() {

    }

    public abstract void execute();
}
