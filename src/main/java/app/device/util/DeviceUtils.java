/*
 * Static helpers an Android app uses for device checks, privacy-gated reads, network
 * classification, JSON building, bitmap work and launching payment pages. Most network queries go
 * through getAvailableNetworkInfo. getNetworkType then sorts its NetworkInfo into NetworkType
 * buckets, and getBiNetworkType turns it into BI code strings; both take the cellular code from
 * PrivacyApi.getNetworkType. The static privacyApi policy drives getAccessLevel and
 * isPrivacyAllowed, and the static cachedNetworkInfo is shared by every call to
 * getCachedNetworkTypeForBi. The page launchers put their callbacks in static fields of
 * BankCardNavigator or PlusPayHelper before starting the activity, so those fields hold whichever
 * caller came last.
 */
package app.device.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import identity.gaid.BinderWaiter;
import identity.gaid.GaidResult;
import storage.files.FileUtils;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import app.device.util.stream.StreamReader;
import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import app.forpay.callback.StatusListener;
import app.forpay.plus.PlusPayHelper;
import app.privacy.api.PrivacyApi;
import app.privacy.api.PrivacyApiPolicy;
import app.privacy.api.core.record.AccessFilter;
import app.privacy.api.core.record.CallRecord;
import app.privacy.constant.NetworkType;
import app.util5.StringUtils;
import app.debuglog.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import framework.core.android.ui.account.page.ExceptionUtils;

public final class DeviceUtils {

    /**
     * Filled lazily by getCachedNetworkTypeForBi and never refreshed there; assigning null makes
     * the next call query the system again. Once set, later BI codes keep describing the
     * connection that was seen when it was stored.
     */
    public static NetworkInfo cachedNetworkInfo;

    /**
     * Policy read by getAccessLevel and isPrivacyAllowed; while it is null, both treat every read
     * as allowed (level 1 and true).
     */
    public static PrivacyApiPolicy privacyApi;

