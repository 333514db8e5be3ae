/*
 * Uploads one pingback, saving it first when a storage is given. The pingback is first reported to
 * the sender's onPingbackDiscarded and then wrapped in a one-element list. With no storage, that
 * list goes straight out through the service's send callback. Otherwise a SaveWithCallbackTask on
 * the sender executor receives the list, the storage and a marker.
 */
package app.pingback3;

import java.util.Collections;
import java.util.List;

import app.message.delivery.PingbackManager;
import app.pingback.executor.ExecutorFactory;
import app.pingback.executor.PingbackTask;
import app.pingback.executor.SaveWithCallbackTask;
import app.pingback.storage.PingbackDao;
import app.pingback.storage.PingbackDataMarker;
import org.velreren.android.pingback.Pingback;

public class PingbackUploadTask extends PingbackTask {
    public final PingbackManagerImpl manager;
    public final Pingback actualPingback;
    public final PingbackDao storage;

    public PingbackUploadTask(PingbackManagerImpl manager, Pingback pingback,
                              Pingback actualPingback, PingbackDao storage) {
        super(pingback);
        this.manager = manager;
        this.actualPingback = actualPingback;
        this.storage = storage;
    }

    @Override
    public void run() {
        manager.sender.onPingbackDiscarded(actualPingback, 3);

        List<Pingback> pingbacks = Collections.singletonList(actualPingback);

        // marker handed to the save task
        class DataMarker implements PingbackDataMarker {

            @Override
            public boolean markSent(int[] indices) {
                // Both marker callbacks report success without touching storage, whatever indices
                // or retry delay they get.
                return true;
            }

            @Override
            public boolean markFail(int[] indices, long retryAfter) {
                return true;
            }
        }

        PingbackDao pingbackStorage = storage;
        PingbackDataMarker marker = new DataMarker();
        List<Pingback> blockPingbacks = pingbacks;
        // A singleton list is never null or empty, so only a null storage takes the direct path;
        // that happens, for example, with a blacklisted pingback and no dbStorage.
        if (pingbackStorage == null || blockPingbacks == null || blockPingbacks.isEmpty()) {
            PingbackManager.sendPingbacks(pingbacks, manager.pingbackService.sendCallback);
            return;
        }

        ExecutorFactory.getSenderExecutor()
                .execute(new SaveWithCallbackTask(blockPingbacks, pingbackStorage, marker, pingbacks));
    }
}
