package app.res.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器
 */
public final class ResDownloaderManager<V> {

    /** The resources by id. */
    public final ConcurrentHashMap<String, Res<V>> resources;

    static {
        // 启动后台工作线程
        HandlerThread handlerThread = new HandlerThread("Res_ResDownloaderManager", 0);
        // The thread has to be started before getLooper can return its looper.
        handlerThread.start();
        // Neither handler is stored, so nothing can post to them.
        new Handler(handlerThread.getLooper(), null);
        new Handler(Looper.getMainLooper());
    }

    public ResDownloaderManager() {
        // These maps are created and then discarded; only resources is kept.
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        resources = new ConcurrentHashMap<>();
    }
}
