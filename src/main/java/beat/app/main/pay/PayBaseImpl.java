package beat.app.main.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.beat.web.WebActivity;

import java.util.HashMap;

import app.core.AppHolder;
import app.lite.ui.PassportUtils;
import app.pay.model.BizInfo;
import app.util.AppUtils;
import app.util5.StringUtils;
import app.wxentry.WxConfig;
import org.velreren.context.QyContext;

/**
 * The host side of the pay module: who is signed in, what device and client this is, and the pages
 * the cashier sends the user to (sign-in, web pages) in this app.
 */
public class PayBaseImpl implements IQYPayBaseInterface {

    @Override
    public boolean isGoogleChannel() {
        return false;
    }

    @Override
    public String getClientCode() {
        return AppHolder.application.getPackageName();
    }

    @Override
    public String getClientVersion() {
        try {
            Context ctx = AppHolder.application;
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getPayPlatform() {
        return "2_22_116";
    }

    @Override
    public String getPayTheme() {
        return "";
    }

    @Override
    public String getUID() {
        return PassportUtils.getUserId();
    }

    @Override
    public boolean isBigDevice() {
        // a large or extra-large screen (a pad) gets the pad cashier with its QR code
        return StringUtils.isTablet(AppHolder.application);
    }

    @Override
    public void loginUser(Activity activity) {
        AppUtils.openLoginPage(activity, null, 2);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getDfp() {
        return "";
    }

    @Override
    public boolean getUserIsLogin() {
        return PassportUtils.isLoggedIn();
    }

    @Override
    public String getUserAuthCookie() {
        return PassportUtils.getAuthcookie();
    }

    @Override
    public String getUserPhone() {
        return PassportUtils.getUserPhone();
    }

    @Override
    public String getQiyiId() {
        return QyContext.getQiyiId(AppHolder.application);
    }

    @Override
    public String getAndroidId() {
        return Settings.Secure.getString(AppHolder.application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getUserName() {
        return PassportUtils.getUserName();
    }

    @Override
    public String getAgentType() {
        return "";
    }

    @Override
    public String getPtid() {
        return "";
    }

    @Override
    public String getCountryEn() {
        return "CN";
    }

    @Override
    public void sendBizTrace(HashMap<String, Object> params) {
    }

    /** The cashier hands a page address as bizId; it opens in the app's web container. */
    @Override
    public void toWebview(Context context, BizInfo bizInfo) {
        if (context == null || bizInfo == null || TextUtils.isEmpty(bizInfo.bizId)) {
            return;
        }
        openWeb(context, bizInfo.bizId);
    }

    @Override
    public void toRegisterPage(Context context, String path, String path1) {
        if (context != null && !TextUtils.isEmpty(path)) {
            openWeb(context, path);
        }
    }

    @Override
    public String getWeiXinAppId() {
        return WxConfig.ConfigHolder.instance.appId;
    }

    @Override
    public boolean isAppNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public String getRSAKey() {
        return "";
    }

    @Override
    public void changePhone(Activity activity) {
        AppUtils.openLoginPage(activity, null, 2);
    }

    @Override
    public void bindPhone(Activity activity) {
        AppUtils.openLoginPage(activity, null, 2);
    }

    private static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("beat_url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
