package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebCustomBottom;

import app.webbridge.WebBridge;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.storage.ConfigReader;
import app.jobs.ThreadUtils2;
import app.webview.bridge.JsBridgeCallbackMarker;
import app.webview.bridge.WebViewShareItem;
import web.instance.ResourceCacheHolder;
import corelib.framework.business.webview.bridge.cache.WebCacheStore;
import app.common.net.NetworkUtils;
import app.bravolor.IBravoLorCallback;
import app.theme2.ThemeUtils;
import app.download.webview.WebViewDownloadUtils;
import app.webview.chrome.CacheCleanupTask;
import app.webview.chrome.CustomWebChromeClient;
import app.webview.container.chrome.CustomWebViewClient;
import app.webview.download.SettingsProvider;
import app.webview.download.WebDelegate;
import app.webview.download.WebDependentDelegate;
import app.webview.download.WebDownloadHelper;
import webview.dialog.support.WebViewOptimizeConfig;
import webview.dialog.support.NetErrorViewLayouter;
import webview.dialog.support.WebShareAction;
import lib.app.web.jsapi.JsApiCleanupTask;
import webview.calendar.CalendarAccount;
import webview.calendar.PageInfo;
import app.web.timing.EmptyHolder;
import app.web.timing.InstanceHolder;
import app.web.timing.JsCallback;
import app.web.timing.LegacyJsHandlerRegistry;
import app.web.timing.LongClickListener;
import app.web.timing.OpenAppClickListener;
import app.web.timing.PanelCoreCallback;
import app.web.timing.PanelDownloadListener;
import app.web.timing.RetryClickListener;
import app.web.timing.WebTimingCollector;
import app.jsbridge.registry.BridgeState;
import webview.pwa.PwaJsBridge;
import lib.app.web.scheme.listener.SchemeListenerHolder;
import app.pingback.AudioRecorder;
import app.pingback.DownloadController;
import app.pingback.PingbackSender;
import app.pingback.ProgressOwner;
import app.pingback.WebViewUtil;
import app.util5.StringUtils;
import app.device.util.DeviceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.EmptyView;
import org.velreren.context.QyContext;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;
import org.velreren.video.module.bravolor.exbean.BravoLorExBean;
import org.velreren.video.module.api.bravolor.IBravoLor;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.v2.ModuleManager;

/** 总的控件入口 */
public final class QYWebviewCorePanel extends RelativeLayout {
    /**
     * Receives raw progress from updateProgress; destroy nulls it on the panel that dependent
     * points at.
     */
    public QYWebviewCorePanel.PanelListener callback = null;
    public Activity hostActivity = null;
    public QYWebviewCore webview = null;
    public QYWebviewCoreProgress progressBar = null;
    /**
     * Pending progress animation owner; when progress reaches 100 its listener is cleared and the
     * reference dropped before the final animation starts.
     */
    public ProgressOwner pendingTask = null;
    /**
     * Latches once scaled progress passes 100; after that updateProgress still notifies callback
     * but no longer moves the bar, and nothing in this class resets it.
     */
    public boolean progressFinished = false;
    public TextView headView;
    public View emptyPageLayout;
    public TextView emptyPageText;
    public LegacyJsHandlerRegistry bridgerBundle = null;
    public WebViewShareItem webViewShareItem = null;
    public CustomWebViewClient webViewClient;
    public CustomWebChromeClient webChromeClient;
    /**
     * Whether JS bridges should stay attached for the page being loaded; loadUrlWithFilter sets
     * it, and needsJsInjection reads it unless the current page URL already passes WebViewUtil's
     * host check.
     */
    public boolean isShouldAddJs = false;
    /**
     * Extra gate for hasHistory: when false, hasHistory reports no history even if the WebView
     * itself could go back.
     */
    public boolean canGoBack = true;
    /**
     * Set by setOriginView and used as the key for page-info lookups in resolveLocalUrl and
     * AdInfoRunnable; goBack copies it into lastPagerUrl before navigating.
     */
    public String currentPagerUrl = null;
    public String lastPagerUrl = null;
    /**
     * Last value accepted by setURL; only values that pass StringUtils.isUrl and do not start with
     * "javascript:" are stored here.
     */
    public String url = "";
    /**
     * Copied from the configuration, and cleared by loadUrlWithFilter when the page is not to get
     * JS injection.
     */
    public boolean filterToNativePlayer = true;
    public String imgUrl;
    public String playsource = "";
    public JSONObject longPressedEventArguments = null;
    public JsCallback qyWebviewCoreCallback = null;
    public boolean isValidClick = false;
    public boolean hasRetry = false;
    public boolean justDownloadClick = false;
    public boolean autoDownloadClick = false;

    public int isCommercial;

    /**
     * Only when true does updateProgress show the bar for intermediate values; the final animation
     * to full runs whatever this holds.
     */
    public boolean progressVisible;
    public Dialog storeAlertDialog;
    /**
     * User agent captured once from the WebView settings, before setUserAgent appends anything to
     * it.
     */
    public String originUserAgent = "";
    public String downLoadApkUrl;

    public CommonWebViewConfiguration webViewConfiguration;

    public JsBridgeCallbackMarker sharePopWindow;

    /**
     * Filled by ExtraInfoRunnable from "dialogInterval", which falls back to 604800 there when the
     * key is absent.
     */
    public long jumpDialogInterval;
    /**
     * Stays -1 until ExtraInfoRunnable runs; that runnable stores "needDialog", or 1 when the key
     * is absent.
     */
    public int needDialog = -1;
    public int forbidDeeplink = 0;
    public int forbidClickDeeplink = 0;
    /**
     * Helper shared with the download code; each load method points its webviewPanel back at this
     * panel, and destroy does all of its teardown only while this field is non-null.
     */
    public WebDownloadHelper dependent;
    public String h5FeedbackInfo = "";
    public boolean canDownloadApk = true;
    public String downloadDialogTitle = "";

    // 云游戏业务
    public long cloudGaming = 0L;
    /**
     * Bubble created by showBubble; it is dismissed after five seconds, or by destroy when the
     * host activity is not already finishing.
     */
    public PopupWindow popupWindow;
    public String cloudGameGif = "";
    /**
     * Value 1 makes ExtraInfoRunnable call dependent.onCloudGameBack instead of showing the
     * bubble.
     */
    public long cloudGameWebViewBack;

    public List<String> schemeList = new ArrayList<>();

    public FrameLayout fullScreenVideoLayout = null;

    public QYWebCustomBottom bottomLayout;

    /**
     * Mirrors whether the error layout is showing, so setEmptyLayout can ignore repeated requests
     * for the same state.
     */
    public boolean isEmptyLayout = false;

    /**
     * Second download controller; destroy unregisters its callbacks and clears its fields.
     */
    public DownloadController qyWebDownloadBussinessUtil;
    /**
     * Error-view provider; the constructor installs a NetErrorViewLayouter, and the constructor
     * and destroy both cast to that type.
     */
    public SettingsProvider uiDelegate;
    public PwaJsBridge pwaJsInject;

    /**
     * Builds the children in a fixed order. RelativeLayout draws later children above earlier
     * ones, so the order is caption, WebView, error view, progress bar, bottom bar. After that the
     * constructor installs clients, listeners and JS interfaces, styles the bottom bar, and
     * finally resets page-info state on the delegate singleton.
     */
    public QYWebviewCorePanel(Activity activity) {
        super(activity);
        DebugLog.debug("WebViewOnDemandInitializer", "Run on-demand initializer.");
        try {
            DebugLog.debug("WebViewOnDemandInitializer", "Default on-demand initializer is running. Do nothing.");
        } catch (Exception e) {
            DebugLog.debug("WebViewOnDemandInitializer", "Fail to run on-demand initializer.");
        }
        this.hostActivity = activity;
        this.dependent = new WebDownloadHelper();
        InstanceHolder.getInstance();
        this.webview = activity == null ? null : new QYWebviewCore(activity);
        RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.webview.setLayoutParams(wvParams);
        this.webview.panel = this;
        // Focus is requested and kept in both touch and non-touch modes, so fields in the page can
        // take input and the key listener set below receives key events.
        this.webview.requestFocus();
        this.webview.requestFocusFromTouch();
        this.webview.setFocusable(true);
        this.webview.setFocusableInTouchMode(true);
        // Density converts the dp padding below to pixels, with +0.5 rounding to nearest. For
        // example, density 3.0 gives 30*3+0.5 = 90 px on the sides and 15*3+0.5 = 45 px on top.
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // headView has no initializer, so this block builds the caption: one line, ellipsized at
        // the end, centered, gray text on white, and the panel's own background is set to white as
        // well.
        if (this.headView == null) {
            this.headView = new TextView(activity);
            this.headView.setTextSize(14.0F);
            this.headView.setEllipsize(TextUtils.TruncateAt.valueOf(TextUtils.TruncateAt.END.toString()));
            this.headView.setMaxLines(1);
            ThemeUtils.checkInit();
            this.headView.setTextColor(Color.parseColor("#8E939E"));
            this.headView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.setBackgroundColor(Color.parseColor("#FFFFFF"));
            this.headView.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.headView.setPadding((int) (30 * density + 0.5F), (int) (15 * density + 0.5F), (int) (30 * density + 0.5F), 0);
            this.headView.setLayoutParams(params);
        }

        this.addView(this.headView);
        // The WebView keeps its own reference to the caption through setHeadView.
        this.webview.setHeadView(this.headView);
        this.addView(this.webview);

        //基线emptyView
        if (this.uiDelegate == null) {
            this.uiDelegate = new NetErrorViewLayouter();
            try {
                ((NetErrorViewLayouter) this.uiDelegate).initNetErrorView(this.hostActivity);
                NetErrorViewLayouter layouter = (NetErrorViewLayouter) this.uiDelegate;
                layouter.settings = layouter.defaultSettings;
            } catch (Exception e) {
                DebugLog.error("QYWebviewCorePanel", "\u57fa\u7ebfEmptyPage \u8bbe\u7f6e\u5f02\u5e38");
            }
        }

        // The error view is added and wired to RetryClickListener only when the layouter produced
        // one, so taps on it trigger a retry.
        this.emptyPageLayout = ((NetErrorViewLayouter) this.uiDelegate).view;
        if (this.emptyPageLayout != null) {
            this.emptyPageLayout.setOnClickListener(new RetryClickListener(this));
            this.addView(this.emptyPageLayout);
        }

        this.progressBar = new QYWebviewCoreProgress(activity);
        // The progress bar spans the full width and is 2 dp tall; it is added after the WebView so
        // it draws on top of the page.
        ViewGroup.LayoutParams proParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WebViewDownloadUtils.dipToPx(activity, 2.0F));
        progressBar.setLayoutParams(proParam);


