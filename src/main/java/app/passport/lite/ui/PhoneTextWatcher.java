package app.passport.lite.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the account field: the clear button follows the text and the login button is
 * re-checked on every edit.
 */
public class PhoneTextWatcher implements TextWatcher {
    public final AbsLitePasswordLoginUI host;

    public PhoneTextWatcher(AbsLitePasswordLoginUI host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.updateClearButton(s);
        host.updateLoginButton();
    }
}
