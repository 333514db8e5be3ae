/*
 * Receives the clients' AIDL calls on the service side and routes them into the process-wide
 * DownloadCoreManager, fetched through the service's context. Registering adds the client callback
 * to the manager's RemoteCallbackList. Dispatched messages go to the manager's dispatcher and are
 * dropped while it is unset.
 */
package app.download.core;

import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import app.download.group.RemoteMessageCenter;
import app.download.ipc.aidl.DownloadCoreAidl;
import app.download.ipc.aidl.DownloadCoreCallback;

import app.debuglog.DebugLog;

import java.util.Objects;

// AIDL server-side stub delegating calls into DownloadCoreManager

public class DownloadCoreBinder extends DownloadCoreAidl.DownloadCoreAidlStub {

    public final QiyiDownloadCoreService service;

    public DownloadCoreBinder(QiyiDownloadCoreService service) {
        this.service = service;
    }

    @Override
    public void registerCallback(DownloadCoreCallback callback) {
        DownloadCoreManager manager = DownloadCoreManager.getInstance(service.context);
        Objects.requireNonNull(manager);
        // A null callback throws here on toString(), so it is never registered.
        DebugLog.infoArgs("DownloadCoreManager", "registerCallback = ", callback.toString());
        manager.callbacks.register(callback);
    }

    @Override
    public void dispatchMessage(FileDownloadExBean obj) {
        RemoteMessageCenter dispatcher = DownloadCoreManager.getInstance(service.context).dispatcher;
        if (dispatcher != null) {
            dispatcher.handleMessage(obj);
        }
    }
}
