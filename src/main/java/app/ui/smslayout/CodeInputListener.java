/*
 * Forwards a completed code entry to the owning `SmsLayout`'s `smsChangeListener.onCodeChange`.
 * The `CodeInputLayout` argument is ignored, and nothing happens while no listener is set.
 */
package app.ui.smslayout;

import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.SmsLayout;

public class CodeInputListener implements CodeInputLayout.OnInputCompleteListener{
    public final SmsLayout layout;

    public CodeInputListener(SmsLayout smsLayout) {
        layout = smsLayout;
    }

    @Override
    public void onInputComplete(String s, CodeInputLayout codeInputLayout) {
        if (layout.smsChangeListener != null) {
            layout.smsChangeListener.onCodeChange(s);
        }
    }
}
