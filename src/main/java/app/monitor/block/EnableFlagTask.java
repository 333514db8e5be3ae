/*
 * Delayed runnable that sets the hub's mForeground flag back to true.
 */
package app.monitor.block;

public class EnableFlagTask implements Runnable {
    public final MonitorHub hub;

    public EnableFlagTask(MonitorHub monitorHub) {
        this.hub = monitorHub;
    }

    @Override
    public void run() {
        this.hub.mForeground = true;
    }
}
