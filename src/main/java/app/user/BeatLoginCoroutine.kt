/*
 * After login, fetches user info and applies it on the main thread: it stores the info, starts the
 * uploader, opens UserDataActivity for anonymous accounts and fires the login callback. On failure
 * it clears the login cache and shows a toast.
 */
package app.user

import android.content.Intent
import android.widget.Toast
import app.beat.net.wrap
import app.feed.publish.MuseUploadManager
import app.model2.TaggedValue
import app.model2.ViewIds
import app.util.AppUtils
import com.iqiyi.beat.user.UserDataActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import passport.module.UserSessionManager
import org.greenrobot.eventbus.EventBus

suspend fun LaunchAction.beatLogin() {
    val result = wrap {
        beatApi.getUserInfo()
    }
    // The request runs in the caller's coroutine, but the UI and manager updates run in a separate
    // main-thread coroutine, so beatLogin returns without waiting for them.
    GlobalScope.launch(Dispatchers.Main) {
        if (result.isSuccess && result.data != null) {
            EventBus.getDefault().post(TaggedValue(ViewIds.firstId, null))
            UserManager.setUserInfo(result.data!!)
            //初始化上传
            MuseUploadManager.getInstance().initUploader()
            //anchor是不是anonymous账号
            if (result.data!!.isAnonymous) {
                context.startActivity(Intent(context, UserDataActivity::class.java))
            }
            AppUtils.loginCallback?.invoke()
        } else {
            UserSessionManager.resetLoginCache()
            Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show()
        }
    }
}
