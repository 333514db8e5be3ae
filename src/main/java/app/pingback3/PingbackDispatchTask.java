/*
 * Runs one pingback through the manager's interceptors, then either hands it to an upload task or
 * stores it for later. A pingback the interceptors accept has its id cleared and is prepared. It
 * gets an empty pbv parameter and, in debug mode with a loaded schema, the schema's replace rules.
 * Blacklisted pingbacks use the database storage and all others the default storage, both for
 * upload and for offline saving.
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

public class PingbackDispatchTask extends PingbackTask {
    public final PingbackManagerImpl launcher;
    public final Pingback actualPingback;

    public PingbackDispatchTask(PingbackManagerImpl launcher, Pingback pingback, Pingback actualPingback) {
        super(pingback);
        this.launcher = launcher;
        this.actualPingback = actualPingback;
    }

    @Override
    public void run() {
        // If the interceptors reject the pingback, nothing below runs except the final recycle.
        if (PingbackManagerImpl.runInterceptors(launcher, actualPingback)) {
            // reset the pingback id
            actualPingback.pingbackId = -1L;
            actualPingback.prepare();

            final SchemaStore recorder = launcher.env.recorder;
            Schema schema = null;
            // Replace rules are looked up only in debug mode and only when the environment has a
            // recorder.
            if (recorder != null && SchemaStore.isDebug) {
                schema = recorder.schema;
            }

            actualPingback.addParam("pbv", "");

            if (schema != null) {
                PingbackManagerImpl.applyReplaceRules(launcher, actualPingback, schema);
            }

            Context context = launcher.env.context;
            // A missing context counts as online, so in that case the pingback is never saved
            // locally.
            if (context == null || NetworkTypeUtils.isNetworkAvailable(context)) {
                // The dbStorage given to a blacklisted pingback may be null, and
                // PingbackUploadTask then sends it without saving.
                Runnable runnable = PingbackManager.isBlacklisted(actualPingback)?
                        new PingbackUploadTask(launcher, actualPingback, actualPingback, launcher.dbStorage) :
                        new PingbackUploadTask(launcher, actualPingback, actualPingback, launcher.storage);
                PingbackManager.executeWithPriority(runnable, false);
                // The online path returns here without recycling and leaves the pingback to the
                // upload task.
                return;
            }

            if (PingbackLogger.isEnabled()) {
                PingbackLogger.verbose("PingbackManager.PingbackManagerTag", "No network, save ", actualPingback);
            }

            if (PingbackManager.isBlacklisted(actualPingback)) {
                final PingbackDao dao = launcher.dbStorage;
                // With no database storage, a blacklisted pingback is dropped while offline.
                if (dao != null) {
                    dao.insertAndGetId(actualPingback);
                }
            } else {
                launcher.storage.insertAndGetId(actualPingback);
            }
        }

        actualPingback.recycle();
    }
}
