package agent.response;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import psdk.core.account.common.PassportUtils;
import passport.login.LoginManager;

/**
 * 管理验证状态相关的接口调用
 *
 */
public final class VerificationManager {
    /**
     * Lazy singleton using double-checked locking. volatile makes sure other threads see the fully
     * built instance.
     */
    public static volatile VerificationManager instance;

    public static VerificationManager getInstance() {
        if (instance == null) {
            synchronized (VerificationManager.class) {
                if (instance == null) {
                    instance = new VerificationManager();
                }
            }
        }
        return instance;
    }

    public String getSessionToken() {
        return LoginManager.getInstance().getSessionId();
    }

    public void setSessionId(String sessionId) {
        LoginManager.getInstance().saveCookieQencry(sessionId);
    }

    /**
     * Updates the in-memory state and also persists it under "VERIFICATION_STATE".
     */
    public void setVerificationState(int state) {
        LoginManager.getInstance().verificationState = state;
        PassportHelper.putIntSetting("VERIFICATION_STATE", state, PassportUtils.getSharedPreferencesName());
    }

    public void requestVerification(final SimpleCallback callback) {
        LoginManager.getInstance().queryVerificationState2("", callback);
    }

    /**
     * A verification (the new-device bind in the web page) answered with the user's login: it is
     * applied as a finished login of the account behind that phone (not a silent refresh).
     */
    public void onVerificationSuccess(com.iqiyi.passportsdk.model.UserInfo.LoginResponse loginResponse, String areaCode, String phone, boolean silent) {
        LoginManager.getInstance().handleLoginSuccess(false, loginResponse, areaCode, phone, "", silent, null);
    }
}
