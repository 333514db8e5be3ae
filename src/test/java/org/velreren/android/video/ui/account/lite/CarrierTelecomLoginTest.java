package org.velreren.android.video.ui.account.lite;

import static app.api.Screens.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CompoundButton;

import cn.com.chinatelecom.account.api.CtAuth;
import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;
import app.authcheck.FirstEnterAuthCheck;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.lite.ui.LiteMobileLoginFragment;
import app.util.AppUtils;
import beat.app.passport.PassportSdk;
import beat.server.BeatServer;

/**
 * Carrier one-tap login with a China Telecom SIM: its access code is sent to the service as
 * Telecom's (operator CTCC). Its own class: after one one-tap login in a JVM, a second one in the
 * same JVM does not complete (see CarrierLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierTelecomLoginTest {
    private BeatServer server;

    @After
    public void tearDown() {
        server.stop();
        Screens.signOut();
    }

    @Test
    public void aTelecomSimLogsInWithOneTap() throws Exception {
        server = CarrierLoginTest.carrierSwitchedOn(3, "46003");
        Application app = RuntimeEnvironment.getApplication();
        new FirstEnterAuthCheck().run();
        await(() -> PassportHelper.getBooleanSetting("PASSPORT_OPEN_MOBILE_LOGIN_CTCC", false, "default_sharePreference"));
        CtAuth.simNumber("189****1221", server.carrierToken("CTCC", "18900001221"));

        PassportSdk.initialized.set(true);
        AppUtils.checkLoginThen(app, null);
        LiteAccountActivity sheet = Robolectric.buildActivity(LiteAccountActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> sheet.currentPage instanceof LiteMobileLoginFragment);
        ((CompoundButton) sheet.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        sheet.findViewById(R.id.tv_submit).performClick();
        await(() -> "1221".equals(PassportUtils.getUserId()));
        assertTrue(PassportHelper.isLogin());
    }
}
