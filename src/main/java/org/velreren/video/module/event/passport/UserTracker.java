/*
 * Abstract base for reacting to changes of the current user. The constructor asks the UserCenter
 * provider for a result object, casts it to UserTrackerManager, makes itself that manager's
 * listener and keeps it in delegate. The manager's calls to onCurrentUserChanged_public are
 * forwarded to the abstract onCurrentUserChanged, and stopTracking passes the stop request back to
 * the same delegate.
 */
package org.velreren.video.module.event.passport;

import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.user.UserCenter;

import passport.module.UserTrackerManager;

/**
 * A tracker for tracking User state change event.
 */
@SuppressWarnings("unused")
public abstract class UserTracker implements UserCenter.UserChangeListener {

    public UserCenter.UserResult delegate;

    public UserTracker() {
        UserCenter.ResultSource factory = UserCenter.UserCenterHolder.instance.provider;
        UserCenter.UserResult result;
        if (factory != null) {
            result = factory.getResult();
        } else {
            result = null;
        }
        // The result must be a UserTrackerManager or the cast throws ClassCastException; a null
        // provider or null result leaves delegate null, with no listener set.
        if (result != null) {
            ((UserTrackerManager) result).listener = this;
        }
        delegate = result;
    }

    /** The new current user first, then the one before it (UserTrackerManager passes them so). */
    public abstract void onCurrentUserChanged(UserInfo newUser, UserInfo lastUser);

    @Override
    public void onCurrentUserChanged_public(UserInfo newUser, UserInfo lastUser) {
        onCurrentUserChanged(newUser, lastUser);
    }

    // 在不需要继续监听用户信息变化时，调用此方法取消监听
    public void stopTracking() {
        UserCenter.UserResult delegate = this.delegate;
        // With no delegate nothing was registered, so this does nothing.
        if (delegate != null) {
            ((UserTrackerManager) delegate).stopTracking();
        }
    }
}
