package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** T1: the beat tab's category bar; its Style button offers the styles and a chosen one narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class BeatFilterTest {

    /** The beats the beat tab's list holds (at the test screen size one row shows, so its adapter's data). */
    public static List<String> listed(BeatCategoryView bar) {
        List<String> names = new ArrayList<>();
        for (BeatData beat : bar.adapter.dataList) names.add(beat.getBeatName());
        return names;
    }

    /** The main screen from the start, on the beat tab (tapped), its list filled. */
    public static MainActivity beatTab() throws Exception {
        Screens.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.touch(((TabLayout) main.findViewById(R.id.mTab)).getTabAt(1).view);
        Screens.await(() -> main.findViewById(R.id.beat_category_view) != null
                && listed(main.findViewById(R.id.beat_category_view)).size() == 10);
        return main;
    }

    @Test
    public void theStyleButtonOffersStylesAndAChosenStyleNarrowsTheList() throws Exception {
        BeatCategoryView bar = beatTab().findViewById(R.id.beat_category_view);
        View style = bar.findViewById(R.id.category_style);
        Screens.await(() -> !bar.getCategoryList(style).isEmpty());
        style.performClick();
        List<String> shown = Screens.awaitText(bar, "Lo-Fi");
        assertTrue(shown.contains("Trap"));
        assertFalse(shown.contains("最新"));

        Screens.tap(bar, "Lo-Fi");
        bar.findViewById(R.id.overBtn).performClick();
        Screens.await(() -> listed(bar).size() == 3);
        List<String> names = listed(bar);
        names.sort(null);
        assertEquals(List.of("慢镜头", "晨雾", "白噪音"), names);
    }

    /** 风格 open, then straight 情绪: the mood panel shows its tags in place of the styles. */
    @Test
    public void fromTheStylePanelStraightToMoodShowsTheMoodTags() throws Exception {
        BeatCategoryView bar = beatTab().findViewById(R.id.beat_category_view);
        Screens.await(() -> !bar.getCategoryList(bar.findViewById(R.id.category_emotion)).isEmpty());
        Screens.touch(bar.findViewById(R.id.category_style));
        Screens.awaitText(bar, "Lo-Fi");
        Screens.touch(bar.findViewById(R.id.category_emotion));
        List<String> shown = Screens.awaitText(bar, "忧郁");
        assertTrue(shown.contains("忧郁"));
        assertFalse(shown.contains("Lo-Fi"));
    }
}
