package app.download.core;

import android.content.Context;
import android.os.RemoteCallbackList;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import app.download.group.RemoteMessageCenter;
import app.download.ipc.aidl.DownloadCoreCallback;
import app.feature.download.engine.core.manage.DownloadConfig;
import app.download.queue.DownloadQueue;
import app.feature.download.engine.core.store.DownloadStore;
import app.async.queue.TaskQueueHolder;

import org.velreren.video.module.download.exbean.FileDownloadObject;

// Singleton holding the download core's shared state

public class DownloadCoreManager {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile DownloadCoreManager instance;

    public Context context;
    public DownloadConfig config;
    public DownloadStore store;
    public TaskQueueHolder pool;
    public HCDNDownloaderCreator hcdnCreator;

    public DownloadQueue<FileDownloadObject> waitingQueue;
    public DownloadQueue<FileDownloadObject> runningQueue;
    public DownloadQueue<FileDownloadObject> finishedQueue;

    /**
     * RemoteCallbackList handles the remote callbacks registered through the binder.
     */
    public RemoteCallbackList<DownloadCoreCallback> callbacks = new RemoteCallbackList<>();
    public RemoteMessageCenter dispatcher;

    public DownloadCoreManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * The context is used only by the first call; later calls return the existing instance and
     * ignore their argument.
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
