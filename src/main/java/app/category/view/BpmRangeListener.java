/*
 * Listens to a range seek bar on the BPM panel. While the user drags, the thumb values are copied
 * into the panel's minBpm and maxBpm fields. On release, a range that is not 0 to 0 becomes a
 * custom CategoryData labelled "min-max". Every preset in the panel's list is then unselected and
 * the adapter redraws. Both bounds are reset to 0 afterwards, so the two fields act as a buffer
 * for one drag, with zero meaning nothing pending.
 */
package app.category.view;

import app.beat.core.widget.rangeseek.listener.RangeSeekListener;

import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;
import com.iqiyi.beat.main.model.CategoryData;
import com.iqiyi.beat.ui.widget.BeatCategoryScreenBpmView;

public final class BpmRangeListener implements RangeSeekListener {
    public final BeatCategoryScreenBpmView bpmView;

    @Override
    public final void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean leftThumb) {
    }

    public BpmRangeListener(BeatCategoryScreenBpmView beatCategoryScreenBpmView) {
        this.bpmView = beatCategoryScreenBpmView;
    }

    @Override
    public final void onRangeChanged(RangeSeekBar rangeSeekBar, float min, float max, boolean fromUser) {
        // Only user drags are recorded; changes made from code leave the buffer as it is.
        if (fromUser) {
            // The cast truncates toward zero, so 95.7 is stored as 95.
            this.bpmView.minBpm = (int) min;
            this.bpmView.maxBpm = (int) max;
        }
    }

    @Override
    public final void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean leftThumb) {
        // Both bounds at 0 means no drag was recorded, so release changes nothing; a drag to 80
        // and 120 gives the label "80-120".
        if (this.bpmView.minBpm != 0 || this.bpmView.maxBpm != 0) {
            // A custom range replaces any chosen preset
            this.bpmView.selectedCategory = new CategoryData(false, -1, this.bpmView.minBpm + "-" + this.bpmView.maxBpm);
            Iterable<CategoryData> iterable = this.bpmView.categoryList;
            if (iterable != null) {
                for (CategoryData choiced : iterable) {
                    choiced.setChoiced(false);
                }
            }
            // Passing the same list back forces a full redraw so the cleared selections show; a
            // null list is skipped by setCategoryList.
            this.bpmView.adapter.setCategoryList(this.bpmView.categoryList);
            // Clearing the buffer stops a later release without a drag from repeating this step.
            this.bpmView.minBpm = 0;
            this.bpmView.maxBpm = 0;
        }
    }
}
