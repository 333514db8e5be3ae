package zalvofen.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInstallChecker {

    /**
     * Being installed is taken as getPackageInfo succeeding; a missing package gives false instead
     * of an exception.
     */
    public boolean isQqInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWeiboInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The last opt token handed over for the Baidu account SDK; null before the first. */
    public String baiduToken;

    /**
     * Hands the opt token (generate_opt) to the Baidu account SDK of the host. This app carries no
     * Baidu SDK, so the token is only kept here for it; an empty token is not kept.
     */
    public void checkBaiduSTokenIsNull(String token) {
        if (token != null && !token.isEmpty()) {
            baiduToken = token;
        }
    }
}
