package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.OrderAuthPopView;
import com.iqiyi.beat.main.tab.mine.ParentAuthSuccessActivity;
import com.iqiyi.beat.main.tab.mine.ParentInfoActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.api.Screens;
import app.api.ServerData;
import app.player.PlayerManager;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

/** A minor's licence purchase: the server's age check asks for a guardian, whose details the app sends. */
@RunWith(RobolectricTestRunner.class)
public class AgeCheckTest {
    private BeatServer server;

    /** An ID number (region, birth date, sequence, check) of someone born years ago today. */
    static String idNumber(int years) {
        return "110101" + LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0018";
    }

    @Before
    public void aVerifiedMinorSignedIn() throws Exception {
        server = ServerData.serverWith(data -> {
            for (com.google.gson.JsonElement u : data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (user.get("uid").getAsLong() == 1004) {
                    user.addProperty("certified", true);
                    user.addProperty("idNumber", idNumber(15));
                }
            }
        });
        Screens.signIn(server, 1004);
        PlayerManager.getInstance().setPlaybackService(null);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void signedOut() {
        UserSessionManager.loggedIn.set(false);
        server.stop();
        BeatServer.start();
    }

    @Test
    public void aGuardiansConsentOpensTheSuccessPage() throws Exception {
        BeatDetailActivity detail = BuySheetTest.detail();
        View decor = detail.getWindow().getDecorView();
        PopBuyItem row = BuySheetTest.shown(BuySheetTest.await(() -> BuySheetTest.find(decor, PopBuyItem.class, r -> r.getBuyItemData() != null && r.getBuyItemData().sellStyle == 1)));
        Screens.touch(row.findViewById(R.id.price));
        OrderAuthPopView ask = BuySheetTest.await(() -> BuySheetTest.find(decor, OrderAuthPopView.class, v -> v.findViewById(R.id.sure) != null));
        assertTrue(Screens.texts(ask).contains("未成年人购买需监护人同意"));
        ask.findViewById(R.id.sure).performClick();
        Intent toGuardian = shadowOf(detail).getNextStartedActivity();
        assertEquals(ParentInfoActivity.class.getName(), toGuardian.getComponent().getClassName());

        ParentInfoActivity guardian = Robolectric.buildActivity(ParentInfoActivity.class, toGuardian).setup().get();
        ((EditText) guardian.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) guardian.findViewById(R.id.et_card)).setText(idNumber(42));
        ((EditText) guardian.findViewById(R.id.et_mobile)).setText("2380000100");
        ((EditText) guardian.findViewById(R.id.et_relationship)).setText("母亲");
        guardian.findViewById(R.id.authentication).performClick();
        assertEquals("手机非法输入", ShadowToast.getTextOfLatestToast());

        ((EditText) guardian.findViewById(R.id.et_mobile)).setText("13800001234");
        Thread.sleep(250); // past the button's double-tap guard (200 ms of the wall clock)
        guardian.findViewById(R.id.authentication).performClick();
        Intent done = BuySheetTest.await(() -> shadowOf(guardian).getNextStartedActivity());
        assertEquals(ParentAuthSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(guardian.isFinishing());

        // with the guardian's consent the same licence now orders
        Screens.touch(row.findViewById(R.id.price));
        Intent toConfirm = BuySheetTest.await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(OrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
    }
}
