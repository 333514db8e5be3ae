/*
 * Extends the timing WebViewClient to decide how a panel's WebView handles navigation, resource
 * requests, load errors and page start and finish. Navigation goes through
 * shouldOverrideUrlLoading, which applies page-level filters (redirect loops, commercial-page
 * deeplink rules, host black and white lists) and then passes the URL to handleUrl. handleUrl
 * keeps the schemes in browsableSchemes inside the WebView and turns the rest into VIEW intents
 * through startExternalIntent, sometimes behind a confirmation dialog. Resource requests may be
 * answered from local files listed in resourceMap and specialResourceMap, or refetched with a
 * caplist parameter for images. Most outcomes are written into the PageInfo that
 * WebDependentDelegate keeps per page URL, and loadCount carries offline hits from
 * buildLocalResponse to onPageFinished.
 */
package app.webview.container.chrome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.util5.StringUtils;
import app.device.util.DeviceUtils;
import app.common.text.util.BundleFactory;
import app.jsbridge.registry.BridgeState;
import app.webview.chrome.DefaultPanelListener;
import app.webview.download.WebDelegate;
import app.webview.download.WebDependentDelegate;
import webview.dialog.support.WebViewOptimizeConfig;
import app.pingback.WebViewUtil;
import webview.calendar.PageInfo;
import app.web.timing.InstanceHolder;
import app.download.webview.WebViewDownloadUtils;
import app.storage.ConfigReader;
import app.ui.dialog3.AlertDialog2;
import app.ui.dialog3.GeneralAlertDialog;
import app.ui.dialog3.CancelConfirmDialog;
import base.core.biz.module.net.dns.HostResolver;
import base.core.biz.module.net.http.NetworkSettings;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.velreren.context.QyContext;

/**
 * Every hook reads the shared panel. The panel's hostActivity supplies the context for
 * preferences, dialogs and intents, and its current pager URL is the key for the PageInfo records
 * that these hooks update.
 */
public class CustomWebViewClient extends app.web.timing.CustomWebViewClient {
    /**
     * Optional listener. When it is set, onPageFavicon is called on page start and
     * shouldOverrideUrl gets first refusal in handleUrl. When it is null, both steps are skipped
     * and the page-info scripts in onPageFinished are not injected.
     */
    public DefaultPanelListener callback;
    /**
     * Most methods guard against a null panel, but shouldOverrideUrlLoading, handleUrl,
     * startExternalIntent and buildLocalResponse dereference it directly on some paths, so it must
     * be set for navigation to work.
     */
    public QYWebviewCorePanel panel;
    public String currentUrl = "";
    /**
     * Schemes that handleSchemeJump opens straight away, with no confirmation dialog. It is filled
     * in the constructor from the fixed list plus the comma-separated remote list.
     */
    public Set<String> allowedSchemes = new HashSet<>();
    /**
     * Schemes that handleUrl leaves to the WebView or to the IP replacement step. Any other
     * scheme, including a null one, is turned into an external VIEW intent.
     */
    public List<String> browsableSchemes = new ArrayList<>();
    /**
     * Maps Uri.encode of a resource URL to a local file path. buildLocalResponse only consults it
     * when specialResourceMap has no non-empty path for the same key.
     */
    public HashMap<String, String> resourceMap = new HashMap<>();
    /**
     * Same key format as resourceMap, but takes priority. A non-empty entry here is used even when
     * resourceMap also has one, and resourceMap is then not consulted.
     */
    public HashMap<String, String> specialResourceMap = new HashMap<>();
    /**
     * Count of offline hits from recordOfflineHit. Apart from the constructor it is never reset in
     * this class, so onPageFinished copies a running total for this client into each page's
     * hitnum.
     */
    public int loadCount;

    /**
     * The panel must already hold its WebView and hostActivity. The WebView goes to the
     * superclass, and the activity's application context is read for the remote scheme list.
     */
    public CustomWebViewClient(QYWebviewCorePanel panel) {
        super(panel.getWebview());
        new HashMap<>();
        this.panel = panel;
        this.allowedSchemes.add("http");
        this.allowedSchemes.add("https");
        this.allowedSchemes.add("about");
        this.allowedSchemes.add("javascript");
        this.allowedSchemes.add("iqiyi");
        this.allowedSchemes.add("wtai");
        this.allowedSchemes.add("tel");
        this.allowedSchemes.add("iqiyi-phone");
        this.allowedSchemes.add("video");
        this.allowedSchemes.add("qiyimobile");
        this.allowedSchemes.add("qiyinb");
        this.allowedSchemes.add("pps_upload");
        this.allowedSchemes.add("pps_scanfile_pad");
        this.allowedSchemes.add("ppsplay");
        this.allowedSchemes.add("qiyiplug");
        this.allowedSchemes.add("rtsp");
        this.allowedSchemes.add("mms");
        this.allowedSchemes.add("content");
        this.allowedSchemes.add("file");
        this.allowedSchemes.add("ftp");
        this.allowedSchemes.add("tencentYOUR_QQ_APP_ID");
        this.allowedSchemes.add("intent");
        this.allowedSchemes.add("ctrip");
        this.allowedSchemes.add("weixin");
        this.allowedSchemes.add("iqiyipps");
        String[] whiteListArray;
        // The remote list is read from the "webview_sp" preference file first. ConfigReader is
        // read only when that value is empty, and the assignment inside the condition makes
        // whiteList hold the ConfigReader value for the split below.
        String whiteList = PassportUtils.getStringPreferenceInFile(this.panel.hostActivity.getApplicationContext(), "_NC_WEB_WAKE_WHILE_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(whiteList) && StringUtils.isEmpty(whiteList = ConfigReader.readString(this.panel.hostActivity.getApplicationContext(), "_NC_WEB_WAKE_WHILE_LIST", ""))) {
            whiteListArray = new String[0];
        } else {
            // A value such as "a,b" becomes ["a", "b"], and each entry is added as a scheme name
            // exactly as written, with no trimming.
            whiteListArray = whiteList.split(",");
        }
        if (whiteListArray.length > 0) {
            this.allowedSchemes.addAll(Arrays.asList(whiteListArray));
        }
        String str = BridgeState.pendingMessage;
        // Only these four schemes stay in the WebView. Any other allowed scheme, such as tel,
        // still leaves through an intent in handleUrl, but handleSchemeJump reaches handleUrl
        // without a dialog.
        this.browsableSchemes.add("http");
        this.browsableSchemes.add("https");
        this.browsableSchemes.add("about");
        this.browsableSchemes.add("javascript");
        this.loadCount = 0;
    }

