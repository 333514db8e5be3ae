/*
 * Runnable that passes a user change, as new and previous UserInfo, to the change listener held by
 * the manager of the tracker callback; UserTrackerCallback posts it to the main handler.
 */
package passport.module;

import com.iqiyi.passportsdk.model.UserInfo;
import app.passport.user.UserCenter;

public class NotifyUserChangedTask implements Runnable {

    public final UserTrackerCallback owner;
    public final UserInfo lastUser;
    public final UserInfo newUser;

    public NotifyUserChangedTask(UserTrackerCallback owner, UserInfo newUser, UserInfo lastUser) {
        this.owner = owner;
        this.newUser = newUser;
        this.lastUser = lastUser;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is posted, so a listener set or
        // cleared in between is the one that counts.
        UserCenter.UserChangeListener listener = owner.manager.listener;
        if (listener != null) {
            listener.onCurrentUserChanged_public(newUser, lastUser);
        }
    }
}
