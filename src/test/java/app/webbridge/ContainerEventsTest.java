package app.webbridge;

import static app.jsbridge.JsBridge.InstanceHolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.commonwebview.QYIndependentWebContainer;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.velreren.share.SharePanelActivity;
import com.velreren.share.wrapper.ShareQQActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.ui.account.interflow.AuthorizationActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.context.QyContext;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.api.Screens;
import app.lite.ui.PassportUtils;
import app.net.http.OkHttpStack;
import app.share.module.ShareModule;
import org.velreren.video.module.icommunication.Callback;
import app.web.timing.JsBridge;
import app.web.timing.WebTimingCollector;
import app.webview.download.WebDependentDelegate;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import passport.module.PassportExtraModule;
import webview.calendar.PageInfo;
import passport.module.PassportModule;
import zalvofen.client.UserSession;

/**
 * A page in the independent web container (opened by its route, iqiyi://router/qy_independent_web_container,
 * with the page's configuration) calls the bridge events that container registers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerEventsTest {
    private Application app;
    private ActivityController<QYIndependentWebContainer> controller;
    private QYIndependentWebContainer page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        QyContext.setAppContext(app);
        // the modules the launcher registers
        ModuleManager.getInstance().registerModule("passport", PassportModule.Holder.instance);
        ShareModule share = new ShareModule();
        org.velreren.video.module.v2.ModuleManager.registerModule(ShareModule.NAME, share);
        ModuleManager.getInstance().registerModule(ShareModule.NAME, share);
        // the router keeps the first application it is given; this test's application replaces an earlier test's
        java.lang.reflect.Field routerSetUp = ActivityRouter.class.getDeclaredField("isInit");
        routerSetUp.setAccessible(true);
        routerSetUp.set(ActivityRouter.getInstance(), false);
        ActivityRouter.getInstance().init(app);
        UserSession.getInstance().setCurrentUser(new UserInfo(), false);
        ShadowDialog.reset();
    }

    /** Opens the page with the passport modules the launcher registers for module calls by interface. */
    private void openWithPassportModules() {
        Screens.passport();
        org.velreren.video.module.v2.ModuleManager.registerModule("passport", PassportModule.Holder.instance);
        org.velreren.video.module.v2.ModuleManager.registerModule("passport_extra", PassportExtraModule.InstanceHolder.instance);
        open();
    }

    private void open() {
        open("https://www.iqiyi.com/h5/act");
    }

    private void open(String url) {
        CommonWebViewConfiguration.Builder config = new CommonWebViewConfiguration.Builder();
        config.loadUrl = url;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().start(host, new QYIntent("iqiyi://router/qy_independent_web_container")
                .withParams("_$$_navigation", config.build()));
        controller = Robolectric.buildActivity(QYIndependentWebContainer.class, shadowOf(host).getNextStartedActivity()).setup();
        page = controller.get();
        web = page.panel.getWebview();
    }

    /** The page's bridge call; returns the last answer the page got. */
    private String call(String func, String args) {
        ((JsBridge) shadowOf(web).getJavascriptInterface("__$$$_native_call_")).invoke(
                "{\"func\":\"" + func + "\",\"callback_handle\":3,\"arguments\":" + args + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aSignedOutPagesLoginOpensTheLoginPage() {
        open();
        assertTrue(call("JSBRIDGE_LOGIN", "{\"returnUrl\":\"https://www.iqiyi.com/h5/act\"}").contains("\"result\":{\"result\":1}"));
        Intent login = nextStarted();
        assertEquals(PhoneAccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("actionid", 0));
    }

    @Test
    public void aSignedInPageIsNotSentToLoginAndItsInitGetsTheUser() {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.UserStatus.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId("1046");
        user.getLoginResponse().uname = "南风";
        user.getLoginResponse().cookie_qencry = "cookie1046";
        UserSession.getInstance().setCurrentUser(user, false);
        open();
        assertTrue(call("JSBRIDGE_LOGIN", "{}").contains("\"result\":{\"result\":0}"));
        assertNull(nextStarted());

        String init = call("JSBRIDGE_INIT_PAGE", "{}");
        assertTrue(init, init.contains("\"P00001\":\"cookie1046\"") && init.contains("\"P00003\":\"1046\"")
                && init.contains("\"nickname\":\"南风\"") && init.contains("\"result\":1"));
    }

    @Test
    public void aPagesShareToOnePlatformGoesStraightToThatPlatformsShareOnThePagesItem() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        open();
        call("JSBRIDGE_SHARE", "{\"title\":\"Week of beats\",\"desc\":\"Listen\",\"link\":\"https://www.iqiyi.com/h5/week\","
                + "\"imgUrl\":\"https://pictures.local.example/cover/1.png\",\"shareArray\":[\"qq\"]}");
        Intent panel = nextStarted();
        assertEquals(SharePanelActivity.class.getName(), panel.getComponent().getClassName());
        ShareBean bean = panel.getBundleExtra("bundle").getParcelable("bean");
        assertEquals("Week of beats", bean.title);
        assertEquals("qq", bean.platform);
        assertEquals("https://www.iqiyi.com/h5/week", bean.url);
        assertEquals("Listen", bean.des);
        assertEquals("https://pictures.local.example/cover/1.png", bean.bitmapUrl);
        // no panel to pick from: QQ's share opens at once
        Intent toQq = shadowOf(Robolectric.buildActivity(SharePanelActivity.class, panel).setup().get()).getNextStartedActivity();
        assertEquals(ShareQQActivity.class.getName(), toQq.getComponent().getClassName());
    }

    @Test
    public void aPagesShareWithAQrUrlHandsItToTheShareModule() {
        // what the share module is handed when it is called (the panel's intent is parcelled then)
        final Bundle[] handed = new Bundle[1];
        org.velreren.video.module.v2.ModuleManager.registerModule(ShareModule.NAME, new ShareModule() {
            @Override
            public void share(ShareBean shareBean, Callback<String> callback) {
                handed[0] = shareBean.extraBundle;
            }
        });
        open();
        call("JSBRIDGE_SHARE", "{\"title\":\"Week of beats\",\"link\":\"https://www.iqiyi.com/h5/week\","
                + "\"bizStatistics\":{\"mcnt\":\"https://www.iqiyi.com/h5/qr\"}}");
        assertEquals("https://www.iqiyi.com/h5/qr", handed[0].getString("mcnt"));
    }

    @Test
    public void aPagesShareToTwoPlatformsShowsJustThoseOnThePanel() {
        open();
        call("JSBRIDGE_SHARE", "{\"title\":\"Week of beats\",\"link\":\"https://www.iqiyi.com/h5/week\",\"shareArray\":[\"xlwb\",\"wechat\"]}");
        Robolectric.buildActivity(SharePanelActivity.class, nextStarted()).setup();
        RecyclerView channels = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rv_default_share);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1000);
        assertEquals(Arrays.asList(app.getString(R.string.sns_title_weixin_friends), app.getString(R.string.sns_title_weibo)),
                Screens.texts(channels));
    }

    @Test
    public void aPagesShareThroughThePanelsCopyLinkPutsItsLinkOnTheClipboardAndTellsThePage() {
        open();
        call("JSBRIDGE_SHARE", "{\"title\":\"Week of beats\",\"desc\":\"Listen\",\"link\":\"https://www.iqiyi.com/h5/week\"}");
        Robolectric.buildActivity(SharePanelActivity.class, nextStarted()).setup();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the panel's channels, laid out as the sheet shows them
        RecyclerView channels = sheet.findViewById(R.id.rv_default_share);
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 1000);
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (Screens.texts(channels.getChildAt(i)).contains(app.getString(R.string.sns_title_link))) channels.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.iqiyi.com/h5/week?p1=2_22_222&social_platform=link", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\\\"platform\\\":\\\"link\\\"") && answer.endsWith("\"result\":1}});"));
    }

    @Test
    public void theGeneralCashierOpensOnThePartnersOrder() {
        open();
        call("JSBRIDGE_OPEN_GENERAL_CASHIER", "{\"partner\":\"beat\",\"partner_order_no\":\"order-7\"}");
        Intent cashier = nextStarted();
        assertEquals(QYCommonPayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("order-7", cashier.getData().getQueryParameter("partner_order_no"));
        assertEquals("beat", cashier.getData().getQueryParameter("partner"));
    }

    @Test
    public void theRouterCallOpensTheScreenItNamesAndAnswersWhetherOneOpened() {
        open();
        String registry = "{\\\"biz_id\\\":\\\"100\\\",\\\"biz_plugin\\\":\\\"qiyibase\\\",\\\"biz_params\\\":{\\\"biz_sub_id\\\":\\\"202\\\","
                + "\\\"biz_params\\\":\\\"url=https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Frules\\\"}}";
        assertTrue(call("JSBRIDGE_ROUTER", "{\"url\":\"" + registry + "\"}").contains("\"result\":{\"result\":1}"));
        Intent rules = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), rules.getComponent().getClassName());

        assertTrue(call("JSBRIDGE_ROUTER", "{\"url\":\"iqiyi://router/nowhere\"}").contains("\"result\":{\"result\":0}"));
    }

    @Test
    public void aPageOfAnotherHostMayNotCallAnEventTheBridgeKeepsForItsOwnHosts() {
        open("https://partner.example/h5/act");
        String before = shadowOf(web).getLastLoadedUrl();
        assertEquals(before, call("JSBRIDGE_ROUTER", "{\"url\":\"iqiyi://router/qy_independent_web_container\"}"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void onlyAPageOfTheAppsOwnHostsOpensTheAppStoreItNames() {
        String store = "{\"uri\":\"market://details?id=com.example.game\",\"type\":1}";
        open();
        page.panel.webViewClient.onPageStarted(web, "https://www.iqiyi.com/h5/act", null);
        call("JSBRIDGE_OPEN_OPPO_APPSTORE", store);
        assertEquals("market://details?id=com.example.game", nextStarted().getDataString());
        // the page's link takes the web view to another host's page
        page.panel.webViewClient.onPageStarted(web, "https://partner.example/h5/next", null);
        call("JSBRIDGE_OPEN_OPPO_APPSTORE", store);
        assertNull(nextStarted());
    }

    @Test
    public void onlyAPageOfTheAppsOwnHostsIsLoadedWithTheDevicesIdsAndLocation() {
        open("https://partner.example/h5/act");
        assertEquals("https://partner.example/h5/act", shadowOf(web).getLastLoadedUrl());
        open();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.iqiyi.com/h5/act?deviceId="));
    }

    @Test
    public void onlyAPageOfTheAppsOwnHostsLoadsThePageItsAuthLoginLinkNames() {
        String link = "iqiyi://app/auth_login?authcookie=cookie1046&url=https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Fnext";
        open("https://partner.example/h5/act");
        String before = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.panel.getWebViewClient().callback.shouldOverrideUrl(page.panel, web, link));
        assertEquals(before, shadowOf(web).getLastLoadedUrl());
        open();
        assertTrue(page.panel.getWebViewClient().callback.shouldOverrideUrl(page.panel, web, link));
        assertEquals("https://www.iqiyi.com/h5/next", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aSignedInPagesAuthorizationAsksTheUserThenHandsThePageAToken() throws Exception {
        BeatServer server = Screens.passport();
        ModuleManager.getInstance().registerModule("passport_extra", PassportExtraModule.InstanceHolder.instance);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.UserStatus.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId("1046");
        user.getLoginResponse().cookie_qencry = server.signIn(1046);
        UserSession.getInstance().setCurrentUser(user, false);
        open();
        call("JSBRIDGE_PASSPORT_AUTH", "{\"auth_name\":\"Beat lottery\",\"auth_icon\":\"\"}");
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        AuthorizationActivity authorize = Robolectric.buildActivity(AuthorizationActivity.class, ask.intent).setup().get();
        assertTrue(Screens.texts(authorize.getWindow().getDecorView()).contains("Beat lottery"));
        authorize.findViewById(R.id.tv_authorization_ok).performClick();
        Screens.await(authorize::isFinishing);
        shadowOf(page).receiveResult(ask.intent, shadowOf(authorize).getResultCode(), shadowOf(authorize).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*\\{\"passport_token\":\"[0-9a-f]{32}\"},\"result\":1.*"));
    }

    @Test
    public void aWeChatAuthorizationWithoutWeChatAnswersThePageNo() {
        openWithPassportModules();
        assertTrue(call("JSBRIDGE_AUTHORIZATION", "{\"authType\":\"wx\"}").contains("\"result\":{\"data\":{},\"result\":0}"));
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(app.getString(R.string.psdk_weixin_dialog_msg_no_weixin_app)));
    }

    @Test
    public void aWeChatCodeOfALaterRequestDoesNotReachAPageWhoseWeChatAuthorizationFailed() {
        openWithPassportModules();
        String answer = call("JSBRIDGE_AUTHORIZATION", "{\"authType\":\"wx\"}");
        // what WeChat's reply screen posts for another request's sign-in
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("IPassportAction.BroadCast.GET_WX_CODE").putExtra("code", "071a5b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answer, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPagesWeChatSubscriptionAsksWeChatForItsTemplate() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat signed as the SDK checks it is
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        WeChatRequests weChatRequests = Robolectric.setupContentProvider(WeChatRequests.class, "com.tencent.mm.sdk.comm.provider");
        openWithPassportModules();
        call("JSBRIDGE_WX_SUBSCRIBE_MESSAGE", "{\"appid\":\"wx5f1c\",\"template_id\":\"tmpl-week\",\"scene\":1}");
        // WeChat's SDK hands a subscription over as a query: app id, 1, scene, template id, reserved
        assertEquals("tmpl-week", weChatRequests.args[3]);
        // WeChat answers through the app's entry page; the page gets the answer
        com.tencent.mm.opensdk.modelbiz.SubscribeMessage.Resp resp = new com.tencent.mm.opensdk.modelbiz.SubscribeMessage.Resp();
        resp.templateID = "tmpl-week";
        resp.openId = "o-1";
        Robolectric.buildActivity(app.wxapi.WXEntryActivity.class).create().get().onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"template_id\":\"tmpl-week\""));
    }

    /** WeChat's request provider: keeps the arguments of the last request. */
    public static class WeChatRequests extends Calendar {
        String[] args;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            this.args = args;
            return null;
        }
    }

    @Test
    public void aPagesBaiduInfoSyncIsTakenByThePassport() {
        Screens.passport();
        open();
        call("JSBRIDGE_SYN_BAIDU_INFO", "{}");
        assertFalse(page.isFinishing());
    }

    @Test
    public void anImagePickedFromTheAlbumReachesThePage() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        open();
        call("JSBRIDGE_SELECT_IMAGE", "{\"forbidCrop\":1}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.await(() -> shadowOf(web).getLastLoadedUrl().contains("\"image\":"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*\\{\"image\":\"[A-Za-z0-9+/=\\\\n]+\"},\"result\":1.*"));
    }

    @Test
    public void aSampledPagesLoadTimingGoesToThePingbackWhenThePageCloses() throws Exception {
        // the remote web settings: load timing on, the page's host always sampled
        PassportUtils.putStringInFile(app, "WEBVIEW_TIMING", "1", "webview_sp", false);
        PassportUtils.putStringInFile(app, "WEB_TIMING_HOST", "www.iqiyi.com", "webview_sp", false);
        open();
        page.panel.webViewClient.onPageStarted(web, "https://www.iqiyi.com/h5/act", null);
        // what the collector script the page's client adds on load reports, then the page's own metrics
        ((WebTimingCollector) shadowOf(web).getJavascriptInterface("qyJsCollector")).jstiming("https://www.iqiyi.com/h5/act",
                "{\"navigationStart\":1000,\"domainLookupStart\":1010,\"domainLookupEnd\":1030,\"connectStart\":1030,\"connectEnd\":1080,"
                + "\"requestStart\":1080,\"responseStart\":1200,\"responseEnd\":1300,\"domLoading\":1310,\"domInteractive\":1500,"
                + "\"domComplete\":1900,\"loadEventStart\":1900,\"loadEventEnd\":1950}");
        call("JSBRIDGE_SET_PERF_METRICS", "{\"white_screen\":420,\"first_screen\":650,\"interactable\":480,\"load_complete\":950}");
        PageInfo timing = WebDependentDelegate.instance.getPageInfo("https://www.iqiyi.com/h5/act");
        controller.destroy();
        // the page pingback's sender stamps its end time on what it sends
        Screens.await(() -> timing.entime != null);
        assertNotNull(timing.entime);
        assertEquals("900", timing.tltm);
        assertEquals("20", timing.dnstm);
        assertEquals("420", timing.whitm);
        assertEquals(650, timing.firstScreen);
    }

    @Test
    public void aPageThatCallsTheDebugToolsIsRunByTheToolOverItsSocket() throws Exception {
        BlockingQueue<String> told = new LinkedBlockingQueue<>();
        BlockingQueue<WebSocket> tool = new LinkedBlockingQueue<>();
        // the debug tool: takes the page's connection, keeps what the page tells it
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                tool.add(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                told.add(message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        server.start();
        Screens.await(() -> server.getPort() != 0);
        open();
        page.panel.getWebChromeClient().onConsoleMessage(new ConsoleMessage("{\"name\":\"IQIYIMobileContainerDebugTools\",\"url\":\"ws://127.0.0.1:"
                + server.getPort() + "\",\"id\":\"7\"}", "https://www.iqiyi.com/h5/act", 1, ConsoleMessage.MessageLevel.LOG));
        WebSocket connection = tool.poll(5, TimeUnit.SECONDS);
        connection.send("{\"frame\":4,\"action\":{\"action\":\"executeJS\",\"message\":\"{\\\"message\\\":\\\"document.title\\\"}\"}}");
        String answer = told.poll(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        Screens.await(() -> !InstanceHolder.instance.connecting); // the page's side closed too
        assertTrue(answer, answer.contains("\"frame\":5") && answer.contains("\"action\":{\"message\":\"js executed\",\"success\":true,\"action\":\"executeJS\"}"));
        assertEquals("document.title", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageOfAnotherHostDoesNotStartTheDebugTools() {
        open("https://partner.example/h5/act");
        WebSocketClient before = InstanceHolder.instance.socket;
        page.panel.getWebChromeClient().onConsoleMessage(new ConsoleMessage("{\"name\":\"IQIYIMobileContainerDebugTools\",\"url\":"
                + "\"ws://127.0.0.1:9\",\"id\":\"7\"}", "https://partner.example/h5/act", 1, ConsoleMessage.MessageLevel.LOG));
        assertSame(before, InstanceHolder.instance.socket);
    }

    /** The reminder the page asks for, an hour from now, reminded ten minutes before. */
    private String addReminder() {
        long start = System.currentTimeMillis() / 1000 + 3600;
        return call("JSBRIDGE_ADD_EVENT_CALENDAR", "{\"code\":\"live-9\",\"allday\":\"0\",\"startdate\":\"" + start
                + "\",\"enddate\":\"" + (start + 3600) + "\",\"alertdate\":\"" + (start - 600)
                + "\",\"title\":\"Live at nine\",\"description\":\"The producers' live\"}");
    }

    @Test
    public void aReminderIsWrittenToThePhonesCalendar() {
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        open();
        String answer = addReminder();
        assertTrue(answer, answer.contains("\"result\":\"1\""));
        // the app's own calendar, the event in it, and its reminder ten minutes before
        assertEquals(3, calendar.rows.size());
        assertTrue(calendar.rows.get(0).startsWith("/calendars "));
        assertTrue(calendar.rows.get(1), calendar.rows.get(1).startsWith("/events ")
                && calendar.rows.get(1).contains("title=Live at nine") && calendar.rows.get(1).contains("calendar_id=1"));
        assertTrue(calendar.rows.get(2), calendar.rows.get(2).contains("event_id=2") && calendar.rows.get(2).contains("minutes=10"));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(page.getString(R.string.phone_calendar_event_add_sucsess)));
        Screens.touch(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutCalendarAccessTheReminderIsSubscribedByPhone() throws Exception {
        BeatServer server = BeatServer.start();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        open();
        addReminder();
        // the calendar access is refused, so the phone number is asked for
        Screens.touch(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        // a number short of a digit is refused and the dialog stays for the user to mend it
        ((EditText) phone.findViewById(R.id.phone_num_edittext)).setText("1380000104");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.isShowing());
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains(page.getString(R.string.phone_phone_num_is_invalid)));
        ((EditText) phone.findViewById(R.id.phone_num_edittext)).setText("13800001046");
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(phone.isShowing());
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().contains("resultCode"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("{\"result\":\"2\",\"resultCode\":\"A00000\"}"));
        assertTrue(server.reminded("live-9", "13800001046"));
    }

    /** The phone's calendar: keeps what is inserted, finds nothing. */
    public static class Calendar extends ContentProvider {
        final List<String> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(uri.getPath() + " " + values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
