package app.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.iqiyi.beat.main.model.BeatData;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.network.LocalServer;
import app.player.PlayerManager;
import app.recommend.RecommendFragment2;
import app.util.AppUtils;
import beat.server.BeatServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The beats a list shows are preloaded through the local cache proxy; playing one then reads the cache. */
@RunWith(RobolectricTestRunner.class)
public class BeatPreloadTest {
    @Test
    public void theRecommendTabsBeatsArePreloadedAndPlayFromTheCache() throws Exception {
        BeatServer server = Screens.start();
        Application app = ApplicationProvider.getApplicationContext();
        // this run's cache directory
        BeatPreloadManager.instance = null;
        AppUtils.floatingPlayer = null;
        RecommendFragment2 tab = Screens.host(new RecommendFragment2());
        Screens.awaitText(tab.requireView(), "午夜列车");

        String trial = "https://media.local.example/try/1.mp3";
        BeatPreloadManager cache = BeatPreloadManager.getInstance(app);
        for (int i = 0; i < 1000 && !cache.isCached(trial); i++) {
            Thread.sleep(10);
        }
        assertTrue(cache.isCached(trial));
        // the address the server gave for the try-out is kept in beats.db (read off the main thread, as the cache does)
        assertEquals(trial, Executors.newSingleThreadExecutor()
                .submit(() -> BeatCache.getInstance().database.getBeatCacheDao().getBeatCache(1).realUrl).get());

        BeatData beat = new Gson().fromJson(JsonParser.parseString(fetch(server.baseUrl() + "/v1/api/beat/list?beatIds=1"))
                .getAsJsonObject().getAsJsonArray("data").get(0), BeatData.class);
        PlayerManager.getInstance().setPlaylist(new ArrayList<>(Collections.singletonList(beat)), 0);
        String played = PlayerManager.getInstance().createSong().url;
        assertNotEquals(trial, played);
        // the player gets the cached file once it is whole, else the cache proxy's address (on this device)
        byte[] heard = played.startsWith("http") ? bytes(new OkHttpClient(), played) : Files.readAllBytes(Paths.get(played));
        assertArrayEquals(bytes(trial), heard);
    }

    /** A beat cached in part (an earlier preload cut off): the player's read from a later point gets the right bytes,
     *  the origin is asked only for the rest, and the file is then whole. */
    @Test
    public void aPartlyCachedBeatIsResumedWithARange() throws Exception {
        BeatServer.start();
        BeatPreloadManager.instance = null;
        AppUtils.floatingPlayer = null;
        BeatPreloadManager cache = BeatPreloadManager.getInstance(ApplicationProvider.getApplicationContext());
        String trial = "https://media.local.example/try/2.mp3";
        byte[] whole = bytes(trial);
        File part = cache.proxy.getTempFile(trial);
        // the cached part, marked (zeros) to see that it is kept and only the rest comes from the origin
        byte[] resumed = whole.clone();
        Arrays.fill(resumed, 0, 4096, (byte) 0);
        Files.write(part.toPath(), Arrays.copyOf(resumed, 4096));

        int from = 100_000;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(cache.proxy.getProxyUrl(trial))
                .header("Range", "bytes=" + from + "-").build()).execute()) {
            assertEquals(206, response.code());
            assertArrayEquals(Arrays.copyOfRange(whole, from, whole.length), response.body().bytes());
        }
        for (int i = 0; i < 200 && part.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(part.exists());
        assertArrayEquals(resumed, Files.readAllBytes(cache.proxy.getCacheFile(trial).toPath()));
    }

    private static String fetch(String url) throws Exception {
        return new String(bytes(url), "UTF-8");
    }

    private static byte[] bytes(String url) throws Exception {
        return bytes(new OkHttpClient.Builder().addInterceptor(new LocalServer()).build(), url);
    }

    private static byte[] bytes(OkHttpClient client, String url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }
}
