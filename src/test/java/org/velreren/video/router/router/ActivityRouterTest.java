package org.velreren.video.router.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.router.intent.QYIntent;

import org.velreren.video.router.callback.IRouteCallBack;

// Routes are started from a screen, as the program's pages do: the router's own context is the
// first application it was given, which a later test's environment no longer records.
@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {
    private Activity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().init(page.getApplication());
    }

    @Test
    public void routeOpensItsScreenWithTheParams() {
        QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
        intent.withParams("rpage", "webview");
        ActivityRouter.getInstance().start(page, intent);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.lite.LiteAccountActivity",
                started.getComponent().getClassName());
        assertEquals("webview", started.getStringExtra("rpage"));
    }

    @Test
    public void registryJsonOpensTheRouteItIsMappedTo() {
        ActivityRouter.getInstance().start(page,
                "{\"biz_id\":\"100\",\"biz_plugin\":\"qiyibase\",\"biz_params\":{\"biz_sub_id\":\"202\"}}");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("com.iqiyi.webcontainer.commonwebview.CommonWebView", started.getComponent().getClassName());
    }

    @Test
    public void unknownRouteIsReportedNotFound() {
        final String[] missing = new String[1];
        ActivityRouter.getInstance().start(page, "iqiyi://router/nowhere", new IRouteCallBack() {
            @Override
            public void notFound(Context context, String url) {
                missing[0] = url;
            }

            public void error(Context context, String url, Throwable t) {
            }

            public void beforeOpen(Context context, String url) {
            }

            public void afterOpen(Context context, String url) {
            }
        });
        assertEquals("iqiyi://router/nowhere", missing[0]);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
