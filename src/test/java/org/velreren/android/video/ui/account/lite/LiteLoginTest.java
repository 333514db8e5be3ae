package org.velreren.android.video.ui.account.lite;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.PassportInit;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import app.authcheck.PassportHelper;
import app.net.http.OkHttpStack;
import beat.app.passport.PassportSetup;
import app.lite.ui.PassportUtils;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import passport.lite.ui.SmsLoginFragment;
import okhttp3.OkHttpClient;
import passport.module.UserSessionManager;

/**
 * Sign-in through the half-screen login sheet (LiteAccountActivity, set up as
 * LauncherActivity.initSdks sets the passport up) on its SMS page (actionid 60) and its password
 * page (actionid 24), and logout as the settings' logout dialog does it, against the sign-in
 * service stand-in of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteLoginTest {
    private BeatServer server;
    private Application app;

    @Before
    public void setUp() {
        server = BeatServer.start();
        app = RuntimeEnvironment.getApplication();
        // as LauncherActivity.initSdks sets the passport and its network up
        PassportInit.initDB(app);
        PassportInit.init(app);
        new PassportSetup();
        // PassportSetup restores the last signed-in user, and the user store outlives a test:
        // each test starts signed out (locally, as a silent logout does)
        PassportHelper.logoutUser(true);
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
    }

    @After
    public void tearDown() {
        RequestManager.getInstance().init(null);
    }

    private LiteAccountActivity open(int actionId) {
        Intent intent = new Intent(app, LiteAccountActivity.class).putExtra("actionid", actionId);
        return Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
    }

    @Test
    public void smsCodeLogsInWithTheUserOfTheServer() throws Exception {
        LiteAccountActivity sheet = open(60); // the SMS login page
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800001005");
        sheet.findViewById(R.id.tv_submit).performClick();
        await(() -> server.smsCode("13800001005") != null);
        String code = server.smsCode("13800001005");
        ((EditText) sheet.findViewById(R.id.et_areacode)).setText(code);
        await(() -> "1005".equals(PassportUtils.getUserId()));
        assertTrue(PassportHelper.isLogin());
        assertEquals("1005", PassportUtils.getUserId());
        assertEquals("小林", PassportUtils.getUserName());
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheCodeIsSentAgainOnlyAfterAMinute() throws Exception {
        SmsLoginFragment.lastSendTime = 0; // no code sent in this process yet (the field outlives a test)
        LiteAccountActivity sheet = open(60);
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800001121");
        TextView send = sheet.findViewById(R.id.tv_submit);
        send.performClick();
        await(() -> !send.isEnabled()); // the code is sent: the countdown starts
        assertEquals(sheet.getString(R.string.psdk_send_count_authcode, 59), send.getText().toString());
        ShadowToast.reset(); // past the "sent" toast
        EditText code = sheet.findViewById(R.id.et_areacode);
        code.setText("000000".equals(server.smsCode("13800001121")) ? "111111" : "000000");
        await(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("验证码错误或已过期", message.getText().toString());
        assertEquals("", code.getText().toString());
        assertFalse(PassportHelper.isLogin());
        // the send button counts down a minute before it sends again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertFalse(send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(sheet.getString(R.string.psdk_bind_phone_number_get_msg_text), send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void aMainlandNumberIsSentOnlyWithElevenDigits() throws Exception {
        SmsLoginFragment.lastSendTime = 0;
        LiteAccountActivity sheet = open(60); // area code 86
        TextView send = sheet.findViewById(R.id.tv_submit);
        EditText phone = sheet.findViewById(R.id.et_phone);
        phone.setText("1380000112");
        assertFalse(send.isEnabled());
        phone.setText("138000011211");
        assertFalse(send.isEnabled());
        phone.setText("13800001121");
        assertTrue(send.isEnabled());
    }

    /** A number of another region, picked in the sheet's area-code list, is sent and logs in (the mainland rule is 86's only). */
    @Test
    public void aHongKongNumberLogsInBySms() throws Exception {
        SmsLoginFragment.lastSendTime = 0;
        LiteAccountActivity sheet = open(60);
        sheet.findViewById(R.id.phone_my_account_region_choice).performClick();
        Intent pick = shadowOf(sheet).getNextStartedActivity();
        AreaCodeListActivity picker = Robolectric.buildActivity(AreaCodeListActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView code = list.getChildAt(i).findViewById(R.id.phone_register_area_code);
            if (code != null && code.getText().toString().contains("852")) list.getChildAt(i).findViewById(R.id.content).performClick();
        }
        shadowOf(sheet).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("61231213");
        sheet.findViewById(R.id.tv_submit).performClick();
        await(() -> server.smsCode("61231213") != null);
        ((EditText) sheet.findViewById(R.id.et_areacode)).setText(server.smsCode("61231213"));
        await(() -> "1213".equals(PassportUtils.getUserId()));
        assertEquals("1213", PassportUtils.getUserId());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        LiteAccountActivity sheet = open(24);
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800001005");
        ((EditText) sheet.findViewById(R.id.et_pwd)).setText("beat4321");
        sheet.findViewById(R.id.tv_login).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("账号或密码错误", message.getText().toString());
        assertFalse(PassportHelper.isLogin());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        String cookie = server.signIn(1001);
        PassportHelper.loginInternal(cookie, true, "", false, null);
        await(PassportHelper::isLogin);
        assertEquals("夜航", PassportUtils.getUserName());
        UserSessionManager.resetLoginCache();
        await(() -> !server.signedIn(cookie));
        assertFalse(server.signedIn(cookie));
        assertFalse(PassportHelper.isLogin());
    }
}
