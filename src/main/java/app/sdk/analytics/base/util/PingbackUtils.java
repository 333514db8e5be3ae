package app.sdk.analytics.base.util;

import java.util.List;

import org.velreren.android.pingback.Pingback;

import app.message.delivery.PingbackManager;
import app.pingback.send.PingbackCallback;

/**
 * The pingback SDK's static helpers. They are the ones PingbackManager holds (the shared
 * context and logger, the executors, file reading and writing, the cloud-controlled lists), so
 * this class extends it and shares its static state; it adds the storage and batch checks the
 * manager's handler asks by these names.
 */
public class PingbackUtils extends PingbackManager {

    /**
     * A pingback whose "path-t" tag is on the cloud MMKV list is stored in MMKV rather than in
     * SQLite.
     */
    public static boolean shouldUseMmkv(Pingback pingback) {
        return isBlacklisted(pingback);
    }

    /**
     * A pingback on the cloud storage-prefer list is sent by its own dispatch task, so it is taken
     * out of a batch.
     */
    public static boolean shouldDrop(Pingback pingback) {
        return isWhitelisted(pingback);
    }

    /**
     * Hands the batch to the sender pool; see {@link PingbackManager#sendPingbacks}.
     */
    public static void send(List<Pingback> pingbacks, PingbackCallback callback) {
        sendPingbacks(pingbacks, callback);
    }
}
