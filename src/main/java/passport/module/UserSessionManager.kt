/*
 * Keeps a process-wide login flag in step with the passport's current user and forwards each
 * status change to registered listeners. The flag is seeded from PassportHelper at first use and
 * then set by the tracker callback, which also hands the new and previous user to
 * userStatusHandler. The default handler sends LOGIN with fresh passport details, or LOGOUT, to
 * each TaskCallback in loginStateListeners. On login it also runs pendingAction once and clears
 * it. Other members read user data, the process name and a device fingerprint from the passport
 * and module managers.
 */
package passport.module

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import app.module.service.IAccountInfoProvider
import app.authcheck.PassportHelper
import app.lite.ui.PassportUtils
import app.thread.TaskCallback
import app.passport.model.PassportInfo
import com.iqiyi.passportsdk.model.PassportExBean
import com.iqiyi.passportsdk.model.UserInfo
import org.velreren.video.module.event.passport.UserTracker
import org.velreren.video.module.icommunication.ModuleManager
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

object UserSessionManager {
    /**
     * Cached login state, written only by the tracker callback and the init block.
     */
    @JvmField
    val loggedIn = AtomicBoolean(false)
    /**
     * Copy-on-write set, so listeners may be added or removed during a dispatch without disturbing
     * the loop in progress.
     */
    @JvmField
    val loginStateListeners = CopyOnWriteArraySet<TaskCallback>()
    /**
     * Replaceable receiver of the (current, previous) users; it defaults to UserStatusHandler.
     */
    var userStatusHandler: (UserInfo, UserInfo?) -> Unit = UserStatusHandler
    /**
     * Runs once on the next login event and is then set to null; it is not run on logout.
     */
    @JvmField
    var pendingAction: (() -> Unit)? = null

    /**
     * Follows the passport's current user from the first use on: the local flag is the user's
     * status, and each change goes to userStatusHandler.
     */
    private val tracker = object : UserTracker() {
        override fun onCurrentUserChanged(current: UserInfo?, previous: UserInfo?) {
            // A null current user is ignored, which leaves the flag and the listeners untouched.
            if (current == null) return
            // Set before the handler runs, so listeners that call isLoggedIn see the new state.
            loggedIn.set(current.userStatus == UserInfo.UserStatus.LOGIN)
            userStatusHandler(current, previous)
        }
    }

    init {
        loggedIn.set(PassportHelper.isLogin())
    }

    enum class LoginEvent {
        LOGIN,
        LOGOUT,
    }

    @JvmStatic
    fun resetLoginCache() {
        // Does nothing when the cached flag is already false. The flag itself is not cleared here,
        // only in the tracker callback.
        if (!loggedIn.get()) return
        PassportHelper.logoutUser(false)
    }

    @JvmStatic
    fun getUserSnapshot(): PassportInfo {
        val userId = PassportUtils.getUserId()
        val authcookie = PassportUtils.getAuthcookie()
        val userName = PassportUtils.getUserName()
        val userInfo: UserInfo =
            ModuleManager.getInstance()
                .getPassportModule<PassportExBean>()
                .getDataFromModule(PassportExBean.obtainWithAction(101))
        // A null email becomes an empty string.
        val safeEmail = userInfo.userEmail ?: ""
        val isShieldMyAd: Boolean =
            ModuleManager.getInstance()
                .getPassportModule<PassportExBean>()
                .getDataFromModule(PassportExBean.obtainWithAction(107))
        return PassportInfo(userId, authcookie, userName, safeEmail, isShieldMyAd)
    }

    /**
     * Finds this process by matching its pid among the running processes. Returns null when that
     * list is unavailable or has no match.
     */
    fun getCurrentProcessName(context: Context): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses ?: return null
        for (info in processInfos) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName
            }
        }
        return null
    }

    @JvmStatic
    fun getFingerprint(): String? {
        val iAccountInfo = org.velreren.video.module.v2.ModuleManager.getModule("fingerprint",
            IAccountInfoProvider::class.java)
        val fingerprint = iAccountInfo.deviceId
        // TextUtils.isEmpty treats null and empty alike, so a missing device id falls back to the
        // user agent.
        return if (TextUtils.isEmpty(fingerprint)) iAccountInfo.userAgent else fingerprint
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        // Both the cached flag and PassportHelper must report a login. A false flag returns
        // without querying PassportHelper.
        if (!loggedIn.get()) return false
        return PassportHelper.isLogin()
    }

    /**
     * Dispatches by the status ordinal, while the tracker compares with UserInfo.UserStatus.LOGIN.
     * A null status goes to the logout branch.
     */
    object UserStatusHandler : (UserInfo, UserInfo?) -> Unit {
        override fun invoke(next: UserInfo, previous: UserInfo?) {
            // status ordinal 1 means the user is logged in
            when (next.userStatus?.ordinal) {
                1 -> {
                    for (callback in loginStateListeners) {
                        callback.onResult(
                            LoginEvent.LOGIN,
                            PassportInfo(PassportUtils.getUserId(), PassportUtils.getAuthcookie(), PassportUtils.getUserName())
                        )
                    }
                    // Listeners are notified before the pending action runs. If the action sets a
                    // new pendingAction, the next line clears it.
                    pendingAction?.invoke()
                    pendingAction = null
                }
                else -> {
                    for (callback in loginStateListeners) {
                        callback.onResult(LoginEvent.LOGOUT, null)
                    }
                }
            }
        }
    }
}
