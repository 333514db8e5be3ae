package app.monitor.block;

/**
 * Delivers one block's wall and CPU durations in milliseconds to each listener, in list order.
 */
public class BlockNotifyTask implements Runnable {
    public final long blockMs;
    public final long cpuMs;
    public final ThreadBlockMonitor monitor;

    public BlockNotifyTask(ThreadBlockMonitor threadBlockMonitor, long j, long j2) {
        this.monitor = threadBlockMonitor;
        this.blockMs = j;
        this.cpuMs = j2;
    }

    @Override
    public void run() {
        for (ThreadBlockMonitor.BlockListener listener : this.monitor.listeners) {
            listener.onBlock(this.blockMs, this.cpuMs);
        }
    }
}
