/*
 * Static helpers for fingerprint work: IP and hex formatting, app version lookup, error reporting
 * to a local log file, expiry checks, permission and privacy-consent checks, and lenient number
 * parsing. reportError maps an error code to a level and type, builds a JSON record with app,
 * device, build and Wi-Fi DNS details, and appends it through writeFile to dfp_error.log under the
 * app's external files directory. isExpired prefers a ttl in seconds counted from a start time and
 * falls back to an absolute expiry in milliseconds. Several helpers log a failure and return a
 * default such as an empty string or 0 instead of throwing.
 */
package app.util5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 * 错误组合函数
 */
public class FingerPrintUtils {


    /**
     * Upper-case hex digits used by md5, so its output is upper-case.
     */
    public static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 将int类型的IP转成字符串点分形式
     * @param ip
     * @return
     */
    public static  String ipToString(final int ip) {
        // The int is read least significant byte first, the order DhcpInfo uses; 0x0101A8C0
        // becomes 192.168.1.1.
        int[] ips = new int[4];
        ips[0] = (ip & 0xFF);
        ips[1] = ((ip >> 8) & 0xFF);
        ips[2] = ((ip >> 16) & 0xFF);
        // >> is arithmetic, but & 0xFF keeps each part within 0 to 255 even for negative inputs.
        ips[3] = ((ip >> 24) & 0xFF);

        return String.valueOf(ips[0]) + "." + String.valueOf(ips[1]) + "." + String.valueOf(ips[2]) + "." + String.valueOf(ips[3]);
    }

    /**
     * 获取APP的版本
     * @param context
     * @return
     */
    public static String getAppVersion(   Context context) {
        String versionName = "";
        try {
            // Flags 0 asks for basic package info; a null versionName is returned as is.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            FpDebugLog.log("FingerPrintUtils--->",e);
        }

        return versionName;
    }

    public static  void init() {
    }

    /**
     * 上报错误码
     * @param context
     * @param deviceId
     * @param errorCode
     * @param errorDetail
     */
    public static void reportError(  Context context,
                                    String deviceId,
                                    int errorCode,
                                      String errorDetail) {

         String errorType="";
         int loglevel = -1;
         String errorDetail1=errorDetail;
        // Codes outside 0 to 5 keep level -1, an empty type and the caller's detail.
        switch (errorCode) {
            case 0: {

                loglevel = 0;
                errorType = "sign_failed";
                errorDetail1 = errorDetail;
                break;
            }
            case 1: {

                loglevel = 1;
                errorType = "get_bt_mac_failed";
                errorDetail1 = errorDetail;
                break;
            }
            case 2: {
                loglevel = 1;
                errorType = "get_mac_failed";
                errorDetail1 = errorDetail;
                break;
            }
            case 3: {

                loglevel = 1;
                errorType = "save2storage_failed";
                errorDetail1 = errorDetail;
                break;
            }
            case 4: {

                loglevel = 0;
                errorType = "crash";
                // Code 4 replaces the caller's detail with the fixed text "call stack".
                errorDetail1 = "call stack";
                break;
            }
            case 5: {
                loglevel = 0;
                errorType = "envifo_failed";
                errorDetail1 = errorDetail;
                break;
            }
        }


         String errorMsg = "";
        JSONObject dataJson = new JSONObject();
        JSONObject errorJson = new JSONObject();

        try {

            dataJson.put("sdk", "dfp");
            dataJson.put("s_v", "6.0");
            dataJson.put("sys", "ANDROID");
            dataJson.put("s_aid", context.getPackageName());
            dataJson.put("s_av", getAppVersion(context));
            dataJson.put("s_d", deviceId);
            dataJson.put("s_e", loglevel);
            dataJson.put("s_et", errorType);
            dataJson.put("s_ed",errorDetail1);
            dataJson.put("ua_model", Build.MODEL);
            dataJson.put("sys_v", Build.VERSION.SDK_INT);

            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String[] dns = new String[2];
            dns[0] = ipToString(dhcpInfo.dns1);
            dns[1] = ipToString(dhcpInfo.dns2);
            dataJson.put("s_dns", Arrays.toString(dns));

            errorJson.put("time", System.currentTimeMillis());
            errorJson.put("data", dataJson);
            // On a JSON error errorMsg stays empty, and an empty line is still appended below.
            errorMsg = String.valueOf(errorJson);
        } catch (JSONException e) {
            FpDebugLog.log("FingerPrintUtils--->", "save date to json exception :", e.getMessage());
        }
        // The record is appended as one line to finger/dfp_error.log under the app's external
        // files directory.
        String savePath = context.getExternalFilesDir (null) + File.separator + "finger";
        writeFile(context,savePath, "dfp_error.log", errorMsg, true);

        FpDebugLog.log("FingerPrintUtils--->", "[errorMsg]:", errorMsg);
    }

