package passport.module;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.iface.IPassportApi;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import agent.response.LoginListener;
import agent.response.LoginState;
import agent.response.MobileLoginCallback;
import agent.response.VerificationManager;
import app.account.flow.FingerprintManager2;
import app.authcheck.PassportHelper;
import app.passport.api.client.PassportApiFactory;
import app.passport.callback.VoidCallbackAdapter;
import app.passport.core.sms.SmsCallback;
import app.passport.user.UserCenter;
import app.account.lite.delegate.LiteLoginRouter;
import app.account.phone.LiteLoginUi;
import app.account.phone.PhoneAccountStub;
import app.account.phone.PhoneAccountProvider;
import account.bridge.AccountApiImpl;
import psdk.core.account.common.ActionFactory;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import d.a.k.http.RequestConfig;
import d.a.k.http.StateCallback;
import passport.sdk.parser.BindInfoParser;
import passport.sdk.parser.CheckEnvironmentParser;
import passport.sdk.parser.LoginResponseParser;
import passport.sdk.parser.VerifyCenterInitParser;

/**
 * The passport SDK's request helpers for the login, password and verification pages: each call
 * builds the passport API request, sends it through the passport request queue and hands the
 * answer to the caller's listener in the form that listener expects. It also holds the SDK's
 * set-up state.
 */
public final class PassportApiHelper {

    /** Whether the passport modules have been set up in this process. */
    public static volatile boolean initialized = false;

    /** The network configuration, user-state listener and process the modules were set up with. */
    public static RequestConfig requestConfig;
    public static StateCallback userListener;
    public static String processName;
    public static Context appContext;

    private static final String SUCCESS = "A00000";
    private static final String API_VERSION = "1.1";
    private static final String LOGIN_FIELDS = "userinfo,vip_list,update_items,reginfo,icon_pendant,sports,auditing,private";

    private PassportApiHelper() {
    }

    // ================================================================ set-up

    /**
     * Runs the registered passport host's set-up (PassportInit), which calls
     * {@link #initModules}; does nothing once the modules are set up or when no host is
     * registered.
     */
    public static void initPassportSdk() {
        if (initialized) {
            return;
        }
        LazyInitializer host = PassportHelper.moduleHost;
        if (host != null) {
            host.init();
        }
    }

