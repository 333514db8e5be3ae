package com.iqiyi.beat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;
import app.api.Screens;
import app.api.ServerData;
import app.common.util.SpUtils;
import beat.server.BeatServer;

/** The main screen's version check: a newer version on the server offers its download page, once per installed version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private BeatServer server;

    @Before
    public void newerVersionOnTheServer() throws Exception {
        SpUtils.getInstance().prefs.edit().remove("APP_UPDATE_LAST_TIP_CODE").commit();
        server = ServerData.serverWith(data -> {
            JsonObject version = data.getAsJsonObject("config").getAsJsonObject("version");
            version.addProperty("versionName", "1.2.0");
            version.addProperty("versionInfo", "新增每日推荐");
        });
    }

    @After
    public void sharedServer() {
        server.stop();
        BeatServer.start();
        SpUtils.getInstance().prefs.edit().remove("APP_UPDATE_LAST_TIP_CODE").commit();
    }

    /** The TextView under root showing text. */
    static View shown(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void updatingOpensTheDownloadPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        Screens.awaitText(decor, "新增每日推荐");
        ((View) shown(decor, "新增每日推荐").getParent()).findViewById(R.id.sure).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://download.local.example/beat.apk", view.getDataString());
        assertEquals(1, SpUtils.getInstance().prefs.getInt("APP_UPDATE_LAST_TIP_CODE", -1));
    }

    @Test
    public void anInstalledVersionAlreadyOfferedIsNotOfferedAgain() throws Exception {
        SpUtils.getInstance().prefs.edit().putInt("APP_UPDATE_LAST_TIP_CODE", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Live.await(main.getViewModel().appUpdateData).getUpdate());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.texts(main.getWindow().getDecorView()).contains("新增每日推荐"));
    }
}
