/*
 * Watches the new-password field. On each change it recomputes the strength level, bars and
 * low-strength tip. After the change it toggles the upper clear icon, swaps the hint and the
 * strength layout, and recomputes passwordValid for the submit button.
 */
package app.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.lite.ui.PassportUtils;

public class PwdTextWatcher implements TextWatcher {

    public final ModifyPwdApplyUi page;

    public PwdTextWatcher(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. Level 1 shows the low-strength tip; other levels
        // hide it with INVISIBLE, so the layout keeps its space.
        page.strengthLevel = PassportUtils.getPasswordStrength(page.passwordInput.getText().toString());
        page.setStrengthLevel(page.strengthLevel, true);

        if (page.strengthLevel == 1) {
            page.lowLevelTip.setVisibility(View.VISIBLE);
        } else {
            page.lowLevelTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            page.clearTopButton.setVisibility(View.VISIBLE);
        } else {
            page.clearTopButton.setVisibility(View.GONE);
        }

        if (s == null) {
            return;
        } else {
            if (s.toString().length() > 0) {
                // While text is present, the strength layout replaces the hint; emptying the field
                // shows the hint again.
                page.hintText.setVisibility(View.GONE);
                page.strengthLayout.setVisibility(View.VISIBLE);
            } else {
                page.strengthLayout.setVisibility(View.GONE);
                page.hintText.setVisibility(View.VISIBLE);

            }
        }

        // Only 1..20 characters count as valid, so a 21-character entry disables submit. The
        // 8-character minimum and the composition rule are checked later, in
        // SubmitPwdClickListener.
        page.passwordValid = s.toString().length() > 0 && s.toString().length() < 21;
        page.submitButton.setEnabled(page.passwordValid && page.confirmValid);
    }
}
