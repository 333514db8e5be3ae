/*
 * Carries out the passport module's extra account operations: lite-account launch, authorization
 * and QR login, QQ and WeChat authorization, nickname and avatar changes, device lookups and
 * contact upload. Many requests wrap the caller's Callback in a ResponseListener that forwards
 * success or failure. Replies that arrive later pass through shared singletons: LoginState keeps
 * the pending lite-account callback, LoginCallbackHolder keeps the QQ result handler, and
 * DeviceSession keeps cached device info and the contact-list listener. WeChat codes come back as
 * a local broadcast to a receiver that is registered before launch and removed on the first reply
 * or on a failed launch.
 */
package passport.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.mdevice.IMdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pui.login.third.QQAuthActivity;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;

import app.common.text.util.BundleFactory;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import app.profile.edit.AvatarUploader;
import d.a.k.account.DeviceSession;
import d.a.k.account.StatusCallback;
import agent.response.CallbackAdapter;
import agent.response.LoginState;
import agent.response.QrLoginHelper;
import zalvofen.callback.TokenCallback;
import zalvofen.client.ActionHandler;
import zalvofen.client.AppInstallChecker;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import app.passport.proxy.PassportHttpProxy;
import app.login.callback.LoginCallback;
import app.login.callback.LoginCallbackHolder;
import app.lite.ui.PassportUtils;
import passport.account.callbacks.JsonStringCallback;

/**
 *  account module
 */
public abstract class ExtraAccountModule extends PassportModuleCommunication {

    @Override
    public void openLiteAccount(PassportExBean passportExBarn, Callback<Void> callback) {
        launchLiteAccount(passportExBarn, callback);
    }

    /**
     * Launches the lite account page only when sport login is available. Otherwise it reports
     * success with null at once, so callback must be non-null on that path because it is called
     * without a check.
     */
    public void launchLiteAccount(PassportExBean passportExBarn, Callback callback) {
        boolean isSupport = PassportHelper.isSportLoginAvailable();
        if (isSupport) {
            // Set before the activity starts so the success that follows reaches this callback;
            // the adapter clears the slot once it fires.
            LoginState.Holder.INSTANCE.successCallback = new AuthCallbackAdapter(this, callback);
            String title, rpage, block, rseat;
            // A non-null bean with null extras yields null strings and false flags. A null bean
            // gives empty strings and leaves the PassportConfig flags at whatever an earlier call
            // set.
            if (passportExBarn != null) {
                title = passportExBarn.extras != null ? passportExBarn.extras.getString("psdk_key_title") : null;
                rpage = passportExBarn.extras != null ? passportExBarn.extras.getString("rpage") : null;
                block = passportExBarn.extras != null ? passportExBarn.extras.getString("block") : null;
                rseat = passportExBarn.extras != null ? passportExBarn.extras.getString("rseat") : null;
                boolean jumpNick = passportExBarn.extras != null && passportExBarn.extras.getBoolean("psdk_key_jump_nick");
                boolean jumpIcon = passportExBarn.extras != null && passportExBarn.extras.getBoolean("psdk_key_jump_icon");
                boolean jumpGender = passportExBarn.extras != null && passportExBarn.extras.getBoolean("pskd_key_jump_gender");
                boolean jumpBirth = passportExBarn.extras != null && passportExBarn.extras.getBoolean("psdk_key_jump_birth");
                boolean jumpDefaultNick = passportExBarn.extras != null && passportExBarn.extras.getBoolean("pskd_key_jump_default_nick");
                boolean fromPaopao = passportExBarn.extras != null && passportExBarn.extras.getBoolean("psdk_key_lite_jump_from_paopao");
                // The six flags are stored on the shared PassportConfig singleton, so they outlast
                // this call and are seen by later readers of that config; keep each pairing
                // exactly as written.
                PassportConfig.Holder.INSTANCE.isOverseas = jumpNick;
                PassportConfig.Holder.INSTANCE.isAgreed = jumpBirth;
                PassportConfig.Holder.INSTANCE.isRememberMe = jumpGender;
                PassportConfig.Holder.INSTANCE.isAutoLogin = jumpDefaultNick;
                PassportConfig.Holder.INSTANCE.isBound = fromPaopao;
                PassportConfig.Holder.INSTANCE.isTest = jumpIcon;
            } else {
                title = "";
                rpage = "";
                block = "";
                rseat = "";
            }
            LiteAccountActivity.startWithFlags(PassportHelper.getAppContext(), false, title, 34,
                    rpage, block, rseat, true);
        } else {
            callback.onSuccess(null);
        }
    }

