/*
 * Click handler for the upper clear icon. Emptying the password field fires PwdTextWatcher, which
 * resets the strength display, the hint and the submit state.
 */
package app.modifypwd;

import android.view.View;

public class ClearPwdClickListener implements View.OnClickListener {

    public final ModifyPwdApplyUi page;

    public ClearPwdClickListener(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.passwordInput.setText(null);
    }
}
