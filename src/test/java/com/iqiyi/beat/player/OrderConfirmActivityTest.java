package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatBuyItemData;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Supplier;

import app.api.Screens;
import app.api.ServerData;
import app.beat.core.pay.PayResultState;
import app.player.BeatDetailBuyFragment;
import app.player.PlayerManager;
import app.util.AppUtils;
import beat.server.BeatServer;
import passport.module.UserSessionManager;

/** Buying a beat's licence around the cashier: the order-confirm page, then its pay-result path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as they are drawn: the page is tapped where it lays its controls out
public class OrderConfirmActivityTest {

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 400 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
            got = value.get();
        }
        assertNotNull(got);
        return got;
    }

    @Test
    public void confirmingOrdersThroughTheCashierAndAPaidReturnShowsThePaidResult() throws Exception {
        BeatServer server = Screens.signIn(1004);
        ShadowSettings.setCanDrawOverlays(true);
        BeatData beat = new Gson().fromJson("{\"beatId\":1,\"uid\":1001,\"beatName\":\"午夜列车\"}", BeatData.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToBeatDetail(BeatDetailActivity.Companion, list, Collections.singletonList(beat), 0);
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // the buy sheet's licence items, as the server priced them; the buyer picks the non-exclusive licence
        BeatBuyItemData item = await(() -> {
            BeatDetailBuyFragment buy = (BeatDetailBuyFragment) detail.getSupportFragmentManager().findFragmentByTag("f0");
            if (buy == null) return null;
            for (BeatBuyItemData it : buy.popBuyAdapter.getItems()) if (it.sellStyle == 1) return it;
            return null;
        });
        detail.onBuyRequest(item, false);
        Intent toConfirm = await(() -> shadowOf(detail).getNextStartedActivity());
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, toConfirm).setup().get();
        assertEquals("非独家授权", ((TextView) confirm.findViewById(R.id.auth_scrope)).getText().toString());
        assertTrue(((TextView) confirm.findViewById(R.id.price)).getText().toString().contains("199.00"));

        ((EditText) confirm.findViewById(R.id.email)).setText("b@x.example");
        ((EditText) confirm.findViewById(R.id.phone)).setText("13800001004");
        Screens.touch(confirm.findViewById(R.id.agree_clause));
        // 去支付, tapped where the page lays it out, opens the cashier
        Screens.touch(confirm.findViewById(R.id.pay));
        Intent toCashier = await(() -> shadowOf(confirm).getNextStartedActivity());
        assertEquals(QYCommonPayActivity.class.getName(), toCashier.getComponent().getClassName());
        String orderId = OrderConfirmActivity.currentOrderData.getOrderId();

        // the buyer paid in the cashier (billing's stand-in never pays, so the test marks the order paid)
        server.markPaid(orderId);
        shadowOf(confirm).receiveResult(toCashier, Activity.RESULT_OK,
                new Intent().putExtra("PAY_RESULT_STATE", PayResultState.SUCCESS.getCode()));
        Intent toResult = await(() -> shadowOf(confirm).getNextStartedActivity());
        assertEquals(PayResultActivity.class.getName(), toResult.getComponent().getClassName());
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, toResult).setup().get();
        assertEquals(android.view.View.VISIBLE, result.findViewById(R.id.success_group).getVisibility());
        assertEquals("¥199.00", ((TextView) result.findViewById(R.id.pay_price)).getText().toString());
        // success shows its own lines only: the e-mail sentence on the screen, the failure line not at all
        Screens.assertOnScreen(result.findViewById(R.id.pay_email));
        assertFalse(result.findViewById(R.id.pay_fail_back).isShown());
    }

    @Test
    public void openedWithoutALicenceThePageClosesInsteadOfCrashing() {
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, new Intent()).create().get();
        assertTrue(confirm.isFinishing());
    }

    private static OrderConfirmActivity payOn(Intent toConfirm, String email) {
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, toConfirm).setup().get();
        ((EditText) confirm.findViewById(R.id.email)).setText(email);
        ((EditText) confirm.findViewById(R.id.phone)).setText("13800001004");
        Screens.touch(confirm.findViewById(R.id.agree_clause));
        Screens.touch(confirm.findViewById(R.id.pay));
        return confirm;
    }

    @Test
    public void aBadEmailOrdersNothingAndALicenceAlreadyBoughtIsRefusedWithTheServersReason() throws Exception {
        BeatServer server = ServerData.serverWith(data -> { });
        try {
            Screens.signIn(server, 1004);
            PlayerManager.getInstance().setPlaybackService(null);
            ShadowSettings.setCanDrawOverlays(true);
            BeatDetailActivity detail = BuySheetTest.detail();
            android.view.View decor = detail.getWindow().getDecorView();
            PopBuyItem row = BuySheetTest.shown(BuySheetTest.await(() -> BuySheetTest.find(decor, PopBuyItem.class, r -> r.getBuyItemData() != null && r.getBuyItemData().sellStyle == 1)));
            app.api.Screens.touch(row.findViewById(R.id.price));
            Intent toConfirm = await(() -> shadowOf(detail).getNextStartedActivity());

            OrderConfirmActivity first = payOn(toConfirm, "b@x");
            assertEquals("邮箱非法输入", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(first).getNextStartedActivity());
            ((EditText) first.findViewById(R.id.email)).setText("b@x.example");
            Screens.touch(first.findViewById(R.id.pay));
            await(() -> shadowOf(first).getNextStartedActivity());
            server.markPaid(OrderConfirmActivity.currentOrderData.getOrderId());

            // the same licence once more, from the detail page still showing it unbought
            OrderConfirmActivity second = payOn(toConfirm, "b@x.example");
            await(() -> "你已购买过该授权".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
            assertNull(shadowOf(second).getNextStartedActivity());
            assertNull(OrderConfirmActivity.currentOrderData);
            assertEquals(android.view.View.VISIBLE, second.findViewById(R.id.pay).getVisibility());
        } finally {
            UserSessionManager.loggedIn.set(false);
            server.stop();
            BeatServer.start();
        }
    }
}