    /**
     * Looks up the stored AuthorizationCall only when checkType is -1. Example: checkType 0 gives
     * onSuccess(null); checkType -1 with a call of type 2 gives its authCode; a call of type 1
     * returns without calling back at all.
     */
    @Override
    public void getAuthorizationCallToken(int checkType, final Callback callback) {
        Object authCode = null;
        if (checkType == -1) {
            AuthorizationCall call = LoginState.Holder.INSTANCE.authCall;
            if (call != null) {
                if (call.type == 2
                        || call.type == 0) {
                    authCode = call.authCode;
                } else {
                    return;
                }
            }
        }
        callback.onSuccess(authCode);
    }

    /**
     * Accepts the same two action values, 2 and 0, that getAuthorizationCallToken treats as
     * authorization calls.
     */
    @Override
    public boolean isAuthorizationLogin(String authCode) {
        int authType = QrLoginHelper.getAuthorizationAction(authCode);

        return authType == 2
                || authType == 0;
    }

    /**
     * Drops the request without calling back while another request is in flight, or within 1200 ms
     * of the last failure. For example, a failure recorded 800 ms ago blocks it and one recorded
     * 1300 ms ago does not.
     */
    @Override
    public void requestQrLogin(String authCode, final Callback callback) {
        long curMillis = System.currentTimeMillis();
        if (!QrLoginHelper.ready
                || curMillis - QrLoginHelper.lastFailTime <= 1200L) {
            return;
        }
        // Cleared before sending so a second call made before this one completes is dropped by the
        // check above.
        QrLoginHelper.ready = false;

        QrLoginHelper.requestQrLogin(authCode, callback);
    }

    @Override
    public void getLastLoginAccountInfo(Bundle bundle, Callback<PassportExBean> callback) {

    }

    @Override
    public void confirmQrLogin(String onekeyUrl, Callback callback) {
        QrLoginHelper.confirmQrLogin(onekeyUrl, callback);
    }

    /**
     * Same as obtainInfoFromQQ but with redirectIfLoginCancel false; the QQ entry points differ
     * only in the returnJson and redirect flags they pass.
     */
    @Override
    public void obtainInfoFromQQNoRedirect(Callback<String> callback) {
        obtainQqAuthInfo(callback, false, false);
    }

