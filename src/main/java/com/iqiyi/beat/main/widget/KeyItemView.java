/*
 * Shows a title above a three-column grid of key tags, where a click marks only the tags with the
 * clicked id. setTitle and setTagList fill the view. After each click the choice flags change and
 * this view's list goes to the TagAdapter to redraw. KeyView builds one of these for each
 * category.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class KeyItemView extends RelativeLayout implements TagAdapter.OnTagClickListener {
  public HashMap viewCache;
  /**
   * A copy of the list from setTagList; onTagClick changes choice flags through it.
   */
  public final ArrayList<BeatTag> tags;
  public final TagAdapter adapter;

  public KeyItemView(Context context) {
    this((Context)context, (AttributeSet)null);
  }

  public KeyItemView(Context context, AttributeSet attrs) {
    this((Context)context, attrs, 0);
  }
  public KeyItemView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    tags = new ArrayList();
    adapter = new TagAdapter();
    LayoutInflater.from(context).inflate(R.layout.key_item_view, this);
    // Must follow the inflate, which adds the recycler view this lookup finds.
    RecyclerView recyclerView = (RecyclerView)this.getCachedView(R.id.recyclerView);
    adapter.listener = this;
    recyclerView.setHasFixedSize(true);
    // Three columns, matching the span of the spacing decoration below.
    recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(
        new GridSpacingDecoration(3, ScreenUtils.dpToPx(13), true, false));
  }

  /**
   * Looks up each child by id once and caches it; a null result is stored, but the search repeats
   * on the next call.
   */
  public View getCachedView(int id) {
    if (this.viewCache == null) this.viewCache = new HashMap();

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onTagClick(BeatTag mCategoryData, int position) {
    Iterator iterator = this.tags.iterator();

    while(iterator.hasNext()) {
      Object element = iterator.next();
      BeatTag it = (BeatTag)element;
      it.setChoiced(mCategoryData.getTagId() == it.getTagId());
    }

    // From here on, the adapter holds this view's own list instead of the one passed to
    // setTagList.
    adapter.setTags(tags);
  }
  public final void setTitle(String title) {
    TextView key_title = (TextView)this.getCachedView(R.id.key_title);
    key_title.setText(title);
  }

  public final void setTagList(ArrayList<BeatTag> mCategoryList) {
    this.tags.clear();
    this.tags.addAll(mCategoryList);
    // The adapter first gets the caller's list; both lists hold the same BeatTag objects, so flag
    // changes show in either.
    adapter.setTags(mCategoryList);
  }
}
