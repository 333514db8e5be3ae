package app.ui.nightmode;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NightModeUtilsTest {
    @After
    public void day() {
        NightModeUtils.nightMode = false;
    }

    @Test
    public void nightModeSwapsMappedColoursOnly() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(0xFF333333, NightModeUtils.getNightColor(context, R.color.p_color_333333));
        NightModeUtils.nightMode = true;
        assertEquals(0xFFCCCCCC, NightModeUtils.getNightColor(context, R.color.p_color_333333));
        assertEquals(0xFF222222, NightModeUtils.getNightColor(context, R.color.base_level1_CLR));
    }
}
