package app.pingback.qos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.Screens;
import app.display.stats.PingbackReporter;
import app.net.http.OkHttpStack;
import app.pingback.storage.PingbackDbHelper;
import app.pingback.storage.QosDataSource;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManager;
import app.pingback3.PingbackManagerBuilder;
import app.pingback3.PingbackManagerFactory;
import beat.app.main.common.pingback.BeatPingbackDelegate;
import beat.app.main.common.pingback.BeatPingbackParams;
import beat.server.BeatServer;
import net.jalvovia.RequestManager;
import okhttp3.OkHttpClient;

/** The pingback manager's QoS counts of a session are saved, and the next start sends them to the QoS collector. */
@RunWith(RobolectricTestRunner.class)
public class QosMonitorTest {
    private final BeatServer server = Screens.start();

    /**
     * A first session's QoS state, which is process-wide: an empty pingback database (the helper is kept per JVM), no counts
     * and a dump armed (an earlier test's scheduled dump went with that test's looper queue).
     */
    @Before
    public void freshQosState() {
        PingbackDbHelper.instance = null;
        QosDataSource.instance = null;
        ((QosHandler) QosMonitor.handler).group = new QosDataGroup();
        QosMonitor.getInstance().autoDumpPending = true;
    }

    @After
    public void reset() {
        RequestManager.getInstance().init(null);
    }

    /** The launcher's "BeatsHome" manager, built anew as on a start of the app. */
    private static void startManager() {
        Application app = RuntimeEnvironment.getApplication();
        PingbackGlobal.setDefaultBizKey("BeatsHome");
        PingbackManagerFactory.managersByKey.remove("BeatsHome");
        PingbackManagerBuilder setup = new PingbackManagerBuilder(app, "BeatsHome", new BeatPingbackDelegate());
        setup.parameterDelegate = new BeatPingbackParams();
        setup.autoStart = true;
        setup.build();
        PingbackManager.instance.scheduler.mTargetTimeList.clear(); // alarm times of earlier tests (their clocks)
    }

    /** Moves the fake clock on (the pingback and QoS handlers wait on it) until done holds or 30 s passed. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private int qosBefore;

    private boolean qosReport() {
        return server.reports("/qos").stream().skip(qosBefore).anyMatch(r -> r.contains("\"ct\":\"pbsdkmtris\"") && r.contains("\"category\":\"normal\",\"total\":\"1\""));
    }

    @Test
    public void aSessionsDeliveredPingbackIsCountedAndSentOnTheNextStart() throws Exception {
        RequestManager.getInstance().init(new OkHttpStack(new OkHttpClient()));
        startManager();
        QosMonitor.handler.removeMessages(1); // the dump timer of earlier tests (their clocks)
        QosMonitor.getInstance().autoDumpPending = true;
        int acts = server.collected("/act");
        PingbackReporter.INSTANCE.sendPage("home_recommend", "22", "", "", "", "", "", "", "", "");
        assertTrue(await(() -> server.collected("/act") > acts));
        // the QoS handler saves its counts 5 s after the last pingback event
        assertTrue(await(() -> !QosDataSource.getInstance().getAllQosData().isEmpty()));

        // the next start of the app: a new manager, started by the first screen's resume (PingbackLifecycleCallbacks)
        qosBefore = server.reports("/qos").size();
        startManager();
        PingbackGlobal.getDefault().start();
        assertTrue(server.reports("/qos").toString(), await(this::qosReport));
    }

    /** A start while counts are held zeroes them; what is counted after it is saved under its category. */
    @Test
    public void countsAfterAStartAreSavedUnderTheirCategory() throws Exception {
        startManager();
        QosMonitor monitor = QosMonitor.getInstance();
        monitor.sendQosMessage(0, 1, 1);
        monitor.start();
        monitor.sendQosMessage(0, 1, 1);
        QosMonitor.handler.sendEmptyMessage(1);
        assertTrue(await(() -> !QosDataSource.getInstance().getAllQosData().isEmpty()));
        for (QosData saved : QosDataSource.getInstance().getAllQosData()) {
            assertEquals("normal", saved.category);
        }
    }
}
