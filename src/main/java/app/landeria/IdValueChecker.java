/*
 * Same check as IdValidator: empty and "0" fail, with static flag, cache.
 */
package app.landeria;

import android.text.TextUtils;

public class IdValueChecker {
    public static boolean enabled = true;

    public static String cachedValue;

    public static boolean isValid(String str) {
        return !TextUtils.isEmpty(str) && !TextUtils.equals(str, "0");
    }
}
