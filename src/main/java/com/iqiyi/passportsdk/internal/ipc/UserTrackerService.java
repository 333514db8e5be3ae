/*
 * Runs a bound service that lets client processes subscribe to current-user changes over AIDL and
 * relays each change from a UserTracker to every registered callback. The binder from onBind only
 * adds callbacks to or removes them from the shared list, while the tracker built in onCreate
 * broadcasts to it. onDestroy stops the tracker and kills the list.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.ipc.usertracker.IUserTracker;
import passport.ipc.usertracker.IUserTrackerCallback;

import app.lite.ui.PassportUtils;

import org.velreren.video.module.event.passport.UserTracker;

public class UserTrackerService extends Service {
    public UserTracker mTracker;
    /**
     * RemoteCallbackList handles callbacks from other processes and drops entries whose client
     * process has died.
     */
    public RemoteCallbackList<IUserTrackerCallback> callbacks = new RemoteCallbackList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new IUserTracker.Stub() {
            @Override
            public void register(IUserTrackerCallback callback) {
                callbacks.register(callback);
            }

            @Override
            public void unregister(IUserTrackerCallback callback) {
                callbacks.unregister(callback);
            }
        };
    }

    @Override
    public void onCreate() {
        mTracker = new UserTracker() {
            @Override
            public void onCurrentUserChanged(UserInfo oldInfo, UserInfo newInfo) {
                // beginBroadcast must be paired with finishBroadcast. A RemoteException from one
                // client is reported, and the loop moves on to the rest.
                int N = callbacks.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        callbacks.getBroadcastItem(i).onUserChanged(oldInfo, newInfo);
                    } catch (RemoteException e) {
                        PassportUtils.reportException(e);
                    }
                }
                callbacks.finishBroadcast();
            }
        };
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mTracker.stopTracking();
        if (callbacks != null) {
            callbacks.kill();
        }
        super.onDestroy();
    }
}
