package com.iqiyi.beat.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.BeatFilterTest;
import app.api.Screens;
import com.iqiyi.beat.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aKeywordListsTheMatchingBeats() throws Exception {
        MainActivity main = BeatFilterTest.beatTab();
        Screens.touch(main.findViewById(R.id.search_view)); // the beat tab's search box, where its title bar lays it out
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the search box shows on the page as it opens (the mask under it covers only the rest)
        View input = activity.findViewById(R.id.search_text);
        Screens.touch(input);
        ((EditText) input).setText("雨");
        View root = activity.findViewById(android.R.id.content);
        List<String> shown = Screens.awaitText(root, "江南雨");
        assertTrue(shown.contains("阿舟 · 南风唱片"));
        assertFalse(shown.contains("白噪音"));
    }
}
