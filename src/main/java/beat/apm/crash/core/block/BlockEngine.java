package beat.apm.crash.core.block;

import android.os.Looper;

import app.monitor.block.BlockSettings;

/**
 * Puts the looper printer on the main looper and the frame listener on the choreographer.
 */
public final class BlockEngine {
    public final BlockSettings settings;
    public final LooperPrinter looperPrinter;
    public final FrameListener frameListener;
    public boolean running;

    public BlockEngine(BlockSettings settings, LooperPrinter looperPrinter, FrameListener frameListener) {
        this.settings = settings;
        this.looperPrinter = looperPrinter;
        this.frameListener = frameListener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        Looper.getMainLooper().setMessageLogging(looperPrinter);
        frameListener.start();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        Looper.getMainLooper().setMessageLogging(null);
        frameListener.stop();
    }
}
