/*
 * Handles the end of a login started from the zalvofen activity. Every outcome dismisses loading,
 * shows a toast and sets mainAppLoginPending. Success also finishes the activity, broadcasts
 * locally, records the login type and caller package, and can start LoginAuthRunnable on a
 * background thread; failure and cancel finish with no animation only when the auth page is not
 * shown.
 */
package app.auth.zalvofen;

import android.content.Intent;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.zalvofen.core.CallerInfo;

import app.jobs.ThreadUtils2;
import app.util5.StringUtils;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import app.authcheck.PassportHelper;
import app.account.flow.SimpleCallback;
import zalvofen.auth.SignChecker;
import app.lite.ui.PassportUtils;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the outcome of an zalvofen login. launchPassport decides whether the auth-status
 * update runs after a success.
 */
public class ZalvofenLoginListener implements SimpleCallback {

    public final ZalvofenActivity activity;
    public final boolean launchPassport;

    public ZalvofenLoginListener(ZalvofenActivity activity, boolean launchPassport) {
        this.activity = activity;
        this.launchPassport = launchPassport;
    }

    @Override
    public void onComplete() {
        PassportStatistics.sendAltActPingback("sso_login_ok");
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_login_success);
        // The broadcast and records below still run after finish, since finish only schedules the
        // close.
        activity.finish();
        Intent intent = new Intent("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        // 设置上次登录类型
        LoginRecordStore.record("login_last_by_auth");
        // 记录上次使用的第三方应用包名
        String pkg = PassportConfig.Holder.INSTANCE.callerPackage;
        if (!StringUtils.isEmpty(pkg)) {
            PassportHelper.saveString("LAST_LOGIN_AUTH_APP", pkg, "com.iqiyi.passportsdk.SharedPreferences");
        }
        // The same caller package is looked up among authorized apps; a package missing from that
        // map gives null and no record is saved.
        CallerInfo callerInfo = SignChecker.authorizedApps.get(PassportConfig.Holder.INSTANCE.callerPackage);
        if (callerInfo != null) {
            PassportHelper.saveHasPackageRecord(callerInfo.pkgName, 2);
        }
        if (launchPassport) {
            ThreadUtils2.runInBackground(new LoginAuthRunnable(activity), "Passport");
        }
        // Set on every outcome, here after all success work.
        activity.mainAppLoginPending = true;
    }

    @Override
    public void onFailure(String code, String errorMsg) {
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_login_failure);
        activity.mainAppLoginPending = true;
        // With the auth page shown, the activity stays open after failure.
        if (!activity.showAuthPage) {
            activity.finishWithAnimation(0, 0);
        }
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        // Cancel reports a network error rather than a login failure.
        PassportUtils.showToastResId(activity, R.string.psdk_net_err);
        activity.mainAppLoginPending = true;
        if (!activity.showAuthPage) {
            activity.finishWithAnimation(0, 0);
        }
    }
}
