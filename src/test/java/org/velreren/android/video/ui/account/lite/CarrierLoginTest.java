package org.velreren.android.video.ui.account.lite;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.google.gson.JsonObject;
import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.api.Screens;
import app.api.ServerData;
import app.authcheck.FirstEnterAuthCheck;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.login.MobileLoginFragment;
import app.login.PhoneLoginFragment;
import app.passport.lite.ui.LiteMobileLoginFragment;
import app.util.AppUtils;
import beat.app.passport.PassportSdk;
import beat.server.BeatServer;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.module.PassportUserState;

/**
 * Carrier one-tap login: with the service's switches on (mobile_login, China Mobile), the
 * login sheet the app opens for a signed-out user offers the SIM's number and logs in with the
 * carrier's token (silent_login).
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierLoginTest {
    private BeatServer server;

    @Before
    public void setUp() throws Exception {
        server = carrierSwitchedOn(1, "46000");
        // what the launcher's start runs signed out: the passport's first check fetches the switches
        new FirstEnterAuthCheck().run();
        await(() -> !PassportUserState.getCmccAppKeys().first.isEmpty());
    }

    /** A server whose switches turn one-tap login on for the carrier (1 China Mobile, 3 China Telecom), and a ready SIM of that operator. */
    static BeatServer carrierSwitchedOn(int carrier, String simOperator) throws Exception {
        Screens.passport();
        BeatServer own = ServerData.serverWith(data -> {
            JsonObject toggles = data.getAsJsonObject("config").getAsJsonObject("passportToggles");
            toggles.addProperty("mobile_login", "1");
            toggles.addProperty("mobile_carrier", carrier);
            toggles.addProperty("CmccConfig", "300011,cmcc-app-key");
        });
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator(simOperator);
        return own;
    }

    @After
    public void tearDown() {
        server.stop();
        Screens.signOut();
    }

    /** The login sheet as a signed-out tap opens it (AppUtils.checkLoginThen). */
    private LiteAccountActivity openSheet() {
        Application app = RuntimeEnvironment.getApplication();
        PassportSdk.initialized.set(true);
        AppUtils.checkLoginThen(app, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LiteAccountActivity.class, intent).setup().get();
    }

    @Test
    public void theSimsNumberLogsInWithOneTap() throws Exception {
        AuthnHelper.simNumber("138****1201", server.carrierToken("CMCC", "13800001201"));
        LiteAccountActivity sheet = openSheet();
        await(() -> sheet.currentPage instanceof LiteMobileLoginFragment);
        assertEquals("+86 138****1201", ((TextView) sheet.findViewById(R.id.tv_relogin_name)).getText().toString());
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        await(() -> "1201".equals(PassportUtils.getUserId()));
        assertTrue(PassportHelper.isLogin());
        assertEquals("本机1201", PassportUtils.getUserName());
    }

    @Test
    public void aTokenTheServiceRefusesLeavesTheUserSignedOutAndDropsTheNumber() throws Exception {
        AuthnHelper.simNumber("138****1201", "used-or-expired-token");
        LiteAccountActivity sheet = openSheet();
        await(() -> sheet.currentPage instanceof LiteMobileLoginFragment);
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        await(() -> !MobileLoginHelper.prefetchOver);
        assertFalse(MobileLoginHelper.prefetchOver);
        assertFalse(PassportHelper.isLogin());
    }

    /** The full login's one-tap page (7): a refused token says why and goes on to the login page default_login picks. */
    @Test
    public void onTheFullLoginARefusedOneTapShowsWhyAndGoesToThePasswordPage() throws Exception {
        AuthnHelper.simNumber("138****1201", "used-or-expired-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class).putExtra("actionid", 1);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        await(() -> page.getCurrentFragment() instanceof MobileLoginFragment);
        assertEquals("+86 138****1201", ((TextView) page.findViewById(R.id.tv_relogin_name)).getText().toString());
        ((CompoundButton) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        page.findViewById(R.id.tv_submit).performClick();
        await(() -> page.getCurrentFragment() instanceof PhoneLoginFragment);
        assertTrue(page.getCurrentFragment() instanceof PhoneLoginFragment); // default_login not sent: 0
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("本机号码认证失败", message.getText().toString());
        assertFalse(PassportHelper.isLogin());
    }
}
