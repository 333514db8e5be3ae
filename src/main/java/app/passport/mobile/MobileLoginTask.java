/*
 * Runs on the thread showGuideDialog hands it to and produces the login result for the guide
 * dialog. It prepares LoginNavigator, then tries one-key mobile login from a valid prefetch.
 * Failing that, it prefetches the phone with PreMobileCallback wrapping PreCheckCallback. Without
 * mobile login support it calls loginWithOtherWay, whose loginAction 10 the guide callback does
 * not accept.
 */
package app.passport.mobile;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Objects;

import org.velreren.video.module.icommunication.Callback;

import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import d.a.p.p.mobilelogin.MobileLoginHelper;

public class MobileLoginTask implements Runnable {
    public final OuterLoginHelper loginHelper;
    public final Context context;
    public final Callback callback;

    public MobileLoginTask(OuterLoginHelper outerLoginHelper, Context context, Callback callback) {
        this.loginHelper = outerLoginHelper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        Objects.requireNonNull(loginHelper);
        Context ctx = this.context;
        // A null context is replaced with the application context for the navigator and the login
        // checks.
        if (ctx == null) {
            ctx = PassportHelper.getAppContext();
        }

        UserInfo info = PassportHelper.getUserInfo();
        String phone = info.getUserPhoneNum();
        String areaCode = info.getAreaCode();

        LoginNavigator.prepare(ctx);
        if (MobileLoginHelper.isPrefetchValid() && loginHelper.tryMobileLogin(ctx, callback)) {
            PassportHelper.logPassport("PassportLoginTypeOuterHelper:", "return mobile login");
        } else {
            if (MobileLoginHelper.isMobileLoginAvailable(ctx)) {
                // Unlike LoginEntryTask's FallbackCallback, which reports loginAction -1,
                // PreCheckCallback falls back to loginWithOtherWay.
                PreCheckCallback callback2 = new PreCheckCallback(loginHelper, ctx, this.callback);
                PreMobileCallback preMobileCallback = new PreMobileCallback(loginHelper, callback2);
                MobileLoginHelper.prefetchPhone(ctx, 3000L, preMobileCallback);
            } else {
                loginHelper.loginWithOtherWay(ctx, this.callback);
            }
        }
    }
}
