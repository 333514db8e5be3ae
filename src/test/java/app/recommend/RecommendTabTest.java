package app.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void theRankingsSheetOutlivesARotation() throws Exception {
        Screens.start();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        SortDialogKt.beatSortDialog(screen.get());
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = screen.get().getSupportFragmentManager().findFragmentByTag("beat_sort");
        // the first ranking comes back with its sort type and the sheet as its listener
        SortFragment first = (SortFragment) sheet.getChildFragmentManager().getFragments().get(0);
        assertEquals(0, first.getSortType());
        assertSame(sheet, first.getSortListener());
    }

    private static void settle(RecommendViewModel vm) throws InterruptedException {
        for (int i = 0; i < 500 && (vm.getRefreshing() || vm.getLoading()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
