/*
 * Receives the outcome of the login started by SmsLoginFragment.submitSmsCode, where registerFlow
 * is the flag returned with the session. Success records stats and the account, then updates the
 * page and either finishes login or hands control to the lite login delegate. Failure and cancel
 * close the loading state, send message 2 to the page's countdown handler and show a toast. Every
 * UI step is guarded by fragment.isAdded(), because the result may arrive after the fragment has
 * left its activity.
 */
package passport.lite.ui;

import app.account.phone.LoginNavigator;
import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import passport.login.LoginManager;
import passport.pingback.LoginRecordStore;
import app.authcheck.PassportHelper;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class RegisterSmsCallback implements SimpleCallback {
    public final SmsLoginFragment fragment;
    public final boolean registerFlow;

    public RegisterSmsCallback(SmsLoginFragment fragment, boolean registerFlow) {
        this.fragment = fragment;
        this.registerFlow = registerFlow;
    }

    @Override
    public void onComplete() {
        // The stats, the end of the LoginBySMSUI timing started in loginWithPhone, and the saved
        // account and area all run before the isAdded check, so they are kept even when the page
        // is already gone.
        fragment.reportCsStat();
        LoginRecordStore.markEnd("LoginBySMSUI");
        String loginAccount = PassportHelper.getUserInfo().getLoginResponse().getUserId();
        PassportHelper.saveLoginAccount(loginAccount);
        //保存获取自己账号所选择的地区
        PassportHelper.saveUserArea(loginAccount, fragment.areaCode);

        if (!fragment.isAdded()) {
            return;
        }
        fragment.countdownHandler.sendEmptyMessage(2);
        PassportHelper.hideKeyboard(fragment.activity);
        fragment.activity.dismissLoading();

        PassportUtils.showToastResId(fragment.activity, registerFlow
                ? R.string.psdk_phone_my_account_reg_success : R.string.psdk_login_success);

        // Pending reach data is synced only for a new registration with reach enabled.
        if (registerFlow && PassportHelper.isReachEnabled()) {
            LoginManager.getInstance().syncPendingReach();
        }

        LiteAccountActivity activity = fragment.activity;
        // A portrait, non-degraded registration stays in the flow when the delegate can go back:
        // the delegate resumes on this activity and finishLogin is skipped. Every other case
        // finishes login.
        if (!activity.isLandscapeMode() && registerFlow && !activity.isDegraded()) {
            LiteLoginDelegate delegate = LiteLoginRouter.delegate;
            if (delegate != null && delegate.canGoBack()) {
                LiteLoginDelegate postLoginDelegate = LiteLoginRouter.delegate;
                if (postLoginDelegate != null) {
                    postLoginDelegate.onResume(fragment.activity);
                }
                return;
            }
        }
        LoginNavigator.finishLogin(fragment.activity, true);
    }

    @Override
    public void onFailure(String code, String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoading();
        fragment.countdownHandler.sendEmptyMessage(2);
        PassportUtils.showToastText(fragment.activity, msg);
    }

    @Override
    public void onCancel() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoading();
        fragment.countdownHandler.sendEmptyMessage(2);
        String msg = fragment.getString(R.string.psdk_net_err);
        PassportUtils.showToastText(fragment.activity, msg);
    }
}
