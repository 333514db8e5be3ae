/*
 * Hosts a web page whose URL comes from the launching intent and gets fixed platform and version
 * query parameters before it loads. Page script reaches native code through a JsNativeMethod
 * registered under one interface name. Share requests arrive in onJsAction, which stores the share
 * parameters and then either toggles the navigation bar's share button or opens the share popup.
 * The interface is removed in onStop and registered again with a new object in onRestart. Views
 * are looked up once through a per-activity id cache, and back presses walk web history only on
 * contest pages.
 */
package com.iqiyi.beat.web;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.JsShareParams;
import com.iqiyi.beat.share.SharePopView;
import com.iqiyi.beat.ui.BTPageLoadingLayout;
import com.iqiyi.beat.widgets.NavigationBar;

import app.core.AppHolder;
import app.fragment.base.BaseActivity;
import beat.app.core.web.ActivityWebViewClient;
import beat.app.core.web.FilePickWebChromeClient;
import beat.app.core.web.JsAction;
import beat.app.core.web.JsActionListener;
import beat.app.core.web.JsShareListener;
import beat.app.core.web.ShareClickListener;
import app.ui.util.CommonUtils;
import app.deviceid.DeviceIdManager;

import java.util.HashMap;

/**
 * Implements JsActionListener and passes itself to each JsNativeMethod it creates.
 */
public final class WebActivity extends BaseActivity implements JsActionListener {
    public static final int DEFAULT_STATE = 0;
    public FilePickWebChromeClient filePickWebChrome;
    /**
     * Maps view ids to views; findCachedViewById creates it on first use.
     */
    public HashMap viewCache;
    /**
     * The decorated page URL built in onCreate and passed to loadUrl.
     */
    public String url = "";
    /**
     * Adding and removing the script interface must use this same name, or the old object stays
     * reachable under its name after onStop.
     */
    public final String jsInterfaceName = "beatJsNativeMethod";
    public String title = "";
    /**
     * The most recent share parameters from the page; null until the first share action carrying a
     * JsShareParams.
     */
    public JsShareParams shareParams;

    public WebActivity() {
    }

