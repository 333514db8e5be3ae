/*
 * View click listener that hands its stored account activity to the register-confirm helper on
 * every click; the clicked view itself is not used.
 */
package app.passport.dialog;

import android.view.View;

import app.lite.ui.base.BaseAccountActivity;
import app.passport.mobile.RegisterConfirmHelper;

public final class ShowPageOnClickListener implements View.OnClickListener {
    public final BaseAccountActivity page;

    public ShowPageOnClickListener(BaseAccountActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        RegisterConfirmHelper.INSTANCE.confirmRegister(page);
    }
}
