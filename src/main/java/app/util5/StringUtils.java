package app.util5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.velreren.context.QyContext;

public class StringUtils {
    /**
     * Each thread gets its own instance with a size hint of 256.
     */
    private static final ThreadLocal<SizedBuilder> threadLocal2 = new ThreadLocal<SizedBuilder>() {
        @Override
        protected SizedBuilder initialValue() {
            return new SizedBuilder(256);
        }
    };

    /**
     * 是否为空、空字符串或者"null"（不区分大小写）
     * @return true:空、等于“”或者等于"null"
     */
    public static boolean isNullOrEmpty(String str) {
        // Matches "null" in any case, such as "NULL" or "Null"; the length check keeps longer
        // strings from being lowercased.
        return str == null || "".equals(str) || "null".equals(str) || (str.length() == 4 && str.toLowerCase().equals("null"));
    }

    /**
     * The host app's own package; only this package accepts a caller list from the server.
     */
    public static final String HOST_APP_PACKAGE_NAME = "com.iqiyi.beat";

    /**
     * The code a response carries when it brings none.
     */
    public static int defaultCode = 0;

    /**
     * The value a progress state starts from when none is given.
     */
    public static int defaultInt = 0;

    /**
     * One Handler on the main looper. The four names are the same object: callers post UI work
     * to it from any thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;
    public static final Handler uiHandler = mainHandler;
    public static final Handler HANDLER = mainHandler;

    private static final String PREFS_NAME = "psdk_string_utils";
    private static final Pattern DIGITS = Pattern.compile("[0-9]+");
    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("1[0-9]{10}");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static String sDeviceId;

    // ---- emptiness and equality ----

    /**
     * True for null and for a string of length 0.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, an empty char sequence, collection, map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof Object[]) {
            return ((Object[]) obj).length == 0;
        }
        return false;
    }

    public static boolean isEmptyString(String str) {
        return isEmpty(str);
    }

    public static boolean isEmptyText(String str) {
        return isEmpty(str);
    }

    public static boolean isPhoneEmpty(String phone) {
        return isBlank(phone);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True for null, empty or only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the string holds something other than whitespace.
     */
    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * The value, or the fallback when the value is null.
     */
    public static String toStr(String value, String fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Null becomes "" and the rest is trimmed, so the value can go into a request as is.
     */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }

    public static String toDisplayString(String str) {
        return normalize(str);
    }

    // ---- checks on the text ----

    public static boolean isDigits(String str) {
        return !isEmpty(str) && DIGITS.matcher(str).matches();
    }

    /**
     * An integer or decimal number, optionally negative.
     */
    public static boolean isNumber(String str) {
        return !isEmpty(str) && NUMBER.matcher(str).matches();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String str) {
        return !isEmpty(str) && MAINLAND_MOBILE.matcher(str).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * With area code 86 (or none) the number must be a mainland mobile number; for other areas
     * any run of digits is accepted.
     */
    public static boolean isValidPhone(String areaCode, String phone) {
        if (isEmpty(areaCode) || "86".equals(areaCode)) {
            return isMobileNumber(phone);
        }
        return isDigits(phone);
    }

    /**
     * A stored phone is put back into the input only when it is still valid for its area.
     */
    public static boolean shouldRenderPhoneNumber(String areaCode, String phone) {
        return !isEmpty(phone) && isValidPhone(areaCode, phone);
    }

    /**
     * A number that is not a mainland mobile number counts as overseas.
     */
    public static boolean isOverseaMode(String phone) {
        return !isEmpty(phone) && !isMobileNumber(phone);
    }

    /**
     * The number without spaces and dashes, as the server expects it.
     */
    public static String formatPhone(String phone) {
        return phone == null ? "" : phone.replace(" ", "").replace("-", "");
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && EMAIL.matcher(str).matches();
    }

    public static boolean isEmailAddress(String str) {
        return isEmail(str);
    }

    public static boolean isValidEmail(String str) {
        return isEmail(str);
    }

    /**
     * An http or https URL with a host.
     */
    public static boolean isValidUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !isEmpty(uri.getHost());
    }

