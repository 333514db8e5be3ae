package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.PlayListPopView;
import com.iqiyi.beat.player.service.PlaybackService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.api.Screens;
import app.api.ServerData;
import app.player.download.PlayMode;
import app.player.download.PlayerServiceManager;
import app.util.AppUtils;
import app.videocache.BeatPreloadManager;
import beat.app.main.player.tracker.ActivityTracker;
import beat.server.BeatServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private Application app;
    private PlaybackService service;
    private List<BeatData> beats;

    /** Binds the playback service the way the launcher does and gives the player three beats. */
    @Before
    public void bindLikeTheLauncher() throws Exception {
        BeatServer server = BeatServer.start();
        // a fresh beat cache: beats another test's list preloaded would play from this run's cache proxy
        BeatPreloadManager.instance = null;
        AppUtils.floatingPlayer = null;
        // the player as bound here, without the launcher's screen tracker (a launched app's left-over screen would get the float window)
        PlayerManager.getInstance().removeListener(ActivityTracker.getInstance());
        app = ApplicationProvider.getApplicationContext();
        service = Robolectric.buildService(PlaybackService.class).create().get();
        Intent intent = new Intent(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, PlaybackService.class), service.onBind(intent));
        PlayerServiceManager connector = (PlayerServiceManager) PlayerServiceManager.lazyInstance.getValue();
        connector.context = app;
        app.bindService(intent, connector.serviceConnection, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();

        PlayerManager.getInstance().setPlayMode(PlayMode.LOOP);
        // the beats as the server lists them; the media player is told each try-out's length
        beats = new ArrayList<>();
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/v1/api/beat/list?beatIds=1,2,3").build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            for (JsonElement item : body.getAsJsonArray("data")) beats.add(new Gson().fromJson(item, BeatData.class));
        }
        for (BeatData beat : beats) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(beat.getRealUrl()),
                    new ShadowMediaPlayer.MediaInfo((int) beat.getDuration(), 0));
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
        assertEquals(beats.get(0).getBeatName(), service.getPlayer().getCurrentSong().title);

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
    public void playListSheetShowsTheBeatsRemovesOneAndSwitchesTheMode() {
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(beats, 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayListPopView sheet = new PlayListPopView(host);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.findViewById(R.id.play_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(1).findViewById(R.id.close).performClick();
        assertEquals(2, player.getPlaylist().size());
        assertEquals(3L, player.getPlaylist().get(1).getBeatId());

        sheet.findViewById(R.id.change_mode).performClick();
        assertEquals(PlayMode.RANDOM, player.getPlayMode());
        assertEquals(PlayMode.RANDOM.getModename(), ((TextView) sheet.findViewById(R.id.mode_name)).getText().toString());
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

    @Test
    public void theNotificationsPlayButtonPausesAndResumes() {
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(beats, 0);
        player.playSong(beats.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        service.onStartCommand(new Intent(service.getActionPlayToggle()), 0, 1);
        assertFalse(service.isPlaying());
        service.onStartCommand(new Intent(service.getActionPlayToggle()), 0, 2);
        assertTrue(service.isPlaying());
        assertEquals(1L, player.getCurrentBeat().getBeatId());
    }

    @Test
    public void aBeatTheUserPausedStaysPausedWhenAudioFocusReturns() {
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(beats, 0);
        player.playSong(beats.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        player.playSong(beats.get(0));
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
    }

    @Test
    public void nextAndPreviousInRandomModeWithAnEmptyListPlayNothing() {
        PlayerManager player = PlayerManager.getInstance();
        player.setPlaylist(new ArrayList<>(), 0);
        player.setPlayMode(PlayMode.RANDOM);
        assertFalse(player.playNext(true));
        assertFalse(player.playPrevious(true));
    }

    /** Taps the close of the sheet's row at position. */
    private static void closeRow(PlayListPopView sheet, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.findViewById(R.id.play_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(position).findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removingThePlayingBeatPlaysTheNextAndRemovingTheLastStopsPlayback() {
        PlayerManager player = PlayerManager.getInstance();
        BeatData first = beats.get(0);
        player.setPlaylist(beats, 2);
        player.playSong(beats.get(2));
        shadowOf(Looper.getMainLooper()).idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayListPopView sheet = new PlayListPopView(host);
        sheet.show();

        // the playing beat is the list's last: list mode goes on with the first
        closeRow(sheet, 2);
        assertEquals(2, player.getPlaylist().size());
        assertSame(first, player.getCurrentBeat());
        assertEquals(first.getBeatName(), service.getPlayer().getCurrentSong().title);
        assertTrue(player.isServicePlaying());

        closeRow(sheet, 1);
        closeRow(sheet, 0);
        assertTrue(player.getPlaylist().isEmpty());
        assertFalse(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aBeatWhoseAudioFailsToLoadShowsTheErrorAndATapLoadsItAgain() {
        PlayerManager player = PlayerManager.getInstance();
        BeatData beat = beats.get(0);
        DataSource source = DataSource.toDataSource(beat.getRealUrl());
        // the audio never gets ready: the media player reports an I/O error while preparing
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) beat.getDuration(), -1));
        player.setPlaylist(beats, 0);
        assertTrue(player.playSong(beat));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(service.getPlayer().getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertTrue(service.getPlayer().getPaused());
        assertFalse(player.isServicePlaying());

        // the network back, the next tap on the beat loads it afresh
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) beat.getDuration(), 0));
        player.playSong(beat);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isServicePlaying());
    }

    @Test
    public void aBeatWithoutItsAudioFetchesTheTryOutAndOneTakenOffSaleIsRefused() throws Exception {
        ServerData.serverWith(data -> data.getAsJsonArray("beats").get(1).getAsJsonObject().addProperty("offLine", true));
        PlayerManager player = PlayerManager.getInstance();
        beats.get(0).setRealUrl("");
        beats.get(1).setRealUrl("");
        player.setPlaylist(beats, 0);
        assertFalse(player.playSong(beats.get(0)));
        Screens.await(player::isServicePlaying);
        assertEquals(beats.get(0).getBeatName(), service.getPlayer().getCurrentSong().title);

        player.playNext(true);
        // the beat is marked off sale on the download's thread; its error reaches the player on the main thread after
        Screens.await(() -> beats.get(1).getOffLine() && ShadowToast.getLatestToast() != null);
        assertEquals("beat已下架", ShadowToast.getTextOfLatestToast());
        assertEquals("", beats.get(1).getRealUrl());
    }
}
