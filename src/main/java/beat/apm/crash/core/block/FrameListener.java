package beat.apm.crash.core.block;

import android.view.Choreographer;

import app.monitor.block.BlockSettings;

/**
 * Hands every frame the choreographer draws to the frame collector while started.
 */
public final class FrameListener implements Choreographer.FrameCallback {
    public final BlockSettings settings;
    public final FrameCollector collector;
    private boolean running;

    public FrameListener(BlockSettings settings, FrameCollector collector) {
        this.settings = settings;
        this.collector = collector;
    }

    public void start() {
        if (!running) {
            running = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void stop() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        collector.onFrame(frameTimeNanos);
        Choreographer.getInstance().postFrameCallback(this);
    }
}
