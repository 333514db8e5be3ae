/*
 * Handles the reply to the code-verification request from BindPhonePresenter. On the success code
 * it stops the countdown, restores the resend view, and moves to PwdSetFragment. It passes along
 * the old password from the current arguments and the phone token from the reply. Every other
 * outcome clears the dialogs and shows the reply message, or an empty one on failure or a null
 * reply.
 */
package wallet.paycode.ui;

import android.os.Bundle;

import com.iqiyi.beat.R;

import net.jalvovia.ResponseListener;
import app.pay.bindphone.model.PhoneTokenResponse;
import app.pay.bindphone.ui.PwdSetFragment;
import app.pay.bindphone.ui.VerifyPhoneFragment;
import pay.support.util.CountdownTimer;

public class BindVerifyCallback implements ResponseListener {

    public final BindPhonePresenter presenter;

    public BindVerifyCallback(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Exception error) {
        VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
        phoneFragment.dismissAll();
        phoneFragment.showFetchResult("");
    }

    @Override
    public void onSuccess(Object o) {
        PhoneTokenResponse phoneTokenResponse = (PhoneTokenResponse) o;
        if (phoneTokenResponse != null) {
            if ("SUC00000".equals(phoneTokenResponse.code)) {
                VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
                String noneText = phoneFragment.getString(R.string.p_w_get_msg_code);
                // Cancelling the timer and then setting selected, enabled and the default label
                // undoes what BindSmsCallback set when the code was sent.
                CountdownTimer.cancel();
                phoneFragment.resendCodeView.setSelected(true);
                phoneFragment.resendCodeView.setEnabled(true);
                phoneFragment.resendCodeView.setText(noneText);

                PwdSetFragment fragment = new PwdSetFragment();

                Bundle bundle = new Bundle();

                // getArguments() is used without a check, so the phone fragment must have
                // arguments here. When they hold no old_password, as on the path opened by
                // IdentityVerifyCallback, null is copied.
                bundle.putString("old_password", phoneFragment.getArguments().getString("old_password"));
                bundle.putString("token", phoneTokenResponse.phoneToken);

                fragment.setArguments(bundle);

                // A PayCodePresenter is built for the new fragment before navigation; the object
                // is not kept here.
                new PayCodePresenter(phoneFragment.getActivity(), fragment);
                phoneFragment.navigateTo(fragment, true, true);
            } else {
                VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
                phoneFragment.dismissAll();
                phoneFragment.showFetchResult(phoneTokenResponse.message);
            }
        } else {
            VerifyPhoneFragment phoneFragment = (VerifyPhoneFragment) presenter.view;
            phoneFragment.dismissAll();
            phoneFragment.showFetchResult("");
        }
    }
}
