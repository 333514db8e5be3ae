package app.beat.tag.adapter;

import android.view.View;

import com.iqiyi.beat.main.model.BeatTag;

/**
 * Forwards a tap on one category row to the owning SortCategoryAdapter's listener, passing the tag
 * and position captured at bind time. The listener is read at click time, so one set after binding
 * still receives taps, and a null one makes the tap do nothing.
 */
public final class SortClickListener implements View.OnClickListener {

  public final SortCategoryAdapter.SortViewHolder holder;

  public final BeatTag tag;

  public final int position;

  public SortClickListener(SortCategoryAdapter.SortViewHolder holder, BeatTag tag, int position) {
    this.holder = holder;
    this.tag = tag;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    TagCategoryAdapter.ItemClickListener listener = this.holder.adapter.listener;
    if (listener != null) {
      listener.onItemClick(this.tag, this.position);
    }
  }
}
