package app.passport.lite.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the password field: a typed password lets the account be checked for the login
 * button, and the password clear button follows the text.
 */
public class InputTextWatcher implements TextWatcher {
    public final AbsLitePasswordLoginUI host;

    public InputTextWatcher(AbsLitePasswordLoginUI host) {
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
        boolean hasPassword = s != null && s.length() > 0;
        host.needPhoneCheck = hasPassword;
        host.clearPasswordButton.setVisibility(hasPassword ? View.VISIBLE : View.GONE);
        host.updateLoginButton();
    }
}
