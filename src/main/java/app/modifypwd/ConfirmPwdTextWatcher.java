package app.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables submit once the confirmation field is non-empty; whether the two fields match is checked
 * on submit.
 */
public class ConfirmPwdTextWatcher implements TextWatcher {

    public final ModifyPwdApplyUi page;

    public ConfirmPwdTextWatcher(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable p0) {
        if (p0 != null && p0.length() > 0) {
            page.clearBottomButton.setVisibility(View.VISIBLE);
        } else {
            page.clearBottomButton.setVisibility(View.GONE);
        }

        if (p0 == null) {
            return;
        }else {

            // Submit needs both flags, so each watcher re-evaluates the combined state after
            // changing its own.
            page.confirmValid = p0.toString().length() > 0;
            page.submitButton.setEnabled(page.passwordValid && page.confirmValid);
        }
    }
}
