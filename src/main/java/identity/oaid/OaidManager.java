/*
 * Gathers open device identifiers from several sources and merges them into one shared OaidInfo
 * record. requestOaid starts from the stored copy. When that copy has no OAID, it starts the
 * MdidSdkHelper SDK and, on matching vendor devices, binds an external open-device identifier
 * service. Each result goes through saveAndNotify, which merges under lock, writes the record to
 * both stores and tells the listener. getOaidInfo serves other callers by binding OaidService in
 * this package and reading the three ids over IOaidInterface.
 */
package identity.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.Timer;
import java.util.TimerTask;

import sdk.base.device.util.SystemInfo;
import app.core.device.idsource.storage.IdStorage;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.util.oaid.OaidInfo;
import org.velreren.video.util.oaid.OaidService;
import thirdparty.hms.opendevice.aidl.OpenDeviceIdService;

public class OaidManager {
    public Context appContext;
    /**
     * Merged result from every source; volatile so readers on other threads see the latest
     * reference.
     */
    public volatile OaidInfo oaidInfo = null;
    public boolean initRequested = false;
    public OaidManager.OaidServiceConnection oaidConnection = null;
    /**
     * True between starting a bind and its connection callback, so that only one bind is started;
     * it is set while holding lock.
     */
    public volatile boolean binding = false;
    public final Object lock = new Object();
    public OaidManager.OaidListener listener;
    /**
     * Set once a source has merged data through saveAndNotify or the service callback; until then
     * getOaidInfo keeps trying the service.
     */
    public boolean ready = false;
    /**
     * Main-thread handler used for the delayed unbind.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One-shot connection: it reads the OAID once, saves it, then unbinds itself.
     */
    public ServiceConnection openDeviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            OpenDeviceIdService service1;
            if (service == null) {
                service1 = null;
            } else {
                // In the same process the service object is used directly; otherwise a proxy
                // forwards the calls.
                android.os.IInterface sif = service.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                if (sif != null && sif instanceof OpenDeviceIdService) {
                    service1 = (OpenDeviceIdService) sif;
                } else {
                    service1 = new OpenDeviceIdService.Stub.Proxy(service);
                }
            }

