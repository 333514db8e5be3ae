/*
 * Closes the SMS verification dialog and also finishes its activity when the cancel icon is
 * tapped.
 */
package app.ui.multiaccount;

import android.view.View;

public class CancelClickListener implements View.OnClickListener
{
    public final SmsVerifyDialog dialog;

    public CancelClickListener(SmsVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SmsVerifyDialog.dismissAndFinish(dialog);
    }
}
