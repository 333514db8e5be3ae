package com.iqiyi.beat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;
import com.iqiyi.beat.ui.widget.BeatCategoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.BeatFilterTest;
import app.api.Screens;

/** S10: the beat tab's filter drawer; a group opens by tap and the tag chosen in it narrows the beat tab's list. */
@RunWith(RobolectricTestRunner.class)
public class BeatFilterDrawerTest {

    @Test
    public void aStyleChosenInTheDrawerListsOnlyItsBeats() throws Exception {
        MainActivity main = BeatFilterTest.beatTab();
        BeatCategoryView bar = main.findViewById(R.id.beat_category_view);
        Screens.touch(main.findViewById(R.id.shai_xuan)); // the filter icon, where the title bar lays it out
        DrawerLayout drawers = main.findViewById(R.id.drawer_layout);
        Screens.await(() -> { drawers.computeScroll(); return drawers.isDrawerOpen(Gravity.END); }); // it slides as frames are drawn
        assertTrue(drawers.isDrawerOpen(Gravity.END));
        View drawer = (View) main.findViewById(R.id.expandable_list_view).getParent();
        Screens.awaitText(drawer, "风格");
        Screens.tap(drawer, "风格");
        Screens.awaitText(drawer, "Lo-Fi");
        Screens.tap(drawer, "Lo-Fi");
        drawer.findViewById(R.id.overBtn).performClick();
        Screens.await(() -> BeatFilterTest.listed(bar).size() == 3);
        List<String> names = BeatFilterTest.listed(bar);
        names.sort(null);
        assertEquals(List.of("慢镜头", "晨雾", "白噪音"), names);
    }

    @Test
    public void theBpmRangeChosenIsKeptWhenTheScreenIsRebuiltFromItsSavedState() {
        RangeSeekBar bar = new RangeSeekBar(ApplicationProvider.getApplicationContext());
        bar.setId(R.id.seekbar);
        bar.setProgress(80f, 120f);
        SparseArray<Parcelable> saved = new SparseArray<>();
        bar.saveHierarchyState(saved);
        Parcel parcel = Parcel.obtain(); // as the system keeps it while the process is gone
        parcel.writeSparseArray((SparseArray) saved);
        parcel.setDataPosition(0);
        RangeSeekBar again = new RangeSeekBar(ApplicationProvider.getApplicationContext());
        again.setId(R.id.seekbar);
        again.restoreHierarchyState(parcel.readSparseArray(RangeSeekBar.class.getClassLoader()));
        assertEquals(80f, again.getLeftValue(), 0f);
        assertEquals(120f, again.getRightValue(), 0f);
    }
}
