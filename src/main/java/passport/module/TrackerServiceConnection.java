/*
 * Connection to the user tracker service. When the service is bound, it resolves the binder to an
 * IUserTracker, stores it on the manager and registers the manager's callback. When the service
 * drops, it clears that reference and stops tracking.
 */
package passport.module;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.authcheck.PassportHelper;
import passport.ipc.usertracker.IUserTracker;

/**
 * 监听
 */

public class TrackerServiceConnection implements ServiceConnection {
    public final UserTrackerManager tracker;

    public TrackerServiceConnection(UserTrackerManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        IUserTracker userTracker;
        if (service == null) {
            userTracker = null;
        } else {
            IInterface localInterface = service.queryLocalInterface("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
            // An object that lives in this process is used directly; otherwise calls go through a
            // proxy over the binder.
            userTracker = localInterface != null && localInterface instanceof IUserTracker
                    ? (IUserTracker) localInterface : new IUserTracker.Stub.Proxy2(service);
        }
        tracker.trackerService = userTracker;
        try {
            // A failed registration is only logged, and the stored service reference stays set.
            tracker.trackerService.register(tracker.trackerCallback);
        } catch (RemoteException e) {
            PassportHelper.logFormat("iUserTracker.startTracking:%s", e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        tracker.trackerService = null;
        tracker.stopTracking();
    }
}
