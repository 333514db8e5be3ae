/*
 * Gathers static helpers for a payment and account-security flow: building network requests,
 * sending analytics pingbacks, logging, showing toasts and adjusting views and layout nodes. The
 * password-rule and SMS-verification requests pass a caller map through encryptParamsWithVersion
 * or encryptParams, which add a nonce, a timestamp and common session fields from SdkInfoFacade
 * and then encrypt the map as sorted JSON into one "content" parameter. The fingerprint-challenge
 * and bank-payment requests instead send every field in plain form, plus a "sign" computed over a
 * map holding the same pairs, so the map and the builder params must be kept in step. Each of
 * these requests except the bank payment starts from applyDefaultTimeouts and returns a built
 * Request with its own parser and response class. The pingback helpers attach getStatisticsParams
 * to every event, and the UI helpers return without acting when given a null activity or context.
 */
package fingerprint.check;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaWrap;
import com.iqiyi.beat.R;
import com.iqiyi.security.crypto.CryptoToolbox;
import com.velreren.mixui.callback.ScaleListener;
import com.velreren.qyui.flexbox.yoga.YogaLayout;

import app.common.text.util.BundleFactory;
import app.data.parse.JsonResultBase;
import app.message.delivery.PingbackManager;
import app.model.base.EmptyBase;
import app.authcheck.PassportHelper;
import app.pay.bindphone.model.PhoneTokenResponse;
import app.pay.bindphone.parser.PhoneTokenResponseParser;
import app.pay.model4.CodeDataResult;
import app.pay.model4.CodeMsgResult;
import app.pay.model4.PayResponse;
import app.pay.parser2.CodeDataParser;
import app.pay.parser2.CodeMsgParser;
import app.pay.parser2.OrderParser;
import app.log.Logger;
import app.shared.ContextHolder;
import app.ui.nightmode.NightModeUtils;
import app.ui.toast.NougatCompatToast;
import net.jalvovia.Request;
import pay.support.util.DeviceInfo;
import pay.support.util.DialogUtils;
import pay.support.util.IntCallback;
import pay.support.util.PayThemeUtils;
import pay.support.util.SdkInfoFacade;
import pay.support.util.SignUtils;
import pay.support.util.TextWatcherAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends EmptyBase, but every member shown is static, so callers use these helpers without
 * creating an instance.
 */
public class BankCardLog extends EmptyBase {
    
    public static int counter;
    
