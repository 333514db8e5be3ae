/*
 * Lets script in a WebView open native screens, share, check or request storage permission, and
 * read the device ID and user info. action runs each call in a coroutine from getActivityScope and
 * picks a branch by the action name, parsing non-null params as JSON. When params has a "callback"
 * field, a "javascript:name(" call is built and the branch appends a quoted argument. The call is
 * then closed and evaluated in the WebView, either after the branch or, for login and permission
 * requests, from their own callbacks. The device ID and account fields are given out only when
 * isOwnPage accepts the page's current URL.
 */
package com.iqiyi.beat.web

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import passport.module.UserSessionManager
import app.lite.ui.PassportUtils
import app.pingback.WebViewUtil
import app.user.UserManager
import app.util.AppUtils.checkLoginThen
import app.util.getActivityScope
import app.util.AppUtils.jumpToBeatDetail
import app.util.AppUtils.startFloatingPlay
import beat.app.core.web.JsActionListener
import beat.app.core.web.JsAction
import com.google.gson.Gson
import com.iqiyi.beat.brand.BrandHomeActivity
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.JsShareParams
import com.iqiyi.beat.main.tab.mine.MyPurchaseActivity
import com.iqiyi.beat.player.BeatDetailActivity
import com.iqiyi.beat.producer.ProducerActivity
import com.permission.helper.PermissionHelper
import kotlinx.coroutines.launch
import org.json.JSONObject

