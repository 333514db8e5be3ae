/*
 * Keeps the email page's clear and send buttons in step with the email field after each edit. Send
 * is enabled only for text that StringUtils.isValidEmail accepts.
 */
package app.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util5.StringUtils;

public class EmailTextWatcher implements TextWatcher {

    public final ModifyPwdEmailUI page;

    public EmailTextWatcher(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows for any non-empty text and is hidden for null or empty text.
        if (s != null && s.length() > 0) page.clearButton.setVisibility(View.VISIBLE);
        else page.clearButton.setVisibility(View.GONE);

        if (s == null) return;
        // Empty text disables send outright. Otherwise the validator's result sets the enabled
        // state, so invalid input also disables it.
        if (s.toString().length() == 0) {
            page.sendEmailButton.setEnabled(false);
        } else {
            page.sendEmailButton.setEnabled(StringUtils.isValidEmail(s.toString()));
        }
    }
}
