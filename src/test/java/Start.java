import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.launcher.LauncherActivity;
import com.iqiyi.beat.launcher.LauncherActivityTest;
import com.iqiyi.beat.main.MainActivity;

import beat.server.BeatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the app server's replacement, then runs the program as a phone would
 * under Robolectric (LauncherActivity, the agreement, MainActivity and its tabs) and prints each
 * screen's view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        BeatServer server = BeatServer.start();
        System.out.println("server: " + server.baseUrl());
        LauncherActivityTest.hostPlaybackService();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        dump("LauncherActivity (agreement)", launcher);
        launcher.getWindow().getDecorView().findViewById(R.id.sure).performClick();
        Intent next = LauncherActivityTest.awaitNextActivity(launcher);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump("MainActivity", main);
        TabLayout tabs = main.findViewById(R.id.mTab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            dump("MainActivity tab " + i, main);
        }
    }

    private static void dump(String title, Activity activity) {
        System.out.println("== " + title);
        dump(activity.getWindow().getDecorView(), 0);
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }
}
