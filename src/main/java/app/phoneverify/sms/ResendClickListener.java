/*
 * Confirm action of the dialog that VerifyCodeResultCallback shows after a failed code check on
 * EmailCodeVerifyUI. It reports a stat when a code was given, then empties every input box of the
 * host's code view. It then resets the view to its first box and requests focus there, and about
 * 650 ms later runs DelayedFocusTask for the host.
 */
package app.phoneverify.sms;

import android.view.View;
import android.widget.TextView;

import app.lite.ui.PassportUtils;
import passport.lite.ui.CodeInputView;

public class ResendClickListener implements View.OnClickListener {
    public final EmailCodeVerifyUI host;
    public final String statCode;

    public ResendClickListener(EmailCodeVerifyUI emailCodeVerifyUI, String statCode) {
        this.host = emailCodeVerifyUI;
        this.statCode = statCode;
    }

    @Override
    public void onClick(View v) {
        // statCode is the failure code passed in by VerifyCodeResultCallback; when it is null,
        // only the stat report is skipped and the boxes are still cleared.
        if (this.statCode != null) {
            PassportUtils.reportPsprtStat(this.host.getStatName(), this.statCode, "1/1");
        }
        // clear the entered code and bring the keyboard back
        CodeInputView codeBoxes = this.host.codeBoxes;
        codeBoxes.currentIndex = 0;
        codeBoxes.getCurrentBlock().requestFocus();
        for (TextView codeView : this.host.codeBoxes.inputBlocks) {
            codeView.setText(null);
        }
        CodeInputView codeInput = this.host.codeBoxes;
        // postDelayed on a View runs the task on the UI thread, so DelayedFocusTask can touch the
        // views directly.
        codeInput.getCurrentBlock().postDelayed(new DelayedFocusTask(this.host), 650L);
    }
}
