package app.recommend;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Screens;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabTest {

    @Test
    public void theRecommendTabListsTheServersBeats() throws Exception {
        Screens.start();
        RecommendFragment2 tab = Screens.host(new RecommendFragment2());
        // the server's recommended beats fill the first row, with their producer and brand
        assertTrue(Screens.awaitText(tab.requireView(), "午夜列车").contains("夜航 · 深夜工厂"));
    }
}
