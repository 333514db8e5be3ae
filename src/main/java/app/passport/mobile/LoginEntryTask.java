/*
 * Answers a login-type query. With a valid prefetch and a matching local number it returns the
 * one-key mobile result. Otherwise it prefetches the phone through a PreMobileCallback wrapping a
 * FallbackCallback. Without mobile login support it dispatches the other-login result with
 * loginAction -1.
 */
package app.passport.mobile;

import android.content.Context;

import java.util.Objects;

import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;
import d.a.p.p.mobilelogin.MobileLoginHelper;

public class LoginEntryTask implements Runnable {
    public final OuterLoginHelper loginHelper;
    public final Context context;
    public final Callback callback;

    public LoginEntryTask(OuterLoginHelper outerLoginHelper, Context context, Callback callback) {
        this.loginHelper = outerLoginHelper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        Objects.requireNonNull(loginHelper);
        Context ctx = context;
        // A null context is replaced with the application context before any helper sees it.
        if (ctx == null) {
            ctx = PassportHelper.getAppContext();
        }

        boolean tokenPrefetch = MobileLoginHelper.isPrefetchValid();
        // tryMobileLogin runs only when the prefetch is valid. A false result falls through to a
        // new prefetch or to the fallback.
        if (!tokenPrefetch || !loginHelper.tryMobileLogin(ctx, callback)) {
            if (MobileLoginHelper.isMobileLoginAvailable(ctx)) {
                FallbackCallback fbCallback = new FallbackCallback(loginHelper, ctx, callback);
                PreMobileCallback preMobileCallback = new PreMobileCallback(loginHelper, fbCallback);
                MobileLoginHelper.prefetchPhone(ctx, 3000L, preMobileCallback);
            } else {
                loginHelper.dispatchOtherLogin(ctx, "", -1, "", callback);
            }
        }
    }
}
