package com.iqiyi.beat.util.pingback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.common.util.SpUtils;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundPingbackTest {

    @Test
    public void leavingTheAppSendsTheSessionPingback() throws Exception {
        BeatServer server = BeatServer.start();
        // what the platform does at process start for the manifest's provider (Robolectric creates none by itself)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).commit();
        LauncherActivityTest.hostPlaybackService();
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivityTest.awaitNextActivity(launcher.get());
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());

        int before = server.collected("/b");
        launcher.pause().stop(); // the app goes to the background
        for (int i = 0; i < 200 && server.collected("/b") == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        assertEquals(before + 1, server.collected("/b"));
    }
}
