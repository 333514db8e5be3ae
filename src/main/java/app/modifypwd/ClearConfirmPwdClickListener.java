/*
 * Click handler for the lower clear icon. It empties the page's confirmation field, which in turn
 * fires ConfirmPwdTextWatcher and updates the submit state.
 */
package app.modifypwd;

import android.view.View;

public class ClearConfirmPwdClickListener implements View.OnClickListener {

    public final ModifyPwdApplyUi page;

    public ClearConfirmPwdClickListener(ModifyPwdApplyUi page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.passwordConfirmInput.setText(null);
    }
}
