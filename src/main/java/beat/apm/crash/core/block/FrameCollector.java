package beat.apm.crash.core.block;

import android.content.Context;

import app.monitor.block.BlockSettings;
import beat.apm.crash.config.CrashConfig;

/**
 * Counts the frames drawn while a screen is in front, and those that took longer than the block
 * threshold; the activity watcher opens and closes each screen's count.
 */
public final class FrameCollector {
    public final Context context;
    public final CrashConfig config;
    public final BlockSettings settings;
    public String page;
    public long totalFrames;
    public long slowFrames;
    private long lastFrameNanos;

    public FrameCollector(Context context, CrashConfig config, BlockSettings settings) {
        this.context = context;
        this.config = config;
        this.settings = settings;
    }

    public synchronized void begin(String page) {
        this.page = page;
        totalFrames = 0;
        slowFrames = 0;
        lastFrameNanos = 0;
    }

    public synchronized void end() {
        page = null;
    }

    public synchronized void onFrame(long frameTimeNanos) {
        if (page == null) {
            return;
        }
        if (lastFrameNanos != 0 && (frameTimeNanos - lastFrameNanos) / 1000000L > settings.threshold) {
            slowFrames++;
        }
        totalFrames++;
        lastFrameNanos = frameTimeNanos;
    }
}
