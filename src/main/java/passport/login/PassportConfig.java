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

import app.passport.model.CheckEnvResult;

import app.util5.StringUtils;

/**
 * Shared passport login state, held as a singleton in {@link Holder}.
 */
public class PassportConfig {
    /**
     * Public mutable fields are the shared login state; any code holding Holder.instance can read
     * or overwrite them directly.
     */
    public String rpage;
    public String block;
    public String rseat;
    public String securityPhone;
    public String phone;
    public boolean newUser;
    public String cookieValue = "";
    public String authCookie;
    public int unicomExpires, telecomExpires; // one-key login prefetch token lifetimes in seconds (unicom, telecom)
    public VerifyState sessionInfo;
    public String accountPhone;
    public TimedTask loginInfo;
    public boolean isVerified = false;
    public String accountEmail;
    public boolean isSmsEnabled = false;
    public boolean registering = false;
    public boolean secure = false;
    public boolean firstLogin = false;
    public String userName;
    public String callerPackage = "com.velreren.video";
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
    public boolean protocolChecked = false;
    public String deviceId;
    public AuthChannelConfig config = new AuthChannelConfig();
    public List<StateCallback> cookieList;
    public boolean isEnabled = true;
    public int loginType;
    public int errorCode;
    public CheckEnvResult vipInfo;

    public String registerToken;
    public String regToken;
    public String verifyToken;
    public String loginToken;
    /** The action a password step resumes once the password is given. */
    public String pendingAuth;
    public String extraData;
    public String pageName;
    public String pageTag;
    public String currentPage;
    public String logTag;
    public String phoneNumber;
    public String userPhone;
    public String loginExtra;
    public boolean phoneEncrypt;
    public boolean webVerifying;
    public boolean fromAccountBase;
    public boolean nicknameSet;
    public boolean avatarSet;
    public boolean verifyPhoneDone;
    public boolean deviceChange;
    public boolean isBindPending;
    public boolean halfScreen;
    public boolean phoneVerifyRequired;
    public boolean phoneVerifyDone;
    public boolean verificate;
    public boolean otherLogin;
    public boolean authLogin;
    public boolean youthModelEnabled;
    public boolean loginStarted;
    public int checkedState;
    public int rePwdTimes;
    public CheckEnvResult verifyInfo;
    /** The encrypted uid of an account verified before login, and the one kept from an earlier step. */
    public String userId;
    public String fallbackId;

    public boolean hasFallbackId() {
        return !TextUtils.isEmpty(fallbackId);
    }

    /** The masked number the carrier prefetch found for this device. */
    public String getPrefetchPhone() {
        return phone;
    }

    public void setLoginStarted(boolean loginStarted) {
        this.loginStarted = loginStarted;
    }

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
        return TextUtils.isEmpty(rpage)?"":rpage;
    }

    public String getEmail() {
        return TextUtils.isEmpty(block)?"":block;
    }

    public String getToken() {
        return TextUtils.isEmpty(rseat)?"":rseat;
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
    /** The same object as Holder.INSTANCE, under the names the callers use. */
    // Made here, not in Holder: whichever class loads first, both names then hold the one object
    // (made in Holder, a first use of Holder left these two null).
    public static final PassportConfig INSTANCE = new PassportConfig(), instance = INSTANCE;

    public static PassportConfig getInstance() {
        return Holder.INSTANCE;
    }

    public String getAppPackage() {
        return callerPackage;
    }

    public void setAppPackage(String callerPackage) {
        this.callerPackage = callerPackage;
    }

    public static class Holder {
        public static PassportConfig INSTANCE = PassportConfig.INSTANCE;
    }

}
