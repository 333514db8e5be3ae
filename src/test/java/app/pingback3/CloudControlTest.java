package app.pingback3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;
import app.net.http.OkHttpStack;
import app.pingback.manager.PingbackTimeConfig;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;

/** The launcher's pingback manager (debug mode: cloud control on) fetches the cloud switches on start and takes their session times. */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {
    private final long pause = PingbackTimeConfig.pauseTimeoutMs;
    private final long total = PingbackTimeConfig.reportIntervalMs;

    @After
    public void reset() {
        RequestManager.getInstance().init(null);
        PingbackTimeConfig.pauseTimeoutMs = pause;
        PingbackTimeConfig.reportIntervalMs = total;
    }

    @Test
    public void theStartFetchesTheCloudSwitchesSessionTimes() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        // cloud control is set on the first manager of the JVM and fetched once: as on the app's first start
        CloudControl.enabled = true;
        CloudControl.initialized = false;
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome");
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.debugMode = true;
        setup.build();
        PingbackGlobal.getDefault().start(); // as the first screen's resume does (PingbackLifecycleCallbacks)

        for (int i = 0; i < 250 && PingbackTimeConfig.pauseTimeoutMs == pause; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(30 * 60000L, PingbackTimeConfig.pauseTimeoutMs);
        assertEquals(600 * 60000L, PingbackTimeConfig.reportIntervalMs);
    }
}
