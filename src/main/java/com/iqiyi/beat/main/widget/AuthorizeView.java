/*
 * Shows a two-column grid of tags in which any number can be toggled on. setData copies the given
 * tags into this view's list and hands that list to the TagAdapter. A tag click flips the choice
 * flag on matching entries and passes the list back so the grid redraws.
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
import com.iqiyi.beat.main.model.BeatTag;

import app.main.tag.TagAdapter;
import app.category.view.GridSpacingDecoration;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class AuthorizeView extends LinearLayout implements TagAdapter.OnTagClickListener {
  /**
   * The list the adapter is given; onTagClick changes the BeatTag objects it holds.
   */
  public final ArrayList<BeatTag> tags;
  public final TagAdapter adapter;
  public HashMap viewCache;

  @Override
  public void onTagClick(BeatTag mCategoryData, int position) {
    // Multi-select: every entry with the clicked tag id flips, and all others stay as they were,
    // so two entries that share an id flip together.
    Iterator iterator = this.tags.iterator();
    while(iterator.hasNext()) {
      Object element = iterator.next();
      BeatTag it = (BeatTag)element;
      if (mCategoryData.getTagId() == it.getTagId()) {
        it.setChoiced(!it.isChoiced());
      }
    }
    // The grid redraws only because the same list is passed to the adapter again.
    adapter.setTags(tags);
  }


  public AuthorizeView(Context context) {
    this((Context)context, (AttributeSet) null);
  }

  public AuthorizeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AuthorizeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    tags = new ArrayList();
    adapter = new TagAdapter();
    LayoutInflater.from(context).inflate(R.layout.style_view, this);
    this.setOrientation(LinearLayout.VERTICAL);
    // The same lookup-and-cache a getCachedView helper does, written inline, with the id boxed to
    // an Integer key.
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(R.id.style_recyleview);
    if (cachedView == null) {
      cachedView = this.findViewById(R.id.style_recyleview);
      this.viewCache.put(R.id.style_recyleview, cachedView);
    }
    RecyclerView recycleView = (RecyclerView)cachedView;
    // Makes this view the click target for tags before the adapter is attached.
    adapter.listener = this;
    recycleView.setHasFixedSize(true);
    recycleView.setLayoutManager(new GridLayoutManager(recycleView.getContext(), 2));
    recycleView.setAdapter(adapter);
    // Two columns with 13 dp spacing, matching the span of the GridLayoutManager above.
    recycleView.addItemDecoration(new GridSpacingDecoration(2, ScreenUtils.dpToPx(13), true, false));
  }

  /**
   * The filter drawer's tags for this panel: tags keeps a copy, the adapter shows them.
   */
  public final void setData(ArrayList<BeatTag> data) {
    // Replaces the list instead of appending to it. The BeatTag references are shared with the
    // caller, so flag changes show in the caller's objects too.
    this.tags.clear();
    this.tags.addAll(data);
    this.adapter.setTags(this.tags);
  }
}
