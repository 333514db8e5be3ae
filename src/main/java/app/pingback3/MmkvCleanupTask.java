/*
 * Runs one periodic pass over a pingback store. When the store holds any record, it asks the
 * manager to deliver with mode 5, stamped with the current time. In every case it then re-arms
 * message 3 on the scheduler's delay handler, so the pass repeats after the configured interval.
 */
package app.pingback3;

import app.pingback.manager.PingbackTimeConfig;
import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;

// MMKV常规清理
public class MmkvCleanupTask implements Runnable {
    public final PingbackManager manager;
    public final PingbackDao pingbackStorage;

    public MmkvCleanupTask(PingbackManager manager, PingbackDao pingbackStorage) {
        this.manager = manager;
        this.pingbackStorage = pingbackStorage;
    }

    @Override
    public void run() {
        // A null store is treated like an empty one, so only the debug line is logged.
        if (pingbackStorage != null && pingbackStorage.countAll() > 0) {
            manager.deliverPingbacks(5, null, System.currentTimeMillis());
        } else {
            PingbackLogger.debug("PingbackManager.", "MMKV常规清理:无需清理");
        }
        ScheduleManager scheduler = manager.scheduler;
        // Re-arm the periodic MMKV cleanup message.
        scheduler.mDelayHandler.removeMessages(3);
        scheduler.mDelayHandler.sendEmptyMessageDelayed(3, PingbackTimeConfig.checkIntervalMs);
    }
}
