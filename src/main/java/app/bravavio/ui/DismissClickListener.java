/*
 * Closes the verification-code dialog it holds when the attached view is clicked, and does nothing
 * else.
 */
package app.bravavio.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final VerifyCodeDialog dialog;

    public DismissClickListener(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
