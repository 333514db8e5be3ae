/*
 * Handles clicks on the choice dialog's bind-account button by replaying bindAccount on the
 * verifier. It passes the activity, phone, code, secret, token and legacy flag captured when
 * dispatchVerify built the dialog, so the request uses the values of that call and not the current
 * state.
 */
package d.a.p.verify;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;

public class VerifyClickListener implements View.OnClickListener {
    public final AccountVerifier host;
    public final BaseAccountActivity activity;
    public final String phone;
    public final String verifyCode;
    public final String secret;
    public final String token;
    public final boolean useLegacy;

    public VerifyClickListener(AccountVerifier verifier, BaseAccountActivity activity, String phone, String verifyCode, String secret, String token, boolean useLegacy) {
        this.host = verifier;
        this.activity = activity;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.secret = secret;
        this.token = token;
        this.useLegacy = useLegacy;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        AccountVerifier verifier = this.host;
        BaseAccountActivity activity = this.activity;
        String token = this.token;
        String phone = this.phone;
        String verifyCode = this.verifyCode;
        String secret = this.secret;
        boolean useLegacy = this.useLegacy;
        // bindAccount shows its own loading indicator and handles the result, so nothing else is
        // needed here.
        verifier.bindAccount(activity, phone, verifyCode, secret, token, useLegacy);
    }
}