    /** Returns the lower-case hex MD5 of the file's content, or "" if it cannot be read. */
    public static final String md5(File file) {
        try {
            // Reads in 1024-byte chunks so memory use stays fixed no matter how large the file is.
            byte[] buffer = new byte[1024];
            MessageDigest messageDigest;
            FileInputStream fileInputStream = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(file.getPath());
                // The loop ends when read returns -1, and only the bytes read in each pass go into
                // the digest, so a short final chunk adds no stale bytes.
                for (int read = fileInputStream.read(buffer, 0, 1024); read != -1; read = fileInputStream.read(buffer, 0, 1024)) {
                    messageDigest.update(buffer, 0, read);
                }
            } catch (Exception e) {
                // Any Exception, such as a missing file or an unavailable algorithm, is printed
                // and turned into an empty string after the stream is closed.
                e.printStackTrace();
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                return "";
            } catch (Throwable th) {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                // Errors and other non-Exception throwables still propagate, but the stream is
                // closed first.
                throw th;
            }
            // Reached only after a full read, so this close and the digest happen on the success
            // path alone.
            fileInputStream.close();
            byte[] digest = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder("");
            if (digest == null || digest.length == 0) {
                return "";
            }
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Masking with 255 maps the signed byte to 0..255, so byte -1 becomes "ff" rather
                // than the sign-extended "ffffffff".
                String hexString = Integer.toHexString(digest[i] & 255);
                // Values below 16 get a leading zero, so 0x0a becomes "0a" and the 16-byte MD5
                // digest always yields 32 hex characters.
                if (hexString.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hexString);
            }
            return stringBuilder.toString();
        } catch (Throwable th) {
            // close() can throw a checked IOException; sneakyThrow passes it on unchanged even
            // though md5 declares no exceptions.
            throw sneakyThrow(th);
        }
    }
    
    public static void showToast(Context context, String message) {
        // Messages that isEmptyOrNull rejects, including the literal text "null", produce no
        // toast.
        if (context != null && !isEmptyOrNull(message)) {
            // Inflated without a parent because the view is handed to the Toast, which owns it
            // from then on.
            View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.f_lay_custom_toast, (ViewGroup) null);
            View rootLayout = inflate.findViewById(R.id.root_layout);
            int mode = PayThemeUtils.DEFAULT_MODE;
            // The background drawable goes through NightModeUtils, so the toast follows the
            // night-mode setting.
            rootLayout.setBackground(NightModeUtils.getNightDrawable(context, R.drawable.f_p_toast_bg));
            ((TextView) inflate.findViewById(R.id.p_common_toast_tv)).setText(message);
            Toast toast;
            // Only API 25 (N_MR1) gets the NougatCompatToast subclass; every other level uses a
            // plain Toast.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                toast = new NougatCompatToast(context);
            } else {
                toast = new Toast(context);
            }
            // The y offset places the toast 75 dp above the bottom edge.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dpToPx(context, 75.0f));
            toast.setView(inflate);
            toast.show();
        }
    }
    
    public static Request<CodeMsgResult> requestPasswordRule(String password) {
        // The map gets the password and the device fingerprint, then encryptParamsWithVersion adds
        // cversion and the common session fields to this same map.
        HashMap<String, String> map = BundleFactory.singleEntryMap("password", password);
        map.put("device_dfp", SdkInfoFacade.getDfp());
        Request.Builder<CodeMsgResult> builder = new Request.Builder<>();
        applyDefaultTimeouts(builder);
        builder.url = "https://account-service.example/security/pwd/rule";
        // All values travel encrypted inside the single "content" field, with the CryptoToolbox
        // version sent in clear beside it.
        builder.param("content", encryptParamsWithVersion(map));
        builder.param("w_h", CryptoToolbox.getVersion());
        Request.Method method = builder.method = Request.Method.POST;
        builder.responseClass = CodeMsgResult.class;
        builder.parser = new CodeMsgParser();
        builder.method = method;
        return builder.build();
    }
    
    public static void logDebug(String tag, Object... args) {
        // Priority 3 is Log.DEBUG; the arguments are formatted only when Logger allows that level,
        // so disabled logging costs nothing beyond the check.
        if (Logger.isLoggable(3)) {
            Log.println(3, tag, Logger.format(tag, args));
        }
    }
    
    /** Masks characters 3..6 of strings longer than 8; shorter or empty input yields "". */
    public static String maskMiddle(String text) {
        if (!TextUtils.isEmpty(text) && text.length() > 8) {
            char[] charArray = text.toCharArray();
            // Overwrites indices 3 through 6, four characters in all; for example "123456789"
            // becomes "123****89".
            for (int i = 3; i < 7; i++) {
                charArray[i] = '*';
            }
            return String.valueOf(charArray);
        }
        return "";
    }
    
    public static void logError(String tag, Object... args) {
        // Priority 6 is Log.ERROR.
        if (Logger.isLoggable(6)) {
            Log.println(6, tag, Logger.format(tag, args));
        }
    }
    
    public static void logThrowable(Throwable throwable) {
        // The throwable is wrapped in an array so it goes through the same Logger.format path as
        // the other log helpers, with an empty tag.
        Object[] args = {throwable};
        if (Logger.isLoggable(6)) {
            Log.println(6, "", Logger.format("", args));
        }
    }
    
    /**
     * Overwrites any entries already under these three keys; both encryption helpers call this on
     * the caller's map before merging.
     */
    public static void addCommonParams(Map<String, String> map) {
        map.put("authcookie", SdkInfoFacade.getAuthCookie());
        map.put("device_id", SdkInfoFacade.getQiyiId());
        map.put("platform", SdkInfoFacade.getPlatform());
    }
    
    public static Request<CodeDataResult> requestFingerprintChallenge(String authType) {
        // This map repeats every parameter added to the builder below and is signed with the auth
        // cookie, so a field added to one side but not the other would leave the sign covering a
        // different set of values.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("authcookie", PassportHelper.getAuthCookie());
        hashMap.put("device_id", PassportHelper.getDeviceId());
        PassportHelper.getVersionName();
        hashMap.put("version", "1.0.0");
        hashMap.put("platform", PassportHelper.getPlatform());
        hashMap.put("client_version", PassportHelper.getClientVersion());
        hashMap.put("dfp", PassportHelper.getSdkChannel());
        hashMap.put("agenttype", PassportHelper.getSdkIdentifier());
        hashMap.put("ptid", PassportHelper.getSdkAppKey());
        hashMap.put("phone_platform", "2");
        hashMap.put("authType", authType);
        // The request keeps the defaults from applyDefaultTimeouts and is sent as POST with the
        // fields as plain params.
        Request.Builder<CodeDataResult> builder = new Request.Builder<>();
        applyDefaultTimeouts(builder);
        builder.url = BundleFactory.concat("https://account-service.example/", "security/fingerprint/challenge");
        builder.param("authcookie", PassportHelper.getAuthCookie());
        builder.param("device_id", PassportHelper.getDeviceId());
        PassportHelper.getVersionName();
        builder.param("version", "1.0.0");
        builder.param("platform", PassportHelper.getPlatform());
        builder.param("client_version", PassportHelper.getClientVersion());
        builder.param("dfp", PassportHelper.getSdkChannel());
        builder.param("agenttype", PassportHelper.getSdkIdentifier());
        builder.param("ptid", PassportHelper.getSdkAppKey());
        builder.param("phone_platform", "2");
        builder.param("authType", authType);
        // The sign goes in after the fields it covers and is computed from the map, not from the
        // builder.
        builder.param("sign", PassportHelper.signParams(hashMap, PassportHelper.getAuthCookie()));
        builder.responseClass = CodeDataResult.class;
        builder.parser = new CodeDataParser();
        builder.method = Request.Method.POST;
        return builder.build();
    }
    
    /**
     * Sets the read and connect timeouts, the retry fields and turns off redirect following, then
     * returns the same builder so calls can be chained.
     */
    public static <T extends JsonResultBase> Request.Builder<T> applyDefaultTimeouts(Request.Builder<T> builder) {
        builder.readTimeout = 20000;
        builder.retryCount = 20000;
        builder.connectTimeout = 20000;
        builder.followRedirects = false;
        builder.retryDelay = 1;
        return builder;
    }
    
    public static String getPlatformCode() {
        // ensureProvider runs before provider is read; the code is "P2AQ" when a provider is
        // present and "P2AP" when it is null.
        SdkInfoFacade.ensureProvider();
        return 1 == (SdkInfoFacade.provider != null ? 1 : 0) ? "P2AQ" : "P2AP";
    }
    
    public static String getPlatformId() {
        // Uses the same test as getPlatformCode, so both methods always return the same code.
        SdkInfoFacade.ensureProvider();
        return 1 == (SdkInfoFacade.provider != null ? 1 : 0) ? "P2AQ" : "P2AP";
    }
    
    public static Request<PayResponse> requestBankPay(String cardId, String password, String orderCode, String smsKey, String smsCode, String challenge, String authType) {
        // The application context from ContextHolder is used only for the device-info lookups
        // below.
        Context context = ContextHolder.InstanceHolder.instance.context;
        String platformId = getPlatformId();
        String uid = SdkInfoFacade.getUid();
        // This map collects every value sent below and is the only input to the sign, so each
        // builder.param call must have a matching map entry.
        HashMap<String, String> map = BundleFactory.twoEntryMap("card_id", cardId, "uid", uid);
        map.put("password", password);
        map.put("order_code", orderCode);
        map.put("sms_key", smsKey);
        map.put("sms_code", smsCode);
        map.put("platform", platformId);
        String authCookie = SdkInfoFacade.getAuthCookie();
        map.put("authcookie", authCookie);
        String dfp = SdkInfoFacade.getDfp();
        map.put("dfp", dfp);
        String qiyiId = SdkInfoFacade.getQiyiId();
        map.put("qiyi_id", qiyiId);
        String deviceId = SdkInfoFacade.getQiyiId();
        map.put("device_id", deviceId);
        String clientVersion = SdkInfoFacade.getVersion();
        map.put("client_version", clientVersion);
        String clientCode = SdkInfoFacade.getPlatform();
        map.put("client_code", clientCode);
        // plugin_version is always "unknown", both in the signed map and in the params.
        map.put("plugin_version", "unknown");
        String osVersion = DeviceInfo.getOperatorName(context);
        map.put("client_os_version", osVersion);
        String androidId = DeviceInfo.getDeviceId(context);
        map.put("android_id", androidId);
        // android_imei is always sent as an empty string, on both sides of the sign.
        map.put("android_imei", "");
        map.put("authType", authType);
        map.put("challenge", challenge);
        map.put("agenttype", SdkInfoFacade.getClientId());
        map.put("ptid", SdkInfoFacade.getPtid());
        // The sign is computed before the builder exists, with the auth cookie as key; changing
        // any value after this line would break the match with the sent params.
        String sign = SignUtils.buildSignFiltered(map, authCookie, true);
        // This builder comes from BundleFactory rather than applyDefaultTimeouts, so its timeouts
        // are whatever that factory sets.
        Request.Builder<PayResponse> builder = BundleFactory.newRequestBuilder();
        builder.url = BundleFactory.concat("https://payment-service.example/", "pay-web-frontend/bank/pay?");
        builder.param("card_id", cardId);
        builder.param("uid", uid);
        builder.param("password", password);
        builder.param("order_code", orderCode);
        builder.param("sms_key", smsKey);
        builder.param("sms_code", smsCode);
        builder.param("platform", platformId);
        builder.param("authcookie", authCookie);
        builder.param("dfp", dfp);
        builder.param("qiyi_id", qiyiId);
        builder.param("device_id", deviceId);
        builder.param("client_version", clientVersion);
        builder.param("plugin_version", "unknown");
        builder.param("client_os_version", osVersion);
        builder.param("client_code", clientCode);
        builder.param("android_id", androidId);
        builder.param("android_imei", "");
        builder.param("authType", authType);
        builder.param("agenttype", SdkInfoFacade.getClientId());
        builder.param("ptid", SdkInfoFacade.getPtid());
        builder.param("challenge", challenge);
        builder.param("sign", sign);
        // OrderParser turns the response into a PayResponse.
        builder.parser = new OrderParser();
        builder.method = Request.Method.POST;
        builder.responseClass = PayResponse.class;
        return builder.build();
    }
    
    public static Request<PhoneTokenResponse> requestVerifyCode(String smsKey, String smsCode) {
        // encryptParams adds cversion and the common session fields to this map before encrypting
        // it, and the version here is fixed at "1.0.0".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", SdkInfoFacade.getUid());
        hashMap.put("sms_key", smsKey);
        hashMap.put("sms_code", smsCode);
        hashMap.put("version", "1.0.0");
        Request.Builder<PhoneTokenResponse> builder = new Request.Builder<>();
        applyDefaultTimeouts(builder);
        builder.url = "https://account-service.example/security/verifyCode";
        builder.param("content", encryptParams(hashMap));
        builder.param("w_h", CryptoToolbox.getVersion());
        builder.parser = new PhoneTokenResponseParser();
        builder.method = Request.Method.POST;
        builder.responseClass = PhoneTokenResponse.class;
        return builder.build();
    }
    
    public static void logInfo(String tag, Object... args) {
        // Priority 4 is Log.INFO.
        if (Logger.isLoggable(4)) {
            Log.println(4, tag, Logger.format(tag, args));
        }
    }
    
    public static String nullToEmpty(String text) {
        // Because it relies on isEmptyOrNull, null, "" and "null" in any letter case all map to
        // ""; for example "NULL" gives "" and "abc" gives "abc".
        return isEmptyOrNull(text) ? "" : text;
    }
    
    public static void applyAlphaToFragments(List<Fragment> list, float scale) {
        // A null or empty list ends the recursion.
        if (list != null && list.size() != 0) {
            for (Fragment fragment : list) {
                if (fragment instanceof ScaleListener) {
                    // An exception from one listener is swallowed so the other fragments and their
                    // children still get the value.
                    try {
                        ((ScaleListener) fragment).onScaleChanged(scale);
                    } catch (Exception ignored) {
                    }
                }
                // Recurses into child fragments even when the parent is not a ScaleListener, so
                // every nested fragment is reached depth first.
                applyAlphaToFragments(fragment.getChildFragmentManager().getFragments(), scale);
            }
        }
    }
    
    public static void applyAlphaToView(View view, float scale) {
        // Errors from the listener are ignored so the walk continues into the children.
        if (view instanceof ScaleListener) {
            try {
                ((ScaleListener) view).onScaleChanged(scale);
            } catch (Exception ignored) {
            }
        }
        // Walks the view tree depth first, so each ScaleListener at any depth gets the same scale
        // value.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyAlphaToView(viewGroup.getChildAt(i), scale);
            }
        }
    }
    
    /** Formats an amount in cents divided by the given count, e.g. "1,234.5". */
    public static String formatAmount(int cents, int divisor) {
        try {
            // The division runs in double and goes through the string form into BigDecimal; for
            // cents=246900 and divisor=2 this gives 1234.5, formatted as "1,234.5". A divisor of 0
            // gives "Infinity", which BigDecimal rejects, so the catch returns "".
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(cents / 100.0 / divisor));
            // The pattern groups thousands and keeps at most two decimals, dropping trailing
            // zeros, with DecimalFormat's default half-even rounding. For example cents=25 and
            // divisor=2 give 0.125, shown as "0.12".
            return new DecimalFormat("#,##0.##").format(bigDecimal);
        } catch (Exception ignored) {
            return "";
        }
    }
    
    public static void reportEvent(String rpage, String block) {
        // Sends with bstp "21", an empty rseat and the common statistics params.
        sendEvent("21", rpage, block, "");
    }
    
    public static void sendEvent(String bstp, String rpage, String block, String rseat) {
        // Every event sent through here carries the two fixed entries from getStatisticsParams.
        PingbackManager.createActPingback(bstp, rpage, block, rseat, getStatisticsParams()).send();
    }
    
    public static void reportTimedEvent(String rpage, long time) {
        Map<String, String> statisticsParams = getStatisticsParams();
        // The time is sent as its decimal string under "tm", next to the common statistics
        // entries.
        String timeValue = String.valueOf(time);
        ((HashMap) statisticsParams).put("tm", timeValue);
        // Sent with bstp "30" and empty block and rseat.
        sendEventWithParams("30", rpage, "", "", statisticsParams);
    }
    
    public static void sendEventWithParams(String bstp, String rpage, String block, String rseat, Map<String, String> map) {
        // Unlike sendEvent, the caller's map is sent as given, with no common entries added.
        PingbackManager.createActPingback(bstp, rpage, block, rseat, map).send();
    }
    
    public static void reportShowEvent(String rpage) {
        // Sends with bstp "22", with block and rseat left empty.
        sendEvent("22", rpage, "", "");
    }
    
    public static void showToastRes(Activity activity, int resId) {
        // A null activity is ignored, and a resource string that is empty is skipped before
        // showToast.
        if (activity != null) {
            String string = activity.getString(resId);
            if (!TextUtils.isEmpty(string)) {
                showToast(activity, string);
            }
        }
    }
    
    public static void addTextWatcher(EditText editText, IntCallback intCallback) {
        // The callback is wrapped in a TextWatcherAdapter, and the watcher stays on the field for
        // as long as the field lives.
        editText.addTextChangedListener(new TextWatcherAdapter(intCallback));
    }
    
    public static void putNonEmptyParams(Map<String, String> map, Request.Builder<? extends JsonResultBase> builder) {
        // A null map does nothing, and entries with null or empty values are skipped, so the
        // builder never gets a blank param.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.param(entry.getKey(), entry.getValue());
                }
            }
        }
    }
    
    /** Copies the layout params' numeric and string attributes (keyed by attribute code) onto the node. */
    public static void applyLayoutParams(YogaLayout.LayoutParams layoutParams, YogaNode yogaNode, View view) {
        // Layout direction 1 is right-to-left, so the node is switched to RTL for such
        // configurations.
        if (view.getResources().getConfiguration().getLayoutDirection() == 1) {
            yogaNode.setDirection(YogaDirection.RTL);
        }
        if (layoutParams != null) {
            // View margins fill only the edges the node has left undefined, so margins already on
            // the node win; numeric attributes 22 to 30 below can still overwrite them.
            if (yogaNode.getMargin(YogaEdge.LEFT).unit == YogaUnit.UNDEFINED) {
                yogaNode.setMargin(YogaEdge.LEFT, layoutParams.leftMargin);
            }
            if (yogaNode.getMargin(YogaEdge.TOP).unit == YogaUnit.UNDEFINED) {
                yogaNode.setMargin(YogaEdge.TOP, layoutParams.topMargin);
            }
            if (yogaNode.getMargin(YogaEdge.RIGHT).unit == YogaUnit.UNDEFINED) {
                yogaNode.setMargin(YogaEdge.RIGHT, layoutParams.rightMargin);
            }
            if (yogaNode.getMargin(YogaEdge.BOTTOM).unit == YogaUnit.UNDEFINED) {
                yogaNode.setMargin(YogaEdge.BOTTOM, layoutParams.bottomMargin);
            }
        }
        // Padding from the background drawable is applied only when getPadding reports that it has
        // padding, and numeric attributes 36 to 44 below can replace it.
        Drawable background = view.getBackground();
        if (background != null) {
            Rect rect = new Rect();
            if (background.getPadding(rect)) {
                yogaNode.setPadding(YogaEdge.LEFT, (float) rect.left);
                yogaNode.setPadding(YogaEdge.TOP, (float) rect.top);
                yogaNode.setPadding(YogaEdge.RIGHT, (float) rect.right);
                yogaNode.setPadding(YogaEdge.BOTTOM, (float) rect.bottom);
            }
        }
        // Numeric attributes are applied in the sparse array's key order, so a later key, such as
        // ALL after a single edge, can override an earlier one for the same property.
        for (int i = 0; i < layoutParams.numericAttributes.size(); i++) {
            int keyAt = layoutParams.numericAttributes.keyAt(i);
            float value = layoutParams.numericAttributes.valueAt(i).floatValue();
            // Enum-valued attributes are stored as floats and rounded before fromInt; for example
            // 2.0 becomes 2.
            if (keyAt == 0) {
                yogaNode.setAlignContent(YogaAlign.fromInt(Math.round(value)));
            } else if (keyAt == 1) {
                yogaNode.setAlignItems(YogaAlign.fromInt(Math.round(value)));
            } else if (keyAt == 2) {
                yogaNode.setAlignSelf(YogaAlign.fromInt(Math.round(value)));
            } else if (keyAt == 3) {
                yogaNode.setAspectRatio(value);
            } else if (keyAt == 8) {
                yogaNode.setBorder(YogaEdge.LEFT, value);
            } else if (keyAt == 11) {
                yogaNode.setBorder(YogaEdge.TOP, value);
            } else if (keyAt == 9) {
                yogaNode.setBorder(YogaEdge.RIGHT, value);
            } else if (keyAt == 5) {
                yogaNode.setBorder(YogaEdge.BOTTOM, value);
            } else if (keyAt == 10) {
                yogaNode.setBorder(YogaEdge.START, value);
            } else if (keyAt == 6) {
                yogaNode.setBorder(YogaEdge.END, value);
            } else if (keyAt == 7) {
                yogaNode.setBorder(YogaEdge.HORIZONTAL, value);
            } else if (keyAt == 12) {
                yogaNode.setBorder(YogaEdge.VERTICAL, value);
            } else if (keyAt == 4) {
                yogaNode.setBorder(YogaEdge.ALL, value);
            } else if (keyAt == 13) {
                yogaNode.setDirection(YogaDirection.fromInt(Math.round(value)));
            } else if (keyAt == 14) {
                yogaNode.setDisplay(YogaDisplay.fromInt(Math.round(value)));
            } else if (keyAt == 15) {
                yogaNode.setFlex(value);
            } else if (keyAt == 16) {
                yogaNode.setFlexBasis(value);
            } else if (keyAt == 17) {
                yogaNode.setFlexDirection(YogaFlexDirection.fromInt(Math.round(value)));
            } else if (keyAt == 18) {
                yogaNode.setFlexGrow(value);
            } else if (keyAt == 19) {
                yogaNode.setFlexShrink(value);
            } else if (keyAt == 20) {
                yogaNode.setHeight(value);
            } else if (keyAt == 26) {
                yogaNode.setMargin(YogaEdge.LEFT, value);
            } else if (keyAt == 21) {
                yogaNode.setJustifyContent(YogaJustify.fromInt(Math.round(value)));
            } else if (keyAt == 29) {
                yogaNode.setMargin(YogaEdge.TOP, value);
            } else if (keyAt == 27) {
                yogaNode.setMargin(YogaEdge.RIGHT, value);
            } else if (keyAt == 23) {
                yogaNode.setMargin(YogaEdge.BOTTOM, value);
            } else if (keyAt == 28) {
                yogaNode.setMargin(YogaEdge.START, value);
            } else if (keyAt == 24) {
                yogaNode.setMargin(YogaEdge.END, value);
            } else if (keyAt == 25) {
                yogaNode.setMargin(YogaEdge.HORIZONTAL, value);
            } else if (keyAt == 30) {
                yogaNode.setMargin(YogaEdge.VERTICAL, value);
            } else if (keyAt == 22) {
                yogaNode.setMargin(YogaEdge.ALL, value);
            } else if (keyAt == 31) {
                yogaNode.setMaxHeight(value);
            } else if (keyAt == 32) {
                yogaNode.setMaxWidth(value);
            } else if (keyAt == 33) {
                yogaNode.setMinHeight(value);
            } else if (keyAt == 34) {
                yogaNode.setMinWidth(value);
            } else if (keyAt == 35) {
                yogaNode.setOverflow(YogaOverflow.fromInt(Math.round(value)));
            } else if (keyAt == 40) {
                yogaNode.setPadding(YogaEdge.LEFT, value);
            } else if (keyAt == 43) {
                yogaNode.setPadding(YogaEdge.TOP, value);
            } else if (keyAt == 41) {
                yogaNode.setPadding(YogaEdge.RIGHT, value);
            } else if (keyAt == 37) {
                yogaNode.setPadding(YogaEdge.BOTTOM, value);
            } else if (keyAt == 42) {
                yogaNode.setPadding(YogaEdge.START, value);
            } else if (keyAt == 38) {
                yogaNode.setPadding(YogaEdge.END, value);
            } else if (keyAt == 39) {
                yogaNode.setPadding(YogaEdge.HORIZONTAL, value);
            } else if (keyAt == 44) {
                yogaNode.setPadding(YogaEdge.VERTICAL, value);
            } else if (keyAt == 36) {
                yogaNode.setPadding(YogaEdge.ALL, value);
            } else if (keyAt == 49) {
                yogaNode.setPosition(YogaEdge.LEFT, value);
            } else if (keyAt == 52) {
                yogaNode.setPosition(YogaEdge.TOP, value);
            } else if (keyAt == 50) {
                yogaNode.setPosition(YogaEdge.RIGHT, value);
            } else if (keyAt == 46) {
                yogaNode.setPosition(YogaEdge.BOTTOM, value);
            } else if (keyAt == 51) {
                yogaNode.setPosition(YogaEdge.START, value);
            } else if (keyAt == 47) {
                yogaNode.setPosition(YogaEdge.END, value);
            } else if (keyAt == 48) {
                yogaNode.setPosition(YogaEdge.HORIZONTAL, value);
            } else if (keyAt == 54) {
                yogaNode.setPosition(YogaEdge.VERTICAL, value);
            } else if (keyAt == 45) {
                yogaNode.setPosition(YogaEdge.ALL, value);
            } else if (keyAt == 53) {
                yogaNode.setPositionType(YogaPositionType.fromInt(Math.round(value)));
            } else if (keyAt == 55) {
                yogaNode.setWidth(value);
            } else if (keyAt == 56) {
                yogaNode.setWrap(YogaWrap.fromInt(Math.round(value)));
            }
        }
        // String attributes are handled after the numeric ones, so an "auto" or percentage value
        // replaces a numeric value set for the same key.
        for (int i = 0; i < layoutParams.stringAttributes.size(); i++) {
            int keyAt = layoutParams.stringAttributes.keyAt(i);
            String valueAt = layoutParams.stringAttributes.valueAt(i);
            // "auto" has an effect only for the margin keys 22 to 30; any other key with "auto" is
            // ignored.
            if (valueAt.equals("auto")) {
                if (keyAt == 26) {
                    yogaNode.setMarginAuto(YogaEdge.LEFT);
                } else if (keyAt == 29) {
                    yogaNode.setMarginAuto(YogaEdge.TOP);
                } else if (keyAt == 27) {
                    yogaNode.setMarginAuto(YogaEdge.RIGHT);
                } else if (keyAt == 23) {
                    yogaNode.setMarginAuto(YogaEdge.BOTTOM);
                } else if (keyAt == 28) {
                    yogaNode.setMarginAuto(YogaEdge.START);
                } else if (keyAt == 24) {
                    yogaNode.setMarginAuto(YogaEdge.END);
                } else if (keyAt == 25) {
                    yogaNode.setMarginAuto(YogaEdge.HORIZONTAL);
                } else if (keyAt == 30) {
                    yogaNode.setMarginAuto(YogaEdge.VERTICAL);
                } else if (keyAt == 22) {
                    yogaNode.setMarginAuto(YogaEdge.ALL);
                }
            }
            if (valueAt.endsWith("%")) {
                // The trailing "%" is removed and the rest parsed, so "50%" gives 50.0; text that
                // is not a number makes parseFloat throw out of this method.
                float parseFloat = Float.parseFloat(valueAt.substring(0, valueAt.length() - 1));
                if (keyAt == 16) {
                    yogaNode.setFlexBasisPercent(parseFloat);
                } else if (keyAt == 20) {
                    yogaNode.setHeightPercent(parseFloat);
                } else if (keyAt == 26) {
                    yogaNode.setMarginPercent(YogaEdge.LEFT, parseFloat);
                } else if (keyAt == 29) {
                    yogaNode.setMarginPercent(YogaEdge.TOP, parseFloat);
                } else if (keyAt == 27) {
                    yogaNode.setMarginPercent(YogaEdge.RIGHT, parseFloat);
                } else if (keyAt == 23) {
                    yogaNode.setMarginPercent(YogaEdge.BOTTOM, parseFloat);
                } else if (keyAt == 28) {
                    yogaNode.setMarginPercent(YogaEdge.START, parseFloat);
                } else if (keyAt == 24) {
                    yogaNode.setMarginPercent(YogaEdge.END, parseFloat);
                } else if (keyAt == 25) {
                    yogaNode.setMarginPercent(YogaEdge.HORIZONTAL, parseFloat);
                } else if (keyAt == 30) {
                    yogaNode.setMarginPercent(YogaEdge.VERTICAL, parseFloat);
                } else if (keyAt == 22) {
                    yogaNode.setMarginPercent(YogaEdge.ALL, parseFloat);
                } else if (keyAt == 31) {
                    yogaNode.setMaxHeightPercent(parseFloat);
                } else if (keyAt == 32) {
                    yogaNode.setMaxWidthPercent(parseFloat);
                } else if (keyAt == 33) {
                    yogaNode.setMinHeightPercent(parseFloat);
                } else if (keyAt == 34) {
                    yogaNode.setMinWidthPercent(parseFloat);
                } else if (keyAt == 40) {
                    yogaNode.setPaddingPercent(YogaEdge.LEFT, parseFloat);
                } else if (keyAt == 43) {
                    yogaNode.setPaddingPercent(YogaEdge.TOP, parseFloat);
                } else if (keyAt == 41) {
                    yogaNode.setPaddingPercent(YogaEdge.RIGHT, parseFloat);
                } else if (keyAt == 37) {
                    yogaNode.setPaddingPercent(YogaEdge.BOTTOM, parseFloat);
                } else if (keyAt == 42) {
                    yogaNode.setPaddingPercent(YogaEdge.START, parseFloat);
                } else if (keyAt == 38) {
                    yogaNode.setPaddingPercent(YogaEdge.END, parseFloat);
                } else if (keyAt == 39) {
                    yogaNode.setPaddingPercent(YogaEdge.HORIZONTAL, parseFloat);
                } else if (keyAt == 44) {
                    yogaNode.setPaddingPercent(YogaEdge.VERTICAL, parseFloat);
                } else if (keyAt == 36) {
                    yogaNode.setPaddingPercent(YogaEdge.ALL, parseFloat);
                } else if (keyAt == 49) {
                    yogaNode.setPositionPercent(YogaEdge.LEFT, parseFloat);
                } else if (keyAt == 52) {
                    yogaNode.setPositionPercent(YogaEdge.TOP, parseFloat);
                } else if (keyAt == 50) {
                    yogaNode.setPositionPercent(YogaEdge.RIGHT, parseFloat);
                } else if (keyAt == 46) {
                    yogaNode.setPositionPercent(YogaEdge.BOTTOM, parseFloat);
                } else if (keyAt == 51) {
                    yogaNode.setPositionPercent(YogaEdge.START, parseFloat);
                } else if (keyAt == 47) {
                    yogaNode.setPositionPercent(YogaEdge.END, parseFloat);
                } else if (keyAt == 48) {
                    yogaNode.setPositionPercent(YogaEdge.HORIZONTAL, parseFloat);
                } else if (keyAt == 54) {
                    yogaNode.setPositionPercent(YogaEdge.VERTICAL, parseFloat);
                } else if (keyAt == 45) {
                    yogaNode.setPositionPercent(YogaEdge.ALL, parseFloat);
                } else if (keyAt == 55) {
                    yogaNode.setWidthPercent(parseFloat);
                }
            }
        }
    }
    
    public static Map<String, String> getStatisticsParams() {
        // Every call yields the same two entries, which sendEvent and reportTimedEvent attach to
        // their pingbacks.
        return BundleFactory.twoEntryMap("bstp", "55", "business", "55_1_2");
    }
    
    public static final void checkArgument(boolean condition, Object errorMessage) {
        if (!condition) {
            // The message is built only when the check fails, so a costly toString is not paid on
            // the success path.
            String message = errorMessage.toString();
            throw new IllegalArgumentException(message.toString());
        }
    }
    
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 75 dp at density 2.75 gives 206.25 +
        // 0.5, which becomes 206. A null context falls back to the system resources' density.
        return (int) (dp * (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density + 0.5f);
    }
    
    /** Compares two floats with a 1e-5 tolerance; two NaNs count as equal. */
    public static boolean floatsEqual(float first, float second) {
        if (!Float.isNaN(first) && !Float.isNaN(second)) {
            // The tolerance is absolute, so 1.0 and 1.000001 are equal (a difference of 1e-6),
            // while 1.0 and 1.0001 are not.
            return Math.abs(second - first) < 1.0E-5f;
        }
        // Exactly one NaN makes the values unequal.
        if (Float.isNaN(first) && Float.isNaN(second)) {
            return true;
        }
        return false;
    }
    
    public static final long getElapsedRealtime() {
        // Counts from boot, including time spent asleep, and is not changed by wall-clock
        // adjustments.
        return SystemClock.elapsedRealtime();
    }
    
    public static final long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
    
    public static String encryptParams(Map<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The nonce and timestamp come from separate clock reads, so they can differ by a
        // millisecond.
        hashMap.put("nounce", String.valueOf(System.currentTimeMillis()));
        hashMap.put("timestamp", "" + System.currentTimeMillis());
        // The caller's map is changed here and keeps cversion and the common fields after the call
        // returns.
        map.put("cversion", SdkInfoFacade.getVersion());
        addCommonParams(map);
        SdkInfoFacade.getUid();
        // The caller's entries are merged last, so a caller key named "nounce" or "timestamp"
        // replaces the generated one.
        hashMap.putAll(map);
        // The merged map is turned into sorted JSON before encryption, so the same values give the
        // same plaintext no matter what order they were inserted in.
        return CryptoToolbox.encrypt(DialogUtils.toSortedJson(hashMap));
    }
    
    public static String encryptParamsWithVersion(Map<String, String> map) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("nounce", String.valueOf(System.currentTimeMillis()));
        hashMap.put("timestamp", "" + System.currentTimeMillis());
        // The only difference from encryptParams is this fixed version, which a caller's own
        // "version" entry would replace during the merge below.
        hashMap.put("version", "1.0.0");
        map.put("cversion", SdkInfoFacade.getVersion());
        addCommonParams(map);
        hashMap.putAll(map);
        return CryptoToolbox.encrypt(DialogUtils.toSortedJson(hashMap));
    }
    
    public static void setPortraitOrientation(Activity activity) {
        if (activity != null) {
            // API 26 and 27 request no fixed orientation.
            activity.setRequestedOrientation((Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
    
    public static void hideSoftInput(Activity activity) {
        // A focused view is required because its window token is what the keyboard is hidden from.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
            }
        }
    }
    
    public static boolean isEmptyOrNull(String text) {
        // The literal "null" in any letter case counts as empty, so "Null" returns true.
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }
    
    public static boolean isNetworkAvailable(Context context) {
        try {
            // A null context or a missing service throws inside the try and leads to false, the
            // same result as having no active network.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
    
    /** Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is rethrown as is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(th)", and the
        // method never returns normally.
        throw (T) thrown;
    }
}
