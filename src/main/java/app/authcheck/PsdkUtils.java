/*
 * Adds string, device and package checks to StringUtils, which it extends, so callers reach both
 * through PsdkUtils; every helper is static, and the only kept state is the package name constant.
 */
package app.authcheck;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

import agent.response.LoginState;
import app.lite.ui.ExceptionLogger;
import app.util5.StringUtils;
import app.common.text.util.BundleFactory;

public class PsdkUtils extends StringUtils {
    /**
     * Built at class load by turning each '|' in the literal into '.'; isCurrentPackage compares
     * against it.
     */
    public static final String packageName = "com|qiyi|video|pad".replace('|', '.');

    // created at class load; the instance is not kept
    static {
        new ConcurrentHashMap<>();
    }

    /**
     * Unlike PassportHelper's own closeQuietly, a close failure is reported through
     * ExceptionLogger instead of being dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e2) {
                ExceptionLogger.reportThrowableWithTag("PsdkUtils", e2);
            }
        }
    }

    /**
     * Carrier types 1, 2 and 3 map to the three codes; anything else, 0 included, gives "".
     */
    public static String getCarrierCode() {
        int carrierType = LoginState.Holder.INSTANCE.carrierType;
        if (carrierType == 1) {
            return "pcmcc";
        }
        if (carrierType == 2) {
            return "pcucc";
        }
        return carrierType == 3 ? "pctcc" : "";
    }


    /**
     * Under GBK a Chinese character takes two bytes and an ASCII letter one, so "ab中" gives 4.
     * Without GBK support the platform's default charset is used, and the count can differ.
     */
    public static int getGbkByteLength(String text) {
        int length = 0;
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            length = text.getBytes("GBK").length;
        } catch (UnsupportedEncodingException unused) {
            length = text.getBytes().length;
        }
        return length;
    }


    /**
     * Looks for a file named su in five system directories; the loop bound 5 matches the array
     * length, and the first file found returns true.
     */
    public static boolean isDeviceRooted() {
        String[] dirs = {"/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/"};
        for (int i = 0; i < 5; i++) {
            if (new File(BundleFactory.concat(dirs[i], "su")).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only null and "" count as empty; " " is non-empty.
     */
    public static boolean isNonEmptyString(String str) {
        return (str == null || "".equals(str)) ? false : true;
    }

    /**
     * context must not be null; the package name is compared exactly.
     */
    public static boolean isCurrentPackage(Context context) {
        return packageName.equals(context.getPackageName());
    }

    /**
     * Whether the passport runs inside the lite video app ("com.velreren.video.lite", the package
     * the zalvofen and share code name for it).
     */
    public static boolean isLiteApp(Context context) {
        // A null context gives false instead of throwing, unlike isCurrentPackage.
        return context != null && "com.velreren.video.lite".equals(context.getPackageName());
    }

    /**
     * Example: 29 gives "pwechat" and 3 gives "". The codes 1, 2, 4 and 32 are tested first, then
     * 28 to 30 in the switch, and any other code falls to "".
     */
    public static String getThirdPartyLoginType(int loginType) {
        String typeName;
        if (loginType != 1) {
            if (loginType != 2) {
                if (loginType != 4) {
                    if (loginType != 32) {
                        switch (loginType) {
                            case 28:
                                typeName = "pfacebook";
                                break;
                            case 29:
                                typeName = "pwechat";
                                break;
                            case 30:
                                typeName = "pxiaomi";
                                break;
                            default:
                                typeName = "";
                                break;
                        }
                    } else {
                        typeName = "pgoogle";
                    }
                } else {
                    typeName = "pqq";
                }
            } else {
                typeName = "psina";
            }
        } else {
            typeName = "pbaidu";
        }
        return typeName;
    }

}
