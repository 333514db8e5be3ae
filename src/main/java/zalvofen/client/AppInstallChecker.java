package zalvofen.client;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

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

    /**
     * Asks the Xiaomi account app to authorize this app for the Xiaomi login (the host's Xiaomi
     * OAuth SDK, appId and redirectUrl as registered with Xiaomi). The answer goes to the handler:
     * message 123 with the token in obj, or 321 when not authorized. This app carries no Xiaomi
     * SDK (a sign-in SDK, so a plain stand-in), so the authorization is always refused: 321.
     */
    public void getAuthInfo(String redirectUrl, Long appId, Activity activity, Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(321);
        }
    }
}
