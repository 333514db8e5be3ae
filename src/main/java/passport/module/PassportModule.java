package passport.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.webkit.CookieManager;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import passport.login.LoginManager;
import app.authcheck.PassportPrefs;
import passport.pingback.PassportStatistics;
import app.authcheck.PsdkUtils;
import passport.login.PassportConfig;
import d.a.k.http.StateCallback;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import app.account.flow.FingerprintManager2;
import app.account.flow.ResultListener;
import app.account.flow.SimpleCallback;
import app.account.flow.SaveTokenCallback;
import zalvofen.client.ActionHandler;
import zalvofen.client.UserSession;
import app.login.thirdparty.finger.FingerCheckTask;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.login.parser.DataParser;
import app.passport.module.login.LoginInfo;
import agent.response.LoginState;
import agent.response.ResultCallback;
import agent.response.VerificationManager;
import app.passport.module.network.RequestQueue;
import zalvofen.auth.SignChecker;
import app.authcheck.DebugLogBuffer;
import app.authcheck.AuthChecker;
import app.passport.psdk.base.PassportUtil;
import app.youth.callback.YouthRawCallback;
import app.youth.callback.YouthEmptyCallback;
import app.youth.callback.YouthAckCallback;
import app.youth.callback.YouthDataCallback;
import app.youth.callback.YouthSecretCallback;
import app.account.phone.LoginNavigator;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import app.passport.mobile.LoginTokenCallback;
import app.passport.mobile.MobileLoginTask;
import app.passport.mobile.TokenRequestCallback;
import app.passport.mobile.LoginEntryTask;
import app.passport.mobile.GuideDialogTask;
import app.passport.mobile.OuterLoginHelper;
import app.lite.model.ThirdPartyLoginHelper;
import app.authcheck.PsdkHelper;
import app.ui.listeners.CallbackDialogListener;
import app.ui.listeners.DismissDialogListener;
import app.image.loader.ImageLoader;
import app.jobs.JobManager;
import modules.core.api.service.user.passport.IPassportModule;
import app.ui.dialog3.QuestionDialog;
import lib.base.module.api.passport.extra.IPassportExtraApi;

/**
 * Entry point the host calls for passport features; most methods read the shared UserInfo or hand
 * work to singletons such as PassportConfig, LoginState and the request queue, so the state they
 * touch outlives any one call.
 */
public class PassportModule extends PassportCommunication implements IPassportModule {

    /**
     * What registers as "passport" on the module bus: PassportModule2, whose action ids are the
     * ones the callers send.
     */
    public static class Holder {
        public static final PassportModule instance = PassportModule2.SingletonHolder.instance;
    }

    public WxSubscribeReceiver wxSubscribeReceiver;
    public Callback<String> wxSubscribeCallback;
    public MiniProgramLoginReceiver miniProgramReceiver;
    public Callback miniProgramCallback;

    /**
     * Builds the JSON handed back from checkWebviewCookie. login_status is always "1" here, since
     * only a logged-in path reaches this method; authCookie_status is "3" when the check could not
     * finish and "1" when it did.
     */
    public static void handleCookieCheckResult(PassportModule module, String webviewCookie, String authCookie,
                                               boolean checked, Callback callback) {
        Objects.requireNonNull(module);
        JSONObject result = new JSONObject();
        PassportUtil.putJson(result, "login_status", "1");
        PassportUtil.putJson(result, "authCookie", authCookie);
        PassportUtil.putJson(result, "authCookie_status", !checked ? "3" : "1");
        // When the check could not finish, the result is returned as is and the WebView cookie is
        // left alone.
        if (!checked) {
            PassportHelper.log("PassportModuleV2-->", "check failed ,so return");
            if (callback == null) {
                return;
            }
        } else {
            // authCookie is dereferenced here, so callers must pass a non-null value;
            // checkWebviewCookie returns early on an empty cookie.
            if (!authCookie.equals(webviewCookie)) {
                if (PassportHelper.isDebug()) {
                    PassportHelper.log("PassportModuleV2-->", "local webview cookie differs from webviewCookie");
                }
                // The sync flag is cleared before the sync starts, so a sync that never completes
                // stays recorded as not synced.
                PassportHelper.saveBoolean("KEY_RECORD_SYNC_COOKIE_RESULT", false, "com.iqiyi.passportsdk.SharedPreferences");
                // The callback is answered later through CookieSyncCallback, so the method returns
                // here rather than falling through to onSuccess.
                LoginManager.getInstance().syncH5Cookie(authCookie, PassportHelper.getUserInfo(), false,
                        new CookieAuthCallback(module, callback, result));
                return;
            }
            PassportHelper.log("PassportModuleV2-->", "localAuthcookie equals webviewCookie");
            if (callback == null) {
                return;
            }
        }
        callback.onSuccess(result.toString());
    }

    /**
     * callback must be non-null on every path. A failed or cancelled refresh never answers the
     * callback at all.
     */
    @Deprecated
    public void refreshVipInfo(Callback callback) {
        if (!PassportHelper.isLoggedIn()) {
            callback.onFail(null);
            return;
        }
        UserInfo.LoginResponse loginResponse = PassportHelper.getUserInfo().getLoginResponse();
        LoginManager updater = LoginManager.getInstance();
        SimpleCallback simpleCallback = new SimpleCallback() {
            @Override
            public void onComplete() {
                // loginResponse was captured before the refresh, so this reads that same object
                // after updateUserInfo has run. A VIP whose code is "A00301" on either the main or
                // the tennis VIP counts as a failure.
                if (!"A00301".equals(loginResponse.vip.code) && !"A00301".equals(loginResponse.tennisVip.code)) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail("A00301");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }

            @Override
            public void onCancel() {
            }
        };
        Objects.requireNonNull(updater);
        LoginManager.getInstance().fetchVipInfo(false, loginResponse, true, null, simpleCallback);
    }

