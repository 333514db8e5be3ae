package app.authcheck;

import android.app.Activity;

import com.iqiyi.passportsdk.bean.SportMergeBean;

import app.account.flow.ResultListener;
import app.http.ApiProvider;
import app.passport.util.HttpRequest;
import app.passport.proxy.PassportHttpProxy;
import app.youth.callback.YouthDataLogCallback;
import common.lib.text.TextCheck;
import common.lib.window.ActivityPopup;
import psdk.youthappeal.RealNameCallback2;
import app.lite.ui.PassportUtils;
import passport.crypto.CryptoUtils;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import app.util5.StringUtils;
import app.common.text.util.BundleFactory;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers over passport preferences and JSON lookups; each method reads or writes one
 * stored key and keeps no state of its own.
 */
public class PassportHelper {


    /**
     * True only when both the switch key and the open key are set; either missing counts as false.
     */
    public static boolean isYouthModelEnabled() {
        Objects.requireNonNull(app.lite.util.PassportHelper.getPassportConfig());
        return app.lite.util.PassportHelper.getBooleanSetting("SP_KEY_YOUTH_MODEL_SWITCH", false, "default_sharePreference")
                && app.lite.util.PassportHelper.getBooleanSetting("KEY_YOUTH_MODEL_IS_OPEN", false, "default_sharePreference");
                
    }

    /**
     * Every field falls back to 0 or "" when its key is absent, so a partial response still yields
     * a bean that replaces any earlier one in the config holder.
     */
    public static void parseMergeBean(JSONObject jSONObject, String str, String str2) {
        SportMergeBean sportMergeBean = new SportMergeBean();
        sportMergeBean.requestType = optJsonInt(jSONObject, "requestType");
        sportMergeBean.mergeConfirmType = optJsonInt(jSONObject, "merge_confirm_type");
        sportMergeBean.mergeConfirmToken = optJsonString(jSONObject, "merge_confirm_token");
        sportMergeBean.needAuthCode = optJsonInt(jSONObject, "need_auth_code");
        sportMergeBean.cellPhoneNum = optJsonString(jSONObject, "cellphoneNumber");
        sportMergeBean.areaCode = optJsonString(jSONObject, "area_code");
        // The result is discarded; the call only enforces that the client config is non-null, so a
        // missing config throws here before the bean is stored.
        isFingerUnsupported();
        // A blank entered phone leaves the bean's field unset, while the entered area code is
        // copied even when null or empty.
        if (!StringUtils.isBlank(str)) {
            sportMergeBean.userEnterPhoneNum = str;
        }
        sportMergeBean.userEnterAreaCode = str2;
        PassportConfig.Holder.INSTANCE.mergeBean = sportMergeBean;
    }

    /**
     * Nothing is written for an empty account; otherwise each non-empty value is encrypted and
     * stored under that account's own preference file.
     */
    public static void saveLoginAccount(String str) {
        if (!TextCheck.isEmpty(str)) {
            PassportConfig config = PassportConfig.Holder.INSTANCE;
            String str2 = config.sign;
            String str3 = config.appKey;
            if (!TextCheck.isEmpty(str2)) {
                app.lite.util.PassportHelper.showNotice("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encrypt(str2), getSpNameForUser(str));
            }
            if (!TextCheck.isEmpty(str3)) {
                app.lite.util.PassportHelper.showNotice("SUCCESS_LOGIN_USER_EMAIL", CryptoUtils.encrypt(str3), getSpNameForUser(str));
            }
        }
    }

    public static void verifyRealName2(String str, String str2, String str3, ResultListener<JSONObject> resultListener) {
        String cookieQencry = PassportUtils.getCookieQencry();
        // Without the cookie no request is sent and the listener gets null, so callers must accept
        // a null result; the cast fails for any listener that is not a RealNameCallback2.
        if (StringUtils.isNullOrEmpty(cookieQencry)) {
            RealNameCallback2 realNameCallback2 = (RealNameCallback2) resultListener;
            realNameCallback2.onResult(null);
            app.lite.util.PassportHelper.logPassport("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        // The current time in milliseconds travels with the request as one of its parameters.
        long currentTimeMillis = System.currentTimeMillis();

        HttpRequest<JSONObject> verifyRealName = ApiProvider.getPassportApi().verifyRealName(cookieQencry, str, str2, str3, currentTimeMillis);
        verifyRealName.listener = new YouthDataLogCallback(resultListener);
        PassportHttpProxy passportHttpProxy = (PassportHttpProxy) app.lite.util.PassportHelper.getRequestQueue();
        passportHttpProxy.sendRequestWithRetry(verifyRealName, null);
    }

    /**
     * The stored flag means "shown" and defaults to true, so an unset key reads as not hidden; the
     * setters store the negation to match.
     */
    public static boolean isBirthdayHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("BIRTHDAY", true, userSpName);
    }

    public static boolean isGenderHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("GENDER", true, userSpName);
    }

    public static boolean isSelfIntroHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("SELF_INTRO", true, userSpName);
    }

