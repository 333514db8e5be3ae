/*
 * Turns the outcome of a phone-change request into UI work for a LoginController. Three of the
 * four handlers first return when LoginController.isViewAttached reports the view gone, and then
 * dismiss the loading indicator before doing anything else. Success pops back to fragment 14 with
 * the area code, the phone number and a page action taken from the agreement checkbox. Failures
 * are reported through PassportUtils.reportPsprtStat and then routed by code to a dialog that
 * leads to a web page, to a plain alert, or to presenter.handleError.
 */
package app.login.control;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.account.flow.ExtendedCallback;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.lite.ui.PageType;
import app.lite.ui.base.FragmentStackActivity;
import passport.PassportAuth;
import passport.pingback.PassportStatistics;

import java.net.URLEncoder;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

public class ChangePhoneActionCallback implements ExtendedCallback {

    /**
     * Supplies the view, activity, phone data and biz id that every handler reads; it is set once
     * in the constructor.
     */
    public final LoginController presenter;

    public ChangePhoneActionCallback(LoginController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // Returns early because the steps below dereference presenter.view and the activity.
        if (!LoginController.isViewAttached(presenter)) return;

        presenter.view.dismissLoading();
        LoginController.showToast(presenter, R.string.psdk_account_changephone_setsuccuss);
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", presenter.getAreaCode());
        bundle.putString("phoneNumber", presenter.getPhoneNumber());
        // Encodes the agreement state for the page popped back to: checked gives 1, unchecked
        // gives 2.
        if (presenter.view.isAgreementChecked()) {
            bundle.putInt("page_action_vcode", 1);
        } else {
            bundle.putInt("page_action_vcode", 2);
        }
        FragmentStackActivity activity = presenter.getActivity();
        PageType pageType = PageType.UNDERLOGIN;
        activity.popToFragment(14, true, bundle);
    }

    @Override
    public void onFailure(final String code, final String error) {
        if (!LoginController.isViewAttached(presenter)) return;

        presenter.view.dismissLoading();
        // Message 2 is sent before any branching, so every failure code goes through it.
        LoginController.sendMessage(presenter, 2);
        PassportUtils.reportPsprtStat(presenter.getBizId(), code);
        // For this code the follow-up work sits in the dismiss listener, so it runs however the
        // error dialog is closed.
        if ("P00159".equals(code)) {
            PassportHelper.showLoginErrorDialog(
                    presenter.getActivity(),
                    error,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PassportStatistics.sendPassportPingback("psprt_P00159_1/1", presenter.getBizId());
                            Context context = presenter.getActivity();
                            // open the phone verification page, passing the auth cookie when there is one
                            StringBuilder logoutReg = new StringBuilder("https://m.portal.example/user.html?from=app");
                            String authcookie = PassportAuth.getCookieQencry();
                            // With a cookie, the query gets overwrite=1 followed by the cookie
                            // value. Without one, authcookie is reused to hold the logout=1
                            // fragment, so the single append below adds whichever case applies.
                            if (!TextUtils.isEmpty(authcookie)) {
                                logoutReg.append("&overwrite=1&authcookie=");
                            } else {
                                authcookie = "&logout=1";
                            }
                            // The redirect target is URL-encoded so that its own query string
                            // stays a single parameter of the outer URL. The page title comes from
                            // a string resource.
                            PWebViewActivity.start(context, logoutReg.append(authcookie)
                                    .append("&redirect_url=")
                                    .append(URLEncoder.encode("https://m.portal.example/m5/security/verifyPhone.html?isHideNav=1&f=CHANGEPHONE"))
                                    .toString(), 0, context.getString(R.string.psdk_modify_phone_num_title));
                            // Finishing comes after the web page is started, so the current screen
                            // closes behind it.
                            LoginController.finishActivity(presenter);
                        }
                    });
        } else if ("P00183".equals(code)) {
            // This code gets an alert with no dismiss action. All other codes go to
            // presenter.handleError, with the message first and the code second.
            PassportHelper.showLoginErrorAlert(presenter.getActivity(), error, null);
        } else {
            presenter.handleError(error, code);
        }
    }

    @Override
    public void onCancel() {
        if (!LoginController.isViewAttached(presenter)) return;

        presenter.view.dismissLoading();
        // Cancellation is treated as a timeout: it logs psprt_timeout, sends message 2 as
        // onFailure does, and shows the network-failure dialog.
        PassportStatistics.sendPassportPingback("psprt_timeout", presenter.getBizId());
        LoginController.sendMessage(presenter,2);
        presenter.showDialog(presenter.getActivity().getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onPasswordRequired() {
        // Runs without the isViewAttached guard. It hides loading, logs the event and starts
        // captcha verification with mode 1.
        presenter.view.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_P00913", presenter.getBizId());
        PassportHelper.startCaptchaVerify(presenter.getActivity(), presenter.getPingbackInfo(), 1);
    }
}
