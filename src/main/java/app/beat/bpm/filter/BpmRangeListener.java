/*
 * Keeps a BpmView's pending BPM range in step with a RangeSeekBar and, on release, commits that
 * range. While the user drags, each change writes the truncated bounds onto the view. When the
 * finger lifts, a nonzero range becomes the selected tag. Every tag in the view's list is then
 * unchecked and handed back to its adapter, and the pending range is zeroed. Finally the choice
 * listener, if one is set, gets the new tag's name.
 */
package app.beat.bpm.filter;

import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;
import com.iqiyi.beat.main.model.BeatTag;
import com.iqiyi.beat.main.widget.BpmView;

import app.api.ChoiceExpandableAdapter;
import app.beat.core.widget.rangeseek.listener.RangeSeekListener;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class BpmRangeListener implements RangeSeekListener {

  /**
   * View whose pending range, tag list, adapter and listener this class reads and writes; all
   * state lives there.
   */
  public final BpmView bpmView;

  public BpmRangeListener(BpmView bpmView) {
    this.bpmView = bpmView;
  }

  @Override
  public void onRangeChanged(RangeSeekBar bar, float min, float max, boolean fromUser) {
    if (fromUser) {
      // The cast truncates toward zero, so a thumb at 119.8 stores 119.
      this.bpmView.minBpm = (int) min;
      this.bpmView.maxBpm = (int) max;
    }
  }

  @Override
  public void onStartTrackingTouch(RangeSeekBar bar, boolean isLeft) {

  }

  // Turns the dragged range into a custom BPM tag and clears the preset choices
  @Override
  public void onStopTrackingTouch(RangeSeekBar bar, boolean isLeft) {
    // A 0-0 range, which is also the state right after the reset below, produces no tag.
    if (this.bpmView.minBpm == 0 &&
        this.bpmView.maxBpm == 0) {
      return;
    }
    // The name joins the bounds with a hyphen, e.g. min 90 and max 120 give "90-120".
    this.bpmView.selectedTag = new BeatTag(
        false,
        -1,
        this.bpmView.minBpm + "-" + bpmView.maxBpm,
        0
    );
    Iterator iterator = this.bpmView.tags.iterator();

    while (iterator.hasNext()) {
      BeatTag tag = (BeatTag) iterator.next();
      tag.setChoiced(false);
    }

    BpmView view = this.bpmView;
    view.adapter.setTags(view.tags);
    (view = this.bpmView).minBpm = 0;
    view.maxBpm = 0;
    if ((view = this.bpmView).listener
         != null) {
      ChoiceExpandableAdapter.ChoiceListener choiceListener = view.listener;
      BeatTag selected = this.bpmView.selectedTag;
      Intrinsics.checkNotNull(selected);
      choiceListener
          .onTagSelected(selected.getTagName());
    }
  }
}
