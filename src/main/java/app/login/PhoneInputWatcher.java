package app.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone field to toggle the clear button and recheck whether login is allowed.
 */
public class PhoneInputWatcher implements TextWatcher {
    public final PhoneLoginFragment fragment;

    public PhoneInputWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null || editable.length() <= 0) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            fragment.clearButton.setVisibility(8);
        } else {
            fragment.clearButton.setVisibility(0);
        }
        // Login needs both a non-empty password field and a valid phone number.
        fragment.setLoginButtonEnabled(fragment.isPhoneValid && fragment.isInputValid());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
