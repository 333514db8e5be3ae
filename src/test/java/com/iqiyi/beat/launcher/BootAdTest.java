package com.iqiyi.beat.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.web.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.common.util.SpUtils;
import beat.server.BeatServer;

/** The boot ad a later start shows from the cached SP_LANCHER_AD_IMAGE: a 3-s countdown, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class BootAdTest {
    private static final String PAGE = "https://activity.contest.example/summer";

    @Before
    public void cachedAd() throws Exception {
        BeatServer.start();
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "launcher_ad.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[] {1, 2, 3});
        }
        SpUtils.getInstance().prefs.edit().putBoolean("HAS_ALLOW_AGREEMENT", true)
                .putString("SP_LANCHER_AD_IMAGE", "{\"imgUrl\":\"" + img.getAbsolutePath() + "\",\"skipUrl\":\"" + PAGE
                        + "\",\"skipType\":\"inner\",\"isEnable\":true}").commit();
        LauncherActivityTest.hostPlaybackService();
    }

    /** SpUtils outlives a test in this JVM: the next start has no ad. */
    @After
    public void noAdLeft() {
        SpUtils.getInstance().prefs.edit().remove("SP_LANCHER_AD_IMAGE").commit();
    }

    @Test
    public void theCountdownEndsOnTheMainScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView countDown = launcher.findViewById(R.id.count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("跳过 3", countDown.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsPageThenTheMainScreenOnReturn() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        launcher.findViewById(R.id.ad_image).performClick();
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra("beat_url"));

        // the countdown no longer leads on; coming back from the page does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
