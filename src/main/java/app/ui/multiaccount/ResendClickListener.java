/*
 * Asks the dialog for a new SMS code when the resend button is tapped. It passes the dialog as the
 * fragment and no verification token, so resendView is disabled while the request runs.
 */
package app.ui.multiaccount;

import android.view.View;

public class ResendClickListener implements View.OnClickListener
{
    public final SmsVerifyDialog dialog;

    public ResendClickListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.sendSmsCode(dialog.activity, dialog, null, false);
    }
}
