package com.iqiyi.beat.player.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.util.SpUtils;
import app.player.PlayerManager;
import beat.server.BeatServer;

/** The start binds the playback service and hands it to the player. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceStartTest {
    @Test
    public void theLauncherBindsThePlaybackServiceToThePlayer() throws Exception {
        BeatServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        Intent intent = new Intent(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PlaybackService.class), service.onBind(intent));

        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick());
        LauncherActivityTest.awaitNextActivity(launcher);

        assertSame(service, PlayerManager.getInstance().getPlaybackService());
        assertTrue(service.getPlayer().listeners.contains(PlayerManager.getInstance()));
    }
}
