/*
 * Click handler for the single share icon that ShowMenuAction builds: it shares the owner's
 * current panel with the "titlebar" source when the container and panel both exist.
 */
package app.router.ui;

import android.view.View;

import app.pingback.WebViewUtil;

public class TitleBarReportListener implements View.OnClickListener {
    public final TitleBarMenu owner;

    public TitleBarReportListener(TitleBarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.container != null && owner.container.panel != null) {
            WebViewUtil.share(owner.container.panel, "titlebar");
        }
    }
}
