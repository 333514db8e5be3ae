package app.web.timing;

import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * 描述：QYWebviewCore回调，持有QYWebviewCorePanel
 */
public class PanelCoreCallback implements QYWebviewCore.OnKeyDownListener {
    public final QYWebviewCorePanel panel;

    public PanelCoreCallback(QYWebviewCorePanel panel) {
        this.panel = panel;
    }
}
