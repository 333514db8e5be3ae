package com.iqiyi.commoncashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.api.QYPayConfiguration;
import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.payment.paytype.view.PayTypesView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.authcheck.PassportHelper;
import app.pay.model3.PayInfo;
import com.iqiyi.payment.model.CashierPayResultInternal;
import app.net.http.OkHttpStack;
import app.pay.pingback.PayPingbackImpl;
import app.util.AppUtils;
import beat.app.main.pay.PayBaseImpl;
import beat.server.BeatServer;
import cashier.result.CashierFragment;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import zalvofen.client.UserSession;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying a beat's licence: the cashier the app opens for an order, paying through it, the order query. */
@RunWith(RobolectricTestRunner.class)
public class QYCommonPayActivityTest {
    private static final long BUYER = 1002;
    private final BeatServer server = BeatServer.start();
    private String cookie;

    /** What the launcher's initSdks does for sign-in, pay and the pay network; the buyer is signed in. */
    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        PassportInit.init(app);
        QYPayManager.getInstance().init(app,
                new QYPayConfiguration.Builder().setIQYPayBaseInterface(new PayBaseImpl())
                        .setIQYPayPingbackInterface(new PayPingbackImpl()).build());
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        signIn(BUYER);
    }

    private void signIn(long uid) {
        cookie = server.signIn(uid);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.UserStatus.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().cookie_qencry = cookie;
        user.getLoginResponse().setUserId(String.valueOf(uid));
        UserSession.getInstance().setCurrentUser(user, false);
    }

    /** An order of beat 1 in a sell style, made as the order-confirm page makes it. */
    private String order(int sellStyle) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v1/api/trade/order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("authcookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"beatId\":1,\"sellStyle\":" + sellStyle + ",\"email\":\"b@x.example\"}").getBytes(StandardCharsets.UTF_8));
        }
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return body.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The cashier the order-confirm page opens (AppUtils.jumpToCashier), started from its intent. */
    private QYCommonPayActivity openCashier(String orderId) {
        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToCashier(confirm, orderId);
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(QYCommonPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(QYCommonPayActivity.class, intent).setup().get();
    }

    @Test
    public void theCashierShowsThePriceAndPayTypesAndAlipayLeavesTheOrderUnpaid() throws Exception {
        String orderId = order(1);
        QYCommonPayActivity cashier = openCashier(orderId);
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        await(() -> payTypes.items.size() == 2);
        assertTrue(((TextView) cashier.findViewById(R.id.priceTitle)).getText().toString().contains("199.00"));
        assertEquals("WECHATAPPV3", payTypes.getSelectedPayType().payType);

        payTypes.items.get(1).view.performClick();
        assertEquals("ALIPAYEASY", payTypes.getSelectedPayType().payType);
        cashier.findViewById(R.id.submitButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv);
        // the stand-in took no payment, so the pay chain's order query finds the order unpaid
        assertEquals("支付结果查询中，如已支付，请勿重复支付", toast.getText().toString());
        assertTrue(!cashier.isFinishing());
        // Alipay's answer (4000, not paid) is reported to the cashier's error statistics for the order
        await(() -> server.collected("/cashier/errorCode?error_code=4000&order_code=" + orderId) == 1);
    }

    /** The cashier's info says the order's time to pay has run out (expire time 0): its pay button stays off. */
    @Test
    public void anOrderWhoseTimeRanOutCannotBeSubmitted() throws Exception {
        QYCommonPayActivity cashier = openCashier(order(1));
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        await(() -> payTypes.items.size() == 2);
        CashierFragment page = (CashierFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        page.cashierInfo.expireTime = 0L;
        page.bindCashierInfo(false, page.cashierInfo, "");
        assertFalse(cashier.findViewById(R.id.submitButton).isClickable());
    }

    /** The cashier opens only the buyer's own order still waiting to be paid; else it says why and closes unpaid. */
    @Test
    public void anOrderPaidOrNotTheBuyersClosesTheCashierWithTheServersReason() throws Exception {
        String theirs = order(1);
        signIn(1131);
        String paid = order(1);
        server.markPaid(paid);
        QYCommonPayActivity cashier = openCashier(paid);
        await(cashier::isFinishing);
        assertEquals("订单已关闭", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString());
        assertEquals(650005, shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));

        QYCommonPayActivity other = openCashier(theirs);
        await(other::isFinishing);
        assertEquals("订单不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString());
    }

    /** The pay chain's order query (QueryHandler's request): unpaid until the test marks the order paid. */
    @Test
    public void theOrderQueryShowsPaidOnlyAfterTheOrderIsMarkedPaid() throws Exception {
        PayInfo query = new PayInfo();
        query.payType = order(2);
        query.pageCode = "your_partner_id";
        query.pid = "ALIPAYEASY";
        CashierPayResultInternal before = PassportHelper.<CashierPayResultInternal>buildOrderCheckRequest(query).execute().body;
        assertEquals("0", before.orderStatus);
        server.markPaid(query.payType);
        CashierPayResultInternal after = PassportHelper.<CashierPayResultInternal>buildOrderCheckRequest(query).execute().body;
        assertEquals("A00000", after.code);
        assertEquals("1", after.orderStatus);
    }

    /** On a pad the cashier shows a QR code for a phone to pay with, and asks after the order until the phone has paid it. */
    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadTheCashierShowsAQrCodeAndTurnsPaidOnceAPhonePaysIt() throws Exception {
        signIn(1191);
        String orderId = order(1);
        QYCommonPayActivity cashier = openCashier(orderId);
        ImageView qrCode = cashier.findViewById(R.id.qrcode_img);
        // the code the server drew for this order (the page's placeholder is no such bitmap)
        await(() -> qrCode.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qrCode.getDrawable()).getBitmap().getWidth() == 384);
        assertEquals(View.VISIBLE, cashier.findViewById(R.id.paytype_wx).getVisibility());
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cashier.findViewById(R.id.pay_pannel_result).getVisibility());

        // the phone that scanned the code paid (billing's stand-in never pays, so the test marks the order paid)
        server.markPaid(orderId);
        await(() -> cashier.findViewById(R.id.pay_pannel_result).getVisibility() == View.VISIBLE);
        // after its countdown the page closes as paid
        await(cashier::isFinishing);
        assertEquals(610001, shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
    }

    /** A pad's order runs out while its QR code is up: the cashier says so and closes unpaid. */
    @Test
    @Config(qualifiers = "xlarge")
    public void onAPadAnOrderThatRunsOutClosesTheCashierUnpaid() throws Exception {
        signIn(1191);
        QYCommonPayActivity cashier = openCashier(order(2));
        ImageView qrCode = cashier.findViewById(R.id.qrcode_img);
        await(() -> qrCode.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qrCode.getDrawable()).getBitmap().getWidth() == 384);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        View timeout = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(cashier.getString(R.string.p_pc_ordertimeout), ((TextView) timeout.findViewById(R.id.p_view_dialog_msgsub)).getText().toString());
        timeout.findViewById(R.id.qy_dialog_orange_btn).performClick();
        assertTrue(cashier.isFinishing());
        assertEquals(630003, shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
    }
}
