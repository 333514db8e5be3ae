package beat.apm.crash.core.block;

import android.os.SystemClock;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

import app.monitor.block.BlockSettings;

/**
 * The main looper's message printer: the looper prints once before and once after each message,
 * so the calls alternate between dispatch start and end; the listeners hear both.
 */
public final class LooperPrinter implements Printer {
    public final BlockSettings settings;
    public final StackSampler sampler;
    public final List<Listener> listeners = new ArrayList<>();
    private boolean started;
    private long startTime;
    private long startThreadTime;

    public interface Listener {
        void onDispatchStart(long startTime);

        void onDispatchEnd(long startTime, long endTime, long threadTime);
    }

    public LooperPrinter(BlockSettings settings, StackSampler sampler) {
        this.settings = settings;
        this.sampler = sampler;
    }

    @Override
    public void println(String text) {
        if (!started) {
            started = true;
            startTime = System.currentTimeMillis();
            startThreadTime = SystemClock.currentThreadTimeMillis();
            for (Listener listener : listeners) {
                listener.onDispatchStart(startTime);
            }
        } else {
            started = false;
            long end = System.currentTimeMillis();
            long threadTime = SystemClock.currentThreadTimeMillis() - startThreadTime;
            for (Listener listener : listeners) {
                listener.onDispatchEnd(startTime, end, threadTime);
            }
        }
    }
}
