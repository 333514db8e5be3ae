/*
 * A WebView with one JavaScript bridge, through which pages on allowed hosts send JSON commands.
 * Replies go back by evaluating a script that calls the page's invoke function. Each bridge call
 * is posted to the UI thread and checked against the current page's host. It is then parsed and
 * dispatched by its type field. The types set the title, close the page, send session and device
 * info, upgrade the login from a cookie the page supplies, or forward account data. Every reply
 * made through callJsMethod carries the type plus a response holding result, msg and data. The
 * listeners come from the constructing Context when it implements the callback interfaces, while
 * uiCallback is a public field the host sets.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.model.UserInfo;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.HttpRequest;
import passport.login.LoginManager;
import passport.login.TokenSaveCallback;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JSSDKWebView extends EzWebView {

    public static final String TAG = "JSSDKWebView-->";
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String JSBRIDGE_ACCOUNT_MANAGER = "JSBRIDGE_ACCOUNT_MANAGER";

    /**
     * Result codes written into response.result for the page.
     */
    private final int mResultFail = 0;
    private final int mResultSuccess = 1;
    private final int mResultCancel = 2;

    /**
     * Set only during construction, when the Context implements the interface. While it is null,
     * account-manager messages are only logged.
     */
    private SwitchAccountListener mSwitchAccountListener;

    public interface SwitchAccountListener {
        void onAccountInfoUpdated(JSONObject data);
    }

    public interface WebviewCallback {
        void onTitleChanged2(String title);
    }

    /**
     * Set by the host. While it is null, set-title and close-page messages are ignored.
     */
    public UiCallback uiCallback;

    public interface UiCallback {
        void setTitle(String title);

        void close(JSONObject request);
    }

    public JSSDKWebView(Context context) {
        super(context);
        // Each constructor registers the bridge and picks up listeners after the base class has
        // applied its settings and clients.
        addJsAndListener(context);
    }

    public JSSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJsAndListener(context);
    }

    public JSSDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJsAndListener(context);
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJS() {
        // Registered under the bridge class's own name, so pages call its invoke method.
        addJavascriptInterface(new IqiyiJsBridge(), "IqiyiJsBridge");
    }

    private WebviewCallback webviewCallback;

    private void addJsAndListener(Context context) {
        addJS();
        // The two interfaces are checked independently, so a Context that implements both fills
        // both fields.
        if (context instanceof SwitchAccountListener) {
            mSwitchAccountListener = (SwitchAccountListener) context;
        }
        if (context instanceof WebviewCallback) {
            webviewCallback = (WebviewCallback) context;
        }

    }

    @Keep
    public class IqiyiJsBridge {

        /**
         * The private constructor means only this view creates the bridge.
         */
        private IqiyiJsBridge() {
        }

        @JavascriptInterface
        public void invoke(final String json) {
            // invoke runs on a WebView background thread. Posting moves the work to the UI thread,
            // where getUrl must be read and the callbacks touch views.
            post(new Runnable() {
                @Override
                public void run() {
                    // only a page on an allowed host may use the bridge: it hands out the user's login and replaces it
                    if (!PWebViewActivity.checkHost(getUrl())) {
                        return;
                    }
                    invokeJson(json);
                }
            });
        }
    }

    private void invokeJson(String json) {

        JSONObject jsonObject;
        try {
            // Unparseable JSON is logged and dropped, and the page gets no reply.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            PassportHelper.logFormat("json error : json = ", json);
            return;
        }
        // optString gives an empty string for a missing type, so such messages are also dropped
        // without a reply.
        String type = jsonObject.optString("type");
        if (StringUtils.isEmpty(type)) {
            PassportHelper.logPassport(TAG, "type is empty");
            return;
        }
        PassportHelper.logFormat("json = ", json);

        // request is null when absent. Only close-page and sync-user use it, and
        // updateUserAuthCookie checks for null.
        final JSONObject request = jsonObject.optJSONObject("request");
        switch (type) {
            case JSBRIDGE_SET_TITLE:
                if (null != uiCallback) {
                    // The title is read from the top level of the message, not from request.
                    String title = jsonObject.optString("title");
                    uiCallback.setTitle(title);
                }
                break;
            case JSBRIDGE_CLOSE_PAGE:
                if (null != uiCallback) {
                    uiCallback.close(request);
                }
                break;
            case JSBRIDGE_INIT_PAGE:
                // Replies with session and device info under the same type.
                initPage(JSBRIDGE_INIT_PAGE);
                break;
            case JSBRIDGE_SYNC_USER:
            updateUserAuthCookie(request);
            break;

            case JSBRIDGE_ACCOUNT_MANAGER:
                // Forwards the whole message, not just request.
                updateAuthAndUserInfo(jsonObject);
                break;

            default:
                // Unknown types get no reply.
                return;
        }
    }

    /**
     * @desc upgrade the local login with the authcookie from page.
     *
     */
    public void updateUserAuthCookie(JSONObject request) {
        PassportHelper.logPassport(TAG, "updateUserAuthCookie");

        // Each early exit replies with result 0 and a message naming the reason.
        if (!PassportHelper.isLogin()) {
            callJsMethod(JSBRIDGE_SYNC_USER, mResultFail, "not login", null);
            return;
        }
        String authcookie = request != null ? request.optString("authcookie") : null;
        if (StringUtils.isEmpty(authcookie)) {
            callJsMethod(JSBRIDGE_SYNC_USER, mResultFail, "authcookie is null", null);
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        // Sends the stored cookie together with the page's cookie to the upgrade request. The
        // TokenSaveCallback base class receives the outcome through the super calls.
        HttpRequest httpRequest = PassportHelper.getPassportApi().upgradeAuthcookie(PassportUtils.getCookieQencry(), authcookie);
        httpRequest.listener = new TokenSaveCallback(loginManager) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // super.onSuccess runs before the code check. Any code other than "A00000" is then
                // handed to onFailed, which replies with failure.
                if (!"A00000".equals(((JSONObject) result).optString("code"))) {
                    onFailed(result);
                    return;
                }
                // On the expected code, VIP status is refreshed and success is reported with no
                // message or data.
                PassportUtils.fixVipStatus();
                callJsMethod(JSBRIDGE_SYNC_USER, mResultSuccess, null, null);
            }

            @Override
            public void onFailed(Object response) {
                callJsMethod(JSBRIDGE_SYNC_USER, mResultFail, "upgrade authcookie failed", null);
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(httpRequest, null);
    }

    private void updateAuthAndUserInfo(JSONObject data) {
        PassportHelper.logPassport(TAG, String.valueOf(data));
        if (mSwitchAccountListener != null) {
            mSwitchAccountListener.onAccountInfoUpdated(data);
        }
    }

    public void callJsMethod(String type, int result, String msg, JSONObject extraData) {
        // Builds an object with type and response, where response holds result, msg and data.
        // JSONObject.put with a null value removes the key, so a null msg or data is simply
        // absent.
        JSONObject jsonObject = new JSONObject();
        JSONObject response = new JSONObject();
        String js;
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", extraData);
            jsonObject.put("type", type);
            jsonObject.put("response", response);
        } catch (JSONException e) {
            PassportHelper.logPassport(TAG, "callJsMethod error : " + e.getMessage());
            return;
        }
        // pass the json as a quoted string literal so quotes in values can't break the script
        js = "javascript:window.iqiyi.invoke(" + JSONObject.quote(jsonObject.toString()) + ")";
        PassportHelper.logFormat("callJsMethod : js = ", js);
        // The script runs with no result callback. The leading "javascript:" parses as a statement
        // label, so the invoke call still executes.
        evaluateJavascript(js, null);
    }

    /**
     * @desc init page, sync init info to page.
     *
     */
    public void initPage(String type) {
        JSONObject data = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            // User fields are added only when logged in and a login response exists; the device
            // fields below are added either way.
            if (PassportHelper.isLogin()) {
                UserInfo.LoginResponse loginResponse = PassportHelper.getUserInfo().getLoginResponse();
                if (loginResponse != null) {
                    // uid and pru both carry the user id, and user_name, nickname and pnickname
                    // all carry uname.
                    user.put("uid", loginResponse.getUserId());
                    user.put("user_name", loginResponse.uname);
                    user.put("email", loginResponse.email);
                    user.put("nickname", loginResponse.uname);
                    user.put("pru", loginResponse.getUserId());
                    user.put("type", loginResponse.accountType);
                    user.put("pnickname", loginResponse.uname);
                    user.put("env", false);
                    user.put("icon", loginResponse.icon);
                    user.put("gender", loginResponse.gender);
                    user.put("isvip", PassportUtils.isCurrentUserVip());
                    if (loginResponse.vip != null) {
                        user.put("viplevel", loginResponse.vip.level);
                    }
                    // The cookie, the user object and the user id go under fixed keys at the top
                    // level of data.
                    data.put("P00001", loginResponse.cookie_qencry);
                    data.put("P00002", user);
                    data.put("P00003", loginResponse.getUserId());
                }
            }
            PassportHelper.getLocalStore();
            data.put("agenttype", "539");
            // type is "pps" when the package check passes, and "iqiyi" otherwise.
            data.put("type", StringUtils.isPpsPackage(getContext()) ? "pps" : "iqiyi");
            data.put("deviceId", StringUtils.getDeviceId());
            data.put("qyID", StringUtils.getQyId());
            data.put("dfp", PassportStatistics.getFingerPrint());
            data.put("version", StringUtils.getVersionName(getContext()));
            data.put("deviceType", "GPhone");

        } catch (JSONException e) {
            // A JSON error stops filling data partway, but the reply below is still sent as a
            // success with whatever was added.
            PassportHelper.logPassport(TAG, e.getMessage());
        }
        callJsMethod(type, mResultSuccess, null, data);
    }

    @Override
    public void onTitleChanged(String title) {
        // Titles reach the Context only when it implements WebviewCallback; otherwise they are
        // dropped.
        if (webviewCallback != null) {
            webviewCallback.onTitleChanged2(title);
        }
    }

}
