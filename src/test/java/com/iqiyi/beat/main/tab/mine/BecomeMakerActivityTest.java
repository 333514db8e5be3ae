package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class BecomeMakerActivityTest {

    @Test
    public void becomeProducerShowsTheTipAtScreenWidth() {
        BecomeMakerActivity page = Robolectric.buildActivity(BecomeMakerActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView tip = page.findViewById(R.id.icon_tip);
        assertEquals(ScreenUtils.getScreenWidth(), tip.getLayoutParams().width);
        assertNotNull(tip.getDrawable());
    }
}
