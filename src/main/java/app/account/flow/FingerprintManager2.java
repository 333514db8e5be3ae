/*
 * Holds the state of fingerprint login and account-security flows in one lazily created singleton,
 * and sends the related passport requests. Most request methods build an HttpRequest through the
 * passport API, attach a ResponseListener and queue it with retry. The listener checks the JSON
 * code against A00000 and usually ends in one SimpleCallback call: onComplete, onFailure(code,
 * msg), or onCancel on a network failure. Response handlers here and in the separate callback
 * classes write results such as challenge, uafRequest, needVerify, token and ticket into this
 * object, so a later step of a flow must run only after the step that fills those fields has
 * completed.
 */
package app.account.flow;

import android.text.TextUtils;

import passport.sdk.parser.LoginResponseParser;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.passport.model.CheckEnvResult;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import agent.response.VerificationManager;
import app.sdk.account.util.PassportTools;
import app.lite.ui.PassportUtils;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.pingback.PingbackState;
import psdk.verify.LoginSecondVerifyBean;
import psdk.verify.VerifyBeanHolder;
import app.sdk.http.api.PassportApiHolder;
import app.authcheck.PassportHelper;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FingerprintManager2 {
    public String fidoSession;
    public String authCookie;
    /**
     * Written from challenge and pre-login responses by ChallengeCallback and PreLoginCallback.
     */
    public String challenge;
    /**
     * True when the last pre-login or finger-login response carried needVerify equal to 1.
     */
    public boolean needVerify;
    /**
     * The uafRequest string taken from a fido object, set by presetFinger and by
     * RequestFingerLoginCallback.
     */
    public String uafRequest;
    public ModifyPwdCall modifyPwdCall;
    public String accountName;
    public String lastUserId;
    public int retryCount = 0;
    public String lastCode;
    public String phoneNumber;
    /**
     * token, sessionId and ticket are written through their setters; StepUpCallback fills token
     * and ticket from a P00223 response.
     */
    public String token;
    public String sessionId;
    public String ticket;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile FingerprintManager2 instance;
    /**
     * A per-user stored flag, read with a default of true, can short-circuit the check. When the
     * flag is false, the stored check code is cleared, the finger type becomes 0, the fingerprint
     * is marked unregistered, and onFailure("", "") is called without any request. That call has
     * no null check, so callback must not be null on that path.
     */
    public void checkFingerSetup(final SimpleCallback callback) {
        String uidKey = PassportTools.encodeKey(PassportTools.getUserId());
        if (!PassportHelper.getBooleanFromSp("KEY_FINGER_IS_AVAILED_WITH_UID", true, uidKey)) {
            PassportHelper.saveString("SP_KEY_USER_FINGER_CHECK_CODE", "", PassportTools.getUserSpName());
            PassportTools.setUserFingerType(0);
            FingerLoginHelper.setFingerRegistered(false);
            callback.onFailure("", "");
        } else {
            String authCookie = PassportUtils.getCookieQencry();
            // Status is 1 when the singleton's auto-login flag is set, and 2 otherwise.
            int status = !getInstance().isAutoLoginEnabled() ? 2 : 1;

            HttpRequest request = PassportApiHolder.getPassportApi().checkIfSetFingerAlready(authCookie, status);
            request.connectTimeout = 0;
            request.readTimeout = 3000;
            final SimpleCallback finalCallback = callback;
            request.listener = new ResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    JSONObject json = (JSONObject) result;
                    final String code = PassportTools.optJsonString(json, "code");
                    final String msg = PassportTools.optJsonString(json, "msg");
                    int authType = PassportTools.optJsonInt(PassportTools.optJsonObject(json, "data"), "auth_type");
                    // The check code and auth_type are stored whatever the code is, so a failed
                    // check still overwrites the values left by the previous one.
                    PassportHelper.saveString("SP_KEY_USER_FINGER_CHECK_CODE", code, PassportTools.getUserSpName());
                    PassportTools.setUserFingerType(authType);
                    // Registration needs both the success code and the local finger-enabled
                    // setting. For example, A00000 with the setting off still marks the
                    // fingerprint unregistered and calls onFailure with A00000.
                    if ("A00000".equals(code) && app.passport.sdk.common.util.PassportUtils.isFingerEnabled()) {
                        FingerLoginHelper.setFingerRegistered(true);
                        notifySuccess(FingerprintManager2.this, finalCallback);
                    } else {
                        FingerLoginHelper.setFingerRegistered(false);
                        notifyError(FingerprintManager2.this, finalCallback, code, msg);
                    }
                }

                @Override
                public void onFailed(Object error) {
                    // A network failure also clears the registered flag, so a failed check leaves
                    // fingerprint login off.
                    FingerLoginHelper.setFingerRegistered(false);
                    notifyFailed(FingerprintManager2.this, finalCallback);
                }
            };
            PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
        }
    }

    public String getUserToken() {
        return LoginManager.getInstance().userToken;
    }

    /**
     * Reads LoginManager's pendingFlag; checkFingerSetup turns it into status 1 or 2.
     */
    public boolean isAutoLoginEnabled() {
        return LoginManager.getInstance().pendingFlag;
    }

    /**
     * Success is judged by a non-empty fido string in data, not by the code. A response with
     * A00000 but no fido still calls onFailure("A00000", msg), while one with fido completes
     * whatever its code.
     */
    public void logout(final int status, final SimpleCallback callback) {
        String cookie = PassportUtils.getCookieQencry();

        HttpRequest request = PassportApiHolder.getPassportApi().logoutFinger(cookie, status);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = (JSONObject) result;
                String code = json.optString("code");
                String msg = json.optString("msg");

                JSONObject data = json.optJSONObject("data");
                boolean success = data != null && !StringUtils.isEmpty(data.optString("fido"));
                if (success && callback != null) {
                    callback.onComplete();
                } else if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Completion needs code A00000, a data object, a non-empty fido string that parses as JSON,
     * and a non-empty uafRequest inside it. That uafRequest is stored on this manager for the next
     * step. Every other path, including a JSONException that is only logged, falls through to
     * onFailure(code, msg).
     */
    public void presetFinger(String session, int status, int type, final SimpleCallback callback) {
        String authCookie = PassportUtils.getCookieQencry();

        HttpRequest request = PassportApiHolder.getPassportApi().preSetFinger(authCookie, session, status, type);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = (JSONObject) result;
                String code = json.optString("code");
                String msg = json.optString("msg");

                if ("A00000".equals(code)) {
                    JSONObject data = PassportTools.optJsonObject(json, "data");
                    if (data != null) {
                        String fido = PassportTools.optJsonString(data, "fido");
                        if (!StringUtils.isEmpty(fido)) {
                            try {
                                String uafRequest = PassportTools.optJsonString(new JSONObject(fido), "uafRequest");
                                if (!StringUtils.isEmpty(uafRequest)) {
                                    FingerprintManager2.this.uafRequest = uafRequest;

                                    if (callback != null) {
                                        callback.onComplete();
                                    }
                                    // Returning here keeps the success path from also reaching the
                                    // shared onFailure call below.
                                    return;
                                }
                            } catch (JSONException e) {
                                PassportHelper.logPassport("RegisterManager--->", e.getMessage());
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };

        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * A null or empty current phone is sent as an empty string. The password is RSA-encrypted
     * before sending, and the session token from VerificationManager goes with it. StepUpCallback
     * handles the response, including the P00223 code.
     */
    public void setPhoneNumber(String currentPhone, String newPhone, String password, String validateCode, String countryCode, int flag, final SimpleCallback callback) {
        String phone = TextUtils.isEmpty(currentPhone) ? "" : currentPhone;
        String authCookie = PassportUtils.getCookieQencry();
        password = PassportHelper.rsaEncrypt(password);
        String session = VerificationManager.getInstance().getSessionToken();
        String pbString = "1.1";
        HttpRequest request = PassportApiHolder.getPassportApi().setOrChangePhoneNum(phone, newPhone, authCookie, password, validateCode, countryCode, session, flag, 1, pbString);
        request.listener = new StepUpCallback(callback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * The identifier sent is the configured user name when isPhone is true, and the LoginManager
     * SMS token otherwise. The new password is RSA-encrypted and the stored secret is encoded
     * before sending. On success, the authcookie from data becomes the VerificationManager session
     * id; optString makes it an empty string when the key is missing.
     */
    public void changePassword(String token, boolean isPhone, final SimpleCallback callback) {
        String phone;
        if (isPhone) {
            phone = PassportConfig.Holder.INSTANCE.userName;
        } else {
            phone = LoginManager.getInstance().smsToken;
        }
        // The first argument passed to setPassword is this encrypted cookie.
        String challenge = PassportUtils.getCookieQencry();
        token = PassportHelper.rsaEncrypt(token);
        String secondToken = StringUtils.encode(LoginRecordStore.getSecret());
        String key = LoginRecordStore.getAppKey();

        HttpRequest request = PassportApiHolder.getPassportApi().setPassword(challenge, token, phone, secondToken, key, "");
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = (JSONObject) result;
                String code = json.optString("code");

                // A success code with no data object falls through and is reported as onFailure
                // with code A00000.
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String session = data.optString("authcookie");
                        VerificationManager.getInstance().setSessionId(session);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                }

                if (callback != null) {
                    callback.onFailure(json.optString("code"), json.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /** Sends a login request whose response is parsed as a login result. */
    public final void executeLoginRequest(HttpRequest request, String source, boolean flag, SimpleCallback callback) {
        request.parser = new LoginResponseParser(2);
        request.listener = new LoginRequestCallback(this, source, flag, callback);
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Inner rather than static, so notifyFailed can pass the enclosing manager. It first sets or
     * clears the shared second-verification bean, then records code and msg under the given
     * action. On success with data, it logs in with the returned authcookie and hands the same
     * callback on.
     */
    public class LoginCallback implements ResponseListener {
        public SimpleCallback callback;
        public String source;
        public String action;

        @Override
        public void onSuccess(Object result) {
            JSONObject json = (JSONObject) result;
            String code = json.optString("code");
            String msg = json.optString("msg");
            JSONObject data = json.optJSONObject("data");
            // P00950 and P00951 carry the account data for a second verification
            if (!Intrinsics.areEqual("P00950", code) && !Intrinsics.areEqual("P00951", code)) {
                // Any other code clears the bean, so VerifyBeanHolder no longer holds one from an
                // earlier response.
                VerifyBeanHolder.verifyBean = null;
            } else {
                String uid = PassportTools.optJsonString(data, "uid");
                String uidEnc = PassportTools.optJsonString(data, "uid_enc");
                String phone = PassportTools.optJsonString(data, "phone");
                VerifyBeanHolder.verifyBean = new LoginSecondVerifyBean(uid, uidEnc, phone);
            }
            PingbackState.instance.setErrorCode(code, msg, action);
            if ("A00000".equals(code)) {
                PassportStatistics.reportVerifySuccess("");
                // Success without data does not return here; it ends in onFailure("A00000", msg)
                // below, with no failure pingback.
                if (data != null) {
                    PassportHelper.loginWithAuthCookie(data.optString("authcookie"), true, source, false, this.callback);
                    return;
                }
            } else {
                PassportStatistics.sendVerifyFailPingback("", code, msg);
            }
            SimpleCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }

        public LoginCallback(SimpleCallback callback, String source, String action) {
            this.callback = callback;
            this.source = source;
            this.action = action;
        }

        @Override
        public void onFailed(Object error) {
            // The error is reported under this callback's action before the caller is cancelled.
            PassportHelper.reportError("", error, action);
            notifyFailed(FingerprintManager2.this, callback);
        }
    }

    /**
     * Static, so it holds no manager reference and writes state through getInstance().
     */
    public static class StepUpCallback implements ResponseListener {
        public SimpleCallback callback;

        public StepUpCallback(SimpleCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            JSONObject json = (JSONObject) result;
            String code = json.optString("code");

            if (!"A00000".equals(code)) {
                // A P00223 response still ends in onFailure. First it saves session_id as the
                // singleton's ticket. When a nested data object exists, it also stores that
                // object's token on the singleton, and its level, token and auth_type as the
                // CheckEnvResult in PassportConfig.
                if ("P00223".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        String session = data.optString("session_id");
                        getInstance().setTicket(session);
                        // The inner data object lives inside the outer one, so it is looked up
                        // only after the outer one is found.
                        data = data.optJSONObject("data");
                        if (data != null) {
                            CheckEnvResult envResult = new CheckEnvResult();
                            envResult.level = data.optInt("level");
                            envResult.token = data.optString("token");
                            envResult.authType = data.optInt("auth_type");
                            getInstance().setToken(envResult.token);
                            PassportConfig.Holder.INSTANCE.vipInfo = envResult;
                        }
                    }
                }
                if (callback != null) {
                    callback.onFailure(code, json.optString("msg"));
                }
            } else {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    String cookie = data.optString("authcookie");
                    // An empty authcookie leaves the session id unchanged, yet onComplete is still
                    // called, even when data is absent.
                    if (!TextUtils.isEmpty(cookie)) {
                        VerificationManager.getInstance().setSessionId(cookie);
                    }
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }

        @Override
        public void onFailed(Object error) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /**
     * The unsynchronized null test is the fast path. The second test inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static FingerprintManager2 getInstance() {
        if (instance == null) {
            synchronized (FingerprintManager2.class) {
                if (instance == null) {
                    instance = new FingerprintManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Created with ModifyPwdCall.create(0) on first use and returned again on later calls.
     */
    public ModifyPwdCall getModifyPwdCall() {
        if (modifyPwdCall == null) {
            modifyPwdCall = ModifyPwdCall.create(0);
        }
        return modifyPwdCall;
    }

    /**
     * Same as startVerifyWithToken with an empty token; both hand the SMS request and the
     * FullCallback to LoginManager.
     */
    public void startVerify(int type, String phone, String areaCode, FullCallback callback) {
        startVerifyWithToken(type, phone, areaCode, "", callback);
    }

    public void startVerifyWithToken(int type, String phone, String areaCode, String token, FullCallback callback) {
        LoginManager.getInstance().sendSmsCode(type, phone, areaCode, token, callback);
    }

    /**
     * Falls back to defaultValue when the key is missing or maps to an empty string. For example,
     * {"a":""} with key a and default x gives x.
     */
    public final String optStringOrDefault(JSONObject json, String key, String defaultValue) {
        String value = json.optString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Writes the token into LoginManager, where getUserToken reads it back.
     */
    public void updateSession(String sessionToken) {
        LoginManager.getInstance().setUserToken(sessionToken);
    }

    /**
     * Any value StringUtils.isEmpty rejects is stored as an empty string, so the field holds no
     * null after this call; setSessionId and setTicket follow the same rule.
     */
    public void setToken(String value) {
        token = StringUtils.isEmpty(value) ? "" : value;
    }

    public void setSessionId(String value) {
        sessionId = StringUtils.isEmpty(value) ? "" : value;
    }

    public void setTicket(String value) {
        ticket = StringUtils.isEmpty(value) ? "" : value;
    }

    /**
     * notifySuccess, notifyError and notifyFailed map to onComplete, onFailure and onCancel, skip
     * a null callback, and do nothing with the manager argument.
     */
    public static void notifySuccess(FingerprintManager2 manager, SimpleCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public static void notifyError(FingerprintManager2 manager, SimpleCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    public static void notifyFailed(FingerprintManager2 manager, SimpleCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /** Binds a phone number to the account. */
    public void bindPhone(boolean forced, String regionCode, final String phoneNumber, String smsCode, String password, final SimpleCallback callback) {
        String cookie;
        String acceptNotice;
        String name;
        // A logged-in user sends the encrypted cookie and the account's accept_notice with an
        // empty name. Otherwise the configured user name is sent with an empty cookie and notice.
        if (PassportHelper.isLoggedIn()) {
            cookie = PassportUtils.getCookieQencry();
            acceptNotice = PassportHelper.getUserInfo().getLoginResponse().accept_notice;
            name = "";
        } else {
            name = PassportConfig.Holder.INSTANCE.userName;
            acceptNotice = "";
            cookie = "";
        }
        // Request type 26 for a forced bind, 3 otherwise.
        int bindType = forced ? 26 : 3;

        // A non-empty name is encoded and sent. With no name, which is always the case when logged
        // in, the configured phone is encoded if one exists, and an empty string is sent
        // otherwise.
        String phoneParam = TextUtils.isEmpty(name)
                ? (!PassportConfig.Holder.INSTANCE.hasPhone() ? "" : StringUtils.encode(PassportConfig.Holder.INSTANCE.phone))
                : StringUtils.encode(name);

        HttpRequest request = PassportApiHolder.getPassportApi().bindPhoneNumber(
                regionCode,
                phoneNumber,
                cookie,
                StringUtils.encode(smsCode),
                "1",
                StringUtils.encode(PassportHelper.rsaEncrypt(password)),
                StringUtils.encode(""),
                acceptNotice,
                String.valueOf(bindType),
                phoneParam
        );
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject json = (JSONObject) result;
                String code = json.optString("code");
                if ("A00000".equals(code)) {
                    JSONObject data = json.optJSONObject("data");
                    String session = data != null ? data.optString("authcookie") : null;
                    // Logged-in state is read again when the response arrives, so it can differ
                    // from the choice made when the request was built.
                    if (PassportHelper.isLoggedIn()) {
                        UserInfo info = PassportHelper.copyUserInfo();
                        info.getLoginResponse().phone = phoneNumber;
                        info.getLoginResponse().bind_type = "3";
                        // The stored cookie is replaced only when the response gave a non-empty
                        // authcookie; the phone and bind_type are set in every case.
                        if (!StringUtils.isEmpty(session)) {
                            info.getLoginResponse().cookie_qencry = session;
                        }
                        PassportHelper.refreshUserInfo(info);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else {
                        // When not logged in, the returned authcookie is used to log in and the
                        // callback is passed on; session is null here if the response had no data
                        // object.
                        PassportHelper.loginWithCallback(session, callback);
                    }
                } else if (callback != null) {
                    callback.onFailure(json.optString("code"), json.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }
}
