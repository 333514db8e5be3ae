/*
 * Runs the OaidManager setup inside a bound service and pushes each result to callbacks registered
 * by clients. onCreate builds the manager, sets this service as its listener and starts
 * InitRunnable on a shared executor; onBind hands out an OaidServiceImpl built on this service.
 * Results arrive through onOaidInfo, and dispatchCachedInfo replays a record the manager already
 * holds.
 */
package org.velreren.video.util.oaid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import app.cache2.ExecutorProvider;
import identity.oaid.IOpenDeviceIdCallback;
import identity.oaid.InitRunnable;
import identity.oaid.OaidManager;
import identity.oaid.OaidServiceImpl;

/**
 * Bound service that initializes the OAID SDK and broadcasts the result to remote callbacks
 */
public class OaidService extends Service implements OaidManager.OaidListener{
    public OaidManager oaidSdk;
    public RemoteCallbackList<IOpenDeviceIdCallback> callbackList;

    /**
     * Sends nothing until the manager is marked ready and has a stored record.
     */
    public static void dispatchCachedInfo(OaidService service) {
        if (service.oaidSdk.ready && service.oaidSdk.oaidInfo != null) {
            service.onOaidInfo(service.oaidSdk.oaidInfo);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new OaidServiceImpl(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager, callback list and listener are all set before the init task is submitted,
        // so a result from that task finds them in place.
        this.oaidSdk = new OaidManager(this);
        this.callbackList = new RemoteCallbackList<>();
        this.oaidSdk.listener = this;
        ExecutorProvider.getExecutor().submit(new InitRunnable(OaidService.this));
    }

    /** Sends the OAID record to every registered callback (OaidManager calls it with each result). */
    @Override
    public void onOaidInfo(OaidInfo info) {
        // RemoteCallbackList allows only one broadcast at a time, so the lock keeps concurrent
        // results from overlapping their beginBroadcast and finishBroadcast pairs.
        synchronized (OaidService.this) {
            int N = callbackList.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IOpenDeviceIdCallback cb = callbackList.getBroadcastItem(i);
                try {
                    cb.notifyOaidInfo(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            callbackList.finishBroadcast();
        }
    }
}
