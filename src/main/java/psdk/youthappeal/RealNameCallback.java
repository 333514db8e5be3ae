/*
 * Result listener for the real-name check sent by YouthAppealFragment's phone submit button. Every
 * branch dismisses the loading indicator first. The error and no-network branches match
 * AppealSubmitCallback.
 */
package psdk.youthappeal;

import com.iqiyi.beat.R;

import app.account.flow.ResultListener;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;

public class RealNameCallback implements ResultListener {
    public final YouthAppealFragment page;

    @Override
    public void onError(String code, String message) {
        page.host.dismissLoading();
        PassportHelper.showLoginErrorDialog(page.host, message, null);
    }

    @Override
    public void onResult(Object obj) {
        page.host.dismissLoading();
        PassportUtils.showToastResId(page.host.getApplicationContext(), R.string.psdk_net_err);
    }

    @Override
    public void onSuccess(Object obj) {
        page.host.dismissLoading();
        // On success, the message string is shown in a dialog. When that dialog is dismissed,
        // DismissListener sends the host back and the page closes.
        PassportHelper.showLoginErrorDialog(page.host, (String) obj, new DismissListener(this));
    }

    public RealNameCallback(YouthAppealFragment page) {
        this.page = page;
    }
}
