package com.iqiyi.beat.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import app.api.Screens;
import beat.server.BeatServer;

/** B20: the licence-scope message's link opens its supplementary agreement; agreeing turns it into an order to pay. */
@RunWith(RobolectricTestRunner.class)
public class AddScopeActivityTest {
    private static final long PAYER = 1091;

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theScopeMessageOpensTheSupplementAndAgreeingOrdersIt() throws Exception {
        BeatServer server = Screens.signIn(PAYER);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Screens.awaitText(messages.findViewById(android.R.id.content), "查看补授权协议");
        withText(messages.findViewById(android.R.id.content), "查看补授权协议").performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(AddScopeActivity.class.getName(), open.getComponent().getClassName());

        AddScopeActivity scope = Robolectric.buildActivity(AddScopeActivity.class, open).setup().get();
        Screens.awaitText(scope.findViewById(R.id.agree), "同意并支付¥200.00");
        assertTrue(shadowOf((WebView) scope.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("contract/91.png"));

        scope.findViewById(R.id.agree).performClick();
        Screens.await(() -> shadowOf(scope).peekNextStartedActivity() != null);
        assertTrue(AddScopeActivity.lastOrderId.startsWith("BS"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v1/api/trade/supp_info?supplementId=91").openConnection();
        c.setRequestProperty("authcookie", server.signIn(PAYER));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"status\":\"3\""));
    }
}
