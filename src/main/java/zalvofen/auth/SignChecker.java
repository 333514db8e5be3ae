/*
 * Keeps public static maps of approved caller apps, built from encrypted JSON lists in local
 * key-value storage. It checks a calling package by comparing the MD5 hex of the package's first
 * signing certificate with the apkSign stored for it. loadAuthorizedApps fills authorizedApps, and
 * isAuthorized reads only that map. loadAuthorizedCallers reads the main list and the game list,
 * fills authorizedGameCallers, and puts both lists into authorizedCallers. Rebuilds of
 * authorizedCallers and authorizedApps run under the SignChecker class lock.
 */
package zalvofen.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;

import app.exception.ExceptionReporter;
import app.passport.json.JsonUtils;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名校验器
 */
public class SignChecker {

    /**
     * Package name to icon and apkSign, from the main list followed by the game list. Rebuilt as a
     * whole by setAuthorizedCallersToMemory.
     */
    public static final androidx.collection.ArrayMap<String, CallerInfo> authorizedCallers = new androidx.collection.ArrayMap<>();
    /**
     * Game-list entries only, rebuilt as a whole each time loadAuthorizedCallersFor parses a list.
     */
    public static final androidx.collection.ArrayMap<String, CallerInfo> authorizedGameCallers = new androidx.collection.ArrayMap<>();
    /**
     * The map that isAuthorized consults, keyed by package name, with the fuller entry (name,
     * miniVersion, agent type). Putting a package again replaces its value but keeps its first
     * position in the order.
     */
    public static final LinkedHashMap<String, CallerInfo> authorizedApps = new LinkedHashMap<>();
    /**
     * While true, isAuthorized accepts every package without reading any signature.
     */
    public static boolean allowAll = false;

    /**
     * A package passes only if authorizedApps has an entry for it with a non-empty apkSign that
     * equals its installed signature hash. An unknown package, an empty stored sign, or a package
     * that is not installed (hash null) all give false. The match is case-sensitive, so stored
     * signs must be lowercase hex as md5Hex writes them.
     */
    public static boolean isAuthorized(Context context, String pkgName) {
        if (allowAll) {
            return true;
        }
        boolean result = false;
        CallerInfo callerInfo = authorizedApps.get(pkgName);
        if (callerInfo != null && !StringUtils.isEmpty(callerInfo.apkSign)) {
            String cosSign = getAppSignature(context, pkgName);
            result = callerInfo.apkSign.equals(cosSign);
        }
        return result;
    }

    /**
     * Only the first certificate counts. A package that is not installed is reported and yields
     * null, and an empty signatures array also yields null.
     */
    public static String getAppSignature(Context context, String pkgName) {
        String result = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                result = md5Hex(signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionReporter.reportThrowableWithTag("SignChecker: ", e);
        }
        return result;
    }

