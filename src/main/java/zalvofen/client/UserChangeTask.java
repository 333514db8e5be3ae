/*
 * Wraps a deferred user-change notification as a Task. The constructor captures the session, the
 * previous user, both notify flags and a follow-up task. execute reads the session's currentUser
 * when it runs, not when the task was built, and hands everything to notifyUserChanged.
 */
package zalvofen.client;

import com.iqiyi.passportsdk.model.UserInfo;

import passport.login.Task;

public class UserChangeTask implements Task {
    public final UserSession session;
    public final UserInfo lastUser;
    public final boolean notifyEvents;
    public final boolean notifyModules;
    public final Task callback;

    public UserChangeTask(UserSession session, UserInfo lastUser, boolean notifyEvents, boolean notifyModules, Task callback) {
        this.session = session;
        this.lastUser = lastUser;
        this.notifyEvents = notifyEvents;
        this.notifyModules = notifyModules;
        this.callback = callback;
    }

    @Override
    public void execute() {
        session.notifyUserChanged(session.currentUser, lastUser, notifyEvents, notifyModules, callback);
    }
}
