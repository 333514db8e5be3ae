/*
 * Handles the server's rule check of the first password entry. On SUC00000 with six digits still
 * in the buffer, it saves them as confirmedPassword, clears the keypad and switches the fragment
 * to the confirmation step. A rejection clears the input, rebinds the keypad and shows the server
 * message; a null reply or a failure shows the data or network error.
 */
package wallet.paycode.ui;

import android.text.TextUtils;

import com.iqiyi.beat.R;

import app.pay.bindphone.ui.PwdSetFragment;
import app.pay.model4.CodeMsgResult;
import net.jalvovia.ResponseListener;

public class PayCodeVerifyCallback implements ResponseListener<CodeMsgResult> {
    public final PayCodePresenter presenter;

    public PayCodeVerifyCallback(PayCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CodeMsgResult result) {
        ((PwdSetFragment) presenter.view).dismissAll();
        if (result != null) {
            if ("SUC00000".equals(result.code)) {
                boolean canFallIntoConfirmStep = false;
                // When the buffer no longer holds six digits, nothing changes and the fragment
                // stays on the first step.
                if (!TextUtils.isEmpty(presenter.passwordBuffer.toString())
                        && presenter.passwordBuffer.length() == 6) {
                    canFallIntoConfirmStep = true;
                    presenter.confirming = true;
                    presenter.confirmedPassword = presenter.passwordBuffer.toString();
                    // The digits are copied before clearInput empties the shared buffer, so
                    // confirmedPassword keeps the first entry.
                    presenter.clearInput();
                }
                if (canFallIntoConfirmStep) {
                    ((PwdSetFragment) presenter.view).trackPageEnd();
                    ((PwdSetFragment) presenter.view).switchStep(false);
                }
            } else {
                presenter.clearInput();
                // Rebinding attaches a new keypad listener to the stored views so a new first
                // entry can be typed.
                presenter.bindKeyboard(presenter.keypadLayout, presenter.inputView);
                ((PwdSetFragment) presenter.view).dismissAll();
                ((PwdSetFragment) presenter.view).showFetchResult(result.msg);
            }
        } else {
            if (((PwdSetFragment) presenter.view).getContext() != null)
                PayCodePresenter.showMessage(presenter, R.string.p_getdata_error);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        ((PwdSetFragment) presenter.view).dismissAll();
        PayCodePresenter.showMessage(presenter, R.string.p_network_error);
    }
}
