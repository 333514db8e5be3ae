/*
 * Watches the confirmation field. It shows the lower clear icon only while the field has text and
 * recomputes confirmValid. That flag, together with passwordValid from PwdTextWatcher, decides
 * whether the submit button is enabled.
 */
package app.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ConfirmPwdTextWatcher implements TextWatcher {

    public final ModifyPwdApplyUi page;

    public ConfirmPwdTextWatcher(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            page.clearBottomButton.setVisibility(View.VISIBLE);
        } else {
            page.clearBottomButton.setVisibility(View.GONE);
        }

        if (s == null) {
            return;
        }else {

            // Any non-empty text counts; whether it equals the first field is checked only on
            // submit.
            page.confirmValid = s.toString().length() > 0;
            page.submitButton.setEnabled(page.passwordValid && page.confirmValid);
        }
    }
}
