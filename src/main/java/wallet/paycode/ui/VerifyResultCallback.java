/*
 * Handles the reply to the bank-card verification request from BankCardVerifyPresenter. On the
 * success code it cancels the countdown and moves to PwdSetFragment with the phone token, an empty
 * old password, the card number and a fromProcess of 1004. Otherwise it shows the reply message or
 * a generic error toast.
 */
package wallet.paycode.ui;

import android.os.Bundle;

import com.iqiyi.beat.R;

import net.jalvovia.ResponseListener;
import fingerprint.check.BankCardLog;
import app.pay.bindphone.model.PhoneTokenResponse;
import app.pay.bindphone.ui.PwdSetFragment;
import app.pay.bindphone.ui.VerifyBankCardFragment;
import pay.support.util.CountdownTimer;

public class VerifyResultCallback implements ResponseListener {
    public final BankCardVerifyPresenter page;

    public VerifyResultCallback(BankCardVerifyPresenter presenter) {
        page = presenter;
    }

    @Override
    public void onFailure(Exception error) {
        BankCardLog.logThrowable(error);
        BankCardLog.showToast(page.activity, page.activity.getString(R.string.p_getdata_error));
        ((VerifyBankCardFragment) page.view).dismissAll();
    }

    @Override
    public void onSuccess(Object o) {
        PhoneTokenResponse phoneTokenResponse = (PhoneTokenResponse) o;
        // Whatever the outcome of this branch, dismissAll runs on the fragment afterwards, so both
        // error toasts also end the fragment's dialogs.
        if (phoneTokenResponse != null) {
            if ("SUC00000".equals(phoneTokenResponse.code)) {
                PwdSetFragment fragment = new PwdSetFragment();

                VerifyBankCardFragment verifyBankCardFragment = (VerifyBankCardFragment) page.view;
                CountdownTimer.cancel();
                verifyBankCardFragment.dismissAll();

                Bundle bundle = new Bundle();

                bundle.putString("token", phoneTokenResponse.phoneToken);

                // The old password is set to an empty string rather than left out, unlike the
                // phone path, which copies it from the previous arguments.
                bundle.putString("old_password", "");
                bundle.putString("card_id", verifyBankCardFragment.getCardNumber());
                bundle.putString("real_name", verifyBankCardFragment.getIdNumber());
                bundle.putInt("fromProcess", 1004);

                fragment.setArguments(bundle);
                new PayCodePresenter(verifyBankCardFragment.getActivity(), fragment);
                verifyBankCardFragment.navigateTo(fragment, true, true);
            } else {
                BankCardLog.showToast(page.activity, phoneTokenResponse.message);
            }
        } else {
            BankCardLog.showToast(page.activity, page.activity.getString(R.string.p_getdata_error));
        }
        ((VerifyBankCardFragment) page.view).dismissAll();
    }
}
