package app.webbridge;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.video.module.icommunication.Callback;

/**
 * The passport module's answer to the page's refresh of the user's info: once the info is up to
 * date the page reloads, so it shows the new state; a failed refresh leaves the page as it is.
 */
public class LoginCallback extends Callback {
    public final CustomWebViewClient client;
    public final QYWebviewCorePanel panel;

    public LoginCallback(CustomWebViewClient client, QYWebviewCorePanel panel) {
        this.client = client;
        this.panel = panel;
    }

    @Override
    public void onSuccess(Object result) {
        if (panel != null) {
            panel.reload();
        }
    }

    @Override
    public void onFail(Object error) {
    }
}
