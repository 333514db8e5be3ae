/*
 * Fetches an access token using fixed client credentials and the current uid, then hands it to the
 * manager, which stores it and uploads source. On failure, the manager's listeners get false for
 * source.
 */
package app.player

import app.api.BeatApi2
import app.beat.net.BaseResp2
import app.beat.net.wrap
import app.common.text.util.BundleFactory
import app.user.UserManager
import com.iqiyi.beat.main.model.OpenApiData
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// 获取七川的token
class FetchTokenTask(
    private val manager: CalviLinManager,
    private val api: BeatApi2,
    private val source: String
) {

    public suspend fun run() {
        val result = wrap {
            val params = BundleFactory.hashMapOfPairs(
                "client_id", "YOUR_CLIENT_ID",
                "client_secret", "YOUR_CLIENT_SECRET"
            )
            params["uid"] = UserManager.userInfo.uid.toString()
            // api.authorize receives the continuation, and the coroutine suspends only if that
            // call returns the suspended marker.
            suspendCoroutineUninterceptedOrReturn<BaseResp2<OpenApiData>> { api.authorize(params, it) }
        }

        if (result.isSuccess()) {
            val data = result.data
            // A successful result without an access_token neither uploads nor notifies.
            data?.access_token?.let { token ->
                manager.accessToken = token
                manager.uploadFile(source)
            }
        } else {
            manager.notifyListeners(false, source)
        }
    }
}
