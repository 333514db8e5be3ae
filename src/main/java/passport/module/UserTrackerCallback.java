/*
 * Binder callback stub that receives user-change events from the tracker service and reposts each
 * one as a NotifyUserChangedTask on StringUtils.mainHandler, so the listener is not called on the
 * incoming binder thread.
 */
package passport.module;

import app.util5.StringUtils;
import passport.ipc.usertracker.IUserTrackerCallback;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * 用户监听回调
 */

public class UserTrackerCallback extends IUserTrackerCallback.Stub {
    public final UserTrackerManager manager;

    public UserTrackerCallback(UserTrackerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserChanged(UserInfo newUser, UserInfo lastUser) {
        StringUtils.mainHandler.post(new NotifyUserChangedTask(this, newUser, lastUser));
    }
}
