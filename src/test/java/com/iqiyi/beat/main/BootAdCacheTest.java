package com.iqiyi.beat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.Screens;
import app.api.ServerData;
import app.common.util.SpUtils;
import beat.server.BeatServer;

/** The main screen's app config: an enabled boot image is downloaded and cached for the next start; a disabled one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class BootAdCacheTest {
    private final SharedPreferences prefs = SpUtils.getInstance().prefs;

    @After
    public void noAdLeft() {
        prefs.edit().remove("SP_LANCHER_AD_IMAGE").commit();
        BeatServer.start();
    }

    private String awaitAd(String notThis) throws InterruptedException {
        for (int i = 0; i < 1000 && notThis.equals(prefs.getString("SP_LANCHER_AD_IMAGE", notThis)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return prefs.getString("SP_LANCHER_AD_IMAGE", notThis);
    }

    @Test
    public void anEnabledBootImageIsCachedForTheNextStart() throws Exception {
        // a server whose app config offers a boot image
        BeatServer server = ServerData.serverWith(data -> {
            JsonObject boot = data.getAsJsonObject("config").getAsJsonObject("appConfig").getAsJsonObject("bootImg");
            boot.addProperty("isEnable", true);
            boot.addProperty("skipUrl", "https://activity.contest.example/summer");
        });
        prefs.edit().remove("SP_LANCHER_AD_IMAGE").commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        JsonObject cached = JsonParser.parseString(awaitAd("")).getAsJsonObject();
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "launcher_ad.jpg");
        assertEquals(img.getAbsolutePath(), cached.get("imgUrl").getAsString());
        assertEquals("https://activity.contest.example/summer", cached.get("skipUrl").getAsString());
        assertTrue(img.length() > 0);
        server.stop();
    }

    @Test
    public void aDisabledBootImageClearsTheCachedOne() throws Exception {
        Screens.start();
        prefs.edit().putString("SP_LANCHER_AD_IMAGE", "{\"imgUrl\":\"/gone.jpg\",\"isEnable\":true}").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("", awaitAd("{\"imgUrl\":\"/gone.jpg\",\"isEnable\":true}"));
    }
}
