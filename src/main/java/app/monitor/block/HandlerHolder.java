/*
 * Starts background HandlerThreads whose names get a fixed prefix; the loop worker keeps its
 * Handler in a static field so work can be posted to that thread.
 */
package app.monitor.block;

import android.os.Handler;
import android.os.HandlerThread;

import app.common.text.util.BundleFactory;

public final class HandlerHolder {
    public static LooperThread loopWorker = new LooperThread("loop");

    public static class LooperThread {
        public Handler handler = null;
        public LooperThread(String name) {
            HandlerThread thread = new HandlerThread(BundleFactory.concat("QYApm-", name));
            // The thread must be started first, because getLooper waits for the looper to exist.
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    static {
        HandlerThread thread = null;
        thread = new HandlerThread(BundleFactory.concat("QYApm-", "writer"));
        thread.start();
        new Handler(thread.getLooper());
    }
}
