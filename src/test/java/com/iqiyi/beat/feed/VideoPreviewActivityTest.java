package com.iqiyi.beat.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.iqiyi.beat.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.event.EventBusData;

/** The chosen video's preview: delete tells the publish screen to drop the video and closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    public static class Listener {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusData data) {
            types.add(data.type);
        }
    }

    @Test
    public void deletePostsDeleteVideoAndCloses() {
        LocalMedia video = new LocalMedia();
        video.setPath("/v.mp4");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), VideoPreviewActivity.class).putExtra("data", video);
        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertEquals("/v.mp4", activity.media.getPath());
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            activity.findViewById(R.id.delete).performClick();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(List.of(2), listener.types);
        assertTrue(activity.isFinishing());
    }
}