    /**
     * Null objects and null or empty keys are ignored, and a rejected put is logged instead of
     * thrown.
     */
    public static void putJsonValue(JSONObject jSONObject, String str, Object obj) {
        if (jSONObject != null) {
            if (!StringUtils.isNullOrEmpty(str)) {
                try {
                    jSONObject.put(str, obj);
                } catch (JSONException e) {
                    app.lite.util.PassportHelper.logPassport("JsonUtil", e.getMessage());
                }
            }
        }
    }


    public static JSONArray optJsonArray(JSONObject jSONObject, String str) {
        return (jSONObject == null || StringUtils.isNullOrEmpty(str)) ? null : jSONObject.optJSONArray(str);
    }

    public static boolean optJsonBoolean(JSONObject jSONObject, String str, boolean z) {
        // A null object or empty key yields the caller's default instead of a lookup.
        return jSONObject == null ? z : StringUtils.isNullOrEmpty(str) ? z : jSONObject.optBoolean(str, z);
    }

    public static int optJsonInt(JSONObject jSONObject, String str) {
        return optJsonIntOrDefault(jSONObject, str, 0);
    }

    /**
     * Absent or non-numeric values give the default.
     */
    public static int optJsonIntOrDefault(JSONObject jSONObject, String str, int i) {
        return jSONObject == null ? i : StringUtils.isNullOrEmpty(str) ? i : jSONObject.optInt(str, i);
    }

    public static long optJsonLong(JSONObject jSONObject, String str) {
        return optJsonLongOrDefault(jSONObject, str, 0L);
    }

    public static long optJsonLongOrDefault(JSONObject jSONObject, String str, long j) {
        return jSONObject == null ? j : StringUtils.isNullOrEmpty(str) ? j : jSONObject.optLong(str, j);
    }

    public static JSONObject optJsonObjectAt(JSONArray jSONArray, int i) {
        // The index is range-checked first, so -1 or length returns null rather than throwing.
        return (jSONArray == null || i < 0 || i >= jSONArray.length()) ? null : jSONArray.optJSONObject(i);
    }

    public static JSONObject optJsonObject(JSONObject jSONObject, String str) {
        return (jSONObject == null || StringUtils.isNullOrEmpty(str)) ? null : jSONObject.optJSONObject(str);
    }

    public static String optJsonString(JSONObject jSONObject, String str) {
        return optJsonStringOrDefault(jSONObject, str, "");
    }

    /**
     * A null object or empty key returns the default unchanged.
     */
    public static String optJsonStringOrDefault(JSONObject jSONObject, String str, String str2) {
        if (jSONObject != null && !StringUtils.isNullOrEmpty(str)) {
            String value = jSONObject.optString(str, str2);
            // an empty stored value falls back to the default
            if (!StringUtils.isNullOrEmpty(value)) {
                str2 = value;
            }
        }
        return str2;
    }

