/*
 * Hosts a third-party sign-in page in a WebView and handles its callback urls in native code.
 * startLogin records the provider type, clears the shared LoginState and loads a signed login url,
 * moving the signature into a request header. The client installed by every constructor then sends
 * each navigation to handleUrl. Login callback urls are re-requested over HTTP with the page's
 * cookies; the JSON reply updates LoginState and the result goes to the login listener. The
 * account-binding callback stores bind info on the user and reports to the bind listener, and both
 * listeners must be set before their callbacks arrive.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.passportsdk.model.SNSBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import app.lite.model.LoginFlowListener;
import app.lite.model.LoginListener;
import app.lite.model.ThirdPartyLoginHelper;
import app.passport.json.JsonUtils;
import app.authcheck.PsdkUtils;
import app.passport.util.HttpRequest;
import app.passport.util.JsonParser;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import agent.response.LoginState;
import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdpartyWebView extends EzWebView {
    /**
     * Receives retry, failure and result dispatch for login callbacks; read only through
     * getThirdpartyLoginCallback, which throws if this was never set.
     */
    public LoginListener thirdpartyLoginCallback;
    /**
     * Receives the outcome of the account-binding callback; read only through
     * getThirdpartyBindCallback, which throws while this is still null.
     */
    public LoginFlowListener thirdpartyBindCallback = null;
    public static final int DEFAULT_CODE = 0;
    /**
     * Set by startLogin and reused by handleUrl, both to restart the flow on P01119 and to tell
     * handleLoginCode which provider answered.
     */
    public int thirdpartyType;
    public String loginSource;
    /**
     * Only adds a log line in shouldOverrideUrlLoading; both values route the url through
     * handleUrl the same way.
     */
    public boolean qrScanMode = true;

    public ThirdpartyWebView(Context context) {
        super(context);
        initWebViewClient();
    }

    public ThirdpartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewClient();
    }

    public ThirdpartyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebViewClient();
    }

    // The pattern only counts when the url's host equals the pattern's host and its path starts with the pattern's path
    public final boolean isUrlMatch(String url, String match) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        int slash = match.indexOf('/');
        String matchHost = slash >= 0 ? match.substring(0, slash) : match;
        String matchPath = slash >= 0 ? match.substring(slash) : "";
        // A url with no host, such as a relative one, never matches.
        return host != null && host.equalsIgnoreCase(matchHost)
                && (path == null ? "" : path).startsWith(matchPath);
    }

    /**
     * Always returns true, so the WebView never loads a url itself: callback urls are fetched over
     * HTTP instead, and any other url is loaded explicitly through loadUrl at the end.
     */
    public boolean handleUrl(WebView webView, String url) {
        boolean isExecute = true;
        // Copies the source recorded by the last startLogin onto the shared LoginState singleton
        // before any branch runs.
        LoginState.Holder.INSTANCE.securityPhone = loginSource;
        PassportHelper.logPassport("ThirdpartyWebView--->", "h5NormalLogin url is : " + url);
        if (isUrlMatch(url, "accounts.example/apis/thirdparty/callback.action")
                || isUrlMatch(url, "accounts.example/apis/thirdparty/wxcallback.action")
                || isUrlMatch(url, "signin.example/apis/thirdparty/partner_oauth_callback.action")
                || isUrlMatch(url, "accounts.example/apis/thirdparty/facebook_callback.action")
                || isUrlMatch(url, "accounts.example/oauth/callback.php")
                || isUrlMatch(url, "portal.example/oauth/partner_oauth_callback.php")
                || isUrlMatch(url, "accounts.example/oauth/closepage.php")) {

            // Called before the request is sent, so the listener hears of the callback even if the
            // request later fails.
            getThirdpartyLoginCallback().onRetry();

            Map<String, String> headers = new HashMap<>();
            String cookie = CookieManager.getInstance().getCookie(url);
            String packager = PsdkUtils.packageName;
            // Passes the WebView's cookies for the callback url, so the native request carries the
            // same session the page built up.
            headers.put("Cookie", TextUtils.isEmpty(String.valueOf(cookie)) ? "" : String.valueOf(cookie));

            HttpRequest<String> request = new HttpRequest<String>();
            // The login callback gets the app version appended, while the binding callback below
            // is sent with the url unchanged.
            request.url = PassportUtils.appendAppVersion(url);
            request.headers = headers;
            request.parser = new StringJsonParser();
            request.connectTimeout = 1;
            request.secure = true;
            request.listener = new ResponseListener<String>() {

                @Override
                public void onSuccess(String data) {
                    // loginResponse only carries code and msg for the pingback and the dispatch at
                    // the end; the user data parsed on success goes into userLoginResponse, which
                    // is stored on LoginState. If data is null or the JSON fails to parse, code
                    // and msg stay as a new LoginResponse leaves them.
                    LoginState loginState = LoginState.Holder.INSTANCE;
                    UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
                    if (data != null) {
                        try {
                            UserInfo.LoginResponse userLoginResponse = new UserInfo.LoginResponse();
                            JSONObject jsonObject = new JSONObject(data);
                            String code = JsonUtils.optJsonStringOrDefault(jsonObject, "code", "");
                            String msg = JsonUtils.optJsonStringOrDefault(jsonObject, "msg", "");
                            loginResponse.code = code;
                            loginResponse.msg = msg;
                            JSONObject data_obj = JsonUtils.optJsonObject(jsonObject, "data");
                            // Codes not listed here change no state but are still reported and
                            // dispatched below.
                            switch (code) {
                                case "A00000":
                                    JSONObject cookie = JsonUtils.optJsonObject(data_obj, "cookie_qencry");
                                    JSONObject userInfo = JsonUtils.optJsonObject(data_obj, "userinfo");
                                    JSONObject guidInfo = JsonUtils.optJsonObject(data_obj, "guidResult");
                                    userLoginResponse.setUserId(JsonUtils.optJsonStringOrDefault(userInfo, "uid", ""));
                                    userLoginResponse.cookie_qencry = JsonUtils.optJsonStringOrDefault(cookie, "value", "");
                                    userLoginResponse.uname = JsonUtils.optJsonStringOrDefault(userInfo, "nickname", "");
                                    userLoginResponse.phone = JsonUtils.optJsonStringOrDefault(userInfo, "phoneno", "");
                                    // guidResult is optional; without it the four guide fields
                                    // stay unset.
                                    if (guidInfo != null) {
                                        userLoginResponse.privilege_content = JsonUtils.optJsonStringOrDefault(guidInfo, "privilege_content", "");
                                        userLoginResponse.choose_content = JsonUtils.optJsonStringOrDefault(guidInfo, "choose_content", "");
                                        userLoginResponse.accept_notice = JsonUtils.optJsonStringOrDefault(guidInfo, "accept_notice", "");
                                        userLoginResponse.bind_type = JsonUtils.optJsonStringOrDefault(guidInfo, "bind_type", "");
                                    }
                                    // A successful login clears the token and the new-device phone
                                    // and area code that an earlier step may have left on the
                                    // shared state.
                                    loginState.setLoginToken(null, true);
                                    loginState.newDevicePhone = null;
                                    loginState.newDeviceAreaCode = null;
                                    loginState.loginResponse = userLoginResponse;
                                    break;
                                case "P00801":
                                    // For this and the next three codes, a reply without a data
                                    // object leaves LoginState untouched.
                                    if (data_obj != null) {
                                        loginState.setLoginToken(JsonUtils.optJsonStringOrDefault(data_obj, "token", ""), true);
                                        loginState.newDevicePhone = JsonUtils.optJsonStringOrDefault(data_obj, "phone", "");
                                        loginState.newDeviceAreaCode = JsonUtils.optJsonStringOrDefault(data_obj, "area_code", "");
                                    }
                                    break;
                                case "P00803":
                                    if (data_obj != null) {
                                        loginState.setLoginToken(JsonUtils.optJsonStringOrDefault(data_obj, "token", ""), true);
                                        loginState.phone = JsonUtils.optJsonStringOrDefault(data_obj, "email", "");
                                    }
                                    break;
                                case "P00807":
                                    if (data_obj != null) {
                                        String tipText = JsonUtils.optJsonStringOrDefault(data_obj, "token", "");
                                        // The token value from this reply is stored as the user
                                        // name on the PassportConfig singleton.
                                        PassportConfig.Holder.INSTANCE.userName = tipText;
                                    }
                                    break;
                                case "P01118":
                                    if (data_obj != null) {
                                        loginState.token = JsonUtils.optJsonStringOrDefault(data_obj, "token", "");
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            PassportHelper.logPassport("SNSLoginParser---->", e.getMessage());
                        }
                    }

                    PingbackState.instance.setErrorCode(loginResponse.code, loginResponse.msg, url);
                    // P01119 restarts the whole flow with the same provider: startLogin clears
                    // LoginState and reloads the signed login page. Every other code goes to
                    // ThirdPartyLoginHelper.handleLoginCode together with the login listener.
                    if ("P01119".equals(loginResponse.code)) {
                        startLogin(thirdpartyType);
                    } else {
                        ThirdPartyLoginHelper.handleLoginCode(thirdpartyType, loginResponse.code, loginResponse.msg, getThirdpartyLoginCallback());
                    }
                }

                @Override
                public void onFailed(Object e) {
                    // A transport failure reaches the listener with an empty code and message,
                    // without passing through handleLoginCode.
                    getThirdpartyLoginCallback().onFailure("", "");
                    PassportHelper.reportError("ThirdpartyWebView", e, url);
                }
            };
            PassportHelper.getHttpProxy().sendRequestWithRetry(request, null);
        } else if (isUrlMatch(url, "accounts.example/sns/oauthcallback.php")) {
            // 社交帐号绑定的回调
            getThirdpartyBindCallback().onDestroy();
            // Same cookie forwarding as the login branch, so the binding request keeps the page's
            // session.
            Map<String, String> headers = new Hashtable<>();
            String cookie = CookieManager.getInstance().getCookie(url);
            String packager = PsdkUtils.packageName;
            headers.put("Cookie", TextUtils.isEmpty(String.valueOf(cookie)) ? "" : String.valueOf(cookie));

            HttpRequest<String> request = new HttpRequest<String>();
            request.url = url;
            request.headers = headers;
            request.parser = new StringJsonParser();
            request.connectTimeout = 1;
            request.secure = true;
            request.listener = new ResponseListener<String>() {

                @Override
                public void onSuccess(String data) {
                    // errorCode stays null when there is no body. It becomes "" when the body has
                    // no code or fails to parse, so only a parsed A00000 reaches onInit.
                    String errorCode = null;
                    if (data != null) {
                        errorCode = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String code = JsonUtils.optJsonStringOrDefault(jsonObject, "code", "");
                            errorCode = code;
                            if ("A00000".equals(code)) {
                                SNSBindInfo bindInfo = new SNSBindInfo();
                                JSONObject data_obj = JsonUtils.optJsonObject(jsonObject, "data");
                                bindInfo.setAtoken(JsonUtils.optJsonStringOrDefault(data_obj, "access_token", ""));
                                // The binding is recorded as sns type 0 under key "0", replacing
                                // any earlier entry with that key; the map is created on first
                                // use.
                                bindInfo.setSnstype(0);
                                bindInfo.setOuid(JsonUtils.optJsonStringOrDefault(data_obj, "ouid", ""));
                                bindInfo.setUname(JsonUtils.optJsonStringOrDefault(data_obj, "ouname", ""));
                                if (PassportHelper.getUserInfo().mBindMap == null) {
                                    PassportHelper.getUserInfo().mBindMap = new HashMap<>();
                                }
                                PassportHelper.getUserInfo().mBindMap.put("0", bindInfo);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    PingbackState.instance.setErrorCode(errorCode, "", url);
                    if ("A00000".equals(errorCode)) {
                        PassportStatistics.reportVerifySuccess("");
                        getThirdpartyBindCallback().onInit();
                    } else {
                        // Any non-success code, including null and "", gets onReady plus a fail
                        // pingback.
                        getThirdpartyBindCallback().onReady();
                        PassportStatistics.sendFailPingback("ThirdpartyWebView");
                    }
                }

                @Override
                public void onFailed(Object e) {
                    // A transport failure calls onReady like a failed code, but sends no fail
                    // pingback.
                    getThirdpartyBindCallback().onReady();
                    PassportHelper.reportError("ThirdpartyWebView", e, url);
                }
            };
            PassportHelper.getHttpProxy().sendRequestWithRetry(request, null);
        } else {
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
        return isExecute;
    }

    /**
     * Returns the reply's JSON text, so each listener's onSuccess parses it again into a
     * JSONObject.
     */
    public class StringJsonParser implements JsonParser<String> {
        @Override
        public String parse(JSONObject json) {
            return json.toString();
        }
    }

    /**
     * Called by each constructor, so every navigation in this view passes through handleUrl.
     */
    public final void initWebViewClient() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (qrScanMode) {
                    PassportHelper.logPassport("ThirdpartyWebView--->", "h5QrScanTypeLogin url is : " + url);
                    return handleUrl(view, url);
                } else {
                    return handleUrl(view, url);
                }
            }
        });
    }

    public final void loadUrlWithSign(String url) {
        Uri fullUrl = Uri.parse(url);
        String sign = fullUrl.getQueryParameter("qd_sf");
        Map<String, String> headers = new HashMap<>(1);
        if (!StringUtils.isEmpty(sign)) {
            headers.put("pass-sign", sign);
            url = url.substring(0, url.lastIndexOf("&qd_sf="));
        }
        loadUrl(url, headers);
    }

    /**
     * Sets the fields handleUrl reads later, clears the shared LoginState so no token from an
     * earlier attempt survives, then loads the signed url.
     */
    public final void startLogin(int type) {
        thirdpartyType = type;
        loginSource = PsdkUtils.getThirdPartyLoginType(type);
        LoginState.Holder.INSTANCE.clear();
        Context context = PassportHelper.getAppContext();

        String url;
        String signInfo;

        // Type 28 posts to its own endpoint and leaves out the isapp and type parameters that
        // every other type sends.
        if (type == 28) {
            String priInfo = "app_version=" + StringUtils.getVersionName(context) + "&envinfo=" + StringUtils.getEnvInfo("") + "&verifyPhone=1" + "&is_reg_confirm=1";
            signInfo = PassportUtils.buildSignedUrl(priInfo);
            url = "https://accounts.example/apis/thirdparty/facebook_login.action";
        } else {
            String priInfo = "isapp=1&type=" + type + "&app_version=" + StringUtils.getVersionName(context) + "&envinfo=" + StringUtils.getEnvInfo("") + "&verifyPhone=1" + "&is_reg_confirm=1";
            signInfo = PassportUtils.buildSignedUrl(priInfo);
            url = "https://accounts.example/apis/thirdparty/mobile_login.action";
        }
        // buildSignedUrl's result is appended to the endpoint, and loadUrlWithSign then moves the
        // qd_sf signature from it into a header.
        loadUrlWithSign(StringUtils.appendParams(url, signInfo));
    }

    /**
     * Throws NullPointerException with this message until setThirdpartyBindCallback is called, so
     * the setter must run before the binding callback url can load.
     */
    public LoginFlowListener getThirdpartyBindCallback() {
        Objects.requireNonNull(thirdpartyBindCallback, "must call thirdpartyWebView.setThirdpartyBindCallback");
        return thirdpartyBindCallback;
    }

    /**
     * Throws NullPointerException until setThirdpartyLoginCallback is called; the login branch of
     * handleUrl calls this before sending its request.
     */
    public LoginListener getThirdpartyLoginCallback() {
        Objects.requireNonNull(thirdpartyLoginCallback, "must call thirdpartyWebView.setThirdpartyLoginCallback");
        return thirdpartyLoginCallback;
    }

    public void setQrScanMode(boolean qrScanMode) {
        this.qrScanMode = qrScanMode;
    }

    public void setThirdpartyBindCallback(LoginFlowListener thirdpartyBindCallback) {
        this.thirdpartyBindCallback = thirdpartyBindCallback;
    }

    public void setThirdpartyLoginCallback(LoginListener thirdpartyLoginCallback) {
        this.thirdpartyLoginCallback = thirdpartyLoginCallback;
    }
}
