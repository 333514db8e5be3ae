/*
 * BPM filter panel: a four-column tag grid paired with a range seek bar, where tapping a tag
 * selects it alone and moves the seek bar to the range written in its name. The container's
 * showPanel fills categoryList and selectedCategory directly. The panel registers itself as the
 * ScreenItemClickListener of the embedded order bar, and its onConfirm and onReset report
 * STYLE_BPM, with the selected tag or the reset, to the style-choice listener. Seek-bar moves and
 * mask taps go to separate listener objects built with this view.
 */
package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.R;
import com.iqiyi.beat.common.ui.rangeseek.RangeSeekBar;
import com.iqiyi.beat.main.model.CategoryData;

import app.ui.util.CommonUtils;
import app.category.adapter.CategoryAdapter;
import app.category.view.BpmClickLambda;
import app.category.view.BpmRangeListener;
import app.category.view.GridSpacingDecoration;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class BeatCategoryScreenBpmView extends ConstraintLayout implements BeatCategoryScreenCommendView.ScreenItemClickListener, CategoryAdapter.OnCategoryClickListener {
    public final CategoryAdapter adapter = new CategoryAdapter();
    /**
     * Filled by the container's showPanel and handed to the adapter; it is null until then, and
     * onReset and onCategoryClick both tolerate that.
     */
    public ArrayList<CategoryData> categoryList;
    public int minBpm;
    public int maxBpm;
    public BeatCategoryScreenStyleView.StyleChoiceClickListener mOnStyleChoiceClickListener;
    /**
     * The single chosen tag; null after onReset or when no passed tag was marked chosen, in which
     * case confirm reports null.
     */
    public CategoryData selectedCategory;
    public HashMap viewCache;

    /**
     * Memoises findViewById per id; a null result is stored but counts as a miss, so a missing id
     * is looked up again on every call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView.ScreenItemClickListener
    public void onReset() {
        // Clears every tag's chosen flag and the remembered selection, so a later confirm reports
        // null until a tag is picked again; the seek bar goes back to its full span, 0 to 300.
        ArrayList<CategoryData> arrayList = this.categoryList;
        if (arrayList != null) {
            Iterator<CategoryData> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().setChoiced(false);
            }
        }
        this.selectedCategory = null;
        ((RangeSeekBar) getCachedView(R.id.seekbar)).setProgress(0.0F, 300.0F);
        this.adapter.notifyDataSetChanged();
        BeatCategoryScreenStyleView.StyleChoiceClickListener styleChoiceClickListener = this.mOnStyleChoiceClickListener;
        if (styleChoiceClickListener != null) {
            styleChoiceClickListener.onStyleReset(BeatCategoryScreenCommendView.CategoryStyle.STYLE_BPM);
        }
    }

    public final BeatCategoryScreenStyleView.StyleChoiceClickListener getMOnStyleChoiceClickListener() {
        return this.mOnStyleChoiceClickListener;
    }

    @Override // app.category.adapter.CategoryAdapter.OnCategoryClickListener
    public void onCategoryClick(CategoryData categoryData, int position) {
        // Every item whose id matches the tapped tag becomes chosen and all others are cleared, so
        // tapping the chosen tag again keeps it selected.
        this.selectedCategory = categoryData;
        ArrayList<CategoryData> arrayList = this.categoryList;
        if (arrayList != null) {
            for (CategoryData item : arrayList) {
                item.setChoiced(categoryData.getTagId() == item.getTagId());
            }
        }
        // The tag name holds the BPM range as "min-max".
        List<String> bounds = StringsKt.split(categoryData.getTagName(), new String[]{"-"}, false, 0);
        ((RangeSeekBar) getCachedView(R.id.seekbar)).setProgress(Float.parseFloat(bounds.get(0)), Float.parseFloat(bounds.get(1)));
        // Reached only when both parts parse: for a name such as "90-120" the split gives
        // ["90","120"] and the seek bar shows 90 to 120, while a name with no "-" or a non-numeric
        // part throws before this redraw, leaving the new flags set but not shown.
        this.adapter.notifyDataSetChanged();
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView.ScreenItemClickListener
    public void onConfirm() {
        // Reports the current selection, which is null if nothing was picked since the last reset
        // or showPanel; with no listener the confirm is dropped.
        BeatCategoryScreenStyleView.StyleChoiceClickListener styleChoiceClickListener = this.mOnStyleChoiceClickListener;
        if (styleChoiceClickListener != null) {
            styleChoiceClickListener.onStyleConfirm(BeatCategoryScreenCommendView.CategoryStyle.STYLE_BPM, this.selectedCategory);
        }
    }

    public final void setMOnStyleChoiceClickListener(BeatCategoryScreenStyleView.StyleChoiceClickListener styleChoiceClickListener) {
        this.mOnStyleChoiceClickListener = styleChoiceClickListener;
    }

    public BeatCategoryScreenBpmView(Context context) {
        // Chains to the three-argument constructor with null attributes and default style 0.
        this(context, null);
    }

    public BeatCategoryScreenBpmView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BeatCategoryScreenBpmView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflation must come first, since every getCachedView call below looks up ids inside this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.beat_category_screen_bpm_view, this);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Four columns, matching the four-column spacing decoration with 11dp gaps.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, ScreenUtils.dp2px(11), true, false));
        ((BeatCategoryScreenCommendView) getCachedView(R.id.beat_category_screen_order)).setMOnScreenItemClickListener(this);
        // Taps on the mask go through a throttled click wrapper that receives this view.
        View cachedView = getCachedView(R.id.mask_view);
        CommonUtils.setThrottledClickWithDefault(cachedView, 0L, new BpmClickLambda(this), 1);
        // The adapter reports taps to onCategoryClick, which keeps the single selection in step
        // with the seek bar.
        this.adapter.onCategoryClickListener = this;
        ((RangeSeekBar) getCachedView(R.id.seekbar)).setOnRangeChangedListener(new BpmRangeListener(this));
    }
}