    /**
     * The vip field is read under the UserSession read lock so it is not seen half-updated. An
     * empty string means no login response or no VIP.
     */
    public String getCurrentVipName() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        ReentrantReadWriteLock.ReadLock lock = UserSession.getInstance().getReadLock();
        lock.lock();
        try {
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (loginResponse != null) {
                UserInfo.VipBase vip = loginResponse.vip;
                if (vip != null) {
                    return vip.level;
                }
            }
            return "";
        } finally {
            lock.unlock();
        }
    }

    /**
     * With a callback, action 17 is used and a one-shot LoginInfo is stored globally, replacing
     * any earlier one; it clears itself on success only. The bundle's own "actionid" overrides
     * this choice.
     */
    public void openAccountActivity(Context context, Bundle paramsBundle, Callback cb) {
        int actionId;
        if (cb != null) {
            actionId = 17;
            LoginInfo loginInfo = new LoginInfo() {
                @Override
                public void onLoginSuccess() {
                    cb.onSuccess("");
                    PassportConfig.Holder.INSTANCE.loginInfo = null;
                }

                @Override
                public void onLoginFailed() {
                    cb.onFail(null);
                }
            };
            PassportConfig.Holder.INSTANCE.loginInfo = loginInfo;
        } else {
            actionId = 1;
        }
        Context startContext = context == null ? PassportHelper.getAppContext() : context;
        boolean noCallback;
        if (cb == null) {
            noCallback = true;
        } else {
            noCallback = false;
        }
        if (paramsBundle != null) {
            // Bundle lookups fall back to action 1 and non-landscape when keys are missing.
            int bundleActionId = paramsBundle.getInt("actionid", 1);
            String title = paramsBundle.getString("title");
            String rpage = paramsBundle.getString("rpage");
            String rseat = paramsBundle.getString("rseat");
            String block = paramsBundle.getString("block");
            Handler mainHandler = PsdkUtils.mainHandler;
            boolean skipIqiyiAuth = false;
            // A value of the wrong type under this key is caught, and the flag stays false.
            try {
                skipIqiyiAuth = paramsBundle.getBoolean("key_skip_iqiyi_auth", false);
            } catch (RuntimeException e) {
                // keep the default value
            }
            LiteAccountActivity.startInternal(startContext, paramsBundle.getBoolean("key_landscape", false), title, bundleActionId,
                    rpage, block, rseat, noCallback, skipIqiyiAuth);
        } else {
            LiteAccountActivity.start(startContext, "", actionId, noCallback);
        }
    }

    /**
     * 获取vip名称
     *
     * @param vipType vip代号
     * @return vip 名称
     */
    public String getVipNameById(String vipType) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vipType);
        return vip == null ? "" : vip.level;
    }

    /**
     * Registers a broadcast receiver and a global LoginInfo, then opens PhoneAccountActivity. A
     * result may arrive either by broadcast or by LoginInfo.onLoginSuccess.
     */
    public void openMiniProgramLogin(Context context, Callback miniProgramCallback, String loginJson) {
        if (context == null) {
            context = PassportHelper.getAppContext();
        }
        LoginInfo loginInfo = new LoginInfo() {
            @Override
            public void onLoginSuccess() {
                String loginType = PassportPrefs.getLastLoginWay();
                // Last-login types 29, 4 and 2 are not reported here; those types are expected to
                // report through the broadcast receiver instead.
                if (!String.valueOf(29).equals(loginType) && !String.valueOf(4).equals(loginType)
                        && !String.valueOf(2).equals(loginType)) {
                    miniProgramCallback.onSuccess(loginType);
                    PassportHelper.log("PassportModuleV2-->", "openLoginForMiniProgram callback , LoginWay is " + loginType);
                }
            }
        };
        PassportConfig.Holder.INSTANCE.loginInfo = loginInfo;
        miniProgramReceiver = new MiniProgramLoginReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(miniProgramReceiver,
                new IntentFilter("BROAD_CAST_LOGIN_CALLBACK_FOR_MINI_PROGRAM"));
        this.miniProgramCallback = miniProgramCallback;
        // These defaults stay in force when loginJson is not valid JSON. Note that
        // key_check_finger defaults to true only when the JSON parses; if parsing fails it stays
        // false.
        int loginType = -1;
        int actionId = 17;
        boolean openBiometric = false;
        boolean toastLoginFailed = false;
        try {
            JSONObject jsonObject = new JSONObject(loginJson);
            actionId = jsonObject.optInt("actionid", 17);
            loginType = jsonObject.optInt("loginType", -1);
            toastLoginFailed = jsonObject.optBoolean("toastLoginFailed", false);
            openBiometric = jsonObject.optBoolean("key_check_finger", true);
        } catch (JSONException e) {
            PassportHelper.log("PBUIHelper--->", "toAccountActivity params error");
        }
        Intent intent = new Intent();
        intent.setClassName(context, "org.velreren.android.video.ui.account.PhoneAccountActivity");
        intent.putExtra("actionid", actionId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("toastLoginFailed", toastLoginFailed);
        intent.putExtra("key_check_finger", openBiometric);
        // When the context is an Activity, the result comes back to it with request code 666. Any
        // other context just starts the page.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 666);
        } else {
            context.startActivity(intent);
        }
    }

    public String getVipStatusById(String vipType) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vipType);
        return vip == null ? "" : vip.status;
    }

    /**
     * A cached prefetch result is reused when it is non-empty; otherwise a new prefetch runs with
     * a 3000 ms timeout.
     */
    public void prefetchMobileLogin(Context context, Callback callback) {
        if (MobileLoginHelper.isPrefetchValid()) {
            String mobileInfo = LoginState.Holder.INSTANCE.prefetchedPhone;
            if (!PsdkUtils.isEmpty(mobileInfo) && callback != null) {
                callback.onSuccess(mobileInfo);
                return;
            }
        }
        MobileLoginHelper.prefetchPhone(context, 3000L, callback);
    }

    public void fetchAuthInfo(Callback<String> callback) {
        getExtraModule().obtainInfoFromQQNoRedirect(callback);
    }

    public String getVipNoteById(String vipType) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vipType);
        return vip == null ? "" : vip.channel;
    }

    /**
     * callback may be null. A missing auth cookie fails at once with a null error and sends no
     * request.
     */
    public void queryAppealStatus(Callback<JSONObject> callback) {
        ResultListener requestCallback = new ResultListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject result = (JSONObject) response;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        String authCookie = PassportUtils.getAuthCookie();
        if (PsdkUtils.isEmpty(authCookie)) {
            requestCallback.onResult(null);
            PassportHelper.log("PsdkYouthApi----->", "authcookie or secret is null ,so return");
        } else {
            // The request carries the current time in milliseconds.
            long currentTimeMillis = System.currentTimeMillis();
            HttpRequest request = PassportApiHelper.getPassportApi().queryAppealStatus(authCookie, currentTimeMillis);
            request.listener = new YouthRawCallback(requestCallback);
            ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
        }
    }

    /**
     * Returns true only when the last login was by finger, by SMS or through a third party.
     */
    public boolean hasLastLoginWay() {
        String lastLoginWay = PassportPrefs.getLastLoginWay();
        if (PsdkUtils.isEmpty(lastLoginWay)) {
            PassportHelper.log("PassportModuleV2-->", "lastLoginway is empty");
            return false;
        }
        if (!"login_last_by_finger".equals(lastLoginWay) && !"LoginBySMSUI".equals(lastLoginWay)) {
            if (PassportUtil.isLastLoginByThirdParty()) {
                PassportHelper.log("PassportModuleV2-->", "lastLoginway is reThirdLogin way");
                return true;
            }
            PassportHelper.log("PassportModuleV2-->", "last login way is empty");
            return false;
        }
        PassportHelper.log("PassportModuleV2-->", "lastLoginway is finger or sms");
        return true;
    }

    /**
     * Nothing is shown in youth mode. Confirming the dialog broadcasts a cancel of the finger
     * guide and logs out.
     */
    public void showLoginHint(Activity context) {
        if (PsdkHelper.openYouthMode()) {
            return;
        }
        if (LoginNavigator.isFingerLoginAvailable()) {
            PassportFingerLoginActivity.start(PassportHelper.getAppContext(), 1001, false);
        } else {
            showLogOffDialog(context, new Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    LocalBroadcastManager.getInstance(context.getApplicationContext())
                            .sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    Objects.requireNonNull(PassportModule.this);
                    PassportHelper.logout(false);
                }
            });
        }
    }

    /**
     * Membership codes for this group are listed below; an empty code or no VIP gives false.
     */
    public boolean isSpecialVip() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (PassportUtils.hasVip(userInfo)) {
            String vipType = userInfo.getLoginResponse().vip.vType;
            if (!PsdkUtils.isEmpty(vipType)) {
                switch (vipType) {
                    case "4":
                    case "20":
                    case "21":
                    case "23":
                    case "25":
                    case "27":
                    case "29":
                    case "31":
                    case "33":
                    case "35":
                    case "37":
                    case "39":
                    case "41":
                    case "43":
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * The listener fires once and then clears itself from LoginState.
     */
    public void setOnSessionEndListener(Callback<Void> cb) {
        LoginState loginState = LoginState.Holder.INSTANCE;
        loginState.successCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (cb != null) {
                    cb.onSuccess(null);
                }
                LoginState.Holder.INSTANCE.successCallback = null;
            }
        };
    }

    public boolean isGoldVip() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.hasVip(userInfo) && "3".equals(userInfo.getLoginResponse().vip.vType);
    }

    /**
     * The listener list may be null until the first cacheSessionData call.
     */
    public void removeLoginListener(StateCallback listener) {
        PassportConfig loginContext = PassportConfig.Holder.INSTANCE;
        Objects.requireNonNull(loginContext);
        if (listener != null) {
            List<StateCallback> listeners = loginContext.cookieList;
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 查看用户是否被降级
     *
     * @return 是否被降级：true-降级，false-未降级
     */
    public boolean isDegraded() {
        UserInfo info = PassportHelper.getUserInfo();
        // Without user info or a login response, the user counts as not degraded.
        return info != null && info.getLoginResponse() != null ? info.getLoginResponse().isDegrade : false;
    }

    public void sendRequest(HttpRequest request) {
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
    }

    public void reportEvent(String eventCode, String fromType, String action, String subAction, String extra) {
        PassportStatistics.sendAbnormalPingback(eventCode, fromType, action, subAction, extra, "", "", "1");
    }

    public boolean isFunVipActive() {
        final UserInfo info = PassportHelper.getUserInfo();
        // Status field i: "0" is active, "2" is pending or renewing, "3" is expired. isValid
        // accepts "0" or "2".
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().funVip != null
                && "0".equals(info.getLoginResponse().funVip.status);
    }

    public void submitLoginInfo(String mobile, String response, String orientation, String errorCode) {
        PassportStatistics.onHotLoginResult(orientation, errorCode, response);
        PassportStatistics.sendAltActPingback(mobile);
    }

    public boolean isFunVipRenewable() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse() != null && info.getLoginResponse().funVip != null
                && "3".equals(info.getLoginResponse().funVip.status);
    }

    public boolean isFunVipValid() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().funVip != null
                && ("0".equals(info.getLoginResponse().funVip.status) || "2".equals(info.getLoginResponse().funVip.status));
    }

    /**
     * Creates the shared listener list lazily; adding the same callback twice makes two entries.
     */
    public void cacheSessionData(StateCallback callback) {
        PassportConfig loginContext = PassportConfig.Holder.INSTANCE;
        Objects.requireNonNull(loginContext);
        if (callback != null) {
            if (loginContext.cookieList == null) {
                loginContext.cookieList = new ArrayList<>();
            }
            loginContext.cookieList.add(callback);
        }
    }

    public boolean isFunVipPending() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().funVip != null
                && "2".equals(info.getLoginResponse().funVip.status);
    }

    /**
     * State is updated only while logged in; otherwise the previous value is kept.
     */
    public void updateInsecureAccountState() {
        if (PassportHelper.isLoggedIn()) {
            LoginState.Holder.INSTANCE.insecureAccount =
                    PassportHelper.getUserInfo().getLoginResponse().insecure_account == 1;
        }
    }

    public boolean isVip() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        boolean loggedIn = PassportUtils.isLoggedIn(userInfo);
        boolean result = false;
        if (loggedIn) {
            UserInfo.VipBase vipBase = userInfo.getLoginResponse().vip;
            UserInfo.VipBase tennisVipBase = userInfo.getLoginResponse().tennisVip;
            // && binds tighter than ||, so each VIP is null-checked on its own side.
            if (vipBase != null && "A00301".equals(vipBase.code) || tennisVipBase != null && "A00301".equals(tennisVipBase.code)) {
                result = true;
            }
        }
        return result;
    }

    public void setLoginExtra(String loginExtra) {
        PassportConfig.Holder.INSTANCE.loginExtra = loginExtra;
    }

    public boolean isStandardVip() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (PassportUtils.hasVip(userInfo)) {
            String vipType = userInfo.getLoginResponse().vip.vType;
            if (!PsdkUtils.isEmpty(vipType)) {
                switch (vipType) {
                    case "1":
                    case "6":
                    case "19":
                    case "22":
                    case "24":
                    case "26":
                    case "28":
                    case "30":
                    case "32":
                    case "34":
                    case "36":
                    case "38":
                    case "40":
                    case "42":
                    case "44":
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    public void initModifyPwdCall() {
        FingerprintManager2.getInstance().modifyPwdCall = ModifyPwdCall.create(5);
    }

    public void cancelScanAuth(String authId) {
        IPassportApi api = PassportApiHelper.getPassportApi();
        Objects.requireNonNull(PassportHelper.getClientInfo());
        // "539" is the agent type, the same value getAgentType returns.
        HttpRequest request = api.cancelAuthFromScan("539", authId);
        request.listener = new CancelAuthListener();
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
        PassportHelper.log("passportModule", "cancel auth from QR scan");
    }

    /**
     * 查看用户是否已经登录
     *
     * @return true 已登陆，false 未登陆
     */
    public boolean isLoggedIn() {
        boolean isLogin = PassportHelper.isLoggedIn();
        PassportHelper.log("PassportModuleV2-->", "user login status is : " + isLogin);
        return isLogin;
    }

    /**
     * 设置登陆成功监听
     */
    public void setOnLoginSuccessListener(Callback callback) {
        PassportHelper.log("PassportModuleV2-->", "setOnLoginSuccessListener: set callback");
        LoginSuccessListener loginListener = new LoginSuccessListener(callback);
        PassportConfig.Holder.INSTANCE.loginInfo = loginListener;
    }

    /**
     * When the host handles login, this only checks that an invitation handler exists and returns,
     * with no logout.
     */
    public void relogin() {
        if (PassportUtil.useHostLogin()) {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
            return;
        }
        PassportHelper.logout(false);
        LiteAccountActivity.startSimple(PassportHelper.getAppContext(), 1);
    }

    /**
     * 查看sharePreferences里的登录标志
     */
    public boolean isLoginFromSp() {
        // Falls back to the live login state when the stored flag is false.
        boolean isLogin = PassportHelper.getBoolean("KEY_PSDK_LOGIN_SIGN", false, "com.iqiyi.passportsdk.SharedPreferences");
        PassportHelper.log("PassportModuleV2-->", "isLoginFromSp result is : " + isLogin);
        if (!isLogin) {
            return isLoggedIn();
        }
        return true;
    }

    public void setOnLoginTimeoutListener(Callback callback) {
        // The timeout is 50000 ms and is passed to LoginInfo.
        LoginTimeoutListener loginListener = new LoginTimeoutListener(50000L, callback);
        PassportConfig.Holder.INSTANCE.loginInfo = loginListener;
    }

    public boolean isVipTypeGroupA() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        boolean hasVip = PassportUtils.hasVip(userInfo);
        boolean isSpecialVip = false;
        if (hasVip) {
            String vipType = userInfo.getLoginResponse().vip.vType;
            if ("1".equals(vipType) || "3".equals(vipType) || "4".equals(vipType) || "16".equals(vipType)) {
                isSpecialVip = true;
            }
        }
        return isSpecialVip;
    }

    @Deprecated
    public void setSecurityPhone(String securityPhone) {
        PassportConfig.Holder.INSTANCE.securityPhone = securityPhone;
        PassportHelper.saveString("securityphone_key", securityPhone, "default_sharePreference");
    }

    public boolean isNicknameAuditing() {
        return PassportHelper.getBoolean("key_nickname_auditing", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public void clearFingerLoginCache() {
        FingerLoginHelper.clearFingerSettings();
    }

    public boolean isSportVipActive() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().sportVip != null
                && "0".equals(info.getLoginResponse().sportVip.status);
    }

    public void skipSecurityCheck() {
        SignChecker.allowAll = true;
    }

    public void queryIfSetYouthPwd(Callback<Boolean> callback) {
        ResultListener requestCallback = new ResultListener() {
            @Override
            public void onSuccess(Object response) {
                Boolean hasPwd = (Boolean) response;
                if (callback != null) {
                    callback.onSuccess(hasPwd);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        String authCookie = PassportUtils.getAuthCookie();
        if (PsdkUtils.isEmpty(authCookie)) {
            requestCallback.onResult(null);
            PassportHelper.log("PsdkYouthApi----->", "authcookie is null ,so return");
        } else {
            HttpRequest request = PassportApiHelper.getPassportApi().queryIfSetYouthPwd(authCookie);
            request.listener = new YouthSecretCallback(requestCallback);
            ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
        }
    }

    public boolean isSportVipPending() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().sportVip != null
                && "1".equals(info.getLoginResponse().sportVip.autoRenew);
    }

    /**
     * Clears the list and drops it, so the next cacheSessionData call builds a new one.
     */
    public void clearLoginListeners() {
        PassportConfig loginContext = PassportConfig.Holder.INSTANCE;
        List<StateCallback> listeners = loginContext.cookieList;
        if (listeners != null) {
            listeners.clear();
            loginContext.cookieList = null;
        }
    }

    public boolean isSportVipExpired() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse() != null && info.getLoginResponse().sportVip != null
                && "3".equals(info.getLoginResponse().sportVip.status);
    }

    public void clearUserSession() {
        PassportUtils.fixVipStatus();
    }

    public void crossBridgeLogin(String token, Callback<String> callback) {
        PassportHelper.log("PassportModuleV2-->", "crossBridgeLogin start");
        if (isLoggedIn()) {
            if (callback != null) {
                callback.onFail("already login");
            }
            return;
        }
        PassportHelper.loginByToken(token, false, "login_last_by_sync_wechat", false, new SimpleCallback() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess("");
                }
                PassportHelper.log("PassportModuleV2-->", "crossBridgeLogin onSuccess");
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
                PassportHelper.log("PassportModuleV2-->", "crossBridgeLogin failed : " + code + msg);
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onFail("");
                }
                PassportHelper.log("PassportModuleV2-->", "crossBridgeLogin failed : onNetworkError");
            }
        });
    }

    public boolean isSportVipValid() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().sportVip != null
                && ("0".equals(info.getLoginResponse().sportVip.status) || "2".equals(info.getLoginResponse().sportVip.status));
    }

    public void setYouthPwd(String secret, Callback<String> callback) {
        ResultListener requestCallback = new ResultListener() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        String authCookie = PassportUtils.getAuthCookie();
        // An empty secret or auth cookie fails at once through onError(null).
        if (!PsdkUtils.isEmpty(secret) && !PsdkUtils.isEmpty(authCookie)) {
            HttpRequest request = PassportApiHelper.getPassportApi().setYouthPwd(authCookie, secret);
            request.listener = new YouthAckCallback(requestCallback);
            ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
        } else {
            requestCallback.onResult(null);
            PassportHelper.log("PsdkYouthApi----->", "authcookie or secret is null ,so return");
        }
    }

    public boolean isSportVipRenewing() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().sportVip != null
                && "2".equals(info.getLoginResponse().sportVip.status);
    }

    public void showLogOffDialog(Context context, Callback callback) {
        // Shown only outside youth mode and for a live Activity. The text size is set after
        // show(), once the message view exists.
        if (!PsdkHelper.openYouthMode() && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (PsdkUtils.isActivityAvailable(activity)) {
                QuestionDialog.QuestionDialogBuilder builder = new QuestionDialog.QuestionDialogBuilder(activity);
                builder.setMessage(R.string.psdk_log_off_alert_msgnew);
                builder.emotionalStyle = false;
                builder.setPositiveButton(R.string.psdk_log_off_l, new CallbackDialogListener(callback));
                builder.setNegativeButtonRes(R.string.psdk_log_off_alert_cancel, new DismissDialogListener());
                QuestionDialog questionDialog = builder.buildDialog();
                questionDialog.show();
                questionDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                ImageView iconView = questionDialog.iconView;
                iconView.setTag("http://images.example/common/20200922/4919fb0ddf894a8588b850b81f245fa0.png");
                ImageLoader.loadImage(iconView);
            }
        }
    }

    public void fetchPhoneByAuthCookie(Callback callBack) {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onFailed(Object object) {
                PassportHelper.log("getAtokenAndPhone onFailed:", String.valueOf(object));
                callBack.onFail(object);
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject result = (JSONObject) object;
                PassportHelper.log("PassportModuleV2-->", "getAtokenAndPhone response received");
                String accessToken = result.optString("access_token");
                String phone = result.optString("phone");
                // A response counts as success only when both access_token and phone are
                // non-empty; otherwise onFailed receives "null".
                if (!PsdkUtils.isEmpty(accessToken) && !PsdkUtils.isEmpty(phone)) {
                    callBack.onSuccess(result);
                } else {
                    onFailed("null");
                }
            }
        };
        DataParser parser = new DataParser();
        String phoneUrl = PassportUtils.appendParamsForGet(
                new StringBuffer("https://account.example/apis/user/get_pa_by_authcookie.action?")
                        .append("authcookie").append("=").append(PassportUtils.getAuthCookie()).append("&").toString());
        HttpRequest request = new HttpRequest<>();
        request.url = phoneUrl;
        request.parser = parser;
        // method 1 and secure true select the request mode used for this endpoint.
        request.method = 1;
        request.secure = true;
        request.listener = listener;
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
    }

    public boolean isVipTypeSixteen() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.hasVip(userInfo) && "16".equals(userInfo.getLoginResponse().vip.vType);
    }

    public void openAccountEntry(Context context) {
        if (PassportHelper.isLoggedIn()) {
            ActionHandler passportConfig = PassportHelper.getPassportConfig();
            Activity activity = (Activity) context;
            Objects.requireNonNull(passportConfig);
            return;
        }
        OuterLoginHelper outerLoginHelper = OuterLoginHelper.INSTANCE;
        JobManager.execute(new GuideDialogTask(outerLoginHelper, context), "Passport");
    }

    public void confirmStrangeLogin() {
        SignChecker.loadAuthorizedCallers();
    }

    @Override
    public void requestLogout(Callback<String> cb) {
        getExtraModule().obtainUserInfoFromWx(cb);
    }

    public void fetchMobileToken(Context context, Callback callback) {
        OuterLoginHelper outerLoginHelper = OuterLoginHelper.INSTANCE;
        JobManager.execute(new LoginEntryTask(outerLoginHelper, context, callback), "Passport");
    }

    public boolean isVipTypeSix() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.hasVip(userInfo) && "6".equals(userInfo.getLoginResponse().vip.vType);
    }

    /** Whether fingerprint pay/login is on for this account (pay asks before a fingerprint pay). */
    @Override
    public boolean isFingerprintOpen() {
        return app.passport.sdk.common.util.PassportUtils.isFingerEnabled();
    }

    /** The fingerprint check pay runs before opening fingerprint pay: the finger page's answer. */
    @Override
    public void checkPassport(Callback<String> callback) {
        requestRefresh(callback);
    }

    @Override
    public void requestRefresh(Callback<String> cb) {
        // When finger login is not supported, the callback fails here, but the listener is still
        // installed and the page still opens, so the callback may be answered again later.
        if (!PassportUtil.isFingerLoginSupported() && cb != null) {
            cb.onFail("");
        }
        LoginState.Holder.INSTANCE.listener = new LoginState.StateListener() {
            @Override
            public void onTokenReceived(String token) {
                if (cb != null) {
                    cb.onSuccess(token);
                }
            }

            @Override
            public void onTokenError(String error, String token) {
                if (cb != null) {
                    cb.onFail(error);
                }
            }
        };
        PassportFingerLoginActivity.start(PassportHelper.getAppContext(), 1002, false);
    }

    public UserInfo.VipListBean getValidVipBean() {
        UserInfo mUserInfo = PassportHelper.getUserInfo();
        boolean loggedIn = PassportUtils.isLoggedIn(mUserInfo);
        UserInfo.VipListBean vip = null;
        List<UserInfo.VipListBean> vipList;
        if (!loggedIn || mUserInfo.getLoginResponse() == null) {
            vipList = null;
        } else {
            vipList = mUserInfo.getLoginResponse().mVipList;
        }
        // Returns the first entry with a valid VIP type. If none is valid, the last entry checked
        // is returned, which may be null.
        if (vipList != null && vipList.size() != 0) {
            for (int i = 0; i < vipList.size(); i++) {
                vip = vipList.get(i);
                if (vip != null && PassportUtils.isValidVipType(vip.vType)) {
                    return vip;
                }
            }
            return vip;
        }
        return vip;
    }

    public boolean isTennisVipActive() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().tennisVip != null
                && "0".equals(info.getLoginResponse().tennisVip.status);
    }

    public void refreshAuthCookie() {
        if (PassportHelper.isLoggedIn()) {
            LoginManager loginManager = LoginManager.getInstance();
            Objects.requireNonNull(loginManager);
            loginManager.getUserInfo(PassportUtils.getAuthCookie(), false, "", false, null);
        }
    }

    @Override
    public void updateNickname(String templateId, Callback<String> callback) {
        boolean isSuccess = PassportHelper.launchWechatSubscription(templateId);
        // The subscribing flag is set whether or not the launch worked. A receiver is registered
        // only when a callback is given and the launch worked.
        LoginState.Holder.INSTANCE.wxSubscribing = true;
        if (callback != null) {
            if (!isSuccess) {
                callback.onFail("");
            } else {
                wxSubscribeReceiver = new WxSubscribeReceiver();
                LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).registerReceiver(wxSubscribeReceiver,
                        new IntentFilter("BROADCAST_FOR_WX_SUBSCRIBE_CALLBACK"));
                this.wxSubscribeCallback = callback;
            }
        }
    }

    public long getValidVipExpireTime() {
        UserInfo mUserInfo = PassportHelper.getUserInfo();
        boolean loggedIn = PassportUtils.isLoggedIn(mUserInfo);
        UserInfo.VipListBean vip = null;
        List<UserInfo.VipListBean> vipList;
        if (!loggedIn || mUserInfo.getLoginResponse() == null) {
            vipList = null;
        } else {
            vipList = mUserInfo.getLoginResponse().mVipList;
        }
        long expireTime = 0L;
        // If no type is valid, the expiry of the last entry is parsed. 0 means no list or a null
        // entry.
        if (vipList != null && vipList.size() != 0) {
            for (int i = 0; i < vipList.size(); i++) {
                vip = vipList.get(i);
                if (vip != null && PassportUtils.isValidVipType(vip.vType)) {
                    break;
                }
            }
            if (vip == null) {
                return expireTime;
            }
            return PsdkUtils.parseLong(vip.deadline);
        }
        return expireTime;
    }

    public boolean isTennisVipExpired() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse() != null && info.getLoginResponse().tennisVip != null
                && "3".equals(info.getLoginResponse().tennisVip.status);
    }

    public void upgradeSession(String token) {
        FingerprintManager2 manager = FingerprintManager2.getInstance();
        Objects.requireNonNull(manager);
        HttpRequest request = PassportApiHelper.getPassportApi().upgradeAuthcookie(PassportUtils.getAuthCookie(), token);
        request.listener = new SaveTokenCallback(manager);
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
    }

    public boolean isTennisVipValid() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().tennisVip != null
                && ("0".equals(info.getLoginResponse().tennisVip.status) || "2".equals(info.getLoginResponse().tennisVip.status));
    }

    public void confirmStrangeLogin(final Callback callBack) {
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onComplete() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }

            @Override
            public void onCancel() {
            }
        };
        // The device name is encoded before it is sent.
        HttpRequest request = PassportApiHelper.getPassportApi().verifyStrangeLogin("ablogin",
                PassportUtils.getAuthCookie(), "1", PsdkUtils.encode(PassportPrefs.getDeviceName()), PassportPrefs.getDeviceId());
        request.listener = new SimpleResultHandler(callback);
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
    }

    @Override
    public void updateBirthday(String token, Callback<String> cb) {
        if (!PassportUtil.isFingerLoginSupported() && cb != null) {
            cb.onFail("");
        }
        LoginState.Holder.INSTANCE.listener = new LoginState.StateListener() {
            @Override
            public void onTokenReceived(String result) {
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }

            @Override
            public void onTokenError(String error, String msg) {
                if (cb != null) {
                    cb.onFail(error);
                }
            }
        };
        new ThirdPartyLoginHelper();
        Objects.requireNonNull(PassportHelper.getPassportConfig());
    }

    public String getFunVipTitle() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(userInfo) && userInfo.getLoginResponse().funVip != null
                ? userInfo.getLoginResponse().funVip.deadline : null;
    }

    public boolean isTennisVipPending() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().tennisVip != null
                && "2".equals(info.getLoginResponse().tennisVip.status);
    }

    public void verifyYouthPwd(String secret, Callback<JSONObject> callback) {
        ResultListener requestCallback = new ResultListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject result = (JSONObject) response;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        String authCookie = PassportUtils.getAuthCookie();
        if (!PsdkUtils.isEmpty(secret) && !PsdkUtils.isEmpty(authCookie)) {
            HttpRequest request = PassportApiHelper.getPassportApi().verifyYouthPwd(authCookie, secret);
            request.listener = new YouthDataCallback(requestCallback);
            ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
        } else {
            requestCallback.onResult(null);
            PassportHelper.log("PsdkYouthApi----->", "authcookie or secret is null ,so return");
        }
    }

    public String getGender() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (null != userInfo && PassportUtils.isLoggedIn(userInfo)) {
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (null != loginResponse && null != loginResponse.gender) {
                return loginResponse.gender;
            }
        }
        return "";
    }

    public boolean isPeriodVip(String vtype) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vtype);
        return vip == null ? false : "1".equals(vip.autoRenew);
    }

    public String getNewUserInfoJson() {
        if (!isLoggedIn()) {
            return "";
        }
        boolean isNewUser = PassportHelper.getBoolean("KEY_IS_NEW_REG_USER", false, "com.iqiyi.passportsdk.SharedPreferences");
        long registerTime = 0L;
        if (isNewUser) {
            UserInfo userInfo = PassportHelper.getUserInfo();
            if (null != userInfo && null != userInfo.getLoginResponse()) {
                registerTime = userInfo.getLoginResponse().jointime;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_new_user", isNewUser);
            jsonObject.put("reg_time", registerTime);
        } catch (JSONException e) {
            PsdkHelper.reportException(e);
        }
        return String.valueOf(jsonObject);
    }

    /**
     * 查看VIP是否失效
     *
     * @return 是否失效：true-失效，false-未失效
     */
    public boolean isVipExpired() {
        UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().vip != null
                && "3".equals(info.getLoginResponse().vip.status);
    }

    public void fetchSessionInfo(Callback<String> cb) {
        getExtraModule().getQyalbergUrl(cb);
    }

    public JSONObject getLastLoginInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            int lastLoginAction = PsdkHelper.getLoginPageType();
            Context context;
            int actionNameRes;
            if (lastLoginAction != 27) {
                if (lastLoginAction != 28) {
                    if (lastLoginAction != 35) {
                        context = PassportHelper.getAppContext();
                        actionNameRes = R.string.psdk_login_by_sms;
                    } else {
                        context = PassportHelper.getAppContext();
                        actionNameRes = R.string.psdk_login_by_finger;
                    }
                } else {
                    context = PassportHelper.getAppContext();
                    actionNameRes = R.string.psdk_resns_qq;
                }
            } else {
                context = PassportHelper.getAppContext();
                actionNameRes = R.string.psdk_resns_wx;
            }
            String actionName = context.getString(actionNameRes);
            UserInfo userInfo = PassportHelper.getUserInfo();
            String userPhone = PassportHelper.maskPhoneWithSeparator(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
            jsonObject.put("isVip", PassportHelper.getBoolean("LAST_LOGIN_IS_VIP", false, "com.iqiyi.passportsdk.SharedPreferences"));
            jsonObject.put("userId", PassportHelper.getString("LATEST_LOGIN_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences"));
            jsonObject.put("userName", userInfo.getUserAccount());
            jsonObject.put("loginAction", lastLoginAction);
            jsonObject.put("loginName", actionName);
            jsonObject.put("phone", userPhone);
        } catch (JSONException e) {
            PassportHelper.log("PassportHelper--> ", " getLastLoginInfo json exception");
        }
        return jsonObject;
    }

    /**
     * vip是否到期
     * 到期 status值为3
     *
     * @return true 到期，false 未到期
     */
    public boolean isVipExpiredById(String vtype) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vtype);
        return vip == null ? false : "3".equals(vip.status);
    }

    /**
     * This always returns 10. The checks on lastLoginWay 4 and 29, and on whether WeChat is
     * installed, only log.
     */
    public int getLastLoginAction() {
        Context context = PassportHelper.getAppContext();
        PassportHelper.log("PassportLoginTypeOuterHelper:", "getLastLoginAction");
        Object invitationHandler = PassportHelper.getPassportConfig();
        int lastLoginWay = PassportUtil.getLastLoginWay();
        if (lastLoginWay != 4) {
            if (lastLoginWay == 29) {
                String packageName = PsdkUtils.packageName;
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    PsdkHelper.logException("PsdkUtils", e);
                    packageInfo = null;
                }
                if (packageInfo != null) {
                    Objects.requireNonNull(invitationHandler);
                }
            }
        } else {
            Objects.requireNonNull(invitationHandler);
        }
        PassportHelper.log("PassportLoginTypeOuterHelper:", "getLastLoginAction is : " + lastLoginWay);
        return 10;
    }

    @Override
    public String getToken() {
        if (!PsdkUtils.isLiteApp(PassportHelper.getAppContext())) {
            String loginRecord = PassportUtils.getAllVipTypes();
            if (PsdkUtils.isEmpty(loginRecord)) {
                // build the vip type list from the current login state
                StringBuilder builder = new StringBuilder();
                UserInfo userInfo = PassportHelper.getUserInfo();
                if (PassportUtils.hasVip(userInfo)) {
                    builder.append(userInfo.getLoginResponse().vip.vType);
                    builder.append(",");
                }
                if (PassportUserState.isTennisVipValid()) {
                    builder.append("7");
                    builder.append(",");
                }
                if (PassportUserState.isFunVipValid()) {
                    builder.append("13");
                    builder.append(",");
                }
                if (PassportUserState.isSportVipValid()) {
                    builder.append("14");
                    builder.append(",");
                }
                if (PsdkUtils.isEmpty(builder.toString())) {
                    loginRecord = "";
                } else {
                    // Drops the trailing comma, so "1,7," becomes "1,7".
                    loginRecord = builder.toString().substring(0, builder.length() - 1);
                }
            }
            return loginRecord;
        }
        return PassportUtils.getAllVipTypes();
    }

    /**
     * vip是否生效
     * 生效 有可能包含非自动续费status值为0 或者 自动续费中status值为2
     *
     * @return true有效，false无效
     */
    public boolean isVipValid() {
        final UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().vip != null
                && ("0".equals(info.getLoginResponse().vip.status) || "2".equals(info.getLoginResponse().vip.status));
    }

    public String getUserAccount2() {
        return PassportHelper.getUserInfo().getUserAccount();
    }

    /**
     * vip是否生效
     * 生效 有可能包含非自动续费status值为0 或者 自动续费中status值为2
     *
     * @return true 有效，false 无效
     */
    public boolean isVipValidById(String vtype) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vtype);
        // The returned entry must also match the vtype that was asked for.
        return vip != null && vtype.equals(vip.vType) && ("0".equals(vip.status) || "2".equals(vip.status));
    }

    public String getCachedSessionData() {
        DebugLogBuffer debugLogBuffer = DebugLogBuffer.getInstance();
        ReentrantLock reentrantLock = debugLogBuffer.lock;
        reentrantLock.lock();
        try {
            return debugLogBuffer.entries.toString();
        } finally {
            reentrantLock.unlock();
        }
    }

    public boolean isVipPending() {
        UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().vip != null
                && "2".equals(info.getLoginResponse().vip.status);
    }

    /**
     * Returns vip.longestDeadline of the first entry whose type is 4, 1, 3 or 16, read under the session lock. 0
     * means there is no such entry.
     */
    public long getVipDurationMillis() {
        ReentrantReadWriteLock.ReadLock lock = UserSession.getInstance().getReadLock();
        lock.lock();
        long duration;
        try {
            UserInfo userInfo = PassportHelper.getUserInfo();
            boolean loggedIn = PassportUtils.isLoggedIn(userInfo);
            duration = 0L;
            if (loggedIn) {
                List<UserInfo.VipListBean> mVipList = userInfo.getLoginResponse().mVipList;
                if (mVipList != null && mVipList.size() != 0) {
                    Iterator<UserInfo.VipListBean> iterator = mVipList.iterator();
                    while (iterator.hasNext()) {
                        UserInfo.VipListBean vip = iterator.next();
                        if (PsdkUtils.isEmpty(vip.vType)) {
                            continue;
                        }
                        switch (vip.vType) {
                            case "4":
                            case "1":
                            case "3":
                            case "16":
                                return vip.longestDeadline;
                            default:
                                break;
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return duration;
    }

    public boolean isVipActive() {
        UserInfo info = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(info) && info.getLoginResponse().vip != null
                && "0".equals(info.getLoginResponse().vip.status);
    }

    public void getMobileLoginInfoAsync(Context context, Callback callback) {
        if (PassportHelper.isLoggedIn()) {
            if (callback != null) {
                callback.onFail(null);
            }
            PassportHelper.log("PassportModuleV2-->", "getMobileLoginInfoAsync return ,current login");
            return;
        }
        PassportHelper.log("PassportModuleV2-->", "getMobileLoginInfoAsync");
        OuterLoginHelper outerLoginHelper = OuterLoginHelper.INSTANCE;
        JobManager.execute(new MobileLoginTask(outerLoginHelper, context, callback), "Passport");
    }

    public boolean isVipRenewable(String vtype) {
        boolean empty = PsdkUtils.isEmpty(vtype);
        boolean result = false;
        if (!empty) {
            UserInfo.VipBase vip = PassportUtils.getVipById(vtype);
            // Requires m "1", i "1" and a valid time in o.
            if (vip != null && "1".equals(vip.type) && "1".equals(vip.status) && PassportUtils.isTimeValid(vip.channel)) {
                result = true;
            }
        }
        return result;
    }

    /** Whether a user is signed in (IUserService's question, which the small-change pay pages ask). */
    @Override
    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * This always returns false. It starts a finger check at most once every 60000 ms.
     */
    public boolean prepareSession() {
        String message;
        if (!PassportHelper.isLoggedIn()) {
            message = " user is logout, so return";
        } else if (PsdkUtils.isEmpty(PassportUtils.getUserId())) {
            message = "user uerId is empty, so return";
        } else if (PsdkUtils.isEmpty(PassportUtils.getUserPhone())) {
            message = "user phone is empty , so return";
        } else {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
            PassportHelper.log("FingerSDKLoginHelper-->", "figner login enable is false");
            final long now = System.currentTimeMillis();
            // The timestamp is updated before the task starts, so calls that come close together
            // do not start the check twice.
            if (now - FingerLoginHelper.lastFingerCheckTime > 60000L) {
                FingerLoginHelper.lastFingerCheckTime = now;
                JobManager.execute(new FingerCheckTask(), "Passport");
            }
            message = "user support fido result : false";
        }
        PassportHelper.log("FingerSDKLoginHelper-->", message);
        return false;
    }

    public void initLoginRequest(String fun, String orientation) {
        PassportStatistics.onHotLoginResult(fun, orientation, "init_login.action");
    }

    public String getSportVipTitle() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(userInfo) && userInfo.getLoginResponse().sportVip != null
                ? userInfo.getLoginResponse().sportVip.deadline : null;
    }

    public String getSportVipNote() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        boolean loggedIn = PassportUtils.isLoggedIn(userInfo);
        String note = null;
        if (loggedIn) {
            UserInfo.VipBase sportVip = userInfo.getLoginResponse().sportVip;
            if (sportVip != null) {
                note = sportVip.channel;
            }
        }
        return note;
    }

    public void openPage(Context context, String params, int actionId, Callback<String> callback) {
        if (null != callback) {
            LoginInfo loginInfo = new LoginInfo() {
                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }
            };
            PassportConfig.Holder.INSTANCE.loginInfo = loginInfo;
        }
        LiteAccountActivity.start(context == null ? PassportHelper.getAppContext() : context, params, actionId, false);
    }

    public String getTennisVipTitle() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(userInfo) && userInfo.getLoginResponse().tennisVip != null
                ? userInfo.getLoginResponse().tennisVip.deadline : null;
    }

    public void openAccountPageWithAuth(Context context, Callback<String> callback) {
        int actionId;
        if (null != callback) {
            actionId = 17;
            LoginInfo loginInfo = new LoginInfo() {
                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }
            };
            PassportConfig.Holder.INSTANCE.loginInfo = loginInfo;
        } else {
            actionId = 1;
        }
        LiteAccountActivity.start(context == null ? PassportHelper.getAppContext() : context, "", actionId, true);
    }

    public String getBirthday() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        if (null != userInfo && PassportUtils.isLoggedIn(userInfo)) {
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (null != loginResponse && null != loginResponse.birthday) {
                return loginResponse.birthday;
            }
        }
        return "";
    }

    public int getIncompleteInfoCount() {
        if (!isLoggedIn()) {
            return 0;
        }
        // Counts the profile fields that are not hidden. City and province together count as one.
        // Six is the most.
        int count = !PassportUtil.isIconHidden() ? 1 : 0;
        if (!PassportUtil.isNickHidden()) {
            count++;
        }
        if (!PassportUtil.isBirthdayHidden()) {
            count++;
        }
        if (!PassportUtil.isCityHidden() && !PassportUtil.isProvinceHidden()) {
            count++;
        }
        if (!PassportUtil.isGenderHidden()) {
            count++;
        }
        return !PassportUtil.isSelfIntroHidden() ? count + 1 : count;
    }

    @Override
    public void requestVipInfo(Callback<String> callback) {
        OuterLoginHelper outerLoginHelper = OuterLoginHelper.INSTANCE;
        Context context = PassportHelper.getAppContext();
        // An unsupported device returns an empty string as success, not a failure.
        if (!MobileLoginHelper.isMobileLoginAvailable(context)) {
            if (callback != null) {
                callback.onSuccess("");
            }
        } else if (MobileLoginHelper.isPrefetchValid()) {
            MobileLoginHelper.fetchPhoneNumber(context, new LoginTokenCallback(outerLoginHelper, callback));
        } else {
            MobileLoginHelper.prefetchPhone(context, 3000L, new TokenRequestCallback(outerLoginHelper, context, callback));
        }
    }

    public String getPendantUrl() {
        return PassportUtil.optJsonString(PassportHelper.getUserPendantInfo(), "pendantUrl");
    }

    public void openAccountPage(Context context, Callback<String> callback) {
        int actionId;
        if (null != callback) {
            actionId = 17;
            LoginInfo loginInfo = new LoginInfo() {
                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }

                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }
            };
            PassportConfig.Holder.INSTANCE.loginInfo = loginInfo;
        } else {
            actionId = 1;
        }
        PassportHelper.startPhoneAccount(context == null ? PassportHelper.getAppContext() : context, actionId);
    }

    public long getJoinTime() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(userInfo) ? userInfo.getLoginResponse().jointime : 0L;
    }

    public String getSelfIntro() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(userInfo) ? userInfo.getLoginResponse().self_intro : null;
    }

    public void modifyYouthPwd(String secret, String newSecret, Callback<String> callback) {
        ResultListener requestCallback = new ResultListener() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onResult(Object error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        };
        String authCookie = PassportUtils.getAuthCookie();
        if (!PsdkUtils.isEmpty(secret) && !PsdkUtils.isEmpty(authCookie)) {
            HttpRequest request = PassportApiHelper.getPassportApi().modifyYouthPwd(authCookie, secret, newSecret);
            request.listener = new YouthEmptyCallback(requestCallback);
            ((RequestQueue) PassportHelper.getRequestQueue()).sendRequest(request, null);
        } else {
            requestCallback.onResult(null);
            PassportHelper.log("PsdkYouthApi----->", "authcookie or secret is null ,so return");
        }
    }

    public String getVipTitle() {
        UserInfo userInfo = PassportHelper.getUserInfo();
        return PassportUtils.isLoggedIn(userInfo) && userInfo.getLoginResponse().vip != null
                ? userInfo.getLoginResponse().vip.deadline : null;
    }

    public String getVipTitleById(String vtype) {
        UserInfo.VipBase vip = PassportUtils.getVipById(vtype);
        return vip == null ? "" : vip.deadline;
    }

    public void openAccountActivity(Context context, Bundle paramsBundle) {
        openAccountActivity(context, paramsBundle, null);
    }

    @Override
    public String getUserName() {
        return PassportUtils.getAuthCookie();
    }

    public void getExtraInfo(Callback<String> callback) {
        getExtraModule().obtainInfoFromQQ(callback);
    }

    public void checkAccountState(boolean needVerify, Callback callback) {
        // Account state 1 answers at once without a refresh.
        if (LoginManager.getInstance().getVerificationState() == 1) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            // Steps recorded: 0 at start, 1 when done, 5 on success, 2 or 6 when not verified, 3
            // for A00101, 4 for other failures or a cancel.
            PsdkHelper.recordRefreshStep(0, null);
            PassportHelper.requestRefresh(new SimpleCallback() {
                @Override
                public void onComplete() {
                    PsdkHelper.recordRefreshStep(1, null);
                    if (LoginManager.getInstance().getVerificationState() == 1) {
                        PsdkHelper.recordRefreshStep(5, null);
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        int step;
                        if (needVerify) {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                            step = 2;
                        } else {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                            step = 6;
                        }
                        PsdkHelper.recordRefreshStep(step, null);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    PsdkHelper.recordRefreshStep(1, null);
                    if ("A00101".equals(code)) {
                        PsdkHelper.recordRefreshStep(3, null);
                    } else {
                        PsdkHelper.recordRefreshStep(4, msg);
                    }
                }

                @Override
                public void onCancel() {
                    PsdkHelper.recordRefreshStep(1, null);
                    PsdkHelper.recordRefreshStep(4, null);
                }
            });
        }
    }

    public void queryExtraInfo(String params, Callback<String> callback) {
        getExtraModule().uploadContacts(params, callback);
    }

    public void prefetchConfig() {
        AuthChecker.requestMobileLoginKey();
    }

    public void requestExtraAction(Callback callback) {
        getExtraModule().getQyalbergUrl(callback);
    }

    @Deprecated
    public void sendStatistics(int type, String params, int first, int second) {
        PassportStatistics.sendMobileLoginFailPingback(type, first, second, params);
    }

    public void appendDebugLog(String log) {
        DebugLogBuffer.getInstance().append(log);
    }

    public void setUserInfo(UserInfo userInfo) {
        PassportHelper.setUserInfo(userInfo);
    }

    public void addCommonParams(TreeMap<String, String> params) {
        app.passport.sdk.common.util.PassportUtils.putCommonParams(params);
    }

    public void verifyLoginStatusForce(Callback<PassportExBean> callback) {
        PassportHelper.verifyLoginStatus(true, new SimpleCallback() {
            @Override
            public void onFailure(String code, String msg) {
                LoginState.Holder.INSTANCE.lastErrorCode = code;
                callback.onFail(msg);
            }

            @Override
            public void onComplete() {
                callback.onSuccess(null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void verifyLoginStatus(Callback<PassportExBean> callback) {
        PassportHelper.verifyLoginStatus(false, new SimpleCallback() {
            @Override
            public void onFailure(String code, String msg) {
                LoginState.Holder.INSTANCE.lastErrorCode = code;
                callback.onFail(msg);
            }

            @Override
            public void onComplete() {
                callback.onSuccess(null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void disableFingerLogin(Callback callback) {
        FingerLoginHelper.unbindFinger();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Deprecated
    public void setMobileLoginEnabled(boolean enabled) {
        PassportHelper.putBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN", enabled, "default_sharePreference");
    }

    public void setLoginSwitch(int state) {
        int value = 1;
        VerificationManager updater;
        // Any state other than 1 sets the switch to 0.
        if (state == 1) {
            updater = VerificationManager.getInstance();
        } else {
            updater = VerificationManager.getInstance();
            value = 0;
        }
        updater.setVerificationState(value);
    }

    public String getAgentType() {
        Objects.requireNonNull(PassportHelper.getClientInfo());
        return "539";
    }

    @Override
    public void requestUserInfo(Callback<String> callback) {
        getExtraModule().obtainUserInfoFromQQ(callback);
    }

    public String getWebviewCookie(String url) {
        if (!PassportHelper.isLoggedIn()) {
            PassportHelper.log("PassportModuleV2-->", "logout, so return");
            return "";
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        // When the WebView has no cookie, the default H5 cookies are written and the cookie is
        // read again.
        if (PsdkUtils.isEmpty(cookie)) {
            LoginManager.getInstance().setLoginCookies(PassportHelper.getUserInfo().getLoginResponse());
            PassportHelper.log("PassportModuleV2-->", "write default h5 cookie");
            return cookieManager.getCookie(url);
        }
        return cookie;
    }

    public boolean isMobileLoginSupported() {
        return MobileLoginHelper.isMobileLoginAvailable(PassportHelper.getAppContext());
    }

    public void syncAuthCookie() {
        refreshAuthCookie();
    }

    /**
     * Logged out or no cookie gives status "2". An invalid cookie on the server logs out and gives
     * login_status "3", but only when a callback was passed.
     */
    @Override
    public void updateIcon(String webviewCookie, Callback<String> callback) {
        PassportHelper.log("PassportModuleV2-->", "checkWebviewCookie start");
        JSONObject result = new JSONObject();
        if (!PassportHelper.isLoggedIn()) {
            PassportHelper.log("PassportModuleV2-->", "checkWebviewCookie is logout ,so return");
            if (callback != null) {
                PassportUtil.putJson(result, "login_status", "2");
                PassportUtil.putJson(result, "authCookie_status", "2");
                PassportUtil.putJson(result, "authCookie", "");
                callback.onSuccess(result.toString());
            }
            return;
        }
        String authCookie = PassportUtils.getAuthCookie();
        if (PsdkUtils.isEmpty(authCookie)) {
            PassportHelper.log("PassportModuleV2-->", "checkWebviewCookie local authcookie is empty ,so return");
            if (callback != null) {
                PassportUtil.putJson(result, "login_status", "2");
                PassportUtil.putJson(result, "authCookie_status", "2");
                PassportUtil.putJson(result, "authCookie", "");
                callback.onSuccess(result.toString());
            }
            return;
        }
        PassportHelper.refreshUserInfo(authCookie, new SimpleCallback() {
            @Override
            public void onComplete() {
                PassportHelper.log("PassportModuleV2-->", "checkWebviewCookie result is success");
                PassportModule.handleCookieCheckResult(PassportModule.this, webviewCookie, authCookie, true, callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                PassportHelper.log("PassportModuleV2-->", "checkWebviewCookie result is : " + msg);
                if (AuthChecker.isReLoginCode(code)) {
                    if (callback != null) {
                        PassportHelper.logout(false);
                        PassportUtil.putJson(result, "login_status", "3");
                        PassportUtil.putJson(result, "authCookie_status", "2");
                        PassportUtil.putJson(result, "authCookie", "");
                        callback.onSuccess(result.toString());
                    }
                    return;
                }
                // Server failures other than an invalid cookie are still passed on as a completed
                // check.
                PassportModule.handleCookieCheckResult(PassportModule.this, webviewCookie, authCookie, true, callback);
            }

            @Override
            public void onCancel() {
                PassportHelper.log("PassportModuleV2-->", "checkWebviewCookie result onNetworkError");
                PassportModule.handleCookieCheckResult(PassportModule.this, webviewCookie, authCookie, false, callback);
            }
        });
    }

    /**
     * The title of the fingerprint prompt the finger login shows (FingerprintPromptApi28 builds it
     * with this title, an empty subtitle and a cancel button).
     */
    public String getAuthTitle() {
        return PassportHelper.getAppContext().getString(R.string.psdk_login_by_finger);
    }

    public String getAuthSubTitle() {
        return "";
    }

    public String getAuthButtonTitle() {
        return PassportHelper.getAppContext().getString(R.string.psdk_phone_my_account_cancel);
    }

    /**
     * The passport keeps no time of the last nickname change, so there is none to report.
     */
    public long getSetNickNameTime() {
        return 0L;
    }

    public final IPassportExtraApi getExtraModule() {
        return ModuleManager.getModule("passport_extra", IPassportExtraApi.class);
    }

    public void handleExtraBean(PassportExBean bean, Callback<String> callback) {
        getExtraModule().checkCompleteUserInfo(bean, callback);
    }

    @Override
    public String getUserIcon() {
        return PassportUtils.getUserIcon();
    }

    @Override
    public String getUserId() {
        return PassportUtils.getUserId();
    }

    public void handleExtraBundle(Bundle bundle, Callback callback) {
        getExtraModule().handleBundleRequest(bundle, callback);
    }

    public boolean isVipExpiredResponse() {
        UserInfo info = PassportHelper.getUserInfo();
        if (info != null && info.getLoginResponse() != null) {
            return "A00301".equals(info.getLoginResponse().msg);
        }
        return false;
    }

    /**
     * Only reports a phone after logout: a logged-in user gets an empty string.
     */
    public String getLastLoginPhone() {
        if (PassportHelper.isLoggedIn()) {
            return "";
        }
        UserInfo userInfo = PassportHelper.getUserInfo();
        String userPhoneNum = userInfo.getUserPhoneNum();
        String areaCode = userInfo.getAreaCode();
        if (!PsdkUtils.isEmpty(areaCode) && PsdkUtils.isMobileNumber(userPhoneNum)) {
            return PassportHelper.maskPhoneWithSeparator(areaCode, userPhoneNum);
        }
        return "";
    }

    public void fetchExtraData(Callback<String> callback) {
        getExtraModule().obtainWxCode(callback);
    }

    public void queryExtraData(String params, Callback<String> callback) {
        getExtraModule().modifyIcon(params, callback);
    }

    public Bundle getCmccAppInfo() {
        Pair appInfo = PassportUserState.getCmccAppKeys();
        if (!PsdkUtils.isEmpty((String) appInfo.first) && !PsdkUtils.isEmpty((String) appInfo.second)) {
            Bundle bundle = new Bundle();
            bundle.putString("cmcc_appId", (String) appInfo.first);
            bundle.putString("cmcc_appKey", (String) appInfo.second);
            return bundle;
        }
        return null;
    }

    public void loadMobileInfo(Callback<JSONObject> callback) {
        OuterLoginHelper.INSTANCE.loginWithOtherWay(PassportHelper.getAppContext(), callback);
    }

    public void refreshUserInfo() {
        PassportHelper.refreshUserInfo(PassportUtils.getAuthCookie(), null);
    }

    public void loadExtraData(Callback<String> callback) {
        getExtraModule().obtainInfoFromWx(callback);
    }

    public void refreshUserInfoByCookie(String authCookie, Callback callback) {
        if (callback == null) {
            PassportHelper.refreshUserInfo(authCookie, null);
        } else {
            PassportHelper.refreshUserInfo(authCookie, new SimpleCallback() {
                @Override
                public void onComplete() {
                    callback.onSuccess(PassportHelper.getUserInfo().getLoginResponse());
                }

                @Override
                public void onFailure(String code, String msg) {
                    PassportExBean bean = PassportExBean.obtain();
                    UserInfo.LoginResponse response = new UserInfo.LoginResponse();
                    response.code = code;
                    response.msg = msg;
                    bean.loginResponse = response;
                    callback.onFail(bean);
                }

                @Override
                public void onCancel() {
                    PassportExBean bean = PassportExBean.obtain();
                    callback.onFail(bean);
                }
            });
        }
    }

    public void processExtraBean(PassportExBean bean, Callback callback) {
        getExtraModule().openLiteAccount(bean, callback);
    }

    public void syncFingerState() {
        FingerLoginHelper.reportFingerDisabled();
    }

    public void processExtraRequest(String params, Callback callback) {
        getExtraModule().requestQrLogin(params, callback);
    }

    public void recordUserState(boolean flag) {
        PassportStatistics.refreshYouthData(PassportUtils.getUserId(), flag);
    }

    public void openWebview(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        // The title is always put as null; the title parameter is not used.
        bundle.putString("title", null);
        bundle.putString("url", url);
        ((ActionHandler) PassportHelper.getPassportConfig()).handleAction(bundle);
    }

    public class MiniProgramLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null receiver field means nothing is registered, so nothing is done. The receiver
            // unregisters itself after its first broadcast.
            if (null != miniProgramReceiver) {
                if (null != miniProgramCallback) {
                    String loginType = intent.getStringExtra("KEY_LOGIN_TYPE");
                    miniProgramCallback.onSuccess(loginType);
                    PassportHelper.log("PassportModuleV2-->", "openLoginForMiniProgram callback , loginType is " + loginType);
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(miniProgramReceiver);
            }
        }
    }

    public class WxSubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != wxSubscribeReceiver) {
                if (null != wxSubscribeCallback) {
                    String openId = intent.getStringExtra("openId");
                    String templateId = intent.getStringExtra("templateID");
                    String action = intent.getStringExtra("action");
                    String reserved = intent.getStringExtra("reserved");
                    int scene = intent.getIntExtra("scene", -1);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("openId", openId);
                        json.put("templateID", templateId);
                        json.put("action", action);
                        json.put("reserved", reserved);
                        // -1 means there was no scene extra, so the key is left out.
                        if (scene != -1) {
                            json.put("scene", scene);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Callback<String> callback = wxSubscribeCallback;
                    if (null != callback) {
                        callback.onSuccess(json.toString());
                    }
                }
                // Unregisters after one callback, so each subscription call needs a fresh
                // registration.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(wxSubscribeReceiver);
            }
        }
    }
}
