package com.iqiyi.beat.main.tab.mine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class MineAttentionActivityTest {

    @Test
    public void followsPageListsWhoTheUserFollows() throws Exception {
        Screens.signIn(1005);
        MineAttentionActivity page = Robolectric.buildActivity(MineAttentionActivity.class).setup().get();
        List<String> shown = Screens.awaitText(page.findViewById(android.R.id.content), "Lumen");
        assertTrue(shown.toString(), shown.contains("夜航") && shown.contains("Lumen") && !shown.contains("北岸"));
    }
}