        this.addView(progressBar);

        Build.MANUFACTURER.toLowerCase().contains("samsung");
        this.isValidClick = false;
        // An empty argument selects the reset branch of setUserAgent, which captures
        // originUserAgent and appends the delegate's agent. The WebView must already exist at this
        // point.
        this.setUserAgent("");
        // Both clients receive this panel so they can call back into it, for example
        // updateProgress and setOriginView.
        this.webViewClient = new CustomWebViewClient(this);
        this.webChromeClient = new CustomWebChromeClient(this);
        if (this.getWebview() != null) {
            this.getWebview().setWebViewClient(this.webViewClient);
            this.getWebview().setWebChromeClient(this.webChromeClient);
        }

        // A share action is built only when the global delegate has a WebDelegate;
        // setSharePopWindow stores it and also flags a QYWebContainer host.
        WebDependentDelegate delegate = WebDependentDelegate.instance;
        WebDelegate webDelegate = delegate.webDelegate;
        WebShareAction shareAction;
        if (webDelegate != null) {
            shareAction = new WebShareAction((WebViewOptimizeConfig) webDelegate, this);
        } else {
            shareAction = null;
        }
        this.setSharePopWindow(shareAction);

        if (this.getWebview() != null) {
            // Download, key and long-press events are routed to panel-aware listeners.
            this.getWebview().setDownloadListener(new PanelDownloadListener(this));
            this.getWebview().setOnkeyDownListener(new PanelCoreCallback(this));
            this.getWebview().setOnLongClickListener(new LongClickListener(this));
        }
        // setWebContentsDebuggingEnabled is static, so enabling it here applies to every WebView
        // in the process whenever debug logging is on.
        if (DebugLog.debugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The timing collector is exposed to page JavaScript as "qyJsCollector" and the PWA bridge
        // as "pwa"; the bridge is also stored for getPwaJsInject.
        WebTimingCollector strangerIsAddressBook =
                new WebTimingCollector(this.hostActivity);
        if (this.getWebview() != null) {
            this.getWebview().addJavascriptInterface(strangerIsAddressBook, "qyJsCollector");
        }

        PwaJsBridge pwa_view = new PwaJsBridge();
        if(this.getWebview() != null) {
            this.getWebview().addJavascriptInterface(pwa_view, "pwa");
        }
        this.setPwaJsInject(pwa_view);

        // Bottom-bar style is carried in a CalendarAccount. Its name holds the background color,
        // id the cover color, email the text color, avatar the text-cover color, and type the
        // corner radius in dp. With a delegate, the object is also stored as the delegate's config
        // and uses radius 8.
        WebDelegate styleDelegate = delegate.webDelegate;
        CalendarAccount bottomStyle;
        if (styleDelegate != null) {
            WebViewOptimizeConfig defaultDelegate = (WebViewOptimizeConfig) styleDelegate;
            bottomStyle = new CalendarAccount();
            defaultDelegate.config = bottomStyle;
            bottomStyle.name = "#f5f5f5";
            bottomStyle.id = "#23D41E";
            bottomStyle.email = "#333333";
            bottomStyle.avatar = "#FFFFFF";
            bottomStyle.type = 8;
        } else {
            bottomStyle = null;
        }
        // Fallback style when no delegate is present: same colors, but with a 2 dp radius.
        if (bottomStyle == null) {
            bottomStyle = new CalendarAccount();
            bottomStyle.name = "#f5f5f5";
            bottomStyle.id = "#23D41E";
            bottomStyle.email = "#333333";
            bottomStyle.avatar = "#FFFFFF";
            bottomStyle.type = 2;
        }

        // Applies the chosen style to both bottom buttons; radius goes through dipToPx, so 8 dp is
        // about 24 px at density 3.
        bottomLayout = new QYWebCustomBottom(hostActivity);
        // 下面的代码是配置下载按钮和体验按钮的样式
        bottomLayout.downloadButton.setBackgroundColor(DeviceUtils.parseColor(bottomStyle.name));
        bottomLayout.downloadButton.setBackgroundCoverColor(DeviceUtils.parseColor(bottomStyle.id));
        bottomLayout.downloadButton.setTextColor(DeviceUtils.parseColor(bottomStyle.email));
        bottomLayout.downloadButton.setTextCoverColor(DeviceUtils.parseColor(bottomStyle.avatar));
        bottomLayout.downloadButton.setButtonRadius(WebViewDownloadUtils.dipToPx(hostActivity, bottomStyle.type));
        bottomLayout.titleView.setButtonRadius(WebViewDownloadUtils.dipToPx(hostActivity, bottomStyle.type));
        // A generated id is needed so the WebView's ABOVE rule below can refer to the bar.
        bottomLayout.setId(View.generateViewId());
        this.addView(bottomLayout);
        // 动态将webview设置在bottomLayout的上方
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webViewLayoutParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        webview.setLayoutParams(webViewLayoutParams);
        // The bar stays hidden until setWebViewConfiguration or updateBottomButton decides to show
        // it.
        bottomLayout.setVisibility(View.GONE);

        // Clears the singleton's page-info caches and initialized flag; destroy reads exactly
        // these to decide what to report.
        delegate.pageInfoCache = null;
        delegate.pageInfoMap = null;
        delegate.initialized = false;
    }

