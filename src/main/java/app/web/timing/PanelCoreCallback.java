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

    /** A tap on the page (down and up without moving): what the page does next was asked for by the user. */
    @Override
    public void onKeyDownOnUp() {
        panel.setIsValidClick(true);
    }
}
