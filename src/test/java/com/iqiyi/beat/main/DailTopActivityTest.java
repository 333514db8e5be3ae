package com.iqiyi.beat.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class DailTopActivityTest {

    @Test
    public void listsTheServersDailyTopBeats() throws Exception {
        Screens.start();
        DailTopActivity activity = Robolectric.buildActivity(DailTopActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        List<String> shown = Screens.awaitText(root, "午夜列车");
        assertTrue(shown.contains("长安夜"));
        assertFalse(shown.contains("江南雨"));
        // the list's date (the server's timestamp) as day and "/month"
        Calendar today = Calendar.getInstance();
        assertTrue(shown.contains(String.format("/%02d", today.get(Calendar.MONTH) + 1)));
    }
}