    /**
     * Sets the passport modules up with the host's context, network configuration, user-state
     * listener and process name. Later calls replace the values they pass and keep the others.
     */
    public static void initModules(Context context, RequestConfig config, StateCallback listener, String process) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (config != null) {
            requestConfig = config;
        }
        if (listener != null) {
            userListener = listener;
        }
        if (process != null) {
            processName = process;
        }
        // Trackers of the current user (UserTracker) get their broadcast receiver from here.
        UserCenter.UserCenterHolder.instance.provider = new ActionFactory();
        // The half-screen login sheet and the account pages of this app (see PassportModule2, 313).
        if (LiteLoginRouter.delegate == null) {
            LiteLoginRouter.delegate = new LiteLoginUi();
        }
        if (PhoneAccountProvider.api == null) {
            PhoneAccountProvider.api = new AccountApiImpl();
        }
        if (PassportHelper.sessionHelper == null) {
            PassportHelper.sessionHelper = new PhoneAccountStub();
        }
        initialized = true;
    }

    public static IPassportApi getPassportApi() {
        return PassportApiFactory.getApi();
    }

    private static void send(HttpRequest request) {
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    private static String agentType() {
        return PassportHelper.getLocalStore().getAgentType();
    }

    // ================================================================ login state

    /**
     * The phone number of the login now running: the one the password login used, else the new
     * device's number the server named, else the signed-in user's.
     */
    public static String getPhone() {
        LoginState state = LoginState.Holder.INSTANCE;
        if (!TextUtils.isEmpty(state.phone)) {
            return state.phone;
        }
        if (!TextUtils.isEmpty(state.newDevicePhone)) {
            return state.newDevicePhone;
        }
        return psdk.core.account.common.PassportUtils.getPhone();
    }

    /**
     * The area code of the login now running: the new device's area code the server named, else
     * the signed-in user's.
     */
    public static String getAreaCode() {
        LoginState state = LoginState.Holder.INSTANCE;
        if (!TextUtils.isEmpty(state.newDeviceAreaCode)) {
            return state.newDeviceAreaCode;
        }
        return psdk.core.account.common.PassportUtils.getAreaCode();
    }

    // ================================================================ password login

    /**
     * Logs in with an account name (phone or e-mail) and password. The answer goes to
     * {@link MobileLoginCallback}, which routes each result code to the listener. A non-empty
     * {@code sign} (the slide check's result) is sent as the pass-sign header.
     */
    public static void loginWithPassword(String account, String password, String areaCode, String envToken,
                                         String sign, LoginListener listener) {
        HttpRequest<UserInfo.LoginResponse> request = getPassportApi().pwdLogin(areaCode, account,
                PassportHelper.rsaEncrypt(password), 1, LOGIN_FIELDS, 1, envToken == null ? "" : envToken, 0);
        if (!TextUtils.isEmpty(sign)) {
            if (request.params == null) {
                request.params = new HashMap<>();
            }
            request.params.put("qd_sf", sign);
        }
        request.parser = new LoginResponseParser(0);
        request.listener = new MobileLoginCallback(VerificationManager.getInstance(), account, listener);
        send(request);
    }

    // ================================================================ environment check

    /**
     * Checks the security environment of an account before a sensitive step. The listener gets
     * the {@code CheckEnvResult}; a failed request is tried once more on the backup host.
     */
    public static void checkEnvironment(String hiddenPhone, String phone, String areaCode, int requestType,
                                        ResponseListener listener) {
        HttpRequest request = getPassportApi().checkEnvironment(PassportHelper.getAuthCookie(), API_VERSION,
                PassportHelper.rsaEncrypt(phone), hiddenPhone, 1, areaCode, System.currentTimeMillis() / 1000L,
                requestType, agentType(), PassportHelper.getDeviceId());
        request.parser = new CheckEnvironmentParser();
        request.listener = new EnvironmentCheckHandler(listener, hiddenPhone, phone, areaCode, requestType);
        send(request);
    }

    public static void checkAccountEnv(String phone, String hiddenPhone, String areaCode, int requestType,
                                       ResponseListener listener) {
        checkEnvironment(hiddenPhone, phone, areaCode, requestType, listener);
    }

    // ================================================================ verify center

    /**
     * The verify center's extra data for a phone: the encrypted number and its area code.
     */
    private static String phoneExtend(String phone, String areaCode) {
        JSONObject extend = new JSONObject();
        try {
            extend.put("cellphoneNumber", PassportHelper.rsaEncrypt(phone));
            extend.put("areaCode", areaCode == null ? "" : areaCode);
        } catch (JSONException ignored) {
            // keys and values are plain strings
        }
        return extend.toString();
    }

    /**
     * Opens a verify-center session for the phone; the listener gets the {@code PageConfig} that
     * names the verification ways offered.
     */
    public static void verifyCenterInit(String phone, String areaCode, ResponseListener listener) {
        HttpRequest request = getPassportApi().verifyCenterInit(System.currentTimeMillis(), phoneExtend(phone, areaCode),
                PassportHelper.getDeviceId(), agentType(), PassportHelper.getPlatform(),
                FingerprintManager2.getInstance().token, PassportHelper.getVersionName());
        request.parser = new VerifyCenterInitParser();
        request.listener = listener;
        send(request);
    }

    private static HttpRequest verifyRequest(String value) {
        FingerprintManager2 session = FingerprintManager2.getInstance();
        return getPassportApi().verifyCenterVerify(System.currentTimeMillis(), PassportHelper.getDeviceId(),
                psdk.core.account.common.PassportUtils.getUserId2(), value, agentType(), PassportHelper.getPlatform(),
                session.token, session.getUserToken(), PassportHelper.getVersionName());
    }

    /**
     * Submits the verification value (the encrypted phone, or a code the user typed) to the
     * verify center's session.
     */
    public static void verifyCenter(String value, final app.passport.flow.SimpleCallback callback) {
        HttpRequest request = verifyRequest(value);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                String code = json.optString("code");
                if (SUCCESS.equals(code)) {
                    callback.onComplete();
                } else {
                    callback.onFailure(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        };
        send(request);
    }

    /**
     * As above, for callers whose callback reports a failed request through onCancel.
     */
    public static void verifyCenter(String value, final app.account.flow.SimpleCallback callback) {
        HttpRequest request = verifyRequest(value);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                String code = json.optString("code");
                if (SUCCESS.equals(code)) {
                    callback.onComplete();
                } else {
                    callback.onFailure(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onCancel();
            }
        };
        send(request);
    }

    /**
     * Checks an e-mail code the user typed against the verify center's session.
     */
    public static void verifyEmailCode(String code, app.passport.flow.SimpleCallback callback) {
        verifyCenter(code, callback);
    }

    /**
     * Has the verify center send its SMS code to the phone of the session.
     */
    public static void sendVerifyCenterSms(String phone, String token, String secondToken, String areaCode,
                                           final SmsCallback callback) {
        JSONObject extend = new JSONObject();
        try {
            extend.put("cellphoneNumber", PassportHelper.rsaEncrypt(phone));
            extend.put("areaCode", areaCode == null ? "" : areaCode);
            extend.put("secondToken", secondToken == null ? "" : secondToken);
        } catch (JSONException ignored) {
            // keys and values are plain strings
        }
        HttpRequest request = getPassportApi().verifyCenterSendSms(System.currentTimeMillis(), PassportHelper.getDeviceId(),
                agentType(), PassportHelper.getPlatform(), token, PassportHelper.getVersionName(), extend.toString());
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                String code = json.optString("code");
                if (SUCCESS.equals(code)) {
                    callback.onComplete();
                } else {
                    callback.onFailure(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onCancel();
            }
        };
        send(request);
    }

    /**
     * Has the verify center send its code to the e-mail address of the session.
     */
    public static void sendVerifyEmailCode(String token, String secondToken, final app.account.flow.SimpleCallback callback) {
        HttpRequest request = getPassportApi().verifyCenterSendEmailCode(System.currentTimeMillis(), PassportHelper.getDeviceId(),
                agentType(), token, secondToken, PassportHelper.getVersionName(), PassportHelper.getPlatform());
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                String code = json.optString("code");
                if (SUCCESS.equals(code)) {
                    callback.onComplete();
                } else {
                    callback.onFailure(code, json.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onCancel();
            }
        };
        send(request);
    }

    public static void sendEmailCode(String token, String secondToken, app.account.flow.SimpleCallback callback) {
        sendVerifyEmailCode(token, secondToken, callback);
    }

    // ================================================================ password by e-mail

    /**
     * Sends the password-change e-mail to the address; the listener gets null on success, or
     * the server's message.
     */
    public static void sendModifyPwdEmail(String email, ResponseListener listener) {
        HttpRequest request = getPassportApi().sendVerifyEmail(1, PassportHelper.getAuthCookie(), email);
        request.listener = new VoidCallbackAdapter(listener);
        send(request);
    }

    // ================================================================ upstream SMS

    /**
     * Asks whether the SMS the user sent has arrived; the listener gets the server's status
     * code.
     */
    public static void checkUpSmsStatus2(String requestType, String encryptedPhone, String areaCode, String serviceId,
                                         String token, final ResponseListener listener) {
        HttpRequest request = getPassportApi().checkUpSmsStatus(requestType, encryptedPhone, areaCode, serviceId, token);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                listener.onSuccess(((JSONObject) response).optString("code"));
            }

            @Override
            public void onFailed(Object error) {
                listener.onFailed(error);
            }
        };
        send(request);
    }

    /**
     * Fetches what the user has to send by SMS (content and number); the listener gets the
     * answer as it came.
     */
    public static void getUpSmsInfo2(String requestType, String phone, String areaCode, String uidEnc,
                                     ResponseListener listener) {
        HttpRequest request = getPassportApi().getUpSmsInfo(requestType, PassportHelper.rsaEncrypt(phone), areaCode, "1",
                FingerprintManager2.getInstance().token, PassportHelper.getAuthCookie(), uidEnc);
        request.listener = listener;
        send(request);
    }

    // ================================================================ account

    /**
     * Fetches which third-party accounts the signed-in account is bound to; the listener gets the
     * {@code UserBindInfo}.
     */
    public static void getBindInfo2(ResponseListener listener) {
        HttpRequest request = getPassportApi().getBindInfo(PassportHelper.getAuthCookie());
        request.parser = new BindInfoParser();
        request.listener = listener;
        send(request);
    }

    // ================================================================ QR login

    /**
     * Asks for a QR login token; the listener gets the token, or the server's code.
     */
    public static void generateQrLoginToken(String newDeviceAuth, String newDeviceAuthPhone, String deviceAuthUid,
                                            final ResponseListener listener) {
        HttpRequest request = getPassportApi().qrGenLoginToken(newDeviceAuth, newDeviceAuthPhone, deviceAuthUid);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                String code = json.optString("code");
                JSONObject data = json.optJSONObject("data");
                if (SUCCESS.equals(code) && data != null) {
                    listener.onSuccess(data.optString("token"));
                } else {
                    listener.onFailed(code);
                }
            }

            @Override
            public void onFailed(Object error) {
                listener.onFailed(error);
            }
        };
        send(request);
    }

    /**
     * Asks whether the QR token has been confirmed on another device; the listener gets the
     * login's auth cookie, or the server's code ("P01006": scanned, not yet confirmed).
     */
    public static void checkQrTokenLogin(String token, final ResponseListener listener) {
        HttpRequest request = getPassportApi().qrIsTokenLogin(token);
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                String code = json.optString("code");
                JSONObject data = json.optJSONObject("data");
                if (SUCCESS.equals(code) && data != null) {
                    listener.onSuccess(data.optString("authcookie"));
                } else {
                    listener.onFailed(code);
                }
            }

            @Override
            public void onFailed(Object error) {
                listener.onFailed(error);
            }
        };
        send(request);
    }
}
