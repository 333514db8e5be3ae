package passport.login;

import static app.api.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.tab.mine.BeatSettingActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.lang.reflect.Field;

import app.api.Screens;
import app.api.ServerData;
import app.core.AppLifecycleTracker;
import app.authcheck.PassportHelper;
import app.common.util.SpUtils;
import app.lite.ui.PassportUtils;
import app.user.db.UserInfoStore;
import beat.server.BeatServer;
import passport.module.PassportUserState;

/** The session of a signed-in user (1061): checked when the app starts (renewed, or dropped with the re-login guide), ended by a logout. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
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

    @Test
    public void aStoredSessionIsRenewedWhenTheAppStarts() throws Exception {
        String cookie = signIn(1061);
        // the user store saves on its own queue: the next start reads what it holds
        await(() -> "1061".equals(new UserInfoStore().getLatestActiveUser().getLoginResponse().getUserId()));
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        LauncherActivityTest.hostPlaybackService();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        await(() -> !cookie.equals(PassportUtils.getAuthcookie()));
        String renewed = PassportUtils.getAuthcookie();
        assertNotEquals(cookie, renewed);
        assertFalse(server.signedIn(cookie));
        assertTrue(server.signedIn(renewed));
        assertEquals("1061", PassportUtils.getUserId());
    }

    @Test
    public void theSettingsLogoutEndsTheSession() throws Exception {
        String cookie = signIn(1061);
        BeatSettingActivity settings = Robolectric.buildActivity(BeatSettingActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get(); // beside the rows' image loader
        dialog.getDialog().findViewById(R.id.right_btn).performClick();
        await(() -> !server.signedIn(cookie));
        assertFalse(server.signedIn(cookie));
        assertFalse(PassportHelper.isLogin());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCookieExpiredOnTheServerSignsOutAtTheNextStart() throws Exception {
        // 1121: a user whose cookie no start has renewed yet (a renewal is made once a day)
        String cookie = signIn(1121);
        await(() -> "1121".equals(new UserInfoStore().getLatestActiveUser().getLoginResponse().getUserId()));
        server.expire(cookie);
        startTheApp();
        // info.action answers A00005: the passport drops the session and asks to log in again
        await(() -> !PassportHelper.isLogin());
        assertFalse(PassportHelper.isLogin());
        Intent guide = startedActivity(GuideReLoginActivity.class);
        GuideReLoginActivity page = Robolectric.buildActivity(GuideReLoginActivity.class, guide).setup().get();
        Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertEquals("登录已失效", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent sheet = shadowOf(page).getNextStartedActivity();
        assertEquals(LiteAccountActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals(1, sheet.getIntExtra("actionid", 0));
    }

    /** A session whose data moved to a phone of another model is dropped at the next start, with the re-login guide. */
    @Test
    public void aSessionMovedToAnotherPhoneModelIsDroppedAtStart() throws Exception {
        signIn(1061);
        await(() -> "1061".equals(new UserInfoStore().getLatestActiveUser().getLoginResponse().getUserId()));
        ShadowBuild.setModel("Another Phone");
        startTheApp();
        Intent guide = startedActivity(GuideReLoginActivity.class);
        assertFalse(PassportHelper.isLogin());
        assertEquals(app.getString(R.string.psdk_user_lose_efficacy), guide.getStringExtra("msg"));
    }

    /** Signed out, the start still runs the passport's first check: it fetches the login switches (PassSDK). */
    @Test
    public void signedOutTheStartFetchesTheLoginSwitches() throws Exception {
        BeatServer own = ServerData.serverWith(data ->
                data.getAsJsonObject("config").getAsJsonObject("passportToggles").addProperty("CmccConfig", "300011,cmcc-app-key"));
        startTheApp();
        await(() -> !PassportUserState.getCmccAppKeys().first.isEmpty());
        assertEquals("300011", PassportUserState.getCmccAppKeys().first);
        own.stop();
    }

    /** The login switches the start fetches leave the fingerprint check time as it was. */
    @Test
    public void theLoginSwitchesKeepTheFingerCheckTime() throws Exception {
        BeatServer own = ServerData.serverWith(data ->
                data.getAsJsonObject("config").getAsJsonObject("passportToggles").addProperty("CmccConfig", "300011,cmcc-app-key"));
        PassportHelper.putLongSetting("check_finger_time", 1700000000000L, "com.iqiyi.passportsdk.SharedPreferences");
        startTheApp();
        await(() -> !PassportUserState.getCmccAppKeys().first.isEmpty());
        own.stop();
        assertEquals(1700000000000L, PassportHelper.getLongSetting("check_finger_time", 0L, "com.iqiyi.passportsdk.SharedPreferences"));
    }

    /** The account page's sign-out asks first; cancelling keeps the session, confirming ends it on the server. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen and its text sizes (the page has no scroll)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAccountPageSignOutAsksFirst() throws Exception {
        String cookie = signIn(1061);
        Intent intent = new Intent(app, PhoneAccountActivity.class).putExtra("actionid", -2);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.phone_my_setting_exit_login) != null);
        Screens.touch(page.findViewById(R.id.phone_my_setting_exit_login)); // on the screen, under the account's rows
        Dialog ask = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        assertEquals(page.getString(R.string.psdk_log_off_alert_msgnew), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.cancel_btn).performClick();
        assertTrue(PassportHelper.isLogin());
        page.findViewById(R.id.phone_my_setting_exit_login).performClick();
        ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1).findViewById(R.id.confirm_btn).performClick();
        await(() -> !server.signedIn(cookie));
        assertFalse(server.signedIn(cookie));
        assertFalse(PassportHelper.isLogin());
        assertTrue(page.isFinishing());
    }

    /** The program's start (agreement given) on this test's app: the start's set-up holds the app the process-wide tracker holds. */
    private static void startTheApp() throws Exception {
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        Field tracker = AppLifecycleTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
        LauncherActivityTest.hostPlaybackService();
        Robolectric.buildActivity(LauncherActivity.class).setup();
    }

    /** The next activity of the given class the app started (from its context), skipping the others. */
    private Intent startedActivity(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(app).getNextStartedActivity()) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
