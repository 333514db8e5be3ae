/*
 * Handles the result of a phone-change step for a LoginController. Each outcome returns if the
 * view is detached, dismisses loading, shows fragment 14 and then gives a toast. The outcomes
 * differ only in their logging and toast text: a fixed success string; the server's error text
 * after reportPsprtStat; or the network-failure string after a psprt_timeout pingback.
 */
package app.login.control;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;
import app.lite.ui.PageType;
import app.lite.ui.base.FragmentStackActivity;
import passport.pingback.PassportStatistics;

public class ChangePhoneResultCallback implements SimpleCallback {

    public final LoginController presenter;

    public ChangePhoneResultCallback(LoginController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        if (!LoginController.isViewAttached(presenter)) return;
        presenter.view.dismissLoading();
        FragmentStackActivity activity = presenter.getActivity();
        PageType pageType = PageType.UNDERLOGIN;
        // The same page is shown for success, failure and cancel, so the user ends up in one place
        // whatever the result.
        activity.showFragment(14);
        LoginController.showToast(presenter, R.string.psdk_account_changephone_setsuccuss);
    }

    @Override
    public void onFailure(String code, final String error) {
        if (!LoginController.isViewAttached(presenter))
            return;

        presenter.view.dismissLoading();
        PassportUtils.reportPsprtStat(presenter.getBizId(), code);
        FragmentStackActivity activity = presenter.getActivity();
        PageType pageType = PageType.UNDERLOGIN;
        activity.showFragment(14);
        PassportUtils.showToastText(presenter.getActivity(), error);
    }

    @Override
    public void onCancel() {
        if (!LoginController.isViewAttached(presenter)) return;

        presenter.view.dismissLoading();
        // Cancellation is logged as a timeout and answered with a network-failure toast, not a
        // dialog.
        PassportStatistics.sendPassportPingback("psprt_timeout", presenter.getBizId());
        FragmentStackActivity activity = presenter.getActivity();
        PageType pageType = PageType.UNDERLOGIN;
        activity.showFragment(14);
        LoginController.showToast(presenter, R.string.psdk_tips_network_fail_and_try);
    }
}
