/*
 * No-op base class for web container callbacks. Subclasses override only the hooks they need, and
 * CallbackRegistry maps page ids to those subclasses by class.
 */
package app.webview.chrome;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.LegacyJsHandlerRegistry;

public class ContainerEventAdapter {

    public void onProgressChanged(QYWebContainer container, int progress) {
    }

    /**
     * The base implementation ignores the container, its configuration and the handler registry.
     */
    public void onContainerInit(QYWebContainer container, QYWebContainerConf containerConf, LegacyJsHandlerRegistry configuration) {
    }

    public void onContainerReady(QYWebContainer container) {
    }

    public void onBackgroundChanged(Drawable background) {
    }

    public void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon) {
    }

}
