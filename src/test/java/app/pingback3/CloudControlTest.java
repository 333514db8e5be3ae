package app.pingback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;
import app.api.ServerData;
import app.net.http.OkHttpStack;
import app.pingback.manager.PingbackTimeConfig;
import app.pingback4.ActPingback;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import beat.server.BeatServer;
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

    /** The launcher's manager as on the app's first start: cloud control (debug mode) is fetched once. */
    private static void startManager() {
        Application app = RuntimeEnvironment.getApplication();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        CloudControl.enabled = true;
        CloudControl.initialized = false;
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome");
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.debugMode = true;
        setup.build();
        PingbackGlobal.getDefault().start(); // as the first screen's resume does (PingbackLifecycleCallbacks)
    }

    @Test
    public void theStartFetchesTheCloudSwitchesSessionTimes() throws Exception {
        Screens.start();
        startManager();

        for (int i = 0; i < 250 && PingbackTimeConfig.pauseTimeoutMs == pause; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(30 * 60000L, PingbackTimeConfig.pauseTimeoutMs);
        assertEquals(600 * 60000L, PingbackTimeConfig.reportIntervalMs);
    }

    @Test
    public void aPageViewTheCloudSwitchesOffIsNotSentAndOthersStillAre() throws Exception {
        Screens.start();
        BeatServer server = ServerData.serverWith(data -> data.getAsJsonObject("config").getAsJsonObject("cloudSwitches")
                .getAsJsonObject("pingback_ctrl").addProperty("act_pbcldctr", "22||switched_off"));
        startManager();
        for (int i = 0; i < 250 && !CloudControl.rulesByKey.containsKey("act_pbcldctr"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        for (String rpage : new String[]{"switched_off", "home"}) {
            ActPingback pingback = ActPingback.obtain();
            pingback.type = "22";
            pingback.rpage = rpage;
            pingback.send();
        }
        for (int i = 0; i < 250 && server.collected("/act") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        String reports = server.reports("/act").toString();
        assertTrue(reports, reports.contains("\"rpage\":\"home\""));
        assertFalse(reports, reports.contains("switched_off"));
    }
}
