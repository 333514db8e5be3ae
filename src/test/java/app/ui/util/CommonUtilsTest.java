package app.ui.util;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ui.util3.ImageSize;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void aRepeatedClickWithinTheIntervalIsDroppedPerView() {
        List<View> clicked = new ArrayList<>();
        View first = new View(ApplicationProvider.getApplicationContext());
        View second = new View(ApplicationProvider.getApplicationContext());
        // as the mine page sets its rows up
        CommonUtils.setThrottledClick(first, 500L, v -> {
            clicked.add(v);
            return Unit.INSTANCE;
        });
        CommonUtils.setThrottledClick$default(second, 0L, v -> {
            clicked.add((View) v);
            return Unit.INSTANCE;
        }, 1);
        first.performClick();
        first.performClick();
        second.performClick();
        assertEquals(List.of(first, second), clicked);
    }

    @Test
    public void aCdnNameWithoutADotGetsTheSuffixAppended() {
        assertEquals("avatar/u1_128_128", CommonUtils.formatCdnPicture("avatar/u1", ImageSize.ICON));
    }
}
