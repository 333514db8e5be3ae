package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.velreren.security.fingerprint.utils.SensitiveApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.common.util.SpUtils;
import beat.server.BeatServer;

/** After the agreement, a device id (block level, no period set) is read from the system once and then served from the cache. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConfigTest {
    private final BeatServer server = BeatServer.start();

    @Test
    public void theDeviceIdReadWithPermissionIsKeptFromThenOn() throws Exception {
        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit();
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        LauncherActivityTest.awaitNextActivity(launcher);

        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("860001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860001", SensitiveApi.getDeviceId(app));
        phone.setDeviceId("860002");
        assertEquals("860001", SensitiveApi.getDeviceId(app));
    }
}
