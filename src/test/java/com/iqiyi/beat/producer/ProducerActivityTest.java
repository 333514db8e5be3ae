package com.iqiyi.beat.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.api.BeatFilterTest;
import app.api.Screens;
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
}
