package app.user

import app.api.BeatApi
import app.beat.net.wrap
import app.model.UserInfo2
import app.network.RetrofitProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The signed-in user's profile (user/info) as the screens read it; an empty profile while nobody
 * is signed in or after sign-out.
 */
object UserManager {
    @JvmField
    var userInfo = UserInfo2()

    fun getUserInfo(): UserInfo2 = userInfo

    @JvmStatic
    fun setUserInfo(info: UserInfo2) {
        userInfo = info
    }

    @JvmStatic
    fun getEmail(): String? = userInfo.email

    @JvmStatic
    fun getPhone(): String? = userInfo.mobile

    /** Fetches the profile again (after a sign-in); a failed fetch keeps the one held. */
    @JvmStatic
    fun refresh() {
        GlobalScope.launch {
            val result = wrap { RetrofitProvider.get(BeatApi::class.java).getUserInfo() }
            result.data?.let { setUserInfo(it) }
        }
    }
}
