/*
 * Sets up, once per process, the web view environment for a router-opened web container whose page
 * behaviour all comes from CommonWebView. The static initializer runs when the class is first
 * initialized. On Android 9 and later it gives this process's WebView data a separate directory
 * suffix. It then installs a default web delegate on the shared WebDependentDelegate if none is
 * set, and fills the shared JsHandlerRegistry with action handlers. Most handlers share one
 * WebBridge singleton and are keyed by BridgeState.actionPrefix plus a fixed name, while the ad
 * actions take no bridge and use keys from OpenAdBridgeConstants.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.os.Build;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import app.webbridge.PassportLoginAction;
import app.webbridge.PushPermissionHandler;
import app.webbridge.GyroscopeHandler;
import app.webbridge.DownloadAppHandler;
import app.webbridge.ExitPageHandler;
import app.webbridge.AlertDialogHandler;
import app.webbridge.PayHandler;
import app.webbridge.ShowVideoHandler;
import app.webbridge.StatusBarColorHandler;
import app.webbridge.CalendarSubscribeHandler;
import app.webbridge.AuthLoginHandler;
import app.webbridge.NavigateHandler;
import app.webbridge.ModeHandler;
import app.webbridge.CloseDialogHandler;
import app.webbridge.AuthorizeHandler;
import app.webbridge.DeviceIdHandler;
import app.webbridge.ShowPanelHandler;
import app.webbridge.CloseActivityHandler;
import app.webbridge.IqidHandler;
import app.webbridge.DismissDialogHandler;
import app.webbridge.PaoPaoShareHandler;
import app.webbridge.StorageHandler;
import app.webbridge.LongPressHandler;
import app.webbridge.EnableFlagHandler;
import app.webbridge.UpdateAuthCookieHandler;
import app.webbridge.CameraHandler;
import app.webbridge.AudioRecordHandler;
import app.webbridge.ProgressHandler;
import app.webbridge.AppInstallStatusHandler;
import app.webbridge.StopRecordHandler;
import app.webbridge.PassportInfoHandler;
import app.webbridge.DownloadAppBridge;
import app.webbridge.PassportLoginBridge;
import app.webbridge.StoragePermissionBridge;
import app.webbridge.OpenAppBridge;
import app.webbridge.ShareBridge;
import app.webbridge.TrackDataBridge;
import app.webbridge.InstallAppBridge;
import app.webbridge.VideoCameraConfigBridge;
import app.webbridge.CookieBridge;
import app.webbridge.PluginInstallStatusBridge;
import app.webbridge.PassportRefreshBridge;
import app.webbridge.PageTimingBridge;
import app.webbridge.UserDeviceInfoHandler;
import app.webbridge.PassportQueryHandler;
import app.webbridge.DeviceUaHandler;
import app.webbridge.PluginDownloadHandler;
import app.webbridge.LogTypeResultHandler;
import app.webbridge.CpuInfoHandler;
import app.webbridge.ImagePickHandler;
import app.webbridge.AppNameCacheHandler;
import app.webbridge.WxSubscribeHandler;
import app.webbridge.RouterOpenHandler;
import app.webbridge.PageIdHandler;
import app.webbridge.PayPageHandler;
import app.webbridge.AudioRecordHandler2;
import app.webbridge.ContainerSetHandler;
import app.webbridge.WebBridge;
import app.webbridge.SdkInitHandler;
import app.webbridge.AdExtrasInfoHandler;
import app.webbridge.LocationHandler;
import app.webbridge.DownloadAppHandler2;
import app.webbridge.OpenUriHandler;
import app.webbridge.ContactPickHandler;
import app.webbridge.AppStoreBindHandler;
import app.webbridge.ShareHandler;
import app.webbridge.NoOpHandler;
import app.webbridge.SaveGifHandler;
import app.webbridge.PlaceholderHandler;
import app.webbridge.NotificationStatusHandler;
import app.jsbridge.registry.BridgeState;
import app.webview.download.WebDependentDelegate;
import webview.dialog.support.WebViewOptimizeConfig;
import app.web.timing.JsHandlerRegistry;
import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import d.a.t.download.openad.OpenAdBridgeConstants;
import d.a.t.download.openad.InitSdkAction;
import d.a.t.download.openad.NewRewardedVideoAction;
import d.a.t.download.openad.LoadVideoAppAdAction;
import d.a.t.download.openad.LoadRewardedAction;
import d.a.t.download.openad.IsReadyAction;
import d.a.t.download.openad.ShowRewardedAction;
import d.a.t.download.openad.PauseAction;
import d.a.t.download.openad.ResumeAction;
import d.a.t.download.openad.SetAppSidAction;
import d.a.t.download.openad.NewBannerAction;
import d.a.t.download.openad.SetAlphaAction;
import d.a.t.download.openad.SetBackgroundColorAction;
import d.a.t.download.openad.DestroyBannerAction;
import d.a.t.download.openad.NewInterstitialAction;
import d.a.t.download.openad.NewInterstitialVideoAction;
import d.a.t.download.openad.SetListenerAction;
import d.a.t.download.openad.LoadInterstitialAction;
import d.a.t.download.openad.ShowInterstitialAction;
import d.a.t.download.openad.IsAdReadyAction;
import d.a.t.download.openad.DestroyInterstitialAction;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.velreren.video.router.annotation.RouterMap;

/**
 * Maps the router URI to this class so the router can open it. The class declares no instance
 * members, so its instances act as CommonWebView, running in the environment prepared by the
 * static block below.
 */
