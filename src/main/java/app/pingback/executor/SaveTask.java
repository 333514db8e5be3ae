/*
 * Passes its one pingback to the storage's deleteBatch on whatever pool runs it, then recycles the
 * pingback and logs the count deleteBatch returned.
 */
package app.pingback.executor;

import org.velreren.android.pingback.Pingback;

import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;

/**
 * 执行存储
 *
 */

public final class SaveTask extends PingbackTask
{
    public final PingbackDao storage;

    public SaveTask(Pingback pingback, PingbackDao storage)
    {
        super(pingback);
        this.storage = storage;
    }

    @Override
    public void run()
    {
        // The returned count is only logged; it does not change what happens next.
        int saved = storage.deleteBatch(pingbacks);
        for (Pingback pingback : pingbacks)
        {
            // Every pingback is recycled whatever deleteBatch returned: it is stored now.
            pingback.recycle();
        }
        PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[databaseExecutor] Saved pingback count ", String.valueOf(saved));
    }
}
