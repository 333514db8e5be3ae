package com.iqiyi.beat.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.Screens;

/** The beat tab's filter drawer: the chosen style is applied to the beat tab's list. */
@RunWith(RobolectricTestRunner.class)
public class BeatFilterDrawerTest {

    @Test
    public void aChosenStyleListsOnlyItsBeats() throws Exception {
        Screens.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) main.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.findViewById(android.R.id.content);
        Screens.awaitText(root, "午夜列车");
        for (int i = 0; i < 500 && main.getViewModel().categoryList.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the drawer's style group (风格), tag Lo-Fi, then its confirm button
        main.getViewModel().categoryList.get(1).getCategories().get(0).getTags().get(3).setChoiced(true);
        main.findViewById(R.id.overBtn).performClick();
        List<String> shown = Screens.awaitText(root, "晨雾");
        for (int i = 0; i < 500 && shown.contains("午夜列车"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = Screens.texts(root);
        }
        assertTrue(shown.contains("白噪音"));
        assertFalse(shown.contains("午夜列车"));
    }
}