@RouterMap({"iqiyi://router/qy_independent_web_container"})
public class QYIndependentWebContainer extends CommonWebView {
  // Suffix passed to WebView.setDataDirectorySuffix. The platform adds it to the default WebView
  // data directory name, so cookies, cache and web storage for this process live apart from the
  // unsuffixed directory. Changing the value points later runs at a different directory, which
  // starts out empty.
  private static final String WEB_VIEW_DIR = "independentwebview";
  // Log tag, also used as the tag when a failed suffix call is reported.
  private static final String TAG = "QYIndependentWebContainer";


  static {
    // setDataDirectorySuffix exists only from API 28. Older devices skip the block and keep the
    // default directory, because calling the method there would fail with NoSuchMethodError.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      try {
        // Locale.CHINA fixes the digits and separators of the log timestamp whatever the device
        // locale. HH is the 24-hour field, so a time of 5:07:09 in the afternoon prints as
        // 17:07:09.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Logged before the call, so the begin and end lines bracket how long the suffix call
        // takes. format receives a boxed Long, which SimpleDateFormat treats as milliseconds since
        // the epoch.
        DebugLog.debug(TAG, "begin setDataDirectorySuffix "
          + sdf.format(Long.valueOf(System.currentTimeMillis())));
        // Must run before any WebView is created in this process, or the platform throws
        // IllegalStateException. Placing it in the static block ties it to the first use of this
        // class, which comes before this container builds its own web view. Another WebView
        // created earlier in the same process would make this call fail.
        WebView.setDataDirectorySuffix(WEB_VIEW_DIR);
      } catch (Exception e) {
        // Catching here stops an exception from leaving the static initializer. An uncaught one
        // would fail class initialization and make this class unusable. The failure is reported,
        // the default data directory stays in effect, and delegate and handler setup still run.
        PassportUtils.reportThrowableWithTag(TAG, e);
      }
    }
    // Runs on every API level, so below API 28 an end line is logged with no matching begin line.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    DebugLog.debug(TAG, "end setDataDirectorySuffix "
      + sdf.format(Long.valueOf(System.currentTimeMillis())));

    // only install the default web view delegate when none is set yet
    WebDependentDelegate dependentDelegate = WebDependentDelegate.instance;
    // Built on each class initialization, but stored only when the delegate slot is empty, so a
    // delegate already installed by other code is kept and this instance is dropped.
    WebViewOptimizeConfig optimizeConfig = new WebViewOptimizeConfig();
    if (dependentDelegate.webDelegate == null) {
      dependentDelegate.webDelegate = optimizeConfig;
    }

    // The one shared WebBridge singleton is passed to every prefixed handler below, so all of them
    // act through the same bridge object rather than one per page or per handler.
    WebBridge webBridge = WebBridge.Holder.INSTANCE;
    // Each key is BridgeState.actionPrefix followed by a fixed action name, joined at this moment.
    // A prefix changed after this class initializes does not alter keys already registered, so the
    // prefix must hold its final value before the first use of this class. If the prefix were
    // "ab_", this key would be "ab_INIT_PAGE".
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "INIT_PAGE",
        new UserDeviceInfoHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "LOGIN",
        new PassportLoginAction(webBridge));
    // LOGIN and LOGIN_NEW are separate keys with separate handler classes, so pages calling either
    // name find a handler. Dropping one registration affects only callers of that name.
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "LOGIN_NEW",
        new PassportLoginBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SHARE_DATA",
        new ShareBridge(webBridge));
    // The key a page sends selects the handler constructed beside it, whatever that handler's
    // class name suggests. To change what an action does, change the handler built next to its
    // key, not the key text.
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SHARE",
        new ShareHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CHARGE",
        new PayPageHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_GENERAL_CASHIER",
        new PayHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "UPLOAD_VIDEO",
        new PaoPaoShareHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SYNC_USER",
        new UpdateAuthCookieHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "LOAD_PAGE",
        new NavigateHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "PASSPORT_AUTH",
        new AuthorizeHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CLOSE_PAGE",
        new CloseActivityHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SYNC_DATA",
        new StorageHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SCAN_QRCODE",
        new CameraHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "STATUS_APP",
        new AppInstallStatusHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "DOWNLOAD_APP",
        new DownloadAppBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_APP",
        new OpenAppBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "INSTALL_APP",
        new InstallAppBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "STATUS_PLUGIN",
        new PluginInstallStatusBridge(webBridge));
    // Handlers are constructed eagerly here, so any work in their constructors happens during
    // class initialization, on whichever thread first touches this class.
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "DOWNLOAD_PLUGIN",
        new PluginDownloadHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SELECT_IMAGE",
        new ImagePickHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "ROUTER",
        new RouterOpenHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_VOICE_SEARCH",
        new AudioRecordHandler2(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "STOP_RECORD_AUDIO",
        new SdkInitHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "INQUIRE_APK_ISEXISTS",
        new DownloadAppHandler2(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_OPPO_APPSTORE",
        new OpenUriHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_VIVO_APPSTORE",
        new AppStoreBindHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "INTERACT_WITH_HTML",
        new NoOpHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SEND_H5_AD_CLICK_PINGBACK",
        new PlaceholderHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_GYROSCOPE",
        new GyroscopeHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "STOP_GYROSCOPE",
        new ExitPageHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_PLAYER",
        new ShowVideoHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "ADD_EVENT_CALENDAR",
        new CalendarSubscribeHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SET_GOBACK",
        new ModeHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_DEVICEID",
        new DeviceIdHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_IQID",
        new IqidHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "LONGPRESSED_EVENT",
        new LongPressHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "VOICE_DECIBEL_START",
        new AudioRecordHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "VOICE_DECIBEL_STOP",
        new StopRecordHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SET_ONLY_INVOKE_VIDEO",
        new VideoCameraConfigBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SYN_BAIDU_INFO",
        new PassportRefreshBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_BAIDU_INFO_FROM_PASSPORT",
        new PassportQueryHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CSERVICE_GET_USER_LOG",
        new LogTypeResultHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SET_APP_NAME",
        new AppNameCacheHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_QIYI_DEVICE_ID",
        new PageIdHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "PAGE_LIFECYCLE",
        new ContainerSetHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_ADEXTRASINFO",
        new AdExtrasInfoHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_COORDINATES",
        new LocationHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "OPEN_ADDRESS_BOOK",
        new ContactPickHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SAVE_GIF",
        new SaveGifHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "PUSH_NOTIFICATION_INQUIRE_STATUS",
        new NotificationStatusHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "PUSH_NOTIFICATION_REQUEST_PERMISSION",
        new PushPermissionHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "FLUSH_DOWNLOAD_STATUS",
        new DownloadAppHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SHOW_TIPS",
        new AlertDialogHandler(webBridge));
    // Ad actions are built without the WebBridge and registered under the OpenAdBridgeConstants
    // values as given. No BridgeState.actionPrefix is added here, so changing the prefix does not
    // change their keys.
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INIT_BD_ACTION, new InitSdkAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.NEW_REWARDED_VIDEO_ACTION, new NewRewardedVideoAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.REWARDED_LOAD_AD_ACTION, new LoadRewardedAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.REWARDED_IS_READY_ACTION, new IsReadyAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.REWARDED_SHOW_AD_ACTION, new ShowRewardedAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.REWARDED_PAUSE_ACTION, new PauseAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.REWARDED_RESUME_ACTION, new ResumeAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.REWARDED_SET_APP_SID_ACTION, new SetAppSidAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.NEW_BANNER_AD_ACTION, new NewBannerAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.BANNER_SET_ALPHA_ACTION, new SetAlphaAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.BANNER_SET_BACKGROUND_COLOR_ACTION, new SetBackgroundColorAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.BANNER_DESTROY_ACTION, new DestroyBannerAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_NEW_ACTION, new NewInterstitialAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_NEW_VIDEO_ACTION, new NewInterstitialVideoAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_LISTENER_ACTION, new SetListenerAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_LOAD_AD_ACTION, new LoadInterstitialAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_SHOW_AD_ACTION, new ShowInterstitialAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_IS_READY_ACTION, new IsAdReadyAction());
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_DESTROY_ACTION, new DestroyInterstitialAction());
    // The video-app load action is registered under its own interstitial constant. It is
    // constructed the same way as the other ad actions, with no bridge argument.
    JsHandlerRegistry.getInstance().register(
      OpenAdBridgeConstants.INTERSTITIAL_LOAD_AD_FOR_VIDEO_ACTION,
      new LoadVideoAppAdAction());
    // Prefixed registrations resume after the ad block. They read BridgeState.actionPrefix within
    // this same static block, so they get the same prefix value as the earlier prefixed keys.
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "UPDATE_TITLEBAR_STYLE",
        new StatusBarColorHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "AUTHORIZATION",
        new AuthLoginHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CLOSE_DIALOG",
        new CloseDialogHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CLICK_NOTIFICATION",
        new ShowPanelHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "PRE_LOAD_FINISH",
        new DismissDialogHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "HIDE_BOTTOM_BTN",
        new EnableFlagHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "ON_ADNFC_COMMIT",
        new ProgressHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CARRIER_INFO_GET_PHONE_NUMBER",
        new PassportInfoHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SET_TORCH",
        new StoragePermissionBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SET_TRACK_DATA",
        new TrackDataBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "CHECK_WEBVIEWCOOKIE",
        new CookieBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "SET_PERF_METRICS",
        new PageTimingBridge(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_MOBILE_UA",
        new DeviceUaHandler(webBridge));
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "GET_MOBILE_CPU",
        new CpuInfoHandler(webBridge));
    // Last registration. Nothing in this class removes these handlers, so from class
    // initialization on the registry holds every instance built in this block.
    JsHandlerRegistry.getInstance()
      .register(BridgeState.actionPrefix + "WX_SUBSCRIBE_MESSAGE",
        new WxSubscribeHandler(webBridge));
  }
}
