/*
 * A base WebView that sets up JavaScript, storage, caching and cookies, draws its own thin
 * progress bar, and keeps link navigation inside the view. All three constructors run init. It
 * applies the settings, adds the progress bar as a child, and installs a chrome client for
 * progress and titles. It also installs a view client that sends every link through
 * handleInnerUrl. Subclasses override onTitleChanged to receive page titles and add their own
 * JavaScript bridges. handleInnerUrl keeps mLastLoadUrl, so a link ending in # repeats the last
 * load as a reload.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import d.a.k.theme.ThemeColors;
import d.a.k.theme.ThemeHolder;
import app.authcheck.PassportHelper;
import app.util5.StringUtils;
import app.cloud.storage.util.UrlUtils;

import framework.core.android.ui.account.page.ExceptionUtils;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

@Keep
public class EzWebView extends WebView {

    private static final String TAG = "PsdkWebview--> ";

    /**
     * A child view drawn on top of the page. It is shown while the page loads and hidden when
     * progress reaches 100.
     */
    public ProgressBar progressBar;//进度条

    public EzWebView(Context context) {
        super(context);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Settings and the progress bar are set up before the clients, because the chrome client's
        // progress callback writes to the bar.
        initSettings();
        initProgressBar();
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载完去掉进度条
                if (newProgress == 100) {
                    // At 100 the bar is hidden. Any lower value shows it again, so a new load
                    // after a finished one makes it visible.
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Forwards each page title to the overridable hook, which does nothing in this
                // class.
                onTitleChanged(title);
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from navigating by itself. Every link goes
                // through handleInnerUrl, which loads it, reloads, or ignores it.
                handleInnerUrl(webView, url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M the view renders in software.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // resumeTimers applies to every WebView in the process, so this restarts JavaScript timers
        // that another view may have paused.
        resumeTimers();
    }

    /**
     * Hook for subclasses, called with each title the chrome client reports.
     */
    public void onTitleChanged(String title) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // An exception from any setting is reported and skips the settings after it, which then
        // keep their defaults.
        try {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);// 运行执行js

            settings.setDefaultTextEncodingName("UTF-8");// 设置文本编码
            settings.setLoadWithOverviewMode(true);// 自适应屏幕

            settings.setSavePassword(false);// 设置保存密码

            settings.setSaveFormData(false);// 设置保存草稿信息
            // The HTTP cache is bypassed, while app cache, database and DOM storage stay enabled
            // below.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(true);// 设置APP 缓存启动
            CookieManager.getInstance().setAcceptCookie(true);
            // Wrapped on its own so that a failure here is reported without skipping the remaining
            // settings.
            try {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {
                ExceptionUtils.reportThrowableWithTag(TAG, e);
            }

            settings.setPluginState(WebSettings.PluginState.ON);


            settings.setMediaPlaybackRequiresUserGesture(false);

            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            if (PassportHelper.isDebugMode()) {
                // Remote debugging of page content is turned on only in debug mode. The flag is
                // static and applies to every WebView in the process.
                WebView.setWebContentsDebuggingEnabled(true);
            }
            settings.setLoadsImagesAutomatically(true);//设置自动加载图片
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            try {
                // If TEXT_AUTOSIZING throws, the layout falls back to NORMAL.
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }


            // Appends a dark or light style tag to the default user agent. Both literals add a
            // space, so the tag follows the old agent after two spaces.
            settings.setUserAgentString(settings.getUserAgentString() + " " + (StringUtils.isDarkMode(getContext()) ? " QYStyleModel/(dark)" : " QYStyleModel/(light)"));

        } catch (Exception e) {
            ExceptionUtils.reportThrowableWithTag(TAG, e);
        }
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        try {
            // A horizontal bar, full width and 4dp tall. Its fill is a ClipDrawable of the theme's
            // deep brand green clipped from the left, so the drawn width follows the progress
            // level.
            progressBar = new ProgressBar(getContext(), null,
                    android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StringUtils.dip2px(
                            getContext(), 4.0F)));
            ThemeColors colors = ThemeHolder.INSTANCE.colors;
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(
                    StringUtils.parseColor(colors.colorBrandGreenDeep)),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);

            // Added as a child of the WebView itself. Any failure while building the bar is
            // reported, and the view then has no bar.
            addView(progressBar);
        } catch (Throwable t) {
            ExceptionUtils.reportThrowable(t);
        }
    }

    /**
     * 加载内部跳转的url；以#结尾时去掉#，与上次加载的url相同则重新加载
     *
     * @param webView webview
     * @param url url
     */
    public void handleInnerUrl(WebView webView, String url) {
        // A null view or an empty URL is ignored.
        if (null == webView || StringUtils.isEmpty(url)) {
            return;
        }
        // An outside site stays out of this view and its JS bridges: only an allowed host or the shown page's own loads
        String host = UrlUtils.getDomain(url);
        // The URL passes if checkHost accepts it. It also passes if it starts with http, has a
        // non-empty host, and that host equals the host of the page shown now. For example, a link
        // from host a to another path on host a loads, while a link to host b is dropped unless
        // checkHost accepts it.
        if (!PWebViewActivity.checkHost(url) && (!url.startsWith("http") || host.isEmpty() || !host.equals(UrlUtils.getDomain(webView.getUrl())))) {
            return;
        }
        // A URL without a trailing # is loaded and remembered as the last load.
        if (!url.endsWith(KEY_URL_ANCHOR)) {
            webView.loadUrl(url);
            mLastLoadUrl = url;
        } else {
            // Removes the single trailing #, so "page#" becomes "page". That page is reloaded if
            // it equals mLastLoadUrl and loaded otherwise, and mLastLoadUrl is not updated in
            // either case.
            String removeUrl = url.substring(0, url.length() - 1);
            if (!StringUtils.isEmpty(removeUrl) && removeUrl
                    .equals(mLastLoadUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(removeUrl);
            }
        }
    }

    /**
     * 在本app内部webview跳转的时候，跳转到之前同一url的时候，标识这次是跳转还是reload
     */
    private static final String KEY_URL_ANCHOR = "#";
    /**
     * The last URL that handleInnerUrl loaded without a trailing #; it is null until the first
     * such load.
     */
    private String mLastLoadUrl;

    /**
     * 添加判断：点击返回键时，当前网页是否有上一页，有的话就返回上一页，否则回退到之前
     *
     * @param keyCode  keyCode
     * @param event    event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through this view's own history. Only when there is no earlier page
        // does the key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack(); //返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
