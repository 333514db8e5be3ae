/*
 * Gathers the static helpers the passport and pay screens share: settings kept in
 * SharedPreferences files, values kept in lock-guarded files, JSON reads, request signing, the
 * current user, dialogs, theme styling, page starts and cashier requests. Per-user settings go to
 * a preferences file whose name getSpNameForUser derives from the user id, so reads of the current
 * user's flags follow whoever getUserInfo reports as logged in. The client object, the locale
 * store and the HTTP proxy are each created on first use under the class lock and then shared.
 * moduleHost, set by the host, supplies the context that preference, file and page helpers reach
 * through getAppContext. The merge flow passes a SportMergeBean from parseMergeBean through
 * PassportConfig's holder to openMergeConfirm, and handleSportMergeResult clears it.
 */
package app.authcheck;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.iface.IPBAPI;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.flow.SimpleCallback;
import app.lite.ui.base.BaseAccountActivity;
import app.net.callback.Callback2;
import app.net.model.ApiResponse;
import app.passport.auth.LoginCheckCallback;
import app.passport.model.AccountSlot;
import app.passport.proxy.ApiProxyHandler;
import app.passport.util.ResponseListener;
import app.pay.info.PayBaseInfoUtils;
import app.pay.interceptor.PayContext;
import app.pay.interceptor.PayManager;
import app.pay.model3.DoPayParams;
import app.pay.model3.PayInfo;
import app.pay.callback2.PayRequest;
import app.pay.model3.PayRequestData;
import app.pay.parser.CashierResultParser;
import app.pay.parser.ErrorResultParser;
import app.pay.parser.PayOrderParser;
import app.theme.PaySigner;
import app.zalvofen.ZalvofenSdk;
import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import fingerprint.check.FingerprintStatusChecker;
import net.jalvovia.Request;
import net.jalvovia.ResponseParser;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import passport.login.LoginManager;
import passport.login.Task;
import passport.module.LazyInitializer;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import zalvofen.client.ActionHandler;
import zalvofen.client.UserChangeTask;
import zalvofen.client.UserSession;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.iqiyi.passportsdk.bean.SportMergeBean;

import app.account.flow.ResultListener;
import app.http.ApiProvider;
import app.passport.util.HttpRequest;
import app.passport.proxy.PassportHttpProxy;
import app.youth.callback.YouthDataLogCallback;
import app.back.BackPopLayerManager;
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
 * Every member is static, nested LocaleStore included, so callers reach it as
 * PassportHelper.name(...) without an instance.
 */
public class PassportHelper {


    /**
     * Returns true only when both the switch key and the open key in the default preferences file
     * are true; either key missing reads as false. The requireNonNull throws a
     * NullPointerException when client() yields null, before any preference is read.
     */
    public static boolean isYouthModelEnabled() {
        Objects.requireNonNull(app.authcheck.PassportHelper.getPassportConfig());
        return app.authcheck.PassportHelper.getBooleanSetting("SP_KEY_YOUTH_MODEL_SWITCH", false, "default_sharePreference")
                && app.authcheck.PassportHelper.getBooleanSetting("KEY_YOUTH_MODEL_IS_OPEN", false, "default_sharePreference");
                
    }

    /**
     * Reads the merge fields of a server response into a new SportMergeBean and stores it in
     * PassportConfig's holder, replacing any earlier bean; openMergeConfirm reads it from there
     * later. Missing int fields become 0 and missing string fields "" through the optJson helpers.
     */
    public static void parseMergeBean(JSONObject jSONObject, String enteredPhone, String enteredAreaCode) {
        SportMergeBean sportMergeBean = new SportMergeBean();
        sportMergeBean.requestType = optJsonInt(jSONObject, "requestType");
        sportMergeBean.mergeConfirmType = optJsonInt(jSONObject, "merge_confirm_type");
        sportMergeBean.mergeConfirmToken = optJsonString(jSONObject, "merge_confirm_token");
        sportMergeBean.needAuthCode = optJsonInt(jSONObject, "need_auth_code");
        sportMergeBean.cellPhoneNum = optJsonString(jSONObject, "cellphoneNumber");
        sportMergeBean.areaCode = optJsonString(jSONObject, "area_code");
        isFingerUnsupported();
        // A blank entered phone leaves the bean's field untouched, so openMergeConfirm falls back
        // to the server's cellphoneNumber. The entered area code is stored even when it is empty.
        if (!StringUtils.isBlank(enteredPhone)) {
            sportMergeBean.userEnterPhoneNum = enteredPhone;
        }
        sportMergeBean.userEnterAreaCode = enteredAreaCode;
        PassportConfig.Holder.INSTANCE.mergeBean = sportMergeBean;
    }

