package com.iqiyi.beat.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.player.BeatDetailActivity;

import app.common.util.SpUtils;
import app.player.PlayerManager;
import beat.server.BeatServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** A link iqiyi-beats://activity/TYPE?webdata=... that opens the app goes on from the main screen to the linked page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private final BeatServer server = BeatServer.start();

    @Before
    public void agreed() {
        // Consent given on an earlier run, and no boot image stored: the launcher goes straight on.
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true).remove("SP_LANCHER_AD_IMAGE").commit();
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static LauncherActivity launch(String link) throws InterruptedException {
        LauncherActivityTest.hostPlaybackService();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        LauncherActivityTest.awaitNextActivity(launcher);
        return launcher;
    }

    @Test
    public void aPlayerLinkOpensTheBeatDetailOnTheLinkedBeats() throws Exception {
        String beats = Uri.encode("[{\"beatId\":3,\"beatName\":\"旧街区\"},{\"beatId\":5,\"beatName\":\"夜航\"}]");
        LauncherActivity launcher = launch("iqiyi-beats://activity/player?webdata=" + beats);

        Intent detail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BeatDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, PlayerManager.getInstance().getPlaylist().size());
        assertEquals(3L, PlayerManager.getInstance().getPlaylist().get(0).getBeatId());
        assertEquals(0, PlayerManager.getInstance().getCurrentIndex());
        // started on top of the main screen
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWebLinkWithoutItsUrlOpensOnlyTheMainScreen() throws Exception {
        LauncherActivity launcher = launch("iqiyi-beats://activity/web?webdata=" + Uri.encode("{\"title\":\"Rules\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
