package app.monitor.block;

import android.content.Context;

import java.io.File;

import app.config2.SdkConfig;
import app.util4.Logger;

/**
 * Counts frozen frames in the foreground session: the frame monitor (ThreadedBlockProvider) adds
 * every frame and each frozen one with its duration; the session monitor (ActivityLifecycleTracker,
 * through MonitorHub.listener) saves the counts to a file when the app goes to the background and
 * reports them when a new session starts.
 */
public class FrozenFrameProvider implements BlockMarker, ThreadedBlockProvider.BlockSink {

    public final Context context;
    public final SdkConfig config;
    public final BlockSettings settings;

    /** Counting only while the app is in the foreground. */
    public volatile boolean foreground = true;
    public long frozenFrameCount;
    public long totalFrameCount;
    /** Sum of the frozen frames' durations, in ms. */
    public long totalFrameFall;

    public FrozenFrameProvider(Context context, SdkConfig config, BlockSettings settings) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config;
        this.settings = settings;
    }

    /** The file the counts of the last session are saved in ("frozen,total,averageFall"). */
    public String getFilePath() {
        return new File(new File(context.getFilesDir(), "apm"), "frozen_frame").getAbsolutePath();
    }

    public void log(String msg) {
        Logger.logDebug("FrozenFrameProvider", msg);
    }
}
