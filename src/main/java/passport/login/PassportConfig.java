package passport.login;

import android.text.TextUtils;

import app.authcheck.PassportHelper;

import app.passport.model.AuthChannelConfig;
import app.passport.model.CheckEnvResult;
import app.passport.model.VerifyState;

import agent.response.TimedTask;

import com.iqiyi.passportsdk.bean.SportMergeBean;

import d.a.k.http.StateCallback;

import java.util.List;

import app.util5.StringUtils;

/**
 * Shared passport login state, held as a singleton in {@link Holder}.
 */
public class PassportConfig {
    /**
     * Public mutable fields are the shared login state; any code holding Holder.instance can read
     * or overwrite them directly.
     */
    public String uid;
    public String email;
    public String token;
    public String securityPhone;
    public String phone;
    public boolean newUser;
    public String cookieValue = "";
    public String authCookie;
    public VerifyState sessionInfo;
    public String sign;
    public TimedTask loginInfo;
    public boolean isVerified = false;
    public String appKey;
    public boolean isSmsEnabled = false;
    public boolean isRegistering = false;
    public boolean isSecure = false;
    public boolean isFirstLogin = false;
    public String userName;
    public String appPackage = "com.velreren.video";
    public boolean isAutoLogin = false;
    public boolean isOverseas = false;
    public boolean isTest = false;
    public boolean isAgreed = false;
    public boolean isRememberMe = false;
    public boolean isBound = false;
    public SportMergeBean mergeBean;
    public boolean autoLogin;
    public boolean isQuick = false;
    public int attemptCount = 0;
    public boolean isCancelled = false;
    public String deviceId;
    public AuthChannelConfig config = new AuthChannelConfig();
    public List<StateCallback> cookieList;
    public boolean isEnabled = true;
    public int loginType;
    public int errorCode;
    public CheckEnvResult vipInfo;

    /**
     * The constructor is private, so Holder.instance is the only instance and all login state is
     * shared through it.
     */
    private PassportConfig() {
    }

    /**
     * Returns "" for both null and empty, so callers need no null check. getEmail and getToken
     * follow the same rule.
     */
    public String getUid() {
        return TextUtils.isEmpty(uid)?"":uid;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email)?"":email;
    }

    public String getToken() {
        return TextUtils.isEmpty(token)?"":token;
    }

    /**
     * When the field is empty, this falls back to the value persisted under "securityphone_key".
     * The field is not filled from that read, so every such call reads settings again.
     */
    public String getSecurityPhone() {
        if(StringUtils.isEmpty(securityPhone)){
            return PassportHelper.getStringSetting("securityphone_key", "", "default_sharePreference");
        }
        return securityPhone;
    }

    public boolean hasPhone() {
        return !StringUtils.isEmpty(this.phone);
    }

    /**
     * The flag is also persisted under "psdk_is_new_user", so it survives beyond this in-memory
     * object.
     */
    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
        PassportHelper.putBooleanSetting("psdk_is_new_user", newUser, "default_sharePreference");
    }

    /**
     * The instance is created when Holder is first loaded. The field is public and not final, so
     * it can be replaced.
     */
    public static class Holder {
        public static PassportConfig instance = new PassportConfig();
    }

}
