/*
 * Process-wide holder for one shared web panel, created eagerly when the class loads.
 */
package app.router.ui;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class WebPanelHolder {

    public static final WebPanelHolder INSTANCE = new WebPanelHolder();

    public QYWebviewCorePanel panel;
}
