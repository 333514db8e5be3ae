package com.iqiyi.beat.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;

import com.iqiyi.beat.player.service.PlaybackService;

import app.common.util.SpUtils;
import beat.server.BeatServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: first run shows the agreement; accepting it stores the consent and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final BeatServer server = BeatServer.start();

    /** First run: no consent stored (SpUtils outlives a test in this JVM). */
    @Before
    public void firstRun() {
        SpUtils.getInstance().prefs.edit().remove("HAS_ALLOW_AGREEMENT").commit();
    }

    /** Makes the launcher's bindService reach a created PlaybackService (Robolectric starts no service by itself). */
    public static void hostPlaybackService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, PlaybackService.class),
                Robolectric.buildService(PlaybackService.class).create().get().onBind(intent));
    }

    /** Runs the main looper until the launcher has started its next screen (launchInit waits 500 ms off the main thread). */
    public static Intent awaitNextActivity(LauncherActivity launcher) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(launcher).peekNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("the launcher started no activity");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // labels measured as they are drawn
    public void acceptingTheAgreementOpensTheMainScreenWithItsTabs() throws Exception {
        hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(View.GONE, launcher.findViewById(R.id.count_down).getVisibility()); // no boot ad: no skip countdown
        app.api.Screens.touch(launcher.getWindow().getDecorView().findViewById(R.id.sure)); // the agreement's button, where it is laid out

        Intent next = awaitNextActivity(launcher);
        assertTrue(SpUtils.getInstance().prefs.getBoolean("HAS_ALLOW_AGREEMENT", false));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(5, ((TabLayout) main.findViewById(R.id.mTab)).getTabCount());
        app.api.Screens.await(() -> main.findViewById(R.id.frag_create_tab) != null
                && ((TabLayout) main.findViewById(R.id.frag_create_tab)).getTabCount() > 0);
        assertWhole(main.findViewById(R.id.mTab)); // the bottom tabs' labels
        assertWhole(main.findViewById(R.id.frag_create_tab)); // the recommend tab's strip
    }

    /** Each label under view shows whole: on one line that holds its text, above the window's bottom edge. */
    static void assertWhole(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView label = (TextView) view;
            int[] at = new int[2];
            label.getLocationInWindow(at);
            float room = label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight();
            assertTrue(label.getText() + " is cut", label.getLineCount() == 1
                    && label.getPaint().measureText(label.getText().toString()) <= room
                    && at[1] + label.getHeight() <= label.getRootView().getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertWhole(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void refusingTheAgreementTwiceLeavesWithoutConsent() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View decor = launcher.getWindow().getDecorView();
        decor.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isFinishing());

        decor.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertFalse(SpUtils.getInstance().prefs.getBoolean("HAS_ALLOW_AGREEMENT", false));
    }
}
