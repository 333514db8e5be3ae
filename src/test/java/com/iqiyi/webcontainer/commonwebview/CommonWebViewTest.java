package com.iqiyi.webcontainer.commonwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.video.router.router.ActivityRouter;

import app.api.Screens;
import app.pingback.WebViewLauncher;
import app.router.ui.TitleBarMenu;
import app.web.timing.JsBridge;
import app.webview.download.WebDependentDelegate;

/** The SDK web container: opened by the launcher or the router, it loads its page and answers the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {
    private Activity page;

    @Before
    public void setUp() {
        QyContext.setAppContext(ApplicationProvider.getApplicationContext());
        // no web delegate installed yet (the independent container installs one process-wide; with it urls get device params)
        WebDependentDelegate.instance.webDelegate = null;
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().init(page.getApplication());
    }

    private CommonWebView startedContainer() {
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), started.getComponent().getClassName());
        CommonWebView web = Robolectric.buildActivity(CommonWebView.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    /** A page the router opens from registry JSON (biz 100_202 carries the url), as a push or a page hands it over. */
    private CommonWebView openFromRegistry(String encodedUrl) {
        return openFromRegistry(encodedUrl, "");
    }

    private CommonWebView openFromRegistry(String encodedUrl, String extendParams) {
        ActivityRouter.getInstance().start(page, "{\"biz_id\":\"100\",\"biz_plugin\":\"qiyibase\",\"biz_params\":"
                + "{\"biz_sub_id\":\"202\",\"biz_params\":\"url=" + encodedUrl + "\",\"biz_extend_params\":\"" + extendParams + "\"}}");
        return startedContainer();
    }

    @Test
    public void theLauncherOpensTheContainerWhichLoadsThePageUnderItsTitle() {
        // As the share panel's report channel and reward link do.
        WebViewConfiguration.Builder config = new WebViewConfiguration.Builder();
        config.loadUrl = "https://h5.example/report?id=7";
        config.title = "Report";
        WebViewLauncher.SingletonHolder.instance.launch(page, config.build(), -1, false, -16, null, null);

        CommonWebView web = startedContainer();
        assertEquals("https://h5.example/report?id=7", shadowOf(web.getWebCore()).getLastLoadedUrl());
        assertEquals("Report", web.nav.titleView.getText().toString());
    }

    private CommonWebView openFromLauncher(String url) {
        WebViewConfiguration.Builder config = new WebViewConfiguration.Builder();
        config.loadUrl = url;
        WebViewLauncher.SingletonHolder.instance.launch(page, config.build(), -1, false, -16, null, null);
        return startedContainer();
    }

    private static void apkLinkStarts(CommonWebView web) {
        shadowOf(web.getWebCore()).getDownloadListener().onDownloadStart("https://dl.example/game.apk", "ua", "",
                "application/vnd.android.package-archive", 1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedApkLinkAsksBeforeDownloading() {
        CommonWebView web = openFromLauncher("https://h5.example/game");
        long t = SystemClock.uptimeMillis();
        web.getWebCore().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.getWebCore().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        apkLinkStarts(web);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要下载本应用吗？"));
    }

    @Test
    public void aDownloadThePageStartsWithoutATapIsNotFollowed() {
        CommonWebView web = openFromLauncher("https://h5.example/game");
        ShadowDialog.reset();
        apkLinkStarts(web);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(web.panel.getAutoDownloadClick());
    }

    @Test
    public void aPageOpenedToLeaveToTheAppGoesBackToTheMainScreen() {
        // "to=0": the page was opened from outside the app, so its back goes to the app's main screen.
        CommonWebView web = openFromRegistry("https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Fact", "to=0");
        assertTrue(web.nav.backButton.performClick());

        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("KEY_PAGE_ID", -1));
        assertTrue(web.isFinishing());

        // Another page's back just closes it.
        CommonWebView other = openFromRegistry("https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Frules");
        assertTrue(other.nav.backButton.performClick());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aLaterParameterEndingInUrlLeavesThePageAddressAlone() {
        CommonWebView web = openFromRegistry("https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Fact&share_url=https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Fshare");
        assertEquals("https://www.iqiyi.com/h5/act", shadowOf(web.getWebCore()).getLastLoadedUrl());
    }

    @Test
    public void thePagesBridgeCallShowsItsMenuWhoseButtonOpensTheLink() {
        CommonWebView web = openFromRegistry("https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Fact");
        ShadowWebView core = shadowOf(web.getWebCore());
        assertEquals("https://www.iqiyi.com/h5/act", core.getLastLoadedUrl());

        // The page's script calls the container's bridge object.
        ((JsBridge) core.getJavascriptInterface("__$$$_native_call_")).invoke("{\"func\":\"JSBRIDGE_SHOW_MENU\","
                + "\"callback_handle\":1,\"arguments\":{\"share\":false,\"menus\":[{\"text\":\"Rules of the week\","
                + "\"link\":\"https://www.iqiyi.com/h5/rules\"}]}}");
        shadowOf(Looper.getMainLooper()).idle();

        // One entry is a single text button, cut to four characters.
        ViewGroup bar = ((TitleBarMenu) web.adapter).menuContainer;
        assertEquals(1, bar.getChildCount());
        TextView button = (TextView) bar.getChildAt(0);
        assertEquals("Rule", button.getText().toString());
        assertTrue(button.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.iqiyi.com/h5/rules", core.getLastLoadedUrl());
    }

    @Test
    public void severalMenuEntriesGoBehindTheMoreButtonWithTheNativeShareFirst() {
        CommonWebView web = openFromRegistry("https%3A%2F%2Fwww.iqiyi.com%2Fh5%2Fact");
        ((JsBridge) shadowOf(web.getWebCore()).getJavascriptInterface("__$$$_native_call_")).invoke(
                "{\"func\":\"JSBRIDGE_SHOW_MENU\",\"arguments\":{\"menus\":[{\"text\":\"Records\",\"link\":\"https://www.iqiyi.com/h5/records\"}]}}");
        shadowOf(Looper.getMainLooper()).idle();

        TitleBarMenu menu = (TitleBarMenu) web.adapter;
        assertEquals(1, menu.menuContainer.getChildCount());
        assertSame(menu.moreButton, menu.menuContainer.getChildAt(0));
        assertEquals(2, menu.menuLayout.getChildCount());
        TextView share = menu.menuLayout.getChildAt(0).findViewById(R.id.menu_item_text_container);
        TextView records = menu.menuLayout.getChildAt(1).findViewById(R.id.menu_item_text_container);
        assertEquals("分享", share.getText().toString());
        assertEquals("Records", records.getText().toString());

        assertTrue(menu.menuLayout.getChildAt(1).findViewById(R.id.menu_item_container).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.iqiyi.com/h5/records", shadowOf(web.getWebCore()).getLastLoadedUrl());
    }
}
