/*
 * Touch listener that consumes every touch while the activity's duration is zero or negative, and
 * lets touches through once it is positive.
 */
package app.player;

import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.beat.player.BeatDetailActivity;

public final class OnTouchBlocker implements View.OnTouchListener {
    public final BeatDetailActivity activity;

    public OnTouchBlocker(BeatDetailActivity beatDetailActivity) {
        this.activity = beatDetailActivity;
    }

        @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity.duration <= 0;
    }
}
