package app.pay.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alipay.sdk.app.PayTask;
import com.iqiyi.basepay.api.QYPayConfiguration;
import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.velreren.financesdk.forpay.smallchange.activity.SmallChangePlusPayActivity;
import com.velreren.financesdk.forpay.util.keyboard.CursorTextView;

import passport.module.PassportModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.api.Screens;
import app.pay.interceptor.Pay;
import app.pay.interceptor.PayError;
import app.pay.interceptor.PayManager;
import app.pay.model3.DoPayParams;
import app.pay.pingback2.OrderInfo;
import app.beat.core.pay.PayResultState;
import app.forpay.plus.ui.FingerprintPayFragment;
import app.forpay.plus.ui.FingerprintRecommendState;
import app.forpay.plus.ui.AbstractPwdInputFragment;
import app.forpay.plus.ui.PayVerifyFragment;
import app.forpay.plus.ui.SetPwdFirstStepFragment;
import app.forpay.plus.ui.SetPwdSecondStepFragment;
import pay.passkeyboard.SecondKeyboardManager;
import app.ui.dialog2.PayAlertDialog;
import app.net.http.OkHttpStack;
import app.pay.pingback.PayPingbackImpl;
import app.pingback3.PingbackDispatcher;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManagerFactory;
import app.pingback3.PingbackManagerBuilder;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import app.util.AppUtils;
import beat.app.main.pay.PayBaseImpl;
import beat.server.BeatServer;
import cashier.result.CashierFragment;
import cashier.result.CommonResultFragment;
import cashier.result.PayErrorCallback;
import net.jalvovia.RequestManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import zalvofen.client.UserSession;

