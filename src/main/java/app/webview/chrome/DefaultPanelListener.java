/*
 * PanelListener with empty defaults for most callbacks and two methods that throw.
 */
package app.webview.chrome;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class DefaultPanelListener implements QYWebviewCorePanel.PanelListener {
    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }
    @Override
    public void onPageUrlChanged(QYWebviewCorePanel panel, String url) {
    }

    @Override
    public void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url) {
    }

    /**
     * throw null raises a NullPointerException, so calling this method without an override fails.
     */
    @Override
    public void onPageFavicon(QYWebviewCorePanel panel, WebView webView, String url, Bitmap faviconIcon) {
        throw null;
    }

    @Override
    public void onProgressChanged(QYWebviewCorePanel panel, int progress) {
    }

    /**
     * Like onPageFavicon, this throws a NullPointerException unless a subclass overrides it.
     */
    @Override
    public boolean shouldOverrideUrl(QYWebviewCorePanel panel, WebView webView, String url) {
        throw null;
    }

}
