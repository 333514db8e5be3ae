package com.iqiyi.beat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.iqiyi.beat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.api.Screens;
import app.common.util.SpUtils;

/** The main screen's prompts: notifications off → a prompt to the settings, then the phone-state request; a refusal explains; none within 48 h. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {
    private static final String NOTIFY = "打开通知权限，以便在通知栏里查看和操作Beat试听。";
    private static final String DEVICE = "为了正常识别手机设备、运营商网络信息，保障您的账户安全，我们申请访问您的设备标识和移动网络信息。";

    @Before
    public void neverAsked() {
        Screens.start();
        SpUtils.getInstance().prefs.edit().remove("LAST_REQUEST_NOTIFICATION_PERMISSTION").remove("LAST_REQUEST_DEVICE_PERMISSION").commit();
    }

    @Test
    public void notificationsOffLeadToTheSettingsThenThePhoneStateRequest() throws Exception {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        Screens.awaitText(decor, NOTIFY);
        ((View) AppUpdateTest.shown(decor, NOTIFY).getParent()).findViewById(R.id.sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // the phone-state request, refused: the explanation with a retry
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals("android.permission.READ_PHONE_STATE", asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(Screens.awaitText(decor, DEVICE).contains(DEVICE));
        assertTrue(SpUtils.getInstance().prefs.getLong("LAST_REQUEST_DEVICE_PERMISSION", -1) > 0);
    }

    @Test
    public void noRequestWithin48HoursOfTheLast() {
        SpUtils.getInstance().prefs.edit().putLong("LAST_REQUEST_DEVICE_PERMISSION", System.currentTimeMillis() - 3_600_000L).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}
