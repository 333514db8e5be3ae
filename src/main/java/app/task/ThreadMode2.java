package app.task;

/**
 * Where a task runs: posted to the main thread, run inline when already on the main thread
 * (UI_THREAD_SYNC), or on a worker thread.
 */
public enum ThreadMode2 {
    UI_THREAD,
    UI_THREAD_SYNC,
    BACKGROUND_THREAD;

    public boolean isRunningInUIThread() {
        return this == UI_THREAD || this == UI_THREAD_SYNC;
    }
}
