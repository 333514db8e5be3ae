package com.velreren.mixui.splitscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.velreren.mixui.activity.HostFragment;
import com.velreren.mixui.panel.SplitPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The right half of a split screen: the pages (activities embedded through HostFragment) opened
 * beside the host activity's own content live in its container, newest on top. It is hidden
 * (slid out) when its last page finishes.
 */
public class MixRightPanel extends RelativeLayout implements SplitPanel {
    public final FragmentActivity activity;
    public final List<HostFragment> fragments = new ArrayList<>();
    public final RelativeLayout container;

    public MixRightPanel(Context context) {
        this(context, null);
    }

    public MixRightPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (FragmentActivity) context;
        this.container = new RelativeLayout(context);
        container.setId(generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
