/*
 * Computes lowercase hex MD5 digests and request signatures from parameter maps. The two signature
 * builders sort the keys and join them as key=value pairs separated by &. They then append the
 * secret with no separator and hash the result through md5.
 */
package pay.support.util;

import android.text.TextUtils;

import fingerprint.check.BankCardLog;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * MD5签名工具类
 */
public class SignUtils {

    /**
     * Indexed by a 4-bit nibble value, 0 to 15.
     */
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 通过MD5加密数据 得到32位的十六进制字符串，失败时返回原数据
     */
    public static String md5(String data) {
        // On any failure the input is returned unchanged, so the result is not always a digest. A
        // null data throws inside the try and returns null.
        try {
            // 1. 拿到一个MD5转换器（如果想要SHA1参数换成"SHA1"）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 1.1 重置，清空之前的MD5加密结果
            messageDigest.reset();
            // 2. 输入的字符串变成字节数组
            byte[] inputByteArray = data.getBytes("UTF-8");
            // 3. inputByteArray是输入字符串转换得到的字节数组
            messageDigest.update(inputByteArray);
            // 4. 转换并返回结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();
            // 5. 字符数组转换成字符串返回
            StringBuilder builder = new StringBuilder();
            for (byte b : resultByteArray) {
                // Masking with 0x0f removes the sign extension of negative bytes. For example,
                // byte 0xA5 is -91, which shifts to -6 and masks to 10, giving "a"; the low nibble
                // then gives "5".
                builder.append(HEX_DIGITS[(b >> 4 & 0x0f)]).append(HEX_DIGITS[b & 0x0f]);
            }
            return builder.toString();
        } catch (Exception e) {
            return data;
        }
    }


    public static String buildSign(Map<String, String> param, String appSecret) {
        // A null map or empty secret returns null rather than a digest.
        if (param == null || TextUtils.isEmpty(appSecret)) {
            return null;
        }
        //obtain key array and sort by alphabet from a to z
        Set<String> keySet = param.keySet();
        int kCount = keySet.size();
        String[] keyArray = new String[kCount];
        keySet.toArray(keyArray);
        Arrays.sort(keyArray);
        StringBuilder signBuilder = new StringBuilder();
        for (int i = 0; i < kCount; i++) {
            String k = keyArray[i];
            // Keys with empty or null values are left out. For example, {b=2, a=1, c empty} with
            // secret S hashes "a=1&b=2S".
            if (TextUtils.isEmpty(param.get(k))) {
                continue;
            }
            signBuilder.append(k).append("=").append(param.get(k)).append("&");
        }
        if (signBuilder.length() > 0) {
            // Removes the trailing &. When no pair was added, only the secret is hashed.
            signBuilder.deleteCharAt(signBuilder.length() - 1);
        }
        signBuilder.append(appSecret);
        try {
            return md5(signBuilder.toString());
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            return null;
        }
    }


    /**
     * param is not null-checked, so a null map throws NullPointerException.
     */
    public static String buildSignFiltered(Map<String, String> param, String appSecret, boolean filter) {
        if (TextUtils.isEmpty(appSecret)) {
            return null;
        }
        //obtain key array and sort by alphabet from a to z
        Set<String> keySet = param.keySet();
        int kCount = keySet.size();
        String[] keyArray = new String[kCount];
        keySet.toArray(keyArray);
        Arrays.sort(keyArray);
        StringBuilder signBuilder = new StringBuilder();
        for (int i = 0; i < kCount; i++) {
            String k = keyArray[i];
            // With filter false every key is kept, and a null value is appended as the text
            // "null". With filter true, pairs with an empty key or value are skipped.
            if (!filter || (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(param.get(k)))) {
                signBuilder.append(k).append("=").append(param.get(k)).append("&");
            }
        }
        if (signBuilder.length() > 0) {
            signBuilder.deleteCharAt(signBuilder.length() - 1);
        }
        signBuilder.append(appSecret);
        try {
            return md5(signBuilder.toString());
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            return null;
        }
    }

    /**
     * The MD5 of data (for example a number followed by its salt) as 32 hex digits.
     */
    public static String sign(String data) {
        return md5(data);
    }

    /**
     * The MD5 of key as 32 hex digits, used as a file name for the key.
     */
    public static String hash(String key) {
        return md5(key);
    }
}