class JsNativeMethod(var activity: FragmentActivity, var webview: WebView, var actionListener: JsActionListener) {
    @JavascriptInterface
    fun action(action: String?, params: String?) {
        // A null or empty action is ignored without any callback.
        if (TextUtils.isEmpty(action)) return
        getActivityScope(this, activity).launch {
            try {
                // the account and device id go only to the app's own pages
                val ownPage = isOwnPage(webview.url)
                var json = JSONObject()
                var hasCallback = false
                val callBackStr = StringBuilder()
                if (params != null) {
                    // Malformed JSON throws here and is caught below, so no branch runs and no
                    // callback is sent.
                    json = JSONObject(params)
                    hasCallback = json.has("callback")
                    if (hasCallback) {
                        // The callback name is inserted as-is; for callback "onDone" and a login,
                        // the final script is "javascript:onDone('true')".
                        callBackStr.append("javascript:")
                                .append(json["callback"])
                                .append("(")
                    }
                }
                when {
                    JsAction.enterBrand.action == action -> {
                        //进入品牌主页
                        if (json.has("id")) {
                            val intent = Intent(activity, BrandHomeActivity::class.java)
                            // A non-numeric id throws NumberFormatException, which the catch below
                            // handles, so no screen opens.
                            val brandId: Long = json.getString("id").toLong()
                            intent.putExtra("brand_id", brandId)
                            activity.startActivity(intent)
                        }
                    }
                    JsAction.enterProducer.action == action -> {
                        //进入用户主页
                        if (json.has("id")) {
                            val intent = Intent(activity, ProducerActivity::class.java)
                            val producerUid: Long = json.getString("id").toLong()
                            intent.putExtra("producer_uid", producerUid)
                            activity.startActivity(intent)
                        }
                    }
                    JsAction.configShareParams.action == action || JsAction.share.action == action -> {
                        //分享配置
                        if (actionListener != null) {
                            // The whole params string, not only the parsed object, is mapped to
                            // JsShareParams and handed to the listener with the action name.
                            val shareParams = Gson().fromJson(params, JsShareParams::class.java)
                            actionListener.onJsAction(action!!, shareParams)
                        }
                    }
                    JsAction.login.action == action -> {
                        //登录
                        checkLoginThen(activity) {
                            callBackStr
                                    .append("'")
                                    .append(true)
                                    .append("'")
                            if (hasCallback) {
                                callBackStr.append(")")
                                callBack(callBackStr)
                            }
                        }
                    }
                    JsAction.enterWebView.action == action -> {
                        //进入网页
                        if (params != null) {
                            // Both casts need string values; a missing or non-string field throws
                            // and ends the call in the catch.
                            val title = json.get("title") as String
                            val url = json.get("url") as String
                            val intent = Intent(activity, WebActivity::class.java)
                            intent.putExtra("beat_url", url)
                            intent.putExtra("beat_url_title", title)
                            activity.startActivity(intent)
                        }
                    }
                    JsAction.checkActivityPermissions.action == action -> {
                        //检查权限
                        val permissionsHelper = PermissionHelper(activity)
                        val hasPermission = permissionsHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        // The result is closed and sent by the shared step at the end.
                        callBackStr.append("'")
                                .append(hasPermission.toString())
                                .append("'")
                    }
                    JsAction.applyActivityPermissions.action == action -> {
                        //请求权限
                        val permissionsHelper = PermissionHelper(activity)
                        // Both paths close and send the call themselves, either at once when
                        // already granted or from the permission callback, so the shared step
                        // skips this action.
                        if (permissionsHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            callBackStr.append("'")
                                    .append(true.toString())
                                    .append("'")
                            if (hasCallback) {
                                callBackStr.append(")")
                                callBack(callBackStr)
                            }
                        } else {
                            PermissionHelper(activity)
                                    .requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .withCallback { hasPermission: Boolean ->
                                        callBackStr.append("'")
                                                .append(hasPermission.toString())
                                                .append("'")
                                        if (hasCallback) {
                                            callBackStr.append(")")
                                            callBack(callBackStr)
                                        }
                                    }
                        }
                    }
                    JsAction.getAuthCookie.action == action -> {
                        //授权凭据
                        val authCookie = PassportUtils.getDeviceId()
                        // When the page is not an own page or there is no device ID, the argument
                        // is empty quotes, e.g. "javascript:cb('')".
                        callBackStr.append("'")
                        if (!authCookie.isNullOrEmpty() && ownPage) callBackStr.append(PassportUtils.getDeviceId())
                        callBackStr.append("'")
                    }
                    JsAction.getRawInfo.action == action -> {
                        //用户信息
                        val jsonObject = JSONObject()
                        // The version is fixed. The account fields are added only when logged in
                        // on an own page, with a missing fingerprint sent as an empty string.
                        jsonObject.put("version", "2.0.0")
                        if (UserSessionManager.isLoggedIn() && ownPage) {
                            jsonObject.put("authCookie", PassportUtils.getDeviceId())
                            jsonObject.put("phone", UserManager.getPhone())
                            jsonObject.put("email", UserManager.getEmail())
                            jsonObject.put("fingerprint", UserSessionManager.getFingerprint()?:"")
                        }
                        callBackStr.append("'").append(jsonObject.toString()).append("'")
                    }
                    JsAction.enterBeatDetail.action == action || JsAction.enterFloatingPlay.action == action -> {
                        if (params != null) {
                            // position must be a JSON integer, and data is re-serialized and
                            // parsed into a list of BeatData through BeatListTypeToken. The same
                            // list and position go to the detail screen or to floating play.
                            val position = json["position"] as Int
                            val type = BeatListTypeToken().type
                            val list = Gson().fromJson<ArrayList<BeatData>>(json["data"].toString(), type)
                            if (JsAction.enterBeatDetail.action == action) {
                                jumpToBeatDetail(BeatDetailActivity, activity, list, position)
                            } else {
                                this@JsNativeMethod.startFloatingPlay(activity, list, position)
                            }
                        }
                    }
                    JsAction.enterMyBeats.action == action -> {
                        //我的购买
                        val intent = Intent(activity, MyPurchaseActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
                // All other actions are closed here. Branches that append nothing, such as opening
                // a screen, produce a call with no argument, e.g. "javascript:cb()".
                if (hasCallback && JsAction.applyActivityPermissions.action != action && JsAction.login.action != action) {
                    callBackStr.append(")")
                    callBack(callBackStr)
                }
            } catch (e: Exception) {
                // Any failure in parsing, casting or a branch is only printed, so the page gets no
                // callback for that call.
                e.printStackTrace()
            }
        }
    }

    fun callBack(stringBuilder: StringBuilder) {
        // Runs the built "javascript:" string in the WebView; JsResultCallback ignores the
        // returned value.
        webview.evaluateJavascript(stringBuilder.toString(), JsResultCallback())
    }

    companion object {
        /** True for the app's own pages: the web container's domains or those of the pages the app opens. */
        @JvmStatic
        fun isOwnPage(url: String?): Boolean {
            // A null URL or one without a host gives an empty host, which matches none of the
            // listed domains. A host matches when it equals a domain or ends in a dot plus it, so
            // "a.static.example" passes and "xstatic.example" does not.
            val host = url?.let { Uri.parse(it).host } ?: ""
            return WebViewUtil.isIqiyiHost(url) || listOf("site.example", "contest.example", "static.example").any { host == it || host.endsWith(".$it") }
        }
    }
}
