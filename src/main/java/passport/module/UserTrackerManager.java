/*
 * Watches for current-user changes and passes them to a single UserChangeListener. In the main
 * process it listens for a local broadcast that carries the new and previous UserInfo. In other
 * processes it binds to UserTrackerService, and the connection registers a binder callback that
 * reposts changes to the main handler. The tracking flag guards stopTracking, which undoes
 * whichever setup the process used; nothing in this class starts tracking again afterwards.
 */
package passport.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.authcheck.PassportHelper;
import passport.ipc.usertracker.IUserTracker;
import passport.ipc.usertracker.IUserTrackerCallback;
import com.iqiyi.passportsdk.internal.ipc.UserTrackerService;
import com.iqiyi.passportsdk.model.UserInfo;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.passport.user.UserCenter;

/**
 * 获取用户信息管理
 */

public class UserTrackerManager implements UserCenter.UserResult {
    public ServiceConnection serviceConnection;
    public UserCenter.UserChangeListener listener;
    public BroadcastReceiver changeReceiver;
    public LocalBroadcastManager localBroadcastManager;

    public IUserTracker trackerService;
    /**
     * Created once per manager, so the same stub is registered on connect and unregistered on
     * stop.
     */
    public IUserTrackerCallback.Stub trackerCallback = new UserTrackerCallback(this);
    public boolean tracking = false;

    public UserTrackerManager() {
        if (!tracking) {
            if (PassportHelper.isMainProcess()) {
                changeReceiver = new UserChangeReceiver();
                localBroadcastManager = LocalBroadcastManager
                        .getInstance(PassportHelper.getAppContext());
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
                localBroadcastManager.registerReceiver(changeReceiver, intentFilter);
            } else {
                Intent trackerService = new Intent(PassportHelper.getAppContext(),
                        UserTrackerService.class);
                // TrackerServiceConnection stores the service and registers trackerCallback once
                // binding completes; until then trackerService stays null.
                serviceConnection = new TrackerServiceConnection(this);
                try {
                    PassportHelper.getAppContext().bindService(trackerService,
                            serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException | IllegalStateException ex) {
                    // Set to null so that stopTracking does not unbind a connection that was never
                    // bound.
                    serviceConnection = null;
                    ExceptionUtils.reportThrowableWithTag("UserTracker", ex);
                }
            }
            // Set even when binding failed, so stopTracking still runs its cleanup checks.
            tracking = true;
        }
    }

    public void stopTracking() {
        if (!tracking) {
            return;
        }
        if (PassportHelper.isMainProcess()) {
            localBroadcastManager.unregisterReceiver(changeReceiver);
        } else {
            // trackerService is null if the service never connected or has already disconnected;
            // in that case unregistering is skipped.
            if (trackerService != null) {
                try {
                    trackerService.unregister(trackerCallback);
                } catch (RemoteException e) {
                    PassportHelper.logFormat("iUserTracker.stopTracking:%s", e.getMessage());
                }
            }
            if (serviceConnection != null) {
                PassportHelper.getAppContext().unbindService(serviceConnection);
            }
        }
        tracking = false;
    }

    private class UserChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED".equals(intent.getAction())) {
                UserInfo lastUser = intent
                        .getParcelableExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER");
                UserInfo newUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER");
                UserCenter.UserChangeListener listener = UserTrackerManager.this.listener;
                if (listener != null) {
                    // The new user is passed first, matching the order NotifyUserChangedTask uses
                    // on the service path.
                    listener.onCurrentUserChanged_public(newUser, lastUser);
                }
            }
        }
    }
}