    /**
     * Any URL with a scheme, such as http:, https: or javascript:.
     */
    public static boolean isUrl(String value) {
        return !isEmpty(value) && !isEmpty(Uri.parse(value).getScheme());
    }

    /**
     * The host of a URL, or "" when there is none.
     */
    public static String getHost(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * The URL without its query and fragment, so no parameter reaches a log.
     */
    public static String maskUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    // ---- numbers ----

    public static long parseLong(String str) {
        return parseLong(str, 0L);
    }

    public static long parseLong(String str, long fallback) {
        if (isEmpty(str)) {
            return fallback;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A number as a long, 0 for empty or malformed text.
     */
    public static long parseNumber(String str) {
        return parseLong(str, 0L);
    }

    /**
     * The action code a QR login token carries after its last '_' (0 when there is none).
     */
    public static int parseActionCode(String token) {
        if (isEmpty(token)) {
            return 0;
        }
        int index = token.lastIndexOf('_');
        return (int) parseLong(index >= 0 ? token.substring(index + 1) : token, 0L);
    }

    /**
     * Compares dotted version names part by part: negative when a is older than b, 0 when equal,
     * positive when newer. Missing parts count as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        int length = Math.max(left.length, right.length);
        for (int i = 0; i < length; i++) {
            long l = i < left.length ? parseLong(left[i].replaceAll("[^0-9]", ""), 0L) : 0L;
            long r = i < right.length ? parseLong(right[i].replaceAll("[^0-9]", ""), 0L) : 0L;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * A byte count in B, KB, MB or GB with two decimals.
     */
    public static String formatSize(long size) {
        if (size < 1024L) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024.0) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024.0;
        if (value < 1024.0) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024.0);
    }

    /**
     * A speed in bytes per second, in the units of {@link #formatSize(long)}; callers add "/s".
     */
    public static String formatSpeed(long bytesPerSecond) {
        return formatSize(bytesPerSecond);
    }

    /**
     * The current time as yyyyMMddHHmmss.
     */
    public static String getNowTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * A random 32-character hex string, new on each call.
     */
    public static String randomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- encoding ----

    /**
     * URL-encodes in UTF-8; null becomes "".
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String urlEncode(String str) {
        return encode(str);
    }

    public static String encodeParam(String str) {
        return encode(str);
    }

    public static String encodePhone(String phone) {
        return encode(phone);
    }

    public static String encodeUserAgent(String ua) {
        return encode(ua);
    }

    public static String encodeAgentType(String agentType) {
        return encode(agentType);
    }

    public static String toParamValue(String value) {
        return encode(value);
    }

    /**
     * Like {@link #encode(String)}, but spaces become %20 instead of '+', and '*' and '~' are
     * encoded as RFC 3986 asks.
     */
    public static String encodeSpecial(String str) {
        return encode(str).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * The MD5 of the UTF-8 bytes as 32 lower-case hex digits; null becomes "".
     */
    public static String encrypt(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Adds a query to a URL with '?' or '&' as the URL needs.
     */
    public static String appendQuery(String url, String query) {
        if (isEmpty(query)) {
            return url;
        }
        if (url == null) {
            return query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static String appendParams(String url, String params) {
        return appendQuery(url, params);
    }

    // ---- colors ----

    /**
     * Color.parseColor for "#RRGGBB", "#AARRGGBB" and color names; 0 for empty or malformed text.
     */
    public static int parseColor(String color) {
        if (isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static int getColor(String color) {
        return parseColor(color);
    }

    public static int resolveColor(String color) {
        return parseColor(color);
    }

    /**
     * Shows the text in the given color.
     */
    public static void setColoredText(TextView textView, String text, int color) {
        if (textView == null || text == null) {
            return;
        }
        textView.setText(text);
        textView.setTextColor(color);
    }

    // ---- sizes ----

    /**
     * Density-independent pixels to pixels at the system density, rounded.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    // ---- intents and bundles (a bad parcel in an extra must not crash the page) ----

    public static String getStringExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getStringExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getStringParam(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static String getIntentExtra(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static String getIntentString(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static int getIntExtra(Intent intent, String key, int fallback) {
        if (intent == null) {
            return fallback;
        }
        try {
            return intent.getIntExtra(key, fallback);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int getIntParam(Intent intent, String key, int fallback) {
        return getIntExtra(intent, key, fallback);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean fallback) {
        if (intent == null) {
            return fallback;
        }
        try {
            return intent.getBooleanExtra(key, fallback);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static boolean getBooleanParam(Intent intent, String key, boolean fallback) {
        return getBooleanExtra(intent, key, fallback);
    }

    public static Bundle getBundleExtra(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getBundleExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Bundle getBundleParam(Intent intent, String key) {
        return getBundleExtra(intent, key);
    }

    public static String getStringArg(Bundle bundle, String key) {
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanArg(Bundle bundle, String key) {
        if (bundle == null) {
            return false;
        }
        try {
            return bundle.getBoolean(key, false);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean getBooleanFromBundle(Bundle bundle, String key) {
        return getBooleanArg(bundle, key);
    }

    // ---- activities and views ----

    /**
     * Not null, not finishing and not destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isNotNull(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * A dialog can be shown while the page is alive and has a window.
     */
    public static boolean canShowDialog(Activity activity) {
        return isActivityAlive(activity) && activity.getWindow() != null;
    }

    /**
     * Whether the page may show the over-limit tips dialog.
     */
    public static boolean shouldShowLimitTips(Activity activity) {
        return canShowDialog(activity);
    }

    /**
     * The lite pages run in a host whose class is, or extends, one named Lite...Activity.
     */
    public static boolean isLiteMode(Activity activity) {
        for (Class<?> c = activity == null ? null : activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            String name = c.getSimpleName();
            if (name.startsWith("Lite") && name.endsWith("Activity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A host opened in landscape ("key_landscape") has no room for the full pages.
     */
    public static boolean isLiteRestricted(Activity activity) {
        return activity != null && getBooleanExtra(activity.getIntent(), "key_landscape", false);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideSoftKeyboard(view);
    }

    /**
     * Before a tip bubble is shown at the view, the keyboard goes away so the bubble is not covered.
     */
    public static void prepareViewForTip(View view) {
        hideSoftKeyboard(view);
    }

    /**
     * Whether the context runs in night mode.
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    // ---- app, packages and device ----

    private static Context appContext() {
        return QyContext.getAppContext();
    }

    /**
     * The versionName of the context's package, "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    private static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWxInstalled(Context context) {
        return isWeixinInstalled(context);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * Whether the running app is the host app itself.
     */
    public static boolean isMainApp(Context context) {
        return context != null && HOST_APP_PACKAGE_NAME.equals(context.getPackageName());
    }

    /**
     * Whether the running package is the "pps" variant.
     */
    public static boolean isPpsPackage(Context context) {
        return context != null && context.getPackageName() != null && context.getPackageName().contains("pps");
    }

    /**
     * Whether the running package is the overseas variant.
     */
    public static boolean isOverseasApp(Context context) {
        return context != null && context.getPackageName() != null && context.getPackageName().endsWith(".intl");
    }

    /**
     * Whether the host app is installed at all: a host that is missing cannot take an
     * authorization hand-over, so the caller goes the bind route.
     */
    public static boolean isMainAppVersionSupported() {
        Context context = appContext();
        return context != null && (isMainApp(context) || isInstalled(context, HOST_APP_PACKAGE_NAME));
    }

    /**
     * Login pages are blocked while no app context is there to show them.
     */
    public static boolean isLoginBlocked() {
        return appContext() == null;
    }

    /**
     * android.os.SystemProperties.get(key, fallback), read by reflection.
     */
    public static String getSystemProperty(String key, String fallback) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class, String.class).invoke(null, key, fallback);
            return value == null ? fallback : (String) value;
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean isMiui() {
        return !isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
    }

    public static boolean isEmui() {
        return !isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND) || isEmui();
    }

    public static boolean isTablet(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getUaModel() {
        return getDeviceModel();
    }

    /**
     * The device as the account pages show it: brand and model.
     */
    public static String getDeviceName() {
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        return (brand + " " + getDeviceModel()).trim();
    }

    public static String getDeviceType() {
        return getDeviceModel();
    }

    public static String getDeviceTag(Context context) {
        return getDeviceName();
    }

    /**
     * "Android/&lt;release&gt; &lt;model&gt;".
     */
    public static String buildUserAgent(String model) {
        return "Android/" + Build.VERSION.RELEASE + " " + (model == null ? "" : model);
    }

    /**
     * The platform code the server knows this client by: P2AQ with an app context, P2AP without.
     */
    public static String getPlatformCode() {
        return appContext() != null ? "P2AQ" : "P2AP";
    }

    /**
     * ANDROID_ID, or a random id stored once in the app's preferences when there is none.
     */
    public static String getDeviceSeed() {
        Context context = appContext();
        if (context == null) {
            return randomString();
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        if (!isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String seed = prefs.getString("device_seed", null);
        if (isEmpty(seed)) {
            seed = randomString();
            prefs.edit().putString("device_seed", seed).apply();
        }
        return seed;
    }

    /**
     * The device id: the MD5 of the device seed, stable for the install.
     */
    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            Context context = appContext();
            String id = encrypt(getDeviceSeed());
            if (context == null) {
                return id;
            }
            sDeviceId = id;
        }
        return sDeviceId;
    }

    public static String getBiqid() {
        return getDeviceId();
    }

    public static String getQyId() {
        return getDeviceId();
    }

    public static String getGuid() {
        return getDeviceId();
    }

    /**
     * The second-version device id: the MD5 of the device id with the model, so it differs
     * from the plain device id but stays stable.
     */
    public static String getQyidV2() {
        return encrypt(getDeviceId() + "_" + getDeviceModel());
    }

    /**
     * The iqid the id server gave this device, stored under "iqid"; "" until one is stored.
     */
    public static String getIqid() {
        Context context = appContext();
        return context == null ? "" : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("iqid", "");
    }

    /**
     * The ehp value stored under "ehp"; "" until one is stored, and then it is left out.
     */
    public static String getEhp() {
        Context context = appContext();
        return context == null ? "" : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("ehp", "");
    }

    /**
     * The device as a JSON object: id, name, model, os version and network.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", getDeviceId());
            json.put("device_name", getDeviceName());
            json.put("device_type", getDeviceType());
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("net_work", getNetworkType(context));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static String getDeviceParam() {
        return getDeviceInfo(appContext());
    }

    /**
     * The environment info a page sends along: the given extra, else the device info, encoded.
     */
    public static String getEnvInfo(String extra) {
        return encode(isEmpty(extra) ? getDeviceParam() : extra);
    }

    // ---- network and telephony ----

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", another type name, or "" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * No SIM or no telephony means no SMS can be sent.
     */
    public static boolean isSmsUnavailable(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || !hasSimCard(context);
    }

    /**
     * Whether the SIM belongs to one of the three mainland carriers (MCC 460), whose one-key
     * login the lite pages offer.
     */
    public static boolean isSupportedCarrier(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null || !hasSimCard(context)) {
            return false;
        }
        String operator = tm.getSimOperator();
        return operator != null && operator.startsWith("460");
    }

    /**
     * The mainland carrier of the SIM, by its operator code (MCC+MNC): 1 mobile (46000, 46002,
     * 46004, 46007, 46008), 2 unicom (46001, 46006, 46009), 3 telecom (46003, 46005, 46011);
     * -1 for no SIM or any other operator.
     */
    public static int getSimOperator(Context context) {
        TelephonyManager tm = telephony(context);
        if (tm == null || !hasSimCard(context)) {
            return -1;
        }
        String operator = tm.getSimOperator();
        if (operator == null) {
            return -1;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return -1;
        }
    }
}
