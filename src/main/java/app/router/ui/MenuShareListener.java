/*
 * Click handler for the share row in the more-menu popup. It shares the owner's current panel with
 * the "titlebar" source, then dismisses the popup if it is showing.
 */
package app.router.ui;

import android.view.View;

import app.pingback.WebViewUtil;

public class MenuShareListener implements View.OnClickListener {
    public final TitleBarMenu owner;

    public MenuShareListener(TitleBarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.container != null && owner.container.panel != null) {
            WebViewUtil.share(owner.container.panel, "titlebar");
        }
        if (owner.menuPopup != null && owner.menuPopup.isShowing()) {
            owner.menuPopup.dismiss();
        }
    }
}
