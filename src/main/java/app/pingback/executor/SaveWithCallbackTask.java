package app.pingback.executor;

import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.pingback.log.PingbackLogger;
import app.pingback.storage.PingbackDao;
import app.pingback.storage.PingbackDataMarker;
import app.core.lib.stats.pingback.storage.PingbackMarker;

/**
 * Runs deleteBatch on its pingbacks, then passes the remaining list on for sending through the
 * send callback reached from the marker.
 */
public final class SaveWithCallbackTask extends PingbackTask
{
    public final PingbackDao storage;
    public final PingbackDataMarker callback;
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
        // Both branches do the same thing, so remaining is sent whatever the count returned.
        if (saved <= 0)
        {
            if (callback != null)
            {
                // Assumes the marker is a PingbackMarker.DataMarker; any other implementation
                // throws ClassCastException.
                app.core.lib.message.delivery.PingbackManager.sendPingbacks(remaining, ((PingbackMarker.DataMarker) callback).outer.owner.pingbacks.sendCallback);
            }
        }
        else
        {
            if (callback != null)
            {
                app.core.lib.message.delivery.PingbackManager.sendPingbacks(remaining, ((PingbackMarker.DataMarker) callback).outer.owner.pingbacks.sendCallback);
            }
        }
        PingbackLogger.verbose("PingbackManager.PingbackExecutorUtil", "[databaseExecutor] Saved pingback count ", String.valueOf(saved));
    }
}
