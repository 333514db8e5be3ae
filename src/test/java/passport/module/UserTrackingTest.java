package passport.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.iqiyi.beat.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.common.util.SpUtils;
import app.model.UserInfo2;
import app.user.UserManager;
import beat.server.BeatServer;

/**
 * User tracking: a sign-in reaches the trackers the app made (the passport's user-changed
 * broadcast, UserTrackerManager, the session's tracker), and the main screen's login listener loads
 * the signed-in user's profile from the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTrackingTest {
    @After
    public void tearDown() {
        Screens.signOut();
    }

    @Test
    public void aSignInLoadsTheProfileOnTheMainScreen() throws Exception {
        BeatServer server = Screens.passport();
        UserManager.setUserInfo(new UserInfo2()); // signed out: no profile held
        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit();
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        Intent next = LauncherActivityTest.awaitNextActivity(launcher);
        Robolectric.buildActivity(MainActivity.class, next).setup();

        Screens.passportSignIn(server, 1001);
        Screens.await(() -> UserManager.userInfo.getUid() == 1001);
        assertEquals(1001, UserManager.userInfo.getUid());
    }

    @Test
    public void theSettingsLogoutClearsTheSessionFlagTheBeatScreensRead() throws Exception {
        BeatServer server = Screens.passport();
        Screens.passportSignIn(server, 1001);
        Screens.await(UserSessionManager.loggedIn::get);
        assertTrue(UserSessionManager.loggedIn.get());
        // what the settings' logout confirm does: the passport's logout; the session's tracker clears the flag
        UserSessionManager.resetLoginCache();
        Screens.await(() -> !UserSessionManager.loggedIn.get());
        assertFalse(UserSessionManager.loggedIn.get());
    }
}
