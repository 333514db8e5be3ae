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
import org.robolectric.annotation.Config;

import app.net.http.OkHttpStack;
import app.pingback4.ActPingback;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;

/** An act pingback set up as the launcher does, sent through the pingback manager to the collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PingbackPipelineTest {
    private final BeatServer server = BeatServer.start();

    @After
    public void reset() {
        RequestManager.getInstance().init(null);
    }

    @Test
    public void actPingbackReachesTheCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome"); // one manager a key per JVM: this test's own
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.autoStart = true;
        setup.build();

        int before = server.collected("/act");
        ActPingback pingback = ActPingback.obtain();
        pingback.type = "22";
        pingback.rpage = "home";
        pingback.send();
        for (int i = 0; i < 250 && server.collected("/act") == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before + 1, server.collected("/act"));
    }
}
