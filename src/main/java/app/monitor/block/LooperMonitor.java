/*
 * Printer whose println calls are taken as alternating start and end markers; the message text is
 * never read. At a start it records wall and thread CPU time and asks the thread monitor to begin
 * sampling. At an end it reports the interval to the frame provider, posts block notifications
 * when the wall time passes the threshold with plausible durations, then stops sampling. Nothing
 * happens unless at least one of the two monitors has async set.
 */
package app.monitor.block;

import android.os.SystemClock;
import android.util.Printer;

import app.util4.TaskExecutor;

import java.util.Objects;

public final class LooperMonitor extends BaseProvider implements Printer {
    public ThreadedBlockProvider frameMonitor;
    public boolean started;
    public long startedWallTime;
    public long startedcpuTime;
    public ThreadBlockMonitor threadMonitor;

    public LooperMonitor(BlockSettings blockSettings, ThreadBlockMonitor threadBlockMonitor, ThreadedBlockProvider threadedBlockProvider) {
        super(blockSettings);
        this.threadMonitor = threadBlockMonitor;
        this.frameMonitor = threadedBlockProvider;
    }

    @Override
    public final void println(String message) {
        ThreadBlockMonitor threadBlockMonitor = this.threadMonitor;
        ThreadedBlockProvider threadedBlockProvider = this.frameMonitor;
        boolean anyAsync = (threadBlockMonitor != null && threadBlockMonitor.settings.async)
                || (threadedBlockProvider != null && threadedBlockProvider.settings.async);
        if (anyAsync) {
            // Pairing rests only on this toggle, so a missed call swaps starts and ends.
            if (!this.started) {
                this.startedWallTime = System.currentTimeMillis();
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                this.startedcpuTime = currentThreadTimeMillis;
                this.started = true;
                this.threadMonitor.startSampling(this.startedWallTime, currentThreadTimeMillis);
                Objects.requireNonNull(this.frameMonitor);
                return;
            }
            this.started = false;
            long currentTimeMillis = System.currentTimeMillis();
            Objects.requireNonNull(this.threadMonitor);
            this.frameMonitor.onBlockEvent(this.startedWallTime, currentTimeMillis);
            // Strictly greater than: with threshold 100, a start at 1000 and an end at 1150 gives
            // 150, which is checked further.
            if (currentTimeMillis - this.startedWallTime > this.settings.threshold) {
                long endedCpuTime = SystemClock.currentThreadTimeMillis();
                long wallDuration = currentTimeMillis - this.startedWallTime;
                long cpuDuration = endedCpuTime - this.startedcpuTime;
                // only report blocks with a plausible wall and cpu duration
                if (cpuDuration >= 1 && wallDuration <= 10000L && cpuDuration <= 10000L) {
                    ThreadBlockMonitor blockMonitor = this.threadMonitor;
                    // Listeners are only notified when async is set and at least one listener is
                    // registered.
                    if (blockMonitor.settings.async && blockMonitor.listeners.size() > 0) {
                        TaskExecutor.INSTANCE.post(new BlockNotifyTask(blockMonitor, wallDuration, cpuDuration));
                    }
                    ThreadedBlockProvider blockProvider = this.frameMonitor;
                    if (blockProvider.settings.async && blockProvider.target != null) {
                        TaskExecutor.INSTANCE.post(new UpdateTask(blockProvider, wallDuration, cpuDuration));
                    }
                }
            }
            // stopSampling ignores both arguments, so passing the same time twice has no effect.
            this.threadMonitor.stopSampling(currentTimeMillis, currentTimeMillis);
            Objects.requireNonNull(this.frameMonitor);
        }
    }
}
