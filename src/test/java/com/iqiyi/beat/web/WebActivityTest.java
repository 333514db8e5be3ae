package com.iqiyi.beat.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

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
}
