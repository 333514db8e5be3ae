/*
 * Three-column grid of style tags, each toggled on its own, backed by TagAdapter. setData copies
 * the given tags into this view's list and passes it to the adapter through setTags. The adapter
 * reports taps to onTagSelected, which flips the choice flag of every tag with the tapped id and
 * pushes the list back. The grid is built in the three-argument constructor after inflating
 * style_view.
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

import app.category.view.GridSpacingDecoration;
import app.main.tag.TagAdapter;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class StyleView extends LinearLayout implements TagAdapter.TagSelectListener {
    
    /**
     * The same instance is handed to the adapter on every setTags call, so flag changes show after
     * the next push.
     */
    public final ArrayList<BeatTag> tags = new ArrayList<>();

    public final TagAdapter adapter = new TagAdapter();
    public HashMap _$_findViewCache;

    public StyleView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public StyleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public StyleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.style_view, this);
        setOrientation(VERTICAL);
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(R.id.style_recyleview);
        if (view == null) {
            view = findViewById(R.id.style_recyleview);
            this._$_findViewCache.put(R.id.style_recyleview, view);
        }
        RecyclerView recyclerView = (RecyclerView) view;
        this.adapter.tagListener = this;
        recyclerView.setHasFixedSize(true);
        // The grid's span count of 3 matches the first argument of the spacing decoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.setAdapter(this.adapter);
        int dpToPx = ScreenUtils.dpToPx(13);
        // The spacing is 13dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, dpToPx, true, false));
    }

    @Override
    public void onTagSelected(BeatTag beatTag, int position) {
        Intrinsics.checkNotNullParameter(beatTag, "mCategoryData");
        // Unlike SortView, this is a toggle: tapping the same tag twice clears it again, and tags
        // with other ids keep their state.
        for (BeatTag t : this.tags) {
            if (beatTag.getTagId() == t.getTagId()) {
                t.setChoiced(!t.isChoiced());
            }
        }
        this.adapter.setTags(this.tags);
    }

    /**
     * The filter drawer's tags for this panel: tags keeps a copy, the adapter shows them.
     */
    public final void setData(ArrayList<BeatTag> data) {
        this.tags.clear();
        this.tags.addAll(data);
        this.adapter.setTags(this.tags);
    }
}
