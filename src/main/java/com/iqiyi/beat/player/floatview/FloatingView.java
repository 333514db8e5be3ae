package com.iqiyi.beat.player.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.beat.R;

/**
 * The floating mini-player: the round cover of the playing beat (image, spinning while it plays)
 * in its frame (round_space), and a strip (space) that reaches toward the screen from the edge the
 * window is docked at. Starts docked on the right.
 */
public class FloatingView extends FrameLayout {

    public FloatingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int coverSize = (int) (49 * density);
        int stripHeight = (int) (36 * density);

        View space = new View(context);
        space.setId(R.id.space);
        space.setBackgroundColor(Color.parseColor("#1f1f21"));
        LayoutParams spaceParams = new LayoutParams(coverSize / 2 + (int) (6 * density), stripHeight,
                Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(space, spaceParams);

        FrameLayout roundSpace = new FrameLayout(context);
        roundSpace.setId(R.id.round_space);
        ImageView image = new ImageView(context);
        image.setId(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.bg_play_floating_button_inside_default);
        image.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        image.setClipToOutline(true);
        roundSpace.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(roundSpace, new LayoutParams(coverSize, coverSize, Gravity.RIGHT));
    }
}
