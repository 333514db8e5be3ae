package cashier.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.basepay.api.QYPayConfiguration;
import com.iqiyi.basepay.api.QYPayManager;
import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.commoncashier.view.GarraNixSmsDialog;
import com.iqiyi.commoncashier.view.PayCheckIdnoView;
import com.iqiyi.payment.activity.H5PayActivity;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;
import com.velreren.financesdk.forpay.pwd.activity.WPayPwdControllerActivity;
import com.velreren.financesdk.forpay.util.keyboard.CursorTextView;
import com.iqiyi.webcontainer.commonwebview.QYIndependentWebContainer;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

import app.api.Screens;
import app.net.http.OkHttpStack;
import app.pay.bindphone.ui.PwdSetFragment;
import app.pay.bindphone.ui.VerifyBankCardFragment;
import app.ui.dialog2.PayAlertDialog;
import app.pay.cashier.CashierPayChainTest;
import app.pay.cashier.CashierPayTask;
import app.pay.info.PayBaseInfoUtils;
import app.pay.pingback.PayPingbackImpl;
import app.web.timing.JsBridge;
import beat.app.main.pay.PayBaseImpl;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;
import pay.passkeyboard.KeyboardManager;
import zalvofen.client.UserSession;

/** Recharging coins: a web page's general-cashier call with the garranix cashier type opens the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private final BeatServer server = BeatServer.start();

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        QyContext.setAppContext(app);
        QYPayManager.getInstance().init(app, new QYPayConfiguration.Builder().setIQYPayBaseInterface(new PayBaseImpl())
                .setIQYPayPingbackInterface(new PayPingbackImpl()).build());
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        java.lang.reflect.Field routerSetUp = ActivityRouter.class.getDeclaredField("isInit");
        routerSetUp.setAccessible(true);
        routerSetUp.set(ActivityRouter.getInstance(), false);
        ActivityRouter.getInstance().init(app);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString();
    }

    /** The recharge cashier a web page opens for its recharge order (JSBRIDGE_OPEN_GENERAL_CASHIER). */
    public QYCommonPayActivity openFromPage(long uid, String order, String cashierType) {
        Screens.signIn(uid);
        // the user id a sign-in keeps with the session
        UserSession.getInstance().currentUser.getLoginResponse().setUserId(String.valueOf(uid));
        CommonWebViewConfiguration.Builder config = new CommonWebViewConfiguration.Builder();
        config.loadUrl = "https://www.iqiyi.com/h5/coins";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().start(host, new QYIntent("iqiyi://router/qy_independent_web_container")
                .withParams("_$$_navigation", config.build()));
        QYIndependentWebContainer page = Robolectric.buildActivity(QYIndependentWebContainer.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.panel.getWebview();
        ((JsBridge) shadowOf(web).getJavascriptInterface("__$$$_native_call_")).invoke("{\"func\":\"JSBRIDGE_OPEN_GENERAL_CASHIER\",\"callback_handle\":3,"
                + "\"arguments\":{\"partner\":\"beat_coin\",\"partner_order_no\":\"" + order + "\",\"commonCashierType\":\"" + cashierType + "\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent cashier = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        return Robolectric.buildActivity(QYCommonPayActivity.class, cashier).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as they are drawn: each amount's field spans its cell's middle
    public void theRechargePageShowsTheAmountsAndPayingLeavesTheOrderUnpaid() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1085, "RC1085000001", "garranix");
        GridView amounts = cashier.findViewById(R.id.qd_orders);
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
        assertEquals("1200", ((TextView) cashier.findViewById(R.id.qd_count)).getText().toString());
        assertTrue(Screens.texts(amounts.getAdapter().getView(0, null, amounts)).contains("600"));
        // the pay button shows on the page
        Screens.assertOnScreen(cashier.findViewById(R.id.txt_submit));

        // a tap at an amount's centre, over its field, chooses it
        Screens.touch(amounts.getChildAt(0).findViewById(R.id.backpannel)); // 600
        assertTrue(((TextView) cashier.findViewById(R.id.price1)).getText().toString().startsWith("6"));
        Screens.touch(amounts.getChildAt(2).findViewById(R.id.backpannel)); // 9800, where the page lays it out
        assertTrue(((TextView) cashier.findViewById(R.id.price1)).getText().toString().startsWith("98"));
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        payTypes.items.get(1).view.performClick();
        assertEquals("ALIPAYEASY", payTypes.getSelectedPayType().payType);
        cashier.findViewById(R.id.txt_submit).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // the pay order is for the amount chosen; the stand-in took no payment, so the query finds it unpaid
        RechargeFragment page = (RechargeFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        assertTrue(((CashierPayTask) page.payManager.pay).order.content.contains("total_fee=98.00"));
        assertEquals("支付结果查询中，如已支付，请勿重复支付", toast());
    }

    @Test
    public void theHalfSheetBuysTheDefaultAmountWithThePayTypeChosenFromItsList() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1085, "RC1085000001", "half_garranix");
        TextView balance = cashier.findViewById(R.id.qd_count);
        await(() -> "1200".equals(balance.getText().toString()));
        // the chosen amount (the default 30) shows on its own panel
        shadowOf(Looper.getMainLooper()).idle();
        View chosen = ((GridView) cashier.findViewById(R.id.qd_half_amounts_list)).getChildAt(1).findViewById(R.id.backpannel);
        assertTrue(chosen.isSelected() && chosen.getHeight() > 0);
        cashier.findViewById(R.id.p_qd_half_pay_type_bar).performClick();
        PayTypesView payTypes = cashier.findViewById(R.id.p_qd_half_select_pay_type_list);
        payTypes.items.get(1).view.performClick();
        assertEquals("支付宝", ((TextView) cashier.findViewById(R.id.p_qd_half_pay_type_name)).getText().toString());
        cashier.findViewById(R.id.p_qd_half_purchase_btn).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        RechargeHalfFragment page = (RechargeHalfFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        assertTrue(((CashierPayTask) page.payManager.pay).order.content.contains("total_fee=30.00"));
        assertEquals("支付结果查询中，如已支付，请勿重复支付", toast());
    }

    /** The recharge paid while Alipay is open: the order query finds it paid and the recharge result page shows the account and the coins bought. */
    @Test
    public void aRechargePaidWhileAlipayIsOpenShowsTheRechargeResult() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1192, "RC1192000001", "garranix");
        GridView amounts = cashier.findViewById(R.id.qd_orders);
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
        ((PayTypesView) cashier.findViewById(R.id.page_linear_p2)).items.get(1).view.performClick();
        RechargeFragment page = (RechargeFragment) cashier.getSupportFragmentManager().getFragments().get(0);
        cashier.findViewById(R.id.txt_submit).performClick();
        // one main-thread message at a time, until the pay order is in and Alipay is called; the buyer pays there
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 400 && (page.payManager.pay == null || ((CashierPayTask) page.payManager.pay).order == null); i++) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        server.markPaid("RC1192000001");
        await(() -> cashier.getSupportFragmentManager().getFragments().get(0) instanceof ResultFragment);
        // the amount the page had chosen, in coins (a coin a fen), as the paid order has it
        assertTrue(Screens.texts(cashier.findViewById(R.id.page_linear_p1)).contains("3000" + cashier.getString(R.string.p_qd_qd)));
    }

    /** Only an adult on record may recharge: anyone else is asked for their real name, and a minor's is refused. */
    @Test
    public void aBuyerWithoutARealNameIsAskedForItBeforeTheRechargeIsOrdered() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1086, "RC1086000001", "garranix");
        GridView amounts = cashier.findViewById(R.id.qd_orders);
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
        ((PayTypesView) cashier.findViewById(R.id.page_linear_p2)).items.get(1).view.performClick();
        cashier.findViewById(R.id.txt_submit).performClick();
        PayCheckIdnoView check = cashier.findViewById(R.id.idnoview);
        await(() -> check.getVisibility() == View.VISIBLE);
        Screens.assertOnScreen(check.submitButton);

        check.nameEdit.setText("天吾");
        check.idnoEdit.setText("110101201503071234");
        check.submitButton.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未成年人不能充值", toast());
        assertEquals(View.VISIBLE, check.getVisibility());

        ShadowToast.reset();
        check.idnoEdit.setText("110101198801011234");
        check.submitButton.performClick();
        // the check passed: the order is made again and goes to Alipay, which (a stand-in) takes no payment
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(View.GONE, check.getVisibility());
        assertEquals("支付结果查询中，如已支付，请勿重复支付", toast());
    }

    /** The recharge page's phone-bill link: the amounts, a code texted to the phone, its check (no bill is charged here). */
    @Test
    public void coinsBoughtOnThePhoneBillAreConfirmedWithTheCodeTextedToThePhone() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1085, "RC1085000001", "garranix");
        GridView coinAmounts = cashier.findViewById(R.id.qd_orders);
        await(() -> coinAmounts.getAdapter() != null && coinAmounts.getAdapter().getCount() == 4);
        View phonePay = cashier.findViewById(R.id.qd_phone_pay_tv);
        assertEquals(View.VISIBLE, phonePay.getVisibility());
        phonePay.performClick();
        await(() -> cashier.findViewById(R.id.qd_phone_orders) != null
                && ((GridView) cashier.findViewById(R.id.qd_phone_orders)).getAdapter().getCount() == 3);
        ((TextView) cashier.findViewById(R.id.qd_phone_pay_tel_et)).setText("13800001085");
        cashier.findViewById(R.id.txt_phone_submit).performClick();
        GarraNixSmsDialog sms = cashier.findViewById(R.id.p_half_screen_pay);
        await(() -> sms.getVisibility() == View.VISIBLE);
        assertTrue(sms.telText.getText().toString().contains("138****1085"));

        sms.codeEdit.setText("000000".equals(server.smsCode("13800001085")) ? "111111" : "000000");
        sms.submitButton.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", toast());
        ShadowToast.reset();
        sms.codeEdit.setText(server.smsCode("13800001085"));
        sms.submitButton.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("话费支付处理中，请稍后查看余额", toast());
    }

    /** A number whose carrier takes payments on its own web page: the phone-bill cashier opens that page. */
    @Test
    public void aCarrierThatPaysOnItsOwnPageGetsThatPage() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1085, "RC1085000001", "tel_garranix");
        GridView amounts = cashier.findViewById(R.id.qd_phone_orders);
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 3);
        ((TextView) cashier.findViewById(R.id.qd_phone_pay_tel_et)).setText("18900001085");
        cashier.findViewById(R.id.txt_phone_submit).performClick();
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        Intent intent = shadowOf(cashier).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), intent.getComponent().getClassName());
        H5PayActivity h5 = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        WebView page = h5.findViewById(R.id.webview_baifubao);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://carrier.local.example/billpay?order=PH"));
    }

    /** The wallet's card page for a recharge paid with a card 1085 bound in the wallet. */
    private WBankCardPayActivity openCardPage() throws Exception {
        return openCardPage(1085, "青豆", "110101199003074514");
    }

    /** The wallet's card page for a recharge paid with a card the certified holder bound in the wallet. */
    private WBankCardPayActivity openCardPage(long uid, String holder, String idNumber) throws Exception {
        // the card bound as the wallet's bind-card page binds it
        HttpURLConnection bind = (HttpURLConnection) new URL(server.baseUrl() + "/pay-web-frontend/bank/bindCard").openConnection();
        bind.setRequestMethod("POST");
        bind.setRequestProperty(BeatServer.HOST_HEADER, "pay.iqiyi.com");
        bind.setDoOutput(true);
        try (OutputStream out = bind.getOutputStream()) {
            out.write(("authcookie=" + server.signIn(uid) + "&card_num=6222021234567890128&user_name=" + java.net.URLEncoder.encode(holder, "UTF-8")
                    + "&id_card=" + idNumber).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, bind.getResponseCode());
        QYCommonPayActivity cashier = openFromPage(uid, "RC" + uid + "000001", "garranix");
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        // the server is shared by the tests: each card test binds the card once more
        await(() -> payTypes.items.size() >= 3);
        for (PayTypesView.PayTypeItem item : payTypes.items) if ("CARDPAY".equals(item.payType.payType)) item.view.performClick();
        cashier.findViewById(R.id.txt_submit).performClick();
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        WBankCardPayActivity cardPage = Robolectric.buildActivity(WBankCardPayActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        return cardPage;
    }

    private static void typePassword(String digits) {
        View keys = KeyboardManager.popup.getContentView();
        for (char digit : digits.toCharArray()) keys.findViewWithTag(String.valueOf(digit)).performClick();
    }

    /** A card the buyer bound in the wallet pays in the wallet's card page with the pay password; no bank takes the money here. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as they are drawn
    public void aBoundCardPaysWithTheWalletsPayPasswordAndTheBankLeavesItUnpaid() throws Exception {
        WBankCardPayActivity cardPage = openCardPage();
        assertTrue(Screens.texts(cardPage.getWindow().getDecorView()).contains("Bank 6222储蓄卡(0128)"));

        cardPage.findViewById(R.id.edt_pwdinput).performClick();
        // the pay sheet is on the screen, the keypad keeps to its own height at the bottom, the six cells show above it
        shadowOf(Looper.getMainLooper()).idle();
        View screen = cardPage.getWindow().getDecorView();
        assertTrue(cardPage.findViewById(R.id.mainContainer).getHeight() > 0);
        int keypad = KeyboardManager.popup.getContentView().getHeight();
        assertTrue(keypad > 0 && keypad < screen.getHeight() / 2);
        CashierPayChainTest.assertCellsShowAboveTheKeypad(cardPage.findViewById(R.id.w_keyb_layout), KeyboardManager.popup.getContentView());
        typePassword("135790");
        await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("银行处理中，请稍后查看支付结果"));
    }

    /** A wrong pay password is said so and the six cells start empty again, so the right one can be typed at once. */
    @Test
    public void aWrongPayPasswordIsRefusedAndTheRightOneCanBeTypedAgain() throws Exception {
        WBankCardPayActivity cardPage = openCardPage();
        cardPage.findViewById(R.id.edt_pwdinput).performClick();
        typePassword("135791");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误", toast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        cardPage.findViewById(R.id.edt_pwdinput).performClick();
        typePassword("135790");
        await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("银行处理中，请稍后查看支付结果"));
    }

    /**
     * Forgetting the pay password on the card page opens the wallet's password page, which first asks the wallet
     * about the user's cards and password: a session ended meanwhile is refused with the wallet's reason and the page closes.
     */
    @Test
    public void forgettingThePayPasswordAfterTheSessionEndedIsRefusedAndThePasswordPageCloses() throws Exception {
        WBankCardPayActivity cardPage = openCardPage();
        server.expire(PayBaseInfoUtils.getUserAuthCookie());
        cardPage.findViewById(R.id.p_w_pay_by_bank_card_forget).performClick();
        Intent intent = shadowOf(cardPage).getNextStartedActivity();
        assertEquals(1002, intent.getIntExtra("actionId", 0));
        WPayPwdControllerActivity pwdPage = Robolectric.buildActivity(WPayPwdControllerActivity.class, intent).setup().get();
        await(pwdPage::isFinishing);
        assertEquals("请先登录", toast());
    }

    /**
     * Forgetting the pay password on the card page: the bound card's number, the holder's ID number and the code texted to the
     * phone (a wrong ID or code is refused) let a new one be set twice, and the new one pays (no bank takes the money here).
     */
    @Test
    public void aForgottenPayPasswordIsResetWithTheCardTheIdAndATextedCodeAndTheNewOnePays() throws Exception {
        WBankCardPayActivity cardPage = openCardPage(1242, "深田绘里子", "110101199602283529");
        cardPage.findViewById(R.id.p_w_pay_by_bank_card_forget).performClick();
        WPayPwdControllerActivity pwdPage = Robolectric.buildActivity(WPayPwdControllerActivity.class, shadowOf(cardPage).getNextStartedActivity()).setup().get();
        await(() -> pwdPage.getCurrentFragment() instanceof VerifyBankCardFragment && ((VerifyBankCardFragment) pwdPage.getCurrentFragment()).idNumberEdit != null);
        VerifyBankCardFragment verify = (VerifyBankCardFragment) pwdPage.getCurrentFragment();
        assertTrue(Screens.texts(verify.getView()).containsAll(java.util.Arrays.asList("Bank 6222Debit card(0128)", "深田绘里子")));
        verify.cardNumEdit.setText("6222021234567890128");
        verify.phoneEdit.setText("13800001242");
        verify.idNumberEdit.setText("110101199602283528");
        verify.getMsgCodeButton.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("姓名或身份证号有误", toast());
        verify.idNumberEdit.setText("110101199602283529");
        verify.getMsgCodeButton.performClick();
        await(() -> !verify.getMsgCodeButton.isEnabled());
        ShadowToast.reset();
        verify.msgCodeEdit.setText("000000".equals(server.smsCode("13800001242")) ? "111111" : "000000");
        verify.nextButton.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码错误", toast());
        verify.msgCodeEdit.setText(server.smsCode("13800001242"));
        verify.nextButton.performClick();
        await(() -> pwdPage.getCurrentFragment() instanceof PwdSetFragment);
        PwdSetFragment newPassword = (PwdSetFragment) pwdPage.getCurrentFragment();
        // the page's theme styles its cells (their cursor)
        assertEquals(0xFF333333, ((CursorTextView) newPassword.keyboardLayout.findViewById(R.id.qy_pwd_t1)).cursorColor);
        newPassword.pwdEditText.performClick();
        typePassword("864209");
        await(() -> !newPassword.firstStep);
        newPassword.pwdEditText.performClick();
        typePassword("864209");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(cardPage.getString(R.string.p_w_pwd_modify_success_notice)));
        ((PayAlertDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        assertTrue(pwdPage.isFinishing());
        // back on the card page: the old password is refused, the new one pays
        cardPage.findViewById(R.id.edt_pwdinput).performClick();
        typePassword("258036");
        await(() -> ShadowToast.getLatestToast() != null && "支付密码错误".equals(toast()));
        cardPage.findViewById(R.id.edt_pwdinput).performClick();
        typePassword("864209");
        await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("银行处理中，请稍后查看支付结果"));
    }

    /** An amount typed above the recharge config's limit is cut to the limit and the buyer told the range. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as they are drawn: the field spans the cell's middle
    public void aTypedAmountAboveTheLimitIsCutToTheLimit() throws Exception {
        QYCommonPayActivity cashier = openFromPage(1085, "RC1085000001", "garranix");
        GridView amounts = cashier.findViewById(R.id.qd_orders);
        await(() -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 4);
        View other = amounts.getChildAt(3);
        Screens.touch(other.findViewById(R.id.backpannel));
        // the tap opened the cell's field: tapped, it keeps the keys typed
        TextView custom = other.findViewById(R.id.num_tv);
        Screens.touch(custom);
        for (char digit : "72000".toCharArray()) {
            cashier.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            cashier.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        assertEquals("50000", custom.getText().toString());
        assertEquals("Enter an amount from 1 to 50000", toast());
        assertTrue(((TextView) cashier.findViewById(R.id.price1)).getText().toString().startsWith("50,000"));
    }
}
