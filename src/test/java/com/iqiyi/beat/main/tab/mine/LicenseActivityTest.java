package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void licencePageShowsTheLicenceImage() {
        LicenseActivity page = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) page.findViewById(R.id.icon_tip)).getDrawable());
    }
}
