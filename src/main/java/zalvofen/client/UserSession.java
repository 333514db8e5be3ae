/*
 * Holds the process-wide current user behind a read-write lock. setCurrentUser swaps the user
 * under the write lock and, when asked, saves it through userListener, either on the current
 * looper thread or posted to the main handler. notifyUserChanged sends a local broadcast and wakes
 * the login listener and cookie callbacks. It then records the VIP flag and runs the follow-up
 * task. The static getters read the user under the read lock and treat anyone not in LOGIN status
 * as nobody.
 */
package zalvofen.client;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import platform.core.module.event.login.model.LoginStateEvent;
import d.a.k.http.ResultMarker;
import d.a.k.http.StateCallback;
import app.user.db.SaveUserTask;
import app.user.db.UserInfoStore;
import passport.AccountUtils;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.login.Task;
import app.util5.StringUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.velreren.video.module.icommunication.ModuleManager;

public final class UserSession {

    /**
     * A LocalBroadcastManager, so the change broadcasts stay inside this app's process.
     */
    public final androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(PassportHelper.getAppContext());

    public UserInfo currentUser;
    public final ReentrantReadWriteLock userLock = new ReentrantReadWriteLock();
    public ResultMarker userListener;

    /**
     * volatile makes getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    public volatile static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Callers must lock and unlock the returned lock themselves.
     */
    public ReentrantReadWriteLock.ReadLock readLock() {
        return userLock.readLock();
    }

    /**
     * The field is written under the write lock, and saving happens after the unlock, so the store
     * is never called while the lock is held. When hasChanged is true, userListener must be a
     * UserInfoStore or the cast throws.
     */
    public final void setCurrentUser(UserInfo user, boolean hasChanged) {
        userLock.writeLock().lock();
        try {
            this.currentUser = user;
        } finally {
            userLock.writeLock().unlock();
        }
        if (hasChanged) {
            // This saves the argument rather than the field, so a concurrent setter cannot cause a
            // different user to be saved.
            UserInfo savedUser = user;
            UserInfoStore store = (UserInfoStore) userListener;
            // 当前线程没有 Looper 时交给主线程保存
            if (Looper.myLooper() == null) {
                StringUtils.mainHandler.post(new SaveUserTask(store, savedUser));
            } else {
                store.saveUserInfo(savedUser);
            }
        }
    }

    /**
     * Module and listener notifications run only when notifyEvents is also true. Null entries in
     * the cookie callback list are skipped.
     */
    public final void notifyUserChanged(UserInfo newUser, UserInfo lastUser, boolean notifyEvents, boolean notifyModules, Task callback) {
        if (notifyEvents) {
            Intent intent = new Intent("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
            intent.putExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER", newUser);
            intent.putExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER", lastUser);
            broadcastManager.sendBroadcast(intent);
            if (notifyModules) {
                LoginManager loginManager = LoginManager.getInstance();
                if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
                    ModuleManager.getInstance().sendEvent(new LoginStateEvent(3));
                }
                StateCallback loginCallback = loginManager.loginListener;
                if (loginCallback != null) {
                    loginCallback.start();
                }
                List<StateCallback> handlers = PassportConfig.Holder.INSTANCE.instance.cookieList;
                if (handlers != null) {
                    for (StateCallback handler : handlers) {
                        if (handler != null) {
                            handler.start();
                        }
                    }
                }
            }
        }
        // Runs whatever the flags are, after the notifications, and stores the VIP state of
        // whoever is current at this moment.
        PassportHelper.putBooleanSetting("IS_VIP", AccountUtils.isCurrentUserVip(), "bi4sdk");
        if (callback != null) {
            callback.execute();
        }
    }

    /**
     * The logged-in user under the read lock, or null when nobody is logged in.
     */
    private static UserInfo loggedInUser() {
        UserSession session = getInstance();
        session.readLock().lock();
        try {
            UserInfo user = session.currentUser;
            // A user who exists but is not in LOGIN status counts as logged out.
            return user != null && user.getUserStatus() == UserInfo.UserStatus.LOGIN ? user : null;
        } finally {
            session.readLock().unlock();
        }
    }

    /**
     * The current user's auth cookie (cookie_qencry), "" when nobody is logged in.
     */
    public static String getAuthCookie() {
        UserInfo user = loggedInUser();
        return user == null ? "" : user.getAuthFromLoginResponse();
    }

    /**
     * Same result as getAuthCookie.
     */
    public static String getCookieQencry() {
        return getAuthCookie();
    }

    /**
     * The current user's e-mail, null when nobody is logged in.
     */
    public static String getUserEmail() {
        UserInfo user = loggedInUser();
        return user == null || user.getLoginResponse() == null ? null : user.getLoginResponse().email;
    }

    /**
     * Remembers the third-party login type of the current login.
     */
    public static void setSnsLoginType(int type) {
        LoginManager.getInstance().snsLoginType = type;
    }

    /**
     * Returns the same lock as readLock.
     */
    public ReentrantReadWriteLock.ReadLock getReadLock() {
        return readLock();
    }
}
