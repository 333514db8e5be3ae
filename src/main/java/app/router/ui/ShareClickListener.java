/*
 * Click handler for the default title-bar share button. It logs the click and returns when the
 * owner has no container yet; otherwise it passes the container's panel to WebViewUtil.share with
 * the "titlebar" source.
 */
package app.router.ui;

import android.view.View;

import app.debuglog.DebugLog;
import app.pingback.WebViewUtil;

public class ShareClickListener implements View.OnClickListener {
    public final TitleBarMenu owner;

    public ShareClickListener(TitleBarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DebugLog.verbose("QYWebWndClassImpleAll", "onclick");
        if (owner.container == null) {
            return;
        }
        WebViewUtil.share(owner.container.panel, "titlebar");
    }
}