    /**
     * Stores the phone and email that PassportConfig holds, each encrypted by CryptoUtils, in the
     * preferences file of the given user. An empty id saves nothing. An empty phone or email
     * leaves any value stored earlier under that key in place.
     */
    public static void saveLoginAccount(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            PassportConfig config = PassportConfig.Holder.INSTANCE;
            String phone = config.accountPhone;
            String email = config.accountEmail;
            if (!TextUtils.isEmpty(phone)) {
                app.authcheck.PassportHelper.saveString("SUCCESS_LOGIN_USER_PHONE", CryptoUtils.encrypt(phone), getSpNameForUser(userId));
            }
            if (!TextUtils.isEmpty(email)) {
                app.authcheck.PassportHelper.saveString("SUCCESS_LOGIN_USER_EMAIL", CryptoUtils.encrypt(email), getSpNameForUser(userId));
            }
        }
    }

    /**
     * Sends the real-name check with the current encrypted cookie and the time in milliseconds.
     * The answer reaches resultListener through YouthDataLogCallback, and the request goes through
     * the shared proxy with its retry.
     */
    public static void verifyRealName2(String processId, String realName, String idCard, ResultListener<JSONObject> resultListener) {
        String cookieQencry = PassportUtils.getCookieQencry();
        // Without a cookie the request is not sent and onResult(null) is called at once. This path
        // casts the listener, so a caller whose cookie can be missing must pass a
        // RealNameCallback2; any other listener type ends in a ClassCastException.
        if (StringUtils.isNullOrEmpty(cookieQencry)) {
            RealNameCallback2 realNameCallback2 = (RealNameCallback2) resultListener;
            realNameCallback2.onResult(null);
            app.authcheck.PassportHelper.logPassport("PsdkYouthApi----->", "authcookie or secret is null ,so return");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();

        HttpRequest<JSONObject> verifyRealName = ApiProvider.getPassportApi().verifyRealName(cookieQencry, processId, realName, idCard, currentTimeMillis);
        verifyRealName.listener = new YouthDataLogCallback(resultListener);
        PassportHttpProxy passportHttpProxy = app.authcheck.PassportHelper.getRequestQueue();
        passportHttpProxy.sendRequestWithRetry(verifyRealName, null);
    }

    /**
     * The profile flags are stored as "shown" values that default to true, so an unset key reads
     * as not hidden. setBirthdayHidden(true) writes BIRTHDAY=false into the current user's file,
     * and this then returns true.
     */
    public static boolean isBirthdayHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("BIRTHDAY", true, userSpName);
    }

    public static boolean isGenderHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("GENDER", true, userSpName);
    }

    public static boolean isSelfIntroHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("SELF_INTRO", true, userSpName);
    }

    /**
     * Does nothing for a null object or an empty key. A JSONException thrown by put, for example
     * for a NaN double, is logged in debug builds and the value is dropped.
     */
    public static void putJsonValue(JSONObject json, String key, Object value) {
        if (json != null) {
            if (!StringUtils.isNullOrEmpty(key)) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    app.authcheck.PassportHelper.logPassport("JsonUtil", e.getMessage());
                }
            }
        }
    }


    /**
     * A null object or an empty key gives null. A value that is not an array also gives null,
     * through optJSONArray.
     */
    public static JSONArray optJsonArray(JSONObject json, String key) {
        return (json == null || StringUtils.isNullOrEmpty(key)) ? null : json.optJSONArray(key);
    }

    /**
     * A null object or an empty key gives defaultValue. So does a value that optBoolean cannot
     * read as a boolean.
     */
    public static boolean optJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : StringUtils.isNullOrEmpty(key) ? defaultValue : json.optBoolean(key, defaultValue);
    }

    /**
     * A missing key, a null object or an empty key all give 0. optInt also reads a numeric string
     * such as "12" as 12.
     */
    public static int optJsonInt(JSONObject json, String key) {
        return optJsonIntOrDefault(json, key, 0);
    }

    /**
     * The order of the checks means a null object never reaches optInt, and an empty key returns
     * the default without a lookup.
     */
    public static int optJsonIntOrDefault(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : StringUtils.isNullOrEmpty(key) ? defaultValue : json.optInt(key, defaultValue);
    }

    /**
     * Same rules as optJsonInt, with 0L for anything missing or unreadable.
     */
    public static long optJsonLong(JSONObject json, String key) {
        return optJsonLongOrDefault(json, key, 0L);
    }

    public static long optJsonLongOrDefault(JSONObject json, String key, long defaultValue) {
        return json == null ? defaultValue : StringUtils.isNullOrEmpty(key) ? defaultValue : json.optLong(key, defaultValue);
    }

    /**
     * An index outside 0..length-1 gives null before optJSONObject is reached. An element that is
     * not an object also gives null.
     */
    public static JSONObject optJsonObjectAt(JSONArray array, int index) {
        return (array == null || index < 0 || index >= array.length()) ? null : array.optJSONObject(index);
    }

    /**
     * A null object, an empty key, or a value that is not an object all give null.
     */
    public static JSONObject optJsonObject(JSONObject json, String key) {
        return (json == null || StringUtils.isNullOrEmpty(key)) ? null : json.optJSONObject(key);
    }

    /**
     * A missing key, a null object, an empty key and a stored "" all give "", through
     * optJsonStringOrDefault.
     */
    public static String optJsonString(JSONObject json, String key) {
        return optJsonStringOrDefault(json, key, "");
    }

    /**
     * Example: with {"a":""} and default "x" the result is "x"; with {"a":"y"} it is "y".
     * optString also turns a stored number such as 5 into "5".
     */
    public static String optJsonStringOrDefault(JSONObject json, String key, String defaultValue) {
        if (json != null && !StringUtils.isNullOrEmpty(key)) {
            String value = json.optString(key, defaultValue);
            // an empty stored value falls back to the default
            if (!StringUtils.isNullOrEmpty(value)) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    /**
     * Appends the id to the comma-separated record of kind 1 or 2, unless the record text already
     * contains the id; any other kind saves nothing. The record starts empty, so the first id is
     * stored with a leading comma. Example: ids "a" and then "b" store ",a" and then ",a,b".
     */
    public static void saveHasPackageRecord(String id, int kind) {
        String key;
        if (!TextUtils.isEmpty(id)) {
            String packageRecord = getPackageRecord(kind);
            if (StringUtils.isNullOrEmpty(packageRecord) || !packageRecord.contains(id)) {
                if (kind == 1) {
                    key = "KEY_HAS_AUTHOR_PAKAGE";
                    packageRecord = packageRecord + "," + id;
                } else if (kind != 2) {
                    return;
                } else {
                    key = "KEY_HAS_REQUEST_PAKAGE";
                    packageRecord = packageRecord + "," + id;
                }
                // Both kinds use the common SDK preferences file; only the key differs, the same
                // two keys getPackageRecord reads.
                app.authcheck.PassportHelper.saveString(key, packageRecord, "com.iqiyi.passportsdk.SharedPreferences");
            }
        }
    }

    /**
     * Only stored when both the id and the area code are non-empty, in that user's own preferences
     * file next to the phone and email of saveLoginAccount.
     */
    public static void saveUserArea(String userId, String areaCode) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(areaCode)) {
            app.authcheck.PassportHelper.saveString("SUCCESS_LOGIN_USER_AREA", areaCode, getSpNameForUser(userId));
        }
    }

    public static void saveReSnsLoginType(String loginType) {
        app.authcheck.PassportHelper.saveString("KEY_RE_SNS_LOGIN_TYPE", loginType, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /** A third-party login was recorded for the re-login page (saveReSnsLoginType). */
    public static boolean hasLastSnsLogin() {
        return !TextUtils.isEmpty(getStringSetting("KEY_RE_SNS_LOGIN_TYPE", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    /**
     * Kept in the common SDK file rather than a per-user file, so isIconAuditing gives the same
     * answer whichever user is logged in.
     */
    public static void setIconAuditing(boolean auditing) {
        app.authcheck.PassportHelper.putBooleanSetting("key_icon_auditing", auditing, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Stores the inverse, a "shown" value, in the current user's file. The matching is...Hidden
     * readers invert it back, so a set followed by a read returns what was set.
     */
    public static void setBirthdayHidden(boolean hidden) {
        app.authcheck.PassportHelper.putBooleanSetting("BIRTHDAY", !hidden, getUserSpName());
    }

    public static void setGenderHidden(boolean hidden) {
        app.authcheck.PassportHelper.putBooleanSetting("GENDER", !hidden, getUserSpName());
    }

    public static void setIconHidden(boolean hidden) {
        app.authcheck.PassportHelper.putBooleanSetting("ICON", !hidden, getUserSpName());
    }

    public static void setNickHidden(boolean hidden) {
        // Same inverted storage as setBirthdayHidden, under NICK; isNickHidden and
        // isNickAndIconHidden read it.
        app.authcheck.PassportHelper.putBooleanSetting("NICK", !hidden, getUserSpName());

    }

    public static void setNewRegUser(boolean newRegUser) {
        app.authcheck.PassportHelper.putBooleanSetting("KEY_IS_NEW_REG_USER", newRegUser, "com.iqiyi.passportsdk.SharedPreferences");
    }


    /**
     * Kept in the default preferences file, which isWordInputShown reads, not in the common SDK
     * file.
     */
    public static void setWordInputShow(boolean show) {
        app.authcheck.PassportHelper.putBooleanSetting("WORD_INPUT_SHOW", show, "default_sharePreference");
    }

    public static void setUserFingerType(int fingerType) {
        // Written to the file of whoever is logged in now. getFingerType reads the file of
        // getFingerUserId, which names the same user only while logged in.
        app.authcheck.PassportHelper.putIntSetting("SP_KEY_USER_FINGER_TYPE", fingerType, getUserSpName());
    }


    public static void dismissActivityPopup(Activity activity) {
        // The activity argument does not reach BackPopLayerManager; the manager's shared instance
        // dismisses whatever pop-up it shows.
        BackPopLayerManager.getInstance().dismissPopup();
    }

    /**
     * Kinds 1 and 2 select the two record keys that saveHasPackageRecord writes. Any other kind
     * returns "" without reading preferences.
     */
    public static String getPackageRecord(int kind) {
        String key;
        if (kind == 1) {
            key = "KEY_HAS_AUTHOR_PAKAGE";
        } else if (kind != 2) {
            return "";
        } else {
            key = "KEY_HAS_REQUEST_PAKAGE";
        }
        return app.authcheck.PassportHelper.getStringSetting(key, "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Parses the last login type that LoginRecordStore keeps. No record, an empty value, or text
     * that is not an int such as "x" all give -1; "7" gives 7.
     */
    public static int getStoredIntValue() {
        if (LoginRecordStore.hasLoginRecord()) {
            String recordValue = LoginRecordStore.getLastLoginType();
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
     * While logged in, the live user id is returned. Logged out, the id saved under
     * KEY_FINGER_USER_ID is returned, or "" when none was saved.
     */
    public static String getFingerUserId() {
        if (app.authcheck.PassportHelper.isReady()) {
            return PassportUtils.getUserId();
        }
        return app.authcheck.PassportHelper.getStringSetting("KEY_FINGER_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Same lookup as getFingerUserId: the live id while logged in, otherwise the saved
     * KEY_FINGER_USER_ID value or "".
     */
    public static String getFingerUserIdFallback() {
        if (app.authcheck.PassportHelper.isReady()) {
            return PassportUtils.getUserId();
        }
        return app.authcheck.PassportHelper.getStringSetting("KEY_FINGER_USER_ID", "", "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Uses the preferences file of the live user id. Logged out, the empty id selects the common
     * SDK file, so per-user flags read then come from that shared file.
     */
    public static String getUserSpName() {
        return getSpNameForUser(PassportUtils.getUserId());
    }

    /**
     * A null or empty id maps to the common SDK file name. Any other id gets a name that
     * BundleFactory.concat builds from the common name and the id, so each user keeps separate
     * flags.
     */
    public static String getSpNameForUser(String userId) {
        return StringUtils.isNullOrEmpty(userId) ? "com.iqiyi.passportsdk.SharedPreferences" : BundleFactory.concat("com.iqiyi.passportsdk.SharedPreferences", userId);
    }

    /**
     * While logged in, the live phone is returned. Logged out, the value saved under
     * KEY_FINGER_PHONE_NUM is returned after CryptoUtils decrypts it.
     */
    public static String getFingerPhoneNum() {
        if (app.authcheck.PassportHelper.isReady()) {
            return PassportUtils.getPhone();
        }
        return CryptoUtils.decrypt(app.authcheck.PassportHelper.getStringSetting("KEY_FINGER_PHONE_NUM", "", "com.iqiyi.passportsdk.SharedPreferences"));
    }

    /**
     * Reads the type from the file of the fingerprint user, which is the saved user when logged
     * out. It gives 0 when no type was stored for that user.
     */
    public static int getFingerType() {
        String fingerUserId = getFingerUserId();
        return app.authcheck.PassportHelper.getIntSetting("SP_KEY_USER_FINGER_TYPE", 0, getSpNameForUser(fingerUserId));
    }

    public static void showActivityPopup(Activity activity) {
        // Tells BackPopLayerManager that the activity is showing, with an empty second argument.
        BackPopLayerManager.getInstance().onPageShown(activity, "");
    }

    public static boolean isGuideEditAfterRegister() {
        return app.authcheck.PassportHelper.getBooleanSetting("GUIDE_EDIT_USERINFO_AFTER_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static boolean isIconAuditing() {
        return app.authcheck.PassportHelper.getBooleanSetting("key_icon_auditing", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isUseIqiyiFingerKeystore() {
        return app.authcheck.PassportHelper.getBooleanSetting("SP_KEY_USE_IQIYI_FINGER_KEYSTORE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }


    public static boolean isCityHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("CITY", true, userSpName);
    }

    public static boolean isIconHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("ICON", true, userSpName);
    }

    /**
     * Returns true only when both nick and icon are hidden; either one still shown gives false.
     * Each flag reads the current user's file, and an unset key counts as shown.
     */
    public static boolean isNickAndIconHidden() {
        String userSpName = getUserSpName();
        boolean nickShown = app.authcheck.PassportHelper.getBooleanSetting("NICK", true, userSpName);
        String userSpName2 = getUserSpName();
        boolean iconShown = app.authcheck.PassportHelper.getBooleanSetting("ICON", true, userSpName2);
        return !nickShown && !iconShown;
    }


    public static boolean isNickHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("NICK", true, userSpName);
    }

    public static boolean isProvinceHidden() {
        String userSpName = getUserSpName();
        return !app.authcheck.PassportHelper.getBooleanSetting("PROVINCE", true, userSpName);
    }

    public static boolean isUserInfoGuideOpen() {
        return app.authcheck.PassportHelper.getBooleanSetting("OPEN_USERINFO_GUIDE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isFidoPaySwitchOn() {
        return app.authcheck.PassportHelper.getBooleanSetting("KEY_FIDO_PAY_SWITCH", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isWordInputShown() {
        return app.authcheck.PassportHelper.getBooleanSetting("WORD_INPUT_SHOW", false, "default_sharePreference");
    }

    /**
     * Unlike getStoredIntValue, this does not ask hasLoginRecord first. It parses the last login
     * type and accepts only 1, 2, 4 or 29; an empty or non-numeric value gives false.
     */
    public static boolean isSupportedFingerType() {
        String recordValue = LoginRecordStore.getLastLoginType();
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
        Objects.requireNonNull(app.authcheck.PassportHelper.getClientConfig());
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // SDK host, context and the client objects the passport modules use
    // ---------------------------------------------------------------------------------------

    /**
     * The initializer the host registered through PassportInit; it carries the application
     * context and the name of the process the passport runs in.
     */
    public static LazyInitializer moduleHost;

    /**
     * The bank-card base the pay SDK registers when it is initialised.
     */
    public static Object sdkConfig;

    /**
     * Receiver for PEC messages, registered on the application context while an auth page
     * listens for them and cleared when it stops.
     */
    public static BroadcastReceiver authCallback;

    /**
     * Handler for session messages pushed from other processes.
     */
    public static AuthCallback sessionHelper;

    /**
     * The UI delegate the host installs for the third-party login panel.
     */
    public static Object uiDelegate;

    /**
     * Set once by client(). The field is volatile so the unlocked read in the double-checked
     * pattern sees a fully published object.
     */
    private static volatile ActionHandler clientAction;
    /**
     * Created lazily by getLocalStore with the same double-checked locking on the class.
     */
    private static volatile LocaleStore localeStore;
    /**
     * Created lazily by getRequestQueue; every alias of it returns this one proxy.
     */
    private static volatile PassportHttpProxy httpProxy;
    /**
     * Maps each API interface to its single dynamic proxy. getService guards it by synchronizing
     * on the map itself.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * The application context of the registered host, or the application (AppHolder) before
     * PassportInit ran (the agreement's pingbacks read the user before the SDKs start).
     */
    public static Context getAppContext() {
        // moduleHost is read once into a local, so a concurrent change cannot swap the host
        // between the null check and its use.
        LazyInitializer host = moduleHost;
        if (host == null || host.context == null) {
            return app.core.AppHolder.application;
        }
        Context app = host.context.getApplicationContext();
        // A null application context falls back to the host's own context.
        return app != null ? app : host.context;
    }

    /**
     * The client action object: it opens pages, handles actions, checks installed apps and
     * words permission tips for the passport. One instance serves the whole process.
     */
    public static Object client() {
        // Double-checked locking: the unlocked read serves every call after the first, and the
        // second read under the class lock stops two threads from both assigning. The object comes
        // from PassportModule's holder. While that holder is still null the field stays null, and
        // the next call looks again.
        ActionHandler handler = clientAction;
        if (handler == null) {
            synchronized (PassportHelper.class) {
                handler = clientAction;
                if (handler == null) {
                    handler = app.passport.sdk.config.PassportModule.Holder.INSTANCE;
                    clientAction = handler;
                }
            }
        }
        return handler;
    }

    /**
     * Typed by the caller, which names the client interface it needs.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPassportConfig() {
        // The unchecked cast only fails at the caller, as a ClassCastException where the result is
        // assigned to an interface the client does not implement.
        return (T) client();
    }

    /**
     * Like every getter down to getSdkConfig, this returns the same client object; the getters
     * differ only in name and return type.
     */
    public static Object getActionHandler() {
        return client();
    }

    public static Object getClient() {
        return client();
    }

    /**
     * Typed by the caller, which names the client interface it needs.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getClientApi() {
        return (T) client();
    }

    public static Object getConfigurator() {
        return client();
    }

    public static Object getModules() {
        return client();
    }

    public static Object getConfig() {
        return client();
    }

    public static Object getClientConfig() {
        return client();
    }

    public static Object getClientInfo() {
        return client();
    }

    public static Object getModuleConfig() {
        return client();
    }

    public static Object getUiConfig() {
        return client();
    }

    public static Object getDeviceModule() {
        return client();
    }

    public static Object getSdkConfig() {
        return client();
    }

    /**
     * Language and region values the passport sends with its requests.
     */
    public static LocaleStore getLocalStore() {
        // Same double-checked creation as client(); the store holds no fields, so one instance
        // serves every caller.
        LocaleStore store = localeStore;
        if (store == null) {
            synchronized (PassportHelper.class) {
                store = localeStore;
                if (store == null) {
                    store = new LocaleStore();
                    localeStore = store;
                }
            }
        }
        return store;
    }

    /**
     * Returns the same shared store as getLocalStore.
     */
    public static LocaleStore getLanguageProvider() {
        return getLocalStore();
    }

    /**
     * Reads the language from the device locale: Chinese written in traditional script (Taiwan,
     * Hong Kong, Macau or the Hant script) is "zh_TW", everything else "zh_CN".
     */
    public static class LocaleStore {
        /**
         * Examples: zh-HK gives zh_TW; zh with the Hant script and country SG gives zh_TW on API
         * 21 and later, where Locale.getScript exists; en-US gives zh_CN, because any non-Chinese
         * locale falls to the default.
         */
        public String getLanguage() {
            Locale locale = Locale.getDefault();
            if ("zh".equals(locale.getLanguage())) {
                String country = locale.getCountry();
                if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && "Hant".equals(locale.getScript()))) {
                    return "zh_TW";
                }
            }
            return "zh_CN";
        }

        public String getLang() {
            return getLanguage();
        }

        /**
         * "tw" for a Taiwan device, "cn" otherwise.
         */
        public String getRegion() {
            // Only the country is read, so zh-HK gives "cn" here even though getLanguage returns
            // zh_TW for it.
            return "TW".equals(Locale.getDefault().getCountry()) ? "tw" : "cn";
        }

        /**
         * Region and script together: "cn_s", "cn_t", "tw_s" or "tw_t".
         */
        public String getAppLm() {
            // Examples: zh-HK gives "cn" + "_t" = "cn_t"; zh-TW gives "tw_t"; en-US gives "cn_s".
            return getRegion() + ("zh_TW".equals(getLanguage()) ? "_t" : "_s");
        }

        /**
         * The agent type this app is registered under with the passport service.
         */
        public String getAgentType() {
            return "539";
        }
    }

    // ---------------------------------------------------------------------------------------
    // Network: the request queue and the API interfaces
    // ---------------------------------------------------------------------------------------

    /**
     * The one HTTP proxy that sends passport requests.
     */
    public static PassportHttpProxy getRequestQueue() {
        // Same double-checked creation under the class lock as client(); the getHttpClient,
        // getHttpProxy and getHttpExecutor aliases return this proxy too.
        PassportHttpProxy proxy = httpProxy;
        if (proxy == null) {
            synchronized (PassportHelper.class) {
                proxy = httpProxy;
                if (proxy == null) {
                    proxy = new PassportHttpProxy();
                    httpProxy = proxy;
                }
            }
        }
        return proxy;
    }

    public static PassportHttpProxy getHttpClient() {
        return getRequestQueue();
    }

    public static PassportHttpProxy getHttpProxy() {
        return getRequestQueue();
    }

    public static PassportHttpProxy getHttpExecutor() {
        return getRequestQueue();
    }

    /**
     * Implements an annotated API interface; each call builds the HttpRequest its annotations
     * describe. One implementation is made per interface and kept.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> api) {
        // Synchronizing on the map makes the lookup and the insert one step, so two threads that
        // ask for the same interface get the same proxy. The proxy uses the interface's own class
        // loader, and every call on it goes to the ApiProxyHandler made for that interface.
        synchronized (services) {
            Object service = services.get(api);
            if (service == null) {
                service = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new ApiProxyHandler());
                services.put(api, service);
            }
            return (T) service;
        }
    }

    public static <T> T createApi(Class<T> api) {
        // Same cached proxy as getService.
        return getService(api);
    }

    public static IPBAPI getPassportApi() {
        // Returns the cached proxy for IPBAPI, shared by every caller in the process.
        return getService(IPBAPI.class);
    }

    // ---------------------------------------------------------------------------------------
    // Process and build
    // ---------------------------------------------------------------------------------------

    /**
     * True when the app was built debuggable.
     */
    public static boolean isDebug() {
        // Checks FLAG_DEBUGGABLE in the ApplicationInfo of the running app. Without any context
        // the result is false, so all logging stays off.
        Context context = getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    /**
     * The host names the process it was set up in; without a name, or when the name is the
     * package name, this is the main process.
     */
    public static boolean isMainProcess() {
        // Example: a process name "pkg:remote" differs from the package "pkg" and gives false.
        // With no context available the answer is true.
        LazyInitializer host = moduleHost;
        if (host == null || TextUtils.isEmpty(host.processName)) {
            return true;
        }
        Context context = getAppContext();
        return context == null || host.processName.equals(context.getPackageName());
    }

    /**
     * Makes sure the host has run its deferred set-up before a page reads passport state.
     */
    public static void ensureInitialized() {
        // init() only runs while client() has cached nothing yet, so calls after the first success
        // do not run the host's set-up again. The client() call afterwards fills the cache.
        if (clientAction == null && moduleHost != null) {
            moduleHost.init();
        }
        client();
    }

    // ---------------------------------------------------------------------------------------
    // Logging; every line is written only in a debuggable build
    // ---------------------------------------------------------------------------------------

    public static void logPassport(String tag, String msg) {
        // Every log helper checks isDebug first, which reads the application info on each call.
        // String.valueOf prints a null message as "null" instead of throwing.
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * This and the next two names log exactly as logPassport does.
     */
    public static void log(String tag, String msg) {
        logPassport(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        logPassport(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        logPassport(tag, msg);
    }

    /**
     * The objects are joined with no separator and null elements are skipped, through
     * joinMessages.
     */
    public static void logDebugObjects(String tag, Object... msgs) {
        if (isDebug()) {
            Log.d(tag, joinMessages(msgs));
        }
    }

    /**
     * A first argument holding a format specifier is formatted with the rest; otherwise all
     * arguments are joined, as in logFormat("height: ", h, " keyboard: ", k).
     */
    public static void logFormat(String format, Object... args) {
        // Examples: logFormat("a %d", 5) logs "a 5"; logFormat("h: ", 10) logs "h: 10";
        // logFormat("%d", "x") throws IllegalFormatConversionException inside format, which is
        // caught, so "%dx" is logged.
        if (!isDebug()) {
            return;
        }
        String msg;
        if (format != null && format.contains("%")) {
            try {
                msg = String.format(format, args);
            } catch (IllegalFormatException e) {
                msg = format + joinMessages(args);
            }
        } else {
            // String.valueOf turns a null format into "null" before the arguments are added.
            msg = String.valueOf(format) + joinMessages(args);
        }
        // The tag is fixed here, unlike the other helpers, which take the caller's tag.
        Log.d("PassportSDK", msg);
    }

    public static void logUploaderDebug(String tag, Object... msgs) {
        if (isDebug()) {
            Log.d(tag, joinMessages(msgs));
        }
    }

    /**
     * Warn level, with the same joining and the same debug-only rule as logUploaderDebug.
     */
    public static void logUploaderWarn(String tag, Object... msgs) {
        if (isDebug()) {
            Log.w(tag, joinMessages(msgs));
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void logWarn(String tag, Object... msgs) {
        if (isDebug()) {
            Log.w(tag, joinMessages(msgs));
        }
    }

    /**
     * Passes the throwable to Log.w, so its stack trace appears in debug logs.
     */
    public static void logWarnWithThrowable(String tag, String msg, Throwable throwable) {
        if (isDebug()) {
            Log.w(tag, msg, throwable);
        }
    }

    /**
     * Null elements are skipped and nothing separates the rest: ("a", null, 1) gives "a1". A null
     * array gives "".
     */
    private static String joinMessages(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (msg != null) {
                    builder.append(msg);
                }
            }
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Preferences: named SharedPreferences files of the application
    // ---------------------------------------------------------------------------------------

    private static SharedPreferences prefs(String spName) {
        // Returns null when no context is available; every caller then returns its default or
        // skips the write. An empty name opens the default file, and every file is opened
        // MODE_PRIVATE.
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(TextUtils.isEmpty(spName) ? "default_sharePreference" : spName, Context.MODE_PRIVATE);
    }

    /**
     * A value stored under the key with another type reads as the default.
     */
    public static boolean getBooleanSetting(String key, boolean defValue, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * This and the next two names read exactly as getBooleanSetting does, with the same default on
     * a type mismatch.
     */
    public static boolean getBoolean(String key, boolean defValue, String spName) {
        return getBooleanSetting(key, defValue, spName);
    }

    public static boolean getBooleanFromSp(String key, boolean defValue, String spName) {
        return getBooleanSetting(key, defValue, spName);
    }

    public static boolean getBooleanPref(String key, boolean defValue, String spName) {
        return getBooleanSetting(key, defValue, spName);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value. A missing context writes nothing.
     */
    public static void putBooleanSetting(String key, boolean value, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Same write as putBooleanSetting, under another name.
     */
    public static void setBooleanSetting(String key, boolean value, String spName) {
        putBooleanSetting(key, value, spName);
    }

    public static void saveBoolean(String key, boolean value, String spName) {
        putBooleanSetting(key, value, spName);
    }

    /**
     * A value stored as another type, for example a long, makes getInt throw ClassCastException,
     * and the default is returned.
     */
    public static int getIntSetting(String key, int defValue, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getSpInt(String key, int defValue, String spName) {
        return getIntSetting(key, defValue, spName);
    }

    /**
     * Same asynchronous apply() as putBooleanSetting.
     */
    public static void putIntSetting(String key, int value, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    /**
     * Same type-mismatch rule as the other getters: a stored int or string under the key reads as
     * the default.
     */
    public static long getLongSetting(String key, long defValue, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLongSetting(String key, long value, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * A stored null string and a missing key both return defValue, because getString hands back
     * the default for both.
     */
    public static String getStringSetting(String key, String defValue, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp == null) {
            return defValue;
        }
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * This and the next five names all read through getStringSetting, with the same default and
     * type handling.
     */
    public static String getString(String key, String defValue, String spName) {
        return getStringSetting(key, defValue, spName);
    }

    public static String getSpString(String key, String defValue, String spName) {
        return getStringSetting(key, defValue, spName);
    }

    public static String getSpValue(String key, String defValue, String spName) {
        return getStringSetting(key, defValue, spName);
    }

    public static String getStringPreference(String key, String defValue, String spName) {
        return getStringSetting(key, defValue, spName);
    }

    public static String getSharedPrefString(String key, String defValue, String spName) {
        return getStringSetting(key, defValue, spName);
    }

    public static String string(String key, String defValue, String spName) {
        return getStringSetting(key, defValue, spName);
    }

    /**
     * A null value is passed to putString, which removes the key in SharedPreferences, so a later
     * read gives the default.
     */
    public static void putStringSetting(String key, String value, String spName) {
        SharedPreferences sp = prefs(spName);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Stores a string value.
     */
    public static void saveString(String key, String value, String spName) {
        putStringSetting(key, value, spName);
    }

    public static void setFingerGuideFlag(boolean show) {
        // Kept in the common SDK file, so the flag is not per user.
        putBooleanSetting("KEY_SHOW_FINGER_GUIDE", show, "com.iqiyi.passportsdk.SharedPreferences");
    }

    // ---------------------------------------------------------------------------------------
    // Locked files: values shared by every process of the app, one file per key, read and
    // written under a file lock
    // ---------------------------------------------------------------------------------------

    private static File lockedFile(String key) {
        // Files live under files/passport_store, which is created on first use. A missing context,
        // an empty key, or a directory that cannot be made all give null, and callers then do
        // nothing or return the default. Uri.encode keeps the key a single file name: "a/b"
        // becomes "a%2Fb".
        Context context = getAppContext();
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "passport_store");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, Uri.encode(key));
    }

    public static void writeLockedFile(String key, String value) {
        File file = lockedFile(key);
        if (file == null) {
            return;
        }
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // Opened read-write because the exclusive lock below needs a writable channel. lock()
            // blocks until any other process holding the file's lock releases it.
            raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            lock = channel.lock();
            byte[] data = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
            // Truncating first drops the extra bytes of a longer earlier value; writing at
            // position 0 then replaces the content. force(true) pushes data and metadata to
            // storage before the lock is released. A null value stores an empty file, which later
            // reads back as "" rather than the default.
            channel.truncate(0);
            channel.write(ByteBuffer.wrap(data), 0);
            channel.force(true);
        } catch (IOException e) {
            logPassport("PassportHelper", "writeLockedFile: " + e.getMessage());
        } finally {
            // Runs whether the write succeeded or failed, so an error does not leave the file
            // locked or open.
            releaseQuietly(lock);
            closeQuietly(raf);
        }
    }

    /**
     * A key never written, or a file that cannot be read, gives the default.
     */
    public static String readLockedFile(String key, String defValue) {
        // A missing file returns the default without creating anything, so only a key written
        // before can give a value.
        File file = lockedFile(key);
        if (file == null || !file.exists()) {
            return defValue;
        }
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // FileChannel.lock() takes an exclusive lock, which needs a writable channel; a
            // read-only "r" channel would throw NonWritableChannelException. So reads open the
            // file read-write too, and a reader waits for a writer in another process to finish.
            raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            lock = channel.lock();
            // The buffer is sized from the channel under the lock, and the bytes are decoded as
            // UTF-8, matching what writeLockedFile wrote.
            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
            channel.read(buffer, 0);
            return new String(buffer.array(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logPassport("PassportHelper", "readLockedFile: " + e.getMessage());
            return defValue;
        } finally {
            releaseQuietly(lock);
            closeQuietly(raf);
        }
    }

    public static String getLocalKeyValue(String key, String defValue) {
        // Despite the name, this reads a locked file through readLockedFile, not
        // SharedPreferences.
        return readLockedFile(key, defValue);
    }

    public static void saveStringSetting(String key, String value) {
        // Despite the name, this writes a locked file through writeLockedFile, not
        // SharedPreferences.
        writeLockedFile(key, value);
    }

    /**
     * Errors are swallowed so that cleanup in a finally block cannot throw over the value or log
     * that came before.
     */
    private static void releaseQuietly(FileLock lock) {
        if (lock != null) {
            try {
                lock.release();
            } catch (IOException ignored) {
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // JSON reads
    // ---------------------------------------------------------------------------------------

    public static String readString(JSONObject json, String key) {
        // Same rules as optJsonString: anything missing or empty gives "".
        return optJsonString(json, key);
    }

    /**
     * Same rules as optJsonObject: a null object, an empty key or a non-object value gives null.
     */
    public static JSONObject readJsonObject(JSONObject json, String key) {
        return optJsonObject(json, key);
    }

    // ---------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------

    public static String nullToEmpty(String text) {
        // Examples: null, "" and "NULL" all give ""; " null" with a space is returned unchanged.
        return isNullOrEmptyOrNullString(text) ? "" : text;
    }

    public static String emptyIfNull(String text) {
        // Same rule as nullToEmpty, including the literal "null".
        return nullToEmpty(text);
    }

    /**
     * The literal "null" in any case counts as empty too.
     */
    public static boolean isNullOrEmptyOrNullString(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    /**
     * An exact, case-sensitive match. Null entries in the array do not break the loop, because
     * equals is called on value. A null value or a null array gives false.
     */
    public static boolean isInArray(String value, String[] array) {
        if (value == null || array == null) {
            return false;
        }
        for (String item : array) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the first three and the last four digits of a mainland number and stars the rest; a
     * number with another area code keeps its first and last two digits. "" for an empty phone.
     */
    public static String maskPhoneNumber(String areaCode, String phone) {
        return maskPhoneWithSeparator(areaCode, phone, "****");
    }

    /**
     * Same as maskPhoneNumber, with the default "****" mask.
     */
    public static String maskPhoneWithSeparator(String areaCode, String phone) {
        return maskPhoneWithSeparator(areaCode, phone, "****");
    }

    /**
     * Examples: area "86" with "13812345678" gives "138****5678"; area "852" with "91234567" gives
     * "91****67"; a ten-digit mainland number uses the second rule; "1234" is returned unchanged.
     */
    public static String maskPhoneWithSeparator(String areaCode, String phone, String mask) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        // An empty area code counts as mainland, so the three-and-four rule applies to an 11-digit
        // number without any code.
        boolean mainland = TextUtils.isEmpty(areaCode) || "86".equals(areaCode);
        if (mainland && phone.length() == 11) {
            return phone.substring(0, 3) + mask + phone.substring(7);
        }
        if (phone.length() > 4) {
            return phone.substring(0, 2) + mask + phone.substring(phone.length() - 2);
        }
        return phone;
    }

    public static String getMaskedPhone(String areaCode, String phone) {
        // getMaskedPhone and formatPhone both mask with "****" through maskPhoneNumber.
        return maskPhoneNumber(areaCode, phone);
    }

    public static String formatPhone(String areaCode, String phone) {
        return maskPhoneNumber(areaCode, phone);
    }

    // ---------------------------------------------------------------------------------------
    // Encryption and signing of request values
    // ---------------------------------------------------------------------------------------

    /**
     * Encrypts a value for the passport server with the passport's crypto helper; empty input
     * gives "".
     */
    public static String rsaEncrypt(String value) {
        return CryptoUtils.encryptForServer(value);
    }

    /**
     * encrypt and encryptPhone make the same CryptoUtils call as rsaEncrypt.
     */
    public static String encrypt(String value) {
        return CryptoUtils.encryptForServer(value);
    }

    public static String encryptPhone(String phone) {
        return CryptoUtils.encryptForServer(phone);
    }

    /**
     * URL-encodes a value as UTF-8.
     */
    public static String encode(String value) {
        // A null value gives "". URLEncoder encodes a space as "+" rather than "%20": "a b&c"
        // gives "a+b%26c". UTF-8 is a required charset, so the catch returning the raw value
        // should not run.
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * MD5 of the text, as lower-case hex. With sort set, the "key=value" pairs joined by '&' are
     * put in key order first, so the code does not depend on the order they were added in.
     */
    public static String getSecureCode(String params, boolean sort) {
        // A null input hashes "". Sorting compares whole "key=value" strings, so "b=2&a=1" becomes
        // "a=1&b=2" before hashing. A value that contains '&' is split into separate pieces and
        // sorted as such.
        String text = params == null ? "" : params;
        if (sort) {
            String[] pairs = text.split("&");
            Arrays.sort(pairs);
            text = TextUtils.join("&", pairs);
        }
        return md5Hex(text);
    }

    public static String getSortedSecureCode(String params) {
        // Same as getSecureCode with sorting on; appendSignParams signs through this.
        return getSecureCode(params, true);
    }

    /**
     * SHA-256 of the signed text, as lower-case hex.
     */
    public static String getSecureSign(String text) {
        // A null text hashes as "". SHA-256 is a required algorithm on the platform, so the ""
        // returned for a missing algorithm should not occur.
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The time of the request in seconds and a random nonce, so a signed request cannot be
     * replayed unnoticed.
     */
    public static String buildSecurityTag() {
        // The format is seconds since the epoch, "_", then the 32 hex digits of a random UUID with
        // its dashes removed. It holds only digits, letters and "_", so encode leaves it
        // unchanged.
        return (System.currentTimeMillis() / 1000L) + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Adds qd_sg and the qd_sc code over the query to a URL.
     */
    public static String appendSignParams(String url) {
        // A null or empty URL comes back as it is, unsigned.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (url.indexOf('?') < 0) {
            builder.append('?');
        } else if (!url.endsWith("&") && !url.endsWith("?")) {
            builder.append('&');
        }
        builder.append("qd_sg=").append(encode(buildSecurityTag()));
        // The query is taken after qd_sg is added, so the code covers the tag and every earlier
        // parameter but not qd_sc itself. For a URL that had no query, it covers qd_sg alone.
        String query = builder.substring(builder.indexOf("?") + 1);
        builder.append("&qd_sc=").append(getSortedSecureCode(query));
        return builder.toString();
    }

    /**
     * MD5 over the parameters sorted by key, with the auth cookie appended; empty values are left
     * out.
     */
    public static String signParams(Map<String, String> params, String key) {
        // TreeMap orders the entries by key, and an entry with a null or empty value is skipped.
        // Example: {b=2, a=1, c=""} with key "K" hashes "a=1&b=2K", because the trailing '&' is
        // cut before the key is appended with no separator.
        TreeMap<String, String> sorted = new TreeMap<>(params);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // With no non-empty values the builder stays empty, nothing is cut, and the key alone is
        // hashed.
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        builder.append(key == null ? "" : key);
        return md5Hex(builder.toString());
    }

    /**
     * MD5 over the UTF-8 bytes of the text, as lower-case hex through toHex; "" if the algorithm
     * is unavailable.
     */
    private static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Each byte becomes two lower-case hex digits, high nibble first. Masking with 0xf after the
     * shift handles negative bytes: (byte) 0xAF, which is -81, gives "af".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------------------------------
    // The current user
    // ---------------------------------------------------------------------------------------

    /**
     * The current user of the session. Before any user was set this is a logged-out user with an
     * empty login response, which is also installed as the session's user, so callers never get
     * null.
     */
    public static UserInfo getUserInfo() {
        // Only the read of currentUser happens under the session's read lock. Creating and
        // installing the default user happen after the lock is released.
        UserSession session = UserSession.getInstance();
        ReentrantReadWriteLock.ReadLock readLock = session.readLock();
        readLock.lock();
        UserInfo user;
        try {
            user = session.currentUser;
        } finally {
            readLock.unlock();
        }
        if (user == null) {
            user = new UserInfo((UserInfo) null);
            session.setCurrentUser(user, false);
        }
        return user;
    }

    /**
     * The auth cookie of the logged-in user, null when logged out.
     */
    private static String currentCookie() {
        // Needs both the LOGIN status and a login response; if either is missing the result is
        // null.
        UserInfo user = getUserInfo();
        if (user.getUserStatus() != UserInfo.UserStatus.LOGIN || user.getLoginResponse() == null) {
            return null;
        }
        return user.getLoginResponse().cookie_qencry;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    /**
     * A deep copy the caller may change and hand back through refreshUserInfo.
     */
    public static UserInfo copyUserInfo() {
        return new UserInfo(getUserInfo());
    }

    /**
     * Only the LOGIN status counts as logged in; any other status of UserInfo counts as logged
     * out.
     */
    public static boolean isLoggedIn() {
        return getUserInfo().getUserStatus() == UserInfo.UserStatus.LOGIN;
    }

    /**
     * Each boolean method from here to isSportLoginAvailable returns isLoggedIn() unchanged,
     * whatever its name says.
     */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static boolean isUserLoggedIn() {
        return isLoggedIn();
    }

    public static boolean isReady() {
        return isLoggedIn();
    }

    public static boolean hasCookieSession() {
        return isLoggedIn();
    }

    public static boolean isAuthSupported() {
        return isLoggedIn();
    }

    public static boolean isLoginInProgress() {
        return isLoggedIn();
    }

    public static boolean isReachEnabled() {
        return isLoggedIn();
    }

    public static boolean needsPendingSync() {
        return isLoggedIn();
    }

    public static boolean isSyncEnabled() {
        return isLoggedIn();
    }

    public static boolean isUnderLoginMode() {
        return isLoggedIn();
    }

    public static boolean isZalvofenHost() {
        return isLoggedIn();
    }

    public static boolean isNoPhoneSmsEnabled() {
        return isLoggedIn();
    }

    public static boolean shouldResetOnBack() {
        return isLoggedIn();
    }

    public static boolean isEnvInfoEnabled() {
        return isLoggedIn();
    }

    public static boolean isPlatformSupported() {
        return isLoggedIn();
    }

    public static boolean isSportLoginAvailable() {
        return isLoggedIn();
    }

    /**
     * Installs the user as the session's current user, saves it, and then tells listeners on the
     * main thread; with notifyModules the login modules are told too. The callback runs after
     * the listeners.
     */
    public static void updateUserInfo(UserInfo user, boolean notifyModules, Task callback) {
        // The previous user is read before the new one is installed, so UserChangeTask receives
        // both. setCurrentUser runs at once on the calling thread; only the task moves to the main
        // thread.
        UserSession session = UserSession.getInstance();
        UserInfo lastUser = session.currentUser;
        session.setCurrentUser(user, true);
        UserChangeTask task = new UserChangeTask(session, lastUser, true, notifyModules, callback);
        // On the main thread the task runs before this method returns. On any other thread it is
        // posted and runs later, so the caller cannot expect the listeners or the callback to have
        // run on return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.execute();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }

    /**
     * Takes a changed copy of the current user as the current user.
     */
    public static void refreshUserInfo(UserInfo user) {
        // Neither the modules nor a callback are told; only the session's listeners are.
        updateUserInfo(user, false, null);
    }

    public static void setUserInfo(UserInfo user) {
        // setUserInfo and saveUserInfo do the same as refreshUserInfo(UserInfo): no module notice
        // and no callback.
        updateUserInfo(user, false, null);
    }

    public static void saveUserInfo(UserInfo user) {
        updateUserInfo(user, false, null);
    }

    /**
     * Loads the user of the cookie from the server and makes it the current user.
     */
    public static void refreshUserInfo(String authCookie, SimpleCallback callback) {
        // Passes notify false, an empty source and no verification, the same arguments
        // loginWithCallback uses.
        LoginManager.getInstance().getUserInfo(authCookie, false, "", false, callback);
    }

    public static void logoutUser(boolean silent) {
        // Always logs out with the LOGOUT status; silent goes to LoginManager unchanged.
        LoginManager.getInstance().logoutUser(silent, UserInfo.UserStatus.LOGOUT);
    }

    public static void logout(boolean silent) {
        logoutUser(silent);
    }

    /**
     * Logs in with an auth cookie or login token: the user it belongs to is fetched and becomes
     * the current user. source names the login way for the statistics.
     */
    public static void loginInternal(String token, boolean notify, String source, boolean verifyRequired, SimpleCallback callback) {
        LoginManager.getInstance().getUserInfo(token, notify, source, verifyRequired, callback);
    }

    public static void loginWithAuthCookie(String authCookie, boolean notify, String source, boolean verifyRequired, SimpleCallback callback) {
        // This and the next two named forms pass every argument to loginInternal unchanged.
        loginInternal(authCookie, notify, source, verifyRequired, callback);
    }

    public static void loginByToken(String token, boolean notify, String source, boolean verifyRequired, SimpleCallback callback) {
        loginInternal(token, notify, source, verifyRequired, callback);
    }

    public static void loginWithToken(String token, boolean notify, String source, boolean verifyRequired, SimpleCallback callback) {
        loginInternal(token, notify, source, verifyRequired, callback);
    }

    public static void loginWithCallback(String authCookie, SimpleCallback callback) {
        // Defaults: notify false, an empty source and no verification.
        loginInternal(authCookie, false, "", false, callback);
    }

    /**
     * Renews the auth cookie of the logged-in user; with report set the reasons a renewal is
     * skipped reach the callback as failures.
     */
    public static void verifyLoginStatus(boolean report, SimpleCallback callback) {
        // The cookie is read at call time. When the user is logged out, currentCookie yields null,
        // and that null is what LoginManager receives.
        LoginManager.getInstance().renewAuthCookie(currentCookie(), callback, report);
    }

    public static void authInsecureAccount(boolean report, SimpleCallback callback) {
        // Same call as verifyLoginStatus.
        verifyLoginStatus(report, callback);
    }

    /**
     * Fetches the current user again with the stored cookie.
     */
    public static void requestRefresh(SimpleCallback callback) {
        // The three false flags are passed as fixed values; the cookie is read at call time, as in
        // verifyLoginStatus.
        LoginManager.getInstance().fetchUserInfo(false, currentCookie(), false, false, callback);
    }

    public static void clearLoginInfo(SimpleCallback callback) {
        // Fetches the user again exactly as requestRefresh does; nothing is cleared locally here.
        requestRefresh(callback);
    }

    /**
     * The stored record of the last login way.
     */
    public static String getLoginRecord() {
        return LoginRecordStore.getLastLoginType();
    }

    /**
     * The icon pendant of the current user as the JSON text the server sent, "" when logged out.
     */
    public static String getPendantInfoJson() {
        // Logged out gives ""; a logged-in user whose pendant field is null also gives "".
        if (!isLoggedIn()) {
            return "";
        }
        String pendant = getUserInfo().getLoginResponse().pendantInfo;
        return pendant == null ? "" : pendant;
    }

    /**
     * The icon pendant of the current user, null when there is none or it is not valid JSON.
     */
    public static JSONObject getUserPendantInfo() {
        // Example: "{\"id\":1}" parses to an object; "abc" throws JSONException, which is logged
        // in debug builds and gives null.
        String pendant = getPendantInfoJson();
        if (TextUtils.isEmpty(pendant)) {
            return null;
        }
        try {
            return new JSONObject(pendant);
        } catch (JSONException e) {
            logPassport("PassportHelper", "getUserPendantInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * Asks WeChat to show the subscription dialog of the template; false when WeChat is missing
     * or refuses the request.
     */
    public static boolean launchWechatSubscription(String templateId) {
        // No context or an empty template id gives false before the WeChat API is touched. Each
        // call builds a new IWXAPI with the app id from PayBaseInfoUtils.
        Context context = getAppContext();
        if (context == null || TextUtils.isEmpty(templateId)) {
            return false;
        }
        String appId = PayBaseInfoUtils.getWeiXinAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.templateID = templateId;
        req.scene = 1;
        // sendReq reports whether the request was handed to WeChat; it says nothing about whether
        // the user subscribed.
        return api.sendReq(req);
    }

    // ---------------------------------------------------------------------------------------
    // Statistics of failed requests
    // ---------------------------------------------------------------------------------------

    /**
     * Sends the failure pingback of the page for a request that did not reach a result.
     */
    public static void reportResult(String rpage, Object error) {
        // Records the error with an empty action before sending, so the pingback sent right after
        // carries its code.
        recordError(error, "");
        PassportStatistics.sendFailPingback(rpage);
    }

    /**
     * Records the code and message of the failed request for the action, so the next pingback
     * carries them.
     */
    public static void reportError(String rpage, Object error, String action) {
        // Only records the error; nothing is sent until a later pingback. The log line appears in
        // debug builds only.
        recordError(error, action);
        logPassport("PassportHelper", "request failed on " + rpage + ": " + action);
    }

    /**
     * Records, logs, then sends, in that order so the pingback includes this error.
     */
    public static void sendFailurePingback(String rpage, Object error, String action) {
        reportError(rpage, error, action);
        PassportStatistics.sendFailPingback(rpage);
    }

    public static void setException(String rpage, Object error, String action) {
        // Same as reportError; no pingback is sent here.
        reportError(rpage, error, action);
    }

    /**
     * A JSON response gives its code and msg, a throwable its class and message, anything else
     * its text; no error is recorded as a network failure.
     */
    private static void recordError(Object error, String action) {
        // Examples: {"code":"A1","msg":"m"} records A1 and m, with a missing field read as ""; new
        // IOException("x") records "IOException" and "x"; "oops" records "" and "oops"; null
        // records NET001.
        String code;
        String msg;
        if (error instanceof JSONObject) {
            code = ((JSONObject) error).optString("code");
            msg = ((JSONObject) error).optString("msg");
        } else if (error instanceof Throwable) {
            code = error.getClass().getSimpleName();
            msg = ((Throwable) error).getMessage();
        } else if (error != null) {
            code = "";
            msg = String.valueOf(error);
        } else {
            code = "NET001";
            msg = "network error";
        }
        PingbackState.instance.setErrorCode(code, msg, action);
    }

    /**
     * Asks the server whether an account exists for the phone: onSuccess(true or false), or
     * onFailed with the code P00159 or P02040 (a sports account to merge), the server's message,
     * or the network error.
     */
    public static void checkAccountExists(String areaCode, String phone, ResponseListener listener) {
        // The last two arguments are fixed values. LoginCheckCallback receives the listener
        // together with the phone and area code and turns the server's answer into the outcomes
        // above; the request goes through the shared proxy with its retry.
        HttpRequest<JSONObject> request = getPassportApi().checkAccount(areaCode, phone, "1", 1);
        request.listener = new LoginCheckCallback(null, listener, phone, areaCode);
        getRequestQueue().sendRequestWithRetry(request, null);
    }

    // ---------------------------------------------------------------------------------------
    // Keyboard
    // ---------------------------------------------------------------------------------------

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Uses the window token of the focused view when there is one, otherwise the decor view's;
        // without a token nothing is hidden. HIDE_NOT_ALWAYS keeps open a keyboard that was shown
        // with SHOW_FORCED.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        IBinder token = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        if (token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Same as hideKeyboard.
        hideKeyboard(activity);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        // Focus is requested first because the input method attaches to the focused view.
        // SHOW_IMPLICIT marks the request as not asked for explicitly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Dialogs
    // ---------------------------------------------------------------------------------------

    private static boolean canShowDialog(Activity activity) {
        // A null or finishing activity is refused, because a dialog shown on a finishing activity
        // can fail with a bad window token.
        return activity != null && !activity.isFinishing();
    }

    /**
     * Shows the message with one confirm button; the listener runs when the dialog goes away.
     */
    public static void showLoginErrorDialog(Activity activity, String msg, DialogInterface.OnDismissListener dismissListener) {
        if (!canShowDialog(activity)) {
            return;
        }
        // The button uses the platform's "ok" label and has no click listener, so pressing it only
        // closes the dialog and triggers dismissListener.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public static void showLoginErrorAlert(Activity activity, String msg, DialogInterface.OnDismissListener dismissListener) {
        showLoginErrorDialog(activity, msg, dismissListener);
    }

    public static void showErrorDialog(Activity activity, String msg, DialogInterface.OnDismissListener dismissListener) {
        showLoginErrorDialog(activity, msg, dismissListener);
    }

    public static void showTipsDialog(Activity activity, String msg, DialogInterface.OnDismissListener dismissListener) {
        showLoginErrorDialog(activity, msg, dismissListener);
    }

    /**
     * Adapts a View listener to a dialog button: which is the button id, and the AlertDialog's
     * button view for it is handed on; another dialog type hands on null. A null listener gives
     * null, so the button only closes the dialog.
     */
    private static DialogInterface.OnClickListener asDialogListener(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
                listener.onClick(button);
            }
        };
    }

    /**
     * A two-button dialog. An empty pingback names the pop-up "psprt_pop" in the statistics.
     */
    public static void showAlertDialog(Activity activity, String title, String msg, String leftText, View.OnClickListener leftListener,
                                       String rightText, View.OnClickListener rightListener, String rpage) {
        // left goes to the negative button and right to the positive button. The pingback is sent
        // after show, and not at all when the dialog is refused.
        if (!canShowDialog(activity)) {
            return;
        }
        createConfirmDialog(activity, title, msg, leftText, leftListener, rightText, rightListener).show();
        PassportStatistics.sendAltActPingback(TextUtils.isEmpty(rpage) ? "psprt_pop" : rpage);
    }

    public static void showConfirmDialog(Activity activity, String title, String msg, String cancelText, View.OnClickListener cancelListener,
                                         String confirmText, View.OnClickListener confirmListener, String rpage) {
        // Same as showAlertDialog, with cancel on the left and confirm on the right.
        showAlertDialog(activity, title, msg, cancelText, cancelListener, confirmText, confirmListener, rpage);
    }

    /**
     * The title and each button are added only when their text is non-empty, so with both texts
     * empty the dialog has no buttons. The message is set even when empty.
     */
    public static AlertDialog.Builder createConfirmDialogBuilder(Context context, String title, String msg, String cancelText,
                                                                 View.OnClickListener cancelListener, String confirmText,
                                                                 View.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, asDialogListener(cancelListener));
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, asDialogListener(confirmListener));
        }
        return builder;
    }

    public static AlertDialog createConfirmDialog(Context context, String title, String msg, String cancelText,
                                                  View.OnClickListener cancelListener, String confirmText,
                                                  View.OnClickListener confirmListener) {
        // Only creates the dialog; the caller shows it.
        return createConfirmDialogBuilder(context, title, msg, cancelText, cancelListener, confirmText, confirmListener).create();
    }

    /**
     * Asks the user to accept the user protocol; confirm means accepted.
     */
    public static void showProtocolDialog(Activity activity, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        if (!canShowDialog(activity)) {
            return;
        }
        // The message comes from the SDK's string resource; the buttons use the platform's cancel
        // and ok labels.
        createConfirmDialog(activity, null, activity.getString(R.string.psdk_not_select_protocol_info),
                activity.getString(android.R.string.cancel), cancelListener,
                activity.getString(android.R.string.ok), confirmListener).show();
    }

    // ---------------------------------------------------------------------------------------
    // Styling with the passport theme colours
    // ---------------------------------------------------------------------------------------

    private static ThemeColors colors() {
        // Every style helper reads the colours at call time from ThemeHolder, so a theme change
        // shows on the next call.
        return ThemeHolder.INSTANCE.colors;
    }

    /**
     * An unparsable value such as "blue1" gives transparent instead of throwing.
     */
    private static int color(String value) {
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Example: 12 at density 3.0 gives 36 pixels.
     */
    private static float dp(View view, float value) {
        return value * view.getResources().getDisplayMetrics().density;
    }

    /**
     * Style 1 is the page background, 2 a white card, 3 the grey surface; 0 keeps the layout's
     * own background.
     */
    public static void setBackgroundByStyle(View view, int style) {
        if (view == null) {
            return;
        }
        // Any value besides 1, 2 and 3, negative ones and 4 or more included, falls to default and
        // leaves the view as it is.
        switch (style) {
            case 1:
                setPrimaryBackground(view);
                break;
            case 2:
                setCardBackground(view);
                break;
            case 3:
                setSecondaryBackground(view);
                break;
            default:
                break;
        }
    }

    public static void setPrimaryBackground(View view) {
        if (view != null) {
            view.setBackgroundColor(color(colors().colorPageBackground));
        }
    }

    public static void setSecondaryBackground(View view) {
        if (view != null) {
            view.setBackgroundColor(color(colors().colorSurfaceGray));
        }
    }

    /**
     * White card with rounded corners.
     */
    public static void setCardBackground(View view) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color(colors().colorCardWhite));
        // The 12 dp radius becomes pixels for the view's screen through dp.
        drawable.setCornerRadius(dp(view, 12));
        view.setBackground(drawable);
    }

    /**
     * White panel for the bottom of the screen: only the top corners are rounded.
     */
    public static void setBottomRoundBackground(View view) {
        if (view == null) {
            return;
        }
        float r = dp(view, 12);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color(colors().colorPanelWhite));
        // The eight values are x and y radii for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded.
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        view.setBackground(drawable);
    }

    /**
     * White background that shows a ripple when touched.
     */
    public static void setRippleBackground(View view) {
        if (view == null) {
            return;
        }
        ColorDrawable content = new ColorDrawable(color(colors().colorCardWhite));
        // RippleDrawable exists from API 21; below that, the plain colour is set without touch
        // feedback. With a null mask the ripple is bounded by the content layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(color(colors().colorShadow)), content, null));
        } else {
            view.setBackground(content);
        }
    }

    public static void setButtonStyle(TextView button) {
        if (button == null) {
            return;
        }
        button.setTextColor(color(colors().colorBodyDark));
        // The background is the ripple card from setRippleBackground, so the button gets touch
        // feedback on API 21 and later.
        setRippleBackground(button);
    }

    /**
     * Checked radios take the brand colour and the others the body colour; checked sets the
     * initial state.
     */
    public static void setRadioStyle(RadioButton radio, boolean checked) {
        if (radio == null) {
            return;
        }
        // A ColorStateList takes the first state set that matches, and the empty set {} matches
        // every state, so it must stay last or checked radios would get the body colour too.
        int[][] states = {{android.R.attr.state_checked}, {}};
        int[] textColors = {color(colors().colorBrandGreen), color(colors().colorBodyDark)};
        radio.setTextColor(new ColorStateList(states, textColors));
        radio.setChecked(checked);
    }

    /**
     * Makes the links of the protocol text clickable and colours them with the brand colour.
     */
    public static void setProtocolText(Activity activity, TextView textView) {
        if (textView == null) {
            return;
        }
        // LinkMovementMethod makes clickable spans in the text respond to taps; the transparent
        // highlight hides the tap highlight behind a link.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setLinkTextColor(color(colors().colorBrandGreen));
    }

    // ---------------------------------------------------------------------------------------
    // Opening passport pages
    // ---------------------------------------------------------------------------------------

    private static void startPage(Context context, Intent intent) {
        // A null context falls back to the application context. Starting an activity from a
        // context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or the platform rejects
        // the start.
        if (context == null) {
            context = getAppContext();
        }
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the account activity on the page of the action id.
     */
    public static void startPhoneAccount(Context context, int actionId) {
        // No bundle, no failed-login report, and -1 as the login type.
        startPhoneAccountActivity(context, actionId, null, false, -1);
    }

    public static void startPhoneAccountWithBundle(Context context, int actionId, Bundle bundle) {
        startPhoneAccountActivity(context, actionId, bundle, false, -1);
    }

    /**
     * toastLoginFailed makes the page report the failed login of loginType first.
     */
    public static void startPhoneAccountActivity(Context context, int actionId, Bundle bundle, boolean toastLoginFailed, int loginType) {
        // The extras actionid, key_bundle, toastLoginFailed and loginType are put on the intent;
        // key_bundle is added only for a non-null bundle.
        Context target = context != null ? context : getAppContext();
        if (target == null) {
            return;
        }
        Intent intent = new Intent(target, PhoneAccountActivity.class);
        intent.putExtra("actionid", actionId);
        if (bundle != null) {
            intent.putExtra("key_bundle", bundle);
        }
        intent.putExtra("toastLoginFailed", toastLoginFailed);
        intent.putExtra("loginType", loginType);
        startPage(target, intent);
    }

    public static void openLoginPage(Activity activity, int actionId) {
        // Opens the account page on the given action id with the default extras of
        // startPhoneAccount.
        startPhoneAccount(activity, actionId);
    }

    /**
     * Opens the verification page for the phone: the token of the operation, the page action and
     * the action that continues once the phone is verified.
     */
    public static void openVerifyPage(Activity activity, String phone, String token, int pageAction, int nextAction, String rpage) {
        // Uses the same action id 26 as the for-result form and openMergeConfirm; rpage goes into
        // the bundle with the phone and token.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone);
        bundle.putString("token", token);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putInt("verify_next_action", nextAction);
        bundle.putString("rpage", rpage);
        startPhoneAccountActivity(activity, 26, bundle, false, -1);
    }

    /**
     * Opens the verification page for a result: the page answers the request code with the token
     * of the verified operation.
     */
    public static void openVerifyPage(Activity activity, String phone, int requestCode, String token, int pageAction) {
        // Unlike the other form, the page is started with startActivityForResult, and requestCode
        // is also put on the intent as an extra.
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone);
        bundle.putString("token", token);
        bundle.putInt("page_action_vcode", pageAction);
        Intent intent = new Intent(activity, PhoneAccountActivity.class);
        intent.putExtra("actionid", 26);
        intent.putExtra("key_bundle", bundle);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs the verification of the token and hands the verified token to the fragment, or to the
     * activity when there is no fragment, as the result of the request code.
     */
    public static void startSlideVerify(final Activity activity, final Fragment fragment, final int requestCode, String token, int scene) {
        // scene is only logged; the token and the request code go to runVerification.
        if (activity == null) {
            return;
        }
        logPassport("PassportHelper", "slide verify, scene " + scene);
        runVerification(activity, fragment, requestCode, token);
    }

    /**
     * Like startSlideVerify, without a token of an earlier request; a target that is no fragment
     * gets the result through the activity.
     */
    public static void startCaptchaVerify(Activity activity, Object target, int requestCode) {
        if (activity == null) {
            return;
        }
        // Any target that is not a Fragment, null included, sends the result to the activity; the
        // token is empty.
        runVerification(activity, target instanceof Fragment ? (Fragment) target : null, requestCode, "");
    }

    private static void runVerification(final Activity activity, final Fragment fragment, final int requestCode, String token) {
        // Success returns RESULT_OK with the verified token under the extra "token"; failure
        // returns RESULT_CANCELED with no data. Both go through deliverResult.
        PassportUtils.startVerification(activity, token, PassportStatistics.getFingerPrint(), new ResponseListener<String>() {
            @Override
            public void onSuccess(String verifiedToken) {
                deliverResult(activity, fragment, requestCode, Activity.RESULT_OK, new Intent().putExtra("token", verifiedToken));
            }

            @Override
            public void onFailed(Object error) {
                deliverResult(activity, fragment, requestCode, Activity.RESULT_CANCELED, null);
            }
        });
    }

    private static void deliverResult(final Activity activity, final Fragment fragment, final int requestCode, final int resultCode, final Intent data) {
        // Posted to the main looper, so the fragment or activity gets the result on the UI thread,
        // whichever thread the listener ran on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    // A fragment that is no longer added gets nothing, and the activity is not
                    // tried instead.
                    if (fragment.isAdded()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    Intent result = data != null ? data : new Intent();
                    // createPendingResult makes a PendingIntent that routes into this activity's
                    // onActivityResult under requestCode; sending it with resultCode delivers the
                    // result as if a started page had returned. FLAG_ONE_SHOT lets it fire only
                    // once.
                    activity.createPendingResult(requestCode, result, PendingIntent.FLAG_ONE_SHOT)
                            .send(activity, resultCode, result);
                } catch (PendingIntent.CanceledException e) {
                    logPassport("PassportHelper", "verify result not delivered: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The page action the verification service records as the source of a check.
     */
    public static int getSourceType(int pageAction) {
        // Returns the page action unchanged.
        return pageAction;
    }

    /**
     * P02040 asks the user to confirm merging the sports account found for the phone: the
     * account page is opened for request 7000 with the merge the server returned. Other codes
     * are not handled here.
     */
    public static boolean openMergeConfirm(Activity activity, Fragment fragment, String code, int source) {
        // Any code other than P02040, or a null activity, returns false before anything is read or
        // opened.
        if (activity == null || !"P02040".equals(code)) {
            return false;
        }
        PassportConfig config = PassportConfig.Holder.INSTANCE;
        SportMergeBean bean = config.mergeBean;
        Bundle bundle = new Bundle();
        bundle.putInt("merge_source", source);
        if (bean != null) {
            bundle.putString("merge_confirm_token", bean.mergeConfirmToken);
            bundle.putInt("merge_confirm_type", bean.mergeConfirmType);
            // The area code and phone the user entered take precedence; an empty entry falls back
            // to the value the server sent. Without a stored bean, only merge_source is put in the
            // bundle.
            bundle.putString("area_code", TextUtils.isEmpty(bean.userEnterAreaCode) ? bean.areaCode : bean.userEnterAreaCode);
            bundle.putString("phoneNumber", TextUtils.isEmpty(bean.userEnterPhoneNum) ? bean.cellPhoneNum : bean.userEnterPhoneNum);
        }
        Intent intent = new Intent(activity, PhoneAccountActivity.class);
        intent.putExtra("actionid", 26);
        intent.putExtra("key_bundle", bundle);
        intent.putExtra("requestCode", 7000);
        // A fragment that is still added starts the page itself, so request 7000 comes back to it;
        // otherwise the activity starts it.
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, 7000);
        } else {
            activity.startActivityForResult(intent, 7000);
        }
        return true;
    }

    public static void handleErrorCode(Activity activity, Object pageHelper, String code, int source) {
        // pageHelper does not reach openMergeConfirm and no fragment is passed, so a P02040 result
        // comes back to the activity.
        openMergeConfirm(activity, null, code, source);
    }

    /**
     * The merge page answers with the auth cookie of the merged account, which is then logged
     * in; a cancelled merge leaves the login page as it is.
     */
    public static void handleSportMergeResult(Activity activity, int resultCode, Intent data) {
        // The stored merge bean is cleared first, whatever the outcome, so a later merge cannot
        // reuse it.
        PassportConfig.Holder.INSTANCE.mergeBean = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String authCookie = data.getStringExtra("authcookie");
        if (TextUtils.isEmpty(authCookie)) {
            return;
        }
        // Logs in with notify true and "sport_merge" as the statistics source. The activity is
        // finished right after the request starts, without waiting for its answer.
        loginInternal(authCookie, true, "sport_merge", false, null);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Result of binding or unbinding a social account on the account page: a success fetches the
     * user again so the page shows the new state; a bind that needs the phone verified first
     * opens the verification page with the token the server returned.
     */
    public static ResponseListener<Boolean> createSportMergeCallback(final Activity host, final Fragment fragment, final int snsType,
                                                                     final int pageAction, final int nextAction) {
        // Both paths close the loading view first, even when the fragment is gone, so no spinner
        // is left behind.
        return new ResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                if (host instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) host).dismissLoading();
                }
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
                // true fetches the user again. null or false opens the verification page for the
                // current phone, with AccountSlot.deviceKey as the token and "setting_account" as
                // the page.
                if (Boolean.TRUE.equals(done)) {
                    requestRefresh(null);
                } else {
                    openVerifyPage(host, getUserInfo().getLoginResponse().phone, AccountSlot.deviceKey, pageAction, nextAction, "setting_account");
                }
            }

            @Override
            public void onFailed(Object error) {
                if (host instanceof BaseAccountActivity) {
                    ((BaseAccountActivity) host).dismissLoading();
                }
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
                logPassport("PassportHelper", "sns " + snsType + " bind change failed");
                // A non-empty String error is shown in a dialog; any other error, or an empty
                // string, shows the network-error toast when there is a host.
                if (error instanceof String && !TextUtils.isEmpty((String) error)) {
                    showLoginErrorDialog(host, (String) error, null);
                } else if (host != null) {
                    Toast.makeText(host, R.string.psdk_net_err, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Before a logged-out user sees the login page, the login through an installed partner app is
     * tried; the listener hears true when that took over.
     */
    public static void checkZalvofen(final Activity activity, final ZalvofenActivity.ResultListener listener) {
        // Returns false at once when the user is logged in or there is no activity. Otherwise
        // silentLogin decides; on success ZalvofenActivity is started before the listener hears
        // true.
        if (activity == null || isLoggedIn()) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        ZalvofenSdk.silentLogin(activity, true, new ResponseListener<String>() {
            @Override
            public void onSuccess(String info) {
                ZalvofenActivity.start(activity, "", "", "", false, true, null);
                if (listener != null) {
                    listener.onResult(true);
                }
            }

            @Override
            public void onFailed(Object error) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    public static void handleAuth(Activity activity, ZalvofenActivity.ResultListener listener) {
        // Same as checkZalvofen.
        checkZalvofen(activity, listener);
    }

    /**
     * Opening the profile editor counts as completing the user info, which stops the reminder for
     * a while.
     */
    public static void onStartEditInfo(Activity activity) {
        // The time in milliseconds goes to the current user's file, or to the common file while
        // logged out.
        putLongSetting("SP_PSDK_LAST_COMPLETE_USERINFO_TIME", System.currentTimeMillis(), getUserSpName());
    }

    /**
     * The three-argument form records a failed request for its action, like reportError.
     */
    public static void dismissActivityPopup(String rpage, Object error, String action) {
        // Records the error without sending a pingback, unlike sendFailurePingback.
        reportError(rpage, error, action);
    }

    // ---------------------------------------------------------------------------------------
    // Pay: strings, base parameters and the cashier requests
    // ---------------------------------------------------------------------------------------

    private static Context payContext(PayContext registry) {
        // The running PayManager's activity is preferred, so strings follow that activity's
        // resources; otherwise the application context is used.
        if (registry instanceof PayManager && ((PayManager) registry).activity != null) {
            return ((PayManager) registry).activity;
        }
        return getAppContext();
    }

    /**
     * The string resource in the context of the running payment.
     */
    public static String getFormattedString(PayContext registry, int resId) {
        Context context = payContext(registry);
        // Without any context the result is "".
        return context != null ? context.getString(resId) : "";
    }

    public static String getString(PayContext registry, int resId) {
        return getFormattedString(registry, resId);
    }

    /**
     * The code a pay SDK reported, as the detail text of the pay statistics.
     */
    public static String getPayErrorMessage(int code) {
        // The detail text is just the decimal code: 6001 gives "6001".
        return String.valueOf(code);
    }

    /**
     * The channel a pay type belongs to: the Alipay, WeChat, bank card, small change and phone
     * bill types each map to their channel; an unknown type is its own channel.
     */
    public static String getChannelCode(String payType) {
        // Prefixes are checked in order: "ALIDUT_X" gives "ALIPAY", "WECHAT_H5" gives "WECHAT",
        // and "OTHER" stays "OTHER". A null or empty type gives "".
        if (TextUtils.isEmpty(payType)) {
            return "";
        }
        if (payType.startsWith("ALIPAY") || payType.startsWith("ALIDUT")) {
            return "ALIPAY";
        }
        if (payType.startsWith("WECHAT")) {
            return "WECHAT";
        }
        if (payType.startsWith("CARDPAY")) {
            return "CARDPAY";
        }
        if (payType.startsWith("MONEY_PLUS")) {
            return "MONEY_PLUS";
        }
        if (payType.startsWith("MOBILEFEE")) {
            return "MOBILEFEE";
        }
        return payType;
    }

    /**
     * The auth cookie of the logged-in user, "" when logged out.
     */
    public static String getAuthCookie() {
        String cookie = currentCookie();
        // Same cookie as currentCookie, with null replaced by "" so it can go into request
        // parameters.
        return cookie == null ? "" : cookie;
    }

    /**
     * These getters hand on PayBaseInfoUtils values under other names: getSdkChannel returns
     * getDfp, getSdkIdentifier getAgentType, and getSdkAppKey getPtid.
     */
    public static String getDeviceId() {
        return PayBaseInfoUtils.getQiyiId();
    }

    public static String getPlatform() {
        return PayBaseInfoUtils.getPayPlatform();
    }

    public static String getClientVersion() {
        return PayBaseInfoUtils.getClientVersion();
    }

    public static String getSdkChannel() {
        return PayBaseInfoUtils.getDfp();
    }

    public static String getSdkIdentifier() {
        return PayBaseInfoUtils.getAgentType();
    }

    public static String getSdkAppKey() {
        return PayBaseInfoUtils.getPtid();
    }

    /**
     * The version name of the app, "" when it cannot be read.
     */
    public static String getVersionName() {
        // Reads the versionName of this package with flags 0; a missing package or a null name
        // gives "".
        Context context = getAppContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        // Returns the app's version name, the same as getVersionName.
        return getVersionName();
    }

    /**
     * Twenty-second timeouts, one retry and no redirects, as every pay request uses.
     */
    public static <T> Request.Builder<T> applyDefaultTimeouts(Request.Builder<T> builder) {
        // Both timeouts are in milliseconds. The builder is changed in place and also returned, so
        // it can be chained.
        builder.readTimeout = 20000;
        builder.connectTimeout = 20000;
        builder.retryCount = 1;
        builder.followRedirects = false;
        return builder;
    }

    /**
     * The parameters every cashier request carries.
     */
    private static Map<String, String> cashierParams() {
        // A new map is made on every call, so callers can add or overwrite entries freely.
        // device_id and qiyi_id carry the same value.
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        params.put("platform", PayBaseInfoUtils.getPayPlatform());
        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("qiyi_id", PayBaseInfoUtils.getQiyiId());
        params.put("dfp", PayBaseInfoUtils.getDfp());
        params.put("client_version", PayBaseInfoUtils.getClientVersion());
        params.put("client_code", PayBaseInfoUtils.getClientCode());
        params.put("android_id", PayBaseInfoUtils.getAndroidId());
        params.put("agenttype", PayBaseInfoUtils.getAgentType());
        params.put("ptid", PayBaseInfoUtils.getPtid());
        params.put("cashier_version", "1.2");
        return params;
    }

    /**
     * A signed POST of the parameters to the cashier URL.
     */
    private static <T> Request<T> cashierRequest(String url, Map<String, String> params, ResponseParser parser, Class<?> responseClass) {
        // Every entry becomes a form parameter, with a null value sent as "". The sign over the
        // same map is then added as one more parameter named "sign", and the request is sent as a
        // POST with the default timeouts.
        Request.Builder<T> builder = new Request.Builder<>();
        builder.url = url;
        // The unchecked cast ties the response class to T; a caller that names another T gets a
        // ClassCastException only when it uses the result.
        builder.responseClass = (Class<T>) responseClass;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.param(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        builder.param("sign", PaySigner.signParams(params, "YOUR_SIGN_KEY"));
        builder.parser = parser;
        builder.method = Request.Method.POST;
        return applyDefaultTimeouts(builder).build();
    }

    /**
     * Submits the order of the pay request to the cashier.
     */
    public static <T> Request<T> buildOrderSubmitRequest(PayRequest request) {
        // Adds the order fields of the pay request to the base parameters. ip is sent empty and
        // plugin_version as "unknown"; PayOrderParser reads the answer.
        Map<String, String> params = cashierParams();
        params.put("amount", request.amount);
        params.put("partner_order_no", request.partnerOrderNo);
        params.put("partner", request.partner);
        params.put("version", "1.0");
        params.put("pay_type", request.payType);
        params.put("ip", "");
        params.put("plugin_version", "unknown");
        params.put("minorCheck", request.minorCheck);
        return cashierRequest("https://pay.example/cashier/easy/submit", params, new PayOrderParser(), app.pay.model3.CashierResponse.class);
    }

    /**
     * Asks the cashier for the result of the payment.
     */
    public static <T> Request<T> buildOrderCheckRequest(PayInfo info) {
        Map<String, String> params = cashierParams();
        // The pay steps fill PayInfo as QueryHandler says: payType holds the order code, pageCode
        // the partner and pid the pay channel.
        params.put("order_code", info.payType);
        params.put("partner", info.pageCode);
        params.put("pay_type", info.pid);
        params.put("amount", info.amount);
        return cashierRequest("https://pay.example/cashier/order/query", params, new CashierResultParser(), com.iqiyi.payment.model.CashierPayResultInternal.class);
    }

    /**
     * Confirms with the cashier the payment a pay SDK reported done.
     */
    public static <T> Request<T> buildPayConfirmRequest(PayRequestData data) {
        Map<String, String> params = cashierParams();
        // A null data object sends only the base parameters.
        if (data != null) {
            params.put("code", data.code);
            params.put("data", data.data);
            params.put("pay_type", data.payType);
            params.put("ext_param", data.extraParam);
        }
        return cashierRequest("https://pay.example/cashier/pay/confirm", params, new ErrorResultParser(), app.pay.model3.PayResponse.class);
    }

    /**
     * Creates the order of the pay parameters; the extra options go along as parameters.
     */
    public static <T> Request<T> buildPayRequest(Activity activity, DoPayParams payParams, Class<T> responseClass,
                                                 ResponseParser parser, Map<String, String> options) {
        // The options are put after return_url, so an option with the same key as return_url or as
        // any base parameter replaces it.
        Map<String, String> params = cashierParams();
        if (payParams != null) {
            params.put("return_url", payParams.returnUrl);
        }
        if (options != null) {
            params.putAll(options);
        }
        return cashierRequest("https://pay.example/cashier/order/create", params, parser, responseClass);
    }

    // ---------------------------------------------------------------------------------------
    // Fingerprint pay
    // ---------------------------------------------------------------------------------------

    /**
     * Turns fingerprint pay off for the logged-in user.
     */
    public static Request<ApiResponse> buildFingerprintCloseRequest() {
        // Unlike the cashier requests, the sign is signParams over these parameters with the auth
        // cookie as key, and the default timeouts are set before the other fields.
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", getAuthCookie());
        params.put("device_id", getDeviceId());
        params.put("version", "1.0.0");
        params.put("platform", getPlatform());
        params.put("client_version", getClientVersion());
        params.put("dfp", getSdkChannel());
        params.put("agenttype", getSdkIdentifier());
        params.put("ptid", getSdkAppKey());
        Request.Builder<ApiResponse> builder = new Request.Builder<>();
        applyDefaultTimeouts(builder);
        builder.url = "https://api.payments.example/security/fingerprint/close";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.param(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        builder.param("sign", signParams(params, getAuthCookie()));
        builder.responseClass = ApiResponse.class;
        builder.parser = new ResponseParser<ApiResponse>() {
            // A body that is not JSON, or a charset the platform lacks, leaves code, msg and data
            // unset but still returns the response. A null charset is read as UTF-8.
            @Override
            public ApiResponse parse(byte[] data, String charset) {
                ApiResponse response = new ApiResponse();
                try {
                    JSONObject json = new JSONObject(new String(data, charset == null ? "UTF-8" : charset));
                    response.code = json.optString("code");
                    response.msg = json.optString("msg");
                    response.data = json.optString("data");
                } catch (JSONException | UnsupportedEncodingException e) {
                    logPassport("PassportHelper", "fingerprint close response: " + e.getMessage());
                }
                return response;
            }
        };
        builder.method = Request.Method.POST;
        return builder.build();
    }

    /**
     * Tells the checker whether this device can pay by fingerprint: it needs the fingerprint
     * hardware and at least one enrolled finger.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    public static void checkFingerprintSupport(FingerprintStatusChecker checker) {
        boolean supported = false;
        Context context = getAppContext();
        // FingerprintManager exists from API 23; below that, or without a context, supported stays
        // false. A SecurityException, thrown when the fingerprint permission is missing, also
        // gives false.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            try {
                supported = manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
            } catch (SecurityException e) {
                supported = false;
            }
        }
        // The checker hears the result with 1 as the second argument, whether or not the device
        // supports fingerprint pay.
        checker.handleStatus(supported, 1);
    }

    /**
     * Signs the challenge of the pay server with the user's fingerprint key. The signed
     * challenge reaches the callback through onError(String), the way pay callbacks take a
     * value; without a key the callback fails.
     */
    public static void requestFingerprintSignChallenge(String challenge, Callback2 callback) {
        try {
            // The Android keystore must be loaded, here with null, before keys can be read. The
            // key is looked up by the alias PassportUtils provides, with no password.
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            String alias = PassportUtils.getKeyAlias();
            Key key = keyStore.getKey(alias, null);
            // A missing alias gives a null key, which also fails this instanceof test, so the
            // callback fails.
            if (!(key instanceof PrivateKey)) {
                callback.onFailure();
                return;
            }
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign((PrivateKey) key);
            signature.update((challenge == null ? "" : challenge).getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text on one line, with no line breaks.
            callback.onError(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            logPassport("PassportHelper", "sign challenge failed: " + e.getMessage());
            callback.onFailure();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Images and directories
    // ---------------------------------------------------------------------------------------

    /**
     * The power-of-two sample size that keeps the decoded image at or under maxNumOfPixels and
     * its short side near minSideLength; -1 for either limit means no limit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Example: 4000x3000 with maxNumOfPixels 1000000 and minSideLength -1: lowerBound =
        // ceil(sqrt(12)) = 4, upperBound = 128, so initialSize is 4 and the result is 4.
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that brings the pixel count down to the limit;
        // upperBound is the largest factor that keeps both sides at least minSideLength.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initialSize;
        // When the side limit would allow less shrinking than the pixel limit needs, the pixel
        // limit wins.
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        // Small sizes round up to a power of two: 3 gives 4 and 5 gives 8. Above 8, the size
        // rounds up to a multiple of 8: 10 gives 16, and 16 stays 16.
        if (initialSize <= 8) {
            int size = 1;
            while (size < initialSize) {
                size <<= 1;
            }
            return size;
        }
        return (initialSize + 7) / 8 * 8;
    }

    /**
     * Decodes the stream, scaled for the screen density of the context; null when it is no image.
     */
    public static Bitmap decodeBitmap(Context context, InputStream stream) {
        // ARGB_8888 uses 4 bytes per pixel. A stream that holds no image makes decodeStream return
        // null. The caller keeps ownership of the stream and closes it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeStream(stream, null, options);
    }

    /**
     * The largest centred circle of the bitmap, transparent outside.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output is square, sized by the shorter side. The circle is drawn first, and SRC_IN
        // then keeps source pixels only where the circle already has alpha. Example: a 200x100
        // bitmap gives size 100, left -50 and top 0, so its middle 100 pixels are kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        float left = (size - bitmap.getWidth()) / 2f;
        float top = (size - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, left, top, paint);
        // The input bitmap is left as it is; the caller owns both bitmaps.
        return output;
    }

    /**
     * A directory of the app's files; the caller creates it.
     */
    public static File getDirectory(Context context, String name) {
        if (context == null) {
            return null;
        }
        // A null context gives null; otherwise a File under the app's internal files directory.
        return new File(context.getFilesDir(), name);
    }

    /**
     * The app's directory of that name on external storage, or in internal storage when there is
     * no external storage.
     */
    public static File getExternalDir(Context context, String name) {
        if (context == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and creates the
        // directory when it does return one; the internal fallback is not created here.
        File dir = context.getExternalFilesDir(name);
        return dir != null ? dir : new File(context.getFilesDir(), name);
    }
}
