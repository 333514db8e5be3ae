/*
 * Handles the answer to a code request on a password screen. Every reply first dismisses the
 * screen's dialogs. A "SUC00000" result starts the SMS countdown. Any other code resets the code
 * input and reports the server message. A null result reports a generic data error, and a failed
 * request reports a network error.
 */
package app.pay.bankcard.ui;

import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.widget.CodeInputLayout;
import com.iqiyi.finance.commonforpay.widget.PasswordLayout;

import net.jalvovia.ResponseListener;
import pay.bankcard.input.BasePasswordFragment;
import app.pay.model4.CodeMsgResult;

public class CodeCheckCallback implements ResponseListener {
    public final PayPresenterHolder holder;

    public CodeCheckCallback(PayPresenterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        CodeMsgResult smsResult = (CodeMsgResult) o;
        ((BasePasswordFragment)holder.view).dismissAll();
        if (smsResult != null) {
            // Only this exact code counts as success; any other code, including null, takes the
            // reset branch.
            if ("SUC00000".equals(smsResult.code)) {
                holder.view.showSmsCountdown();
            } else {
                PasswordLayout password = ((BasePasswordFragment)holder.view).passwordLayout;
                if(password != null){
                    // Reset the code input so the user can type again
                    CodeInputLayout layout = password.codeInputLayout;
                    // Input is re-enabled and the digits are cleared before refreshItems runs, so
                    // the refreshed view shows an empty, editable code field for a new attempt.
                    layout.inputEnabled = true;
                    layout.digits.clear();
                    layout.refreshItems();
                }
                ((BasePasswordFragment)holder.view).onFailure(smsResult.msg);
            }
        } else {
            BasePasswordFragment fragment = (BasePasswordFragment)holder.view;
            fragment.onFailure(fragment.getStringIfAttached(R.string.p_getdata_error));
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((BasePasswordFragment)holder.view).dismissAll();
        String message = ((BasePasswordFragment)holder.view).getStringIfAttached(R.string.p_network_error);
        ((BasePasswordFragment)holder.view).onFailure(message);
    }
}
