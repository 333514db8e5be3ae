/*
 * Updates the phone payment form as a number is typed, showing the clear control for non-blank
 * input and enabling submit only at eleven characters.
 */
package cashier.result;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.util2.AppUtils;

public class PhoneInputWatcher implements TextWatcher {

    public final GarraNixPhonePayFragment fragment;
    public final TextView submitButton;

    public PhoneInputWatcher(GarraNixPhonePayFragment fragment, TextView submitButton) {
        this.fragment = fragment;
        this.submitButton = submitButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the fragment's phoneInput rather than from s, and both rules are
        // checked again on every change.
        String text = fragment.phoneInput.getText().toString();

        if (!AppUtils.isBlank(text)) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }

        // Example: ten or twelve characters disable submit, and exactly eleven enable it.
        if (text.length() == 11) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
