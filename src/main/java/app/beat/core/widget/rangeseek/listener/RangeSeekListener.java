package app.beat.core.widget.rangeseek.listener;

import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;

/**
 * Listener of a range seek bar: the selected range changed, and the user started or stopped
 * dragging the left or right thumb.
 */
public interface RangeSeekListener {

    void onRangeChanged(RangeSeekBar bar, float min, float max, boolean fromUser);

    void onStartTrackingTouch(RangeSeekBar bar, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar bar, boolean isLeft);
}
