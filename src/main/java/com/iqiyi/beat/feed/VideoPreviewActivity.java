package com.iqiyi.beat.feed;

import android.os.Bundle;
import android.widget.VideoView;

import com.iqiyi.beat.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.feed.publish.VideoPreviewCloseHandler;
import app.fragment.base.BaseActivity;
import app.ui.util.ThrottledClickKt;

/**
 * Plays the video chosen for a feed post (extra "data", a LocalMedia). Close goes back; delete
 * tells the publish screen to drop the video (VideoPreviewCloseHandler) and goes back.
 */
public class VideoPreviewActivity extends BaseActivity {
    public LocalMedia media;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        media = getIntent().getParcelableExtra("data");
        findViewById(R.id.close).setOnClickListener(v -> finish());
        ThrottledClickKt.setThrottledClick(findViewById(R.id.delete), 200L, new VideoPreviewCloseHandler(this));
        VideoView video = findViewById(R.id.video_view);
        if (media != null) {
            video.setVideoPath(media.getRealPath() != null ? media.getRealPath() : media.getPath());
            video.setOnPreparedListener(player -> player.setLooping(true));
            video.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((VideoView) findViewById(R.id.video_view)).pause();
    }

    @Override
    public void onDestroy() {
        ((VideoView) findViewById(R.id.video_view)).stopPlayback();
        super.onDestroy();
    }
}
