package com.iqiyi.beat.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aKeywordListsTheMatchingBeats() throws Exception {
        Screens.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // the search box shows on the page as it opens (the mask under it covers only the rest)
        View input = activity.findViewById(R.id.search_text);
        int[] at = new int[2];
        input.getLocationInWindow(at);
        assertTrue(input.getHeight() > 0 && at[1] + input.getHeight() <= input.getRootView().getHeight());
        ((EditText) input).setText("雨");
        View root = activity.findViewById(android.R.id.content);
        List<String> shown = Screens.awaitText(root, "江南雨");
        assertTrue(shown.contains("阿舟 · 南风唱片"));
        assertFalse(shown.contains("白噪音"));
    }
}
