package org.velreren.android.video.ui.account.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.video.router.router.ActivityRouter;

import java.util.Collections;

import app.api.Screens;
import beat.server.BeatServer;

/**
 * Authorising another device: the signed-in user is sent another device's QR login code
 * (a page's or push's router call, biz 103_69 with the token), the account page hands it to the
 * authorisation screen, which tells the server the code is scanned; confirming logs the other device in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {
    @After
    public void tearDown() {
        Screens.signOut();
    }

    /** The passport signed in as 1001, in the app's task as a device has it: the main screen under the authorisation screen. */
    private static BeatServer signedIn() throws InterruptedException {
        BeatServer server = Screens.passport();
        Screens.passportSignIn(server, 1001);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return server;
    }

    /** The router call a page or push makes with the other device's token: the authorisation screen it ends on. */
    private static AuthorizationActivity open(String token) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().init(RuntimeEnvironment.getApplication());
        ActivityRouter.getInstance().start(from, "{\"biz_id\":\"103\",\"biz_params\":{\"biz_sub_id\":\"69\",\"biz_params\":\"token="
                + token + "&agenttype=21\"}}");
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertTrue(page.isFinishing());
        return Robolectric.buildActivity(AuthorizationActivity.class, next).setup().get();
    }

    @Test
    public void confirmingAnotherDevicesCodeLogsThatDeviceIn() throws Exception {
        BeatServer server = signedIn();
        String token = server.otherDeviceQrToken("tv-livingroom");
        AuthorizationActivity auth = open(token);
        Screens.await(() -> !"waiting".equals(server.qrStateOf(token)));
        assertEquals("scanned by 1001", server.qrStateOf(token));

        auth.findViewById(R.id.tv_authorization_ok).performClick();
        Screens.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(auth.getString(R.string.psdk_auth_ok),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertEquals("confirmed by 1001", server.qrStateOf(token));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void aCodeTheServerNoLongerKnowsIsExplainedAndTheScreenCloses() throws Exception {
        signedIn();
        AuthorizationActivity auth = open("0123456789abcdef0123456789abcdef");
        // The loading dialog (psdk_loading_wait) shows first; the server's answer replaces it.
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !auth.getString(R.string.psdk_loading_wait).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("二维码已失效", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.await(auth::isFinishing);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void cancellingPutsTheOtherDevicesCodeBackToWaiting() throws Exception {
        BeatServer server = signedIn();
        String token = server.otherDeviceQrToken("tv-livingroom");
        AuthorizationActivity auth = open(token);
        Screens.await(() -> !"waiting".equals(server.qrStateOf(token)));
        assertEquals("scanned by 1001", server.qrStateOf(token));

        auth.findViewById(R.id.tv_authorization_cancel).performClick();
        Screens.await(() -> "waiting".equals(server.qrStateOf(token)));
        assertEquals("waiting", server.qrStateOf(token));
        assertTrue(auth.isFinishing());
    }
}
