package pay.bankcard.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;
import com.iqiyi.payment.paytype.view.PayTypesView;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardControllerActivity;
import com.velreren.financesdk.forpay.webview.PayWebViewActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import app.api.Screens;
import app.pay.bankcard.ui.BindProtocolPresenter;
import app.pay.flow2.PayManager;
import cashier.result.RechargeTest;

/** Binding a bank card on the way: the recharge cashier's card pay, with no card bound yet, opens the wallet's bind-card pages. */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
    private final RechargeTest cashiers = new RechargeTest();
    private ActivityController<WBankCardControllerActivity> bindPage;

    @Before
    public void setUp() throws Exception {
        cashiers.setUp();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The card number page of the bind for the buyer's recharge order, with the holder's bind info in. */
    private BindCardNumFragment openBindPage(long uid) throws Exception {
        QYCommonPayActivity cashier = cashiers.openFromPage(uid, "RC" + uid + "000001", "garranix");
        PayTypesView payTypes = cashier.findViewById(R.id.page_linear_p2);
        await(() -> payTypes.items.size() == 3);
        for (PayTypesView.PayTypeItem item : payTypes.items) if ("CARDPAY".equals(item.payType.payType)) item.view.performClick();
        cashier.findViewById(R.id.txt_submit).performClick();
        await(() -> shadowOf(cashier).peekNextStartedActivity() != null);
        bindPage = Robolectric.buildActivity(WBankCardControllerActivity.class, shadowOf(cashier).getNextStartedActivity()).setup();
        WBankCardControllerActivity bind = bindPage.get();
        BindCardNumFragment numPage = (BindCardNumFragment) bind.getCurrentFragment();
        await(() -> numPage.cardInfo != null);
        return numPage;
    }

    @Test
    public void aNewCardIsBoundForTheCertifiedHolderAndTheOrderGoesOnUnpaid() throws Exception {
        BindCardNumFragment numPage = openBindPage(1181);
        WBankCardControllerActivity bind = (WBankCardControllerActivity) numPage.getActivity();
        // the holder's certified name, masked
        assertTrue(Screens.texts(numPage.getView()).contains("**利治"));
        numPage.cardNumEdit.setText("6222021234567890128");
        numPage.nextButton.performClick();
        await(() -> bind.getCurrentFragment() instanceof BankCardInfoFragment);
        BankCardInfoFragment infoPage = (BankCardInfoFragment) bind.getCurrentFragment();
        // the bank the number belongs to, and the account's phone for the bank: only the phone is asked, filled
        assertTrue(Screens.texts(infoPage.getView()).contains("Bank 6222储蓄卡(0128)"));
        assertEquals("138****1181", infoPage.mPhoneNumEdit.getText().toString());
        // Continue is reached by scrolling the page, and tapped where it is laid out
        Screens.assertOnScreen(infoPage.mNextBtn);
        Screens.touch(infoPage.mNextBtn);
        // bound: the page closes and the cashier asks after the order, which no bank paid
        await(bind::isFinishing);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付结果查询中，如已支付，请勿重复支付",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.p_common_toast_tv)).getText().toString());
    }

    /** The bind page, once closed and destroyed, is let go: the process-wide pay manager keeps none of its routes. */
    @Test
    public void aClosedBindPageIsNotKeptByThePayManager() throws Exception {
        WBankCardControllerActivity bind = (WBankCardControllerActivity) openBindPage(1182).getActivity(); // binds none
        bind.finish();
        bindPage.pause().stop().destroy();
        assertFalse(PayManager.getInstance().activityHandlers.containsKey(bind));
    }

    /** The bank's protocol on the card's info page opens in the pay web page: its address loads, under its name. */
    @Test
    public void theBanksProtocolLoadsItsAddressUnderItsName() throws Exception {
        BindCardNumFragment numPage = openBindPage(1182); // binds none
        WBankCardControllerActivity bind = (WBankCardControllerActivity) numPage.getActivity();
        numPage.cardNumEdit.setText("6222021234567890128");
        numPage.nextButton.performClick();
        await(() -> bind.getCurrentFragment() instanceof BankCardInfoFragment);
        BankCardInfoFragment infoPage = (BankCardInfoFragment) bind.getCurrentFragment();
        ((BindProtocolPresenter) infoPage.presenter).openProtocol("https://bank.example/protocol.html", "Bank 6222 protocol");
        PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        assertEquals("https://bank.example/protocol.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Bank 6222 protocol", page.titleView.getText().toString());
    }

    /** A number that fails the card's check digit: the bank lookup refuses it, the page says so under the number and stays. */
    @Test
    public void aMistypedCardNumberIsRefusedUnderTheNumber() throws Exception {
        BindCardNumFragment numPage = openBindPage(1182); // binds none
        numPage.cardNumEdit.setText("6222021234567890129");
        numPage.nextButton.performClick();
        TextView error = numPage.getView().findViewById(R.id.p_card_num_error_notice);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("卡号有误", error.getText().toString());
        assertTrue(((WBankCardControllerActivity) numPage.getActivity()).getCurrentFragment() == numPage);
    }

    /**
     * Nothing typed: the scan icon opens the card scan, which opens the back camera's preview on its surface. (Reading the
     * card off a frame needs the native box aligner, libqyboxalign, which can't be had here.)
     */
    @Test
    public void theScanIconOpensTheBackCameraPreview() throws Exception {
        BindCardNumFragment numPage = openBindPage(1182); // binds none
        numPage.closeOrScanImg.performClick();
        Intent scan = shadowOf(numPage.getActivity()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the device: a back camera, and the user allowed it
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        SurfaceView preview = capture.findViewById(R.id.qy_w_bankcardscan_preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(preview.getHolder());
        ShadowCamera camera = shadowOf(capture.cameraManager.instance.camera);
        assertTrue(camera.isPreviewing());
        assertEquals(preview.getHolder(), camera.getPreviewDisplay());
    }
}
