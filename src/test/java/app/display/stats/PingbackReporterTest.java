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

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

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
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        startManager();

        Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(server.reports("/act").toString(), awaitReport(server, "\"rpage\":\"search_typing\""));
    }

    @Test
    public void aPageViewTheCollectorFailsIsKeptAndSentAgainWithItsRetryCount() throws Exception {
        BeatServer server = Screens.start();
        AtomicBoolean collectorDown = new AtomicBoolean(true);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals("/act") && collectorDown.getAndSet(false)) {
                throw new IOException("collector unreachable");
            }
            return chain.proceed(chain.request());
        }).build();
        RequestManager.getInstance().init(new OkHttpStack(client));
        startManager();

        Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(server.reports("/act").toString(), awaitReport(server, "\"retry_times\":\"1\""));
    }

    private static boolean awaitReport(BeatServer server, String part) throws InterruptedException {
        // the page view waits 3 s in the store (a retry 10 s more); the fake clock moves on for the scheduler's alarm
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            for (String r : server.reports("/act")) {
                if (r.contains("\"rpage\":\"search_typing\"") && r.contains("\"t\":\"22\"") && r.contains(part)) return true;
            }
        }
        return false;
    }

    private static void startManager() {
        Application app = RuntimeEnvironment.getApplication();
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome"); // one manager a key per JVM: this test's own
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.autoStart = true;
        setup.build();
        PingbackManager.instance.scheduler.mTargetTimeList.clear(); // alarm times of earlier tests (their clocks)
    }
}
