package lib.web.container.page;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.webview.bridge.JsBridgeMarker;

/**
 * Back key of a web page opened with finishToMainActivity: when the page has no history left
 * (the back key closes the container), the app's main page is opened so the user does not fall
 * out of the app.
 */
public class BackToMainPageHandler implements JsBridgeMarker {
    public final QYWebContainer container;

    public BackToMainPageHandler(QYWebContainer container) {
        this.container = container;
    }

    @Override
    public void onBackPressed(Boolean backPressed) {
        QYWebviewCorePanel panel = container.panel;
        if (panel != null && panel.hasHistory()) {
            return;
        }
        QYIntent intent = new QYIntent("iqiyi://router/main_page");
        intent.withParams("KEY_PAGE_ID", 0);
        ActivityRouter.getInstance().start(container, intent);
    }
}
