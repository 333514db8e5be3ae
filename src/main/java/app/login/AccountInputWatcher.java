/*
 * Reacts to edits of the password field in PhoneLoginFragment. It shows the delete icon only while
 * there is text and records whether a password is entered. It enables the login button only when
 * that flag and the phone check both hold, and it resets the shared attempt counter on each edit.
 */
package app.login;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;

import passport.login.PassportConfig;

/**
 * Watches the password field; its non-emptiness is stored in isPasswordEntered.
 */
public class AccountInputWatcher implements TextWatcher {
    public final PhoneLoginFragment fragment;

    public AccountInputWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            fragment.deleteImageView.setVisibility(View.VISIBLE);
        } else {
            fragment.deleteImageView.setVisibility(View.GONE);
        }
        // A null editable still hides the icon above, but it leaves isPasswordEntered, the button
        // and the counter untouched.
        if (editable == null) {
            return;
        }
        fragment.isPasswordEntered = editable.toString().length() != 0;
        fragment.setLoginButtonEnabled(fragment.isPasswordEntered && fragment.isInputValid());
        PassportConfig.Holder.INSTANCE.attemptCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
