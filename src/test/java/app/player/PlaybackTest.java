package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.service.PlaybackService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.player.download.PlayMode;
import app.player.download.PlayerServiceManager;
import beat.server.BeatServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Application app;
    private PlaybackService service;
    private List<BeatData> beats;

    /** Binds the playback service the way the launcher does and gives the player three beats. */
    @Before
    public void bindLikeTheLauncher() {
        BeatServer.start();
        app = ApplicationProvider.getApplicationContext();
        service = Robolectric.buildService(PlaybackService.class).create().get();
        Intent intent = new Intent(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PlaybackService.class), service.onBind(intent));
        PlayerServiceManager connector = (PlayerServiceManager) PlayerServiceManager.lazyInstance.getValue();
        connector.context = app;
        app.bindService(intent, connector.serviceConnection, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();

        beats = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String url = "https://media.local.example/beat" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            beats.add(new Gson().fromJson("{\"beatId\":" + i + ",\"beatName\":\"beat " + i + "\",\"realUrl\":\"" + url + "\"}", BeatData.class));
        }
    }

    @Test
    public void beatPlaysFromTheListThenNextPreviousAndModesFollow() {
        PlayerManager player = PlayerManager.getInstance();
        assertSame(service, player.getPlaybackService());
        player.setPlaylist(beats, 0);
        assertTrue(player.playSong(beats.get(0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isServicePlaying());
        assertEquals("beat 1", service.getPlayer().getCurrentSong().title);

        player.playNext(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2L, player.getCurrentBeat().getBeatId());
        player.playPrevious(true);
        player.playPrevious(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("list mode wraps from the first beat to the last", 3L, player.getCurrentBeat().getBeatId());

        assertEquals(PlayMode.RANDOM, player.switchPlayMode());
        assertEquals(PlayMode.SINGLE, player.switchPlayMode());
        player.onSongChanged(service.getPlayer().getCurrentSong());
        assertEquals("single mode repeats the beat when it ends", 3L, player.getCurrentBeat().getBeatId());
        assertEquals(PlayMode.LOOP, player.switchPlayMode());

        // a second tap on the loaded beat pauses it
        player.playSong(player.getCurrentBeat());
        assertFalse(player.isServicePlaying());
    }

    @Test
    public void notificationActionsDriveThePlayer() {
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(beats, 0);
        player.playSong(beats.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        service.onStartCommand(new Intent(service.getActionPlayNext()), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2L, player.getCurrentBeat().getBeatId());
        service.onStartCommand(new Intent(service.getActionStopService()), 0, 2);
        assertFalse(service.isPlaying());
        assertTrue(service.getNotificationHidden());
    }
}
