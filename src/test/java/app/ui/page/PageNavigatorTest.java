package app.ui.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import app.api.Screens;
import app.authcheck.PassportHelper;
import beat.server.BeatServer;
import org.velreren.basecore.widget.Titlebar;

/** The account pages' stack: the title bar's back leaves a pushed page for the one under it, and the last page for the screen before. */
@RunWith(RobolectricTestRunner.class)
public class PageNavigatorTest {
    @After
    public void tearDown() {
        Screens.signOut();
    }

    @Test
    public void backPopsThePushedPageThenLeaves() throws Exception {
        BeatServer server = Screens.passport();
        PassportHelper.loginInternal(server.signIn(1021), true, "", false, null);
        Screens.await(PassportHelper::isLogin);
        Application app = RuntimeEnvironment.getApplication();
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class,
                new Intent(app, PhoneAccountActivity.class).putExtra("actionid", -2)).setup().get();
        Screens.await(() -> page.findViewById(R.id.bind_phone_layout) != null);
        page.findViewById(R.id.bind_phone_layout).performClick();
        Screens.await(() -> page.findViewById(R.id.tv_inspect_btn1) != null && page.findViewById(R.id.tv_inspect_btn1).isShown());
        int inspection = page.getCurrent();
        assertFalse(page.findViewById(R.id.bind_phone_layout).isShown());

        Titlebar bar = (Titlebar) page.findViewById(R.id.skin_title_bar);
        bar.getLogoView().performClick();
        Screens.await(() -> page.findViewById(R.id.bind_phone_layout).isShown());
        assertTrue(page.getCurrent() != inspection && page.findViewById(R.id.bind_phone_layout).isShown());
        assertFalse(page.isFinishing());

        bar.getLogoView().performClick();
        assertTrue(page.isFinishing());
    }
}
