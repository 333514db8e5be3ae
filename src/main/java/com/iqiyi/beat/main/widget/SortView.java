/*
 * Vertical single-choice list of sort options backed by SortCategoryAdapter. setData copies the
 * given tags into this view's own list and hands that list to the adapter. The adapter's listener
 * is this view, so a tap comes back through onItemClick. onItemClick sets the choice flag on each
 * tag by comparing tag ids with the tapped one, then redraws. The RecyclerView is looked up once,
 * in the three-argument constructor, after inflating sort_view.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.main.model.BeatTag;
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager;

import app.beat.tag.adapter.SortCategoryAdapter;
import app.beat.tag.adapter.TagCategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SortView extends LinearLayout implements TagCategoryAdapter.ItemClickListener {
    /**
     * The same list instance is given to the adapter, so choice flags set on its elements are
     * exactly what the adapter displays.
     */
    public final ArrayList<BeatTag> tags = new ArrayList<>();
    public final SortCategoryAdapter adapter = new SortCategoryAdapter();
    public HashMap _$_findViewCache;

    @Override
    public void onItemClick(BeatTag beatTag, int position) {
        Intrinsics.checkNotNullParameter(beatTag, "mCategoryData");
        // Matching is by tag id, not by reference: every tag sharing the tapped id becomes chosen
        // and all others are cleared. A tapped tag whose id is absent leaves every tag cleared.
        for (BeatTag next : this.tags) {
            next.setChoiced(beatTag.getTagId() == next.getTagId());
        }
        SortCategoryAdapter sortAdapter = this.adapter;
        ArrayList<BeatTag> arrayList = this.tags;
        Objects.requireNonNull(sortAdapter);
        if (arrayList != null) {
            sortAdapter.categories = arrayList;
            sortAdapter.notifyDataSetChanged();
        }
    }

    public SortView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SortView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SortView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.sort_view, this);
        setOrientation(VERTICAL);
        // Per-instance id-to-view cache, filled here for the one RecyclerView this view needs.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(R.id.sort_category_view);
        if (view == null) {
            view = findViewById(R.id.sort_category_view);
            this._$_findViewCache.put(R.id.sort_category_view, view);
        }
        RecyclerView recyclerView = (RecyclerView) view;
        // The listener is wired before the adapter is attached, so no tap can arrive without a
        // receiver.
        this.adapter.listener = this;
        recyclerView.setHasFixedSize(true);
        Context listContext = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(listContext, "context");
        // A vertical, non-reversed linear layout.
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(listContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * The filter drawer's sort choices: tags keeps a copy, the adapter shows them.
     */
    public final void setData(ArrayList<BeatTag> data) {
        this.tags.clear();
        this.tags.addAll(data);
        // Reassigning the same list and then calling notifyDataSetChanged rebinds every row after
        // the copy.
        this.adapter.categories = this.tags;
        this.adapter.notifyDataSetChanged();
    }
}
