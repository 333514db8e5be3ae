package com.iqiyi.beat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.api.Screens;
import beat.app.passport.PassportSdk;
import passport.module.UserSessionManager;

/** The favourites and mine tabs need a signed-in user: signed out, a tap asks for the login and stays. */
@RunWith(RobolectricTestRunner.class)
public class MainTabLoginTest {

    @Test
    public void signedOutTheMineTabAsksForLoginAndStaysOnTheTabShown() throws Exception {
        Screens.start();
        PassportSdk.initialized.set(true); // as LauncherActivity.initSdks leaves the passport
        UserSessionManager.loggedIn.set(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = ((ViewPager2) main.findViewById(R.id.mViewPager)).getCurrentItem();
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the start opened

        ((TabLayout) main.findViewById(R.id.mTab)).getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LiteAccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(shown, ((ViewPager2) main.findViewById(R.id.mViewPager)).getCurrentItem());
    }
}
