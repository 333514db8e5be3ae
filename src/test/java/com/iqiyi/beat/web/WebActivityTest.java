package com.iqiyi.beat.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.beat.share.ShareItemView;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.velreren.share.SharePanelActivity;

import app.share.SharePlatform;
import org.velreren.android.corejar.deliver.share.ShareBean;
import beat.server.BeatServer;
import com.iqiyi.passportsdk.PassportInit;

import org.velreren.context.QyContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUpSignIn() {
        // The app context and the sign-in SDK, as the launcher sets them up before any page opens.
        QyContext.setAppContext(ApplicationProvider.getApplicationContext());
        PassportInit.init(ApplicationProvider.getApplicationContext());
        // signed out, whatever session an earlier test in this JVM left
        passport.module.UserSessionManager.loggedIn.set(false);
    }

    private static WebActivity open(String url) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebActivity.class)
                .putExtra("beat_url", url).putExtra("beat_url_title", "Help");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsItsUrlAndTheBridgeAnswersThePage() {
        WebActivity activity = open("https://h5.example/beat?id=7");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertTrue(web.getLastLoadedUrl().startsWith("https://h5.example/beat?id=7&platformId=10&appVersion=2.0.0"));

        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{\"callback\":\"onInfo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out: only the bridge version is handed back, to the page's own callback.
        assertEquals("javascript:onInfo('{\"version\":\"2.0.0\"}')", web.getLastEvaluatedJavascript());

        bridge.action("enterWebView", "{\"title\":\"Rules\",\"url\":\"https://h5.example/rules\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/rules", next.getStringExtra("beat_url"));
    }

    @Test
    public void malformedOrUnknownCallsAreNotAnswered() {
        WebActivity activity = open("https://h5.example/beat");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        JsNativeMethod bridge = (JsNativeMethod) web.getJavascriptInterface("beatJsNativeMethod");
        bridge.action("getRawInfo", "{callback:");
        bridge.action(null, "{\"callback\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(web.getLastEvaluatedJavascript());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePagesBeatGoesFromTheShareSheetToTheWeiboChannelWhichThisAndroidRefuses() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(weibo);
        String beatPage = BeatServer.start().baseUrl() + "/h5/beat/7";
        WebActivity activity = open(beatPage);
        JsNativeMethod bridge = (JsNativeMethod) shadowOf((WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface("beatJsNativeMethod");
        bridge.action("share", "{\"title\":\"Beat of the week\",\"content\":\"Listen now\",\"clickUrl\":\"" + beatPage + "\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The share sheet lists the installed apps; picking Weibo opens the share panel on the page's beat.
        assertTrue(findItem(activity.getWindow().getDecorView(), SharePlatform.SINA).performClick());
        Intent panel = shadowOf(activity).getNextStartedActivity();
        ShareBean bean = panel.getBundleExtra("bundle").getParcelable("bean");
        assertEquals("xlwb", bean.platform);
        assertEquals(beatPage, bean.url);
        Robolectric.buildActivity(SharePanelActivity.class, panel).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The Weibo SDK shares only below Android 7 (API 24): the channel says so and hands Weibo nothing.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(activity.getString(R.string.sns_cannot_share_to_weibo), toast.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(WBAPIFactory.lastShare);
    }

    private static ShareItemView findItem(View view, SharePlatform platform) {
        if (view instanceof ShareItemView && ((ShareItemView) view).platform == platform) {
            return (ShareItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShareItemView found = findItem(((ViewGroup) view).getChildAt(i), platform);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
