/*
 * Handles a failed phone verification during binding. Cancel resubmits the text stored on the page
 * with mode 2. An error hides loading and shows an error dialog, using a bind-failure message when
 * none is given; dismissing that dialog calls changeAccount through BindDismissListener.
 */
package passport.phone.account;

import com.iqiyi.beat.R;

import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import d.a.p.verify.MessageCallback;

public class BindErrorCallback implements MessageCallback {

    public final BindPhoneNumberUI page;

    public BindErrorCallback(BindPhoneNumberUI page) {
        this.page = page;
    }

    @Override
    public void onCancel(String inputText) {
        final BindPhoneNumberUI page = this.page;
        page.submitPhone(page.inputText, 2, null);
    }

    @Override
    public void onError(String code, String message) {
        final BindPhoneNumberUI page = this.page;
        page.host.dismissLoading();
        if (StringUtils.isEmpty(message)) {
            message = page.host.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
        }
        PassportHelper.showLoginErrorDialog(page.host, message, new BindDismissListener(page));
    }
}