    @Override
    public void onJsAction(String jsAction, Object objects) {
        JsAction configShareParams = JsAction.configShareParams;
        // Only the configShareParams and share actions are handled; every other action is ignored.
        if (jsAction.equals(configShareParams.getAction()) || jsAction.equals(JsAction.share.getAction())) {
            // A payload of the wrong type returns early and leaves the stored parameters
            // unchanged.
            if (!(objects instanceof JsShareParams)) {
                return;
            }
            this.shareParams = (JsShareParams) objects;
            // configShareParams only shows or hides the share button from needShare and opens no
            // popup.
            if (configShareParams.getAction().equals(jsAction)) {
                ((NavigationBar) findCachedViewById(R.id.navigation_bar)).setShowShare(((JsShareParams) objects).needShare);
                return;
            }
            // The share action opens the popup at once with the parameters just stored.
            JsShareParams jsShareParams = this.shareParams;
            if (jsShareParams != null) {
                SharePopView.create(this, new JsShareListener(jsShareParams, this));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only file chooser results are routed to the web page; other request codes get just the
        // superclass handling.
        if (requestCode == FilePickWebChromeClient.REQUEST_CODE_FILE_CHOOSER) {
            FilePickWebChromeClient chromeClient = this.filePickWebChrome;
            if (chromeClient.filePathCallback != null) {
                // parseResult turns the result code and intent into the picked URIs, or null when
                // the pick was cancelled.
                chromeClient.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // Clearing the callback keeps a later result from being delivered to a callback
                // that has already been answered.
                this.filePickWebChrome.filePathCallback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        // A missing "beat_url" extra falls back to an empty string, which still receives the query
        // parameters below.
        String pageUrl = CommonUtils.getStringExtraOrDefault(getIntent(), "beat_url", "");
        Uri.Builder builder = Uri.parse(pageUrl).buildUpon();
        // For a page URL that already has a query, these are appended after it in the order
        // platformId=10, appVersion=2.0.0, the optional deviceId, then agentVersion=2.0.0.
        builder.appendQueryParameter("platformId", "10");
        builder.appendQueryParameter("appVersion", "2.0.0");
        if (JsNativeMethod.isOwnPage(pageUrl)) builder.appendQueryParameter("deviceId", DeviceIdManager.getDeviceId(AppHolder.getApplication())); // the device id goes to the app's own pages only
        builder.appendQueryParameter("agentVersion", "2.0.0");
        this.url = builder.toString();
        this.title = CommonUtils.getStringExtraOrDefault(getIntent(), "beat_url_title", "");
        getIntent().getBooleanExtra("launcher", false);
        WebView.setWebContentsDebuggingEnabled(true);
        // All WebView settings, clients and the script interface are set before loadUrl at the end
        // of onCreate, so the first page load already runs with them.
        WebView webView = (WebView) findCachedViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        ((LottieAnimationView) ((BTPageLoadingLayout) findCachedViewById(R.id.loading)).findCachedView(R.id.lottie)).playAnimation();
        TextView textView = (TextView) findCachedViewById(R.id.nav_title);
        textView.setText(this.title);
        ((WebView) findCachedViewById(R.id.webView)).getSettings().setBlockNetworkImage(false);
        ((WebView) findCachedViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findCachedViewById(R.id.webView)).addJavascriptInterface(new JsNativeMethod(this, (WebView) findCachedViewById(R.id.webView), this), this.jsInterfaceName);
        ((WebView) findCachedViewById(R.id.webView)).setBackgroundColor(Color.TRANSPARENT);
        ((WebView) findCachedViewById(R.id.webView)).getBackground().setAlpha(0);
        ((WebView) findCachedViewById(R.id.webView)).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ((WebView) findCachedViewById(R.id.webView)).setWebViewClient(new ActivityWebViewClient(this));
        // Kept in a field as well as installed, because onActivityResult hands the picked files to
        // this same object.
        this.filePickWebChrome = new FilePickWebChromeClient(this);
        ((WebView) findCachedViewById(R.id.webView)).setWebChromeClient(this.filePickWebChrome);
        ((WebView) findCachedViewById(R.id.webView)).getSettings().setTextZoom(100);
        ((WebView) findCachedViewById(R.id.webView)).loadUrl(this.url);
        ((FrameLayout) findCachedViewById(R.id.nav_right_share)).setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        WebView webView = (WebView) findCachedViewById(R.id.webView);
        // Guards against a layout without the web view, since findCachedViewById can return null.
        if (webView != null) {
            webView.removeJavascriptInterface(this.jsInterfaceName);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WebView webView = (WebView) findCachedViewById(R.id.webView);
        if (webView != null) {
            // A fresh JsNativeMethod is registered under the name that onStop removed, so the page
            // regains native access after the activity returns.
            webView.addJavascriptInterface(new JsNativeMethod(this, webView, this), this.jsInterfaceName);
        }
    }

    /**
     * Returns the view for an id and memoizes it for the life of the activity.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        // A null lookup is stored but not treated as a hit, so a missing view is searched again on
        // the next call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), findViewById);
        return findViewById;
    }

    @Override
    public void onBackPressed() {
        // Without a web view there is no history to walk, so the default back behaviour runs.
        if (((WebView) findCachedViewById(R.id.webView)) == null) {
            super.onBackPressed();
            return;
        }
        WebView webView = (WebView) findCachedViewById(R.id.webView);
        String currentUrl = webView.getUrl();
        if (currentUrl != null) {
            // On the producer contest pages, navigate back inside the web view first.
            String lowerCase = currentUrl.toLowerCase();
            String contestUrl = "https://activity.contest.example/producerContest".toLowerCase();
            // Both strings are lowercased, so the prefix check ignores case; goBack only runs when
            // the web view has history to return to.
            if (lowerCase.startsWith(contestUrl) && ((WebView) findCachedViewById(R.id.webView)).canGoBack()) {
                ((WebView) findCachedViewById(R.id.webView)).goBack();
                return;
            }
        }
        // Any other page, or a contest page with no history, gets the default back behaviour.
        super.onBackPressed();
    }
}
