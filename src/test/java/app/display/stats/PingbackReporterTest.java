package app.display.stats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.beat.search.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.api.Screens;
import app.net.http.OkHttpStack;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManager;
import app.pingback3.PingbackManagerBuilder;
import app.pingback3.PingbackManagerFactory;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;

/** A beat screen's page-view pingback goes through the launcher's "BeatsHome" manager to the stats collector. */
@RunWith(RobolectricTestRunner.class)
public class PingbackReporterTest {
    @After
    public void reset() {
        RequestManager.getInstance().init(null);
    }

    @Test
    public void theSearchScreenReportsItsPageView() throws Exception {
        BeatServer server = Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome"); // one manager a key per JVM: this test's own
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.autoStart = true;
        setup.build();
        PingbackManager.instance.scheduler.mTargetTimeList.clear(); // alarm times of earlier tests (their clocks)

        Robolectric.buildActivity(SearchActivity.class).setup().get();
        boolean seen = false;
        // the page view waits 3 s in the store; the fake clock moves on for the scheduler's alarm
        for (int i = 0; i < 300 && !seen; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            List<String> reports = server.reports("/act");
            for (String r : reports) seen |= r.contains("\"rpage\":\"search_typing\"") && r.contains("\"t\":\"22\"");
        }
        assertTrue(server.reports("/act").toString(), seen);
    }
}
