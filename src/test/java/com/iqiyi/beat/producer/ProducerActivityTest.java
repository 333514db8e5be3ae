package com.iqiyi.beat.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.MainActivity;
import com.iqiyi.beat.main.model.BeatData;
import com.iqiyi.beat.player.BeatDetailActivity;
import com.iqiyi.beat.ui.widget.BeatCategoryView;
import com.iqiyi.beat.widgets.AttentionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.BeatFilterTest;
import app.api.Screens;
import app.beat.list.BeatAdapter;
import app.producer.ProducerBeatFragment;

/** B10: a beat detail's producer row opens the producer's page, with its beats tab and beats, and it takes a follow. */
@RunWith(RobolectricTestRunner.class)
public class ProducerActivityTest {

    @Test
    public void theDetailsProducerRowOpensThePageWithTheProducersBeats() throws Exception {
        Screens.signIn(1041); // who follows no one, so the page's follow button follows
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = BeatFilterTest.beatTab();
        BeatCategoryView list = main.findViewById(R.id.beat_category_view);
        BeatData first = list.adapter.dataList.get(0);
        Screens.tap(list, first.getBeatName());
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.user_info_lay).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ProducerActivity page = Robolectric.buildActivity(ProducerActivity.class, next).setup().get();
        View root = page.findViewById(android.R.id.content);
        List<String> shown = Screens.awaitText(root, "作品");
        assertTrue(shown.contains("作品"));
        assertTrue(shown.contains(first.getStageName()));
        assertTrue(shown.containsAll(List.of("作品数", "播放量"))); // the beat and play counters' captions

        ProducerBeatFragment beats = null; // Glide may add its own fragments beside the page's
        for (androidx.fragment.app.Fragment host : page.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment tab : host.getChildFragmentManager().getFragments()) {
                if (beats == null && tab instanceof ProducerBeatFragment) beats = (ProducerBeatFragment) tab;
            }
        }
        ProducerBeatFragment producerBeats = beats;
        Screens.await(() -> !producerBeats.adapter.dataList.isEmpty());
        List<String> theirs = new ArrayList<>(), listed = new ArrayList<>();
        for (BeatData beat : list.adapter.dataList) if (beat.getUid() == first.getUid()) theirs.add(beat.getBeatName());
        for (BeatData beat : beats.adapter.dataList) listed.add(beat.getBeatName());
        assertEquals(theirs, listed);

        AttentionButton follow = page.findViewById(R.id.attention);
        assertFalse(follow.getAttention());
        follow.performClick();
        Screens.await(follow::getAttention);
        assertTrue(follow.getAttention());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn, so the rows have their real size
    public void onTwoProducersPagesABeatIsTappedWhereItIsLaidOut() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = BeatFilterTest.beatTab();
        tapABeatOnTwoProducersPages(main); // at the default size
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi"); // and on a phone's screen
        tapABeatOnTwoProducersPages(main);
    }

    /** Two producers' pages, each reached through a beat's detail: the 作品 tab and the first beat in its list, touched where they are laid out, open that beat's detail. */
    private static void tapABeatOnTwoProducersPages(MainActivity main) throws Exception {
        BeatCategoryView list = main.findViewById(R.id.beat_category_view);
        Set<Long> producers = new HashSet<>();
        for (BeatData beat : new ArrayList<>(list.adapter.dataList)) {
            if (producers.size() == 2 || !producers.add(beat.getUid())) continue;
            Screens.tap(list, beat.getBeatName());
            BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            detail.findViewById(R.id.user_info_lay).performClick();
            ProducerActivity page = Robolectric.buildActivity(ProducerActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            Screens.awaitText(page.findViewById(android.R.id.content), "作品");
            Screens.touch(((TabLayout) page.findViewById(R.id.frag_create_tab)).getTabAt(0).view);
            RecyclerView beats = page.findViewById(R.id.recyclerView);
            Screens.await(() -> beats.getChildCount() > 0);
            String name = ((BeatAdapter) beats.getAdapter()).dataList.get(0).getBeatName();
            assertEquals(beats.getWidth(), beats.getChildAt(0).getWidth()); // each row spans the list
            Screens.touch(beats.getChildAt(0));
            Intent opened = shadowOf(page).getNextStartedActivity();
            BeatDetailActivity beatsDetail = Robolectric.buildActivity(BeatDetailActivity.class, opened).setup().get();
            assertTrue(Screens.awaitText(beatsDetail.findViewById(android.R.id.content), name).contains(name));
        }
        assertEquals(2, producers.size());
    }
}
