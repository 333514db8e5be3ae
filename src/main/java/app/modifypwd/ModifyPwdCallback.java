/*
 * Completes the apply page's password change request. Each outcome returns early if the page is no
 * longer added to its host. Otherwise it hides loading, shows the logged-in page and toasts a
 * result: a success message, a network failure message after a timeout pingback on cancel, or the
 * content text after reporting the error code on failure.
 */
package app.modifypwd;

import com.iqiyi.beat.R;

import passport.pingback.PassportStatistics;
import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import app.lite.ui.PageType;

public class ModifyPwdCallback implements SimpleCallback {

    public final ModifyPwdApplyUi page;

    public ModifyPwdCallback(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void onComplete() {
        // The isAdded check keeps a late response from touching a host the page has already left.
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        page.host.showFragment(PageType.UNDERLOGIN.ordinal());
        PassportUtils.showToastResId(page.host, R.string.psdk_modify_pwd_apply_success);
    }

    @Override
    public void onCancel() {
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_timeout", this.page.getStatName());
        page.host.showFragment(PageType.UNDERLOGIN.ordinal());
        PassportUtils.showToastResId(page.host, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onFailure(String errorCode, String content) {
        if (!page.isAdded()) return;
        page.host.dismissLoading();
        PassportUtils.reportPsprtStat(page.getStatName(), errorCode);
        page.host.showFragment(PageType.UNDERLOGIN.ordinal());
        PassportUtils.showToastText(page.host, content);
    }
}
