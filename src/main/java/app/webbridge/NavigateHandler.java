/*
 * Handles page navigation requests named by "page": login, register, binding, user info, feedback,
 * or a new web view. It can also hide the panel's bottom button bar. Before routing, it stores the
 * activity, panel and callback on the shared WebBridge. Once per bridge, it creates a UserTracker
 * that reloads a panel when the user's phone, birthday or gender goes from set to empty. The
 * "page" and "hideBottomBtn" keys are handled independently, so one call can do both.
 */
package app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import com.velreren.mixui.util.DisplayUtils;
import app.util5.StringUtils;

public class NavigateHandler implements Handler2 {

    public final app.webbridge.WebBridge bridge;

    public NavigateHandler(app.webbridge.WebBridge bridge) {

        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity,
                       QYWebviewCorePanel panel,
                       JSONObject param,
                       JsCallback callback) {

        // All three must be non-null; otherwise nothing is done, not even the bridge field
        // updates.
        if (panel == null || callback == null || param == null) return;

        bridge.activity = activity;
        bridge.webviewPanel = panel;
        bridge.jsCallback = callback;

        // The tracker is built only when the bridge has none, so it captures the panel from the
        // first call; later calls with another panel do not replace it.
        if (bridge.userTracker == null) {
            // 用户的手机号、生日或性别被清空时刷新页面
            bridge.userTracker = new UserTracker() {
                @Override
                public void onCurrentUserChanged(UserInfo prevInfo, UserInfo currentInfo) {
                    // If either user has no login response, no fields are compared and no reload
                    // happens.
                    if (currentInfo.getLoginResponse() == null || prevInfo.getLoginResponse() == null) {
                        return;
                    }

                    if (panel == null) {
                        return;
                    }

                    // A reload happens only when a field is cleared: a phone going from non-empty
                    // to empty reloads, while one going from empty to non-empty does not.
                    if ((!TextUtils.isEmpty(prevInfo.getLoginResponse().phone)
                            && TextUtils.isEmpty(currentInfo.getLoginResponse().phone))
                            || (!TextUtils.isEmpty(prevInfo.getLoginResponse().birthday)
                            && TextUtils.isEmpty(currentInfo.getLoginResponse().birthday))
                            || (!TextUtils.isEmpty(prevInfo.getLoginResponse().gender)
                            && TextUtils.isEmpty(currentInfo.getLoginResponse().gender))) {
                        panel.reload();
                    }
                }
            };
        }
        // 页面跳转
        if (!StringUtils.isEmpty(param.optString("page"))) {
            String page = param.optString("page");
            QYIntent qyIntent;
            // A page value that matches no case does nothing; optString never returns null, so the
            // switch is always safe to enter.
            switch (page) {
                case "login":
                    String returnUrl = param.optString("returnUrl");
                    // The returnUrl is an empty string when absent; the bridge decides whether a
                    // login is actually needed.
                    bridge.startLoginIfNeeded(activity, panel.getWebview(), returnUrl, callback, "iqiyi://router/passport/lite");
                    break;
                case "register":
                    qyIntent = new QYIntent("iqiyi://router/passport");
                    // The register, binding and userinfo cases open the same passport route and
                    // differ only in their actionid values (4, 3 and 2).
                    qyIntent.withParams("actionid", 4);
                    ActivityRouter.getInstance().start(activity, qyIntent);
                    break;
                case "webview":
                    JSONObject webParam = param.optJSONObject("param");
                    // Without a "param" object, no web view is opened.
                    if (webParam == null) break;
                    CommonWebViewConfiguration commonWebViewConfiguration;
                    Intent intent;
                    // 广告页面额外开启一项配置
                    if ("1".equals(webParam.optString("isAd"))) {
                        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
                        builder.loadUrl = webParam.optString("url");
                        builder.disableAutoAddParams = true;
                        // This flag is the only difference in configuration between ad and non-ad
                        // pages.
                        builder.finishToMainActivity = true;
                        commonWebViewConfiguration = builder.build();
                        // On screens that are not large, the intent resolves by action within this
                        // app's package; on large screens it names the activity class directly.
                        if (!DisplayUtils.isLargeScreen(activity)) {
                            intent = new Intent("org.velreren.video.CommonWebView");
                            intent.setPackage(activity.getPackageName());
                        } else {
                            intent = new Intent();
                            intent.setClassName(activity, "com.iqiyi.webcontainer.commonwebview.CommonWebView");
                        }
                    } else {//不是广告页面,  除了参数配置不同，其它一样
                        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
                        builder.loadUrl = webParam.optString("url");
                        builder.disableAutoAddParams = true;
                        commonWebViewConfiguration = builder.build();
                        if (!DisplayUtils.isLargeScreen(activity)) {
                            intent = new Intent("org.velreren.video.CommonWebView");
                            intent.setPackage(activity.getPackageName());
                        } else {
                            intent = new Intent();
                            intent.setClassName(activity, "com.iqiyi.webcontainer.commonwebview.CommonWebView");
                        }
                    }
                    // The configuration reaches the new activity through the "_$$_navigation"
                    // extra.
                    intent.putExtra("_$$_navigation", commonWebViewConfiguration);
                    activity.startActivity(intent);
                    break;
                case "binding":
                    qyIntent = new QYIntent("iqiyi://router/passport");
                    qyIntent.withParams("actionid", 3);
                    ActivityRouter.getInstance().start(activity, qyIntent);
                    break;
                case "userinfo":
                    qyIntent = new QYIntent("iqiyi://router/passport");
                    qyIntent.withParams("actionid", 2);
                    ActivityRouter.getInstance().start(activity, qyIntent);
                    break;
                case "feedback":
                    qyIntent = new QYIntent("iqiyi://router/feedback");
                    ActivityRouter.getInstance().start(activity, qyIntent);
                    break;
            }
        }
        // 是否隐藏底部操作栏
        String hideBottom = param.optString("hideBottomBtn");
        // Only the exact string "1" hides the bar; any other non-empty value, such as "0", leaves
        // showBottomBtn unchanged rather than setting it to true.
        if (!StringUtils.isEmpty(hideBottom)) {
            if ("1".equals(hideBottom)) {
                // Without a web view configuration, the request is ignored.
                if (panel.getWebViewConfiguration() != null)
                    panel.getWebViewConfiguration().showBottomBtn = false;
            }
        }
    }
}
