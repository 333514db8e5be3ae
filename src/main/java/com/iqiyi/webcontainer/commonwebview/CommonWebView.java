/*
 * Hosts a web page inside the container activity and decides at launch what to load and how the
 * screen should look. onCreate resolves a CommonWebViewConfiguration from the first intent source
 * that applies: a parcelled configuration, a converted legacy configuration, a data URI, a plain
 * url extra, or a JSON reg_key. It assigns that configuration to conf before initViews, then
 * applies orientation, immersion, back handling and entry statistics. refreshImmersionLayout runs
 * at the end of onCreate and on every progress update, switching between a full-screen overlay
 * layout and the normal navigation bar. The share and scan receivers registered in onCreate are
 * unregistered in onDestroy.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import passport.legacy.LegacyConstants;
import app.message.delivery.DeliveryManager;
import app.debuglog.DebugLog;
import app.area.AreaHelper;
import app.back.BackPopLayerManager;
import app.theme2.ThemeUtils;
import app.secure.store.ClientInfo;
import core.base.context.utils.ReferrerHelper;
import app.module.service.IStringResultListener;
import app.statistics.PingbackQosStatistics;
import app.statistics.StatisticsEvent;
import core.base.ui.permission.callback.PermissionResultCallback;
import app.util5.StringUtils;
import display.compat.DensityUtils;
import app.device.util.DeviceUtils;
import app.web.timing.JsCallback;
import app.pingback.WebEntryContext;
import lib.web.container.page.BackToMainPageHandler;
import app.webbridge.CustomWebViewClient;
import app.webbridge.FlagListener;
import app.webbridge.InterceptClickRegistrar;
import app.webbridge.WebBridge;
import app.webbridge.WebViewCloseListener;
import app.download.webview.WebViewDownloadUtils;
import app.webview.chrome.CallbackRegistry;
import app.webview.chrome.ContainerEventAdapter;
import app.webview.chrome.ContainerEventListener;
import app.webview.chrome.CustomWebPlugin;
import app.webview.chrome.PluginRegistry;
import app.jsbridge.registry.BridgeState;
import app.router.ui.TitleBarMenu;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.pingback.Pingback;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

@RouterMap(value = "iqiyi://router/common_webview", registry = "100_202")
public class CommonWebView extends QYWebContainer implements FlagListener {
    /**
     * Relays a share result broadcast to the loaded page. The int extra "wx_share_res" defaults to
     * -1, and -1 means no result, so nothing is sent to the page in that case.
     */
    public class WxShareResultReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = -1;
            // Reading extras can throw while the bundle is unparcelled; the catch keeps the -1
            // sentinel, so a broken broadcast is ignored rather than crashing the receiver.
            try {
                result = intent != null ? intent.getIntExtra("wx_share_res", -1) : -1;
            }catch (RuntimeException e){
                // the result stays -1
            }
            DebugLog.infoArgs("CommonWebView", "WXShareResultReceiver:", result);
            if (result != -1) {
                // For example, a result of 0 builds
                // "javascript:jsBridgeInterface('status:share',0)", which the page's bridge
                // function receives as a share status.
                String url = "javascript:jsBridgeInterface('status:share'," + result + ")";
                // The null check is made on getWebCore, but the script is loaded through the panel
                // field directly.
                if (getWebCore() != null) {
                    panel.loadUrlDirect(url);
                }
            }
        }
    }

    /**
     * Read from the intent in onCreate. When it is empty, a plain StatisticsEvent is delivered;
     * otherwise a hand-built pingback URL carrying it as v_fv is sent.
     */
    public String vipPagesFvPush;
    public WxShareResultReceiver wxShareReceiver;
    public CommonWebViewConfiguration configuration;
    /**
     * Set to true only in the data-URI branch of onCreate, when the URI carries back action and
     * content, a package or a sid.
     */
    public boolean fromDeepLink = false;
    /**
     * Set through onStateChanged. While true, the next back press is reported to the page's JS
     * callback instead of navigating, and the flag is then cleared.
     */
    public boolean pendingBackPress;
    /**
     * Full-width overlay image created lazily by applyImmersionLayout. refreshImmersionLayout
     * removes it and resets it to null once the page has history.
     */
    public ImageView immersionImage;
    /**
     * Overlay close button, created together with the image unless hideCloseButton is set or the
     * URL carries hideNav=1.
     */
    public ImageView closeButton;
    /**
     * Set from immersionType=1 in the reg_key parameters. While true, refreshImmersionLayout keeps
     * the immersive layout whatever the page history or configuration says.
     */
    public boolean immersionEnabled = false;
    /**
     * Set from hideImmersionClosebtn=1 in the reg_key parameters; it stops applyImmersionLayout
     * from adding the close button.
     */
    public boolean hideCloseButton = false;
    /**
     * -1 means no request. Otherwise onCreate maps 0 to landscape, 1 to portrait and 2 to sensor;
     * any other value leaves the configuration's orientation untouched.
     */
    public int screenOrientationModel = -1;
    /**
     * One-shot listener. onRequestPermissionsResult forwards the first result to it and then
     * clears it.
     */
    public PermissionResultCallback permissionCallback;
    /**
     * Created lazily only when the configuration asks for the old JavaScript or scheme handling.
     * It is then installed as the callback of the panel's web view client.
     */
    public CustomWebViewClient bridgeClient;
    /**
     * URL from the deep link's url parameter. onResume forwards it once when aiAppLaunchTag is
     * "1".
     */
    public String  deepLinkUrl = null;
    /**
     * Last URL handed to forwardToSwan. onResume compares it with deepLinkUrl, so the same link is
     * forwarded only once across resumes.
     */
    public String swanUrl = null;
    public String aiAppLaunchTag  = null;

    /**
     * Routes scan result broadcasts into onActivityResult with fixed request code 6429 and
     * RESULT_OK. The base container then handles them as if an activity had returned them.
     */
    public BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent !=null && intent.getAction() !=null && intent.getAction().equals("com.velreren.video.scan.result.action")){
                onActivityResult(6429,Activity.RESULT_OK,intent);
            }
        }
    };

    static {
        // Runs once when the class loads, before any instance exists. It pairs a callback class
        // and a plugin class with each key. "QYWebWndClassImpleAll" is the extraInfoText given to
        // every configuration that onCreate builds itself.
        CallbackRegistry.getInstance().register("QYWebWndClassImpleAll",TitleBarMenu.class);
        PluginRegistry.getInstance().register("QYWebWndClassImpleAll",CustomWebPlugin.class);
        CallbackRegistry.getInstance().register("QYWebWndClassImple2CouponCenter", InterceptClickRegistrar.class);
        PluginRegistry.getInstance().register("QYWebWndClassImple2CouponCenter",CustomWebPlugin.class);
    }

    /**
     * Unregisters each receiver through the same context it was registered with in onCreate: the
     * activity for the share receiver and the application context for the scan receiver.
     */
    @Override
    public void onDestroy() {
        DebugLog.debug("CommonWebView", "onDestroy begin");
        if (wxShareReceiver != null) {
            LocalBroadcastManager.getInstance(CommonWebView.this).unregisterReceiver(wxShareReceiver);
        }

        if (scanResultReceiver != null){
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(scanResultReceiver);
        }
        // The current URL is read only for the debug log below; a missing web core leaves it null.
        String url;
        if (getWebCore() != null) {
            url = getWebCore().getUrl();
        } else {
            url = null;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.info("CommonWebView", "notifyTrafficIfNeed url: " + url);
        }
        if (!TextUtils.isEmpty(url)) {
            url.contains("/common/flow_select.html?");
        }
        // The receivers are removed before the base teardown, so no share or scan result is pushed
        // into a page that is being destroyed.
        super.onDestroy();
        DebugLog.debug("CommonWebView", "onDestroy end");
    }

    /**
     * Forwards each progress step to the custom navigation bar, when it listens for container
     * events, and to the adapter. It then re-runs the immersion decision, so the layout can change
     * as soon as a navigation gives the page history.
     */
    @Override
    public void onProgressChanged(QYWebviewCorePanel qywebviewCorePanel, int progress) {
        if (customNavigationBar instanceof ContainerEventListener) {
            ((ContainerEventListener) customNavigationBar).onStateChanged(CommonWebView.this, progress);
        }
        if (adapter != null) {
            adapter.onProgressChanged(CommonWebView.this, progress);
        }
        refreshImmersionLayout();
    }

    @Override
    public void setScrollEnabled(boolean enabled) {
        // With no web core yet, the request is dropped rather than stored.
        if (getWebCore() != null) {
            getWebCore().setScrollEnable(enabled);
        }
    }

    @Override
    public boolean shouldSkipSetup() {
        return true;
    }

    /**
     * When the page has asked to intercept back, the press is reported to the bridge's JsCallback
     * with value 1 and consumed. The press is consumed even if no callback is set, and the flag is
     * cleared so the next press reaches the base handler.
     */
    @Override
    public void handleBack(Boolean aBoolean) {
        if (pendingBackPress) {
            WebBridge webBridge = WebBridge.SingletonHolder.INSTANCE;
            JsCallback jsCallback = webBridge.jsCallback;
            if (jsCallback != null) {
                jsCallback.sendResult(webBridge.sendCallbackBackEvent(null, 1), true);
            }
            pendingBackPress = false;
            return;
        }
        super.handleBack(aBoolean);
    }

    @Override
    public void closeContainer() {
        // When the page was opened from outside, the main page is started first with no
        // transition. Closing the page then leaves the user there instead of on an empty task.
        if (configuration != null && configuration.finishToMainActivity) {
            QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
            ActivityRouter.getInstance().start(this, qyIntent);
            overridePendingTransition(0, 0);
        }
        hideKeyboard(getWebCore());
        finish();
    }

    public final boolean hasHideNavParam(QYWebviewCorePanel qywebviewCorePanel) {
        return qywebviewCorePanel != null && qywebviewCorePanel.getURL() != null && qywebviewCorePanel.getURL().contains("hideNav=1");
    }

    /**
     * The immersive layout is forced by immersionEnabled or hideNav=1. Otherwise it applies only
     * when the configuration requests immersion and contentLayout exists. In that case a page
     * without history stays immersive, and one with history gets the normal bar back. Example: the
     * first page loads with no history and goes immersive; after a link is followed, hasHistory
     * becomes true and the bar returns on the next progress update.
     */
    public void refreshImmersionLayout() {
        if (immersionEnabled || hasHideNavParam(panel)) {
            applyImmersionLayout(panel);
            return;
        }
        if (!(configuration == null || !configuration.isImmersion || contentLayout == null)) {
            QYWebviewCorePanel qybCore = panel;
            if (qybCore == null) {
                return;
            }
            if (qybCore.hasHistory()) {
                QYWebviewCorePanel qybCore2 = panel;
                if (!(configuration == null || !configuration.isImmersion || qybCore2 == null || !qybCore2.hasHistory())) {
                    // The overlay views are removed only when both exist. Resetting them to null
                    // lets applyImmersionLayout create fresh ones if the layout turns immersive
                    // again.
                    if (this.immersionImage != null && this.closeButton != null) {
                        rootLayout.removeView(this.immersionImage);
                        rootLayout.removeView(this.closeButton);
                        this.immersionImage = null;
                        this.closeButton = null;
                    }
                    navContainer.setVisibility(View.VISIBLE);
                    // Restores the status and navigation bars that applyImmersionLayout hid.
                    setSystemUiImmersive(false);
                    qybCore2.getProgressBar().setVisibility(View.VISIBLE);
                }
            } else {
                applyImmersionLayout(panel);
            }
        }
    }

    public void applyImmersionLayout(QYWebviewCorePanel qybCore) {
        // A hideNav=1 page keeps the system bars and only hides the container chrome.
        if (!hasHideNavParam(panel)) {
            setSystemUiImmersive(true);
        }
        if (qybCore != null) {
            // The progress bar, page scrolling and navigation container are all turned off while
            // immersive; the non-immersive path in refreshImmersionLayout shows the progress bar
            // again.
            qybCore.getProgressBar().setVisibility(View.GONE);
        }
        if (getWebCore() != null) {
            getWebCore().setScrollEnable(false);
        }
        navContainer.setVisibility(View.GONE);
        // Created only once. Later calls reuse the existing view, so repeated progress updates do
        // not stack overlays.
        if (immersionImage == null) {
            immersionImage = new ImageView(this.getApplicationContext());
            immersionImage.setBackgroundResource(R.drawable.webview_immersion);
            // The overlay spans the full width and is 50dp tall, converted to pixels for the
            // current density, and is pinned to the top.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50.0f));
            layoutParams.gravity = Gravity.TOP;
            rootLayout.removeView(immersionImage);
            // Index 1 places the overlay right after the root's first child in drawing order. The
            // close button, added at index 2, then draws above it.
            rootLayout.addView(immersionImage, 1, layoutParams);
        }
        if (!hasHideNavParam(panel)) {
            // Skipped when the button is suppressed or already present. Both exits return without
            // the hide-title log, which is reached only for hideNav=1 pages.
            if (!hideCloseButton && closeButton == null) {
                closeButton = new ImageView(getApplicationContext());
                closeButton.setImageDrawable(getResources().getDrawable(R.drawable.dialog_icon_close));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.TOP | Gravity.END;
                // Offsets the button 10dp from the top and 10dp from the end edge.
                layoutParams.setMargins(0, DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f), 0);
                rootLayout.removeView(closeButton);
                rootLayout.addView(closeButton, 2, layoutParams);
                // WebViewCloseListener receives this activity, so a tap on the button closes this
                // container.
                closeButton.setOnClickListener(new WebViewCloseListener(this));
                return;
            }
            return;
        }
        DebugLog.debugFormatted("need hide the title");
    }

    public void setSystemUiImmersive(boolean on) {
        View decorView;
        int visibility;
        if (on) {
            decorView = getWindow().getDecorView();
            // hides the status and navigation bars in immersive mode
            visibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            decorView = getWindow().getDecorView();
            // Turning immersion off replaces every flag with SYSTEM_UI_FLAG_VISIBLE, clearing all
            // the flags set above at once rather than one by one.
            visibility = View.SYSTEM_UI_FLAG_VISIBLE;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * The transition is overridden after super.finish, as the platform requires for the exit
     * animation to apply. A configuration value of 0 counts as unset. Example: enterAnimAnimal 0
     * and a non-zero exitAnim give the default enter animation with the configured exit.
     */
    @Override
    public void finish() {
        super.finish();
        int enterAnim = R.anim.slide_in_front_global;
        int exitAnim = R.anim.slide_out_right_global;
        if (configuration != null) {
            int configEnterAnim = configuration.enterAnimAnimal;
            if (configEnterAnim != 0) {
                enterAnim = configEnterAnim;
            }
            int configExitAnim = configuration.exitAnim;
            if (configExitAnim != 0) {
                exitAnim = configExitAnim;
            }
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * The parameter shadows the configuration field, so inside this method it is the platform
     * Configuration. In portrait the bars return unless the URL carries hideNav=1, and the
     * fullscreen window flag is cleared. In landscape both bars are hidden unconditionally and the
     * window goes fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        DebugLog.infoObject("CommonWebView", "=====<<<  onConfigurationChanged  >>>=====");
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.infoObject("CommonWebView", "现在是竖屏1");
            if (this.customNavigationBar != null && !hasHideNavParam(panel)) {
                this.customNavigationBar.setVisibility(View.VISIBLE);
            }
            if (this.navContainer != null && !hasHideNavParam(panel)) {
                this.navContainer.setVisibility(View.VISIBLE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.infoObject("CommonWebView", "现在是横屏1");
            View view = this.customNavigationBar;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            LinearLayout frameLayout = this.navContainer;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String reg_key;
        String url = null;
        String frd = null;
        // Becomes true later when the system auto-rotate setting is off; it limits which
        // orientation requests are made.
        boolean rotationLocked = false;
        // false when the intent gives no page to load, so the container is not built
        boolean buildContainer = true;
        Intent intent = getIntent();
        // With no intent, nothing is built. The receivers and entry statistics below still run.
        if (intent == null) {
            configuration = null;
            DebugLog.infoObject("CommonWebView", "intent is null");
        } else {
            vipPagesFvPush = DeviceUtils.getStringExtraSafe(intent, "key_vip_pages_fv_push");
            // First source: a ready configuration parcelled under "_$$_navigation". A plugin jump
            // extra reports an entry and makes closing return to the main page.
            if (DeviceUtils.getParcelableExtraSafe(intent, "_$$_navigation") instanceof CommonWebViewConfiguration) {
                configuration = (CommonWebViewConfiguration) DeviceUtils.getParcelableExtraSafe(intent, "_$$_navigation");
                String jumpExtra = DeviceUtils.getStringExtraSafe(intent, "plugin_intent_jump_extra");
                if (jumpExtra != null) {
                    reportEntryEvent(configuration.loadUrl, jumpExtra);
                    configuration.finishToMainActivity = true;
                }
                DebugLog.infoArgs("CommonWebView", "webViewConfiguration: ", configuration.toString());
            } else if (DeviceUtils.getParcelableExtraSafe(intent, "CONFIGURATION") instanceof WebViewConfiguration) {
                this.configuration = WebViewDownloadUtils.buildCommonConfiguration((WebViewConfiguration) DeviceUtils.getParcelableExtraSafe(intent, "CONFIGURATION"));
                String jumpExtra2 = DeviceUtils.getStringExtraSafe(intent, "plugin_intent_jump_extra");
                if (jumpExtra2 != null) {
                    reportEntryEvent(this.configuration.loadUrl, jumpExtra2);
                    this.configuration.finishToMainActivity = true;
                }
                DebugLog.infoArgs("CommonWebView", "webViewConfiguration: ", configuration.toString());
            } else if (intent.getData() != null) {
                Uri uri = intent.getData();
                String fromType = null;
                String backContent = null;
                String action = null;
                String uuid = null;
                try {
                    // The Android Uri class throws UnsupportedOperationException for opaque URIs,
                    // such as a scheme with no "//" part. The catch keeps whatever parameters were
                    // read before the failure.
                    url = uri.getQueryParameter("url");
                    fromType = uri.getQueryParameter("fromType");
                    backContent = uri.getQueryParameter("content");
                    action = uri.getQueryParameter("deeplink");
                    // The "deeplink" parameter takes precedence, and "action" is used only when it
                    // is missing or empty.
                    if (TextUtils.isEmpty(action)) {
                        action = uri.getQueryParameter("action");
                    }
                    frd = uri.getQueryParameter("package");
                    uuid = uri.getQueryParameter("sid");
                    // to=0 sets the global BridgeState.ready flag; any other value leaves it as it
                    // was.
                    if("0".equals(uri.getQueryParameter("to"))) {
                        BridgeState.ready = true;
                    }
                    deepLinkUrl = url;
                    aiAppLaunchTag = uri.getQueryParameter("aiapp");
                    DebugLog.infoArgs("CommonWebView", "uri=", uri.toString(), "url=", url, "fromType=", fromType, "content=", backContent, "action=", action,"aiAppLaunchTag="+aiAppLaunchTag);
                } catch (UnsupportedOperationException e) {
                    DebugLog.infoObject("CommonWebView", e);
                }

                if (StringUtils.isEmpty(url)) {
                    if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
                        buildContainer = false;
                    } else {
                        url = uri.toString();
                    }
                }
                if (buildContainer) {
                    // Plain page case: action and content are not both present, and there is no
                    // package and no sid. Example: a url plus action only lands here, while action
                    // plus content goes to the deep-link branch.
                    if ((StringUtils.isEmpty(action) || StringUtils.isEmpty(backContent)) && StringUtils.isEmpty(frd) && StringUtils.isEmpty(uuid)) {
                        CommonWebViewConfiguration.Builder builder;
                        // A fromType marks an external entry. It is reported, and closing returns
                        // to the main page.
                        if (StringUtils.isEmpty(fromType)) {
                            builder = new CommonWebViewConfiguration.Builder();
                            builder.disableAutoAddParams = true;
                        } else {
                            reportEntryEvent(url, fromType);
                            builder = new CommonWebViewConfiguration.Builder();
                            builder.disableAutoAddParams = true;
                            builder.finishToMainActivity = true;
                        }
                        // Every configuration built here uses title style 3 and the key registered
                        // in the static block, which links it to the registered callback and
                        // plugin.
                        builder.titleStyle = 3;
                        builder.extraInfoText = "QYWebWndClassImpleAll";
                        builder.loadUrl = url;
                        this.configuration = builder.build();
                    } else {
                        // Deep-link case. Without a package or sid, the back pop-layer gets the
                        // action and content. Otherwise it gets the caller's package, the source
                        // id and the action.
                        fromDeepLink = true;
                        CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
                        builder.disableAutoAddParams = true;
                        builder.finishToMainActivity = true;
                        builder.titleStyle = 3;
                        builder.extraInfoText = "QYWebWndClassImpleAll";
                        builder.loadUrl = url;
                        this.configuration = builder.build();
                        BackPopLayerManager backPopLayerManager = BackPopLayerManager.getInstance();
                        if (StringUtils.isEmpty(frd) && StringUtils.isEmpty(uuid)) {
                            backPopLayerManager.setBackInfo(action, backContent);
                        } else {
                            backPopLayerManager.setPackageName(this, frd);
                            backPopLayerManager.setSourceId(this, uuid);
                            backPopLayerManager.popupInfo.setAction(action);
                        }
                    }
                    // Attribution runs only when the launching intent has a non-empty data string.
                    // The splash module is first told the cupid_init_sub_type value, or "" when it
                    // is missing.
                    Intent deepLinkIntent = getIntent();
                    if (!(deepLinkIntent == null || TextUtils.isEmpty(deepLinkIntent.getDataString()))) {
                        IStringResultListener iStringResultListener = ModuleManager.getModule("splash_screen", IStringResultListener.class);
                        String cupid_init_sub_type;
                        if (deepLinkIntent.getData() != null) {
                            cupid_init_sub_type = deepLinkIntent.getData().getQueryParameter("cupid_init_sub_type");
                            if (TextUtils.isEmpty(cupid_init_sub_type)) {
                                DebugLog.verbose("DeepLinkUtil", "cupid_init_sub_type is null");
                                cupid_init_sub_type = "";
                            }
                        } else {
                            cupid_init_sub_type = "";
                        }
                        iStringResultListener.onResult(cupid_init_sub_type);
                        Uri data = deepLinkIntent.getData();
                        String[] deepLinkParams;
                        // From here on, frd and url are reused as scratch variables. The
                        // configuration already holds the page URL, so overwriting them does not
                        // change what loads.
                        if (data != null) {
                            String ftype;
                            String dataString = data.toString();
                            // Only URIs with this prefix yield ftype, subtype and link_id. ftype
                            // defaults to "27" and the other two to "". Any other URI gives three
                            // empty strings.
                            if (!TextUtils.isEmpty(dataString) && dataString.startsWith("iqiyi://mobile")) {
                                ftype = data.getQueryParameter("ftype");
                                frd = data.getQueryParameter("subtype");
                                url = data.getQueryParameter("link_id");
                                DebugLog.verboseFormatted("DeepLinkUtil", "data=", data, ", ftype=", ftype, ", subtype=", frd);
                                if (TextUtils.isEmpty(ftype)) {
                                    ftype = "27";
                                }
                                if (frd == null) {
                                    frd = "";
                                }
                                if (url == null) {
                                    url = "";
                                }
                            } else {
                                ftype = "";
                                frd = "";
                                url = "";
                            }
                            deepLinkParams = new String[]{ftype, frd, url};
                        } else {
                            deepLinkParams = new String[]{"", "", ""};
                        }
                        // The subtype is kept only when ftype is "27"; otherwise it becomes
                        // "other_pullup". Example: a matching URI without ftype defaults to "27"
                        // and keeps its subtype, while a non-matching URI has ftype "" and reports
                        // other_pullup.
                        if ("27".equals(deepLinkParams[0])) {
                            frd = deepLinkParams[1];
                        } else {
                            frd = "other_pullup";
                        }
                        // start_page comes from the pageId parameter, and toIntOr falls back to 5
                        // when it is absent.
                        int startPage2 = 5;
                        Uri data2 = deepLinkIntent.getData();
                        String referrer = ReferrerHelper.getReferrer(this);
                        if (data2 != null) {
                            String queryParameter = data2.getQueryParameter("pageId");
                            startPage2 = DeviceUtils.toIntOr(queryParameter, 5);
                        }
                        String linkId = deepLinkParams[2];
                        ClientExBean clientExBean = new ClientExBean(173);
                        clientExBean.extras = new Bundle();
                        clientExBean.extras.putString("ftype", "27");
                        clientExBean.extras.putString("subtype", frd);
                        clientExBean.extras.putInt("start_page", startPage2);
                        clientExBean.extras.putString("referrer", referrer);
                        clientExBean.extras.putString("link_id", linkId);
                        org.velreren.video.module.icommunication.ModuleManager.getInstance().getClientModule().sendDataToModule(clientExBean);
                        // Second attribution message: the raw launch URI, start page, referrer,
                        // calling app, page_type -1 and this class's name.
                        ClientExBean clientExBean2 = new ClientExBean(1092);
                        clientExBean2.extras = new Bundle();
                        clientExBean2.extras.putString("schema", deepLinkIntent.getDataString());
                        Bundle bundle = clientExBean2.extras;
                        Uri data3 = deepLinkIntent.getData();
                        int startPage3 = 5;
                        if (data3 != null) {
                            String queryParameter2 = data3.getQueryParameter("pageId");
                            startPage3 = DeviceUtils.toIntOr(queryParameter2, 5);
                        }
                        bundle.putInt("start_page", startPage3);
                        clientExBean2.extras.putString("referrer", ReferrerHelper.getReferrer(this));
                        // the calling app as recorded by the framework
                        String appRefer = "";
                        try {
                            Field declaredField = Activity.class.getDeclaredField("mReferrer");
                            declaredField.setAccessible(true);
                            appRefer = (String) declaredField.get(this);
                            if (!TextUtils.isEmpty(appRefer)) {
                                appRefer = new Uri.Builder().scheme("android-app").authority(appRefer).build().toString();
                            } else if (appRefer == null) {
                                appRefer = "";
                            }
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        clientExBean2.extras.putString("app_refer", appRefer);
                        clientExBean2.extras.putInt("page_type", -1);
                        clientExBean2.extras.putString("page_name", getClass().getName());
                        org.velreren.video.module.icommunication.ModuleManager.getInstance().getClientModule().sendDataToModule(clientExBean2);
                    }
                }

            } else if (!StringUtils.isEmpty(DeviceUtils.getStringExtraSafe(intent, "url"))) {
                String extraUrl = DeviceUtils.getStringExtraSafe(intent, "url");
                CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
                builder.titleStyle = 3;
                builder.extraInfoText = "QYWebWndClassImpleAll";
                builder.loadUrl = extraUrl;
                this.configuration = builder.build();

            } else if (StringUtils.isEmpty(DeviceUtils.getStringExtraSafe(intent, "reg_key"))) {
                this.configuration = null;
                DebugLog.infoObject("CommonWebView", "webViewConfiguration is wrong");
            } else {
                // Fifth source: reg_key is JSON whose biz_params is itself a JSON string. Inside
                // that, biz_params, or biz_dynamic_params when it is empty, is an &-separated
                // query. Example:
                // "url=https%3A%2F%2Fh%2Fp&immersionType=1&screenOrientationModel=0" gives an
                // encoded URL, immersion on and model 0.
                reg_key = DeviceUtils.getStringExtraSafe(intent, "reg_key");
                try {
                    String webViewConfigJson = new JSONObject(reg_key).optString("biz_params");
                    if (!StringUtils.isEmpty(webViewConfigJson)) {
                        JSONObject webViewConfigData = new JSONObject(webViewConfigJson);
                        String biz_iparames = webViewConfigData.optString("biz_params");
                        if (TextUtils.isEmpty(biz_iparames)) {
                            biz_iparames = webViewConfigData.optString("biz_dynamic_params");
                        }
                        String firstEntrance = webViewConfigData.optString("firstEntrance");
                        String secondEntrance = webViewConfigData.optString("secondEntrance");
                        String entrancesClass = webViewConfigData.optString("entrancesClass");
                        String adExtrasInfo = webViewConfigData.optString("adType");
                        if (!TextUtils.isEmpty(biz_iparames)) {
                            String[] parames = biz_iparames.split("&");
                            String encodedUrl = "";
                            for (String param : parames) {
                                // Each substring offset is the length of its key. The offsets 4,
                                // 14, 22 and 23 skip "url=", "immersionType=",
                                // "hideImmersionClosebtn=" and "screenOrientationModel=", so
                                // immersionType=1 yields "1".
                                if (param.startsWith("url=")) {
                                    encodedUrl = param.substring(4, param.length());
                                }
                                if (param.contains("_frd=")) {
                                    param.substring(5, param.length());
                                }
                                if (param.contains("immersionType=")) {
                                    immersionEnabled = "1".equals(param.substring(14, param.length()));
                                }
                                if (param.contains("hideImmersionClosebtn=")) {
                                    hideCloseButton = "1".equals(param.substring(22, param.length()));
                                }
                                if (param.contains("screenOrientationModel=")) {
                                    screenOrientationModel = DeviceUtils.toIntOr(param.substring(23, param.length()), -1);
                                }
                            }
                            // Without a url parameter, nothing can be loaded, so buildContainer is
                            // turned off.
                            if (!TextUtils.isEmpty(encodedUrl)) {
                                String fc = webViewConfigData.optString("biz_extend_params");
                                // The character right after "to=" in biz_extend_params must be
                                // "0", and the length test keeps the substring in range. Example:
                                // "a=1&to=0" sets BridgeState.ready, while a string ending in
                                // "to=" does not.
                                if (!StringUtils.isEmpty(fc) && fc.contains("to=") && fc.indexOf("to=")+4<=fc.length() && "0".equals(fc.substring(fc.indexOf("to=")+3, fc.indexOf("to=")+4))) {
                                    BridgeState.ready = true;
                                }
                                String screenOrientation = "";
                                // Unknown model values leave screenOrientation empty, so the
                                // configuration keeps its own default.
                                int model = screenOrientationModel;
                                if (model != -1) {
                                    if (model == 0) {
                                        screenOrientation = "landscape";
                                    } else if (model == 1) {
                                        screenOrientation = "portrait";
                                    } else if (model == 2) {
                                        screenOrientation = "sensor";
                                    }
                                }
                                try {
                                    CommonWebViewConfiguration.Builder builder = new CommonWebViewConfiguration.Builder();
                                    builder.titleStyle = 3;
                                    builder.extraInfoText = "QYWebWndClassImpleAll";
                                    builder.firstEntrance = firstEntrance;
                                    builder.secondEntrance = secondEntrance;
                                    builder.entrancesClass = entrancesClass;
                                    builder.adExtrasInfo = adExtrasInfo;
                                    builder.loadUrl = URLDecoder.decode(encodedUrl, "UTF-8");
                                    if (!StringUtils.isEmpty(screenOrientation)) {
                                        builder.screenOrientation = screenOrientation;
                                    }
                                    this.configuration = builder.build();
                                } catch (UnsupportedEncodingException e) {
                                    DebugLog.infoObject("CommonWebView", e);
                                }
                            } else {
                                buildContainer = false;
                            }
                        } else {
                            buildContainer = false;
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.infoObject("CommonWebView", "注册制调起webView失败，" + e.getMessage());
                }
            }
            // conf must be set before initViews, because the base container builds its views from
            // it.
            if (buildContainer) {
                CommonWebViewConfiguration webViewConfiguration = this.configuration;
                if (webViewConfiguration != null) {
                    this.conf = webViewConfiguration;
                    DebugLog.debugFormatted("QYWebDependent", "WebViewConfiguration = ", webViewConfiguration.toString());
                }
                initViews();
            }
        }
        // Both receivers are registered whether or not a page was built; onDestroy unregisters
        // them.
        this.wxShareReceiver = new WxShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(CommonWebView.this).registerReceiver(wxShareReceiver, intentFilter);
        // Orientation, immersion and bridge setup need both a configuration and a built panel.
        if (configuration != null && panel != null) {
            String orientation = configuration.screenOrientation;
            // A missing or 0 auto-rotate setting counts as a locked rotation.
            if (!(Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1)) {
                rotationLocked = true;
            }
            // Empty orientation forces portrait only when rotation is locked. "portrait" and
            // "landscape" are always applied. "sensor" applies only when rotation is unlocked, so
            // a locked device keeps its current request. Each request is skipped when it is
            // already in effect.
            if (StringUtils.isEmpty(orientation)) {
                if (rotationLocked && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (!orientation.equals("portrait")) {
                if (orientation.equals("landscape")) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (orientation.equals("sensor") && !rotationLocked && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Runs once here, after orientation is settled, so the first frame already matches the
            // immersion rules.
            refreshImmersionLayout();
            if (configuration.finishToMainActivity) {
                // Pages opened from outside get a back handler that returns to the main page.
                bridge = new BackToMainPageHandler(CommonWebView.this);
            }
            if (configuration.useOldJavaScriptOrScheme) {
                if (bridgeClient == null) {
                    bridgeClient = new CustomWebViewClient();
                }
                QYWebviewCorePanel qybCore3 = panel;
                // The client is fetched twice through the same null-checked path; the callback is
                // installed only when the panel exposes one.
                if ((qybCore3 != null ? qybCore3.getWebViewClient() : null) != null) {
                    QYWebviewCorePanel qybCore4 = panel;
                    (qybCore4 != null ? qybCore4.getWebViewClient() : null).callback = bridgeClient;
                }
            }
        }

        // Type "22" with rpage "webview" is the entry event. It is delivered through
        // DeliveryManager when there is no fv value, and built by hand otherwise.
        if (TextUtils.isEmpty(vipPagesFvPush)){
            StatisticsEvent statisticsEvent = new StatisticsEvent();
            statisticsEvent.type = "22";
            statisticsEvent.rpage = "webview";
            DeliveryManager.getInstance().deliver(this,statisticsEvent);
        }else {
            StringBuilder pingbackUrl = new StringBuilder();
            int vipResult = -1;
            UserInfo userInfoTrue = (UserInfo) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(101));
            // The query keys are appended in a fixed order. rseat, block and position are sent
            // empty.
            pingbackUrl.append("http://msg.example/v5/alt/act?");
            pingbackUrl.append("t=");
            pingbackUrl.append("22");
            pingbackUrl.append("&bstp=");
            pingbackUrl.append("0");
            pingbackUrl.append("&p1=");
            pingbackUrl.append(ClientInfo.getPlatformCode(this));
            pingbackUrl.append("&u=");
            // The device id is URL-encoded; the other values are appended as returned.
            pingbackUrl.append(StringUtils.encode(QyContext.getQiyiId(this)));
            pingbackUrl.append("&pu=");
            pingbackUrl.append(userInfoTrue.getLoginResponse() == null ? "" : userInfoTrue.getLoginResponse().getUserId());
            pingbackUrl.append("&v=");
            pingbackUrl.append(QyContext.getClientVersion(this));
            pingbackUrl.append("&mkey=");
            pingbackUrl.append(QyContext.getMkey());
            pingbackUrl.append("&rseat=");
            pingbackUrl.append("");
            pingbackUrl.append("&block=");
            pingbackUrl.append("");
            pingbackUrl.append("&position=");
            pingbackUrl.append("&rpage=");
            pingbackUrl.append("webview");
            pingbackUrl.append("&stime=");
            pingbackUrl.append(System.currentTimeMillis());
            pingbackUrl.append("&de=");
            pingbackUrl.append(QyContext.getDeviceSessionId(QyContext.getAppContext()));
            // The value of hu is the vipResult computed below, and -1 when no VIP information is
            // available.
            pingbackUrl.append("&hu=");
            String logTag = LegacyConstants.tagValue;
            UserInfo userInfo = (UserInfo) org.velreren.video.module.icommunication.ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(101));
            if (userInfo != null && userInfo.getLoginResponse() != null && userInfo.getLoginResponse().vip != null) {
                int vipType = 0;
                int autoRenew = 0;
                int vipExpire = 0;
                try {
                    // Empty or null fields count as 0. A parse failure keeps the values parsed
                    // before it and leaves the rest at 0.
                    vipType = (userInfo.getLoginResponse().vip.type == null || StringUtils.isEmpty(userInfo.getLoginResponse().vip.type)) ? 0 : Integer.parseInt(userInfo.getLoginResponse().vip.type);
                    autoRenew = (userInfo.getLoginResponse().vip.autoRenew == null || StringUtils.isEmpty(userInfo.getLoginResponse().vip.autoRenew)) ? 0 : Integer.parseInt(userInfo.getLoginResponse().vip.autoRenew);
                    vipExpire = (userInfo.getLoginResponse().vip.status == null || StringUtils.isEmpty(userInfo.getLoginResponse().vip.status)) ? 0 : Integer.parseInt(userInfo.getLoginResponse().vip.status);
                } catch (NumberFormatException e) {
                    DebugLog.error(LegacyConstants.tagValue, e.toString());
                }
                // The first rule wins: any positive type with auto-renew on and status 0 or 2
                // gives 0. With status 1 and auto-renew 0 or above, type 1 gives 3, type 3 gives 2
                // and type 4 gives 4. Everything else gives -1. Example: type 1, autoRenew 0,
                // status 1 fails the first rule and gives 3.
                if (vipType > 0 && autoRenew > 0 && (vipExpire == 2 || vipExpire == 0)) {
                    vipResult = 0;
                } else if ((vipType == 1 && autoRenew > 0 && vipExpire == 1) || (vipType == 1 && vipExpire == 1 && autoRenew == 0)) {
                    vipResult = 3;
                } else if ((vipType == 3 && autoRenew > 0 && vipExpire == 1) || (vipType == 3 && vipExpire == 1 && autoRenew == 0)) {
                    vipResult = 2;
                } else if ((vipType == 4 && autoRenew > 0 && vipExpire == 1) || (vipType == 4 && vipExpire == 1 && autoRenew == 0)) {
                    vipResult = 4;
                } else {
                    vipResult = -1;
                }
            }
            pingbackUrl.append(vipResult);
            pingbackUrl.append("&qyidv2=");
            pingbackUrl.append(QyContext.getQiyiIdV2(QyContext.getAppContext()));
            pingbackUrl.append("&mod=");
            pingbackUrl.append(AreaHelper.getAreaCode());
            pingbackUrl.append("&v_fv=");
            pingbackUrl.append(vipPagesFvPush);
            Pingback pingback = Pingback.obtain();
            pingback.url = pingbackUrl.toString();
            // The URL already carries every parameter, so the pingback library is told not to
            // append its defaults.
            pingback.addDefaultParams = false;
            pingback.send();
        }
        if (scanResultReceiver != null){
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("com.velreren.video.scan.result.action");
            // Registered on the application context, matching the unregister call in onDestroy.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(scanResultReceiver,intentFilter2);
        }

        DebugLog.verbose("DEBUGCommonWebView", "CommonWebView");
        ThemeUtils.applyNightTheme(this);
    }

    /**
     * Delivers a new QoS statistics record through DeliveryManager each time one of the onCreate
     * entry paths reports an external entry.
     */
    public final void reportEntryEvent(String title, String jumpVerticalCode) {
        PingbackQosStatistics pingbackQosStatistics = new PingbackQosStatistics();
        DeliveryManager.getInstance().deliver(this,pingbackQosStatistics);
    }

    /**
     * On each resume, the back pop-layer manager gets a WebEntryContext whose entry value is the
     * popup content, or "" when there is none, and is told the page is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebEntryContext webEntryContext = new WebEntryContext(this);
        webEntryContext.entryName = "webview";
        BackPopLayerManager backPopLayerManager = BackPopLayerManager.getInstance();
        BackPopupInfo popupInfo = backPopLayerManager.popupInfo;
        String url;
        if (popupInfo != null) {
            url = popupInfo.content;
        } else {
            url = "";
        }
        webEntryContext.entryValue = url;
        backPopLayerManager.callback = webEntryContext;
        backPopLayerManager.onPageShown(CommonWebView.this, "Webview");
        DebugLog.debug("CommonWebView", "onResume");
        // Forwards only when aiapp=1 and the link differs from the last forwarded one. The first
        // resume forwards, and later resumes find swanUrl equal and skip. A null deepLinkUrl also
        // equals the initial null swanUrl, so it is never forwarded.
        if("1".equals(aiAppLaunchTag) && !TextUtils.equals(deepLinkUrl,swanUrl)){
            forwardToSwan(deepLinkUrl);
        }
    }

    /**
     * The module's answer is only logged. swanUrl is recorded either way, so each URL is tried
     * once.
     */
    public final void forwardToSwan (String url){
        DebugLog.debug("ForwardSwanHelper-track","CommonWebView:forwardToSwan() begin");
        IQYPageApi qyPageApiModule = ModuleManager.getModule("qypage", IQYPageApi.class);
        boolean res = qyPageApiModule.isForwardToSwan(this,url);
        DebugLog.debug("ForwardSwanHelper-track","CommonWebView:forwardToSwan() endisToSwan = "+res);
        swanUrl = url;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any global back pop-layer while this page is not in front.
        BackPopLayerManager.getInstance().dismissForGlobal(false);
        DebugLog.debug("CommonWebView", "onPause");
    }


    /**
     * Callback from the bridge that arms or disarms the back interception handleBack checks.
     */
    @Override
    public void onStateChanged(boolean state) {
        pendingBackPress = state;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The base class always sees the result first. The stored callback, if any, then receives it
     * once and is cleared, so later requests need a new callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback == null) {
            return;
        }
        permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionCallback = null;
    }
}
