package app.monitor.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.iqiyi.beat.main.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.common.util.SpUtils;
import app.config2.SdkConfigBuilder;
import app.core.AppLifecycleTracker;
import app.crash.report2.CrashReporter;
import app.player.PlayerManager;
import app.crash.report2.JavaListener;
import beat.apm.crash.CrashSdk;
import beat.app.main.player.tracker.ActivityTracker;
import beat.server.BeatServer;

/**
 * The block monitor the launcher sets up: its session tracker follows the screens, which a crash report names;
 * with block settings on, it sends a session's frozen-frame counts when the app comes back as a new session.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockMonitorTest {
    private final BeatServer server = BeatServer.start();

    /** The launcher's screen tracker listens to the player of this JVM: later tests play without it. */
    @After
    public void dropTheScreenTracker() {
        PlayerManager.getInstance().removeListener(ActivityTracker.getInstance());
    }

    @Test
    public void aCrashReportNamesTheScreenTheMonitorSawLast() throws Exception {
        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit();
        // the crash and block set-up runs once a JVM, on the app the process-wide tracker holds: this test's app
        CrashSdk.getInstance().context = null;
        Field tracker = AppLifecycleTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        tracker.set(null, null);
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        Intent next = LauncherActivityTest.awaitNextActivity(launcher);
        Robolectric.buildActivity(MainActivity.class, next).setup();

        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tombstone_java.xcrash");
        String text = "Crash type: 'java'\npname: '" + RuntimeEnvironment.getApplication().getPackageName() + "'\n"
            + "java stacktrace:\njava.lang.IllegalStateException: boom\n\tat app.Main.run(Main.java:1)\n\n";
        Files.write(log.toPath(), text.getBytes(StandardCharsets.UTF_8));
        int before = server.reports("/qos").size();
        new JavaListener(CrashReporter.INSTANCE).onCrash(log.getPath(), null);
        String report = server.reports("/qos").get(before);
        assertTrue(report, report.contains("\"LastPage\":\"" + MainActivity.class.getName()));
    }

    /** A session tracker counting frozen frames (block settings on), its app on Wi-Fi, one screen started. */
    private ActivityLifecycleTracker tracker(MonitorHub hub, Activity screen) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FrozenFrameProvider frames = new FrozenFrameProvider(screen, new SdkConfigBuilder().build(), new BlockSettings(1000, true));
        frames.frozenFrameCount = 3;
        frames.totalFrameCount = 100;
        frames.totalFrameFall = 900;
        hub.listener = frames;
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(hub);
        tracker.onActivityStarted(screen);
        return tracker;
    }

    @Test
    public void backAfterHalfAMinuteAwayTheSessionsFrozenFramesAreSent() throws Exception {
        MonitorHub hub = new MonitorHub();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleTracker tracker = tracker(hub, screen);
        tracker.onActivityStopped(screen);
        for (int i = 0; i < 100 && !hub.mForeground; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        int before = server.reports("/v5/mbd/ffc").size();
        tracker.onActivityStarted(screen);
        for (int i = 0; i < 200 && server.reports("/v5/mbd/ffc").size() == before; i++) Thread.sleep(20);
        String report = server.reports("/v5/mbd/ffc").get(before);
        assertTrue(report, report.contains("\"ffc\":3") && report.contains("\"tfc\":100") && report.contains("\"aff\":300"));
        assertEquals(0, ((FrozenFrameProvider) hub.listener).totalFrameCount);
    }

    @Test
    public void backWithinHalfAMinuteTheSessionGoesOn() throws Exception {
        MonitorHub hub = new MonitorHub();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleTracker tracker = tracker(hub, screen);
        tracker.onActivityStopped(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tracker.onActivityStarted(screen);
        assertEquals(100, ((FrozenFrameProvider) hub.listener).totalFrameCount);
    }

    @Test
    public void twoShortTripsAwayInHalfAMinuteKeepTheSession() throws Exception {
        MonitorHub hub = new MonitorHub();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLifecycleTracker tracker = tracker(hub, screen);
        tracker.onActivityStopped(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        tracker.onActivityStarted(screen);
        tracker.onActivityStopped(screen);
        // 35 s after the first trip began, 15 s after the second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Thread.sleep(500);
        tracker.onActivityStarted(screen);
        assertEquals(100, ((FrozenFrameProvider) hub.listener).totalFrameCount);
    }
}
