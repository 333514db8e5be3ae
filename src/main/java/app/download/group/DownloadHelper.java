package app.download.group;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.handler.DownloadHandler;
import app.download.handler.DownloadStateListener;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Hands the state changes of file downloads to the listener their caller gave when it added the
 * task (keyed by the task's url). The changes arrive as messages on the main looper through
 * downloadHandler: what 1, arg1 the status, obj the FileDownloadObject.
 */
public class DownloadHelper {

    public static final DownloadHandler downloadHandler = new DownloadHandler(true);

    public static final Map<String, DownloadStateListener> listeners = new ConcurrentHashMap<>();

    public static void addListener(String url, DownloadStateListener listener) {
        if (url != null && listener != null) {
            listeners.put(url, listener);
        }
    }

    /**
     * Status as TaskExecutor keeps it: -1 waiting, 0 paused, 4 starting, 1 doing, 2 done, 3 error.
     * A finished or failed task lets go of its listener.
     */
    public static void handleStatus(FileDownloadObject object, int status) {
        if (object == null || object.url == null) {
            return;
        }
        DownloadStateListener listener = listeners.get(object.url);
        if (listener == null) {
            return;
        }
        switch (status) {
            case -1:
            case 0:
                listener.onWaiting(object);
                break;
            case 4:
                listener.onStart(object);
                break;
            case 1:
                listener.onProgress(object);
                break;
            case 2:
                listeners.remove(object.url);
                listener.onFinish(object);
                break;
            case 3:
                listeners.remove(object.url);
                listener.onError(object);
                break;
            default:
                break;
        }
    }
}
