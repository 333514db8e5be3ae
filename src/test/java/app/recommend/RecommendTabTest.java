package app.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Live;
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

    @Test
    public void aSecondRefreshShowsEachBrandOnce() throws Exception {
        RecommendViewModel vm = new RecommendViewModel(Live.api());
        vm.requestRecommendData(true);
        settle(vm);
        int brands = vm.getBrands().size();
        assertTrue(brands > 0);
        vm.requestRecommendData(true);
        settle(vm);
        assertEquals(brands, vm.getBrands().size());
    }

    private static void settle(RecommendViewModel vm) throws InterruptedException {
        for (int i = 0; i < 500 && (vm.getRefreshing() || vm.getLoading()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
