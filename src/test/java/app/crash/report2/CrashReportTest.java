package app.crash.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config2.SdkConfigBuilder;
import beat.server.BeatServer;

/** A Java crash tombstone handed to the xCrash callback as the launcher wires it reaches the crash collector. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashReportTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final BeatServer server = BeatServer.start();

    private CrashReporter reporter(int cap) {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter reporter = new CrashReporter();
        reporter.context = app;
        reporter.config = new SdkConfigBuilder().build();
        reporter.cacheDir = dir.getRoot().getPath();
        reporter.executor = Executors.newFixedThreadPool(2);
        reporter.launchTime = System.currentTimeMillis();
        reporter.minPriority = cap;
        reporter.packageName = app.getPackageName();
        reporter.enabled = true;
        return reporter;
    }

    private File tombstone() throws Exception {
        File log = dir.newFile("tombstone_java.xcrash");
        String text = "Crash type: 'java'\npname: '" + RuntimeEnvironment.getApplication().getPackageName() + "'\n"
            + "java stacktrace:\njava.lang.IllegalStateException: boom\n\tat app.Main.run(Main.java:1)\n\n";
        Files.write(log.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return log;
    }

    @Test
    public void javaCrashIsSentAndTheLogKeptAsLast() throws Exception {
        File log = tombstone();
        int before = server.collected("/qos");
        new JavaListener(reporter(50)).onCrash(log.getPath(), null);
        assertEquals(before + 1, server.collected("/qos"));
        assertFalse(log.exists());
        assertTrue(new File(dir.getRoot(), "java_crash_last").exists());
    }

    @Test
    public void overTheDailyCapTheLogIsDroppedUnsent() throws Exception {
        File log = tombstone();
        int before = server.collected("/qos");
        new JavaListener(reporter(0)).onCrash(log.getPath(), null);
        assertEquals(before, server.collected("/qos"));
        assertFalse(log.exists());
    }

    @Test
    public void caughtExceptionsLeaveTheDailyCapToRealCrashes() throws Exception {
        DailyCounter.INSTANCE.enabled = DailyCounter.INSTANCE.prepareInfoFile(dir.newFolder("info").getPath());
        CrashReporter reporter = reporter(1);
        // the shared reporter as the launcher sets it up; business exceptions reach it through report(...)
        CrashReporter.INSTANCE.context = reporter.context;
        CrashReporter.INSTANCE.config = reporter.config;
        CrashReporter.INSTANCE.packageName = reporter.packageName;
        CrashReporter.INSTANCE.executor = Executors.newSingleThreadExecutor();
        int before = server.collected("/qos");
        CrashReporter.report(new IllegalStateException("caught"), "qypage", "wrapScrollListener", "3", null);
        CrashReporter.INSTANCE.executor.shutdown();
        assertTrue(CrashReporter.INSTANCE.executor.awaitTermination(30, TimeUnit.SECONDS));
        assertEquals(before + 1, server.collected("/qos"));

        new JavaListener(reporter).onCrash(tombstone().getPath(), null);
        assertEquals(before + 2, server.collected("/qos"));
        DailyCounter.INSTANCE.enabled = false;
    }
}
