/*
 * Retry button of the protocol dialog from loginWithPhone; it requests the SMS code with
 * sendSmsCode(true, false).
 */
package passport.lite.ui;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final SmsLoginFragment host;

    public RetryClickListener(SmsLoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.sendSmsCode(true,false);
    }
}