    /**
     * Entered only from the commercial-page branches of shouldOverrideUrlLoading. There are three
     * outcomes: the scheme is in allowedSchemes, the scheme was confirmed within the configured
     * interval, or the user is asked through a cancel or confirm dialog. Only the confirm button
     * stores a new timestamp for the scheme.
     */
    public final void handleSchemeJump(final String url, final WebView webView, final Uri uri) {
        if (this.allowedSchemes.contains(uri.getScheme())) {
            handleUrl(url, webView, uri);
            return;
        }
        // A scheme opened within the jump dialog interval skips the confirmation dialog
        boolean withinJumpInterval = !StringUtils.isEmpty(uri.getScheme()) && this.panel.hostActivity != null && (System.currentTimeMillis() - PassportUtils.getLongPreferenceInFile(this.panel.hostActivity, uri.getScheme(), 0L, "webview_sp_scheme_jump_file")) / 1000L <= ((long) this.panel.getjumpDialogInterval());
        String currentPagerUrl = "";
        if (this.panel != null) {
            currentPagerUrl = this.panel.getCurrentPagerUrl();
        }
        if (withinJumpInterval) {
            handleUrl(url, webView, uri);
            // The opened scheme is recorded on the current page's PageInfo. An empty scheme is
            // stored as "".
            PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(currentPagerUrl);
            if (pageInfo != null) {
                pageInfo.tscheme = !StringUtils.isEmpty(uri.getScheme()) ? uri.getScheme() : "";
                return;
            }
            return;
        }
        // Without a panel, nothing is opened and no dialog appears, so the jump is silently
        // dropped.
        QYWebviewCorePanel qYWebviewCorePanel = this.panel;
        if (qYWebviewCorePanel == null) {
            return;
        }
        AlertDialog2.AlertDialogBuilder cancelConfirmDialogBuilder = new CancelConfirmDialog.CancelConfirmDialogBuilder(qYWebviewCorePanel.hostActivity);
        cancelConfirmDialogBuilder.titleText = this.panel.hostActivity.getResources().getString(R.string.jump_dialog_title);
        String positiveText = this.panel.hostActivity.getResources().getString(R.string.jump_dialog_open);
        // Confirming opens the URL, tags the page with the scheme and stores the current time
        // under the scheme name in "webview_sp_scheme_jump_file". This starts the interval in
        // which later jumps to the same scheme skip the dialog.
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                handleUrl(url, webView, uri);
                String currentPagerUrl = CustomWebViewClient.this.panel != null ? CustomWebViewClient.this.panel.getCurrentPagerUrl() : "";
                PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(currentPagerUrl);
                if (pageInfo != null) {
                    pageInfo.tscheme = !StringUtils.isEmpty(uri.getScheme()) ? uri.getScheme() : "";
                }
                if (!StringUtils.isEmpty(uri.getScheme()) && CustomWebViewClient.this.panel != null) {
                    PassportUtils.putLongInFile(CustomWebViewClient.this.panel.hostActivity, uri.getScheme(), System.currentTimeMillis(), "webview_sp_scheme_jump_file");
                }
                dialogInterface.dismiss();
            }
        };
        cancelConfirmDialogBuilder.positiveText = positiveText;
        cancelConfirmDialogBuilder.positiveListener = positiveListener;
        ((GeneralAlertDialog.Builder) cancelConfirmDialogBuilder.setNegativeButtonRes(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        })).show();
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        // No resource data is recorded or forwarded here. The listener is only checked.
        DefaultPanelListener defaultPanelListener = this.callback;
        if (defaultPanelListener != null) {
            Objects.requireNonNull(defaultPanelListener);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Injects the collector and page-info scripts before handing off to the superclass, then
        // copies the offline hit count into this URL's PageInfo.
        DebugLog.verboseFormatted("CustomWebViewClient", "onFinish, url=", url);
        if (webView == null) {
            DebugLog.verbose("CustomWebViewClient", "webView == null");
            return;
        }
        // The collector script is only added when a panel is attached, which the else branch logs
        // as the ad activity case.
        if (this.panel != null) {
            try {
                // Installs window.onerror so that page script errors reach the qyJsCollector
                // bridge, then posts navigation timing and resource timing entries. Each call sits
                // in its own JS try/catch, so a page without the bridge does not throw. The Java
                // catch keeps a failed loadUrl from ending onPageFinished early.
                webView.loadUrl("javascript:window.onerror = function(msg,script,line,col,error){try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};try{window.qyJsCollector.jstiming(window.location.href,JSON.stringify(window.performance.timing));}catch(e){}try{window.qyJsCollector.resourceTiming(window.location.href,JSON.stringify(window.performance.getEntries()));}catch(e){}");
            } catch (Throwable t) {
                DebugLog.error("CustomWebViewClient", "fail to add js collector. Ignore it.");
            }
        } else {
            DebugLog.debug("CustomWebViewClient", "ad activity, don't add js exception collector");
        }
        DefaultPanelListener defaultPanelListener = this.callback;
        // These scripts ask the page to push its title, the content of the element with id "desc",
        // the src of the element with id "wx", and global share data back through bridge objects.
        // A page that lacks an element or global just hits the JS catch.
        if (defaultPanelListener != null) {
            Objects.requireNonNull(defaultPanelListener);
            webView.loadUrl("javascript:try{window.qiyi.getHtmlTitle(document.title);}catch(e){}");
            webView.loadUrl("javascript:try{window.qiyi.getHtmlDesc(document.getElementById('desc').content);}catch(e){}");
            webView.loadUrl("javascript:try{window.qiyi.getHtmlImg(document.getElementById('wx').src);}catch(e){}");
            webView.loadUrl("javascript:try{window.WebviewShare.getShareData(JSON.stringify({\"data\":data,\"share_android\":share_android.toString()}))}catch(e){}");
        }
        WebDependentDelegate delegate = WebDependentDelegate.instance;
        // hitnum receives the running loadCount, which includes every offline hit recordOfflineHit
        // has counted on this client so far.
        if (delegate.getPageInfo(url) != null) {
            delegate.getPageInfo(url).hitnum = this.loadCount;
        }
        // The superclass call comes after the injections, so its own finish handling sees the page
        // with the collector already installed.
        super.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        DebugLog.verboseFormatted("CustomWebViewClient", "OnPageStart ", new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA).format(new Date()), url);
        // Waits until no other thread holds the DeviceUtils lock
        synchronized (DeviceUtils.class) {
        }
        // Hides any error layout left from a failed earlier load and drops the previous page's
        // share item, so they do not carry over to the new page.
        QYWebviewCorePanel qYWebviewCorePanel = this.panel;
        if (qYWebviewCorePanel != null) {
            qYWebviewCorePanel.setEmptyLayout(false);
            this.panel.webViewShareItem = null;
        }
        DefaultPanelListener defaultPanelListener = this.callback;
        if (defaultPanelListener != null) {
            // The listener receives the favicon bitmap passed by the WebView for the starting URL.
            defaultPanelListener.onPageFavicon(this.panel, webView, url, bitmap);
        }
        super.onPageStarted(webView, url, bitmap);
        // Runs after the superclass call. When the browser supports service workers, the script
        // waits for the registration to be ready and then calls window.pwa.checksw(), which lets
        // the page report service-worker state back to the app.
        webView.loadUrl("javascript:if ('serviceWorker' in navigator) {\n    console.log('serviceworker in navigator');\n    navigator.serviceWorker.ready.then(\n      function(serviceWorkerRegistration) { \n        console.log('serviceworker has ready');\n\t    window.pwa.checksw();\n\n      });\n} else {\n     console.log('serviceworker not in navigator');\n};");
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, final String description, String failingUrl) {
        DebugLog.errorFormatted("CustomWebViewClient", "onReceivedError : error code", " = ", errorCode, ", arg2 = ", description);
        QYWebviewCorePanel qYWebviewCorePanel = this.panel;
        if (qYWebviewCorePanel != null) {
            qYWebviewCorePanel.getProgressBar().setProgress(100.0f);
            String currentPagerUrl = this.panel.getCurrentPagerUrl();
            final PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(currentPagerUrl);
            Activity activity = this.panel.hostActivity;
            boolean retryEnabled = false;
            if (activity != null && !activity.isFinishing()) {
                Context context = this.panel.hostActivity;
                int level = NetworkSettings.level;
                // Retry is on only when the preference "WEB_FAIL_RETRY" equals "1". If
                // hostActivity is null or finishing, retryEnabled stays false and the non-retry
                // branch runs.
                retryEnabled = PassportUtils.getStringPreferenceInFile(context.getApplicationContext(), "WEB_FAIL_RETRY", "0", "webview_sp").equals("1");
            }
            if (retryEnabled) {
                // First failure with retry on: a reload is scheduled and execution falls through
                // to append the description. For example, a failure with description "net::ERR"
                // adds "net::ERR" now and "retry|" two seconds later.
                if (!this.panel.getHasRetry()) {
                    DebugLog.error("CustomWebViewClient", "onReceivedError : first time try to reload");
                    // new Handler() posts to the calling thread's looper. The runnable checks the
                    // activity again because it may have finished during the 2000 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CustomWebViewClient.this.panel != null && CustomWebViewClient.this.panel.hostActivity != null && !CustomWebViewClient.this.panel.hostActivity.isFinishing()) {
                                CustomWebViewClient.this.panel.reload();
                                // Setting hasRetry here makes the next failure take the
                                // error-layout branch instead of scheduling another reload.
                                CustomWebViewClient.this.panel.setHasReTry(true);
                                if (pageInfo != null) {
                                    pageInfo.reflag = "1";
                                    // retryt records the retry moment in "yyyy-MM-dd HH:mm:ss"
                                    // form, and reflag "1" marks that a retry happened.
                                    pageInfo.retryt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis()));
                                }
                                if (!StringUtils.isEmpty(description)) {
                                    if (pageInfo != null) {
                                        pageInfo.htmlerr.add("retry|");
                                    }
                                }
                            }
                        }
                    }, 2000L);
                } else if (!this.panel.getJustDownloadClick() && !this.panel.getAutoDownloadClick()) {
                    this.panel.setEmptyLayout(true);
                    if (!StringUtils.isEmpty(description) && pageInfo != null) {
                        pageInfo.htmlerr.add("retry failed|");
                        pageInfo.refail = "1";
                    }
                } else {
                    // A failure that follows a download click clears both flags and returns, so no
                    // error layout or htmlerr entry is produced for it.
                    this.panel.setJustDownloadClick(false);
                    this.panel.setAutoDownloadClick(false);
                    return;
                }
            } else {
                // Retry is off: the same download-click exception applies, and otherwise the error
                // layout is shown at once.
                if (this.panel.getJustDownloadClick() || this.panel.getAutoDownloadClick()) {
                    this.panel.setJustDownloadClick(false);
                    this.panel.setAutoDownloadClick(false);
                    return;
                }
                this.panel.setEmptyLayout(true);
            }
            // Empty descriptions are never recorded, and neither is anything when no PageInfo
            // exists for the current pager URL.
            if (!StringUtils.isEmpty(description) && pageInfo != null) {
                pageInfo.htmlerr.add(description);
            }
        }
        DefaultPanelListener defaultPanelListener2 = this.callback;
        if (defaultPanelListener2 != null) {
            Objects.requireNonNull(defaultPanelListener2);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every SSL error cancels the request. No proceed path exists, so a page with a
        // certificate problem does not load in this WebView.
        DebugLog.errorFormatted("CustomWebViewClient", "onReceivedSslError : error code = ", sslError.toString());
        sslErrorHandler.cancel();
    }

    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebDependentDelegate instance = WebDependentDelegate.instance;
        // A JS interception result returns at once and takes priority over offline files and image
        // handling.
        WebResourceResponse interceptJs = WebViewUtil.interceptJs(this.panel, webResourceRequest.getUrl().toString());
        if (interceptJs != null) {
            return interceptJs;
        }
        WebResourceResponse webResourceResponse = null;
        DefaultPanelListener defaultPanelListener = this.callback;
        if (defaultPanelListener != null) {
            Objects.requireNonNull(defaultPanelListener);
        }
        // Offline replacement is only attempted when a WebDelegate exists and reports optimise
        // level 1 for the app context.
        if (webResourceResponse == null) {
            WebDelegate webDelegate = instance.webDelegate;
            if (webDelegate != null) {
                Context context = QyContext.getContext();
                if (((WebViewOptimizeConfig) webDelegate).getOptimizeLevel(context) == 1) {
                    webResourceResponse = buildLocalResponse(webResourceRequest.getUrl());
                }
            }
        }
        // A response whose stream is null, which buildLocalResponse can return when
        // FileInputStream fails, is not used, and the request continues to the image and network
        // paths.
        if (webResourceResponse != null && webResourceResponse.getData() != null) {
            DebugLog.verbose("CustomWebViewClient", BundleFactory.createBuilder("replaceResourceWithLocalInputStream").append(webResourceRequest.getUrl().toString()).toString());
            return webResourceResponse;
        }
        WebDelegate webDelegate = instance.webDelegate;
        if (webDelegate != null) {
            Activity activity = this.panel.hostActivity;
            Objects.requireNonNull((WebViewOptimizeConfig) webDelegate);
            // A stored value of 0, or no value, leaves every image request to the superclass.
            if (PassportUtils.getIntPreferenceInFile(activity, "SP_KEY_WEBVIEW_ADD_IMG_SUFFIX", 0, "webview_sp") != 0) {
                Uri url = webResourceRequest.getUrl();
                String lastPathSegment = url.getLastPathSegment();
                String host = url.getHost();
                // Only requests with a non-empty last path segment and host, whose URL passes the
                // host check in WebViewUtil, are considered.
                if (!StringUtils.isEmpty(lastPathSegment) && !StringUtils.isEmpty(host) && WebViewUtil.isIqiyiHost(url.toString())) {
                    // Both the last segment and the whole URL must end in ".jpg". For example,
                    // ".../a.jpg?x=1" fails the second test and, not being a png either, goes to
                    // the superclass.
                    if (lastPathSegment.endsWith(".jpg") && url.toString().endsWith(".jpg")) {
                        // This is a blocking network fetch on the WebView's request thread. A null
                        // stream, meaning the fetch failed, hands the request back to the
                        // superclass.
                        InputStream jpgStream = openCapInputStream(webResourceRequest, "jpg");
                        if (jpgStream == null) {
                            return super.shouldInterceptRequest(webView, webResourceRequest);
                        }
                        WebResourceResponse jpgResponse = new WebResourceResponse("image/jpeg", "utf-8", jpgStream);
                        HashMap<String, String> headers = new HashMap<>();
                        // The permissive CORS headers let page scripts read the refetched image
                        // and its Content-Length as if it came from any origin.
                        headers.put("Access-Control-Allow-Origin", "*");
                        headers.put("access-control-allow-headers", "*");
                        headers.put("access-control-expose-headers", "Content-Length");
                        jpgResponse.setResponseHeaders(headers);
                        return jpgResponse;
                    } else if (!lastPathSegment.endsWith(".png") || !url.toString().endsWith(".png")) {
                        return super.shouldInterceptRequest(webView, webResourceRequest);
                    } else {
                        DebugLog.infoObject("CustomWebViewClient", url.toString());
                        InputStream pngStream = openCapInputStream(webResourceRequest, "png");
                        if (pngStream == null) {
                            return super.shouldInterceptRequest(webView, webResourceRequest);
                        }
                        WebResourceResponse pngResponse = new WebResourceResponse("image/png", "utf-8", pngStream);
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("Access-Control-Allow-Origin", "*");
                        headers.put("access-control-allow-headers", "*");
                        headers.put("access-control-expose-headers", "Content-Length");
                        pngResponse.setResponseHeaders(headers);
                        return pngResponse;
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        WebResourceResponse interceptJs = WebViewUtil.interceptJs(this.panel, url);
        return interceptJs != null ? interceptJs : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        DebugLog.infoArgs("CustomWebViewClient", "shouldOverrideUrlLoading: ", url);
        String currentPagerUrl = this.panel != null ? this.panel.getCurrentPagerUrl() : "";
        WebDependentDelegate delegate = WebDependentDelegate.instance;
        if (delegate.getPageInfo(currentPagerUrl) != null) {
            // The target URL is cut to 100 characters and appended to the page's url302 trail with
            // a comma, so a chain of redirects is kept in load order.
            String shortUrl = url.length() > 100 ? url.substring(0, 100) : url;
            StringBuilder sb = new StringBuilder();
            PageInfo pageInfo = delegate.getPageInfo(currentPagerUrl);
            pageInfo.url302 = BundleFactory.appendSegment(sb, pageInfo.url302, shortUrl, ",");
        }
        WebViewDownloadUtils.reportUrl(url);
        if (!StringUtils.isEmpty(url) && TextUtils.equals(url, "iqiyi://adclose")) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        // forbidScheme 1 drops every custom-scheme URL before any dialog or intent.
        if (this.panel != null && this.panel.getWebViewConfiguration().forbidScheme == 1 && isCustomScheme(url)) {
            return true;
        }
        QYWebviewCorePanel redirectPanel = this.panel;
        if (redirectPanel != null) {
            List<String> list = WebViewUtil.allowedDomains;
            // A navigation back to the last pager URL while the WebView flags a possible redirect
            // is treated as a redirect loop. The panel goes back instead of loading the page
            // again.
            if (redirectPanel.getWebview() != null && url.equals(redirectPanel.getLastPagerUrl()) && redirectPanel.getWebview().mayBeRedirect) {
                // When the current pager URL contains "#", the panel steps back once before the
                // container's back handling runs.
                if (redirectPanel.getCurrentPagerUrl() != null && redirectPanel.getCurrentPagerUrl().contains("#")) {
                    DebugLog.verbose("QYWebviewBusinessUtil", "handleRedirect has #");
                    redirectPanel.goBack();
                }
                Activity activity = redirectPanel.hostActivity;
                if (activity instanceof QYWebContainer) {
                    QYWebContainer container = (QYWebContainer) activity;
                    container.handleBack(container.backPressed);
                }
                DebugLog.verbose("QYWebviewBusinessUtil", "handleRedirect go back");
                return true;
            }
        }
        Uri uri = Uri.parse(url);
        // Commercial pages: a valid click and an automatic jump are checked against separate
        // deeplink switches. With forbidClickDeeplink 1, only "tel:" URLs survive a valid click.
        if (this.panel.getIsCommercial() == 1) {
            if (isCustomScheme(url)) {
                if (this.panel.getIsValidClick()) {
                    if (this.panel.getForbidClickDeeplink() == 1 && !url.startsWith("tel:")) {
                        return true;
                    }
                } else if (this.panel.getForbidDeeplink() == 1) {
                    return true;
                }
            }
            // On devices whose manufacturer string contains a particular vendor name, every custom
            // scheme on a commercial page goes through handleSchemeJump and its dialog rules, and
            // is always consumed here.
            if (Build.MANUFACTURER.toLowerCase().contains("samsung") && isCustomScheme(url)) {
                if (!(this.panel.hostActivity == null || this.panel.hostActivity.isFinishing())) {
                    handleSchemeJump(url, webView, uri);
                }
                return true;
            } else if (this.panel.getWebViewConfiguration().forbidAutoJump == 1 && !this.panel.getIsValidClick() && isCustomScheme(url)) {
                DebugLog.infoArgs("CustomWebViewClient", "AD Page\uff0cclick cancel\uff0cforbid auto jump", url);
                return true;
            } else if (this.panel.getIsValidClick() && isCustomScheme(url)) {
                DebugLog.infoArgs("CustomWebViewClient", "AD Page\uff0cclick for jump\uff0cready to jump", url);
                try {
                    if (!(this.panel.hostActivity == null || this.panel.hostActivity.isFinishing())) {
                        handleSchemeJump(url, webView, uri);
                    }
                } catch (Exception e) {
                    DebugLog.verbose("CustomWebViewClient", "dialog show failed");
                }
                return true;
            }
        }
        QYWebviewCorePanel hostPanel = this.panel;
        if (hostPanel != null && hostPanel.hostActivity != null) {
            String packageName = hostPanel.hostActivity.getPackageName();
            // For host apps other than the three package names listed, custom schemes leave at
            // once through a VIEW intent, bypassing the host lists and handleUrl, while other URLs
            // go to the superclass.
            if (!packageName.equals("com.velreren.video") && !packageName.equals("tv.pps.mobile") && !packageName.equals("com.iqiyi.paopao")) {
                if (!isCustomScheme(url)) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.putExtra("com.android.browser.application_id", this.panel.hostActivity.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startExternalIntent(uri, intent);
                return true;
            }
        }
        if (isCustomScheme(url)) {
            // Custom schemes from pages on black-listed hosts are dropped unless the host is also white-listed
            String pageUrl = this.panel.getURL();
            boolean blacklisted = false;
            QYWebviewCorePanel blackListPanel = this.panel;
            if (blackListPanel != null && blackListPanel.hostActivity != null) {
                String blackList;
                try {
                    blackList = PassportUtils.getStringPreferenceInFile(blackListPanel.hostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "", "webview_sp");
                } catch (ActivityNotFoundException e) {
                    DebugLog.logException("CustomWebViewClient", e);
                    blackList = null;
                }
                if (StringUtils.isEmpty(blackList)) {
                    // ConfigReader is read only when the preference is empty or could not be read.
                    blackList = ConfigReader.readString(this.panel.hostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "");
                }
                if (!StringUtils.isEmpty(blackList) && pageUrl != null) {
                    for (String blackHost : blackList.split(",")) {
                        if (pageUrl.contains(blackHost)) {
                            blacklisted = true;
                            break;
                        }
                    }
                }
            }
            if (blacklisted) {
                String currentUrl = this.panel.getURL();
                boolean whitelisted = false;
                QYWebviewCorePanel whiteListPanel = this.panel;
                if (whiteListPanel != null && whiteListPanel.hostActivity != null) {
                    String whiteList = null;
                    try {
                        whiteList = PassportUtils.getStringPreferenceInFile(whiteListPanel.hostActivity.getApplicationContext(), "VIDEO_URL_HOST_WHITE_LIST", "", "webview_sp");
                    } catch (ActivityNotFoundException e) {
                        DebugLog.logException("CustomWebViewClient", e);
                    }
                    if (StringUtils.isEmpty(whiteList)) {
                        // The white-list fallback is read through QyContext's context rather than
                        // the host activity.
                        whiteList = ConfigReader.readString(QyContext.getContext(), "VIDEO_URL_HOST_WHITE_LIST", "");
                    }
                    if (!StringUtils.isEmpty(whiteList) && currentUrl != null) {
                        for (String whiteHost : whiteList.split(",")) {
                            if (currentUrl.contains(whiteHost)) {
                                whitelisted = true;
                                break;
                            }
                        }
                    }
                }
                // A blacklisted page whose URL matches no white-list entry has the custom scheme
                // dropped. Without any match, the URL continues to the redirect_domain and
                // handleUrl steps.
                if (!whitelisted) {
                    return true;
                }
            }
        }
        if (url.contains("redirect_domain")) {
            String queryParameter = Uri.parse(url).getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(queryParameter)) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Referer", queryParameter);
                webView.loadUrl(url, headers);
                DebugLog.infoObject("CustomWebViewClient", "redirect_domain add request head");
                return true;
            }
        }
        // handleUrl returns true when it opened a native player, an intent, a dialog or an
        // IP-replaced load. Otherwise the superclass decides.
        if (handleUrl(url, webView, uri)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    @TargetApi(23)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        DebugLog.debugFormatted("CustomWebViewClient", "onReceivedError in api 23 : error code = ", " = ", Integer.valueOf(webResourceError.getErrorCode()), "error des =", webResourceError.getDescription().toString());
        if (webResourceRequest.isForMainFrame()) {
            onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
        }
    }

    @Override
    @TargetApi(23)
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // The status is stored as text in httperr only when the failing request URL is exactly the
        // panel's URL, so subresource errors and redirected URLs are not recorded.
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        int statusCode = webResourceResponse.getStatusCode();
        DebugLog.debug("CustomWebViewClient", "receice HttpError = " + statusCode);
        if (this.panel != null && this.panel.getURL().equals(webResourceRequest.getUrl().toString())) {
            String currentPagerUrl = this.panel.getCurrentPagerUrl();
            WebDependentDelegate delegate = WebDependentDelegate.instance;
            if (delegate.getPageInfo(currentPagerUrl) != null) {
                delegate.getPageInfo(currentPagerUrl).httperr = "" + statusCode;
                DebugLog.error("CustomWebViewClient", "current page url receice HttpError = " + statusCode);
            }
        }
    }

    /**
     * Shared final step for shouldOverrideUrlLoading and handleSchemeJump. Returns true when it
     * has taken over the URL and false when the WebView should load it normally.
     */
    public final boolean handleUrl(final String url, WebView webView, final Uri uri) {
        QYWebviewCorePanel qYWebviewCorePanel = this.panel;
        List<String> list = WebViewUtil.allowedDomains;
        if (!StringUtils.isEmpty(url) && qYWebviewCorePanel != null) {
            // A blacklisted URL turns off JS injection for the panel, and needsJsInjection then
            // decides whether native-player filtering stays on.
            if (WebViewUtil.isBlacklisted(url)) {
                qYWebviewCorePanel.setIsShouldAddJs(false);
            }
            if (!qYWebviewCorePanel.needsJsInjection()) {
                qYWebviewCorePanel.setFilterToNativePlayer(false);
                try {
                    // When injection is off, these three interfaces are removed by name. Any
                    // failure is reported and does not stop the navigation.
                    WebViewUtil.removeJsInterface(qYWebviewCorePanel, "searchBoxJavaBridge_");
                    WebViewUtil.removeJsInterface(qYWebviewCorePanel, "accessibility");
                    WebViewUtil.removeJsInterface(qYWebviewCorePanel, "accessibilityTraversal");
                } catch (Exception e) {
                    PassportUtils.reportException(e);
                }
            }
        }
        // A URL that WebViewUtil can open in the native player is consumed before the listener or
        // scheme checks run.
        if (WebViewUtil.tryOpenNativePlayer(this.panel, url)) {
            return true;
        }
        DefaultPanelListener defaultPanelListener = this.callback;
        if (defaultPanelListener != null) {
            // The listener can claim any URL. A false result is logged, and the scheme checks
            // continue.
            if (defaultPanelListener.shouldOverrideUrl(this.panel, webView, url)) {
                return true;
            }
            DebugLog.infoArgs("CustomWebViewClient", "shouldOverrideUrlLoading execute the default method: ", url);
        }
        if (!this.browsableSchemes.contains(uri.getScheme())) {
            WebViewDownloadUtils.reportWebPageInfo("registereScheme", uri.toString());
            final Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.putExtra("com.android.browser.application_id", this.panel.hostActivity.getPackageName());
            String packageName = this.panel.hostActivity.getPackageName();
            if ((packageName.equals("com.velreren.video") || packageName.equals("tv.pps.mobile")) && uri.toString().contains("iqiyi://mobile")) {
                intent.setPackage(this.panel.hostActivity.getPackageName());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A scheme that startExternalIntent has already opened from this panel, requested
            // again without a valid click, needs the user's confirmation. Otherwise the intent
            // starts directly.
            if (!StringUtils.isEmpty(uri.getScheme()) && this.panel.getSchemeList().contains(uri.getScheme()) && !this.panel.getIsValidClick()) {
                AlertDialog2.AlertDialogBuilder cancelConfirmDialogBuilder = new CancelConfirmDialog.CancelConfirmDialogBuilder(this.panel.hostActivity);
                cancelConfirmDialogBuilder.titleText = this.panel.hostActivity.getResources().getString(R.string.jump_dialog_title);
                String positiveText = this.panel.hostActivity.getResources().getString(R.string.jump_dialog_open);
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The PageInfo here is looked up by the target URL, not by the current
                        // pager URL.
                        PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(url);
                        if (pageInfo != null) {
                            pageInfo.tscheme = StringUtils.isEmpty(uri.getScheme()) ? "" : uri.getScheme();
                        }
                        CustomWebViewClient.this.startExternalIntent(uri, intent);
                        dialogInterface.dismiss();
                    }
                };
                cancelConfirmDialogBuilder.positiveText = positiveText;
                cancelConfirmDialogBuilder.positiveListener = positiveListener;
                ((GeneralAlertDialog.Builder) cancelConfirmDialogBuilder.setNegativeButtonRes(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })).show();
                return true;
            }
            startExternalIntent(uri, intent);
            return true;
        }
        try {
            String host = uri.getHost();
            HostResolver hostResolver;
            synchronized (HostResolver.class) {
                // The resolver is created lazily under the class lock, so concurrent callers share
                // one instance.
                if (HostResolver.instance == null) {
                    HostResolver.instance = new HostResolver();
                }
                hostResolver = HostResolver.instance;
            }
            String ip = hostResolver.hostIpMap.get(host);
            // No mapping, or any scheme other than exact "http", returns false, and the WebView
            // loads the original URL.
            if (TextUtils.isEmpty(ip) || !TextUtils.equals(uri.getScheme(), "http")) {
                return false;
            }
            DebugLog.infoArgs("CustomWebViewClient", "replace domain [", host, "]", " with ip: ", ip);
            // replaceFirst treats the host as a regular expression. The first match is the host
            // itself, because the scheme text comes before it.
            webView.loadUrl(url.replaceFirst(host, ip));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Does nothing when no activity can handle the intent. Launch failures are caught and reported
     * as "invalid registereScheme" without being rethrown.
     */
    public final void startExternalIntent(Uri uri, Intent intent) {
        if (intent.resolveActivity(this.panel.hostActivity.getPackageManager()) != null) {
            try {
                this.panel.hostActivity.startActivity(intent);
                String currentPagerUrl = this.panel.getCurrentPagerUrl();
                PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(currentPagerUrl);
                if (pageInfo != null) {
                    pageInfo.tscheme = StringUtils.isEmpty(uri.getScheme()) ? "" : uri.getScheme();
                }
                WebViewDownloadUtils.reportWebPageInfo("valid registereScheme", uri.toString());
                // With destroyAfterJump, the WebView is detached, hidden, cleared and destroyed
                // after a successful launch, and InstanceHolder.INSTANCE is cleared. The panel
                // cannot load again afterwards.
                if (this.panel.getWebViewConfiguration().destroyAfterJump && this.panel.getWebview() != null) {
                    this.panel.getWebview().setDownloadListener(null);
                    this.panel.getWebview().setVisibility(View.GONE);
                    this.panel.getWebview().clearHistory();
                    this.panel.getWebview().clearCache(false);
                    this.panel.getWebview().removeAllViews();
                    this.panel.removeAllViews();
                    this.panel.getWebview().destroy();
                    Objects.requireNonNull(InstanceHolder.getInstance());
                    if (InstanceHolder.INSTANCE != null) {
                        InstanceHolder.INSTANCE = null;
                    }
                }
                if (!StringUtils.isEmpty(uri.getScheme()) && this.panel.hostActivity.getPackageName().equals("com.velreren.video") && !uri.toString().contains("iqiyi://mobile")) {
                    this.panel.schemeList.add(uri.getScheme());
                    this.panel.setIsValidClick(false);
                    DebugLog.error("CustomWebViewClient", " webviewCorePanel.getSchemeList() add scheme" + uri.getScheme());
                }
            } catch (SecurityException | ActivityNotFoundException e) {
                WebViewDownloadUtils.reportWebPageInfo("invalid registereScheme", uri.toString());
                DebugLog.error("CustomWebViewClient", "invalid registereScheme or destroy webview error");
            }
        }
    }

    public final boolean isCustomScheme(String url) {
        // Any non-empty URL not starting with "http" counts as custom, including about:,
        // javascript: and tel: URLs. An empty or null URL is not custom.
        if (StringUtils.isEmpty(url) || url.startsWith("http") || url.startsWith("https")) {
            return false;
        }
        return true;
    }

    /**
     * Appends caplist with the given format plus webp and opens a blocking connection. For
     * example, ".../a.png" becomes ".../a.png?caplist=png,webp" and ".../a.png?x=1" becomes
     * "...&caplist=png,webp". Returns null on IOException.
     */
    public final InputStream openCapInputStream(WebResourceRequest webResourceRequest, String format) {
        InputStream inputStream;
        try {
            URL url;
            if (webResourceRequest.getUrl().toString().contains("?")) {
                url = new URL(webResourceRequest.getUrl().toString() + "&caplist=" + format + ",webp");
            } else {
                url = new URL(webResourceRequest.getUrl().toString() + "?caplist=" + format + ",webp");
            }
            inputStream = url.openConnection().getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }

    /**
     * Returns null when a service worker check has run, when both maps are empty, when no
     * non-empty file is mapped, or when the extension is not js, css, jpg, jpeg, png, webp or
     * html. Otherwise it returns a response with the MIME type matching the extension.
     */
    public final WebResourceResponse buildLocalResponse(Uri uri) {
        String localPath;
        if (this.panel.getPwaJsInject().swChecked) {
            return null;
        }
        if ((this.resourceMap == null || this.resourceMap.size() == 0) && (this.specialResourceMap == null || this.specialResourceMap.size() == 0)) {
            DebugLog.verbose("CustomWebViewClient", " resMap and specialResMap is null  ");
            return null;
        }
        Uri build = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getHost()).path(uri.getPath()).build();
        String resourceUrl = build.toString().endsWith("html") ? build.toString() : uri.toString();
        // Both lookups use Uri.encode of the chosen URL, so the maps must store keys in that
        // encoded form.
        String specialPath = this.specialResourceMap.get(Uri.encode(resourceUrl));
        if (this.resourceMap == null || this.resourceMap.size() == 0) {
            localPath = "";
        } else {
            localPath = this.resourceMap.get(Uri.encode(resourceUrl));
        }
        // A non-empty special path wins even when its file is missing or empty. In that case the
        // regular map is not tried and the method returns null.
        if (!TextUtils.isEmpty(specialPath)) {
            File file = new File(specialPath);
            if (file.exists() && file.length() > 0) {
                if (resourceUrl.endsWith("js")) {
                    InputStream inputStream = null;
                    try {
                        // If the file cannot be opened, the response still carries a null stream
                        // and the hit is still counted. shouldInterceptRequest then ignores the
                        // response because of its null data.
                        inputStream = new FileInputStream(specialPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local  res js file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("application/x-javascript", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("css")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(specialPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local res css file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("text/css", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("jpg") || resourceUrl.endsWith("jpeg")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(specialPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local res  img file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("image/jpeg", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("png")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(specialPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special png file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("image/png", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("webp")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(specialPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special webp file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("image/webp", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("html")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(specialPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special res  html file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("text/html", "UTF-8", inputStream);
                }
            }
        } else if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            // The regular map follows the same rules as the special one: the file must exist with
            // non-zero length, and the MIME type comes from the URL's ending, not from the file.
            if (file.exists() && file.length() > 0) {
                if (resourceUrl.endsWith("js")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special js file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("application/x-javascript", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("css")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special css file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("text/css", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("jpg") || resourceUrl.endsWith("jpeg")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special img file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("image/jpeg", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("png")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local Special png file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("image/png", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("webp")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local webp file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("image/webp", "UTF-8", inputStream);
                } else if (resourceUrl.endsWith("html")) {
                    InputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);
                        WebViewDownloadUtils.reportWebPageInfo("offline" + resourceUrl, resourceUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DebugLog.verboseFormatted("CustomWebViewClient", "repalce local res  html file ", resourceUrl);
                    recordOfflineHit();
                    return new WebResourceResponse("text/html", "UTF-8", inputStream);
                }
            }
        }
        return null;
    }

    /**
     * Counts only when a PageInfo exists for the current pager URL. hitsmche is set to 1 as a
     * flag, and the running count is later copied into hitnum by onPageFinished.
     */
    public final void recordOfflineHit() {
        QYWebviewCorePanel qYWebviewCorePanel = this.panel;
        if (qYWebviewCorePanel != null) {
            String currentPagerUrl = qYWebviewCorePanel.getCurrentPagerUrl();
            PageInfo pageInfo = WebDependentDelegate.instance.getPageInfo(currentPagerUrl);
            if (pageInfo != null) {
                pageInfo.hitsmche = 1L;
                this.loadCount++;
            }
        }
    }

    /**
     * Resources precached for the pages (URL to local path); the panel resets it when it turns
     * the optimisation on.
     */
    public HashMap<String, String> precacheMap = new HashMap<>();
}