/** The common cashier's pay chains past the pay-type choice: WeChat's install check, the order submit and query around Alipay, the pay statistics. */
@RunWith(RobolectricTestRunner.class)
public class CashierPayChainTest {
    private static final long BUYER = 1003;
    private final BeatServer server = BeatServer.start();
    private String cookie;
    private PingbackDispatcher builtPingback;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        PassportInit.init(app);
        QYPayManager.getInstance().init(app,
                new QYPayConfiguration.Builder().setIQYPayBaseInterface(new PayBaseImpl())
                        .setIQYPayPingbackInterface(new PayPingbackImpl()).build());
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        signInAs(BUYER);
        ShadowToast.reset();
    }

    private void signInAs(long uid) {
        cookie = server.signIn(uid);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.UserStatus.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().cookie_qencry = cookie;
        user.getLoginResponse().setUserId(String.valueOf(uid));
        UserSession.getInstance().setCurrentUser(user, false);
    }

    @After
    public void dropPingbackManager() {
        if (builtPingback != null) PingbackManagerFactory.managersByKey.remove("BeatsHome", builtPingback);
    }

    private String order(int beatId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v1/api/trade/order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("authcookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"beatId\":" + beatId + ",\"sellStyle\":1,\"email\":\"l@x.example\"}").getBytes(StandardCharsets.UTF_8));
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

    private QYCommonPayActivity openCashier(String orderId) throws InterruptedException {
        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToCashier(confirm, orderId);
        Intent intent = shadowOf(confirm).getNextStartedActivity();
        QYCommonPayActivity cashier = Robolectric.buildActivity(QYCommonPayActivity.class, intent).setup().get();
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        await(() -> payTypes.items.size() >= 2);
        return cashier;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString();
    }

    /** WeChat (the default pay type) is not installed; the go-pay click still goes to the pay statistics. */
    @Test
    public void weChatPayAsksToInstallWeChatAndTheGoPayIsReported() throws Exception {
        // the pingback manager, set up as the launcher does (dropped after the test: one per process)
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        if (PingbackManagerFactory.findManager("BeatsHome") == null) {
            PingbackManagerBuilder setup = new PingbackManagerBuilder(ApplicationProvider.getApplicationContext(), "BeatsHome", new BeatPingbackDelegate());
            setup.parameterDelegate = new BeatPingbackParams();
            setup.autoStart = true;
            builtPingback = setup.build();
        }
        QYCommonPayActivity cashier = openCashier(order(1));
        // the pay types and the pay button show on the page
        Screens.assertOnScreen(cashier.findViewById(R.id.page_linear_p2));
        Screens.assertOnScreen(cashier.findViewById(R.id.submitButton));
        int before = server.collected("/act");
        cashier.findViewById(R.id.submitButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(cashier.getString(R.string.p_install_wx_toast), toast());
        await(() -> server.collected("/act") > before);
    }

    /** Pays the order in Alipay (the test marks it paid while Alipay is open): the cashier goes to its result page. */
    private QYCommonPayActivity payInAlipay(String orderId) throws Exception {
        QYCommonPayActivity cashier = openCashier(orderId);
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        payTypes.items.get(1).view.performClick();
        CashierFragment page = (CashierFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        cashier.findViewById(R.id.submitButton).performClick();
        // one main-thread message at a time, until the submit's answer (the pay order) is in and Alipay is called
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && (page.payManager.pay == null || ((CashierPayTask) page.payManager.pay).order == null); i++) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        // the pay order is made and Alipay is open: the buyer pays there
        server.markPaid(orderId);
        await(() -> cashier.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof CommonResultFragment);
        return cashier;
    }

    @Test
    public void anOrderPaidWhileAlipayIsOpenShowsThePaidResult() throws Exception {
        QYCommonPayActivity cashier = payInAlipay(order(2));
        assertEquals(cashier.getString(R.string.p_pay_success),
                ((TextView) cashier.findViewById(R.id.p_pay_success_tv)).getText().toString());
        // with no marketing to show, the result page closes the cashier as paid for the order page
        await(cashier::isFinishing);
        assertEquals(PayResultState.SUCCESS.getCode(), shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
    }

    /** The paid result offers the buyer's waiting coin recharge (the server's marketing item); tapping it opens that recharge's cashier. */
    @Test
    public void aMarketingItemOnThePaidResultOpensItsCashier() throws Exception {
        signInAs(1252);
        QYCommonPayActivity cashier = payInAlipay(order(2));
        RecyclerView market = cashier.findViewById(R.id.ad_space_rv);
        await(() -> market.getChildCount() == 1);
        View item = market.getChildAt(0);
        assertTrue(Screens.texts(item).contains("去充值"));
        item.performClick();
        Intent recharge = shadowOf(cashier).getNextStartedActivity();
        assertEquals("RC1252000001", recharge.getData().getQueryParameter("partner_order_no"));
        QYCommonPayActivity coins = Robolectric.buildActivity(QYCommonPayActivity.class, recharge).setup().get();
        GridView amounts = coins.findViewById(R.id.qd_orders);
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
    }

    /** A buyer with a wallet but no fingerprint pay is offered it after paying; giving it up closes the cashier as paid. */
    @Test
    public void aWalletBuyerIsOfferedFingerprintPayAfterPaying() throws Exception {
        signInAs(1183);
        // the passport module the launcher registers for module calls by interface
        org.velreren.video.module.v2.ModuleManager.registerModule("passport", PassportModule.Holder.instance);
        QYCommonPayActivity cashier = payInAlipay(order(2));
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent recommend = shadowOf(cashier).getNextStartedActivity();
        assertEquals(3, recommend.getIntExtra("page_type", 0));
        SmallChangePlusPayActivity plus = Robolectric.buildActivity(SmallChangePlusPayActivity.class, recommend).setup().get();
        assertTrue(plus.getCurrentFragment() instanceof FingerprintRecommendState);
        plus.findViewById(R.id.jump_pass_tv).performClick();
        PayAlertDialog stay = (PayAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(stay.getWindow().getDecorView()).contains(plus.getString(R.string.f_p_finger_recommend_cancel_tip)));
        stay.negativeButton.performClick();
        assertTrue(plus.isFinishing());
        await(cashier::isFinishing);
        assertEquals(PayResultState.SUCCESS.getCode(), shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
    }

    /**
     * A wallet buyer without a pay password is asked to set one after paying: a too simple one is refused, the next is
     * typed twice and set (the cashier then offers the small change, which pays with it), and the cashier closes as paid.
     */
    @Test
    public void aWalletBuyerWithoutAPayPasswordSetsOneAfterPaying() throws Exception {
        signInAs(1241);
        QYCommonPayActivity cashier = payInAlipay(order(2));
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent setUp = shadowOf(cashier).getNextStartedActivity();
        assertEquals(2, setUp.getIntExtra("page_type", 0));
        SmallChangePlusPayActivity plus = Robolectric.buildActivity(SmallChangePlusPayActivity.class, setUp).setup().get();
        SetPwdFirstStepFragment first = (SetPwdFirstStepFragment) plus.getCurrentFragment();
        typeNewPassword(first, "123456");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码过于简单，请重新设置", toast());
        typeNewPassword(first, "470185");
        await(() -> plus.getCurrentFragment() instanceof SetPwdSecondStepFragment);
        typeNewPassword((SetPwdSecondStepFragment) plus.getCurrentFragment(), "470185");
        await(plus::isFinishing);
        await(cashier::isFinishing);
        assertEquals(PayResultState.SUCCESS.getCode(), shadowOf(cashier).getResultIntent().getIntExtra("PAY_RESULT_STATE", 0));
        PayTypesView payTypes = openCashier(order(3)).findViewById(R.id.page_linear_p2);
        await(() -> payTypes.items.size() == 3);
        assertEquals("MONEY_PLUS_PAY", payTypes.items.get(2).payType.payType);
    }

    private static void typeNewPassword(AbstractPwdInputFragment page, String digits) {
        shadowOf(Looper.getMainLooper()).idle();
        assertCellsStyled(page.keyboardLayout);
        Screens.touch(page.pwdInput);
        View keys = SecondKeyboardManager.popup.getContentView();
        assertCellsShowAboveTheKeypad(page.keyboardLayout, keys);
        for (char digit : digits.toCharArray()) keys.findViewWithTag(String.valueOf(digit)).performClick();
    }

    /** The six cells are on the screen above the keypad, which keeps to its own height at the bottom. */
    public static void assertCellsShowAboveTheKeypad(View cells, View keys) {
        int[] at = new int[2];
        cells.getLocationInWindow(at);
        assertTrue(cells.getHeight() > 0 && keys.getHeight() > 0
                && at[1] + cells.getHeight() <= cells.getRootView().getHeight() - keys.getHeight());
    }

    /** The page's theme reached the six cells (it looks for them in pwd_input): their cursor in the page's text colour. */
    private static void assertCellsStyled(View cells) {
        assertEquals(0xFF333333, ((CursorTextView) cells.findViewById(R.id.qy_pwd_t1)).cursorColor);
    }

    /** Types a pay password on the small-change page's keyboard. */
    private static void typePassword(PayVerifyFragment page, String digits) {
        assertCellsStyled(page.pwdDialog.keyboardLayout);
        Screens.touch(page.pwdDialog.pwdInput);
        View keys = SecondKeyboardManager.popup.getContentView();
        assertCellsShowAboveTheKeypad(page.pwdDialog.keyboardLayout, keys);
        for (char digit : digits.toCharArray()) keys.findViewWithTag(String.valueOf(digit)).performClick();
    }

    /** A wallet buyer chooses the small change in the cashier and submits: the wallet's pay page it opens. */
    private Intent smallChangePage(long uid) throws Exception {
        signInAs(uid);
        org.velreren.video.module.v2.ModuleManager.registerModule("passport", PassportModule.Holder.instance);
        QYCommonPayActivity cashier = openCashier(order(3));
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        await(() -> payTypes.items.size() == 3);
        payTypes.items.get(2).view.performClick();
        assertEquals("MONEY_PLUS_PAY", payTypes.getSelectedPayType().payType);
        cashier.findViewById(R.id.submitButton).performClick();
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cashier).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("page_type", 0));
        return intent;
    }

    /**
     * A wallet buyer pays from the small change in the wallet's page with the pay password: a wrong one is refused
     * and emptied, the right one reaches the wallet, whose change doesn't cover the beat (nothing is paid).
     */
    @Test
    public void theSmallChangePaysWithThePayPasswordAndFallsShort() throws Exception {
        SmallChangePlusPayActivity plus = Robolectric.buildActivity(SmallChangePlusPayActivity.class, smallChangePage(1183)).setup().get();
        PayVerifyFragment page = (PayVerifyFragment) plus.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        typePassword(page, "246811");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", page.pwdDialog.pwdInput.getText().toString());
        typePassword(page, "246810");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("零钱余额不足"));
    }

    /** A buyer with fingerprint pay on, as the cashier tells the wallet, is asked for the fingerprint first. */
    @Test
    public void aBuyerWithFingerprintPayOnIsAskedForTheFingerprint() throws Exception {
        SmallChangePlusPayActivity plus = Robolectric.buildActivity(SmallChangePlusPayActivity.class, smallChangePage(1251)).create().get();
        plus.getSupportFragmentManager().executePendingTransactions();
        assertTrue(plus.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof FingerprintPayFragment);
    }

    /** The buyer backs out of Alipay's sheet: the cashier says the pay did not go through and stays open to pay again. */
    @Test
    public void cancellingInAlipayKeepsTheCashierOpen() throws Exception {
        QYCommonPayActivity cashier = openCashier(order(3));
        ((PayTypesView) cashier.findViewById(R.id.page_linear_p2)).items.get(1).view.performClick();
        PayTask.userCancels = true;
        cashier.findViewById(R.id.submitButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(cashier.getString(R.string.p_third_pay_error), toast());
        assertTrue(!cashier.isFinishing());
    }

    /** The session ended while the cashier was open (signed out on another screen): paying asks to sign in first. */
    @Test
    public void payingAfterTheSessionEndedAsksToSignInFirst() throws Exception {
        QYCommonPayActivity cashier = openCashier(order(3));
        UserSession.getInstance().setCurrentUser(new UserInfo(), false);
        cashier.findViewById(R.id.submitButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(cashier.getString(R.string.p_login_toast), toast());
    }

    /** An order paid meanwhile (say, on another phone) is closed: the submit is refused and the cashier says so. */
    @Test
    public void aClosedOrderIsNotPaidAgain() throws Exception {
        String orderId = order(4);
        QYCommonPayActivity cashier = openCashier(orderId);
        ((PayTypesView) cashier.findViewById(R.id.page_linear_p2)).items.get(1).view.performClick();
        server.markPaid(orderId);
        cashier.findViewById(R.id.submitButton).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单已关闭", toast());
        assertTrue(!cashier.isFinishing());
    }

    /** The buyer taps pay again while the first pay is under way: no second pay starts over it, and the first runs to its end (unpaid, it says so). */
    @Test
    public void aSecondTapWhileThePayRunsStartsNoOtherPay() throws Exception {
        QYCommonPayActivity cashier = openCashier(order(3));
        ((PayTypesView) cashier.findViewById(R.id.page_linear_p2)).items.get(1).view.performClick();
        CashierFragment page = (CashierFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        cashier.findViewById(R.id.submitButton).performClick();
        Object first = page.payManager.pay;
        cashier.findViewById(R.id.submitButton).performClick();
        assertSame(first, page.payManager.pay);
        await(() -> ShadowToast.getLatestToast() != null);
    }

    /** The paid result page is paused and resumed before its 3 s step: fingerprint pay is offered once. */
    @Test
    public void aResultPageResumedOffersFingerprintPayOnce() throws Exception {
        signInAs(1183);
        org.velreren.video.module.v2.ModuleManager.registerModule("passport", PassportModule.Holder.instance);
        QYCommonPayActivity cashier = payInAlipay(order(5));
        FragmentManager fm = cashier.getSupportFragmentManager();
        Fragment result = fm.findFragmentById(R.id.mainContainer);
        fm.beginTransaction().setMaxLifecycle(result, Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().setMaxLifecycle(result, Lifecycle.State.RESUMED).commitNow();
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        assertEquals(3, shadowOf(cashier).getNextStartedActivity().getIntExtra("page_type", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(cashier).getNextStartedActivity());
    }

    /** A pay started with no pay type: the cashier asks to choose a pay method. */
    @Test
    public void payingWithNoPayTypeAsksToChooseOne() throws Exception {
        QYCommonPayActivity cashier = openCashier(order(3));
        CashierFragment page = (CashierFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        page.payManager.pay("", null, page.payParams, true, new PayErrorCallback(page));
        assertEquals(cashier.getString(R.string.p_select_paymethod), toast());
    }

    /** The cashier's order answer is a success without a pay type (dataType): the pay chain still ends as done. */
    @Test
    public void anOrderAnswerWithoutAPayTypeEndsThePay() throws Exception {
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient.Builder().addInterceptor(chain ->
                !chain.request().url().encodedPath().equals("/cashier/order/create") ? chain.proceed(chain.request())
                        : new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":\"A00000\",\"data\":{}}")).build()).build()));
        boolean[] done = new boolean[1];
        PayManager.create(2, Robolectric.buildActivity(Activity.class).setup().get(), null).pay("32", new DoPayParams(), null, false,
                new Pay.PayCallback2<Object, Object>() {
                    @Override
                    public void onSuccess(Object arg, Object result, String payWay, String orderCode, OrderInfo payInfo) {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Object arg, PayError errorHolder) {
                    }
                });
        await(() -> done[0]);
    }
}
