/*
 * TimerTask that calls DeviceIdManager.prefetch on each timer tick, using the context held by the
 * manager it was built with.
 */
package app.deviceid;

import java.util.TimerTask;

public class PeriodicTask extends TimerTask {
    public final DeviceIdManager scheduler;

    public PeriodicTask(DeviceIdManager scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        DeviceIdManager.prefetch(scheduler.context);
    }
}
