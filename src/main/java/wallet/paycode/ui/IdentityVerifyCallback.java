/*
 * Handles the reply to the identity check posted by IdentityVerifyPresenter. On the success code
 * it builds a VerifyPhoneFragment carrying the entered name and ID number, attaches a
 * BindPhonePresenter to it, and navigates there. Otherwise it clears the dialogs and shows the
 * message, and it also logs a transport failure.
 */
package wallet.paycode.ui;

import android.os.Bundle;
import android.text.TextUtils;

import net.jalvovia.ResponseListener;
import fingerprint.check.BankCardLog;
import app.pay.bindphone.model.SimpleResponse;
import app.pay.bindphone.ui.VerifyIdentityFragment;
import app.pay.bindphone.ui.VerifyPhoneFragment;

public class IdentityVerifyCallback implements ResponseListener {
    public final IdentityVerifyPresenter presenter;

    public IdentityVerifyCallback(IdentityVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Exception error) {
        BankCardLog.logThrowable(error);
        VerifyIdentityFragment identityFragment = (VerifyIdentityFragment) presenter.view;
        identityFragment.dismissAll();
        identityFragment.showFetchResult("");
    }

    @Override
    public void onSuccess(Object o) {
        SimpleResponse simpleResponse = (SimpleResponse) o;
        if ("SUC00000".equals(simpleResponse.code)) {
            VerifyIdentityFragment identityFragment = (VerifyIdentityFragment) presenter.view;
            identityFragment.dismissAll();
            VerifyPhoneFragment fragment = new VerifyPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putString("userName", identityFragment.getName());
            bundle.putString("idNum", identityFragment.getIdNumber());
            // The from value is forwarded only when it is non-empty, and only then is PWD_FROM set
            // to 2000. An empty or missing from leaves both keys out.
            if (!TextUtils.isEmpty(identityFragment.getArguments().getString("from"))) {
                bundle.putString("from", identityFragment.getArguments().getString("from"));
                bundle.putInt("PWD_FROM", 2000);
            }
            fragment.setArguments(bundle);
            // The BindPhonePresenter constructor stores itself on the fragment, so the new object
            // need not be held here.
            new BindPhonePresenter(identityFragment.getActivity(), fragment);
            identityFragment.navigateTo(fragment, true, false);
        } else {
            VerifyIdentityFragment identityFragment = (VerifyIdentityFragment) presenter.view;
            identityFragment.dismissAll();
            identityFragment.showFetchResult(simpleResponse.message);
        }
    }
}