    /**
     * Tears down the panel and the shared state it used. The steps are: send pingbacks, release JS
     * API resources, unregister download callbacks, dismiss the popup, start cache cleanup,
     * release the error views, destroy the WebView, finish the host, then clear delegate fields.
     * Everything is skipped when dependent is null.
     */
    public void destroy() {
        WebDownloadHelper dependent = this.dependent;
        if (dependent != null) {
            WebView view = this.getWebview();
            WebDependentDelegate delegate = WebDependentDelegate.instance;
            String currentPagerUrl = this.getCurrentPagerUrl();
            PageInfo pageInfo = delegate.getPageInfo(currentPagerUrl);
            ConcurrentHashMap<String, PageInfo> pageInfoMap = delegate.pageInfoCache;
            // Because && binds tighter than ||, reporting runs when delegate.initialized is set,
            // or when the current page has page info with a non-empty sampleTag and the network
            // type is 1.
            if (delegate.initialized || pageInfo != null && !StringUtils.isEmpty(pageInfo.sampleTag)
                    && NetworkUtils.getNetworkType(QyContext.getAppContext()) == 1) {
                HashMap<String, PageInfo> timingMap = delegate.pageInfoMap;
                if (pageInfoMap != null && pageInfoMap.size() > 0) {
                    Iterator<Map.Entry<String, PageInfo>> iterator = pageInfoMap.entrySet().iterator();
                    // 最多上报10条
                    int remaining = 10;
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Map.Entry<String, PageInfo> entry = iterator.next();
                        remaining--;
                        String key = entry.getKey();
                        PageInfo value = entry.getValue();
                        // Before sending, a cached entry takes whitm, firstScreen, ititm and
                        // loadtm from any timing entry with an equal non-empty key; entries with
                        // no match are sent unchanged.
                        if (timingMap != null && timingMap.size() > 0) {
                            for (Map.Entry<String, PageInfo> timingEntry : timingMap.entrySet()) {
                                String timingKey = timingEntry.getKey();
                                PageInfo timingValue = timingEntry.getValue();
                                if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(timingKey) && key.equals(timingKey)) {
                                    value.whitm = timingValue.whitm;
                                    value.firstScreen = timingValue.firstScreen;
                                    value.ititm = timingValue.ititm;
                                    value.loadtm = timingValue.loadtm;
                                }
                            }
                        }
                        // Each pingback is sent on a background job, so destroy does not wait for
                        // the network.
                        ThreadUtils2.execute(new PingbackSender(value), "WebView Pingback");
                    } while (remaining > 0);
                }
            }
            // With a delegate present, releases what the JS bridge may hold: it queues API cleanup
            // on the AsyncTask serial executor, stops user tracking, releases the sensor, stops
            // recording and stops speech recognition.
            WebDelegate webDelegate = delegate.webDelegate;
            if (webDelegate != null) {
                WebBridge handler = WebBridge.Holder.INSTANCE;
                AsyncTask.SERIAL_EXECUTOR.execute(new JsApiCleanupTask(handler));
                UserTracker userTracker = handler.userTracker;
                if (userTracker != null) {
                    userTracker.stopTracking();
                    handler.userTracker = null;
                }
                handler.releaseSensor();
                // The recorder's static listener receives the bridge callback before the bridge
                // drops its own reference at the end of this block.
                AudioRecorder.listener = handler.jsCallback;
                AudioRecorder recorder = AudioRecorder.Holder.INSTANCE;
                recorder.recording = false;
                // The AudioRecord is stopped, then released, then nulled, so a second destroy
                // finds nothing to release.
                AudioRecord audioRecord = recorder.recorder;
                if (audioRecord != null) {
                    audioRecord.stop();
                    recorder.recorder.release();
                    recorder.recorder = null;
                }
                WebViewDownloadUtils.getSearchModule().stopRecognition();
                handler.jsCallback = null;
            }
            // Both callback styles are unregistered from the "bravolor" module while
            // downloadExBean is still set, because each unregister call needs the bean; the fields
            // are cleared only afterwards.
            org.velreren.video.module.icommunication.Callback<BravoLorBean> downloadCallback = dependent.downloadCallback;
            if (downloadCallback != null) {
                BravoLorExBean exBean = dependent.downloadExBean;
                if (exBean != null) {
                    ModuleManager.getModule("bravolor", IBravoLor.class).unRegisterCallback(exBean, downloadCallback);
                }
            }
            if (dependent.downloadCallbackNew != null && dependent.downloadExBean != null) {
                DebugLog.debug("QYWebDependent",
                        new StringBuilder("destroy: callback : ").append(dependent.downloadCallbackNew.hashCode()).append(": url: ")
                                .append(dependent.downloadExBean.getDownloadUrl()).toString());
                BravoLorExBean exBean = dependent.downloadExBean;
                IBravoLorCallback newCallback = dependent.downloadCallbackNew;
                ModuleManager.getModule("bravolor", IBravoLor.class).unRegisterCallbackNew(exBean, newCallback.asBinder());
            }
            if (dependent.downloadCallback != null) {
                dependent.downloadCallback = null;
            }
            if (dependent.downloadCallbackNew != null) {
                dependent.downloadCallbackNew = null;
            }
            if (dependent.downloadExBean != null) {
                dependent.downloadExBean = null;
            }
            // Dismissal is skipped when the host activity is already finishing.
            if (popupWindow != null) {
                Activity activity = hostActivity;
                if (activity != null && !activity.isFinishing()) {
                    popupWindow.dismiss();
                    DebugLog.infoObject("QYWebDependent", "webviewCorePanel.popupWindow.dismiss()--");
                }
            }
            // Applies the same unregister-then-clear sequence to the second download controller,
            // which also drops its share handler.
            if (getQYWebDownloadBussinessUtil() != null) {
                DownloadController downloadUtil = getQYWebDownloadBussinessUtil();
                if (downloadUtil.callback != null && downloadUtil.exBean != null) {
                    DebugLog.debug("QYWebDownloadBussinessUtil",
                            new StringBuilder("destroy: callback : ").append(downloadUtil.callback.hashCode())
                                    .append(": url: ").append(downloadUtil.exBean.getDownloadUrl()).toString());
                    BravoLorExBean exBean = downloadUtil.exBean;
                    org.velreren.video.module.icommunication.Callback<BravoLorBean> utilCallback = downloadUtil.callback;
                    ModuleManager.getModule("bravolor", IBravoLor.class).unRegisterCallback(exBean, utilCallback);
                }
                if (downloadUtil.listener != null && downloadUtil.exBean != null) {
                    DebugLog.debug("QYWebDownloadBussinessUtil",
                            new StringBuilder("destroy: callback : ").append(downloadUtil.listener.hashCode())
                                    .append(": url: ").append(downloadUtil.exBean.getDownloadUrl()).toString());
                    BravoLorExBean exBean = downloadUtil.exBean;
                    IBravoLorCallback newCallback = downloadUtil.listener;
                    ModuleManager.getModule("bravolor", IBravoLor.class).unRegisterCallbackNew(exBean, newCallback.asBinder());
                }
                if (downloadUtil.callback != null) {
                    downloadUtil.callback = null;
                }
                if (downloadUtil.listener != null) {
                    downloadUtil.listener = null;
                }
                if (downloadUtil.exBean != null) {
                    downloadUtil.exBean = null;
                }
                if (downloadUtil.shareHandler != null) {
                    downloadUtil.shareHandler = null;
                }
            }
            if (dependent.clickListener != null) {
                dependent.clickListener = null;
            }
            if (getWebChromeClient() != null) {
                CustomWebChromeClient chromeClient = getWebChromeClient();
                // Cache file cleanup runs on its own thread, so destroy returns without waiting
                // for it.
                new Thread(new CacheCleanupTask(chromeClient), "delteFile").start();
            }
            // Drops view and settings references from both this panel's error layouter and the
            // delegate's page settings; the latter is also unlinked from the delegate.
            if (getUiDelegate() != null) {
                NetErrorViewLayouter layouter = (NetErrorViewLayouter) getUiDelegate();
                layouter.view = null;
                layouter.settings = null;
            }
            SettingsProvider delegateUi = delegate.pageSettings;
            if (delegateUi != null) {
                NetErrorViewLayouter layouter = (NetErrorViewLayouter) delegateUi;
                layouter.view = null;
                layouter.settings = null;
                delegate.pageSettings = null;
            }
            // WebView teardown order: detach the download listener, hide, clear history, remove
            // its children, detach all of this panel's children (caption and bottom bar included),
            // then destroy. Any Throwable is reported and swallowed, so the remaining cleanup
            // still runs.
            if (view != null) {
                try {
                    view.setDownloadListener(null);
                    view.setVisibility(View.GONE);
                    view.clearHistory();
                    view.removeAllViews();
                    removeAllViews();
                    view.destroy();
                    InstanceHolder.getInstance();
                    if (InstanceHolder.INSTANCE != null) {
                        InstanceHolder.INSTANCE = null;
                    }
                } catch (Throwable e) {
                    PassportUtils.reportThrowable(e);
                    DebugLog.infoArgs("QYWebDependent", "onDestroy e = ", e.toString());
                }
            }
            // If dependent still points at a panel, its callback is cleared, a QYWebContainer host
            // that is not finishing is finished, and the link is dropped.
            QYWebviewCorePanel panel = dependent.webviewPanel;
            if (panel != null) {
                if (panel.callback != null) {
                    panel.callback = null;
                }
                Activity activity = panel.hostActivity;
                if (activity != null && activity instanceof QYWebContainer && !activity.isFinishing()) {
                    dependent.webviewPanel.hostActivity.finish();
                }
                dependent.webviewPanel = null;
            }
            // Resets the delegate's host, reporter and loaded flag and the static scheme listener;
            // nulling webview makes later getWebview-guarded calls do nothing.
            delegate.host = null;
            delegate.reporter = null;
            delegate.loaded = false;
            SchemeListenerHolder.listener = null;
            DebugLog.infoObject("QYWebDependent", "onDestroy ");
            webview = null;
        }
    }

    public boolean getIsValidClick() {
        return this.isValidClick;
    }

    public boolean getJustDownloadClick() {
        return this.justDownloadClick;
    }

    public long getCloudGameWebViewBack() {
        return this.cloudGameWebViewBack;
    }

    /**
     * Rewrites an ad URL for the local precache. The URL is cut to its ".html" prefix, classified
     * by which BridgeState name set contains that prefix, and looked up in hashMap by the
     * URI-encoded prefix; the value is a file path. URLs outside the ad path come back unchanged,
     * apart from a possible hitcache mark.
     */
    public final String resolveLocalUrl(HashMap<String, String> hashMap, String url) {
        int urlFrom = BridgeState.NONE;
        String htmlUrl = "";
        boolean usePrecache = false;
        // Example: an ad URL ending in "page.html?x=1" gives a prefix ending in "page.html", since
        // indexOf + 5 keeps the ".html" itself. Without ".html" the prefix stays empty.
        if (!StringUtils.isEmpty(url) && url.contains(".html")) {
            htmlUrl = url.substring(0, url.indexOf(".html") + 5);
        }
        // For ad-path URLs, eventNames wins and gives SECOND, otherwise callbackNames gives FIRST,
        // and actionNames alone gives 0; a prefix in none of them keeps BridgeState.NONE.
        if (url.contains("static.cdn.example/ext/ads")) {
            if (BridgeState.actionNames.contains(htmlUrl)) {
                String cid = BridgeState.pendingMessage;
                urlFrom = 0;
            }
            if (BridgeState.eventNames.contains(htmlUrl)) {
                urlFrom = BridgeState.SECOND;
            } else if (BridgeState.callbackNames.contains(htmlUrl)) {
                urlFrom = BridgeState.FIRST;
            }
        }

        String encodeUrl = Uri.encode(htmlUrl);
        String url_value = hashMap.get(encodeUrl);
        if (!StringUtils.isEmpty(url_value)) {
            File file = new File(url_value);
            // When the mapped file exists, the current page's info gets hitcache = 1; ad URLs
            // additionally get "#precache" appended and are recorded in precachedUrls.
            if (file.exists()) {
                DebugLog.infoObject("CustomWebViewClient","use local res load " + url);
                if (url.contains("static.cdn.example/ext/ads")) {
                    url = url + "#precache";
                    usePrecache = true;
                    BridgeState.precachedUrls.add(url);
                }
                if(WebDependentDelegate.instance.getPageInfo(this.currentPagerUrl) != null) {
                    WebDependentDelegate.instance.getPageInfo(this.currentPagerUrl).hitcache = 1L;
                }
            }
        }
        // Ad URLs not served from the precache get "#preStatus=" plus the status, with FIRST
        // reported as THIRD. Example: a prefix only in callbackNames and no local file yields the
        // URL plus "#preStatus=" and THIRD's value.
        if (url.contains("static.cdn.example/ext/ads") && !usePrecache) {
            if (urlFrom == BridgeState.FIRST) {
                urlFrom = BridgeState.THIRD;
            }
            String query = "#preStatus=";
            url = url + query + urlFrom;
        }
        return url;
    }

    /**
     * Filtered load entry point. It optionally rewrites the URL through the local cache, primes
     * the client's resource maps, hands off to the native player when possible, or else decides JS
     * bridge exposure, syncs cookies and loads. In every case it ends by recording the URL,
     * refreshing the bottom button and stamping the page's start time.
     */
    public void loadUrlWithFilter(String url) {
        WebDependentDelegate webDependentDelegate = WebDependentDelegate.instance;
        WebDelegate delegate = webDependentDelegate.webDelegate;
        // Cache rewriting happens only at optimize level 1, and only when the map read from
        // WebCacheStore has entries; an absent map is replaced by an empty one so the size check
        // is safe.
        if (delegate != null && ((WebViewOptimizeConfig) delegate).getOptimizeLevel(hostActivity) == 1) {
            ResourceCacheHolder.getInstance();
            HashMap<String, String> hashMap = new HashMap<>();
            if (hashMap.size() <= 0) {
                hashMap = WebCacheStore.getInstance().configMap;
                if (hashMap == null) {
                    hashMap = new HashMap<>();
                }
                if (hashMap.size() > 0) {
                    url = resolveLocalUrl(hashMap, url);
                }
            } else {
                url = resolveLocalUrl(hashMap, url);
            }
        }
        // 优化webview
        CustomWebViewClient client = this.webViewClient;
        WebDelegate clientDelegate = webDependentDelegate.webDelegate;
        if (clientDelegate != null) {
            Context context = QyContext.getAppContext();
            // At optimize level 1 the client gets the store's resource map, or an empty one, and a
            // fresh precache map for the interception work of this load.
            if (((WebViewOptimizeConfig) clientDelegate).getOptimizeLevel(context) == 1) {
                HashMap<String, String> configMap = WebCacheStore.getInstance().configMap;
                client.resourceMap = configMap == null ? new HashMap<String, String>() : configMap;
                ResourceCacheHolder.getInstance();
                client.precacheMap = new HashMap<>();
            }
        }

        WebDownloadHelper dependent = this.dependent;
        WebView view = this.getWebview();
        WebViewDownloadUtils.reportUrl(url);
        // Points the shared helper at this panel; WebViewUtil and the cookie code below read the
        // panel through it.
        dependent.webviewPanel = this;
        if (view != null) {
            // When the native player takes over, the host activity is finished and no page load
            // happens.
            if (WebViewUtil.tryOpenNativePlayer(this, url)) {
                dependent.webviewPanel.hostActivity.finish();
            } else {
                String redirectDomain;
                // A non-empty redirect_domain query parameter is sent as the Referer header. This
                // branch bypasses the JS exposure decision, cookie sync and user-agent save below.
                if (url.contains("redirect_domain")
                        && !StringUtils.isEmpty(redirectDomain = Uri.parse(url).getQueryParameter("redirect_domain"))) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Referer", redirectDomain);
                    view.loadUrl(url, map);
                    DebugLog.infoObject("QYWebDependent","redirect_domain request\uff0cadd to header");
                } else {
                    QYWebviewCorePanel panel = dependent.webviewPanel;
                    String loadUrl;
                    // Empty URLs are replaced by about:blank; panel is the one just assigned
                    // above.
                    if (!StringUtils.isEmpty(url) && panel != null) {
                        if (!WebViewUtil.isIqiyiHost(url)) {
                            // 原生API白名单校验
                            boolean inWhiteList = false;
                            WebDelegate listDelegate = webDependentDelegate.webDelegate;
                            if (listDelegate != null) {
                                String host = Uri.parse(url).getHost();
                                if (!StringUtils.isEmpty(host)) {
                                    String scheme = Uri.parse(url).getScheme();
                                    if (!StringUtils.isEmpty(scheme) && (scheme.equals("https") || scheme.equals("http"))) {
                                        // The whitelist is read from the webview_sp preference
                                        // file first, then from the config reader; it is a
                                        // comma-separated host list and applies only to http and
                                        // https URLs.
                                        String whiteList = PassportUtils.getStringPreferenceInFile(QyContext.getAppContext(),
                                                "_NC_NATIVE_API_WHITE_LIST", "", "webview_sp");
                                        String[] hosts = null;
                                        if (!StringUtils.isEmpty(whiteList) || !StringUtils.isEmpty(whiteList = ConfigReader.getString(
                                                QyContext.getAppContext(), "_NC_NATIVE_API_WHITE_LIST", ""))) {
                                            try {
                                                hosts = whiteList.split(",");
                                            } catch (PatternSyntaxException e) {
                                            }
                                        }
                                        if (!StringUtils.isEmpty(host) && hosts != null) {
                                            for (String item : hosts) {
                                                // Entries starting with "." match as host suffixes,
                                                // others only exactly. For example, entry ".x.y"
                                                // accepts host "a.x.y", while entry "x.y" accepts
                                                // only "x.y".
                                                if (item.startsWith(".") ? host.endsWith(item) : host.equals(item)) {
                                                    inWhiteList = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Whitelisted hosts and pages under the bundled rn_web asset path keep
                            // the bridges; every other non-matching host loses them.
                            if (inWhiteList || url.startsWith("file:///android_asset/rn_web/")) {
                                panel.setIsShouldAddJs(true);
                            } else {
                                panel.setIsShouldAddJs(false);
                            }
                        } else {
                            panel.setIsShouldAddJs(true);
                        }
                        // The blacklist check runs last, so it overrides both the host check and
                        // the whitelist.
                        if (WebViewUtil.isBlacklisted(url)) {
                            panel.setIsShouldAddJs(false);
                        }
                        // needsJsInjection may still return true because of currentPagerUrl, the
                        // page being left. When it is false, the three named JS interfaces are
                        // removed and native-player filtering is turned off.
                        if (!panel.needsJsInjection()) {
                            panel.setFilterToNativePlayer(false);
                            try {
                                WebViewUtil.removeJsInterface(panel, "searchBoxJavaBridge_");
                                WebViewUtil.removeJsInterface(panel, "accessibility");
                                WebViewUtil.removeJsInterface(panel, "accessibilityTraversal");
                            } catch (Exception e) {
                                PassportUtils.reportException(e);
                            }
                        }
                        loadUrl = url;
                    } else {
                        loadUrl = "about:blank";
                    }
                    WebViewDownloadUtils.reportWebPageInfo("after Filter",
                            loadUrl);
                    // Cookies are synced into the WebView before loadUrl only when the helper
                    // enables it for this panel.
                    if (dependent.isTauthCookieEnabled(dependent.webviewPanel)) {
                        dependent.syncCookie(dependent.webviewPanel, loadUrl);
                        DebugLog.infoObject("QYWebDependent", "syncCookie");
                    } else {
                        DebugLog.infoObject("QYWebDependent", "intercept url");
                    }
                    DebugLog.infoArgs("QYWebDependent", "loadUrlOk = ", loadUrl);
                    WebViewDownloadUtils.reportWebPageInfo("last load url ", loadUrl);
                    view.loadUrl(loadUrl);
                    WebDownloadHelper.saveUserAgent(this);
                }
            }
        }

        // These run even when the WebView is null or the native player took over, so url and the
        // bottom bar still reflect the requested address.
        this.setURL(url);
        this.updateBottomButton();
        PageInfo pageInfo = webDependentDelegate.getPageInfo(url);

        if(pageInfo != null){
            // The start time is stored as text in "yyyy-MM-dd HH:mm:ss" form on the page info for
            // this URL, if one exists.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            pageInfo.sttime = format.format(Long.valueOf(System.currentTimeMillis()));
        }
    }


    /**
     * Unfiltered load: no cache rewriting, no JS exposure decision and no Referer handling, but
     * the same native-player handoff and cookie sync as the filtered path. For an empty URL
     * nothing is loaded, yet setURL and updateBottomButton still run.
     */
    public void loadUrlDirect(String url) {
        WebDownloadHelper dependent;
        dependent = this.dependent;
        if (!StringUtils.isEmpty(url)) {
            dependent.webviewPanel = this;
            if (WebViewUtil.tryOpenNativePlayer(this, url)) {
                dependent.webviewPanel.hostActivity.finish();
            } else if (dependent.webviewPanel.getWebview() != null) {
                if (dependent.isTauthCookieEnabled(this)) {
                    dependent.syncCookie(dependent.webviewPanel, url);
                    DebugLog.infoObject("QYWebDependent","syncCookie");
                } else {
                    DebugLog.infoObject("QYWebDependent","intercept url");
                }
                DebugLog.infoArgs("QYWebDependent","loadUrl = ", url);
                dependent.webviewPanel.getWebview().loadUrl(url);
                WebDownloadHelper.saveUserAgent(this);
                dependent.webviewPanel.setURL(url);
            } else {
                DebugLog.infoObject("QYWebDependent","webView is null");
            }
        }
        this.setURL(url);
        this.updateBottomButton();
    }

    /**
     * Maps WebView progress (0 to 100) onto the bar with a 1.3 factor so it appears to finish
     * early. For example, 50 animates to 0.65 over 1500 ms, while 80 gives 104, which is capped to
     * 100, latches progressFinished and animates to full over 300 ms.
     */
    public void updateProgress(final int orignProgress) {
        DebugLog.verbose("QYWebviewCorePanel", "progress = " + orignProgress);
        // With hidePregessBar set, the bar is only hidden, and the callback is not told about
        // progress either.
        if ((this.webViewConfiguration != null) && (this.progressBar != null) && (this.webViewConfiguration.hidePregessBar)) {
            this.progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (this.callback != null) {
                this.callback.onProgressChanged(this, orignProgress);
            }
            // The callback is notified before this check, so it keeps getting progress after the
            // bar has finished.
            if (progressFinished) {
                return;
            }
            if (this.progressBar != null) {
                float nextProgress = orignProgress * 1.3F;
                DebugLog.verbose("QYWebviewCorePanel", "progress_l orgin= " + nextProgress);
                if (nextProgress > 100.0F) {
                    this.progressFinished = true;
                    nextProgress = 100.0F;
                }
                // A GONE bar is never animated; an intermediate value also needs progressVisible
                // to show the bar.
                if (this.progressBar.getVisibility() != View.GONE) {
                    if (100.0F == nextProgress) {
                        if (this.pendingTask != null) {
                            this.pendingTask.listener = null;
                            this.pendingTask = null;
                        }
                        this.progressBar.animateProgress(1.0F, 300,
                                new QYWebviewCoreProgress.ProgressListener() {
                                    public void onFinish() {
                                    }

                                    public void onCancel() {
                                    }
                                });
                    } else {
                        boolean visible = this.progressVisible;
                        if (visible) {
                            this.progressBar.setVisibility(View.VISIBLE);
                            this.progressBar.animateProgress(nextProgress / 100.0F, 1500, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the fixed cloud-game palette to the bottom bar: a bold title, a white bar with side
     * padding 20, a light button that fills green with white text, dark progress text and a 1 dp
     * radius.
     */
    public static void styleBottom(QYWebviewCorePanel instance) {
        instance.bottomLayout.titleView.setTypeface(null, Typeface.BOLD);
        instance.bottomLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        instance.bottomLayout.setPaddingLR(20);
        instance.bottomLayout.downloadButton.setBackgroundColor(DeviceUtils.parseColor("#F5F7FA"));
        instance.bottomLayout.downloadButton.setBackgroundCoverColor(DeviceUtils.parseColor("#23DE68"));
        instance.bottomLayout.downloadButton.setTextColor(DeviceUtils.parseColor("#FFFFFF"));
        instance.bottomLayout.downloadButton.setTextCoverColor(DeviceUtils.parseColor("#FFFFFF"));
        instance.bottomLayout.downloadButton.setButtonRadius(WebViewDownloadUtils.dipToPx(instance.hostActivity, 1));
        if (!StringUtils.isEmpty("#222222")) {
            instance.bottomLayout.downloadButton.setProgressTextColor(DeviceUtils.parseColor("#222222"));
        }
        instance.bottomLayout.titleView.setButtonRadius(WebViewDownloadUtils.dipToPx(instance.hostActivity, 1));
        instance.bottomLayout.invalidate();
    }

    // 更新按钮
    public final void updateBottomButton() {
        // Only acts when a page URL and an APK URL are both set and the linked panel, its live
        // activity and its download button exist. It prepares the download bean, shows or hides
        // the bar according to the configuration, and when the download module already knows the
        // bean, registers for updates and shows its current status.
        if (!StringUtils.isEmpty(this.url) && this.dependent != null && !StringUtils.isEmpty(this.downLoadApkUrl)) {
            WebDownloadHelper dependent = this.dependent;
            String downloadUrl = this.downLoadApkUrl;
            if ((dependent.webviewPanel != null) && (dependent.webviewPanel.hostActivity != null) && !(dependent.webviewPanel.hostActivity.isFinishing()) && (dependent.webviewPanel.getBottomLayout() != null) && (dependent.webviewPanel.getBottomLayout().downloadButton != null)) {
                dependent.sourceTag = downloadUrl;
                dependent.initDownloadBean(downloadUrl);
                if (dependent.isBottomEnabled(dependent.webviewPanel.getWebViewConfiguration())) {
                    dependent.webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
                    dependent.webviewPanel.getBottomLayout().topRow.setVisibility(View.VISIBLE);
                } else {
                    dependent.webviewPanel.getBottomLayout().setVisibility(View.GONE);
                }
                dependent.downloadBean = WebViewDownloadUtils.queryBravoLorBean(dependent.downloadExBean);
                if (dependent.downloadBean != null) {
                    DebugLog.infoObject("QYWebDependent", "\u8fdb\u5165\u65f6\u663e\u793a\u5e95\u90e8\u7cfb\u7edf\u7ea7\u522b\u6309\u94ae\uff0c\u521d\u59cb\u72b6\u6001\uff1a" + dependent.downloadBean.getStatus() + "");
                    dependent.registerDownloadCallback(dependent.sourceTag);
                    dependent.updateDownloadStatus(dependent.downloadBean);
                }
            }
        }
    }

    // 判断emptypage的标志
    public void setEmptyLayout(boolean emptyPics) {
        // The flag is updated before the null check on the layout, so a later opposite call still
        // works when no error view exists.
        if (emptyPics) {
            if (isEmptyLayout) {
                return;
            }
            setIsEmptyLayout(true);

            if (getEmptyPageLayout() == null) {
                return;
            }

            getEmptyPageLayout().setVisibility(View.VISIBLE);

            // For an EmptyView, network-error mode is switched on and tip clicks are given a
            // listener that does nothing.
            if (getEmptyPageLayout() instanceof EmptyView) {
                ((EmptyView) getEmptyPageLayout()).setNetError(true);
                ((EmptyView) getEmptyPageLayout()).setTipsClickListener(new EmptyView.TipsClickListener() {
                    @Override
                    public void netErrorTipClicked() {

                    }
                });
            }
        } else {
            if (!isEmptyLayout) {
                return;
            }
            setIsEmptyLayout(false);
            if (getEmptyPageLayout() == null) {
                return;
            }
            getEmptyPageLayout().setVisibility(View.GONE);
        }
    }


    public QYWebviewCoreProgress getProgressBar() {
        return progressBar;
    }

    public boolean hasHistory() {
        // Going back is possible only when the WebView exists, has back history and canGoBack
        // allows it.
        return this.webview != null && this.webview.canGoBack() && this.getCanGoBack();
    }

    public boolean getCanGoBack() {
        return canGoBack;
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void setSharePopWindow(JsBridgeCallbackMarker sharePopWindow) {
        this.sharePopWindow = sharePopWindow;
        // Setting a share action also sets flagC on a QYWebContainer host.
        if (this.hostActivity instanceof QYWebContainer) {
            ((QYWebContainer) this.hostActivity).flagC = true;
        }
    }

    public void setOriginView(final String paramString) {
        // 初始onPage显示网页
        this.setCurrentPagerUrl(paramString);
        // Records the page as current, then captions it with its host formatted into a provider
        // notice; an empty or unparsable host leaves the caption blank.
        Uri uri = Uri.parse(paramString);
        String vv = null;
        if (uri != null) {
            vv = uri.getHost();
        }
        if (TextUtils.isEmpty(vv)) {
            vv = "";
        } else {
            vv = String.format("\u7f51\u9875\u7531%1$s\u63d0\u4f9b", vv);
        }
        this.getHeadView().setText(vv);
    }

    public void setWebViewConfiguration(CommonWebViewConfiguration webViewConfiguration) {
        // A null configuration is ignored and leaves the previous one in place.
        if (webViewConfiguration == null) {
            return;
        }
        DebugLog.debug("QYWebviewCorePanel", webViewConfiguration.toString());
        this.webViewConfiguration = webViewConfiguration;
        this.setFilterToNativePlayer(webViewConfiguration.filterToNativePlayer);
        // 设置播放来源
        this.setPlaysource(webViewConfiguration.playSource);
        // 设置底部下载按钮地址
        this.setDownLoadApkUrl(webViewConfiguration.downloadUrl);
        // 设置是否是商业化
        this.setIsCommercial(webViewConfiguration.isCommercial);
        this.setCatchJSError(webViewConfiguration.isCatchJSError);
        // A transparent theme clears both backgrounds, hides the caption and disables WebView
        // scrolling.
        if (webViewConfiguration.themeTransparent) {
            this.setBackgroundColor(0);
            if (this.webview != null) {
                this.webview.setBackgroundColor(0);
            }
            if (this.headView != null) {
                this.headView.setVisibility(View.GONE);
            }
            if (this.getWebview() != null) {
                this.getWebview().setScrollEnable(false);
            }
        }
        // A visible configuration takes its progress bar start and end colors from
        // QYWebContainerConf defaults.
        if ((this.webViewConfiguration != null) && (this.webViewConfiguration.visible)) {
            QYWebContainerConf containerConf = new QYWebContainerConf();
            if (this.progressBar != null) {
                this.progressBar.startColor = containerConf.progressStartColor;
                this.progressBar.endColor = containerConf.progressEndColor;
            }
        }
        if (this.bottomLayout != null) {
            // Without a download URL and an experience URL, only the top row is hidden and the bar
            // keeps its current visibility. Otherwise the bar is shown and each button appears
            // only when its URL is set; color values of -1 mean the configuration leaves that
            // color unset.
            if (StringUtils.isEmpty(this.downLoadApkUrl) && StringUtils.isEmpty(this.webViewConfiguration.experienceUrl)) {
                this.bottomLayout.topRow.setVisibility(View.GONE);
            } else {
                this.bottomLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(this.downLoadApkUrl)) {
                    this.bottomLayout.downloadButton.setVisibility(View.VISIBLE);
                } else {
                    this.bottomLayout.downloadButton.setVisibility(View.GONE);
                }
                if (this.webViewConfiguration.downloadBtnColor != -1) {
                    this.bottomLayout.downloadButton.setBackgroundCoverColor(this.webViewConfiguration.downloadBtnColor);
                }
                if (this.webViewConfiguration.permissionTvColor != -1) {
                    this.bottomLayout.footerValue.setTextColor(this.webViewConfiguration.permissionTvColor);
                    this.bottomLayout.footerRightText.setTextColor(this.webViewConfiguration.permissionTvColor);
                }
                if (!StringUtils.isEmpty(this.webViewConfiguration.experienceUrl)) {
                    this.bottomLayout.titleView.setVisibility(View.VISIBLE);
                    this.bottomLayout.titleView.setmCurrentText(StringUtils.isEmpty(this.webViewConfiguration.experienceTitle) ? "\u5728\u7ebf\u8bd5\u73a9" : this.webViewConfiguration.experienceTitle);
                } else {
                    this.bottomLayout.titleView.setVisibility(View.GONE);
                }
                // Repeats the experience-button setup so that, with an experience URL, the bar and
                // button are visible with the configured title or a built-in default, and clicks
                // open through OpenAppClickListener.
                if (this.webViewConfiguration != null && !StringUtils.isEmpty(this.webViewConfiguration.experienceUrl) && this.bottomLayout != null && this.bottomLayout.titleView!=null) {
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.bottomLayout.titleView.setVisibility(View.VISIBLE);
                    this.bottomLayout.titleView.setmCurrentText(!StringUtils.isEmpty(this.webViewConfiguration.experienceTitle) ? this.webViewConfiguration.experienceTitle : "\u5728\u7ebf\u8bd5\u73a9");
                    this.bottomLayout.titleView.setOnClickListener(new OpenAppClickListener(this));
                }
            }
        }

        // Ad extras are parsed by ExtraInfoRunnable, posted with a 5 ms delay on the calling
        // thread's looper instead of being handled inline.
        if (this.webViewConfiguration != null && !StringUtils.isEmpty(this.webViewConfiguration.adExtrasInfo)) {
            new WeakActivityHandler(this.hostActivity).postDelayed(new ExtraInfoRunnable(this.webViewConfiguration.adExtrasInfo, null), 5L);
        }

        if (getWebview() != null && webViewConfiguration != null &&  webViewConfiguration.fitSideScroll) {
            getWebview().setFitSideScrollEnable(webViewConfiguration.fitSideScroll);
        }
    }

    public String getPlaysource() {
        return playsource;
    }

    public void setEmptyPageText(TextView emptyPageText) {
        this.emptyPageText = emptyPageText;
    }

    public TextView getEmptyPageText() {
        return this.emptyPageText;
    }

    public View getEmptyPageLayout() {
        return this.emptyPageLayout;
    }

    public void setEmptyPageLayout(RelativeLayout emptyPageLayout) {
        this.emptyPageLayout = (EmptyView) emptyPageLayout;
    }

    public TextView getHeadView() {
        return this.headView;
    }

    public void setHeadView(TextView headView) {
        this.headView = headView;
    }

    public void setPlaysource(String playsource) {
        this.playsource = playsource;
    }

    public void setFilterToNativePlayer(boolean filterToNativePlayer) {
        this.filterToNativePlayer = filterToNativePlayer;
    }

    public void setDownLoadApkUrl(String apkUrl) {
        this.downLoadApkUrl = apkUrl;
    }

    public String getDownLoadApkUrl() {
        return downLoadApkUrl;
    }

    public String getH5FeedbackInfo() {
        return h5FeedbackInfo == null ? "" : h5FeedbackInfo;
    }

    public void setH5FeedbackInfo(String h5FeedbackInfo) {
        this.h5FeedbackInfo = h5FeedbackInfo;
    }

    public void setCanDownloadApk(boolean canDownloadApk) {
        this.canDownloadApk = canDownloadApk;
    }

    public void setDownloadDialogTitle(String downloadDialogTitle) {
        this.downloadDialogTitle = downloadDialogTitle;
    }

    public boolean getCanDownloadApk() {
        return this.canDownloadApk;
    }

    public JSONObject getLongPressedEventArguments() {
        return longPressedEventArguments;
    }

    public void setLongPressedEventArguments(JSONObject longPressedEventArguments) {
        this.longPressedEventArguments = longPressedEventArguments;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public CommonWebViewConfiguration getWebViewConfiguration() {
        // With no configuration set, a new default configuration is built on every call and never
        // stored, so changes made to it are lost.
        return webViewConfiguration == null ? new CommonWebViewConfiguration.Builder().build() : webViewConfiguration;
    }

    public void setWebViewShareItem(WebViewShareItem webViewShareItem) {
        this.webViewShareItem = webViewShareItem;
    }

    public WebViewShareItem getWebViewShareItem() {
        return webViewShareItem;
    }

    public JsCallback getQYWebviewCoreCallback() {
        return qyWebviewCoreCallback;
    }

    public void setQYWebviewCoreCallback(JsCallback qyWebviewCoreCallback) {
        this.qyWebviewCoreCallback = qyWebviewCoreCallback;
    }

    public boolean getAutoDownloadClick() {
        return autoDownloadClick;
    }

    public void setAutoDownloadClick(boolean autoDownloadClick) {
        this.autoDownloadClick = autoDownloadClick;
    }

    public QYWebCustomBottom getBottomLayout() {
        return bottomLayout;
    }

    public CustomWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public CustomWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public Dialog getStoreAlertDialog() {
        return storeAlertDialog;
    }

    public void setStoreAlertDialog(Dialog storeAlertDialog) {
        this.storeAlertDialog = storeAlertDialog;
    }

    public int getIsCommercial() {
        return isCommercial;
    }

    public void setIsCommercial(int isCommercial) {
        this.isCommercial = isCommercial;
    }

    public void setCatchJSError(boolean isCatchJSError) {

    }

    public boolean needsJsInjection() {
        // A current page that passes WebViewUtil's host check always gets injection; otherwise the
        // flag set by loadUrlWithFilter decides.
        if (WebViewUtil.isIqiyiHost(this.currentPagerUrl)) {
            return true;
        }
        return this.isShouldAddJs;
    }

    // true：添加jsbridge  false：不添加
    public void setIsShouldAddJs(boolean value) {
        this.isShouldAddJs = value;
    }

    public void setIsEmptyLayout(boolean isEmptyLayout) {
        this.isEmptyLayout = isEmptyLayout;
    }

    public QYWebviewCore getWebview() {
        return this.webview;
    }

    public void goBack() {
        if (this.webview != null) {
            // Marks a possible redirect and records the current URL as the last one before
            // navigating; an exception from goBack is reported and swallowed.
            this.getWebview().setMayBeRedirect(true);
            this.setLastPagerUrl(this.getCurrentPagerUrl());
            try {
                this.webview.goBack();
            } catch (Exception e) {
                PassportUtils.reportException(e);
                DebugLog.verboseFormatted("QYWebviewCorePanel","GoBack: ", e.getMessage());
            }
        }
    }

    public void reload() {
        if (this.webview != null) {
            // 设置userAgent
            this.setUserAgent("reload");
            webview.reload();
        }
    }

    public void setCurrentPagerUrl(String currentPagerUrl) {
        this.currentPagerUrl = currentPagerUrl;
    }

    public String getCurrentPagerUrl() {
        return this.currentPagerUrl;
    }

    public void setLastPagerUrl(String lastPagerUrl) {
        this.lastPagerUrl = lastPagerUrl;
    }

    public String getLastPagerUrl() {
        return this.lastPagerUrl;
    }

    public void showBubble() {
        // Only cloud-game pages get the bubble. It is inflated now, but placed 300 ms later, when
        // the title button's screen position is read, and dismissed at 5000 ms, so it shows for
        // about 4.7 s.
        if (cloudGaming != 1) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        final View bubble = inflater.inflate(R.layout.webview_bubble, null);
        popupWindow = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        bubble.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bottomLayout.titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View anchor = bottomLayout.titleView;
                int[] popupLocation = new int[2];
                // 获取按钮在屏幕上的位置
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int width = anchor.getWidth();

                // 获取测量后的 popupView 尺寸
                bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupHeight = bubble.getMeasuredHeight();

                // 计算气泡的位置，使其在按钮上方
                popupLocation[0] = location[0] - width;
                // 向上偏移
                popupLocation[1] = location[1] - popupHeight;

                // 显示气泡
                popupWindow.showAtLocation(bottomLayout.titleView, Gravity.TOP, popupLocation[0], popupLocation[1]);

                SimpleDraweeView gifImageView = (SimpleDraweeView) bubble.findViewById(R.id.gif_pop);

                // The GIF address comes from the ad extras; Fresco loads it into the bubble image
                // and plays the animation automatically.
                Uri uri = Uri.parse(cloudGameGif);
                if(uri != null) {
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setUri(uri);
                    controllerBuilder.setAutoPlayAnimations(true);
                    gifImageView.setController(controllerBuilder.build());
                }
            }
        }, 300);
        // 5秒后自动消失
        bottomLayout.titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 5000);
    }

    public void setURL(String value) {
        // Copies entrance data from the configuration into the page info for this value; for
        // example, entrances "a" and "b" give entra "a||b".
        if (value != null) {
            WebDependentDelegate delegate = WebDependentDelegate.instance;
            PageInfo pageInfo = delegate.getPageInfo(value);
            if(pageInfo != null && webViewConfiguration != null){
                pageInfo.entrancesClass = webViewConfiguration.entrancesClass;
                pageInfo.entra = webViewConfiguration.firstEntrance+"||"+webViewConfiguration.secondEntrance;
            }
            if (StringUtils.isUrl(value) && !value.startsWith("javascript:")) {
                this.url = value;
            }
            // surl is updated for the stored url's page info, except when the value is the script
            // that clears the page body.
            if(delegate.getPageInfo(this.url) != null && !StringUtils.isEmpty(value) && (!value.contains("javascript:try{document.body.innerHTML=\"\";}catch(e){}"))){
                delegate.getPageInfo(this.url).surl = value;
            }

            // With pull-to-refresh support, each call installs a fresh callback that reloads the
            // page.
            if (this.webViewConfiguration !=null && this.webViewConfiguration.supportRefresh){
                webview.setPushCallback(new MyScrollWebView.PushCallback() {
                    // A pull past the top reloads the page.
                    @Override
                    public void onReload() {
                        reload();
                    }
                });
            }
        }
    }

    public String getURL() {
        return this.url;
    }

    public void setHostActivity(Activity a) {
        this.hostActivity = a;
    }

    public void setBridgerBundle(LegacyJsHandlerRegistry bridgerBundle) {
        if (this.webview != null) {
            this.webview.setBridgerBundle(bridgerBundle);
        }
    }

    public String getCurrentUrl() {
        return this.getWebview() != null ? this.getWebview().getUrl() : null;
    }


    /**
     * Four modes. An empty or null value captures the original agent and appends the delegate's
     * agent plus a style tag, unless that agent is already present. "virtualApp" appends that
     * token to the current agent. "reload" re-appends the delegate's agent only when the
     * configuration has no appUA and the agent contains "mediaapp". Any other value replaces the
     * agent outright.
     */
    public void setUserAgent(String userAgent) {
        WebDependentDelegate delegate = WebDependentDelegate.instance;
        String webUa = null;
        String newUa = null;
        // when userAgent is null or "",reset origin UA
        if (userAgent == null || "".equals(userAgent)) {
            webUa = this.webview.getSettings().getUserAgentString();
            if (StringUtils.isEmpty(this.originUserAgent) && !StringUtils.isEmpty(webUa)) {
                this.originUserAgent = webUa;
                DebugLog.infoArgs("QYWebviewCorePanel", "originUA ", webUa);
            }
            if (delegate.getUserAgent() != null) {
                // The containment check keeps repeated calls from appending the delegate agent a
                // second time.
                if (!(webUa.contains(delegate.getUserAgent()))) {
                    ThemeUtils.checkInit();
                    newUa = webUa + delegate.getUserAgent() + " QYStyleModel/(light)";
                    this.webview.getSettings().setUserAgentString(newUa);
                }
            }
        } else if ("virtualApp".equals(userAgent)) {
            String virtualua = this.webview.getSettings().getUserAgentString();
            if (StringUtils.isEmpty(virtualua)) {
                return;
            }
            newUa = virtualua + " " + "virtualApp";
            this.webview.getSettings().setUserAgentString(newUa);
        } else if (!"reload".equals(userAgent)) {
            this.webview.getSettings().setUserAgentString(userAgent);
        } else {
            if (this.webViewConfiguration != null && StringUtils.isEmpty(this.webViewConfiguration.appUA)) {
                webUa = this.webview.getSettings().getUserAgentString();
                if (webUa.contains("mediaapp") && delegate.getUserAgent() != null) {
                    if (!(webUa.contains(delegate.getUserAgent()))) {
                        ThemeUtils.checkInit();
                        newUa = webUa + delegate.getUserAgent() + " QYStyleModel/(light)";
                        this.webview.getSettings().setUserAgentString(newUa);
                    }
                }
            }

        }
    }

    /**
     * File access and file-URL access follow the argument, but universal access from file URLs is
     * always turned off; exceptions from these setters are reported and logged.
     */
    public void setAllowFileAccess(boolean allowFileAccess) {
        if (this.getWebview() != null) {
            this.getWebview().getSettings().setAllowFileAccess(allowFileAccess);
            try {
                this.getWebview().getSettings().setAllowFileAccessFromFileURLs(allowFileAccess);
                this.getWebview().getSettings().setAllowUniversalAccessFromFileURLs(false);
            } catch (Exception e) {
                PassportUtils.reportException(e);
                DebugLog.errorThrowable("QYWebviewCorePanel",e);
            }
        }
    }

    public void setHardwareAccelerationDisable(boolean disable) {
        // Only switches to software layers; passing false leaves the current layer type unchanged.
        if (disable && this.getWebview() != null) {
            this.getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setShowOrigin(boolean showOrigin) {
        if (this.getWebview() != null) {
            this.getWebview().setScrollEnable(showOrigin);
        }
    }

    public boolean getHasRetry() {
        return this.hasRetry;
    }

    public void setHasReTry(boolean hasRetry) {
        this.hasRetry = hasRetry;
    }

    public void setIsValidClick(boolean isValidClick) {
        this.isValidClick = isValidClick;
    }

    public void setJustDownloadClick(boolean justDownloadClick) {
        this.justDownloadClick = justDownloadClick;
    }

    public void setCloudGameWebViewBack(long cloudGameWebViewBack) {
        this.cloudGameWebViewBack = cloudGameWebViewBack;
    }


    public long getjumpDialogInterval() {
        return this.jumpDialogInterval;
    }

    public void setjumpDialogInterval(long jumpDialogInterval) {
        this.jumpDialogInterval = jumpDialogInterval;
    }

    public int getNeedDialog() {
        return this.needDialog;
    }

    public void setNeedDialog(int needDialog) {
        this.needDialog = needDialog;
    }

    public String getDownloadDialogTitle() {
        return this.downloadDialogTitle;
    }

    public void setForbidDeeplink(int forbidDeeplink) {
        this.forbidDeeplink = forbidDeeplink;
    }

    public void setForbidClickDeeplink(int forbidClickDeeplink) {
        this.forbidClickDeeplink = forbidClickDeeplink;
    }

    public int getForbidDeeplink() {
        return this.forbidDeeplink;
    }

    public int getForbidClickDeeplink() {
        return this.forbidClickDeeplink;
    }



    public List<String> getSchemeList() {
        return this.schemeList;
    }


    public FrameLayout getmFullScreenVideoLayout() {
        return this.fullScreenVideoLayout;
    }

    public void setmFullScreenVideoLayout(FrameLayout mFullScreenVideoLayout) {
        this.fullScreenVideoLayout = mFullScreenVideoLayout;
    }

    public DownloadController getQYWebDownloadBussinessUtil() {
        return qyWebDownloadBussinessUtil;
    }

    public void setQYWebDownloadBussinessUtil(DownloadController qyWebDownloadBussinessUtil) {
        this.qyWebDownloadBussinessUtil = qyWebDownloadBussinessUtil;
    }

    public JsBridgeCallbackMarker getSharePopWindow() {
        return sharePopWindow;
    }

    public void setUiDelegate(SettingsProvider uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    public SettingsProvider getUiDelegate() {
        return uiDelegate;
    }

    public PwaJsBridge getPwaJsInject() {
        return pwaJsInject;
    }

    public void setPwaJsInject(PwaJsBridge pwaJsInject) {
        this.pwaJsInject = pwaJsInject;
    }

    private boolean isCurrentUrlBlacklisted() {
        // Reads the host blacklist from the webview_sp preference file, falling back to the config
        // reader; with no list, nothing is blacklisted. An entry matches when the WebView's
        // current URL contains it as a substring anywhere.
        String ret = PassportUtils.getStringPreferenceInFile(this.hostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(ret)) {
            ret = ConfigReader.getString(QyContext.getAppContext(), "VIDEO_URL_HOST_BLACK_LIST", "");
            if (StringUtils.isEmpty(ret)) {
                return false;
            }
        }
        if (this.getCurrentUrl() != null) {
            String[] datas = ret.split(",");
            for (String host : datas) {
                if (this.getCurrentUrl() != null) {
                    if (this.getCurrentUrl().contains(host)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 通过json封装result
     */
    public static JSONObject buildResult(QYWebviewCorePanel panel, JSONObject json, int result) {
        // Wraps the given JSON under "data" and the code under "result", in that order, through
        // DeviceUtils.buildJson.
        List<String> names = new ArrayList<>();
        names.add("data");
        names.add("result");
        List<Object> jsons = new ArrayList<>();
        jsons.add(json);
        jsons.add(result);
        return DeviceUtils.buildJson(names, jsons);
    }

    public static boolean isVideoUrlBlacklisted(final QYWebviewCorePanel panel) {
        return panel.isCurrentUrlBlacklisted();
    }

    public static class WeakActivityRefHandler extends Handler {

        public WeakActivityRefHandler(Activity activity) {
            new WeakReference<>(activity);
        }
    }

    public static class WeakActivityHandler extends Handler {

        /**
         * Created with the no-argument Handler constructor, so posts run on the looper of the
         * thread that built it; setWebViewConfiguration posts ExtraInfoRunnable through it.
         */
        public WeakActivityHandler(Activity activity) {
            new WeakReference<>(activity);
        }

    }

    /**
     * Page-event hooks for the embedding code; onProgressChanged receives the raw WebView progress
     * from updateProgress, not the scaled bar value.
     */
    public interface PanelListener {
        boolean shouldOverrideUrl(QYWebviewCorePanel panel, WebView webView, String url);

        void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url);


        void onPageUrlChanged(QYWebviewCorePanel panel, String url);

        WebResourceResponse interceptRequest(WebView webView, WebResourceRequest request);

        void onProgressChanged(QYWebviewCorePanel panel, int progress);

        void onPageFavicon(QYWebviewCorePanel panel, WebView webView, String url, Bitmap favicon);

        /** The page finished loading; a listener that has nothing to do then need not override it. */
        default void onPageFinished(QYWebviewCorePanel panel, WebView view, String url) {
        }
    }

    /**
     * Parses an ad info JSON string. It stores the ad type on the current page's info, the
     * animation URL and interval on dependent, and injects each "lpSdks" entry into the page as a
     * script tag.
     */
    public class AdInfoRunnable implements Runnable {
        public String infoJson;

        public AdInfoRunnable(String infoJson, EmptyHolder placeholder) {
            this.infoJson = infoJson;
        }

        @Override
        public void run() {
            try {
                JSONObject adInfo = new JSONObject(this.infoJson);
                String infoStr = adInfo.optString("adInfo");
                if ((!StringUtils.isEmpty(infoStr)) && (WebDependentDelegate.instance.getPageInfo(currentPagerUrl) != null)) {
                    WebDependentDelegate.instance.getPageInfo(currentPagerUrl).adtype = infoStr;
                }
                String animationUrl = adInfo.optString("animationUrl");
                if (!StringUtils.isEmpty(animationUrl)) {
                    DebugLog.debug("QYWebviewCorePanel", "animationUrl" + infoStr);
                    dependent.targetUrl = animationUrl;
                }
                // A missing "animationInterval" yields 0, which overwrites any earlier value on
                // dependent.
                long animationInterval = adInfo.optLong("animationInterval");
                DebugLog.debug("QYWebviewCorePanel","animationInterval  " + animationInterval);
                dependent.animationInterval = animationInterval;
                JSONArray jsonArray = adInfo.optJSONArray("lpSdks");
                if ((jsonArray == null) || (jsonArray.length() == 0)) {
                    return;
                } else {
                    // Scripts are injected only above LOLLIPOP; JSONObject.quote turns each source
                    // into a quoted JavaScript string literal.
                    if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)) {
                        return;
                    }
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        String lpSdks = jsonArray.getString(index);
                        // An empty entry ends the whole run, so entries after it are not injected.
                        if (StringUtils.isEmpty(lpSdks)) {
                            return;
                        }
                        DebugLog.debug("QYWebviewCorePanel","ready inject js for web " + lpSdks);
                        String script = "var newscript = document.createElement(\"script\");" + "newscript.src=" + JSONObject.quote(lpSdks) + ";" + "newscript.setAttribute(\"charset\", \"utf-8\");" + "document.body.appendChild(newscript);";
                        if (getWebview() != null) {
                            getWebview().evaluateJavascript(script, null);
                            DebugLog.debug("QYWebviewCorePanel"," real inject js for web " + lpSdks);
                        }
                    }
                }
            } catch (JSONException e) {
                DebugLog.errorThrowable("QYWebviewCorePanel",e);
            }
        }
    }

    /**
     * Applies ad extras: animation, dialog, deeplink, download and cloud-game settings, then
     * landing-page info on the bottom bar, then styling and the bubble or cloud-game back
     * handling, then the creative app name and icon. The JSON constructor is the only part that
     * can throw here, so malformed input changes nothing.
     */
    public class ExtraInfoRunnable implements Runnable {
        public String mAdExtrasInfo;

        public ExtraInfoRunnable(String adExtrasInfo, EmptyHolder temp) {
            this.mAdExtrasInfo = adExtrasInfo;
        }

        @Override
        public void run() {
            try {
                JSONObject extraInfo = new JSONObject(mAdExtrasInfo);
                DebugLog.debug("QYWebviewCorePanel","mAdExtrasInfo --> " + mAdExtrasInfo);
                String animationUrl = extraInfo.optString("animationUrl");
                if (!StringUtils.isEmpty(animationUrl)) {
                    DebugLog.debug("QYWebviewCorePanel","animationUrl " + animationUrl);
                    dependent.targetUrl = animationUrl;
                }
                long animationInterval = extraInfo.optLong("animationInterval");
                DebugLog.debug("QYWebviewCorePanel","animation interval " + animationInterval);
                dependent.animationInterval = animationInterval;

                long jumpDialogInterval = extraInfo.optLong("dialogInterval", 604800);
                DebugLog.debug("QYWebviewCorePanel","jumpDialogInterval " + jumpDialogInterval);
                setjumpDialogInterval(jumpDialogInterval);

                cloudGameWebViewBack = extraInfo.optLong("cloudGameWebViewBack");
                cloudGameGif = extraInfo.optString("cloudGameGif");
                cloudGaming = extraInfo.optLong("cloudGaming");
                // Defaults used when a key is missing: needDialog 1, both deeplink flags 0,
                // downloads allowed, and an empty dialog title.
                needDialog = extraInfo.optInt("needDialog", 1);
                setNeedDialog(needDialog);
                forbidDeeplink = extraInfo.optInt("forbidDeeplink", 0);
                setForbidDeeplink(forbidDeeplink);
                forbidClickDeeplink = extraInfo.optInt("forbidClickDeeplink", 0);
                setForbidClickDeeplink(forbidClickDeeplink);
                canDownloadApk = extraInfo.optBoolean("canDownloadApk", true);
                downloadDialogTitle = extraInfo.optString("downloadDialogTitle", "");
                setCanDownloadApk(canDownloadApk);
                setDownloadDialogTitle(downloadDialogTitle);
                setCloudGameWebViewBack(cloudGameWebViewBack);
                String h5FeedbackInfo = extraInfo.optString("h5FeedbackInfo", "");
                setH5FeedbackInfo(h5FeedbackInfo);
                if (dependent != null) {
                    dependent.applyLandingPageInfo(extraInfo, bottomLayout);
                }
                // Cloud-game pages get the fixed bottom palette before the bubble is shown.
                if (cloudGaming == 1) {
                    styleBottom(QYWebviewCorePanel.this);
                }
                // With "cloudGameWebViewBack" equal to 1, the helper handles the return; otherwise
                // showBubble runs, and it does nothing unless cloudGaming is 1.
                if (cloudGameWebViewBack == 1 && dependent != null) {
                    dependent.onCloudGameBack();
                } else {
                    showBubble();
                }
                //创意落地页返回的创意名称和创意icon
                JSONObject creativeObject = extraInfo.optJSONObject ("creativeObject");
                // The creative app name and icon are stored on the configuration, defaulting to
                // empty strings when the keys are missing.
                if (creativeObject != null && webViewConfiguration != null){
                    webViewConfiguration.adAppName = creativeObject.optString("appName", "");
                    webViewConfiguration.adAppIconUrl = creativeObject.optString("appIcon", "");
                }
            } catch (JSONException e) {
                DebugLog.errorThrowable("QYWebviewCorePanel",e);
            }
        }
    }

}
