/*
 * Bridges WebView page events to the QYWebviewCorePanel held by the given QYWebviewCore, and reads
 * core.panel afresh in each callback. URL loads, page starts, page finishes and resource requests
 * are passed to the panel's callback when one is set. Page start also drives the progress bar: it
 * marks progress unfinished, detaches the previous page's ProgressOwner, arms a new 5-second
 * ProgressFinisher and, if a delay is stored, a HideProgressRunnable. Page finish injects a
 * configured script and posts ad extras to the panel. A null core, panel or callback only skips
 * the forwarding; the page-start and page-finish handlers still call the superclass.
 */
package app.web.timing;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import app.webview.download.WebDependentDelegate;
import app.webview.download.WebDelegate;
import app.pingback.ProgressFinisher;
import app.pingback.ProgressOwner;

public class CustomWebViewClient extends WebViewClient {
    /**
     * Core whose panel receives every forwarded event; when it is null the overrides do no panel
     * work.
     */
    public QYWebviewCore webviewCore = null;
    /**
     * Built in the constructor from the same core.
     */
    public ResourceInterceptor resourceInterceptor = null;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Only a null URL is consumed here; any other URL is reported to the page callback and loaded.
        boolean urlToHeavier = url == null;
        // The callback only observes the URL; the return value is decided by the null test alone,
        // whatever the callback does.
        if (!urlToHeavier && webviewCore != null && webviewCore.panel != null) {
            QYWebviewCorePanel panel = webviewCore.panel;
            if (panel.callback != null) {
                panel.callback.shouldOverrideUrl(panel, webView, url);
            }
        }
        return urlToHeavier;
    }

    public CustomWebViewClient(QYWebviewCore core) {
        super();
        this.webviewCore = core;
        resourceInterceptor = new ResourceInterceptor(core);
    }

    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
        if (webviewCore != null) {
            final QYWebviewCorePanel panel = webviewCore.panel;
            if (panel != null) {
                if (panel.callback != null) {
                    panel.callback.onPageStarted(panel, webView, url);
                }
                // A new page starts unfinished; HideProgressRunnable sets this back to true when
                // its timer fires.
                panel.progressFinished = false;
                // Clearing the listener unhooks the earlier page's PanelProgressCallback from its
                // ProgressOwner before a new owner replaces it in pendingTask.
                ProgressOwner currentOwner = panel.pendingTask;
                if (currentOwner != null) {
                    currentOwner.listener = null;
                }
                View progressView = panel.progressBar;
                // The timer is armed only for a visible or invisible bar; for a GONE bar,
                // pendingTask keeps the detached owner.
                if (progressView != null && View.GONE != progressView.getVisibility()) {
                    panel.progressBar.setProgress(0.0F);
                    PanelProgressCallback progressCallback = new PanelProgressCallback(panel);
                    ProgressOwner progressOwner = new ProgressOwner();
                    progressOwner.listener = progressCallback;
                    ProgressFinisher finisher = new ProgressFinisher(progressOwner);
                    // ProgressFinisher runs 5000 ms later on the looper of the thread handling
                    // this callback.
                    new Handler(Looper.myLooper()).postDelayed(finisher, 5000L);
                    // Kept so that the next page start can detach its listener.
                    panel.pendingTask = progressOwner;
                }
                WebDependentDelegate dependent = WebDependentDelegate.instance;
                WebDelegate webDelegate = dependent.webDelegate;
                // The stored hide delay is honoured only while a WebDelegate is installed on the
                // shared WebDependentDelegate.
                if (webDelegate != null) {
                    // The delay is in seconds and comes from the "webview_sp" file; the default 0
                    // means no hide timer. The value is read once to test it and again to use it.
                    if (PassportUtils.getIntPreferenceInFile(
                            webView.getContext(), "SP_KEY_WEBVIEW_HIDE_PROGRESS_SEC", 0,
                            "webview_sp") != 0) {
                        int seconds = PassportUtils.getIntPreferenceInFile(
                                webView.getContext(), "SP_KEY_WEBVIEW_HIDE_PROGRESS_SEC", 0,
                                "webview_sp");
                        // Example: a stored 3 posts HideProgressRunnable after 3 * 1000 = 3000 ms,
                        // on a Handler bound to the current thread's looper.
                        new Handler().postDelayed(new HideProgressRunnable(panel),
                                seconds * 1000);
                    }
                }

                // The origin view is only set while the panel has a host activity.
                if (panel.hostActivity != null) {
                    panel.setOriginView(url);
                }
            }
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        if (webviewCore != null) {
            QYWebviewCorePanel panel = webviewCore.panel;
            if (panel != null) {

                CommonWebViewConfiguration cof = panel.webViewConfiguration;
                // Injection needs a configuration with a non-empty injectJSUrl and an API level
                // above LOLLIPOP (21).
                if (cof != null && !TextUtils.isEmpty(cof.injectJSUrl) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // The script creates a script element whose src is injectJSUrl, placed
                    // verbatim inside double quotes, and appends it to document.body so the page
                    // loads and runs it.
                    StringBuilder sb = new StringBuilder();
                    sb.append("var newscript = document.createElement(\"script\");");
                    sb.append("newscript.src=\"").append(cof.injectJSUrl).append("\";");
                    sb.append("document.body.appendChild(newscript);");

                    // The evaluation result is not needed, so no result callback is passed.
                    webView.evaluateJavascript(sb.toString(), null);
                }

                if (cof != null && !StringUtils.isEmpty(cof.adExtrasInfo)) {
                    // Ad extras go to the panel's AdInfoRunnable 10 ms later through a handler
                    // built from the host activity, so they arrive after this callback returns.
                    QYWebviewCorePanel.WeakActivityRefHandler handler =
                            new QYWebviewCorePanel.WeakActivityRefHandler(panel.hostActivity);
                    QYWebviewCorePanel.AdInfoRunnable postAdRunnable = panel.new AdInfoRunnable(cof.adExtrasInfo, null);
                    handler.postDelayed(postAdRunnable, 10);
                }

                // The page callback hears of the finish after the injection and the ad post have
                // been started.
                if (panel.callback != null) {
                    panel.callback.onPageFinished(panel, webView, url);
                }
            }
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // The request-based variant unwraps the URL and reuses the String overload, so both
        // variants share the same null rule and callback forwarding.
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // The callback sees every resource request, but its result is not used. The response comes
        // from the default implementation, which returns null, so WebView fetches the resource
        // itself.
        if (webviewCore != null && webviewCore.panel != null && webviewCore.panel.callback != null) {
            QYWebviewCorePanel panel = webviewCore.panel;
            panel.callback.interceptRequest(webView, request);
        }
        String url = request != null ? request.getUrl().toString() : "";
        if (url != null) {
            url = url.toLowerCase();
        }
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The default implementation cancels the auth request, so pages that ask for HTTP
        // authentication get no credentials.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

}
