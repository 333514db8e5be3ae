/*
 * Click handler for a link row in the more-menu popup. When the owner's container and panel both
 * exist, it loads the row's URL in the panel, then dismisses the popup if it is showing.
 */
package app.router.ui;

import android.view.View;

public class MenuLinkListener implements View.OnClickListener {
    public final TitleBarMenu owner;
    public final String url;

    public MenuLinkListener(TitleBarMenu owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (owner.container != null && owner.container.panel != null) {
            owner.container.panel.loadUrlDirect(url);
        }
        if (owner.menuPopup != null && owner.menuPopup.isShowing()) {
            owner.menuPopup.dismiss();
        }
    }
}
