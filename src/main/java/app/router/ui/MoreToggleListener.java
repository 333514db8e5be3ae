/*
 * Click handler for the more button: it dismisses the owner's popup if it is showing, or shows it
 * as a drop-down anchored below the more button.
 */
package app.router.ui;

import android.view.View;

public class MoreToggleListener implements View.OnClickListener {
    public final TitleBarMenu owner;

    public MoreToggleListener(TitleBarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuPopup != null) {
            if (owner.menuPopup.isShowing()) {
                owner.menuPopup.dismiss();
            } else {
                owner.menuPopup.showAsDropDown(owner.moreButton);
            }
        }
    }
}
