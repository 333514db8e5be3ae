package beat.apm.crash.core.block;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedHashMap;
import java.util.Map;

import app.monitor.block.BlockSettings;
import beat.apm.crash.config.CrashConfig;

/**
 * Samples a thread's stack on its own thread while a message dispatch runs: first after 80% of
 * the block threshold, then every threshold ms, keeping the newest samples by time.
 */
public final class StackSampler {
    private static final int MAX_SAMPLES = 100;

    public final Context context;
    public final String processName;
    public final Thread thread;
    public final CrashConfig config;
    public final BlockSettings settings;
    private final LinkedHashMap<Long, String> samples = new LinkedHashMap<Long, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, String> eldest) {
            return size() > MAX_SAMPLES;
        }
    };
    private Handler handler;
    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            sample();
            handler.postDelayed(this, Math.max(1, settings.threshold));
        }
    };

    public StackSampler(Context context, String processName, Thread thread, CrashConfig config, BlockSettings settings) {
        this.context = context;
        this.processName = processName;
        this.thread = thread;
        this.config = config;
        this.settings = settings;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread worker = new HandlerThread("apm-block-sampler");
            worker.start();
            handler = new Handler(worker.getLooper());
        }
        return handler;
    }

    public void start() {
        Handler h = handler();
        h.removeCallbacks(sampleTask);
        h.postDelayed(sampleTask, (long) (settings.threshold * 0.8f));
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(sampleTask);
        }
    }

    void sample() {
        StringBuilder sb = new StringBuilder();
        sb.append('"').append(thread.getName()).append("\" tid=").append(thread.getId())
                .append(' ').append(thread.getState()).append('\n');
        for (StackTraceElement element : thread.getStackTrace()) {
            sb.append("\tat ").append(element).append('\n');
        }
        synchronized (samples) {
            samples.put(System.currentTimeMillis(), sb.toString());
        }
    }

    /** The samples taken between start and end (ms). */
    public Map<Long, String> samplesBetween(long start, long end) {
        Map<Long, String> result = new LinkedHashMap<>();
        synchronized (samples) {
            for (Map.Entry<Long, String> e : samples.entrySet()) {
                if (e.getKey() >= start && e.getKey() <= end) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }
}