            try {
                String id = service1.getOaid();
                // The track-limited result is not kept.
                service1.isOaidTrackLimited();
                OaidInfo info = new OaidInfo();
                info.oaid = id;
                info.timeStamp = System.currentTimeMillis();
                info.sdkSign = OaidInfo.buildFingerprintTag(appContext);
                saveAndNotify(OaidManager.this, appContext, info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");

            try {
                // Unbinding from inside the callback ends the connection right after the id is
                // read; failures are only logged.
                appContext.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Merging, persisting and setting ready happen under lock, so two sources finishing together
     * do not interleave their writes.
     */
    public static void saveAndNotify(OaidManager manager, Context context, OaidInfo info) {
        synchronized (manager.lock) {
            if (manager.oaidInfo == null) {
                manager.oaidInfo = new OaidInfo();
            }

            manager.oaidInfo.merge(info);
            // Persisted to both stores, read back in loadStoredInfo.
            String json = manager.oaidInfo.toString();
            IdStorage.primary.putString(context, "iqid_v2", "oem_oaid_info", json);
            IdStorage.backup.putString(context, "iqid_v2", "oem_oaid_info", json);
            manager.ready = true;
        }
        // The listener runs outside the lock, on whichever thread delivered the result, such as a
        // binder or timer thread.
        if (manager.listener != null) {
            manager.listener.onOaidInfo(manager.oaidInfo);
        }

    }

    /**
     * Returns null when neither store has text, when the text is not valid JSON, or when the
     * parsed record has all three ids empty.
     */
    public static OaidInfo loadStoredInfo(Context context) {
        String stored = IdStorage.primary.getString(context, "iqid_v2", "oem_oaid_info", "");
        if (TextUtils.isEmpty(stored)) {
            stored = IdStorage.backup.getString(context, "iqid_v2", "oem_oaid_info", "");
        }

        if (!TextUtils.isEmpty(stored)) {
            try {
                JSONObject obj = new JSONObject(stored);
                OaidInfo info = new OaidInfo(obj);
                // Example: a record whose oaid is empty but whose vaid is set still counts as data
                // and is returned.
                boolean hasData = !TextUtils.isEmpty(info.oaid) || !TextUtils.isEmpty(info.vaid) || !TextUtils.isEmpty(info.aaid);
                if (hasData) {
                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public OaidInfo getOaidInfo(Context context) throws RemoteException {
        // A cached record is returned only after ready is set; a record merged by
        // fetchOaidFromService alone does not set ready.
        if (!ready || oaidInfo == null) {
            if (isServiceBound()) {
                return this.fetchOaidFromService(context);
            } else {
                synchronized (this.lock) {
                    // A bind is already in flight, so no second bind is started; the service read
                    // returns null until the connection arrives.
                    if (binding) {
                        return this.fetchOaidFromService(context);
                    } else {
                        binding = true;
                        Context appCtx = context.getApplicationContext();
                        oaidConnection = new OaidManager.OaidServiceConnection(appCtx);
                        Intent bindIntent = new Intent(context, OaidService.class);
                        bindIntent.setPackage(context.getPackageName());
                        // Flag 1 is BIND_AUTO_CREATE. The bind completes asynchronously, so the
                        // fetch right after it normally returns null and the caller must ask again
                        // later.
                        appCtx.bindService(bindIntent, oaidConnection, 1);
                    }
                }
                return this.fetchOaidFromService(context);
            }
        } else {
            return oaidInfo;
        }
    }

    /**
     * Starts the SDK with a listener that fills one shared record, then saves that record after 60
     * seconds whether or not the listener fired.
     */
    public final void initMdidSdk(final Context context) {
        final OaidInfo info = new OaidInfo();
        MdidListener listener = new MdidListener(new MdidListener.IdsCallback() {
            public OaidInfo getInfo() {
                return info;
            }

            public OaidManager getManager() {
                return OaidManager.this;
            }
        });
        long start = System.currentTimeMillis();
        // The returned code is only mapped to a name for logging and stored in the record.
        int result = MdidSdkHelper.InitSdk(context, true, listener);
        long elapsed = System.currentTimeMillis() - start;
        String msg = "unkown";
        if (result == 1008612) {
            msg = "INIT_ERROR_DEVICE_NOSUPPORT";
        } else if (result == 1008613) {
            msg = "INIT_ERROR_LOAD_CONFIGFILE";
        } else if (result == 1008611) {
            msg = "INIT_ERROR_MANUFACTURER_NOSUPPORT";
        } else if (result == 1008614) {
            msg = "INIT_ERROR_RESULT_DELAY";
        } else if (result == 1008615) {
            msg = "INIT_HELPER_CALL_ERROR";
        } else if (result == 1008610) {
            msg = "INIT_ERROR_BEGIN";
        }

        Log.i(MdidListener.class.getSimpleName(), "getIds value:" + result + " msg:" + msg + msg + " time:" + elapsed);
        info.sdkInitResult = result;
        info.timeStamp = System.currentTimeMillis();
        info.sdkSign = OaidInfo.buildFingerprintTag(appContext);
        (new Timer()).schedule(new TimerTask() {
            public void run() {
                saveAndNotify(OaidManager.this, context, info);
            }
        }, 60000L);
    }

    /**
     * Makes three synchronous binder calls and returns null when the connection or its service is
     * missing.
     */
    public final OaidInfo fetchOaidFromService(Context context) throws RemoteException {
        if (!isServiceBound()) {
            return null;
        } else {
            IOaidInterface svc = oaidConnection.service;
            if (svc == null) {
                return null;
            }
            OaidInfo info = new OaidInfo();
            info.oaid = svc.getOaid();
            info.vaid = svc.getVaid();
            info.aaid = svc.getAaid();
            info.sdkSign = OaidInfo.buildFingerprintTag(context);
            if (this.oaidInfo == null) {
                oaidInfo = new OaidInfo();
            }

            // The fresh record is merged into the shared one, but the caller gets only the fresh
            // record and ready is left unchanged.
            this.oaidInfo.merge(info);
            return info;
        }
    }
    public boolean requestOaid() {
        // Because the flag is set here, the check below always passes.
        initRequested = true;
        if (this.oaidInfo == null) {
            oaidInfo = loadStoredInfo(appContext);
        }

        // Sources are started only when there is no stored record or it lacks an OAID; a stored
        // OAID ends the request here.
        if (this.oaidInfo == null || TextUtils.isEmpty(oaidInfo.oaid)) {
            if (this.initRequested) {
                try {
                    initMdidSdk(appContext);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Also ask the HMS open-device service directly.
            if (SystemInfo.isHuaweiDevice()) {
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");

                try {
                    // The result is handled by openDeviceConnection, which unbinds after one read.
                    appContext.bindService(intent, openDeviceConnection, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return initRequested;
    }

    /**
     * Synchronized on this rather than on lock, so it does not wait for a bind that is being
     * started.
     */
    public final synchronized boolean isServiceBound() {
        return this.oaidConnection != null && this.oaidConnection.service != null;
    }

    public OaidManager(Context context) {
        // Prefers the application context and falls back to the given context when that is null.
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            this.appContext = ctx;
        } else {
            this.appContext = context;
        }

    }

    public interface OaidListener {
        void onOaidInfo(OaidInfo info);
    }

    /**
     * Connection to OaidService: it holds the interface while connected, registers callback, and
     * schedules its own unbind once the callback delivers data.
     */
    public final class OaidServiceConnection implements ServiceConnection {
        public Context context;
        public IOaidInterface service = null;
        /**
         * When the remote process dies the interface is dropped, so isServiceBound turns false.
         */
        public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
            public void binderDied() {
                if (service != null) {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                }

                service = null;
            }
        };
        /**
         * Runs when the service pushes a record: it merges the record, marks ready, unregisters
         * itself, and posts the unbind five seconds later on the main thread.
         */
        public IOpenDeviceIdCallback callback = new IOpenDeviceIdCallback.OpenDeviceIdCallbackStub() {
            public void notifyOaidInfo(OaidInfo info) {
                if (OaidManager.this.oaidInfo == null) {
                    OaidManager.this.oaidInfo = new OaidInfo();
                }

                OaidManager.this.oaidInfo.merge(info);
                OaidManager.this.ready = true;
                if (service != null) {
                    try {
                        service.unregisterCallback(callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                mainHandler.postDelayed(new UnbindTask(OaidManager.OaidServiceConnection.this), 5000L);
            }
        };

        public OaidServiceConnection(Context context) {
            this.context = context;
        }

        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            IOaidInterface svc = null;
            if (iBinder != null) {
                IInterface sif = iBinder.queryLocalInterface("org.velreren.video.util.oaid.IOaidService");
                if (sif != null && sif instanceof IOaidInterface) {
                    svc = (IOaidInterface) sif;
                } else {
                    svc = new IOaidInterface.OaidServiceStub.OaidServiceProxy(iBinder);
                }
            }

            service = svc;
            // Clearing binding lets a later getOaidInfo start a new bind after a disconnect.
            OaidManager.this.binding = false;
            if (iBinder != null) {
                try {
                    iBinder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            try {
                if (service != null) {
                    // Registration is one-way; exceptions here are only logged, and the connection
                    // stays usable for direct reads.
                    service.registerCallback(callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that isServiceBound turns false and getOaidInfo binds again.
            this.service = null;
            binding = false;
        }

        final OaidManager getManager() {
            return OaidManager.this;
        }
    }
}
