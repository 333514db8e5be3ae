/*
 * Stacks one KeyItemView per category vertically. setData rebuilds the whole stack, giving each
 * item the category name as its title and the category's tags as its grid.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatCategory;

import java.util.ArrayList;
import java.util.HashMap;

public final class KeyView extends LinearLayout {
  public HashMap viewCache;

  /**
   * Looks up each child by id once and caches it; a null result is stored, but the search repeats
   * on the next call.
   */
  public View getCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
  public KeyView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.key_view, this);
    this.setOrientation(LinearLayout.VERTICAL);
  }
  public KeyView(Context context) {
    this((Context)context, (AttributeSet)null);
  }

  public KeyView(Context context, AttributeSet attrs) {
    this((Context)context, attrs, 0);
  }

  /**
   * One titled key grid (KeyItemView) a category, in the order given.
   */
  public final void setData(ArrayList<BeatCategory> categories) {
    // Removes every child first, so each call replaces the stack instead of appending to it.
    removeAllViews();
    for (BeatCategory category : categories) {
      // Built in code with only a context, so it goes through the one-argument constructor chain
      // with null attributes.
      KeyItemView item = new KeyItemView(getContext());
      item.setTitle(category.getCategoryName());
      item.setTagList(category.getTags());
      addView(item);
    }
  }
}
