/*
 * Checks the manager's MMKV store for records in state 0. If any exist, it triggers delivery with
 * mode 6 for the timestamp captured when the task was created; otherwise it asks the scheduler to
 * reschedule its alarm from that same timestamp.
 */
package app.pingback3;

import app.pingback.log.PingbackLogger;

// 刷包
public class PingbackAlarmTask implements Runnable {
    public final PingbackManager manager;
    /**
     * The time the task was built with, used both as the delivery reference and as the base for
     * rescheduling; it is not refreshed when run() executes later.
     */
    public final long timestamp;

    public PingbackAlarmTask(PingbackManager manager, long timestamp) {
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        if (manager.mmkvStorage != null && manager.mmkvStorage.countByState(0) > 0) {
            manager.deliverPingbacks(6, null, timestamp);
            PingbackLogger.verbose("PingbackManager.", "handlePingbackScheduled, has task, from ", timestamp);
        } else {
            if (manager.scheduler != null) {
                manager.scheduler.rescheduleAlarm(timestamp);
            }
            PingbackLogger.verbose("PingbackManager.", "reset alarm handlePingbackScheduled, not fit duration from ", timestamp);
        }
    }
}
