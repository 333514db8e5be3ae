package app.mine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.tab.mine.AccountSafeActivity;
import com.iqiyi.beat.main.tab.mine.BeatSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.api.Screens;
import app.core.main.storage.StorageManager;

/** B21: the mine tab's settings row opens the settings: seven titled rows, the cache size, a sign-out; clearing the cache by its row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheirRowsAndTheCacheSizeAndClearIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Screens.signIn(1005);
        MineFragment mine = Screens.host(new MineFragment());
        shadowOf(Looper.getMainLooper()).idle();
        // the tab's rows (its scroll view) have the screen below the title icons, not 0 px under them
        assertTrue(mine.requireView().findViewById(R.id.scroll_view).getHeight() > 0);
        mine.requireView().findViewById(R.id.set).performClick();
        Intent next = shadowOf(mine.requireActivity()).getNextStartedActivity();
        BeatSettingActivity settings = Robolectric.buildActivity(BeatSettingActivity.class, next).setup().get();
        View page = settings.findViewById(android.R.id.content);
        TextView size = settings.findViewById(R.id.clear_cache).findViewById(R.id.user_item_tip);
        Screens.await(() -> size.getText().length() > 0);
        assertEquals(new StorageManager(app).getCacheSize(), size.getText().toString());
        assertTrue(Screens.texts(page).containsAll(asList("Clear cache", "Privacy policy", "Privacy settings",
                "User agreement", "Business license", "Copyright notice", "Account security", "Sign out")));
        assertTrue(settings.findViewById(R.id.logout).isShown());

        settings.findViewById(R.id.clear_cache).performClick();
        Screens.await(() -> !cached.exists());
        assertFalse(cached.exists());

        settings.findViewById(R.id.account_safe).performClick();
        assertEquals(AccountSafeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
