package com.iqiyi.beat.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.beat.R;
import com.iqiyi.beat.autiovisualizer.visualizer.BarVisualizer;

import java.util.HashMap;

/**
 * Host view of the audio wave the forum's Flutter pages embed (platform view
 * "beatsHome/flutter/audio_wave_view"): one BarVisualizer (id barvisualizer) filling it.
 */
public class FlutterBarVisualizerView extends FrameLayout {
    /** Views already looked up by id. */
    public HashMap<Integer, View> findViewCache;

    public FlutterBarVisualizerView(Context context) {
        this(context, null, 0);
    }

    public FlutterBarVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BarVisualizer visualizer = new BarVisualizer(context);
        visualizer.setId(R.id.barvisualizer);
        addView(visualizer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
