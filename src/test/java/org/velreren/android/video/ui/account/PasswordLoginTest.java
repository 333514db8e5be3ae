package org.velreren.android.video.ui.account;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.CompoundButton;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.qyverificationcenter.QYVerificationCenter;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.Screens;
import app.api.ServerData;
import app.authcheck.FirstEnterAuthCheck;
import app.login.PhoneLoginFragment;
import app.modifypwd.ModifyPwdEntranceUI;
import app.authcheck.PassportHelper;
import app.login.LoginBySmsPage;
import app.passport.proxy.PassportHttpProxy;
import app.passport.util.HttpRequest;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.lite.ui.PassportUtils;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private BeatServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Screens.passport();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Screens.signOut(); // the tests after this one start signed out
    }

    private PhoneAccountActivity openPasswordPage() {
        // actionid 24 signed out: the full page stack on its phone + password page (page 0)
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 24);
        return Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
    }

    @Test
    public void thePasswordPageLogsIn() throws Exception {
        PhoneAccountActivity page = openPasswordPage();
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001001");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("night1001");
        page.findViewById(R.id.tv_login).performClick();
        await(() -> "1001".equals(PassportUtils.getUserId()));
        assertTrue(PassportHelper.isLogin());
        assertEquals("夜航", PassportUtils.getUserName());
    }

    /** A login the service sends to the slide check first (P00223) opens the check with the token the service gave. */
    @Test
    public void aLoginSentToTheSlideCheckOpensItWithItsToken() throws Exception {
        BeatServer own = ServerData.serverWith(data -> data.getAsJsonArray("users").forEach(u -> {
            if (u.getAsJsonObject().get("uid").getAsLong() == 1001) u.getAsJsonObject().addProperty("slideCheck", true);
        }));
        QYVerificationCenter.lastConfig = null;
        PhoneAccountActivity page = openPasswordPage();
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001001");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("night1001");
        page.findViewById(R.id.tv_login).performClick();
        await(() -> QYVerificationCenter.lastConfig != null);
        own.stop();
        assertNotNull(QYVerificationCenter.lastConfig);
        assertEquals(32, QYVerificationCenter.lastConfig.token.length());
        assertFalse(PassportHelper.isLogin());
    }

    /** A verification (request 3) that comes back with a token signs in again with the phone and password typed. */
    @Test
    public void theRetryAfterAVerificationSignsInWithThePhoneTyped() throws Exception {
        PhoneAccountActivity page = openPasswordPage();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001001");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("night1001");
        page.getCurrentFragment().onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("token", "checked"));
        await(() -> "1001".equals(PassportUtils.getUserId()));
        assertTrue(PassportHelper.isLogin());
    }

    @Test
    public void withoutTheProtocolTheLoginIsNotSentAndATipShows() throws Exception {
        PhoneAccountActivity page = openPasswordPage();
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(false);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001001");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("night1001");
        page.findViewById(R.id.tv_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertEquals(page.getString(R.string.psdk_not_select_protocol_info),
                ((TextView) tip.getContentView().findViewById(R.id.bubble_text)).getText().toString());
        assertFalse(PassportHelper.isLogin());
    }

    @Test
    public void theLitePasswordPageLogsInByMail() throws Exception {
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 24);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("xiaolin@mail.example");
        ((EditText) sheet.findViewById(R.id.et_pwd)).setText("beat1234");
        sheet.findViewById(R.id.tv_login).performClick();
        await(() -> "1005".equals(PassportUtils.getUserId()));
        assertEquals("小林", PassportUtils.getUserName());
    }

    /** The other-ways pager leaves the page room: Forgot password is tapped where it shows and opens its page. */
    @Test
    public void forgotPasswordOpensTheModifyPasswordEntrance() throws Exception {
        PhoneAccountActivity page = openPasswordPage();
        View forgot = page.findViewById(R.id.tv_forget_pwd);
        forgot.requestRectangleOnScreen(new Rect(0, 0, forgot.getWidth(), forgot.getHeight()), true); // scrolled to, as a finger would
        shadowOf(Looper.getMainLooper()).idle();
        Screens.touch(forgot);
        assertTrue(page.getCurrentFragment() instanceof ModifyPwdEntranceUI);
    }

    /**
     * Signed out, the sheet's password page > Forgot password > SMS > the phone > its code (a wrong one
     * refused) > the new password twice: the new one signs in, the old one no longer does.
     */
    @Test
    public void aForgottenPasswordIsResetThroughTheSheet() throws Exception {
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", 1);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
        Screens.touch(sheet.findViewById(R.id.psdk_change_left_tv)); // Sign in with password
        Screens.touch(sheet.findViewById(R.id.tv_forget_pwd));
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, shadowOf(sheet).getNextStartedActivity()).setup().get();
        await(() -> page.findViewById(R.id.tv_submit).isShown()); // the entrance, once its check is answered
        Screens.touch(page.findViewById(R.id.tv_submit)); // by SMS
        View phonePage = page.getCurrentFragment().getView();
        ((EditText) phonePage.findViewById(R.id.et_phone)).setText("13800001061");
        Screens.touch(phonePage.findViewById(R.id.tv_submit));
        await(() -> server.smsCode("13800001061") != null && page.findViewById(R.id.enter_pwd_block1) != null);
        String code = server.smsCode("13800001061");
        typeCode(page, "000000".equals(code) ? "111111" : "000000");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "验证码错误或已过期".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("验证码错误或已过期", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the cells are emptied
        typeCode(page, code);
        await(() -> page.findViewById(R.id.et_passwd) != null);
        ((EditText) page.findViewById(R.id.et_passwd)).setText("river1061");
        ((EditText) page.findViewById(R.id.et_passwd2)).setText("river1061");
        Screens.touch(page.findViewById(R.id.tv_submit));
        await(page::isFinishing);
        // back on the sheet's password page
        assertOnlyTheNewPasswordSignsIn(sheet.getWindow().getDecorView(), "13800001061", "wind1061", "river1061", "1061");
    }

    /** On a password sign-in page after a reset: the old password is refused, the new one signs uid in. */
    public static void assertOnlyTheNewPasswordSignsIn(View page, String phone, String old, String fresh, String uid) throws InterruptedException {
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_pwd)).setText(old);
        ShadowToast.reset();
        Screens.touch(page.findViewById(R.id.tv_login));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertFalse(PassportHelper.isLogin());
        ((EditText) page.findViewById(R.id.et_pwd)).setText(fresh);
        Screens.touch(page.findViewById(R.id.tv_login));
        await(() -> uid.equals(PassportUtils.getUserId()));
        assertEquals(uid, PassportUtils.getUserId());
    }

    /** Types an SMS code into the code page's six cells. */
    public static void typeCode(PhoneAccountActivity page, String code) {
        int[] blocks = {R.id.enter_pwd_block1, R.id.enter_pwd_block2, R.id.enter_pwd_block3,
                R.id.enter_pwd_block4, R.id.enter_pwd_block5, R.id.enter_pwd_block6};
        for (int i = 0; i < blocks.length; i++) ((EditText) page.findViewById(blocks[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void theAreaCodePickerSetsTheRegionOfThePasswordPage() throws Exception {
        PhoneAccountActivity page = openPasswordPage();
        page.findViewById(R.id.phone_my_account_region_choice).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        AreaCodeListActivity picker = Robolectric.buildActivity(AreaCodeListActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View hongKong = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.phone_register_area_code);
            if (code != null && code.getText().toString().contains("852")) hongKong = list.getChildAt(i).findViewById(R.id.content);
        }
        hongKong.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("中国香港", ((TextView) page.findViewById(R.id.phone_my_account_region_choice)).getText().toString());
    }

    /** After a number with no account was turned back at the protocol dialog, a held number asks for its code with the SMS page's action, the one its code page goes on with. */
    @Test
    public void aHeldNumberAsksForTheCodeWithThePagesAction() throws Exception {
        List<String> sent = new ArrayList<>();
        Field queue = PassportHelper.class.getDeclaredField("httpProxy");
        queue.setAccessible(true);
        queue.set(null, new PassportHttpProxy() {
            @Override
            public void sendRequest(HttpRequest request) {
                if (request.url.contains("secure_send_cellphone_authcode")) sent.add((String) request.params.get("encrypt_str"));
                super.sendRequest(request);
            }
        });
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 1)).setup().get();
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001129");
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001001");
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> page.getCurrentFragment() instanceof PhoneVerifyCodeUI && page.getCurrentFragment().getView() != null); // its action is read as its view is made
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("requestType=" + ((PhoneVerifyCodeUI) page.getCurrentFragment()).pageAction + "&"));
        queue.set(null, null);
    }

    /** The region list fetched once is kept with its time, which the picker reads to use it again for fifteen days. */
    @Test
    public void theFetchedAreaCodesAreKeptWithTheirTime() throws Exception {
        Intent pick = new Intent(app, AreaCodeListActivity.class);
        RecyclerView list = Robolectric.buildActivity(AreaCodeListActivity.class, pick).setup().get().findViewById(R.id.rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(PassportHelper.getLongSetting("KEY_AREA_CODE_MSG_RECORD_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences") > 0);
    }

    @Test
    public void aNumberNoAccountHoldsGoesOnToRegisterBySms() throws Exception {
        PhoneAccountActivity page = openPasswordPage();
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800001129");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("night1129");
        page.findViewById(R.id.tv_login).performClick();
        await(() -> page.getCurrentFragment() instanceof LoginBySmsPage);
        // P00108: the toast says so, and the SMS page (as register, page 18) holds the number typed
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(page.getString(R.string.psdk_account_not_register), message.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800001129", ((EditText) page.getCurrentFragment().getView().findViewById(R.id.et_phone)).getText().toString());
        assertFalse(PassportHelper.isLogin());
    }

    /** The service's default_login switch off, the full login opens on the password page, not the SMS page. */
    @Test
    public void theServicesDefaultLoginSwitchPicksThePasswordPage() throws Exception {
        BeatServer own = ServerData.serverWith(data ->
                data.getAsJsonObject("config").getAsJsonObject("passportToggles").addProperty("default_login", 0));
        PassportHelper.putIntSetting("SP_DEFAULT_LOGIN_SWITCH", 1, "default_sharePreference"); // as before any fetch
        new FirstEnterAuthCheck().run(); // what the start runs signed out
        await(() -> PassportHelper.getIntSetting("SP_DEFAULT_LOGIN_SWITCH", 1, "default_sharePreference") == 0);
        // actionid 1 signed out, no one-tap login: the login page the switch picks
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", 1);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        assertTrue(page.getCurrentFragment() instanceof PhoneLoginFragment);
        own.stop();
    }
}
