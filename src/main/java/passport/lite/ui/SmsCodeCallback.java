/*
 * Callback for an SMS code request made from SmsVerifyFragment. Success shows a code-sent toast,
 * hides the soft input and passes the page action, area code and phone number to the registered
 * LiteLoginDelegate. Failure and cancel dismiss the loading dialog and show an error on the page.
 * All page updates are skipped once the page is no longer added.
 */
package passport.lite.ui;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.account.flow.SimpleCallback;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;

public class SmsCodeCallback implements SimpleCallback {
    public final SmsVerifyFragment page;

    public SmsCodeCallback(SmsVerifyFragment page) {
        this.page = page;
    }

    @Override
    public void onComplete() {
        if (!page.isAdded()) {
            return;
        }

        page.handler.sendEmptyMessage(2);
        PassportUtils.showToastResId(page.activity, R.string.psdk_phone_my_account_vcode_success);
        StringUtils.hideSoftInput(page.rootView);
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        if (delegate != null) {
            delegate.showErrorMessage(page.activity, page.pageAction, page.areaCode, page.phoneNumber);
        }
    }

    @Override
    public void onFailure(String code, String error) {
        // The failure pingback is sent before the isAdded check, so the server code is recorded
        // even for a detached page; the timeout pingback in onCancel is sent only while the page
        // is added.
        PassportStatistics.sendPsprtPingback(page.getPingbackRpage(), code);

        if (!page.isAdded()) {
            return;
        }

        page.dismissLoadingDialog();
        page.handler.sendEmptyMessage(2);
        page.showError(error, true);
    }

    @Override
    public void onCancel() {
        if (!page.isAdded()) {
            return;
        }

        PassportStatistics.sendPassportPingbackNow("psprt_timeout", page.getPingbackRpage());
        page.dismissLoadingDialog();
        page.handler.sendEmptyMessage(2);
        page.showError(page.getString(R.string.psdk_net_err), true);
    }
}