    /**
     * Ids are kept as one comma-joined string per kind; kind 1 and kind 2 use separate keys and
     * any other kind stores nothing.
     */
    public static void saveHasPackageRecord(String str, int i) {
        String str2;
        if (!TextCheck.isEmpty(str)) {
            String packageRecord = getPackageRecord(i);
            // The check is a substring match, so an id contained in a longer stored id counts as
            // already saved.
            if (StringUtils.isNullOrEmpty(packageRecord) || !packageRecord.contains(str)) {
                if (i == 1) {
                    str2 = "KEY_HAS_AUTHOR_PAKAGE";
                    // The first save on an empty record gives a leading comma, e.g. "" plus "a"
                    // stores ",a".
                    packageRecord = packageRecord + "," + str;
                } else if (i != 2) {
                    return;
                } else {
                    str2 = "KEY_HAS_REQUEST_PAKAGE";
                    packageRecord = packageRecord + "," + str;
                }
                app.lite.util.PassportHelper.showNotice(str2, packageRecord, "com.iqiyi.passportsdk.SharedPreferences");
            }
        }
    }

    public static void saveUserArea(String str, String str2) {
        if (!TextCheck.isEmpty(str) && !TextCheck.isEmpty(str2)) {
            app.lite.util.PassportHelper.showNotice("SUCCESS_LOGIN_USER_AREA", str2, getSpNameForUser(str));
        }
    }

