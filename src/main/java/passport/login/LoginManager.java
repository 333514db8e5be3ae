/*
 * Runs the account session for the app: SMS code requests and checks, SMS login or registration,
 * user and VIP info fetches, WebView cookie sync, auth cookie renewal and logout. A single
 * instance comes from getInstance. Its fields hold the tokens and the verification state that the
 * request callbacks write. Each request goes through PassportHelper's request queue, and its
 * listener finishes the work later. A login goes from fetchVipInfo to onUserInfoReceived and then
 * to handleLoginSuccess, which stores the new UserInfo and may start the RetryCommand poller.
 * syncH5Cookie ends in sendLoginSuccessCallback, which notifies the login listeners; logoutUser
 * pauses them.
 */
package passport.login;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import android.text.TextUtils;
import app.lite.ui.PassportUtils;
import passport.login.model.LoginInfo;
import passport.pingback.PingbackState;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import passport.pingback.SwitchLoginHelper;
import psdk.verify.LoginSecondVerifyBean;
import psdk.verify.VerifyBeanHolder;
import app.account.flow.FullCallback;
import app.account.flow.ResultCallback;
import app.account.flow.SimpleCallback;
import zalvofen.client.ActionHandler;
import d.a.k.http.StateCallback;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import agent.response.LoginListener;
import app.passport.model.VerifyState;
import passport.sdk.parser.LoginResponseParser;
import app.passport.core.parser.json.VipInfoParser;
import app.authcheck.AuthChecker;
import app.authcheck.PsdkHelper;
import app.authcheck.PassportHelper;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.model.UserInfo.LoginResponse;
import com.iqiyi.psdk.base.iface.IPBAPI;
import kotlin.jvm.internal.Intrinsics;
import platform.core.module.event.login.model.LoginStateEvent;
import app.jobs.ThreadUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class LoginManager {

    /**
     * Set only by getInstance while it holds the class lock. Because the field is volatile, the
     * unlocked first check there sees either null or a fully built object.
     */
    public static volatile LoginManager instance;

    /**
     * Last social login type, loaded by the constructor; -1 means nothing was stored or the stored
     * value could not be read as an int.
     */
    public int snsLoginType = -1;
    /**
     * Phone verification state. queryVerificationState2 sets 0 for code P00807, 1 for A00000 and
     * -1 for any other code. handleLoginSuccess and getVerificationState may raise it to 1, and
     * setVerificationState also persists it.
     */
    public int verificationState = -1;
    /**
     * Written by verifySmsCode2 from the response token when the verify type is 4, 5 or 8.
     */
    public String verifyToken;
    /**
     * Written by verifySmsCode2 from the response token when the verify type is 2.
     */
    public String bindToken;
    /**
     * Token from the data of a successful smsLoginOrRegister2 reply; JSONObject.optString gives an
     * empty string when the field is absent.
     */
    public String smsToken;

    public boolean pendingFlag;

    /**
     * Gets release() after a login notification in sendLoginSuccessCallback and pause() after a
     * logout, alongside every StateCallback in PassportConfig's cookieList.
     */
    public StateCallback loginListener;
    /**
     * Never set to null through setUserToken, which stores an empty string for null or empty
     * input.
     */
    public String userToken;

    /**
     * Created on first need by handleLoginSuccess and reused, so later logins call retry() on the
     * same poller object.
     */
    public RetryCommand userInfoPoller;

    /**
     * Filled lazily by getSessionId and then reused for every cookie request while this instance
     * lives.
     */
    public String sessionId;

    static {
        "com|qiyi|video".replace('|', '.');
    }

    /**
     * Loads the social login type, with -101 marking a key that was never written in the passport
     * preferences. Example: the passport store lacks the key and the old default store holds 3, so
     * 3 is copied into the passport store and used. If the old store also lacks it, the type is -1
     * and nothing is written.
     */
    public LoginManager() {
        int type = PassportHelper.getIntSetting("SNS_LOGIN_TYPE", -101, "com.iqiyi.passportsdk.SharedPreferences");
        if (type == -101) {
            type = -1;
            try {
                // migrate the value kept in the old default preferences
                type = PassportHelper.getIntSetting("SNS_LOGIN_TYPE", -1, "default_sharePreference");
                if (type != -1) {
                    PassportHelper.putIntSetting("SNS_LOGIN_TYPE", type, "com.iqiyi.passportsdk.SharedPreferences");
                }
            } catch (ClassCastException e) {
                // A value of another type stored under this key makes the typed read throw; the
                // type then falls back to -1 and nothing is migrated.
                type = -1;
            }
        }
        snsLoginType = type;

        // The verification state lives in the preferences file named by PassportUtils, not in the
        // passport file used above, and defaults to -1.
        verificationState = PassportHelper.getIntSetting("VERIFICATION_STATE", -1, PassportUtils.getSharedPreferencesName());
    }

    /**
     * Sends the user reach flag with the given auth cookie through the retrying queue, with no
     * listener attached to the request.
     */
    public final void updateUserReach(final String authCookie, int userReachable, final ResponseListener<String> responseListener) {
        final HttpRequest request = PassportHelper.getPassportApi().updateInfoUserReach(authCookie, userReachable);
        request.listener = null;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * A null callback is ignored.
     */
    public final void reportError(ResultCallback<String> resultCallback, final String message) {
        if (resultCallback != null) {
            resultCallback.onError(message);
        }
    }

    /**
     * Checks an SMS code with the server. The account name sent along is the encrypted configured
     * user name, else the encrypted stored phone, else an empty string. The code is encrypted and
     * the phone encoded before sending.
     */
    public void verifySmsCode2(final String areaCode, final String authCode, final String phoneNumber, final int verifyType, final SimpleCallback callback) {
        final String cookie = PassportUtils.getCookieQencry();
        String userName;
        if (!TextUtils.isEmpty(PassportConfig.Holder.INSTANCE.userName)) {
            userName = StringUtils.encrypt(PassportConfig.Holder.INSTANCE.userName);
        }
        else if (PassportConfig.Holder.INSTANCE.hasPhone()) {
            userName = StringUtils.encrypt(PassportConfig.Holder.INSTANCE.phone);
        }
        else {
            userName = "";
        }
        final String encodedPhone = StringUtils.encode(phoneNumber);
        final HttpRequest request = PassportHelper.getService(IPBAPI.class).verifySmsCode(areaCode, StringUtils.encrypt(authCode), encodedPhone, String.valueOf(verifyType), cookie, "1", userName);
        request.listener = new ResponseListener() {

            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onSuccess(Object o) {
                final JSONObject jsonObject = (JSONObject)o;
                final String optJsonString = PsdkHelper.optJsonString(jsonObject, "code");
                // Only code A00000 counts as success; any other code goes to onFailure together
                // with the server's msg field.
                if ("A00000".equals(optJsonString)) {
                    JSONObject data = PsdkHelper.optJsonObject(jsonObject, "data");
                    if (data != null) {
                        String token = PsdkHelper.optJsonString(data, "token");
                        // Types 4, 5 and 8 fill verifyToken and type 2 fills bindToken. Any other
                        // type keeps the token only through sessionInfo below, or not at all.
                        if (verifyType == 4 || verifyType == 5 || verifyType == 8) {
                            verifyToken = token;
                        }
                        else if (verifyType == 2) {
                            bindToken = token;
                        }
                        // The optional verifyPhoneResult block is copied field by field into a
                        // VerifyState and stored on the shared PassportConfig as sessionInfo,
                        // replacing the previous value.
                        JSONObject verifyPhoneResult = PsdkHelper.optJsonObject(data, "verifyPhoneResult");

                        if (verifyPhoneResult != null) {
                            VerifyState bean = new VerifyState();
                            bean.level = verifyPhoneResult.optInt("newUser");
                            bean.type = verifyPhoneResult.optInt("toBind");
                            bean.status = verifyPhoneResult.optInt("notAllowBindOld");
                            verifyPhoneResult.optInt("bind_type");
                            bean.text = verifyPhoneResult.optString("accountType");
                            bean.hint = verifyPhoneResult.optString("name");
                            PassportConfig.Holder.INSTANCE.sessionInfo = bean;
                        }
                    }

                    // onComplete also fires on A00000 when data is missing; then no token or
                    // session info changes.
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
                else if (callback != null) {
                    callback.onFailure(optJsonString, PsdkHelper.optJsonString(jsonObject, "msg"));
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Reads the WebView cookie string for the portal domain and returns the value of P00001.
     * Example: "a=1; P00001=xyz" splits on ';' into "a=1" and " P00001=xyz", and the trimmed name
     * P00001 maps to "xyz". Returns "" when there are no cookies, and null when P00001 is absent.
     */
    public String getPassportCookie() {
        String cookies = null;
        CookieManager instance = CookieManager.getInstance();
        try {
            cookies = instance.getCookie(".video-portal.example");
        } catch (Throwable th) {
            // Any error from the WebView cookie store is reported, and the method then goes on as
            // if there were no cookies.
            PassportUtils.reportThrowable(th);
        }
        PassportHelper.logPassport("PBLoginMgr---> ", "current webview cookie is : " + (StringUtils.isEmpty(cookies) ? "empty" : "set"));
        if (StringUtils.isEmpty(cookies)) {
            return "";
        }
        final String[] split = cookies.split(";");
        if (split == null || split.length == 0) {
            PassportHelper.logPassport("PBLoginMgr---> ", "cookie is null or length is zero ,so return false");
            return "";
        }
        final HashMap<String, String> hashMap = new HashMap<>();
        for (String cookie : split) {
            if (!StringUtils.isEmpty(cookie)) {
                String[] nameValue = cookie.split("=");
                // Pieces without '=' are skipped. The name is trimmed, and the value is the text
                // right after the first '='; a later piece with the same name replaces an earlier
                // one.
                if (nameValue != null && nameValue.length >= 2 && nameValue[0] != null) {
                    hashMap.put(nameValue[0].trim(), nameValue[1]);
                }
            }
        }
        return (String)hashMap.get("P00001");
    }

    /**
     * Requests an SMS code. A logged-in user with switch login off gets a request built from the
     * stored cookie and phone. Otherwise the entered number is encoded, RSA-encrypted and sent
     * with the area code.
     */
    public void sendSmsCode(final int requestType, final String phoneNumber, final String areaCode, final String envToken, final FullCallback callback) {
        String phone;
        if (PassportConfig.Holder.INSTANCE.hasPhone()) {
            phone = PassportConfig.Holder.INSTANCE.phone;
        }
        else {
            phone = "";
        }
        // The shared PingbackState is reset and then tagged with this flow's biz and event before
        // the request starts. The same instance is handed to the callback, so it reads these
        // values back.
        final PingbackState instance = PingbackState.instance;
        // The shared PingbackState is reset first so that fields from an earlier flow do not leak
        // into this one.
        instance.reset();
        if (!StringUtils.isEmpty("psms")) {
            instance.biz = "psms";
        }
        instance.event = "secure_send_cellphone_authcode";
        // The begin pingback goes out before the request is built, so it counts attempts whose
        // request later fails.
        PassportStatistics.sendVerifyBeginPingback("");
        final String encode = StringUtils.encode(phoneNumber);
        HttpRequest request = null;
        if (PassportHelper.isLoggedIn() && !SwitchLoginHelper.switchEnabled) {
            request = PassportHelper.getPassportApi().getSmsCodeNoPhone(requestType, areaCode, "1", PassportUtils.getCookieQencry(), envToken, phone, "0");
        }
        else {
            request = PassportHelper.getPassportApi().getSmsCodeWithVcode(requestType, PassportHelper.rsaEncrypt(encode), areaCode, "1", "", envToken, phone);
        }
        // SendAuthCodeCallback is handed this manager, the tagged PingbackState and the caller's
        // callback. sendRequest is used here rather than the retrying send used elsewhere in this
        // class.
        request.listener = new SendAuthCodeCallback(this, instance, callback);
        PassportHelper.getRequestQueue().sendRequest(request);
    }

    /**
     * Fetches VIP details for a freshly obtained login response, merges them into that response
     * and then carries the login on through onUserInfoReceived. Success and failure both end in
     * finishRequest, so the login completes either way and only the VIP fields differ.
     */
    public final void fetchVipInfo(final boolean force, final LoginResponse loginResponse, final boolean silent, final LoginListener loginListener, final SimpleCallback simpleCallback) {
        final ResponseListener responseListener = new ResponseListener() {
            public final void finishRequest() {
                LoginManager.this.onUserInfoReceived(force, loginResponse, "", "", "", silent, simpleCallback);
                if (loginListener != null) {
                    loginListener.hideLoading();
                }
            }

            @Override
            public void onFailed(Object o) {
                // On failure the message and all four VIP codes are set to A00301, and the login
                // still goes on with the VIP objects already in loginResponse.
                loginResponse.msg = "A00301";
                loginResponse.tennisVip.code = "A00301";
                loginResponse.vip.code = "A00301";
                loginResponse.funVip.code = "A00301";
                loginResponse.sportVip.code = "A00301";
                this.finishRequest();
            }

            @Override
            public void onSuccess(Object o) {
                // A reply of any type other than LoginResponse is handled as a failure through
                // onFailed(null).
                if (o instanceof LoginResponse) {
                    LoginResponse vipResponse = (LoginResponse)o;
                    // Only the VIP list and the four VIP objects are taken from the reply, and msg
                    // is set to empty; the other login fields stay as they were.
                    loginResponse.mVipList = vipResponse.mVipList;
                    loginResponse.tennisVip = vipResponse.tennisVip;
                    loginResponse.vip = vipResponse.vip;
                    loginResponse.funVip = vipResponse.funVip;
                    loginResponse.sportVip = vipResponse.sportVip;
                    loginResponse.msg = "";
                    this.finishRequest();
                    return;
                }
                this.onFailed(null);
            }
        };
        Objects.requireNonNull(PassportHelper.getLocalStore());
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        final String platform;
        // Tablets and other devices send different platform strings.
        if (StringUtils.isTablet(PassportHelper.getAppContext())) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
            platform = "02022001010000000000";
        }
        else {
            platform = "02023201010000000000";
        }
        // Each call makes a fresh message id: the prefix followed by a random UUID with its dashes
        // removed, which gives 32 hex characters.
        final String messageId = "GphoneBaseline_" + UUID.randomUUID().toString().replaceAll("-", "");
        final HashMap<String, String> params = new HashMap<>();
        params.put("platform", platform);
        params.put("appVersion", StringUtils.getAppVersion(PassportHelper.getAppContext()));
        params.put("deviceId", StringUtils.getDeviceId());
        params.put("bizSource", "GphoneBaseline");
        params.put("messageId", messageId);
        params.put("version", "3.0");
        final HashMap<String, String> headers = new HashMap<>();
        // The encrypted auth cookie goes in a Cookie header under the name P00001, the same name
        // setLoginCookies uses in the WebView.
        headers.put("Cookie", "P00001=" + loginResponse.cookie_qencry);
        final HttpRequest request = new HttpRequest<>();
        request.method = 1;
        request.url = "https://vinfo.vip.video-portal.example/external/vip_info";
        request.connectTimeout = 2;
        request.params = params;
        request.readTimeout = 500;
        request.parser = new VipInfoParser();
        request.headers = headers;
        // LoginResponseCallback is given this manager and the listener above, and it serves as the
        // request's listener.
        request.listener = new LoginResponseCallback(this, responseListener);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Asks the server to end the session for cookie. On failure the cookie is kept under
     * LOGIN_OUT_INFO in the passport preferences; on success that entry is removed. An empty
     * cookie sends nothing.
     */
    public final void logout2(final String cookie) {
        if (StringUtils.isEmpty(cookie)) {
            return;
        }
        final HttpRequest request = PassportHelper.getPassportApi().logout(cookie, "");
        request.listener = new ResponseListener() {

            @Override
            public void onFailed(Object o) {
                PassportHelper.saveString("LOGIN_OUT_INFO", cookie, "com.iqiyi.passportsdk.SharedPreferences");
            }

            @Override
            public void onSuccess(Object o) {
                PassportUtils.removePreference(PassportHelper.getAppContext(), "LOGIN_OUT_INFO", "com.iqiyi.passportsdk.SharedPreferences");
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Only cookie, isRefresh and the callback are used. The user-info fetch always runs with isSilent false and with
     * no forced retry.
     */
    public void getUserInfo(final String cookie, final boolean notify, final String source, final boolean isRefresh, final SimpleCallback simpleCallback) {
        this.fetchUserInfo(false, cookie, isRefresh, false, simpleCallback);
    }

    /**
     * Loads user info with the given cookie, or with the stored cookie when none is given. retryOnFailure
     * makes the request retry on failure.
     */
    public void fetchUserInfo(final boolean isSilent, final String cookie, final boolean isRefresh, final boolean retryOnFailure, final SimpleCallback callback) {
        // Login state is captured before the request is built, so UserInfoCallback gets the state
        // from request time, not from the time the reply arrives.
        final boolean wasLoggedOut = !PassportHelper.isLoggedIn();
        final boolean loggedIn = PassportHelper.isLoggedIn();
        String authCookie;
        // An empty cookie argument falls back to the stored encrypted cookie.
        if (StringUtils.isEmpty(cookie)) {
            authCookie = PassportUtils.getCookieQencry();
        }
        else {
            authCookie = cookie;
        }

        final String appVersion = StringUtils.getAppVersion(PassportHelper.getAppContext());
        String version;
        // A null app version is sent as an empty string.
        if (appVersion == null) {
            version = "";
        }
        else {
            version = appVersion;
        }

        // One call asks for user info, the VIP list, update items, registration info, icon
        // pendant, sports, auditing and private data together, with the app key and the encrypted
        // secret from LoginRecordStore.
        final HttpRequest request = PassportHelper.getPassportApi().info(authCookie, 0, LoginRecordStore.getAppKey(), StringUtils.encrypt(LoginRecordStore.getSecret()), 1, "userinfo,vip_list,update_items,reginfo,icon_pendant,sports,auditing,private", version, "1");
        if (retryOnFailure) {
            request.retryOnFailure = true;
        }
        request.parser = new LoginResponseParser(0);
        // UserInfoCallback receives both captured login flags, the refresh flag, the cookie
        // actually used, the silent flag and the caller's callback.
        request.listener = new UserInfoCallback(this, wasLoggedOut, isRefresh, authCookie, isSilent, loggedIn, callback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Logs in or registers with a phone number and an SMS code, then reports the auth cookie and
     * new-user flag through onFlag, or the server code and message through onFailure.
     */
    public void smsLoginOrRegister2(final int ptype, final String phone, final String smscode, final String token, final String vcode, final app.account.flow.StateCallback callback) {
        final HttpRequest request = PassportHelper.getService(IPBAPI.class).smsLoginOrRegister(phone, smscode, token, ptype, 1, LoginRecordStore.getSecret(), LoginRecordStore.getAppKey(), "", vcode);
        request.listener = new ResponseListener() {

            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onCancel();
                }
                // After the cancel, a failure pingback tagged cellphone_authcode_login is sent
                // with the failure object.
                PassportHelper.sendFailurePingback("", o, "cellphone_authcode_login");
            }

            @Override
            public void onSuccess(Object o) {
                final JSONObject jsonObject = (JSONObject)o;
                final String optJsonString = PsdkHelper.optJsonString(jsonObject, "code");
                String a = PsdkHelper.optJsonString(jsonObject, "msg");
                // The reply's code and message are recorded on the shared PingbackState before any
                // branching, so every reply is recorded.
                PingbackState.instance.setErrorCode(optJsonString, a, "cellphone_authcode_login");
                JSONObject data = PsdkHelper.optJsonObject(jsonObject, "data");

                // Codes P00950 and P00951 store a LoginSecondVerifyBean built from data's uid,
                // uid_enc and phone. Any other code clears VerifyBeanHolder.verifyBean, so each
                // reply either sets or clears it.
                boolean needSecondVerify = Intrinsics.areEqual("P00950", optJsonString) || Intrinsics.areEqual("P00951", optJsonString);
                if (!needSecondVerify) {
                    VerifyBeanHolder.verifyBean = null;
                }
                else {
                    String uid = PsdkHelper.optJsonString(data, "uid");
                    String uidEnc = PsdkHelper.optJsonString(data, "uid_enc");
                    String phone = PsdkHelper.optJsonString(data, "phone");
                    VerifyBeanHolder.verifyBean = new LoginSecondVerifyBean(uid, uidEnc, phone);
                }

                // Success needs both code A00000 and a data object. isNewUser defaults to true
                // when absent, and smsToken is replaced before onFlag runs.
                if ("A00000".equals(optJsonString) && data != null) {

                    final String authCookie = data.optString("authcookie");
                    final boolean optBoolean = data.optBoolean("isNewUser", true);
                    smsToken = data.optString("token");
                    if (callback != null) {
                        callback.onFlag(authCookie, optBoolean);
                    }
                }
                else {
                    // An A00000 reply without data also lands here and is reported as a failure,
                    // with a fail pingback.
                    if (callback != null) {
                        callback.onFailure(optJsonString, a);
                    }
                    PassportStatistics.sendFailPingback("PBLoginOrRegisterBySms");
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Clears the local login state, notifies listeners and, when silent is false, also logs out on the
     * server and drops the user from the switch-login records. With youth mode on and silent false, it
     * returns before anything is cleared.
     */
    public void logoutUser(boolean silent, UserInfo.UserStatus status) {
        // Clears the local login state, except when youth mode is on and silent is false.
        boolean isYouthModelEnabled = PsdkHelper.isYouthModelEnabled();
        if (isYouthModelEnabled) {
            if (!silent) {
                Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
                return;
            }
            Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
        }
        PassportStatistics.refreshYouthData(PassportUtils.getUserId2(), isYouthModelEnabled);
        UserInfo userInfo = PassportHelper.getUserInfo();
        // Only a non-silent logout contacts the server and prunes the switch-login records. Every
        // record whose userId equals the current user's id is removed, and the list is saved
        // again; an empty list is left unsaved.
        if (!silent) {
            logout2(PassportUtils.getCookieQencry());
            SwitchLoginHelper.Companion companion = SwitchLoginHelper.Companion;
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (loginResponse != null) {
                String userId = loginResponse.getUserId();
                if (userId != null) {
                    List<LoginInfo> mRecords = companion.loadRecords();
                    if (!mRecords.isEmpty()) {
                        Iterator<LoginInfo> it = mRecords.iterator();
                        while (it.hasNext()) {
                            if (Intrinsics.areEqual(it.next().userId, userId)) {
                                it.remove();
                            }
                        }
                        companion.saveRecords(mRecords);
                    }
                }
            }
        }
        String sharedPreferencesName = "com.iqiyi.passportsdk.SharedPreferences";
        PassportHelper.putBooleanSetting("KEY_PSDK_LOGIN_SIGN", false, sharedPreferencesName);
        PassportHelper.saveString("KEY_LAST_USER_DEVICE_TYPE", "", sharedPreferencesName);
        // Counts logouts: a stored 2 becomes 3, and a missing entry reads as 0, so the first
        // logout stores 1.
        PassportHelper.putIntSetting("ACTIVE_LOGOUT_COUNT", PassportHelper.getIntSetting("ACTIVE_LOGOUT_COUNT", 0, sharedPreferencesName) + 1, sharedPreferencesName);
        PassportHelper.logPassport("PBLoginMgr---> ", "logout so refresh all token data");
        // All stored token data is reset: expiry and save time go to 0, and the refresh and access
        // tokens go to empty strings.
        PassportHelper.putLongSetting("passport_expires_in", 0L, sharedPreferencesName);
        PassportHelper.saveString("passport_refresh_token", "", sharedPreferencesName);
        PassportHelper.saveString("passport_access_token", "", sharedPreferencesName);
        PassportHelper.putLongSetting("passport_save_time", 0L, sharedPreferencesName);
        // userInfo2 is the logged-out replacement; it keeps the old account, area code, phone,
        // email and last icon, and takes the status passed in.
        UserInfo userInfo2 = new UserInfo();
        // LogoutCacheTask is posted with the old user info under the Passport tag, before the
        // replacement is stored.
        ThreadUtils2.postRunnable(new LogoutCacheTask(this, userInfo), "Passport");
        userInfo2.setUserAccount(userInfo.getUserAccount());
        userInfo2.setAreaCode(userInfo.getAreaCode());
        userInfo2.setUserPhoneNum(userInfo.getUserPhoneNum());
        userInfo2.setUserEmail(userInfo.getUserEmail());
        String lastIcon = userInfo.getLastIcon();
        // When no last icon is stored, the icon from the old login response is kept instead.
        if (StringUtils.isEmpty(lastIcon) && userInfo.getLoginResponse() != null) {
            lastIcon = userInfo.getLoginResponse().icon;
        }
        userInfo2.setLastIcon(lastIcon);
        userInfo2.setUserStatus(status);
        // The replacement login response gets fresh empty VIP objects of all four kinds instead of
        // nulls.
        UserInfo.LoginResponse loginResponse2 = new UserInfo.LoginResponse();
        loginResponse2.vip = new UserInfo.Vip();
        loginResponse2.tennisVip = new UserInfo.TennisVip();
        loginResponse2.funVip = new UserInfo.FunVip();
        loginResponse2.sportVip = new UserInfo.SportVip();
        userInfo2.setLoginResponse(loginResponse2);

        // When fingerprint login was registered, the user id and the phone saved in that user's
        // preferences are stored under the finger keys; otherwise both keys are set to empty
        // strings. A non-empty user id is also saved as the last logged-out id.
        if (userInfo.getLoginResponse() != null) {
            String user_id = userInfo.getLoginResponse().getUserId();
            if (!TextUtils.isEmpty(user_id)) {
                PassportHelper.saveString("LOGOUT_UID_LAST_SAVE", user_id, sharedPreferencesName);
            }
            String savedPhone = PassportHelper.getStringSetting("SUCCESS_LOGIN_USER_PHONE", "", PsdkHelper.getSpNameForUser(user_id));
            boolean fingerRegistered = PassportHelper.getBooleanSetting("KEY_FINGER_ALREADY_REGISTER", false, sharedPreferencesName);
            String fingerPhone = "";
            PassportHelper.saveString("KEY_FINGER_USER_ID", fingerRegistered ? user_id : fingerPhone, sharedPreferencesName);
            if (fingerRegistered) {
                fingerPhone = savedPhone;
            }
            PassportHelper.saveString("KEY_FINGER_PHONE_NUM", fingerPhone, sharedPreferencesName);

        }
        // The replacement is stored without notification (false), and RefreshTask is posted once
        // the update finishes.
        PassportHelper.updateUserInfo(userInfo2, false, new Task() {
            @Override
            public void execute() {
                ThreadUtils2.postRunnable(new RefreshTask(LoginManager.this), "Passport");
            }
        });
        PassportHelper.putBooleanSetting("LOGIN_MAIL_ACTIVATED", false, sharedPreferencesName);
        // Social login type -1 marks no social login; handleLoginSuccess later turns -1 into 0.
        PassportUtils.setSnsLoginType(-1);
        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
        // Listeners hear of the logout through LoginStateEvent(2) when the event bus is on, then
        // through pause() on loginListener and on each non-null StateCallback in cookieList.
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new LoginStateEvent(2));
        }
        if (this.loginListener != null) {
            this.loginListener.pause();
        }
        List<StateCallback> cookieList = PassportConfig.Holder.INSTANCE.cookieList;
        if (cookieList != null && !cookieList.isEmpty()) {
            for (StateCallback stateCallback : cookieList) {
                if (stateCallback != null) {
                    stateCallback.pause();
                }
            }
        }

    }

    /**
     * Asks the server whether the account's phone is verified; an empty cookie falls back to the
     * stored one. Example: code P00807 sets the state to 0 and completes, A00000 sets 1 and
     * completes, and any other code sets -1 and reports failure. A failed request leaves the state
     * unchanged and cancels.
     */
    public void queryVerificationState2(final String authCookie, final SimpleCallback callback) {
        String cookie = authCookie;
        if (StringUtils.isEmpty(authCookie)) {
            cookie = PassportUtils.getCookieQencry();
        }
        final HttpRequest request = PassportHelper.getPassportApi().queryVerificationState(cookie);
        request.listener = new ResponseListener() {
            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onSuccess(Object o) {
                final JSONObject jsonObject = (JSONObject)o;
                String optString = jsonObject.optString("code");
                if ("P00807".equals(optString)) {
                    LoginManager.this.setVerificationState(0);
                    if (callback == null) {
                        return;
                    }
                    callback.onComplete();
                }
                else if (!"A00000".equals(optString)) {
                    LoginManager.this.setVerificationState(-1);
                    if (callback != null) {
                        callback.onFailure(optString, jsonObject.optString("msg"));
                    }
                }
                else {
                    LoginManager.this.setVerificationState(1);
                    if (callback == null) {
                        return;
                    }
                    callback.onComplete();
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Records whether the last WebView cookie sync worked; syncH5Cookie reads this flag to decide
     * whether it may skip a new cookie request.
     */
    public final void saveCookieSyncResult(boolean success) {
        PassportHelper.putBooleanSetting("KEY_RECORD_SYNC_COOKIE_RESULT", success, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Flushes the cookie store, then checks that P00001 can be read back. It sends pingback code
     * B0000 when the value is there and B0001 when it is empty.
     */
    public final boolean verifyCookieSet() {
        CookieManager.getInstance().flush();
        if (!StringUtils.isEmpty(getPassportCookie())) {
            PassportStatistics.sendAbnormalPingback("", "B0000", "", "", "", "", "", "");
            return true;
        }
        PassportHelper.logPassport("PBLoginMgr---> ", "h5 cookie is empty");
        PassportStatistics.sendAbnormalPingback("", "B0001", "", "", "", "", "", "");
        return false;
    }

    /**
     * Records a failed sync first, so the flag stays false whatever follows. It then wipes all
     * WebView cookies and checks the portal domain, sending B0003 when the domain is empty, B0004
     * when cookies remain and B0005 on an exception.
     */
    public final void removeCookies() {
        this.saveCookieSyncResult(false);
        try {
            // createInstance has to run before CookieSyncManager.getInstance, which throws when no
            // instance was created.
            CookieSyncManager.createInstance(PassportHelper.getAppContext());
            CookieManager instance = CookieManager.getInstance();
            instance.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            PassportHelper.logPassport("PBLoginMgr---> ", "removeCookie success");
            if (StringUtils.isEmpty(instance.getCookie(".video-portal.example"))) {
                PassportHelper.logPassport("PBLoginMgr---> ", "remove cookie success");
                PassportStatistics.sendAbnormalPingback("", "B0003", "", "", "", "", "", "");
                return;
            }
            PassportHelper.logPassport("PBLoginMgr---> ", "remove cookie failed");
            PassportStatistics.sendAbnormalPingback("", "B0004", "", "", "", "", "", "");
        } catch (Exception e) {
            PassportHelper.logPassport("PBLoginMgr---> ", "removeCookie failed : " + e.getMessage());
            PassportStatistics.sendAbnormalPingback("", "B0005", "", "", e.getMessage(), "", "", "");
        }
    }

    /**
     * Renews the auth cookie at most once every 24 hours per user (86400000 ms). report only controls
     * whether the early-return reasons are reported to the listener.
     */
    public void renewAuthCookie(String cookie, final SimpleCallback listener, boolean report) {
        // A logged-out user gets P998 (when report is set) and no request.
        if (!PassportHelper.isLoggedIn()) {
            if (report && listener != null) {
                listener.onFailure("P998", "current is logout");
            }
            return;
        }
        // The renewal time is kept per user id. -101 marks a missing entry, and then the old
        // default preferences are read with a default of 0, so a user with no record at all passes
        // the 24-hour check.
        final String key = "Last_RenewAuthcookie_Time_" + PassportUtils.getUserId2();
        long longSetting = PassportHelper.getLongSetting(key, -101L, "com.iqiyi.passportsdk.SharedPreferences");
        if (longSetting == -101L) {
            longSetting = PassportHelper.getLongSetting(key, 0L, "default_sharePreference");
        }
        // Example: the last renewal was at T and now is T plus 3,600,000 ms (one hour). The gap is
        // under 86,400,000, so P999 is reported and no request is sent.
        if (System.currentTimeMillis() - longSetting < 86400000L) {
            if (report && listener != null) {
                listener.onFailure("P999", "renew authcookie count > 1 in 24 hours, so return");
            }
            return;
        }
        final HttpRequest renewAuthcookie = PassportHelper.getPassportApi().renewAuthcookie(cookie, "", StringUtils.getDeviceId(), StringUtils.getDeviceModel());

        renewAuthcookie.listener = new ResponseListener() {
            public void onFailed(Object o) {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            public void onSuccess(Object o) {
                final JSONObject jsonObject = (JSONObject)o;
                String optJsonString = PsdkHelper.optJsonString(jsonObject, "code");
                PsdkHelper.optJsonString(jsonObject, "msg");
                // An empty reply code is handled like a failed request, and the listener is
                // cancelled.
                if (StringUtils.isEmpty(optJsonString)) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                else if (AuthChecker.isReLoginCode(optJsonString)) {
                    // For a code that AuthChecker.isReLoginCode accepts, the user is logged out
                    // silently with status LOGOUT before the failure is reported.
                    LoginManager.this.logoutUser(true, UserInfo.UserStatus.LOGOUT);
                    if (listener != null) {
                        // Here and in the success branch, the renewal time is stored only when a
                        // listener was passed.
                        PassportHelper.putLongSetting(key, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        listener.onFailure(optJsonString, jsonObject.optString("msg"));
                    }
                }
                else {
                    // Any other code is handled as success: the new cookie comes from data and is
                    // stored through saveCookieQencry when non-empty.
                    String cookie = jsonObject.optString("data");

                    if (!StringUtils.isEmpty(cookie)) {
                        LoginManager.this.saveCookieQencry(cookie);
                    }
                    if (listener != null) {
                        PassportHelper.putLongSetting(key, System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
                        listener.onComplete();
                    }
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(renewAuthcookie, null);
    }

    /**
     * When notify is false, the success notifications were already sent, so only callback runs.
     * Otherwise the login event, the listeners and the one-shot loginSuccessCallback fire,
     * followed by callback.
     */
    public final void sendLoginSuccessCallback(boolean notify, Task callback) {
        PassportHelper.logPassport("PBLoginMgr---> ", "sendLoginSuccessCallback, send is : " + notify);
        // With notify false, only callback runs and no listener or event is touched.
        if (!notify) {
            PassportHelper.logPassport("PBLoginMgr---> ", "sendLoginSuccessCallback has send, so return");
            if (callback != null) {
                callback.execute();
            }
            return;
        }
        // Notifications go out in this order: the event bus with LoginStateEvent(1),
        // loginListener, the cookieList callbacks, the stored loginInfo, and callback last.
        if (ModuleManager.getInstance().isUseEventMetroForBiz()) {
            ModuleManager.getInstance().sendEvent(new LoginStateEvent(1));
        }
        if (this.loginListener != null) {
            PassportHelper.logPassport("PBLoginMgr---> ", "sendLoginSuccessCallback on All");
            this.loginListener.release();
        }
        PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
        if (passportConfig != null && passportConfig.cookieList != null) {
            List<StateCallback> cookieList = passportConfig.cookieList;
            for (StateCallback onAll : cookieList) {
                if (onAll != null) {
                    onAll.release();
                }
            }
        }
        // loginInfo is run once and then cleared, so a later notification does not run it again.
        if (!(passportConfig == null || passportConfig.loginInfo == null)) {
            PassportHelper.logPassport("PBLoginMgr---> ", "sendLoginSuccessCallback call loginSuccess");
            passportConfig.loginInfo.runIfExpired();
            passportConfig.loginInfo = null;
        }
        if (callback != null) {
            callback.execute();
        }
    }

    /**
     * Replaces the stored encrypted cookie on a copy of the user info. Nothing is written when the
     * user is logged out, when the cookie is empty, when it equals the current one, or when switch
     * login is on.
     */
    public void saveCookieQencry(String cookie_qencry) {
        if (!PassportHelper.isLoggedIn() || StringUtils.isEmpty(cookie_qencry)) {
            return;
        }
        if (!cookie_qencry.equals(PassportUtils.getCookieQencry())) {
            if (!SwitchLoginHelper.switchEnabled) {
                UserInfo info = PassportHelper.copyUserInfo();
                info.getLoginResponse().cookie_qencry = cookie_qencry;
                PassportHelper.refreshUserInfo(info);
            }
        }
    }

    /**
     * Brings the WebView login cookie into line with userInfo, then notifies. A user who is not in
     * LOGIN status, or who has no cookie, gets the cookies cleared and then
     * sendLoginSuccessCallback.
     */
    public void syncH5Cookie(final String authCookie, final UserInfo userInfo, final boolean notify, final Task callback) {
        if (userInfo == null || userInfo.getUserStatus() != UserInfo.UserStatus.LOGIN) {
            this.removeCookies();
            this.sendLoginSuccessCallback(notify, callback);
            return;
        }
        String cookie_qencry = null;
        if (userInfo.getLoginResponse() != null) {
            cookie_qencry = userInfo.getLoginResponse().cookie_qencry;
        }
        if (StringUtils.isEmpty(cookie_qencry)) {
            this.removeCookies();
            this.sendLoginSuccessCallback(notify, callback);
            return;
        }
        final boolean lastSyncSucceeded = PassportHelper.getBooleanSetting("KEY_RECORD_SYNC_COOKIE_RESULT", false, "com.iqiyi.passportsdk.SharedPreferences");
        final boolean webViewHasCookie = !StringUtils.isEmpty(this.getPassportCookie());
        // Fast path: the last sync worked, the stored cookie equals authCookie and the WebView
        // still holds P00001. Only callback runs, and no login notification is sent.
        if (lastSyncSucceeded && cookie_qencry.equals(authCookie) && webViewHasCookie) {
            callback.execute();
            return;
        }

        // If the cookie request fails, LoginSuccessTask is posted instead of notifying directly;
        // if it succeeds, the notification is sent at once.
        final ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void onError(String s) {
                PassportHelper.logPassport("PBLoginMgr---> ", "create cookie for h5 failed");
                ThreadUtils2.postRunnable(new LoginSuccessTask(LoginManager.this, userInfo, notify, callback), "Passport");
            }

            @Override
            public void onSuccess(String s) {
                PassportHelper.logPassport("PBLoginMgr---> ", "create cookie for h5 successful");
                LoginManager.this.sendLoginSuccessCallback(notify, callback);
            }
        };
        final CookieAcquireCallback cookieCallback = new CookieAcquireCallback(this, resultCallback);
        Objects.requireNonNull(PassportHelper.getLocalStore());
        // The session id from getSessionId is sent with the stored encrypted cookie.
        final String session = this.getSessionId();
        final HttpRequest request = PassportHelper.getPassportApi().requestAuthcookie2ForOther(cookie_qencry, "", "539", session, true);
        // CookieResponseCallback passes the reply on to CookieAcquireCallback, which ends in one
        // of the two resultCallback branches above.
        request.listener = new CookieResponseCallback(this, cookieCallback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Stores a completed login as the current user, sends login pingbacks, updates verification,
     * VIP and login-type preferences, and may start polling for fuller user info.
     */
    public final void handleLoginSuccess(boolean force, final LoginResponse loginResponse, final String areaCode, final String phone, final String account, final boolean silent, final SimpleCallback simpleCallback) {
        PassportHelper.putBooleanSetting("KEY_PSDK_LOGIN_SIGN", true, "com.iqiyi.passportsdk.SharedPreferences");

        // Success pingbacks and the reset of the pending login config run for non-silent logins,
        // and for any login while switch login is on.
        if (!silent || SwitchLoginHelper.switchEnabled) {
            PassportStatistics.sendSuccessPingback("PmOnGetUserInfo");
            if (PassportConfig.Holder.INSTANCE.firstLogin) {
                PassportStatistics.sendAltActPingbackNow("pssdkhf-lgscs");
            }
            PassportStatistics.sendAltActPingback("login_success");
            PassportHelper.saveString("KEY_LAST_USER_DEVICE_TYPE", StringUtils.getDeviceType(), "com.iqiyi.passportsdk.SharedPreferences");
            PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
            passportConfig.loginType = 0;
            passportConfig.errorCode = 0;
            passportConfig.authCookie = null;
            String pendingPhone = LoginRecordStore.getPendingPhone();
            if (!StringUtils.isEmpty(pendingPhone)) {
                LoginRecordStore.savePendingPhone(pendingPhone);
                LoginRecordStore.savePendingPhone("");
            }
        }
        UserInfo newUserInfo = new UserInfo();
        String token = loginResponse.cookie_qencry;
        SwitchLoginHelper.Companion companion = SwitchLoginHelper.Companion;
        // Switch login forces force to true, so the server cookie is used and the user is saved to
        // the switch records.
        if (SwitchLoginHelper.switchEnabled) {
            force = true;
        }
        // A silent login without force keeps the current cookie when one exists and writes it back
        // into loginResponse. Example: a background refresh returns cookie B while A is stored, so
        // A stays in use.
        if (!force && silent) {
            String currentCookie = PassportUtils.getCookieQencry();
            if (!StringUtils.isEmpty(currentCookie)) {
                loginResponse.cookie_qencry = currentCookie;
                token = currentCookie;
            }
        }

        newUserInfo.setAuth(token);
        // Account, area code and phone take the caller's values and fall back to the login
        // response when those are empty.
        String userAccount = account;
        if (StringUtils.isEmpty(userAccount)) {
            userAccount = loginResponse.uname;
        }
        newUserInfo.setUserAccount(userAccount);
        String userAreaCode = areaCode;
        if (StringUtils.isEmpty(userAreaCode)) {
            userAreaCode = loginResponse.area_code;
        }
        newUserInfo.setAreaCode(userAreaCode);
        String userPhone = phone;
        if (StringUtils.isEmpty(userPhone)) {
            userPhone = loginResponse.phone;
        }

        newUserInfo.setUserPhoneNum(userPhone);
        newUserInfo.setUserEmail(loginResponse.email);
        newUserInfo.setLastIcon(loginResponse.icon);
        newUserInfo.setLoginResponse(loginResponse);
        newUserInfo.setUserStatus(UserInfo.UserStatus.LOGIN);
        // For a non-silent login, if the youth data file marks this user id, youth mode is
        // switched off in the config and the youth mode screen is opened with type 5.
        if (!silent) {
            String userId = loginResponse.getUserId();
            JSONObject readYouthData = PassportStatistics.readYouthData(PassportStatistics.getYouthFilePath());
            if (readYouthData != null && PsdkHelper.optJsonBoolean(readYouthData, userId, false)) {
                PassportConfig.Holder.INSTANCE.youthModelEnabled = false;
                QYIntent qYIntent = new QYIntent("iqiyi://router/youth_model_set");
                qYIntent.withParams("type", 5);
                ActivityRouter.getInstance().start(PassportHelper.getAppContext(), qYIntent);
            }
        }
        // Only non-silent or forced logins are saved to the switch-login records.
        if (!silent || force) {
            companion.saveUser(newUserInfo, "", 0L, true);
        }
        // updateUserInfo notifies only for non-silent logins. Its completion task runs
        // simpleCallback first and then decides whether to poll.
        PassportHelper.updateUserInfo(newUserInfo, !silent, new Task() {
            @Override
            public void execute() {
                if (simpleCallback != null) {
                    simpleCallback.onComplete();
                }
                // a silent login keeps polling only while the user info is still degraded
                if (silent) {
                    boolean isDegrade = false;
                    // Example: a silent login with no poll running, retryCount 3 and isDegrade
                    // true starts polling; with retryCount 10, or with a poll already running,
                    // isDegrade stays false and it returns.
                    if (!RetryCommand.isRetrying && RetryCommand.retryCount < 10) {
                        UserInfo userInfo = PassportHelper.getUserInfo();
                        if (userInfo != null) {
                            LoginResponse loginResponse = userInfo.getLoginResponse();
                            if (loginResponse != null) {
                                isDegrade = loginResponse.isDegrade;
                            }
                        }
                    }
                    if (!isDegrade) {
                        return;
                    }
                }
                // A non-silent login resets the retry count to 0 and always goes on to polling.
                if (!silent) {
                    RetryCommand.retryCount = 0;
                }
                PassportHelper.logPassport("PBLoginMgr---> ", "tryToObtainUserInfoInterval start");
                if (LoginManager.this.userInfoPoller == null) {
                    LoginManager.this.userInfoPoller = new RetryCommand();
                }
                LoginManager.this.userInfoPoller.retry();
            }
        });
        // Verification becomes 1 when the response has a phone or its bind_type is "3" or "4"; a
        // state that is already 1 is left as it is.
        if (this.getVerificationState() != 1 && (!StringUtils.isEmpty(loginResponse.phone) || "3".equals(loginResponse.bind_type) || "4".equals(loginResponse.bind_type))) {
            LoginManager.getInstance().setVerificationState(1);
        }
        PassportHelper.putBooleanSetting("LOGIN_MAIL_ACTIVATED", "1".equals(loginResponse.activated), "com.iqiyi.passportsdk.SharedPreferences");
        PassportHelper.saveString("LATEST_LOGIN_USER_ID", loginResponse.getUserId(), "com.iqiyi.passportsdk.SharedPreferences");
        List<String> arrayList = new ArrayList<>();
        arrayList.add("1");
        arrayList.add("3");
        arrayList.add("4");
        arrayList.add("16");
        arrayList.add("13");
        arrayList.add("14");
        // LAST_LOGIN_IS_VIP is true when the user holds any of the listed VIP type ids.
        PassportHelper.putBooleanSetting("LAST_LOGIN_IS_VIP", PassportUtils.hasAnyVipType(arrayList), "com.iqiyi.passportsdk.SharedPreferences");
        // A login with no recorded social type (-1) records 0.
        if (PassportUtils.getSnsLoginType() == -1) {
            PassportUtils.setSnsLoginType(0);
        }
    }

    /**
     * Sends a pending reach update once for a logged-in user with a cookie. Example: attemptCount
     * 1 sends 0, 2 sends 1, and any other value sends nothing. The count is reset to 0 in every
     * case past the early returns.
     */
    public void syncPendingReach() {
        if (!PassportHelper.isLoggedIn()) {
            return;
        }
        String cookie = PassportUtils.getCookieQencry();
        if (StringUtils.isEmpty(cookie)) {
            return;
        }
        int attemptCount = PassportConfig.Holder.INSTANCE.attemptCount;
        if (attemptCount == 1) {
            this.updateUserReach(cookie, 0, null);
        } else if (attemptCount == 2) {
            this.updateUserReach(cookie, 1, null);
        }
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock keeps two threads from both constructing one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public String getSessionId() {
        // The id is the encrypted device seed followed by the current time in milliseconds, made
        // once and then returned unchanged.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = StringUtils.encrypt(StringUtils.getDeviceSeed()) + System.currentTimeMillis();
        }
        return sessionId;
    }

    public int getVerificationState() {
        // Reading the state also raises it to 1 when the user is logged in and a phone is bound,
        // persisting it through setVerificationState.
        if (verificationState != 1 && PassportHelper.isLoggedIn() && !PassportUtils.isPhoneUnbound()) {
            setVerificationState(1);
        }
        return verificationState;
    }

    public final void onUserInfoReceived(boolean force, LoginResponse loginResponse, String areaCode, String phone, String account, boolean silent, SimpleCallback simpleCallback) {
        // A null response ends here with only a log line; otherwise handleLoginSuccess receives
        // every argument unchanged.
        if (loginResponse == null) {
            PassportHelper.logPassport("PBLoginMgr---> ", "loginResponse is null, so return");
            return;
        }
        PassportHelper.logPassport("PBLoginMgr---> ", "onGetUserInfo");
        if (!silent) {
            PsdkHelper.isFingerUnsupported();
        }
        handleLoginSuccess(force, loginResponse, areaCode, phone, account, silent, simpleCallback);
    }

    public void setUserToken(String token) {
        if (StringUtils.isEmpty(token)) {
            token = "";
        }
        this.userToken = token;
    }

    public void setVerificationState(int verificationState) {
        // Keeps the field and its preferences copy equal; the constructor reads that copy back at
        // startup.
        this.verificationState = verificationState;
        PassportHelper.putIntSetting("VERIFICATION_STATE", verificationState, PassportUtils.getSharedPreferencesName());
    }

    /**
     * Writes the login into WebView cookies on both portal domains: P00001 holds the encrypted
     * cookie, P00002 URL-encoded JSON of the user fields, and P00003 the user id. verifyCookieSet
     * then checks the result. A null response only records a failed sync.
     */
    public void setLoginCookies(LoginResponse loginResponse) {
        String userJson;
        if (loginResponse == null) {
            this.saveCookieSyncResult(false);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uid", loginResponse.getUserId());
            jSONObject.put("user_name", loginResponse.uname);
            jSONObject.put("email", loginResponse.email);
            jSONObject.put("nickname", loginResponse.uname);
            jSONObject.put("pru", loginResponse.getUserId());
            jSONObject.put("type", loginResponse.accountType);
            jSONObject.put("pnickname", loginResponse.uname);
        } catch (JSONException e) {
            // On a JSON error, the fields put before it stay in the object and the cookies are
            // still written.
            PassportHelper.logPassport("PBLoginMgr---> ", e.getMessage());
        }
        userJson = null;
        try {
            // If encoding fails, userJson stays null and the cookie value becomes the text "null".
            userJson = URLEncoder.encode(jSONObject.toString(), "utf-8");
        } catch (UnsupportedEncodingException e2) {
            PassportHelper.logPassport("PBLoginMgr---> ", e2.getMessage());
        }
        try {
            CookieManager instance = CookieManager.getInstance();
            instance.setCookie(".video-portal.example", "P00001=" + loginResponse.cookie_qencry);
            instance.setCookie(".video-portal.example", "P00002=" + userJson);
            instance.setCookie(".video-portal.example", "P00003=" + loginResponse.getUserId());
            instance.setCookie(".media-portal.example", "P00001=" + loginResponse.cookie_qencry);
            instance.setCookie(".media-portal.example", "P00002=" + userJson);
            instance.setCookie(".media-portal.example", "P00003=" + loginResponse.getUserId());
            verifyCookieSet();
        } catch (Throwable th) {
            // Any cookie store error is logged and reported as pingback B0002, and verifyCookieSet
            // is skipped.
            PassportHelper.logPassport("PBLoginMgr---> ", th.getMessage());
            PassportStatistics.sendAbnormalPingback("", "B0002", "", "", th.getMessage(), "", "", "");
        }
    }
}