    /**
     * Returns the lowercase hex MD5 of data, 16 digest bytes giving 32 characters, or null if MD5
     * is unavailable.
     */
    public static String md5Hex(byte[] data) {
        String res = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] resultByte = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < resultByte.length; i++) {
                String tmp;
                // Masking with 0xFF turns the signed byte into 0..255, so a byte such as -13
                // becomes f3 and not a sign-extended value. Values below 16 give one hex digit and
                // get a leading zero, for example 0x0A becomes "0a", so every byte takes exactly
                // two characters.
                if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                    sb.append("0");
                    tmp = Integer.toHexString(0xFF & resultByte[i]);
                } else {
                    tmp = Integer.toHexString(0xFF & resultByte[i]);
                }
                sb.append(tmp);
            }
            res = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionReporter.reportThrowableWithTag("SignChecker: ", e);
        }
        return res;
    }

    /**
     * If the stored main list is empty or decrypts to empty, memory is left unchanged. If the main
     * list is not valid JSON, the game list is never read. A game list that fails to load gives
     * null, and the main list is then used alone.
     */
    public static void loadAuthorizedCallers() {
        String data = PassportHelper.getLocalKeyValue("ZALVOFEN_KEY_AUTHORIZED_CALLERS", null);
        if (!StringUtils.isEmpty(data)) {
            try {
                data = PassportUtils.decryptWithDefaultKey(data);
                if (StringUtils.isEmpty(data)) return;
                JSONArray jsonArray = new JSONArray(data);
                JSONArray gameArray = loadAuthorizedCallersFor("ZALVOFEN_KEY_AUTHORIZED_CALLERS_FOR_GAME");
                if (gameArray != null && gameArray.length() > 0) {
                    for (int i = 0; i < gameArray.length(); i++) {
                        // Game entries are appended after the main entries, so a package found in
                        // both lists ends up with its game entry in authorizedCallers, because the
                        // later put overwrites.
                        jsonArray.put(JsonUtils.optJsonObjectAt(gameArray, i));
                    }
                }
                setAuthorizedCallersToMemory(jsonArray);
                PassportHelper.logPassport("SignChecker: ", "loadAuthorizedCallers success");
            } catch (JSONException e) {
                PassportHelper.logFormat("loadAuthorizedCallers:%s", e.getMessage());
            }
        } else {
            PassportHelper.logPassport("SignChecker: ", "loadAuthorizedCallers failed , local disk cache is empty");
        }
    }

    /**
     * Returns the parsed array, or null when the stored value is empty, decrypts to empty or is
     * not valid JSON. On success it also replaces authorizedGameCallers as a side effect.
     */
    public static JSONArray loadAuthorizedCallersFor(String key) {
        String data = PassportHelper.getLocalKeyValue(key, null);
        if (!StringUtils.isEmpty(data)) {
            try {
                data = PassportUtils.decryptWithDefaultKey(data);
                if (StringUtils.isEmpty(data)) return null;
                JSONArray jsonArray = new JSONArray(data);
                setAuthorizedCallersToMemoryForGame(jsonArray);
                PassportHelper.logPassport("SignChecker: ", key + " load success");
                return jsonArray;
            } catch (JSONException e) {
                PassportHelper.logFormat(key + " load:%s", e.getMessage());
            }
        } else {
            PassportHelper.logPassport("SignChecker: ", key + " load failed , local disk cache is empty");
        }
        return null;
    }

    /**
     * A null array leaves the map as it is. A non-null array clears the map first, so an empty
     * array empties it. Elements that are not objects are logged and skipped. Missing fields
     * become empty strings through optString, and only the icon and sign are stored.
     */
    public static void setAuthorizedCallersToMemory(JSONArray jsonArray) {
        synchronized (SignChecker.class) {
            if (jsonArray != null) {
                authorizedCallers.clear();
                if (jsonArray.length() == 0) return;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        PassportHelper.logFormat("setAuthorizedCallersToMemory:%s", e.getMessage());
                    }
                    if (jsonObject != null) {
                        String pkgName = jsonObject.optString("pkgName");
                        String appIcon = jsonObject.optString("appIcon");
                        String apkSign = jsonObject.optString("apkSign");

                        CallerInfo callerInfo = new CallerInfo();
                        callerInfo.appIcon = appIcon;
                        callerInfo.apkSign = apkSign;
                        authorizedCallers.put(pkgName, callerInfo);
                    }
                }
            }
        }
    }

    /**
     * The same rebuild as setAuthorizedCallersToMemory, but without the class lock, and jsonArray
     * must not be null since length is read directly.
     */
    public static void setAuthorizedCallersToMemoryForGame(JSONArray jsonArray) {
        authorizedGameCallers.clear();
        if (jsonArray.length() == 0) return;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                PassportHelper.logFormat("setAuthorizedCallersToMemoryForGame:%s", e.getMessage());
            }
            if (jsonObject != null) {
                String pkgName = jsonObject.optString("pkgName");
                String appIcon = jsonObject.optString("appIcon");
                String apkSign = jsonObject.optString("apkSign");

                CallerInfo callerInfo = new CallerInfo();
                callerInfo.appIcon = appIcon;
                callerInfo.apkSign = apkSign;
                authorizedGameCallers.put(pkgName, callerInfo);
            }
        }
    }

    /**
     * A non-empty argument is first encrypted and written under the list key. The stored list is
     * then read back and decoded, so memory follows what is stored. A null or empty argument only
     * reloads the stored list.
     */
    public static void loadAuthorizedApps(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            PassportHelper.writeLockedFile("ZALVOFEN_KEY_AUTHORIZED_LIST", PassportUtils.encryptWithDefaultKey(jsonArray.toString()));
        }
        String list = PassportHelper.getLocalKeyValue("ZALVOFEN_KEY_AUTHORIZED_LIST", null);
        if (!StringUtils.isEmpty(list)) {
            try {
                list = PassportUtils.decryptWithDefaultKey(list);
                if (StringUtils.isEmpty(list)) return;
                jsonArray = new JSONArray(list);
                PassportHelper.logPassport("SignChecker: ", "app auth list load success");
            } catch (JSONException e) {
                // A null array makes the block below skip the rebuild, so the earlier map stays.
                jsonArray = null;
                PassportHelper.logFormat("app auth list load:%s", e.getMessage());
            }
        } else {
            jsonArray = null;
            PassportHelper.logPassport("SignChecker: ", "app auth list load failed , local disk cache is empty");
        }
        synchronized (SignChecker.class) {
            // Unlike setAuthorizedCallersToMemory, an empty list does not clear the map, and the
            // previous entries remain.
            if (jsonArray != null && jsonArray.length() != 0) {
                authorizedApps.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                    } catch (JSONException e) {
                        PassportHelper.logFormat("setAuthorizedListToMemory:%s", e.getMessage());
                    }
                    if (jsonObject != null) {
                        String pkgName = jsonObject.optString("pkgName");
                        String appIcon = jsonObject.optString("appIcon");
                        String apkSign = jsonObject.optString("apkSign");
                        String appName = jsonObject.optString("appName");
                        String miniVersion = jsonObject.optString("miniVersion");
                        // The JSON key is "agenttype", stored in agentType.
                        String appType = jsonObject.optString("agenttype");

                        CallerInfo callerInfo = new CallerInfo();
                        callerInfo.appIcon = appIcon;
                        callerInfo.apkSign = apkSign;
                        callerInfo.pkgName = pkgName;
                        callerInfo.appName = appName;
                        callerInfo.miniVersion = miniVersion;
                        callerInfo.agentType = appType;

                        authorizedApps.put(pkgName, callerInfo);
                    }
                }
            }
        }
    }
}
