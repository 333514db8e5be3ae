package beat.app.passport

import android.util.Log
import app.authcheck.PassportHelper
import app.account.flow.SimpleCallback

/**
 * Run at start when a sign-in token is stored: renews it with the passport server, so an expired
 * session is found (and cleared by the passport) before the screens rely on it.
 */
object LoginCheckTask : Runnable {
    override fun run() {
        PassportHelper.verifyLoginStatus(false, object : SimpleCallback {
            override fun onComplete() {
                Log.d("LoginCheckTask", "session renewed")
            }

            override fun onFailure(code: String?, message: String?) {
                Log.w("LoginCheckTask", "session check failed: $code $message")
            }

            override fun onCancel() {
            }
        })
    }
}
