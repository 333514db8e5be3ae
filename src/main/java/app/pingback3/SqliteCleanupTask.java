/*
 * Runs one periodic pass over a pingback store. When the store holds any record, it triggers
 * delivery with mode 4 at the current time. Afterwards it always calls the scheduler's
 * scheduleCheck, so the next check is arranged.
 */
package app.pingback3;

import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;

// SQLITE常规清理
public class SqliteCleanupTask implements Runnable {
    public final PingbackManager manager;
    public final PingbackDao pingbackStorage;

    public SqliteCleanupTask(PingbackManager manager, PingbackDao pingbackStorage) {
        this.manager = manager;
        this.pingbackStorage = pingbackStorage;
    }

    @Override
    public void run() {

        // A null store counts as empty and only logs.
        if (pingbackStorage != null && pingbackStorage.countAll() > 0) {
            manager.deliverPingbacks(4, null, System.currentTimeMillis());
        } else {
            PingbackLogger.debug("PingbackManager.", "Sqlite常规清理:无需清理");
        }
        manager.scheduler.scheduleCheck();
    }
}
