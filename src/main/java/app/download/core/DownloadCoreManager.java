/*
 * Holds the download core's shared state in one lazily created, process-wide instance: the
 * context, the dispatcher pool, the downloaders, the task store, the waiting, running and finished
 * queues, and the registered remote callbacks. Every field is public and set from outside. The
 * class itself only assigns the context and creates the callback list.
 */
package app.download.core;

import android.content.Context;
import android.os.RemoteCallbackList;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import app.download.group.RemoteMessageCenter;
import app.download.ipc.aidl.DownloadCoreCallback;
import app.download.queue.DownloadQueue;
import app.download.store.DownloadStore;
import app.module.download.file.api.task.FileDownloader;
import app.module.download.file.core.center.FileDownloadCenter;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;

import org.velreren.video.module.download.exbean.FileDownloadObject;

// Singleton holding the download core's shared state

public class DownloadCoreManager {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static volatile DownloadCoreManager instance;

    public Context context;
    public DownloadDispatcher pool;
    public HCDNDownloaderCreator hcdnCreator;
    public FileDownloadCenter fileDownloadCenter;
    public FileDownloader universalDownloader;
    public FileDownloader exclusiveDownloader;
    public FileDownloader serialDownloader;
    /** The task store; the message center answers the clients from it. */
    public DownloadStore downloadController;
    public RemoteMessageCenter messageProcessor;

    public DownloadQueue<FileDownloadObject> waitingQueue;
    public DownloadQueue<FileDownloadObject> runningQueue;
    public DownloadQueue<FileDownloadObject> finishedQueue;

    /**
     * RemoteCallbackList tracks binder callbacks from client processes and drops each one whose
     * process dies.
     */
    public RemoteCallbackList<DownloadCoreCallback> callbacks = new RemoteCallbackList<>();
    public RemoteMessageCenter dispatcher;

    public DownloadCoreManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * Double-checked locking on the volatile field. The context passed on the first call is kept;
     * later calls ignore their argument and return the same manager.
     */
    public static DownloadCoreManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadCoreManager.class) {
                if (instance == null) {
                    instance = new DownloadCoreManager(context);
                }
            }
        }
        return instance;
    }
}
