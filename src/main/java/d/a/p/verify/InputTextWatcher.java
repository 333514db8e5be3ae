/*
 * Watches SetPasswordFragment's password field: each change recomputes strength from the field,
 * then afterTextChanged toggles the clear button, the submit button and the strength row.
 */
package d.a.p.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.lite.ui.PassportUtils;

public class InputTextWatcher implements TextWatcher {

    public final SetPasswordFragment page;

    public InputTextWatcher(SetPasswordFragment fragment) {
        page = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Strength is read from the input field, not from s.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        page.passwordStrength = PassportUtils.getPasswordStrength(page.passwordInput.getText().toString());
        page.setStrengthLevel(page.passwordStrength, true);
    }

    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            page.clearButton.setVisibility(View.VISIBLE);
        } else {
            page.clearButton.setVisibility(View.GONE);
        }

        //按钮显示
        if (s == null) {
            // A null Editable only updates the clear button; submit and the strength row keep
            // their state.
            return;
        }
        // Submit is enabled only for 1 to 20 characters: 20 enables it, while 21 or an empty field
        // disables it.
        boolean enable = (s.toString().length() > 0) && (s.toString().length() < 21);
        page.submitButton.setEnabled(enable);

        // INVISIBLE rather than GONE keeps the strength row's space while the field is empty.
        page.strengthLayout.setVisibility((s.toString().length() > 0) ? View.VISIBLE : View.INVISIBLE);
    }
}