    public static void saveReSnsLoginType(String str) {
        app.lite.util.PassportHelper.showNotice("KEY_RE_SNS_LOGIN_TYPE", str, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setIconAuditing(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("key_icon_auditing", z, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Stores the shown flag, so passing true writes false.
     */
    public static void setBirthdayHidden(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("BIRTHDAY", !z, getUserSpName());
    }

    public static void setGenderHidden(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("GENDER", !z, getUserSpName());
    }

    public static void setIconHidden(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("ICON", !z, getUserSpName());
    }

    public static void setNickHidden(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("NICK", !z, getUserSpName());

    }

    public static void setNewRegUser(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("KEY_IS_NEW_REG_USER", z, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static void setWordInputShow(boolean z) {
        app.lite.util.PassportHelper.putBooleanSetting("WORD_INPUT_SHOW", z, "default_sharePreference");
    }

    public static void setUserFingerType(int i) {
        app.lite.util.PassportHelper.showMessage("SP_KEY_USER_FINGER_TYPE", i, getUserSpName());
    }


    public static void dismissActivityPopup(Activity activity) {
        ActivityPopup.from(activity).dismiss();
    }

    /**
     * Kinds other than 1 and 2 return "" without touching storage.
     */
    public static String getPackageRecord(int i) {
        String str;
        if (i == 1) {
            str = "KEY_HAS_AUTHOR_PAKAGE";
        } else if (i != 2) {
            return "";
        } else {
            str = "KEY_HAS_REQUEST_PAKAGE";
        }
        return app.lite.util.PassportHelper.getStringSetting(str, "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns -1 when recording is off, the value is empty, or it is not an integer.
     */
    public static int getStoredIntValue() {
        if (LoginRecordStore.isRecordEnabled()) {
            String recordValue = LoginRecordStore.getRecordValue();
            if (PsdkUtils.isNonEmptyString(recordValue)) {
                try {
                    return Integer.parseInt(recordValue);
                } catch (NumberFormatException unused) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Prefers the live user id when ready, else the id stored for fingerprint use, else "".
     */
    public static String getFingerUserId() {
        if (app.lite.util.PassportHelper.isReady()) {
            return PassportUtils.getUserId();
        }
        return app.lite.util.PassportHelper.getStringSetting("KEY_FINGER_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getFingerUserIdFallback() {
        if (app.lite.util.PassportHelper.isReady()) {
            return PassportUtils.getUserId();
        }
        return app.lite.util.PassportHelper.getStringSetting("KEY_FINGER_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static String getUserSpName() {
        return getSpNameForUser(PassportUtils.getUserId());
    }

    /**
     * A null or empty user falls back to the shared file name, so settings for unknown users land
     * in the common file.
     */
    public static String getSpNameForUser(String str) {
        return StringUtils.isNullOrEmpty(str) ? "com.iqiyi.passportsdk.SharedPreferences" : BundleFactory.concat("com.iqiyi.passportsdk.SharedPreferences", str);
    }

    /**
     * Stored phone numbers are encrypted, so the stored path is decrypted before return.
     */
    public static String getFingerPhoneNum() {
        if (app.lite.util.PassportHelper.isReady()) {
            return PassportUtils.getPhone();
        }
        return CryptoUtils.decrypt(app.lite.util.PassportHelper.getStringSetting("KEY_FINGER_PHONE_NUM", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    /**
     * Defaults to 0 when the user's file has no finger type.
     */
    public static int getFingerType() {
        String fingerUserId = getFingerUserId();
        return app.lite.util.PassportHelper.getIntSetting("SP_KEY_USER_FINGER_TYPE", 0, getSpNameForUser(fingerUserId));
    }

    public static void showActivityPopup(Activity activity) {
        ActivityPopup.from(activity).show();
    }

    public static boolean isGuideEditAfterRegister() {
        return app.lite.util.PassportHelper.getBooleanSetting("GUIDE_EDIT_USERINFO_AFTER_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static boolean isIconAuditing() {
        return app.lite.util.PassportHelper.getBooleanSetting("key_icon_auditing", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isUseIqiyiFingerKeystore() {
        return app.lite.util.PassportHelper.getBooleanSetting("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static boolean isCityHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("CITY", true, userSpName);
    }

    public static boolean isIconHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("ICON", true, userSpName);
    }

    /**
     * True only when both nick and icon are hidden; hiding one alone gives false.
     */
    public static boolean isNickAndIconHidden() {
        String userSpName = getUserSpName();
        boolean booleanSetting = app.lite.util.PassportHelper.getBooleanSetting("NICK", true, userSpName);
        String userSpName2 = getUserSpName();
        boolean booleanSetting2 = app.lite.util.PassportHelper.getBooleanSetting("ICON", true, userSpName2);
        return !booleanSetting && !booleanSetting2;
    }


    public static boolean isNickHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("NICK", true, userSpName);
    }

    public static boolean isProvinceHidden() {
        String userSpName = getUserSpName();
        return !app.lite.util.PassportHelper.getBooleanSetting("PROVINCE", true, userSpName);
    }

    public static boolean isUserInfoGuideOpen() {
        return app.lite.util.PassportHelper.getBooleanSetting("OPEN_USERINFO_GUIDE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFidoPaySwitchOn() {
        return app.lite.util.PassportHelper.getBooleanSetting("KEY_FIDO_PAY_SWITCH", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isWordInputShown() {
        return app.lite.util.PassportHelper.getBooleanSetting("WORD_INPUT_SHOW", false, "default_sharePreference");
    }

    /**
     * Only record values 1, 4, 2 and 29 count as supported; empty or non-numeric values give
     * false.
     */
    public static boolean isSupportedFingerType() {
        String recordValue = LoginRecordStore.getRecordValue();
        if (PsdkUtils.isNonEmptyString(recordValue)) {
            try {
                int parseInt = Integer.parseInt(recordValue);
                return 1 == parseInt || 4 == parseInt || 2 == parseInt || 29 == parseInt;
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    // always false once the client config is present
    public static boolean isFingerUnsupported() {
        // Throws when the client config is null.
        Objects.requireNonNull(app.lite.util.PassportHelper.getClientConfig());
        return false;
    }
}
