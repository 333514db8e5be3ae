/*
 * Checks the manager's SQLite store for records in state 0. If any exist, it triggers delivery
 * with mode 0 for the timestamp given at construction; otherwise it asks the scheduler, when
 * present, to reschedule its alarm from that timestamp.
 */
package app.pingback3;

import app.pingback.log.PingbackLogger;

// 刷包
public class PingbackScheduledTask implements Runnable {
    public final PingbackManager manager;
    public final long timestamp;

    public PingbackScheduledTask(PingbackManager manager, long timestamp) {
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // A null store is treated as empty and leads to rescheduling rather than delivery.
        if (manager.sqliteStorage != null && manager.sqliteStorage.countByState(0) > 0) {
            manager.deliverPingbacks(0, null, timestamp);
            PingbackLogger.verbose("PingbackManager.", "handlePingbackScheduled, has task, from ", timestamp);
        } else {
            if (manager.scheduler != null) {
                manager.scheduler.rescheduleAlarm(timestamp);
            }
            PingbackLogger.verbose("PingbackManager.", "reset alarm handlePingbackScheduled, not fit duration from ", timestamp);
        }
    }
}
