package app.download.group;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.QiyiDownloadCoreService;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import app.debuglog.DebugLog;
import app.download.handler.DownloadStateListener;
import app.download.ipc.aidl.DownloadCoreAidl;

/**
 * The client's line to the file-download service: binds it, registers the callback through which
 * the service reports back, and posts requests (FileDownloadExBean actions) to it. The listener a
 * request carries as its tag stays in this process, with DownloadHelper.
 */
public class DownloadEventBus {
    private static final String TAG = "DownloadEventBus";
    private static final DownloadEventBus INSTANCE = new DownloadEventBus();

    public volatile DownloadCoreAidl service;

    public static DownloadEventBus getInstance() {
        return INSTANCE;
    }

    public void bind(Context context, final GroupTaskTag listener) {
        Intent intent = new Intent(context, QiyiDownloadCoreService.class);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = DownloadCoreAidl.DownloadCoreAidlStub.asInterface(binder);
                try {
                    service.registerCallback(new DownloadExBeanForwarder(null));
                } catch (RemoteException e) {
                    service = null;
                    if (listener != null) {
                        listener.onBindFail(e.getMessage());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onBindSuccess();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        boolean bound = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound && listener != null) {
            listener.onBindFail("bindService refused");
        }
    }

    public void post(FileDownloadExBean bean) {
        if (bean.tag instanceof DownloadStateListener && bean.downloadObject != null) {
            DownloadHelper.addListener(bean.downloadObject.url, (DownloadStateListener) bean.tag);
        }
        DownloadCoreAidl current = service;
        if (current == null) {
            DebugLog.infoArgs(TAG, "service not bound, dropped action ", bean.type);
            return;
        }
        try {
            current.dispatchMessage(bean);
        } catch (RemoteException e) {
            DebugLog.infoArgs(TAG, "post failed: ", e.getMessage());
        }
    }
}