    /**
     * When one-key login is supported, routes the QQ result to handleQqAuthResult through the
     * shared LoginCallbackHolder and starts QQAuthActivity. Otherwise it only runs the QQ install
     * check, and the callback is never invoked.
     */
    public final void obtainQqAuthInfo(Callback<String> callback, boolean returnJson, boolean redirectIfLoginCancel) {
        if (PassportUtils.isOneKeyLoginSupported()) {
            // LoginCallbackHolder keeps a single handler, so a second call before the first result
            // arrives replaces the first caller's callback.
            LoginCallbackHolder.instance.callback = new LoginCallback() {
                @Override
                public void onLoginResult(Bundle data) {
                    ExtraAccountModule.handleQqAuthResult(ExtraAccountModule.this, data, returnJson, callback,
                            redirectIfLoginCancel);
                }
            };

            Context context = PassportHelper.getAppContext();
            Intent intent = new Intent(context, QQAuthActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AppInstallChecker installChecker = ((ActionHandler) PassportHelper.getPassportConfig()).installChecker;
            installChecker.isQqInstalled(PassportHelper.getAppContext());
        }
    }

    /**
     * Turns the QQ result bundle into either a JSON string for the caller or a follow-up account
     * info request handled by UserInfoHandler.
     */
    public static void handleQqAuthResult(ExtraAccountModule module, Bundle bundle, boolean returnJson, Callback callback, boolean redirectIfLoginCancel) {
        // A null bundle means authorization failed. In JSON mode the failure message is an empty
        // string and no toast is shown; otherwise the localized error is both toasted and passed
        // to onFail.
        if (bundle == null) {
            String err = "";
            if (!returnJson) {
                err = PassportHelper.getAppContext().getString(R.string.psdk_auth_err);
                PassportUtils.showToastText(PassportHelper.getAppContext(), err);
            }
            if (callback != null) {
                callback.onFail(err);
            }
            return;
        }

        String uid = bundle.getString("uid");
        String accessToken = bundle.getString("access_token");
        String expiresIn = bundle.getString("expires_in");
        if (returnJson) {
            // A null uid, token or expiry is left out of the JSON, because JSONObject.put with a
            // null value removes the key instead of storing it.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("access_token", accessToken);
                jsonObject.put("expires_in", expiresIn);
            } catch (JSONException e) {
                PassportUtils.reportException(e);
            }
            BundleFactory.logWithTag("obtainInfoFromQQ : ", uid, TAG);
            if (callback != null) {
                callback.onSuccess(String.valueOf(jsonObject));
            }
        } else {
            // The uid and access token are exchanged for account info; UserInfoHandler receives
            // the module, the callback and the redirect flag to deliver the outcome.
            PassportUtils.fetchThirdExtInfo(4, uid, accessToken, "",
                    new UserInfoHandler(module, callback, redirectIfLoginCancel));
        }
    }

