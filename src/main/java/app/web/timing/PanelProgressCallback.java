/*
 * ProgressCallback that holds the panel it serves; onPageStarted attaches it to each new
 * ProgressOwner.
 */
package app.web.timing;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.pingback.ProgressOwner;

/**
 * 描述：页面Progress回调
 */
public class PanelProgressCallback implements ProgressOwner.ProgressCallback {
    public final QYWebviewCorePanel panel;

    public PanelProgressCallback(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

}