    /**
     * Reads the ro.build.version.emui property and accepts three forms: a value containing
     * "EmotionUI_3.0", exactly "EmotionUI 3", or a value containing "EmotionUI_3.1". For example
     * "EmotionUI_3.0.2" passes the first test and "EmotionUI_3.1.1" the second; when the property
     * is unset the tested string is "" and the result is false.
     */
    public static boolean isEmui3() {
        boolean isEmui = isEmui();
        String version = "";
        // isEmui itself reads the property, so the value is fetched again here and once more on
        // the fallback path; the empty string used otherwise makes contains() simply fail.
        boolean isVersion30 = (isEmui ? getSystemProperty("ro.build.version.emui", "") : "").contains("EmotionUI_3.0");
        if (!isVersion30) {
            if (isEmui()) {
                version = getSystemProperty("ro.build.version.emui", "");
            }
            if (!"EmotionUI 3".equals(version) && !version.contains("EmotionUI_3.1")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null and size 0 both count as empty; size() < 1 equals size() == 0 because sizes are never
     * negative.
     */
    public static boolean isEmpty(Collection<?> collection) {
        if (collection == null || collection.size() < 1) {
            return true;
        }
        return false;
    }

    /**
     * With a policy present, the answer comes from QyContext.isPrivacyGranted for the given
     * context.
     */
    public static boolean isPrivacyAllowed(Context context) {
        if (privacyApi != null) {
            return QyContext.isPrivacyGranted(context);
        }
        return true;
    }

    /**
     * Returns the access level for a privacy-guarded read: 1 default, 2 licence, 3 direct, 4 cache.
     */
    public static int getAccessLevel(AccessFilter filter, String key) {
        // Order matters. No policy gives 1, and an unaccepted policy gives 2 before any record is
        // looked at. Only then can the record allow a direct read (3), through a missing or
        // granted permission, an allowed key, or an expired time window. Anything else ends at 4,
        // the level getAccessLevelName calls CACHE. The filter is cast to CallRecord unchecked, so
        // it must be one.
        if (privacyApi == null) {
            return 1;
        }
        if (DebugLog.debugEnabled) {
            // This cast runs only with debug logging on, but the same cast below runs on every
            // call past the licence check, so any other AccessFilter type throws
            // ClassCastException in either place.
            CallRecord logRecord = (CallRecord) filter;
            DebugLog.debug("PrivacyApi", "[Condition] isLicensed:" + privacyApi.isPrivacyAccepted()
                    + "; intervalLevel:" + logRecord.intervalLevel
                    + "; intervalTime:" + privacyApi.getPrivacyApiPeriod(logRecord.intervalLevel)
                    + "; readWithPermission:" + logRecord.readWithPermission
                    + "; permission:" + logRecord.permission
                    + "; timeStamp:" + logRecord.timeStamp);
        }
        if (!privacyApi.isPrivacyAccepted()) {
            return 2;
        }
        CallRecord record = (CallRecord) filter;
        // A record that does not require reading with permission is direct when it names no
        // permission or when that permission is already granted; a record with readWithPermission
        // set skips this shortcut.
        if (!record.readWithPermission) {
            boolean noPermission = TextUtils.isEmpty(record.permission);
            boolean granted = false;
            if (!noPermission) {
                granted = isPermissionGranted(QyContext.getAppContext(), record.permission);
            }
            if (noPermission || granted) {
                return 3;
            }
        }
        // A non-empty key the filter allows also gives a direct read, whatever the permission
        // result above.
        if (!TextUtils.isEmpty(key) && filter.isAllowed(key)) {
            return 3;
        }
        // A negative period turns the time window off, so such records end at 4. With a period of
        // 60 and a timeStamp 90 seconds old, elapsed is 90000 ms, above 60 * 1000, so the read
        // goes direct; at 30 seconds old it stays at 4. Math.abs also counts a future timeStamp as
        // elapsed time.
        if (privacyApi.getPrivacyApiPeriod(record.intervalLevel) >= 0L) {
            long elapsed = Math.abs(System.currentTimeMillis() - record.timeStamp);
            if (elapsed > privacyApi.getPrivacyApiPeriod(record.intervalLevel) * 1000L) {
                return 3;
            }
        }
        return 4;
    }

    /**
     * Writes only into a non-null object under a non-blank key; otherwise nothing happens. A
     * JSONException from put, such as for a NaN or infinite number, is reported instead of thrown.
     */
    public static void putJsonSafe(JSONObject jsonObject, String key, Object value) {
        if (jsonObject != null && !StringUtils.isBlank(key)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                ExceptionUtils.reportThrowable(e);
            }
        }
    }

    /**
     * Reports an LTE connection that is attached to 5G NR (NSA) as network type 20.
     */
    public static int resolveNrNetworkType(Context context, int networkType) {
        // Only an LTE input can change. Any other type, a release before Q, or a missing
        // READ_PHONE_STATE grant returns the input as is. Any Throwable inside is reported, and
        // the type as it stands at that moment is returned.
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.Q && context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        ServiceState serviceState = null;
                        int subscriptionId;
                        if (sdkInt >= Build.VERSION_CODES.N) {
                            // The default data subscription is asked for so that the state read
                            // belongs to that subscription; -1 leads to the plain getServiceState
                            // below.
                            subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
                        } else {
                            subscriptionId = -1;
                        }
                        if (subscriptionId != -1) {
                            try {
                                // The per-subscription getter is not public API, so it is looked
                                // up by reflection. Any failure is swallowed, and the null
                                // serviceState that remains sends the code to the default
                                // getServiceState.
                                Method method = TelephonyManager.class
                                        .getDeclaredMethod("getServiceStateForSubscriber", int.class);
                                method.setAccessible(true);
                                serviceState = (ServiceState) method.invoke(telephonyManager, subscriptionId);
                            } catch (Throwable ignored) {
                            }
                            if (serviceState == null) {
                                serviceState = telephonyManager.getServiceState();
                            }
                        } else {
                            serviceState = telephonyManager.getServiceState();
                        }
                        if (DebugLog.debugEnabled) {
                            DebugLog.debugArgs("PrivacyApi", "getServiceState: ",
                                    serviceState != null ? serviceState.toString() : "ss is NULL");
                        }
                        if (serviceState != null) {
                            // When the ro.build.version.emui property is set, the getHwNetworkType
                            // value replaces the type outright, whatever that value is, rather
                            // than only switching to NR; a null result keeps LTE.
                            if (hasEmuiVersion()) {
                                try {
                                    Method method = ServiceState.class.getMethod("getHwNetworkType");
                                    method.setAccessible(true);
                                    Integer hwNetworkType = (Integer) method.invoke(serviceState);
                                    if (hwNetworkType != null) {
                                        networkType = hwNetworkType;
                                    }
                                } catch (Exception e) {
                                    ExceptionUtils.reportException(e);
                                }
                            } else {
                                // Otherwise NR is inferred from ServiceState.toString(): either
                                // nrState=NOT_RESTRICTED or nrState=CONNECTED upgrades LTE to
                                // NETWORK_TYPE_NR, and any other text keeps LTE.
                                String stateText = serviceState.toString();
                                boolean nrConnected = !TextUtils.isEmpty(stateText)
                                        && (stateText.contains("nrState=NOT_RESTRICTED") || stateText.contains("nrState=CONNECTED"));
                                if (nrConnected) {
                                    networkType = TelephonyManager.NETWORK_TYPE_NR;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    ExceptionUtils.reportThrowable(e);
                }
            }
        }
        return networkType;
    }

    /**
     * Returns "" for a null object, a blank key or a missing key, so callers get a string rather
     * than null in those cases.
     */
    public static String optJsonString(JSONObject jsonObject, String key) {
        return jsonObject != null && !StringUtils.isBlank(key) ? jsonObject.optString(key, "") : "";
    }

    /**
     * Any old file is deleted before the stream opens, so a failure to open it leaves no file at
     * the path. The quality-100 JPEG is built in memory first and then written in one call.
     * IOExceptions are reported and the output stream is closed on every path. The bitmap is not
     * null-checked.
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
        } catch (IOException e) {
            ExceptionUtils.reportThrowable(e);
        } finally {
            FileUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * The listener and fingerprint flag go into BankCardNavigator's static fields before the
     * activity starts; a second launch replaces both. actionId 1001 and the raw data string travel
     * in the extras. No new-task flag is set, so the context must be able to start activities
     * directly.
     */
    public static void startControllerPage(Context context, String data, boolean fingerprintEnabled, ErrorListener errorListener) {
        BankCardNavigator.resultListener = errorListener;
        BankCardNavigator.fingerprintEnabled = fingerprintEnabled;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), BankCardNavigator.controllerClass));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1001);
        bundle.putString("data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same static hand-off as startControllerPage, but it targets payActivityClass with actionId
     * 1000 and adds extraData, fpOpenStatus and from next to data; each string is put into the
     * bundle as given, null included.
     */
    public static void startPayPage(Context context, String data, String extraData, String fpOpenStatus, String from,
                                    boolean fingerprintEnabled, ErrorListener errorListener) {
        DebugLog.debugArgs("FinanceExternalControlJumpUtilForPay", "data:" + data + " extraData:" + extraData
                + " fpOpenStatus:" + fpOpenStatus + " from\uff1a" + from);
        BankCardNavigator.resultListener = errorListener;
        BankCardNavigator.fingerprintEnabled = fingerprintEnabled;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), BankCardNavigator.payActivityClass));
        Bundle bundle = new Bundle();
        bundle.putInt("actionId", 1000);
        bundle.putString("data", data);
        bundle.putString("extraData", extraData);
        bundle.putString("fpOpenStatus", fpOpenStatus);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sets only PlusPayHelper.payCallback, leaving fundCallback alone, and opens the PlusPayHelper
     * activity with page_type 1 plus data, from and walletInfo.
     */
    public static void toPlusPayPage(Context context, String data, String walletInfo, String from, ErrorListener errorListener) {
        DebugLog.debugArgs("FinanceExternalControlJumpUtilForPay", "data:" + data + " walletInfo:" + walletInfo + " from\uff1a" + from);
        PlusPayHelper.payCallback = errorListener;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PlusPayHelper.activityName));
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 1);
        bundle.putString("data", data);
        bundle.putString("from", from);
        bundle.putString("walletInfo", walletInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the same PlusPayHelper activity with page_type 3 and no data extras. The callback goes
     * to fundCallback, which toSetFinancePayPwd also writes, so the later of the two launches owns
     * it.
     */
    public static void toRecommendOpenFingerprintPay(Context context, StatusListener payCallback) {
        DebugLog.debugArgs("FinanceExternalControlJumpUtilForPay", "toRecommendOpenFingerprintPay");
        PlusPayHelper.fundCallback = payCallback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PlusPayHelper.activityName));
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 3);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * page_type 2 on the same activity; it shares fundCallback with toRecommendOpenFingerprintPay.
     */
    public static void toSetFinancePayPwd(Context context, StatusListener payCallback) {
        DebugLog.debugArgs("FinanceExternalControlJumpUtilForPay", "toSetFinancePayPwd");
        PlusPayHelper.fundCallback = payCallback;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PlusPayHelper.activityName));
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Gets the advertising ID and a tracking flag by binding to the Google Play services
     * identifier service and sending two raw binder transactions. It must run off the main thread.
     * It throws when the com.android.vending package is absent (NameNotFoundException from
     * getPackageInfo), when binding is refused, or when the remote side reports an exception.
     */
    @TargetApi(4)
    public static GaidResult getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        PackageManager packageManager = context.getPackageManager();
        packageManager.getPackageInfo("com.android.vending", 0);
        BinderWaiter connection = new BinderWaiter(null);
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, 1)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // connection.takeBinder() supplies the bound service's binder for the two transactions
            // below.
            IBinder binder = connection.takeBinder();
            // Each transaction uses its own pair of parcels, recycled in finally even when
            // transact or readException throws; readException rethrows a remote failure before the
            // reply is read.
            Parcel idData = Parcel.obtain();
            Parcel idReply = Parcel.obtain();
            String advertisingId;
            try {
                idData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, idData, idReply, 0);
                idReply.readException();
                advertisingId = idReply.readString();
            } finally {
                idReply.recycle();
                idData.recycle();
            }
            // The second call writes an int argument of 1 after the interface token and reads an
            // int back; any non-zero value becomes true.
            Parcel limitData = Parcel.obtain();
            Parcel limitReply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                limitData.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                limitData.writeInt(1);
                binder.transact(2, limitData, limitReply, 0);
                limitReply.readException();
                limitAdTracking = limitReply.readInt() != 0;
            } finally {
                limitReply.recycle();
                limitData.recycle();
            }
            // Both values are read before the outer finally unbinds, so the result does not depend
            // on the connection staying open.
            return new GaidResult(advertisingId, limitAdTracking);
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Picks a network in this order: the active network if it is connected; before Android M, the
     * first connected entry of getAllNetworkInfo; from M on, the first non-VPN network that is
     * connected and has internet capability. A null context, a missing ConnectivityManager or a
     * RuntimeException from getActiveNetworkInfo gives null.
     */
    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (NullPointerException e) {
            ExceptionUtils.reportException(e);
            connectivityManager = null;
        }
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            // getActiveNetworkInfo can throw, for example a SecurityException without the
            // network-state permission; that counts as no network and is not reported.
            return null;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return activeNetworkInfo;
        }
        // Before M only the legacy NetworkInfo list exists. A non-empty list with no connected
        // entry returns null right here, and a null or empty list reaches the null at the end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null && allNetworkInfo.length > 0) {
                for (NetworkInfo networkInfo : allNetworkInfo) {
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return networkInfo;
                    }
                }
                return null;
            }
        } else {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks != null && allNetworks.length > 0) {
                NetworkInfo networkInfo = null;
                for (Network network : allNetworks) {
                    if (network != null) {
                        // capabilities is reset for each network. A RuntimeException from either
                        // query is reported, and the network is still tested below with whatever
                        // values were obtained.
                        NetworkCapabilities capabilities = null;
                        try {
                            capabilities = connectivityManager.getNetworkCapabilities(network);
                            // skip VPN transports
                            if (capabilities == null || capabilities.hasTransport(4)) {
                                continue;
                            }
                            networkInfo = connectivityManager.getNetworkInfo(network);
                        } catch (RuntimeException e) {
                            ExceptionUtils.reportException(e);
                        }
                        // require internet capability
                        if (networkInfo != null && networkInfo.isConnected() && capabilities != null
                                && capabilities.hasCapability(12)) {
                            return networkInfo;
                        }
                    }
                }
            }
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public static String getCachedNetworkTypeForBi(Context context) {
        // A null lookup leaves the field null, so the next call queries again instead of reusing
        // "no network".
        NetworkInfo networkInfo = cachedNetworkInfo;
        if (networkInfo == null) {
            networkInfo = getAvailableNetworkInfo(context);
            cachedNetworkInfo = networkInfo;
        }
        return getBiNetworkType(context, networkInfo);
    }

    /**
     * OFF when nothing is connected and WIFI for a Wi-Fi type. Any other connection, mobile or
     * not, is graded by the code from PrivacyApi.getNetworkType. Codes outside the lists below, or
     * a missing TelephonyManager, give OTHER.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo networkInfo = getAvailableNetworkInfo(context);
        if (networkInfo == null) {
            return NetworkType.OFF;
        }
        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return NetworkType.WIFI;
        }
        if ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
            int mobileType = PrivacyApi.getNetworkType(context);
            DebugLog.infoArgs("NetWorkTypeUtils", "get network status by type:", mobileType);
            // Codes are grouped by generation. For example 13 gives MOBILE_4G, 20 (the NR type
            // resolveNrNetworkType reports) gives MOBILE_5G, and 0 reaches default and then OTHER.
            switch (mobileType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    return NetworkType.MOBILE_2G;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return NetworkType.MOBILE_3G;
                case 13:
                case 18:
                case 19:
                    return NetworkType.MOBILE_4G;
                case 20:
                    return NetworkType.MOBILE_5G;
                default:
                    break;
            }
        }
        return NetworkType.OTHER;
    }

    /**
     * The grant is checked for this process's own pid and uid, so the answer is about the app
     * itself, not a calling process.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context != null) {
            try {
                // A null context or a thrown RuntimeException gives false.
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return false;
    }

    /**
     * Goes through getSystemProperty, whose failures print a stack trace and give "", and so
     * false.
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    /**
     * Asks the same thing as isEmui, but through the one-argument SystemProperties.get; reflection
     * failures are reported and give false.
     */
    public static boolean hasEmuiVersion() {
        boolean hasVersion = false;
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            hasVersion = !TextUtils.isEmpty((String) method.invoke(null, "ro.build.version.emui"));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            ExceptionUtils.reportException(e);
        }
        return hasVersion;
    }

    /**
     * Pattern.matches needs the whole sequence to match, so "\\d+" accepts "123" but rejects
     * "12a". Null or empty input is false even for a regex that matches an empty string.
     */
    public static boolean matchesPattern(String regex, CharSequence charSequence) {
        if (charSequence == null || charSequence.length() <= 0 || !Pattern.matches(regex, charSequence)) {
            return false;
        }
        return true;
    }

    /**
     * Anything other than WIFI and OFF counts, OTHER included, so a connection of an unrecognised
     * kind is treated as mobile.
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkType networkType = getNetworkType(context);
        return networkType != NetworkType.WIFI && networkType != NetworkType.OFF;
    }

    public static boolean isNetworkConnected(Context context) {
        return getAvailableNetworkInfo(context) != null;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Backs isAllowedType; every other value, including 2 and 4, gives false.
     */
    public static boolean isOneOrThree(int value) {
        if (value != 1 && value != 3) {
            return false;
        }
        return true;
    }

    public static int parseColor(String color) {
        return parseColorOr(color, 0);
    }

    /**
     * Null, empty, and strings Color.parseColor rejects, such as "#12345" or "notacolor", all
     * return defaultColor. parseColor uses 0 as that default, which is the same int as a valid
     * transparent color like "#00000000", so its callers cannot tell the two apart.
     */
    public static int parseColorOr(String color, int defaultColor) {
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return defaultColor;
    }

    /**
     * Blank input and anything Integer.parseInt rejects become 0. " 12" is not blank but fails
     * parsing because of the space, and "3000000000" overflows int; both give 0, just as a real
     * "0" does.
     */
    public static int parseIntOrZero(String value) {
        if (StringUtils.isBlank(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Pairs keys and values by index through putJsonSafe. values needs at least as many items as
     * keys or get throws IndexOutOfBoundsException; extra values are ignored, blank keys are
     * skipped, and a repeated key keeps the last value.
     */
    public static <T> void putAllJson(JSONObject jsonObject, List<String> keys, List<T> values) {
        for (int i = 0; i < keys.size(); i++) {
            putJsonSafe(jsonObject, keys.get(i), values.get(i));
        }
    }

    /**
     * Goes through String.valueOf and then parseInt: Integer 5 and "5" both give 5, but Double 5.0
     * becomes "5.0" and returns defaultValue, as do null, blank text and out-of-range numbers.
     */
    public static int toInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            String text = String.valueOf(value);
            if (!StringUtils.isBlank(text)) {
                return Integer.parseInt(text);
            }
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

    public static boolean canResolveActivity(Context context, Intent intent) {
        // False for a null context or intent; otherwise true only when the package manager
        // resolves an activity for the intent with the given match flags.
        return context != null && intent != null && context.getPackageManager().resolveActivity(intent, 65536) != null;
    }

    /**
     * Levels must rise strictly, so equal values fail: (1, 1, 3) fails the first test and (1, 2,
     * 2) the second. Success simply means not throwing.
     */
    public static void checkZoomLevels(float minimumZoom, float mediumZoom, float maximumZoom) {
        if (minimumZoom >= mediumZoom) {
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        }
        if (mediumZoom >= maximumZoom) {
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
        }
    }

    /**
     * Compresses the bitmap as JPEG until it is at most 100 KB; the source bitmap is recycled.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        // Sizes are compared in whole kilobytes by integer division, so up to 103423 bytes (101 *
        // 1024 - 1) still pass. Each pass rewrites the stream at the current quality and then
        // lowers it by 10. If even quality 0 is too large, the next pass asks for -10, compress
        // throws IllegalArgumentException, and null is returned. The input is recycled on every
        // path, the null one included, so callers must not use it afterwards.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 100;
        try {
            while (stream.toByteArray().length / 1024 > 100) {
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                quality -= 10;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            bitmap.recycle();
            FileUtils.closeQuietly(stream);
        }
    }

    /**
     * Stack blur over the RGB channels of a copy of the bitmap; the alpha channel is kept.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        // Needs a non-null source with a known config and a radius of at least 1, otherwise null
        // comes back. The source itself is never changed because the work happens on a mutable
        // copy. Each row is first blurred into the red, green and blue arrays, then each column of
        // those arrays is blurred back into pixels.
        Bitmap result = null;
        if (source != null && radius >= 1 && source.getConfig() != null) {
            result = source.copy(source.getConfig(), true);
            int width = result.getWidth();
            int height = result.getHeight();
            int size = width * height;
            int[] pixels = new int[size];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            int widthMax = width - 1;
            int heightMax = height - 1;
            // The window holds div = 2r+1 pixels weighted as a triangle: with radius 2 the weights
            // for offsets -2..2 are 1,2,3,2,1, which sum to 9, equal to divSum = halfDiv*halfDiv
            // with halfDiv = 3. divTable replaces the division: a weighted channel sum, at most
            // 255*9 = 2295, indexes a table of 9*256 = 2304 entries holding sum/9.
            int div = radius + radius + 1;
            int[] red = new int[size];
            int[] green = new int[size];
            int[] blue = new int[size];
            int[] vmin = new int[Math.max(width, height)];
            int halfDiv = div + 1 >> 1;
            int divSum = halfDiv * halfDiv;
            int tableSize = divSum * 256;
            int[] divTable = new int[tableSize];
            for (int i = 0; i < tableSize; i++) {
                divTable[i] = i / divSum;
            }
            // stack is a circular buffer of the div values now in the window, with stackPointer at
            // the centre. outSum totals the centre and left half, and inSum the right half. Each
            // step subtracts outSum and adds inSum, so one output costs constant time whatever the
            // radius.
            int[][] stack = new int[div][3];
            int r1 = radius + 1;
            int yi = 0;
            int yw = 0;
            for (int y = 0; y < height; y++) {
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;
                for (int i = -radius; i <= radius; i++) {
                    // Offsets left of the row start clamp to column 0 and offsets past its end to
                    // widthMax, so edge pixels are repeated to fill the window.
                    int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                    int[] entry = stack[i + radius];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    int weight = r1 - Math.abs(i);
                    rSum += entry[0] * weight;
                    gSum += entry[1] * weight;
                    bSum += entry[2] * weight;
                    if (i > 0) {
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                    } else {
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                    }
                }
                int stackPointer = radius;
                for (int x = 0; x < width; x++) {
                    // The sums are read before the window moves, so pixel x gets the window
                    // centred on x.
                    red[yi] = divTable[rSum];
                    green[yi] = divTable[gSum];
                    blue[yi] = divTable[bSum];
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    rOutSum -= entry[0];
                    gOutSum -= entry[1];
                    bOutSum -= entry[2];
                    // vmin holds, per column, the index of the pixel entering the window. It
                    // depends on x alone, so it is filled on the first row only and reused for the
                    // rest, clamped at the last column.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, widthMax);
                    }
                    int pixel = pixels[yw + vmin[x]];
                    entry[0] = (pixel & 0xff0000) >> 16;
                    entry[1] = (pixel & 0xff00) >> 8;
                    entry[2] = pixel & 0xff;
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer % div];
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                    rInSum -= entry[0];
                    gInSum -= entry[1];
                    bInSum -= entry[2];
                    yi++;
                }
                yw += width;
            }
            for (int x = 0; x < width; x++) {
                int rSum = 0;
                int gSum = 0;
                int bSum = 0;
                int rOutSum = 0;
                int gOutSum = 0;
                int bOutSum = 0;
                int rInSum = 0;
                int gInSum = 0;
                int bInSum = 0;
                // yp starts radius rows above the top. Math.max maps those rows to row 0, and the
                // i < heightMax guard stops yp at the last row, so windows reaching past the
                // bottom repeat that row.
                int yp = -radius * width;
                for (int i = -radius; i <= radius; i++) {
                    int sourceIndex = Math.max(0, yp) + x;
                    int[] entry = stack[i + radius];
                    entry[0] = red[sourceIndex];
                    entry[1] = green[sourceIndex];
                    entry[2] = blue[sourceIndex];
                    int weight = r1 - Math.abs(i);
                    rSum += red[sourceIndex] * weight;
                    gSum += green[sourceIndex] * weight;
                    bSum += blue[sourceIndex] * weight;
                    if (i > 0) {
                        rInSum += entry[0];
                        gInSum += entry[1];
                        bInSum += entry[2];
                    } else {
                        rOutSum += entry[0];
                        gOutSum += entry[1];
                        bOutSum += entry[2];
                    }
                    if (i < heightMax) {
                        yp += width;
                    }
                }
                int stackPointer = radius;
                int pixelIndex = x;
                for (int y = 0; y < height; y++) {
                    // The mask keeps the source alpha byte and replaces only the RGB bytes with
                    // the blurred column values.
                    pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | divTable[rSum] << 16 | divTable[gSum] << 8 | divTable[bSum];
                    rSum -= rOutSum;
                    gSum -= gOutSum;
                    bSum -= bOutSum;
                    int[] entry = stack[(stackPointer - radius + div) % div];
                    rOutSum -= entry[0];
                    gOutSum -= entry[1];
                    bOutSum -= entry[2];
                    // Works like the horizontal vmin but stores row offsets, the entering row
                    // times width, filled during column 0. The array is shared with the first
                    // pass; column 0 rewrites each entry before it is read.
                    if (x == 0) {
                        vmin[y] = Math.min(y + r1, heightMax) * width;
                    }
                    int sourceIndex = vmin[y] + x;
                    entry[0] = red[sourceIndex];
                    entry[1] = green[sourceIndex];
                    entry[2] = blue[sourceIndex];
                    rInSum += entry[0];
                    gInSum += entry[1];
                    bInSum += entry[2];
                    rSum += rInSum;
                    gSum += gInSum;
                    bSum += bInSum;
                    stackPointer = (stackPointer + 1) % div;
                    entry = stack[stackPointer];
                    rOutSum += entry[0];
                    gOutSum += entry[1];
                    bOutSum += entry[2];
                    rInSum -= entry[0];
                    gInSum -= entry[1];
                    bInSum -= entry[2];
                    pixelIndex += width;
                }
            }
            // The copy is written back once, after both passes, and that copy is what is returned.
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return result;
    }

    public static <T> JSONObject buildJson(List<String> keys, List<T> values) {
        // A fresh object filled by putAllJson, so the same length and blank-key rules apply.
        JSONObject jsonObject = new JSONObject();
        putAllJson(jsonObject, keys, values);
        return jsonObject;
    }

    public static boolean floatEquals(float first, float second) {
        // Two NaNs count as equal and a single NaN never matches; otherwise values within 1e-5
        // match, so 1.0 and 1.000001 are equal while 1.0 and 1.0001 are not.
        return !Float.isNaN(first) && !Float.isNaN(second) ? Math.abs(second - first) < 1e-05F : Float.isNaN(first) && Float.isNaN(second);
    }

    public static DisplayCutout getDisplayCutout(Activity activity) {
        // Only from Android P; null for older releases, a null activity or window, or a decor view
        // that has no root insets yet, as before it is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    return rootWindowInsets.getDisplayCutout();
                }
            }
        }
        return null;
    }

    /**
     * Detects the image format from the header bytes (JPEG, PNG, GIF, WebP).
     */
    public static ImageType getImageType(InputStream stream) throws IOException {
        // Reads only as far as it must: two bytes settle JPEG, four settle PNG, GIF or RIFF, and
        // WebP also needs the WEBP tag and the chunk header. Each pair of 16-bit reads is joined
        // with the first in the high half, and the masks keep each half to 16 bits.
        StreamReader reader = new StreamReader(stream);
        int firstTwoBytes = reader.getUInt16();
        // JPEG SOI marker 0xFFD8
        if (firstTwoBytes == 65496) {
            return ImageType.JPEG;
        }
        int firstFourBytes = firstTwoBytes << 16 & ~0xffff | reader.getUInt16() & 0xffff;
        // PNG signature 0x89504E47
        if (firstFourBytes == -1991225785) {
            // After the four signature bytes, skipping 21 more lands on byte 25 of the stream; a
            // value of 3 or more there is reported as PNG_A.
            reader.skip(21L);
            return reader.getByte() >= 3 ? ImageType.PNG_A : ImageType.PNG;
        }
        // "GIF"
        if (firstFourBytes >> 8 == 4671814) {
            return ImageType.GIF;
        }
        // "RIFF"
        if (firstFourBytes != 1380533830) {
            return ImageType.UNKNOWN;
        }
        // The four bytes after the RIFF tag are skipped unread before the WEBP tag is checked.
        reader.skip(4L);
        // "WEBP"
        if ((reader.getUInt16() << 16 & ~0xffff | reader.getUInt16() & 0xffff) != 1464156752) {
            return ImageType.UNKNOWN;
        }
        int chunkHeader = reader.getUInt16() << 16 & ~0xffff | reader.getUInt16() & 0xffff;
        // "VP8"
        if ((chunkHeader & ~0xff) != 1448097792) {
            return ImageType.UNKNOWN;
        }
        int chunkFormat = chunkHeader & 0xff;
        // 'X': extended format
        if (chunkFormat == 88) {
            // After four more skipped bytes, one flag byte is read, and bit 0x10 set marks WEBP_A.
            reader.skip(4L);
            return (reader.getByte() & 0x10) != 0 ? ImageType.WEBP_A : ImageType.WEBP;
        }
        // 'L': lossless format
        if (chunkFormat == 76) {
            // Same layout as the extended case, but bit 8 of the flag byte decides WEBP_A.
            reader.skip(4L);
            return (reader.getByte() & 8) != 0 ? ImageType.WEBP_A : ImageType.WEBP;
        }
        // Like every other return, the plain VP8 path leaves the stream open for the caller.
        return ImageType.WEBP;
    }

    /**
     * Returns "wifi" when the active network's type name matches it ignoring case, otherwise the
     * lowercased extra info, or "" when there is none. Null comes back for a null context, no
     * active network, or a RuntimeException while asking. Unlike getAvailableNetworkInfo it looks
     * only at the active network, whether connected or not.
     */
    @Deprecated
    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getNetworkName(Context context) {
        String networkName = null;
        if (context == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo;
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return networkName;
                }
            } catch (RuntimeException e) {
                return networkName;
            }
            networkName = "wifi"
                    .equalsIgnoreCase(activeNetworkInfo.getTypeName() != null
                    ? activeNetworkInfo.getTypeName().toLowerCase() : "") ? "wifi"
                    : activeNetworkInfo.getExtraInfo() != null ? activeNetworkInfo.getExtraInfo().toLowerCase() : "";
        }
        return networkName;
    }

    public static String getNetworkTypeForBi(Context context) {
        // "-999" marks a null context. It is distinct from "-1" for no connected network and
        // "-1000" for a mobile network without a TelephonyManager, both of which come from
        // getBiNetworkType.
        if (context == null) {
            return "-999";
        }
        return getBiNetworkType(context, getAvailableNetworkInfo(context));
    }

    public static String getBiNetworkType(Context context, NetworkInfo networkInfo) {
        // Passing null causes a fresh lookup, the same as asking about the current network. Wi-Fi
        // gives "1", Bluetooth "25" and VPN "26", and any other non-mobile type t becomes 3000 +
        // t; for example, type 9 gives "3009".
        if (networkInfo == null) {
            networkInfo = getAvailableNetworkInfo(context);
        }
        if (networkInfo == null) {
            return "-1";
        }
        String biType;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            biType = "1";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            if ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE) == null) {
                return "-1000";
            }
            int mobileType = PrivacyApi.getNetworkType(context);
            // BI codes differ from the telephony codes: 8 becomes "5", 15 becomes "12", 19 becomes
            // "21", while 20 stays "20". An unlisted code c becomes 2000 + c, so 0 gives "2000"
            // and 21 gives "2021".
            switch (mobileType) {
                case 1:
                    biType = "2";
                    break;
                case 2:
                    biType = "3";
                    break;
                case 3:
                    biType = "4";
                    break;
                case 4:
                    biType = "8";
                    break;
                case 5:
                    biType = "9";
                    break;
                case 6:
                    biType = "10";
                    break;
                case 7:
                    biType = "11";
                    break;
                case 8:
                    biType = "5";
                    break;
                case 9:
                    biType = "6";
                    break;
                case 10:
                    biType = "7";
                    break;
                case 11:
                    biType = "16";
                    break;
                case 12:
                    biType = "13";
                    break;
                case 13:
                    biType = "14";
                    break;
                case 14:
                    biType = "15";
                    break;
                case 15:
                    biType = "12";
                    break;
                case 16:
                    biType = "17";
                    break;
                case 17:
                    biType = "18";
                    break;
                case 18:
                    biType = "19";
                    break;
                case 19:
                    biType = "21";
                    break;
                case 20:
                    biType = "20";
                    break;
                default:
                    mobileType += 2000;
                    biType = "" + mobileType;
                    break;
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            biType = "25";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
            biType = "26";
        } else {
            biType = "" + (networkInfo.getType() + 3000);
        }
        DebugLog.info("NetWorkTypeUtils", "acmevideo network type to bi:" + biType);
        return biType;
    }

    public static String getNetworkTypeString(Context context) {
        // Built on getNetworkType, so its Wi-Fi, telephony and OTHER rules decide which string
        // comes out.
        int ordinal = getNetworkType(context).ordinal();
        String typeString;
        // This switches on enum ordinal, so reordering NetworkType constants changes these
        // strings. Ordinal 6 (OTHER) has no case and falls to "unknown".
        switch (ordinal) {
            case 0:
                typeString = "none";
                break;
            case 3:
                typeString = "3G";
                break;
            case 2:
                typeString = "2G";
                break;
            case 1:
                typeString = "wifi";
                break;
            case 4:
                typeString = "4G";
                break;
            case 5:
                typeString = "5G";
                break;
            default:
                typeString = "unknown";
                break;
        }
        DebugLog.infoArgs("NetWorkTypeUtils", "get network type str:", typeString);
        return typeString;
    }

    public static final Parcelable getParcelableExtraSafe(Intent intent, String name) {
        // A RuntimeException while reading the extras, such as one raised when a parcel cannot be
        // unmarshalled, is swallowed and gives null, the same as a null intent or a missing extra.
        if (intent != null) {
            try {
                return intent.getParcelableExtra(name);
            } catch (RuntimeException ignored) {
            }
        }
        return null;
    }

    public static Resources getActivityResources(Activity activity) {
        // Tries the application context's resources first, then those the package manager loads
        // for this application, and logs an error when both are missing. The activity must be
        // non-null; it is dereferenced at once.
        Resources resources = null;
        Context applicationContext = activity.getApplicationContext();
        Resources applicationResources = applicationContext != null ? applicationContext.getResources() : null;
        if (applicationResources != null) {
            resources = applicationResources;
        }
        if (resources == null) {
            try {
                resources = activity.getPackageManager().getResourcesForApplication(activity.getApplicationInfo());
            } catch (PackageManager.NameNotFoundException e) {
                ExceptionUtils.reportException(e);
            }
        }
        if (resources == null) {
            Log.e("ActivityResourcesCompat", "getResources is null for context " + activity);
        }
        return resources;
    }

    public static String getAccessLevelName(int level) {
        // Codes 1 to 4 map to the names getAccessLevel uses; any other value gives the fallback
        // string.
        return level != 1 ? level != 2 ? level != 3 ? level != 4 ? "UNKOWN" : "CACHE" : "DIRECT" : "LICENCE" : "DEFAULT";
    }

    public static final String getStringExtraSafe(Intent intent, String name) {
        // There is no null check on intent; a null intent raises NullPointerException inside the
        // try, so it also gives null.
        String value = null;
        try {
            value = intent.getStringExtra(name);
        } catch (RuntimeException ignored) {
        }
        return value;
    }

    /**
     * android.os.SystemProperties is a hidden class, so it is reached by reflection. Its get
     * method is static, so the Class passed as the invoke target is ignored. Any failure prints a
     * stack trace and returns defaultValue, and an unset key also yields defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(systemProperties, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Asks a vendor notch helper class by reflection; where that class is absent, the
     * ClassNotFoundException is reported and the result is false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            Class<?> notchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            hasNotch = (Boolean) notchSizeUtil.getMethod("hasNotchInScreen").invoke(notchSizeUtil);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            ExceptionUtils.reportException(e);
        }
        return hasNotch;
    }

    /**
     * Answers from a system feature flag, with no reflection; a null PackageManager gives false.
     */
    public static boolean hasOppoNotch(Context context) {
        if (context.getPackageManager() != null) {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        return false;
    }

    /**
     * Queries FtFeature by reflection with the argument 32; any reflection failure is reported and
     * gives false.
     */
    public static boolean hasVivoNotch(Context context) {
        boolean hasNotch = false;
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            hasNotch = (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            ExceptionUtils.reportException(e);
        }
        return hasNotch;
    }

    /**
     * ro.miui.notch is read only when Build.MANUFACTURER equals the literal exactly, case
     * included. A value of 1 gives true; 0, any other number, a read failure or another
     * manufacturer give false. Failures here are not reported, unlike the other notch checks.
     */
    public static boolean hasXiaomiNotch(Context context) {
        boolean isXiaomi = "Xiaomi".equals(Build.MANUFACTURER);
        int notchValue;
        if (isXiaomi) {
            try {
                Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                notchValue = (Integer) systemProperties.getMethod("getInt", String.class, int.class).invoke(systemProperties, "ro.miui.notch", 0);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
                notchValue = 0;
            }
        } else {
            notchValue = 0;
        }
        return notchValue == 1;
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. A null context or permission, or any
     * RuntimeException, gives false. getAccessLevel calls this with the application context.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        boolean granted = false;
        if (context != null && permission != null) {
            try {
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == 0) {
                    granted = true;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return granted;
    }

    /**
     * The stored "ANDROID_HD_DEVICE" flag: 1 for an HD device, 0 otherwise, and -1 until it has
     * been read.
     */
    public static int hdDeviceFlag = -1;

    /**
     * Whether debug logging is on.
     */
    public static boolean isLoggable() {
        return DebugLog.debugEnabled;
    }

    // ---- the names the pages, web container, share, pay and privacy callers use ----

    public static boolean canResolveIntent(Context context, Intent intent) {
        return canResolveActivity(context, intent);
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean isPrivacyGranted(Context context) {
        // True until privacyApi is assigned, since isPrivacyAllowed answers without a policy.
        return isPrivacyAllowed(context);
    }

    /**
     * The access level of a privacy-guarded read, as getAccessLevel gives it.
     */
    public static int getPrivacyStatus(AccessFilter filter, String key) {
        return getAccessLevel(filter, key);
    }

    public static String getPrivacyStatusName(int level) {
        return getAccessLevelName(level);
    }

    /**
     * Whether the access level lets the system value be read: DEFAULT (1) or DIRECT (3).
     */
    public static boolean isAllowedType(int level) {
        return isOneOrThree(level);
    }

    public static int adjustNetworkType(Context context, int networkType) {
        // Changes only an LTE input, as resolveNrNetworkType does.
        return resolveNrNetworkType(context, networkType);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns whatever getAvailableNetworkInfo picks, which can be a connected network that is
        // not the active one, or null when the active one is not connected and no other qualifies.
        return getAvailableNetworkInfo(context);
    }

    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        return getAvailableNetworkInfo(context);
    }

    public static NetworkInfo getNetworkStatus(Context context) {
        return getAvailableNetworkInfo(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static String getCachedNetworkType(Context context) {
        // Returns a BI code string built from the shared cachedNetworkInfo, not a NetworkType.
        return getCachedNetworkTypeForBi(context);
    }

    public static String getNetworkTypeCode(Context context) {
        // Looks up the network anew on each call and gives "-999" for a null context.
        return getNetworkTypeForBi(context);
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkTypeString(context);
    }

    public static Resources getDefaultResources(Activity activity) {
        // Needs a non-null activity and may return null, as getActivityResources does.
        return getActivityResources(activity);
    }

    public static Bitmap compressUnder100Kb(Bitmap bitmap) {
        // Recycles the input bitmap and may return null, as compressBitmap does.
        return compressBitmap(bitmap);
    }

    public static void saveBitmapAsJpeg(String path, Bitmap bitmap) {
        // Deletes any existing file at path before writing.
        saveBitmap(path, bitmap);
    }

    public static String getJsonString(JSONObject jsonObject, String key) {
        // getJsonString, getJsonStringSafe, optString and optStringSafe all behave the same,
        // giving "" for a null object, a blank key or a missing key.
        return optJsonString(jsonObject, key);
    }

    public static String getJsonStringSafe(JSONObject jsonObject, String key) {
        return optJsonString(jsonObject, key);
    }

    public static String optString(JSONObject jsonObject, String key) {
        return optJsonString(jsonObject, key);
    }

    public static String optStringSafe(JSONObject jsonObject, String key) {
        return optJsonString(jsonObject, key);
    }

    public static <T> JSONObject buildJsonObject(List<String> keys, List<T> values) {
        return buildJson(keys, values);
    }

    public static <T> void fillJson(JSONObject jsonObject, List<String> keys, List<T> values) {
        putAllJson(jsonObject, keys, values);
    }

    public static int parseIntSafe(String value) {
        // Gives 0 for blank or unparsable text, so 0 does not prove the input was "0".
        return parseIntOrZero(value);
    }

    public static int toIntOr(Object value, int defaultValue) {
        // Same conversion as toInt, so a Double such as 5.0 gives defaultValue.
        return toInt(value, defaultValue);
    }

    public static void launchFinancePay(Context context, String data, String extraData, String fpOpenStatus,
                                        String from, boolean fingerprintEnabled, ErrorListener errorListener) {
        // Overwrites BankCardNavigator's static callback and fingerprint flag before opening the
        // pay page.
        startPayPage(context, data, extraData, fpOpenStatus, from, fingerprintEnabled, errorListener);
    }

    public static void launchFinanceActivity(Context context, String data, boolean fingerprintEnabled,
                                             ErrorListener errorListener) {
        // Opens the controller page with actionId 1001 and replaces the same static callback and
        // flag.
        startControllerPage(context, data, fingerprintEnabled, errorListener);
    }

    public static void launchWalletInfo(Context context, String data, String walletInfo, String from,
                                        ErrorListener errorListener) {
        // Opens the PlusPayHelper activity with page_type 1 and replaces
        // PlusPayHelper.payCallback.
        toPlusPayPage(context, data, walletInfo, from, errorListener);
    }
}
