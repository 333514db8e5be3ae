/*
 * Password-dialog verify callback that only holds the owning fragment; onViewCreated registers it
 * when retryCount is 1.
 */
package app.forpay.plus.ui;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;

public class PwdDialogVerifyCallback implements PlusForPayNewPwdDialog.VerifyPwdCallback {
    public final PayVerifyFragment fragment;

    public PwdDialogVerifyCallback(PayVerifyFragment payVerifyFragment) {
        fragment = payVerifyFragment;
    }
}
