/*
 * Clears the email page's input field when the view this listener is attached to is clicked.
 */
package app.modifypwd;

import android.view.View;

public class ClearInputClickListener implements View.OnClickListener {

    public final ModifyPwdEmailUI page;

    public ClearInputClickListener(ModifyPwdEmailUI page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.emailInput.setText("");
    }
}
