/*
 * Builds MD5 signatures for payment parameters: signParams joins the non-empty parameters as
 * key=value pairs in sorted key order, appends the secret key, and hashes the result with md5 into
 * lowercase hex.
 */
package app.theme;

import android.text.TextUtils;

import app.imageloader.Logger;
import app.util2.AppUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

/**
 * MD5加密 工具类
 * 支付SDK 使用到的相关加密方式
 */
public class PaySigner {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    //MD5 方式 加密
    public static String md5(String str) {
        try {
            MessageDigest alga = MessageDigest.getInstance("MD5");
            alga.reset();
            alga.update(str.getBytes("UTF-8"));// java.io.UnsupportedEncodingException
            byte[] digesta = alga.digest();
            StringBuilder hex = new StringBuilder();
            for (byte b : digesta) {
                // Each byte becomes two hex digits, high nibble first; the 0x0f mask drops
                // sign-extended bits, so byte -1 (0xff) gives "ff" rather than a negative index.
                hex.append(HEX_DIGITS[(b >> 4) & 0x0f]);
                hex.append(HEX_DIGITS[b & 0x0f]);
            }

            return hex.toString();
        } catch (Exception e) {
            Logger.error("PayMd5Util", e.getMessage());
            // On any failure the input string itself comes back, unhashed.
            return str;
        }
    }

    //信息对与Map 进行签名
    public static String signParams(Map<String, String> paramsMap, String signKey) {

        if (AppUtils.isBlank(signKey)) {
            // A blank key gives null instead of a signature.
            return null;
        }

        //结果为 消息加上密钥
        String message = null;

        StringBuilder sb = new StringBuilder();

        Set<String> keysSet = paramsMap.keySet();// 取出map中的key
        String keysArr[] = new String[keysSet.size()];
        keysSet.toArray(keysArr);
        // Sorting makes the signed string independent of the map's iteration order.
        Arrays.sort(keysArr);//给key排序
        for (int i = 0; i < keysArr.length; i++) {
            // Keys whose value is null or empty are left out of the signed string entirely.
            if (TextUtils.isEmpty(paramsMap.get(keysArr[i]))) {
                continue;
            }
            sb.append(keysArr[i]).append("=").append(paramsMap.get(keysArr[i])).append("&");
        }
        if (sb.length() > 0) {
            // Only the trailing '&' is removed; the key follows with no separator, so {b=2, a=1,
            // c=""} with key K hashes "a=1&b=2K".
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(signKey);
        try {
            message = md5(sb.toString());
        } catch (Exception e) {
            //Exception不详细 加密算法异常
            AppUtils.logError(e);
        }

        return message;
    }
}
