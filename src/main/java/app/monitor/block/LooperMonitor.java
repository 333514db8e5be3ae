package app.monitor.block;

import android.os.SystemClock;
import android.util.Printer;

import app.util4.TaskExecutor;

import java.util.Objects;

/**
 * Used as the Looper's Printer. Successive println calls alternate between dispatch start and end,
 * tracked only by started. The text is ignored.
 */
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
    public final void println(String str) {
        ThreadBlockMonitor threadBlockMonitor = this.threadMonitor;
        ThreadedBlockProvider threadedBlockProvider = this.frameMonitor;
        // Does nothing unless either monitor is async.
        boolean z = (threadBlockMonitor != null && threadBlockMonitor.settings.async)
                || (threadedBlockProvider != null && threadedBlockProvider.settings.async);
        if (z) {
            // The first call of a pair records wall time and thread CPU time and starts sampling.
            if (!this.started) {
                this.startedWallTime = System.currentTimeMillis();
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                this.startedcpuTime = currentThreadTimeMillis;
                this.started = true;
                ThreadBlockMonitor threadBlockMonitor2 = this.threadMonitor;
                long j = this.startedWallTime;
                long j2 = currentThreadTimeMillis;
                threadBlockMonitor2.startSampling(j, j2);
                ThreadedBlockProvider threadedBlockProvider2 = this.frameMonitor;
                Objects.requireNonNull(threadedBlockProvider2);
                return;
            }
            this.started = false;
            long currentTimeMillis = System.currentTimeMillis();
            ThreadBlockMonitor threadBlockMonitor3 = this.threadMonitor;
            long j3 = this.startedWallTime;
            Objects.requireNonNull(threadBlockMonitor3);
            this.frameMonitor.onBlockEvent(j3, currentTimeMillis);
            // Only dispatches longer than threshold milliseconds are considered for reporting.
            if (currentTimeMillis - this.startedWallTime > this.settings.threshold) {
                long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
                long j6 = currentTimeMillis - this.startedWallTime;
                long j7 = currentThreadTimeMillis2 - this.startedcpuTime;
                // only report blocks with a plausible wall and cpu duration
                if (j7 >= 1 && j6 <= 10000L && j7 <= 10000L) {
                    ThreadBlockMonitor threadBlockMonitor5 = this.threadMonitor;
                    if (threadBlockMonitor5.settings.async && threadBlockMonitor5.listeners.size() > 0) {
                        // Listeners are notified through TaskExecutor, not on the looper thread.
                        TaskExecutor.INSTANCE.post(new BlockNotifyTask(threadBlockMonitor5, j6, j7));
                    }
                    ThreadedBlockProvider threadedBlockProvider3 = this.frameMonitor;
                    if (threadedBlockProvider3.settings.async && threadedBlockProvider3.target != null) {
                        TaskExecutor.INSTANCE.post(new UpdateTask(threadedBlockProvider3, j6, j7));
                    }
                }
            }
            ThreadBlockMonitor threadBlockMonitor6 = this.threadMonitor;
            long j8 = currentTimeMillis;
            long j9 = j8;
            // Sampling stops at the end of every dispatch, whether it was reported or not.
            threadBlockMonitor6.stopSampling(j9, j8);
            ThreadedBlockProvider threadedBlockProvider4 = this.frameMonitor;
            Objects.requireNonNull(threadedBlockProvider4);
        }
    }
}
