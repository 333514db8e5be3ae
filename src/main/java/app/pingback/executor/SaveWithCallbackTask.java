/*
 * Hands a list of pingbacks to the storage's deleteBatch. When a marker was given, it then sends
 * the separate remaining list through the shared pingback service's send callback, and it logs the
 * count.
 */
package app.pingback.executor;

import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;
import app.pingback.storage.PingbackDataMarker;

public final class SaveWithCallbackTask extends PingbackTask
{
    public final PingbackDao storage;
    public final PingbackDataMarker callback;
    /**
     * Raw list sent after the save; it is separate from the task's own pingbacks and is only read
     * when a marker is present.
     */
    public final List remaining;

    public SaveWithCallbackTask(List<Pingback> pingbacks, PingbackDao storage, PingbackDataMarker marker, List remaining)
    {
        super(pingbacks);
        this.storage = storage;
        this.callback = marker;
        this.remaining = remaining;
    }

    @Override
    public void run()
    {
        int saved = storage.deleteBatch(pingbacks);
        PingbackDataMarker callback = this.callback;
        // Whether or not deleteBatch returned a positive count, a non-null marker leads to the
        // same send of remaining, and the marker itself is not passed on; a null marker sends
        // nothing.
        if (saved <= 0)
        {
            if (callback != null)
            {
                // The send callback is the shared pingback service's, the one the marker's task
                // belongs to.
                app.message.delivery.PingbackManager.sendPingbacks(remaining, app.pingback3.PingbackManager.instance.sendCallback);
            }
        }
        else
        {
            if (callback != null)
            {
                app.message.delivery.PingbackManager.sendPingbacks(remaining, app.pingback3.PingbackManager.instance.sendCallback);
            }
        }
        PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[databaseExecutor] Saved pingback count ", String.valueOf(saved));
    }
}
