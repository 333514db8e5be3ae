package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;
import app.mine.MineFragment;

@RunWith(RobolectricTestRunner.class)
public class UserIconActivityTest {

    @Test
    public void theMineTabsPortraitOpensFullScreenAndATapCloses() throws Exception {
        Screens.signIn(1005);
        MineFragment mine = Screens.host(new MineFragment());
        shadowOf(Looper.getMainLooper()).idle();
        mine.requireView().findViewById(R.id.uesr_icon).performClick();
        Intent next = shadowOf(mine.requireActivity()).getNextStartedActivity();
        assertEquals(UserIconActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://pictures.local.example/avatar/1005.png", next.getStringExtra("icon"));

        UserIconActivity page = Robolectric.buildActivity(UserIconActivity.class, next).setup().get();
        page.findViewById(R.id.container).performClick();
        assertTrue(page.isFinishing());
    }
}
