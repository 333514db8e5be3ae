/*
 * Click handler that restarts SMS code entry. It hides the status text, calls onInputCancelled on
 * the verify callback, empties the code field, and starts the countdown again with the value given
 * at construction. Each step except the countdown is skipped when its target is null, and the
 * clicked view is ignored.
 */
package pay.verify.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

public class SmsResendClickListener implements View.OnClickListener {
    public final PlusForPaySmsDialog dialog;
    public final int countdownSeconds;

    public SmsResendClickListener(PlusForPaySmsDialog pwdForPaySmsDialog, int countdownSeconds) {
        this.dialog = pwdForPaySmsDialog;
        this.countdownSeconds = countdownSeconds;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        TextView textView = this.dialog.statusText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        PlusForPaySmsDialog.VerifySmsCallback verifySmsCallback = this.dialog.smsCallback;
        if (verifySmsCallback != null) {
            verifySmsCallback.onInputCancelled();
        }
        EditText editText = this.dialog.pwdInput;
        if (editText != null) {
            editText.setText("");
        }
        this.dialog.startCountdown(this.countdownSeconds);
    }
}
