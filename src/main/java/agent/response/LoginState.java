package agent.response;

import android.text.TextUtils;

import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.model.UserInfo;

import d.a.k.phone.PhoneInfo;
import app.authcheck.PassportHelper;
import passport.login.PassportConfig;

/**
 * Process-wide mutable login state shared by the login callbacks. Access goes through
 * Holder.INSTANCE, and the fields are not synchronized.
 */
public class LoginState {
    public UserInfo.LoginResponse loginResponse;
    public StateListener listener;
    public int status = 0;
    public boolean smsSent;
    public String bizToken;
    public String scanSource = "";

    public boolean loggingIn = false;

    public int scanMode = 0;
    public boolean qrScanned = false;
    public String qrSource;
    public String token;
    public PhoneInfo.PhoneAccount selectedAccount;

    public boolean tokenPending;
    /** The auth cookie of a registration that waits for the user to confirm it. */
    public String pendingCode;

    public boolean needVerify;
    public boolean needAuth = false;
    public String phone;
    public String phoneNumber;
    public String phone_type;
    public AuthorizationCall authCall;
    public boolean rememberDevice;
    public boolean skipVerify = false;
    public boolean autoExit = false;
    public boolean autoLogin;
    public String newDevicePhone;
    public String newDeviceAreaCode;
    public String loginType;
    public String securityPhone;
    public int authType;
    public String masterDevice;
    public ResultCallback successCallback;
    public int verificationState;
    public String newDeviceMessage;
    public boolean needUpMsg;
    public String message;
    public boolean insecureAccount;
    public String loginFrom;
    public boolean pendingSwitch = false;

    private LoginState() {
    }

    public static class Holder {
        /**
         * The one LoginState, set when Holder is first loaded. The field is not final, so it can be
         * reassigned.
         */
        public static LoginState INSTANCE = LoginState.INSTANCE;
    }

    /**
     * Answers from PassportConfig rather than from any token field held in this class.
     */
    public boolean hasToken() {
        return PassportConfig.Holder.INSTANCE.hasPhone();
    }

    /**
     * Clears the pending tokens in PassportConfig and the new-device and security-phone fields.
     * scanMode, status and loginFrom are kept.
     */
    public void reset() {
        PassportConfig config = PassportConfig.Holder.INSTANCE;
        config.pendingAuth = null;
        config.verifyToken = null;
        config.loginToken = null;
        insecureAccount = false;
        newDevicePhone = null;
        newDeviceAreaCode = null;
        tokenPending = false;
        phone = null;
        needUpMsg = false;
        message = null;
    }

    /**
     * Both values are set together, so the token and its pending flag stay consistent.
     */
    public void setLoginToken(String pendingCode, boolean flag) {
        PassportConfig.Holder.INSTANCE.loginToken = pendingCode;
        tokenPending = flag;
    }

    public void setSecurityPhone(String phoneWithArea) {
        PassportConfig.Holder.INSTANCE.securityPhone = phoneWithArea;
        // Also persists the number under "securityphone_key" in the default shared preferences.
        PassportHelper.saveString("securityphone_key", phoneWithArea, "default_sharePreference");
    }

    public interface StateListener {
        void onTokenReceived(String token);

        void onTokenError(String code, String msg);
    }

    /**
     * Falls back to the stored value and then to "200" if nothing has been set or saved.
     */
    public String getLoginFrom() {
        if (TextUtils.isEmpty(loginFrom)) {
            loginFrom = PassportHelper.getStringSetting("LOGIN_FROM_PLUG", "200", "com.iqiyi.passportsdk.SharedPreferences");
        }
        return loginFrom;
    }

    public String getLoginType() {
        // An empty or null value is reported as "qr_login".
        return TextUtils.isEmpty(loginType) ? "qr_login" : loginType;
    }

    /**
     * Empty input is normalised to "200". Storage is written only when the value actually changes.
     */
    public void setLoginFrom(String loginFrom) {
        if (TextUtils.isEmpty(loginFrom))
            loginFrom = "200";
        if (!loginFrom.equals(this.loginFrom)) {
            this.loginFrom = loginFrom;
            PassportHelper.saveString("LOGIN_FROM_PLUG", loginFrom, "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    /**
     * The shared state, the same object as Holder.INSTANCE (made here: when Holder loads first, a
     * copy of Holder's field made here would read it before it is set).
     */
    public static LoginState INSTANCE = new LoginState();
    public static LoginState instance = INSTANCE;

    public static LoginState getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isLogin() {
        return PassportHelper.isLoggedIn();
    }

    public String areaCode;
    public String email;
    public String apiHost;
    public String hiddenPhone;
    public String maskedPhone;
    public String nickname;
    public String prefetchedPhone;
    public String processToken;
    public String loginSource;
    public String loginPage;
    public String qrRpage;
    public String statSource;
    public String exitSource;
    public String lastErrorCode;
    public String thirdLoginType;
    /**
     * Text kept between pages of the profile flow, such as a nickname still to be saved.
     */
    public String tokenFlag;
    public int accountOperation;
    public int bindDisabled;
    public int carrierType;
    public int loginAction;
    public int mobileLoginFlag;
    public int operatorType;
    public int pageType;
    public int quickLoginType;
    public int quickLoginVersion;
    public int requestCode;
    public int simOperator;
    public boolean available;
    public boolean exited;
    public boolean fromAccountInspect;
    public boolean isMasterDevice;
    public boolean qrLoginOk;
    public boolean useDeviceVerifyV2;
    public boolean wxSubscribing;
    public final Info info = new Info();

    /**
     * Defaults the state falls back to.
     */
    public static class Info {
        /**
         * The code a logout is reported with when the server gave none.
         */
        public String defaultCode = "";
    }

    /**
     * Drops what an earlier login attempt left, before a new one starts.
     */
    public void clear() {
        reset();
    }

    public void prepare() {
        reset();
    }

    public int getAuthType() {
        return authType;
    }

    public int getStatus() {
        return status;
    }

    public void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    /**
     * The plug the login was opened from, kept as the login source.
     */
    public void setPlug(String plug) {
        setLoginFrom(plug);
    }

    public void setTempLoginToken(String token, boolean pending) {
        setLoginToken(token, pending);
    }

    public void setToken(String token, boolean pending) {
        setLoginToken(token, pending);
    }

    /**
     * Where the login was opened from.
     */
    public String getStateInfo() {
        return getLoginFrom();
    }

    public String getSdkPlatform() {
        return getLoginFrom();
    }
}
