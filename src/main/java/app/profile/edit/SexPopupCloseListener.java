/*
 * Dismisses the sex popup on a root-layout tap and tells no one, so this path produces no result
 * for callers.
 */
package app.profile.edit;

import android.view.View;

public class SexPopupCloseListener implements View.OnClickListener {
    public final SexEditPopup popup;

    public SexPopupCloseListener(SexEditPopup sexEditPopup) {
        this.popup = sexEditPopup;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
