/*
 * Lets the user pick a BPM range either from a three-column grid of preset tags or by dragging a
 * RangeSeekBar. A preset click marks only tags whose name equals the clicked one and moves the
 * seek bar to the range parsed from that name. It then reports the name to the ChoiceListener
 * given to setData. Drag events go to a BpmRangeListener built with this view.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;
import com.iqiyi.beat.main.model.BeatTag;

import app.api.ChoiceExpandableAdapter;
import app.beat.bpm.filter.BpmRangeListener;
import app.main.tag.TagAdapter;
import app.category.view.GridSpacingDecoration;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class BpmView extends LinearLayout implements TagAdapter.OnTagClickListener {
  public ArrayList<BeatTag> tags;
  public final TagAdapter adapter;
  public HashMap viewCache;
  /**
   * The last preset clicked; set on every click and kept when setData loads new presets.
   */
  public BeatTag selectedTag;
  /**
   * Supplied by setData; while it is null, preset clicks are not reported.
   */
  public ChoiceExpandableAdapter.ChoiceListener listener;
  public int minBpm;
  public int maxBpm;

  @Override
  public void onTagClick(BeatTag mCategoryData, int position) {
    // Single-select by name: the clicked tag and any tag with an equal name become chosen, and all
    // others are cleared.
    selectedTag = mCategoryData;
    Iterator iterator = tags.iterator();

    while(iterator.hasNext()) {
      Object element = iterator.next();
      BeatTag it = (BeatTag)element;
      it.setChoiced(Objects.equals(mCategoryData.getTagName(), it.getTagName()));
    }

    // After the redraw the name is split, so "80-120" gives {"80","120"} and sets the seek bar to
    // 80..120. A name without "-" gives one part, and range[1] throws. A non-numeric part makes
    // parseFloat throw, and because of the -1 limit "80-" fails on the empty part as well.
    adapter.setTags(tags);
    // tag names hold a range such as "min-max"
    String[] range = mCategoryData.getTagName().split("-", -1);
    ((RangeSeekBar)this.getCachedView(R.id.seekbar)).setProgress(Float.parseFloat(range[0]),
        Float.parseFloat(range[1]));
    ChoiceExpandableAdapter.ChoiceListener listener = this.listener;
    if (listener != null) {
      // Called after the seek bar has moved, with the preset's name exactly as the grid shows it.
      listener.onTagSelected(mCategoryData.getTagName());
    }
  }

  public BpmView(Context context) {
    this((Context)context, (AttributeSet) null);
  }

  public BpmView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BpmView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    tags = new ArrayList();
    adapter = new TagAdapter();
    LayoutInflater.from(context).inflate(R.layout.bpm_view, this);
    this.setOrientation(LinearLayout.VERTICAL);
    adapter.listener = this;
    // getCachedView finds the recycler view only because the inflate above has already added it.
    RecyclerView recycleView = (RecyclerView)this.getCachedView(R.id.recyclerView);
    recycleView.setHasFixedSize(true);
    recycleView.setLayoutManager(new GridLayoutManager(recycleView.getContext(), 3));
    recycleView.setAdapter(adapter);
    // Three columns with 13 dp spacing, matching the span of the layout manager.
    recycleView.addItemDecoration(new GridSpacingDecoration(3, ScreenUtils.dpToPx(13), true, false));

    // Range changes from dragging go to BpmRangeListener, which receives this view.
    final RangeSeekBar seekbar = (RangeSeekBar) getCachedView(R.id.seekbar);
    seekbar.setOnRangeChangedListener(new BpmRangeListener(this));

  }

  /**
   * Looks up each child by id once and caches it; a null result is stored, but the search repeats
   * on the next call.
   */
  public View getCachedView(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(i);
    if (view == null) {
      view = this.findViewById(i);
      this.viewCache.put(i, view);
    }

    return view;
  }

  /**
   * The filter drawer's BPM presets and the screen's listener, told of each chosen range.
   */
  public final void setData(ArrayList<BeatTag> data, ChoiceExpandableAdapter.ChoiceListener listener) {
    // Replaces the listener and the preset list. The new tags keep the choice flags they arrive
    // with, and selectedTag still holds the last click.
    this.listener = listener;
    this.tags.clear();
    this.tags.addAll(data);
    adapter.setTags(tags);
  }
}
