package app.player.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iqiyi.beat.R;
import com.iqiyi.beat.player.floatview.FloatActivity;
import com.iqiyi.beat.player.service.PlaybackService;
import com.iqiyi.beat.web.JsNativeMethod;
import com.iqiyi.beat.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import app.player.PlayerManager;
import app.player.download.PlayerServiceManager;
import app.util.AppUtils;
import app.videocache.BeatPreloadManager;
import beat.server.BeatServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A web page starts the floating mini-player: the overlay permission is asked for, then the beat plays in the float window. */
@RunWith(RobolectricTestRunner.class)
public class FloatingPlayTest {
    @Test
    public void pageStartsFloatingPlayAfterTheOverlayPermissionIsGranted() throws Exception {
        BeatServer server = BeatServer.start();
        // a fresh beat cache: beats another test's list preloaded would play from this run's cache proxy
        BeatPreloadManager.instance = null;
        AppUtils.floatingPlayer = null;
        Application app = ApplicationProvider.getApplicationContext();
        PlaybackService service = Robolectric.buildService(PlaybackService.class).create().get();
        Intent bind = new Intent(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, PlaybackService.class), service.onBind(bind));
        PlayerServiceManager connector = (PlayerServiceManager) PlayerServiceManager.lazyInstance.getValue();
        connector.context = app;
        app.bindService(bind, connector.serviceConnection, Context.BIND_AUTO_CREATE);
        JsonArray beats;
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/v1/api/beat/list?beatIds=1,2").build()).execute()) {
            beats = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("data");
        }
        for (JsonElement beat : beats) {
            String url = beat.getAsJsonObject().get("tryMp3Url").getAsString();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        ShadowSettings.setCanDrawOverlays(false);

        Intent page = new Intent(app, WebActivity.class).putExtra("beat_url", "https://h5.example/beats").putExtra("beat_url_title", "Beats");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        JsNativeMethod bridge = (JsNativeMethod) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("beatJsNativeMethod");
        bridge.action("enterFloatingPlay", "{\"position\":1,\"data\":" + beats + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // the popup asks for the permission; "去开启" opens the screen that asks the system
        assertTrue(web.getWindow().getDecorView().findViewById(R.id.sure).performClick());
        Intent ask = shadowOf(web).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), ask.getComponent().getClassName());
        Activity asking = Robolectric.buildActivity(FloatActivity.class, ask).setup().get();
        Intent settings = shadowOf(asking).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(asking).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(asking.isFinishing());
        assertEquals(2L, PlayerManager.getInstance().getCurrentBeat().getBeatId());
        assertTrue(PlayerManager.getInstance().isServicePlaying());
        assertTrue(FloatWindowManager.windowMap.get("FloatPlayerController").isShowing());
    }
}
