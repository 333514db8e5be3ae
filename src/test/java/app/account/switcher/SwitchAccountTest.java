package app.account.switcher;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.pui.account.PsdkNewAccountActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.Screens;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import beat.server.BeatServer;

/** The switch-account page (PsdkNewAccountActivity): an account left for another one is listed and switched back to. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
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

    private String signIn(long uid) throws InterruptedException {
        return Screens.passportSignIn(server, uid);
    }

    private static View row(RecyclerView list, String nickname) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.psdk_show_nickname);
            // the current account's row is disabled: only another account's row switches
            if (name != null && nickname.contentEquals(name.getText()) && list.getChildAt(i).isEnabled()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theAccountLeftIsSwitchedBackTo() throws Exception {
        String first = signIn(1001);
        ActivityController<PsdkNewAccountActivity> controller = Robolectric.buildActivity(PsdkNewAccountActivity.class).setup();
        PsdkNewAccountActivity page = controller.get();
        RecyclerView list = page.findViewById(R.id.psdk_switch_recycle);
        signIn(1005); // another account signs in on this device: 1001 is logged out and kept with a switch key
        await(() -> row(list, "夜航") != null);
        assertFalse(server.signedIn(first));
        row(list, "夜航").performClick();
        await(() -> "1001".equals(PassportUtils.getUserId()));
        assertEquals("夜航", PassportUtils.getUserName());
        controller.destroy(); // the page's user tracker stops with it
    }
}
