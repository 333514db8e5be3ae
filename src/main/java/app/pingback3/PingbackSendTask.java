/*
 * Takes the same interceptor, preparation and offline storage steps as the dispatch task. When
 * online, though, it calls the service's deliverPingbacks directly on the current thread instead
 * of queuing an upload task. Rejected and offline-saved pingbacks are recycled here, but a
 * delivered one is not.
 */
package app.pingback3;

import android.content.Context;

import app.message.delivery.PingbackManager;
import app.pingback.executor.PingbackTask;
import app.pingback.log.PingbackLogger;
import app.pingback.net.NetworkTypeUtils;
import schema.Schema;
import schema.SchemaStore;
import app.pingback.storage.PingbackDao;
import org.velreren.android.pingback.Pingback;

public class PingbackSendTask extends PingbackTask {
    public final PingbackManagerImpl manager;
    public final Pingback actualPingback;

    public PingbackSendTask(PingbackManagerImpl manager, Pingback pingback, Pingback actualPingback) {
        super(pingback);
        this.manager = manager;
        this.actualPingback = actualPingback;
    }

    @Override
    public void run() {
        // The interceptors run first, and a rejection recycles the pingback and ends the task.
        if (!PingbackManagerImpl.runInterceptors(manager, actualPingback)) {
            actualPingback.recycle();
            return;
        }

        // reset the pingback id
        actualPingback.pingbackId = -1L;
        actualPingback.prepare();

        final SchemaStore recorder = manager.env.recorder;
        Schema schema = null;
        // Replace rules apply only in debug mode when a recorder holds a schema.
        if (recorder != null && SchemaStore.isDebug) {
            schema = recorder.schema;
        }

        actualPingback.addParam("pbv", "");

        if (schema != null) {
            PingbackManagerImpl.applyReplaceRules(manager, actualPingback, schema);
        }

        Context context = manager.env.context;
        // A null context is treated as online, so delivery is attempted without any network check.
        if (context == null || NetworkTypeUtils.isNetworkAvailable(context)) {
            manager.pingbackService.deliverPingbacks(3, actualPingback, 0L);
            return;
        }

        if (PingbackLogger.isEnabled()) {
            PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "No network, save ", actualPingback);
        }

        // While offline, blacklisted pingbacks are saved only when a database storage exists, and
        // all others go to the default storage.
        if (PingbackManager.isBlacklisted(actualPingback)) {
            final PingbackDao dao = manager.dbStorage;
            if (dao != null) {
                dao.insertAndGetId(actualPingback);
            }
        } else {
            manager.storage.insertAndGetId(actualPingback);
        }
        actualPingback.recycle();
    }
}
