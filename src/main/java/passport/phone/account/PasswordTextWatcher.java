/*
 * Keeps a SetPasswordUI page in step with its password field. Each edit recomputes the strength
 * score and its level display. The watcher then toggles the delete button, the submit button and
 * the strength indicators based on the text length.
 */
package passport.phone.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.lite.ui.PassportUtils;

public class PasswordTextWatcher implements TextWatcher {
    public final SetPasswordUI host;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The delete button shows only when there is text, so there is nothing to clear while the
        // field is empty.
        if (editable != null && editable.length() > 0) {
            host.deleteButton.setVisibility(View.VISIBLE);
        } else {
            host.deleteButton.setVisibility(View.GONE);
        }

        if (editable == null) {
            return;
        }

        // Submit is enabled for 1 to 20 characters; for example, 21 characters disables it. The
        // 8-character minimum is enforced later on click.
        boolean shouldEnable = editable.toString().length() > 0
                && editable.toString().length() < 21;

        host.submitButton.setEnabled(shouldEnable);

        boolean valid = editable.toString().length() > 0;

        SetPasswordUI ui = host;
        int visibility = valid ? View.VISIBLE : View.INVISIBLE;
        ui.strengthBar1.setVisibility(visibility);
        ui.strengthBar2.setVisibility(visibility);
        ui.strengthBar3.setVisibility(visibility);
        ui.strengthTipsText.setVisibility(visibility);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs before afterTextChanged, so pwdStrength is already current there. It reads the
        // field itself rather than the parameter s.
        host.pwdStrength = PassportUtils.getPasswordStrength(host.passwordInput.getText().toString());
        host.setStrengthLevel(host.pwdStrength, false);
    }

    public PasswordTextWatcher(SetPasswordUI host) {
        this.host = host;
    }
}
