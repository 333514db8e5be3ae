package org.velreren.video.router.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.router.intent.QYIntent;

import org.velreren.video.router.callback.IRouteCallBack;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        ActivityRouter.getInstance().init(app);
    }

    @Test
    public void routeOpensItsScreenWithTheParams() {
        QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
        intent.withParams("rpage", "webview");
        ActivityRouter.getInstance().start(app, intent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.lite.LiteAccountActivity",
                started.getComponent().getClassName());
        assertEquals("webview", started.getStringExtra("rpage"));
    }

    @Test
    public void registryJsonOpensTheRouteItIsMappedTo() {
        ActivityRouter.getInstance().start(app,
                "{\"biz_id\":\"100\",\"biz_plugin\":\"qiyibase\",\"biz_params\":{\"biz_sub_id\":\"202\"}}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iqiyi.webcontainer.commonwebview.CommonWebView", started.getComponent().getClassName());
    }

    @Test
    public void unknownRouteIsReportedNotFound() {
        final String[] missing = new String[1];
        ActivityRouter.getInstance().start(app, "iqiyi://router/nowhere", new IRouteCallBack() {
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
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
