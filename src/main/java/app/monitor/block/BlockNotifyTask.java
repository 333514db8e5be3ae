/*
 * Runnable that passes one block's wall-clock and CPU durations, in milliseconds, to each listener
 * on the monitor in list order.
 */
package app.monitor.block;

public class BlockNotifyTask implements Runnable {
    public final long blockMs;
    public final long cpuMs;
    public final ThreadBlockMonitor monitor;

    public BlockNotifyTask(ThreadBlockMonitor monitor, long blockMs, long cpuMs) {
        this.monitor = monitor;
        this.blockMs = blockMs;
        this.cpuMs = cpuMs;
    }

    @Override
    public void run() {
        for (ThreadBlockMonitor.BlockListener listener : this.monitor.listeners) {
            listener.onBlock(this.blockMs, this.cpuMs);
        }
    }
}
