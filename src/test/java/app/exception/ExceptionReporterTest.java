package app.exception;

import static org.junit.Assert.assertTrue;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.common.util.SpUtils;
import beat.server.BeatServer;

/** After the start, an exception the code catches and reports (as ZalvofenSdk does) reaches the crash collector with where it came from. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {
    private final BeatServer server = BeatServer.start();

    @Test
    public void aCaughtExceptionIsSentWithItsTag() throws Exception {
        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit();
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        LauncherActivityTest.awaitNextActivity(launcher);

        ExceptionReporter.reportThrowableWithTag("ZalvofenSdk: ", new IllegalStateException("token service gone"));
        Screens.await(() -> server.reports("/qos").stream().anyMatch(r -> r.contains("token service gone")));
        String report = server.reports("/qos").stream().filter(r -> r.contains("token service gone")).findFirst().orElse("none");
        assertTrue(report, report.contains("tag=ZalvofenSdk: ;level=3"));
    }
}