    public static void writeFile( Context context,
             String filePath,
             String fileName,
             String content, boolean append) {


            File dir = new File(filePath);
            // mkdir creates only the last directory level, so its parent must exist; a failure
            // aborts the write.
            if (!dir.exists()) {

            if (!dir.mkdir()) {
               FpDebugLog.log("FingerPrintUtils--->", "Create file parent failed!");
                return;
            }
        }

         File file = new File(filePath, fileName);
        FileWriter fw = null;
                BufferedWriter bw = null;
        try {
                    if (!file.exists()) {
                        // A false result, including when the file appeared in the meantime, aborts
                        // without writing.
                        if(!file.createNewFile()){
                            FpDebugLog.log("FingerPrintUtils--->", "Create file failed!");
                            return;
                        }
                    }

                    // append true adds to the end; false replaces the file content.
                    fw = new FileWriter(file, append);
                    bw = new BufferedWriter(fw);

                    bw.write(content);
                    // Each call writes the content followed by the platform line separator, one
                    // record per line.
                    bw.newLine();
                    bw.flush();
        } catch (IOException e) {
            FpDebugLog.log("FingerPrintUtils--->", e);
        } finally {
                   try {
                        if (bw != null){
                            // Closing the buffered writer also closes fw, so the second close has
                            // no further effect.
                            bw.close();
                        }
                        if (fw != null){
                            fw.close();
                        }
                    } catch (IOException e) {
                        FpDebugLog.log("FingerPrintUtils--->", e);
                    }

        }
    }

    /**
     * 是否获取某项权限
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context,String permission){
        // True only when ContextCompat reports PERMISSION_GRANTED.
        return androidx.core.content.ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED;
    }



    /**
     * 判定一个字符串，是否为空或者是空字符串
     * @param str 指定的字符串
     * @return <= null 或者 空串， 将返回true，否则false。
     */
    public static  boolean isNullOrNullString(String str) {
        // Treats null, "" and any letter case of "null", such as "NULL" or "Null", as empty; a
        // single space is not empty.
        return  str == null || "".equals(str) || "null".equals(str) ||( str.length() == 4 && str.toLowerCase().equals("null"));
    }
    /**
     * 指纹是否过期
     * @param expiredTime 过期时间
     */
    public static  boolean isExpired(String ttl, String expiredTime, long startTime, long offset) {
        // With a ttl, expiry is startTime + ttl seconds + offset milliseconds; without one,
        // expiredTime is an absolute epoch-millisecond deadline.
        long requestTime=System.currentTimeMillis();
        String ttlTimeStr=ttl;
        String expiredTimeStr=expiredTime;

        if(TextUtils.isEmpty(ttlTimeStr)){
            if(TextUtils.isEmpty(expiredTimeStr)){
                // Neither a ttl nor an expiry counts as expired.
                return true;
            }else{
                long expiredTimeMillis=0;
                try {
                    if(!StringUtils.isNullOrEmpty(expiredTime)){
                        expiredTimeMillis = Long.parseLong(expiredTime);
                    }
                } catch (NumberFormatException e) {
                    // An unparsable expiry counts as 0, which the current time is past, so it
                    // reports expired.
                    expiredTimeMillis=0;
                }
                if(requestTime > expiredTimeMillis){
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        else {
            // A current time earlier than startTime counts as expired.
            if(requestTime < startTime){
                return true;
            }

            long ttlMillis=0;
            try {
                if(!StringUtils.isNullOrEmpty(ttl)){
                    ttlMillis = Long.parseLong(ttl);
                }
            } catch (NumberFormatException e) {
                ttlMillis=0;
            }

            // With startTime 1000000, ttl "3600" and offset 0, the result turns true once the
            // clock passes 4600000; an unparsable ttl counts as 0, leaving only startTime +
            // offset.
            if (requestTime > startTime + ttlMillis * 1000 + offset){
                return true;
            }
            else {
                return false;
            }
        }

    }


    public static boolean isNotNullString(String s) {
        return !isNullOrNullString(s);
    }

    /**
     * 计算str字符串的md5值。
     * @param str 输入的字符串
     * @return 字符串md5后的计算结果。
     */
    public static  String md5(String str) {
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes as encoded by
            // that charset.
            messageDigest.update(str.getBytes());
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            FpDebugLog.log("FingerPrintUtils--->", e);
            return "";
        }
        // Each byte becomes two hex digits, high nibble first, so 0x3F gives "3F" and a 16-byte
        // MD5 digest gives 32 characters.
        char[] hexChars = new char[digest.length * 2];
        for (int index = 0; index < digest.length; index++) {
            // & 0xFF turns negative bytes into 128 to 255 before the nibble split.
            int num = digest[index] & 0xFF;
            int charIndex = (2 * index);
            hexChars[charIndex] = HEX_DIGITS[num >>> 4];
            hexChars[charIndex + 1] = HEX_DIGITS[num & 0x0F];
        }

        return new String(hexChars);
    }


    /**
     * 字符串转换为int
     * @param str
     * @return 如果字符串为null，空，或转换为int失败，则返回0
     */
    public static int  parseIntSafe(String str) {

        int result = 0;
        // "42" gives 42, while "4.2", " 42" and values beyond int range throw inside parseInt and
        // give 0.
        if (StringUtils.isNullOrEmpty(str)) {
            result = 0;
        } else {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                result = 0;
            }
        }
        return result;

    }


    /**
     * Device environment data is neither collected nor read before the user has agreed to the
     * privacy terms (a null context means the application's).
     */
    public static boolean shouldSkip(Context context) {
        return !QyContext.isPrivacyGranted(context);
    }
}
