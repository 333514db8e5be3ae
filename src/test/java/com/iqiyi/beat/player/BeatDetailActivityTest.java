package com.iqiyi.beat.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import app.api.Screens;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BeatDetailActivityTest {

    @Test
    public void theDetailShowsTheBeatAndItsFavouriteReachesTheServer() throws Exception {
        Screens.signIn(1005);
        ShadowSettings.setCanDrawOverlays(true);
        // a list row's beat, as the server sent it
        BeatData beat = new Gson().fromJson("{\"beatId\":3,\"uid\":1002,\"beatName\":\"旧街区\",\"stageName\":\"北岸\"}", BeatData.class);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.jumpToBeatDetail(BeatDetailActivity.Companion, list, Collections.singletonList(beat), 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        BeatDetailActivity detail = Robolectric.buildActivity(BeatDetailActivity.class, started).setup().get();
        assertEquals("旧街区", ((TextView) detail.findViewById(R.id.beat_name)).getText().toString());

        detail.findViewById(R.id.collection_group).performClick();
        Screens.awaitText(detail.findViewById(R.id.collection_count), "1");
        assertTrue(detail.findViewById(R.id.collection).isSelected());
    }
}
