/*
 * No-argument Kotlin function that tells every registered login-state listener about a login. It
 * then runs the single pending action kept in UserSessionManager, if there is one, and clears it.
 * The task holds no state, so the shared INSTANCE can be used.
 */
package passport.module;

import app.thread.TaskCallback;
import app.passport.model.PassportInfo;
import app.lite.ui.PassportUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 通知所有登录监听者 task
 */

public final class NotifyLoginListenersTask extends Lambda<Unit> implements Function0<Unit> {
    public static final NotifyLoginListenersTask INSTANCE = new NotifyLoginListenersTask();

    public NotifyLoginListenersTask() {
        super(0);
    }

    @Override
    public Unit invoke() {
        // The session values are read again for each listener, so every listener gets a fresh
        // PassportInfo built from the current id, cookie and name.
        for (TaskCallback callback : UserSessionManager.loginStateListeners) {
            UserSessionManager.LoginEvent event = UserSessionManager.LoginEvent.LOGIN;
            String userId = PassportUtils.getUserId();
            String authcookie = PassportUtils.getAuthcookie();
            String userName = PassportUtils.getUserName();
            PassportInfo info = new PassportInfo(userId, authcookie, userName, null, false, 24);
            callback.onResult(event, info);
        }
        Function0<Unit> action = UserSessionManager.pendingAction;
        if (action != null) {
            action.invoke();
        }
        // The action is cleared after it runs, so it fires at most once for each notification.
        UserSessionManager.pendingAction = null;
        return Unit.INSTANCE;
    }
}