    /**
     * Asks WeChat for an authorization code and waits for it as a local broadcast handled by
     * GetWxCodeReceiver.
     */
    public final void obtainWxAuthInfo(Callback<String> callback, boolean returnJson, boolean redirectIfLoginCancel) {
        GetWxCodeReceiver receiver = new GetWxCodeReceiver(callback, returnJson, redirectIfLoginCancel);
        IntentFilter intentFilter = new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE");
        // The receiver is registered before WeChat is launched so a fast reply cannot arrive with
        // no receiver in place.
        LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).registerReceiver(receiver,
                intentFilter);
        boolean authResult = PassportUtils.loginWithWeChat();
        // If the launch fails no reply will arrive, so the receiver is unregistered at once.
        if (!authResult) {
            LocalBroadcastManager.getInstance(PassportHelper.getAppContext()).unregisterReceiver(receiver);
        }
        if (!authResult && callback != null) {
            callback.onFail(null);
        }
        PassportHelper.logPassport(TAG, "obtainInfoFromWx, authResult : " + authResult);
    }

    /**
     * Handles one WeChat reply broadcast. It is an inner class so it can pass the enclosing module
     * to UserInfoHandler.
     */
    public class GetWxCodeReceiver extends BroadcastReceiver {
        /**
         * Held through a SoftReference, so the callback can be collected under memory pressure,
         * and get() then returns null.
         */
        public SoftReference<Callback<String>> callbackRef;
        public boolean returnJson;
        public boolean needsRedirect;

        public GetWxCodeReceiver(Callback<String> callback, boolean returnJson, boolean needsRedirect) {
            this.callbackRef = new SoftReference<>(callback);
            this.returnJson = returnJson;
            this.needsRedirect = needsRedirect;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistered first so each registration handles at most one broadcast.
            LocalBroadcastManager.getInstance(PassportHelper.getAppContext())
                    .unregisterReceiver(this);
            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                String wxErrorCode = intent.getStringExtra("wx_error_code");
                String wxErrorMsg = intent.getStringExtra("wx_error_msg");

                // In JSON mode every received intent is reported through onSuccess, even one that
                // carries only error fields and no code; null fields are left out of the JSON.
                if (returnJson) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", wxCode);
                        jsonObject.put("wx_error_code", wxErrorCode);
                        jsonObject.put("wx_error_msg", wxErrorMsg);
                    } catch (JSONException e) {
                        PassportUtils.reportException(e);
                    }
                    BundleFactory.logWithTag("obtain wxAuthInfo  Success: ", String.valueOf(jsonObject), TAG);
                    Callback<String> callback = callbackRef.get();
                    if (callback != null) {
                        callback.onSuccess(String.valueOf(jsonObject));
                    }
                    return;
                }
                // Without JSON, a non-empty code is exchanged for account info with empty uid and
                // token; an empty code falls through to the failure handling below.
                if (!StringUtils.isEmpty(wxCode)) {
                    BundleFactory.logWithTag("GetWxCodeReceiver wxCode is : ", wxCode, TAG);
                    PassportUtils.fetchThirdExtInfo(29, "", "", wxCode,
                            new UserInfoHandler(ExtraAccountModule.this, callbackRef.get(), needsRedirect));
                    return;
                }
            }

            // Reached when the intent is null, or in non-JSON mode when the code is empty.
            PassportHelper.logPassport(TAG, "intent is null or wxCode is null");
            // Only a null intent can reach this branch in JSON mode, and it is reported as
            // onSuccess with an empty string rather than as a failure.
            if (returnJson) {
                PassportHelper.logPassport(TAG, "obtain wxAuthInfo failed");
                Callback<String> callback = callbackRef.get();
                if (callback != null) {
                    callback.onSuccess("");
                }
                return;
            }
            String err = PassportHelper.getAppContext().getString(R.string.psdk_auth_err);
            PassportUtils.showToastText(PassportHelper.getAppContext(), err);
            Callback<String> callback = callbackRef.get();
            if (callback != null) {
                callback.onFail(err);
            }
        }
    }

    /**
     * Non-JSON with redirect; this is the only WeChat entry point that sets the redirect flag.
     */
    @Override
    public void obtainWxCode(Callback<String> callback) {
        obtainWxAuthInfo(callback, false, true);
    }


    private static final String TAG = "passport_extraModule";


    @Override
    public void obtainUserInfoFromQQ(Callback<String> callback) {
        obtainQqAuthInfo(callback, true, false);
    }

    @Override
    public void obtainUserInfoFromWx(Callback<String> callback) {
        obtainWxAuthInfo(callback, true, false);
    }

    @Override
    public void obtainInfoFromQQ(Callback<String> callback) {
        obtainQqAuthInfo(callback, false, true);
    }

    @Override
    public void obtainInfoFromWx(Callback<String> callback) {
        obtainWxAuthInfo(callback, false, false);
    }

    /**
     * Saves an already uploaded icon URL to the account and, on success, mirrors it into a copy of
     * the cached user info that is then passed to refreshUserInfo.
     */
    public final void updateUserIcon(final String iconUrl, final String userNick, final Callback<String> callback) {
        PassportUtils.modifyIcon(iconUrl, new ResponseListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                PassportHelper.setIconHidden(false);
                UserInfo userInfo = PassportHelper.copyUserInfo();
                userInfo.getLoginResponse().icon = iconUrl;
                PassportHelper.refreshUserInfo(userInfo);

                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailed(Object data) {
                // Any failure records userNick in LoginState.tokenFlag; modifyIcon passes null
                // here.
                LoginState.Holder.INSTANCE.tokenFlag = userNick;
                if (data instanceof String) {
                    String flag = (String) data;
                    // An error in the form P00181#text is cut to the part after the first '#', so
                    // "P00181#msg" yields "msg". Without a '#', indexOf returns -1 and
                    // substring(0) keeps the whole string.
                    if (flag.startsWith("P00181")) {
                        int index = flag.indexOf("#");
                        String err = flag.substring(index + 1);
                        if (callback != null) {
                            callback.onFail(err);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFail(data);
                }
            }
        });
    }

    /**
     * Changes the nickname, skipping the request when the name is empty (onFail) or already equals
     * the current nickname (onSuccess with an empty string).
     */
    @Override
    public void updateNickName(final String userName, final Callback<String> callback) {
        if (StringUtils.isEmpty(userName)) {
            if (callback != null) {
                callback.onFail("userName is null");
            }
            return;
        } else {
            String curNickName = PassportHelper.getUserInfo().getLoginResponse().uname;
            if (userName.equals(curNickName)) {
                if (callback != null) {
                    callback.onSuccess("");
                }
                PassportHelper.logPassport("passportModule", "userName is equal with the User");
                return;
            }
        }
        PassportUtils. updateUserInfo(userName, "",
                "", "", "", "", new ResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The response string decides the outcome: an empty one fails with an
                        // empty message, "success" updates the cached nickname, and anything else
                        // is an error message with the same P00181 trimming as updateUserIcon.
                        if (StringUtils.isEmpty(response)) {
                            if (callback != null) {
                                callback.onFail("");
                            }
                        }else if ("success".equals(response)) {
                            UserInfo userInfo = PassportHelper.copyUserInfo();
                            userInfo.getLoginResponse().uname = userName;
                            PassportHelper.setNickHidden(false);
                            PassportHelper.refreshUserInfo(userInfo);
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        }else {
                            String errorMsg = response;
                            if (errorMsg.startsWith("P00181")) {
                                int index = errorMsg.indexOf("#");
                                errorMsg = errorMsg.substring(index + 1);
                            }
                            if (callback != null) {
                                callback.onFail(errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object callbackData) {
                        LoginState.Holder.INSTANCE.tokenFlag = userName;
                        if (callback != null) {
                            callback.onFail(callbackData);
                        }
                    }
                });
    }

    /**
     * Requests a token from the generate_opt endpoint and passes it to the install checker, unless
     * the platform check fails or the device reports a value for the build property read below.
     */
    @Override
    public void sendBaiduAtoken() {
        if (PassportHelper.isPlatformSupported()) {
            Handler mainHandler = StringUtils.mainHandler;
            // EMUI 设备不请求 generate_opt
            boolean isHuaWeiMsg = false;
            try {
                // android.os.SystemProperties is hidden from the public SDK, so it is reached by
                // reflection. Any failure is reported and leaves the flag false, so the request
                // still goes ahead.
                Class<?> cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getDeclaredMethod("get", String.class);
                method.setAccessible(true);
                isHuaWeiMsg = !StringUtils.isEmpty((String) method.invoke(null, "ro.build.version.emui"));
            } catch (ClassNotFoundException | NoSuchMethodException |
                    SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                PassportUtils.reportException(e);
            }
            if (!isHuaWeiMsg) {
                // Called by its fully qualified name because the imported PassportUtils is a
                // different class.
                app.passport.sdk.common.util.PassportUtils.requestOptGeneration(1, new TokenCallback() {
                    @Override
                    public void onToken(String token) {
                        // The token is recorded with a pingback and then handed to the install
                        // checker.
                        PassportStatistics.sendPassportPingback("token_tobd", "");
                        PassportHelper.logFormat("调用了SapiAccountManager.getInstance().getAccountService().setIqiyiAccessToken: ", "");
                        ((ActionHandler) PassportHelper.getPassportConfig())
                                .installChecker.checkBaiduSTokenIsNull(token);
                    }

                    @Override
                    public void onNetError() {
                        PassportHelper.logPassport("sendBaiduAtoken", "generate_opt onFail");
                    }
                });
                return;
            }
        }
        // Reached when the platform check fails or when the property is set.
        PassportHelper.logPassport("sendBaiduAtoken", "华为手机不调generate_opt接口");
    }

    /**
     * Queries the device protection status with the login cookie; StatusCallback parses the reply
     * and hands it to a listener that forwards it to the caller's callback.
     */
    @Override
    public void isSmsModeClose(final Callback callback) {
        ResponseListener listener = new ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (callback != null) {
                    callback.onFail(obj);
                }
            }
        };

        PassportHttpProxy proxy = PassportHelper.getRequestQueue();
        IMdeviceApi api = PassportHelper.getService(IMdeviceApi.class);
        String authCookie = PassportUtils.getCookieQencry();
        HttpRequest getOfflineProtectStatus = api.getDeviceProtectStatus(authCookie);
        getOfflineProtectStatus.listener = new StatusCallback(listener);
        proxy.sendRequestWithRetry(getOfflineProtectStatus, null);
    }

    /**
     * Returns the master device state, taken from the DeviceSession cache when that holds master
     * info and otherwise from a fresh device info request. The callback is called without a null
     * check, so it must be non-null.
     */
    @Override
    public void getQyalbergUrl(final Callback callback) {
        MdeviceInfoNew mdeviceInfo = DeviceSession.Holder.INSTANCE.device;
        if (mdeviceInfo != null && mdeviceInfo.masterInfo != null) {
            callback.onSuccess(mdeviceInfo.masterInfo.masterState);
            return;
        }
        MdeviceApiNew.getMdeviceInfo(new ResponseListener<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew mdeviceInfo) {
                // Only a reply whose deviceToken is "A00000" is cached, even one without master
                // info. That case then fails here and is fetched again on the next call.
                if ("A00000".equals(mdeviceInfo.deviceToken)) {
                    DeviceSession.Holder.INSTANCE.device = mdeviceInfo;
                    if (mdeviceInfo.masterInfo != null) {
                        callback.onSuccess(mdeviceInfo.masterInfo.masterState);
                        return;
                    }
                }
                callback.onFail(null);
            }

            @Override
            public void onFailed(Object o) {
                callback.onFail(null);
            }
        });
    }

    /**
     * Uploads the contacts string with the login cookie; JsonStringCallback parses the reply and
     * forwards it through the listener to the caller.
     */
    @Override
    public void uploadContacts(String contacts, final Callback callback) {
        ResponseListener listener = new ResponseListener<String>() {

            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (callback != null) {
                    callback.onFail(obj);
                }
            }
        };
        PassportHttpProxy proxy = PassportHelper.getRequestQueue();
        IPassportExtraApi api = PassportHelper.getService(IPassportExtraApi.class);
        String authCookie = PassportUtils.getCookieQencry();
        HttpRequest uploadConnectsRequest = api.importContacts(authCookie, contacts);
        uploadConnectsRequest.listener = new JsonStringCallback(listener);
        proxy.sendRequestWithRetry(uploadConnectsRequest, null);
    }

    @Override
    public void handleBundleRequest(Bundle bundle, Callback callback) {

    }

    @Override
    public void handleStringRequest(String value, Callback callback) {

    }

    /**
     * Stores a WxCallbackHolder wrapping the callback in DeviceSession's listener slot before
     * starting the phone account page, so whatever reads that slot afterwards can reach the
     * caller.
     */
    @Override
    public void getContactList(Callback<String> callback) {
        DeviceSession.Holder.INSTANCE.listener = new WxCallbackHolder(this, callback);
        PassportHelper.startPhoneAccount(PassportHelper.getAppContext(), 43);
    }

    /**
     * Hands bindUrl to the SDK, with CallbackAdapter relaying the result to the caller.
     */
    @Override
    public void bindOttToken(String bindUrl, final Callback callback) {
        PassportUtils.bindOttToken(bindUrl, new CallbackAdapter(callback));
    }

    /**
     * Uploads a local image as the avatar, then saves the returned URL through updateUserIcon
     * unless it matches the current icon. A missing login cookie fails before any upload, and an
     * upload error always gives onFail(null).
     */
    @Override
    public void modifyIcon(final String imgSrc, final Callback<String> callback) {
        String authCookie = PassportUtils.getCookieQencry();
        if (StringUtils.isEmpty(authCookie)) {
            PassportHelper.logPassport("passportModule", "authCookie is null");
            if (callback != null) {
                callback.onFail("authCookie is null, need login");
            }
            return;
        }
        AvatarUploader.uploadAvatar(imgSrc, authCookie, new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String iconUrl = AvatarUploader.parsePicUrl(String.valueOf(data));
                String flag;
                // An empty parsed URL counts as a failed upload; an unchanged URL succeeds with
                // null without a second request.
                if (StringUtils.isEmpty(iconUrl)) {
                    if (callback != null) {
                        callback.onFail("upload failed");
                    }
                    flag = "upload return iconUrl is empth";
                } else {
                    String curIcon = PassportHelper.getUserInfo().getLoginResponse().icon;
                    if (!iconUrl.equals(curIcon)) {
                        // updateUserIcon now owns the callback and reports the outcome, so the log
                        // below is skipped.
                        updateUserIcon(iconUrl, null, callback);
                        return;
                    } else {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        flag = "iconUrl is the same with the user";
                    }
                }
                PassportHelper.logPassport("passportModule", flag);
            }

            @Override
            public void onFailed(Object obj) {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });

    }

    /**
     * Decides whether to show the lite account page and reports the decision through onSuccess
     * codes: P90 for a negative freeze time, P91 inside the freeze window, P93 when sport login is
     * unavailable, and P92 when the page is launched. passportExBean and its extras must be
     * non-null because they are read without a check.
     */
    @Override
    public void checkCompleteUserInfo(PassportExBean passportExBean, Callback<String> callback) {
        int freezeTime = passportExBean.extras.getInt("psdk_key_freeze_time");
        //限制为负数时不弹轻账户
        if (freezeTime < 0) {
            if (callback != null) {
                callback.onSuccess("P90");
            }
            return;
        }

        //如果设置为0则不管之前运行过多久都可以弹出轻账户，如果设置具体数字则只有超过该小时数后才弹出轻账户
        long currentTime = System.currentTimeMillis();
        // Hours are converted with long arithmetic (60L) so large values do not overflow int.
        // Example: freezeTime 24 with a last launch 10 hours ago gives 36,000,000 <= 86,400,000,
        // so P91. With no stored time the default 0 makes the gap the full epoch time, so the
        // check passes.
        if (freezeTime > 0 && currentTime - PassportHelper.getLongSetting("SP_PSDK_LAST_COMPLETE_USERINFO_TIME", 0, PassportHelper.getUserSpName())
                <= freezeTime * 60L * 60 * 1000) {
            if (callback != null) {
                callback.onSuccess("P91");
            }
            return;
        }
        // Uses the same availability check as launchLiteAccount, so after P92 the launch always
        // takes its page-opening branch.
        boolean isOverseas = PassportHelper.isSportLoginAvailable();
        if (!isOverseas) {
            if (callback != null) {
                callback.onSuccess("P93");
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess("P92");
        }
        // The timestamp is saved only on the launch path, so the freeze window counts from the
        // last actual launch.
        PassportHelper.putLongSetting("SP_PSDK_LAST_COMPLETE_USERINFO_TIME", currentTime, PassportHelper.getUserSpName());
        LoginState.Holder.INSTANCE.autoLogin = false;

        // The same callback is handed on, so after "P92" it may be called again with null when the
        // lite account later succeeds through AuthCallbackAdapter.
        launchLiteAccount(passportExBean, callback);
    }
}
