package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import beat.app.passport.PassportSetup;
import beat.server.BeatServer;
import com.iqiyi.passportsdk.PassportInit;
import org.robolectric.RuntimeEnvironment;
import passport.module.UserSessionManager;
import zalvofen.client.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest {

    @Test
    public void deletingTheAccountEndsTheSessionAndOpensTheFirstTab() throws Exception {
        Screens.start();
        PassportInit.initDB(RuntimeEnvironment.getApplication()); // as LauncherActivity.initSdks sets the passport up
        new PassportSetup();
        BeatServer server = Screens.signIn(1046);
        String cookie = UserSession.getAuthCookie();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        View row = safe.findViewById(R.id.cancellation);
        assertTrue(row.isShown() && row.getHeight() > 0);
        assertEquals(Collections.singletonList("注销账号"), Screens.texts(row));
        row.performClick();
        Intent next = shadowOf(safe).getNextStartedActivity();
        CancellationActivity page = Robolectric.buildActivity(CancellationActivity.class, next).setup().get();
        assertTrue(Screens.texts(page.findViewById(android.R.id.content)).contains("将注销@南风账号信息"));

        page.findViewById(R.id.sure).performClick();
        Intent main = null;
        for (int i = 0; i < 500 && main == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("com.iqiyi.beat.main.MainActivity.TAG_INDEX", -1));
        assertFalse(server.signedIn(cookie));
        assertFalse(UserSessionManager.isLoggedIn());
    }

    @Test
    public void aProducerWithIncomeIsWarnedFirstAndOnlyTheSecondTapDeletes() throws Exception {
        Screens.start();
        PassportInit.initDB(RuntimeEnvironment.getApplication());
        new PassportSetup();
        // 北岸, a producer; 补约 bought a licence of 北岸's 旧街区 for 99.00
        BeatServer server = Screens.signIn(1002);
        String cookie = UserSession.getAuthCookie();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.cancellation).performClick();
        CancellationActivity page = Robolectric.buildActivity(CancellationActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        TextView tip = page.findViewById(R.id.account_tip);
        Screens.await(() -> tip.getText().toString().contains("99.00元未提现"));
        assertEquals("你的账户还有99.00元未提现，注销后将不可提现，是否继续注销？", tip.getText().toString());
        assertEquals("继续注销", ((TextView) page.findViewById(R.id.sure)).getText().toString());

        page.findViewById(R.id.sure).performClick();
        assertEquals("将注销@北岸账号信息", tip.getText().toString());
        assertEquals("确认注销", ((TextView) page.findViewById(R.id.sure)).getText().toString());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.signedIn(cookie));

        page.findViewById(R.id.sure).performClick();
        Screens.await(() -> !server.signedIn(cookie));
        assertFalse(server.signedIn(cookie));
    }
}
