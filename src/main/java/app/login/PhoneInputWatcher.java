/*
 * Keeps the phone field's clear button visible only while the field has text, and on each edit it
 * recomputes the login button from the stored password flag and the phone check.
 */
package app.login;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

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
            fragment.clearButton.setVisibility(View.GONE);
        } else {
            fragment.clearButton.setVisibility(View.VISIBLE);
        }
        // The password state comes from the flag that AccountInputWatcher keeps, because this
        // watcher sees only the phone field.
        fragment.setLoginButtonEnabled(fragment.isPasswordEntered && fragment.isInputValid());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
