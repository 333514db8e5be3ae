/*
 * Base tag-grid filter panel, used directly for the screen style and extended by the emotion and
 * order panels. The constructor inflates the layout and wires the four-column grid, the embedded
 * confirm/reset bar and the mask. setCategories then loads the tags, and taps flip each item's
 * choiced flag according to isMultiSelect. The bar's onReset and onConfirm notify the style-choice
 * listener with getStyle(). The selection is kept only in the items' flags, with no separate
 * field.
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
import com.iqiyi.beat.main.model.CategoryData;

import app.ui.util.CommonUtils;
import app.category.adapter.CategoryAdapter;
import app.category.view.GridSpacingDecoration;
import app.category.view.StyleViewClickLambda;
import app.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BeatCategoryScreenStyleView extends ConstraintLayout implements
        BeatCategoryScreenCommendView.ScreenItemClickListener,
        CategoryAdapter.OnCategoryClickListener {
    public HashMap viewCache;
    public ArrayList<CategoryData> categoryList;
    public final CategoryAdapter adapter = new CategoryAdapter();
    public BeatCategoryScreenStyleView.StyleChoiceClickListener mOnStyleChoiceClickListener;

    /**
     * Memoises findViewById per id; a null result is stored but counts as a miss, so it is looked
     * up again. The emotion and order panels override this with their own maps.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        } else {
            View view2 = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view2);
            return view2;
        }
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView.ScreenItemClickListener
    public void onConfirm() {
        // Unlike the BPM panel, no single tag is tracked here, so the category argument is always
        // null.
        BeatCategoryScreenStyleView.StyleChoiceClickListener styleChoiceClickListener = this.mOnStyleChoiceClickListener;
        if (styleChoiceClickListener != null) {
            styleChoiceClickListener.onStyleConfirm(getStyle(), null);
        }
    }

    /**
     * Runs from the constructor, so in subclasses the getCachedView override executes before their
     * own fields are initialised. Inflation comes before every lookup because the ids live in this
     * layout.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.beat_category_screen_style_view, this);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setAdapter(this.adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, ScreenUtils.dp2px(11), true, false));
        ((BeatCategoryScreenCommendView) getCachedView(R.id.beat_category_screen_order)).setMOnScreenItemClickListener(this);
        this.adapter.onCategoryClickListener = this;
        View cachedView = getCachedView(R.id.mask_view);
        CommonUtils.setThrottledClickWithDefault(cachedView, 0L, new StyleViewClickLambda(this), 1);
    }

    /**
     * Clears and refills the panel's own list, then hands it to the adapter. The CategoryData
     * objects are shared, so flag changes made by taps or reset show up in the items the caller
     * passed, and a null argument makes addAll throw.
     */
    public final void setCategories(ArrayList<CategoryData> arrayList) {
        ArrayList<CategoryData> arrayList2 = this.categoryList;
        if (arrayList2 == null) {
            this.categoryList = new ArrayList<>();
        } else {
            arrayList2.clear();
        }
        ArrayList<CategoryData> arrayList3 = this.categoryList;
        if (arrayList3 != null) {
            arrayList3.addAll(arrayList);
        }
        this.adapter.setCategoryList(this.categoryList);
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView.ScreenItemClickListener
    public void onReset() {
        ArrayList<CategoryData> arrayList = this.categoryList;
        if (arrayList != null) {
            Iterator<CategoryData> it = arrayList.iterator();
            while (it.hasNext()) {
                it.next().setChoiced(false);
            }
        }
        this.adapter.notifyDataSetChanged();
        BeatCategoryScreenStyleView.StyleChoiceClickListener styleChoiceClickListener = this.mOnStyleChoiceClickListener;
        if (styleChoiceClickListener != null) {
            styleChoiceClickListener.onStyleReset(getStyle());
        }
    }

    public final BeatCategoryScreenStyleView.StyleChoiceClickListener getMOnStyleChoiceClickListener() {
        return this.mOnStyleChoiceClickListener;
    }

    /**
     * Overridden by the emotion and order panels; the plain panel reports STYLE_SCREEN.
     */
    public BeatCategoryScreenCommendView.CategoryStyle getStyle() {
        return BeatCategoryScreenCommendView.CategoryStyle.STYLE_SCREEN;
    }

    /**
     * True here, so taps toggle; the order panel returns false to get single choice.
     */
    public boolean isMultiSelect() {
        return true;
    }

    @Override // app.category.adapter.CategoryAdapter.OnCategoryClickListener
    public void onCategoryClick(CategoryData categoryData, int position) {
        // Multi mode, for example: tapping tag 7 twice sets its flag and then clears it, and every
        // item with id 7 flips, so duplicate ids change together.
        if (isMultiSelect()) {
            ArrayList<CategoryData> arrayList = this.categoryList;
            if (arrayList != null) {
                for (CategoryData item : arrayList) {
                    if (categoryData.getTagId() == item.getTagId()) {
                        item.setChoiced(!item.isChoiced());
                    }
                }
            }
        } else {
            // Single mode: each item is set to whether its id matches, so only the tapped id stays
            // chosen and tapping it again keeps it.
            ArrayList<CategoryData> arrayList2 = this.categoryList;
            if (arrayList2 != null) {
                for (CategoryData item2 : arrayList2) {
                    item2.setChoiced(categoryData.getTagId() == item2.getTagId());
                }
            }
        }
        // A full refresh, because any number of items may have changed.
        this.adapter.notifyDataSetChanged();
    }

    public final void setMOnStyleChoiceClickListener(BeatCategoryScreenStyleView.StyleChoiceClickListener styleChoiceClickListener) {
        this.mOnStyleChoiceClickListener = styleChoiceClickListener;
    }

    public BeatCategoryScreenStyleView(Context context) {
        this(context, null);
    }

    public BeatCategoryScreenStyleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BeatCategoryScreenStyleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The one- and two-argument constructors chain here, so initView runs for every
        // construction path.
        initView(context);
    }

    /**
     * Receives panel outcomes: onStyleConfirm carries the style and a tag (the BPM panel's pick,
     * otherwise null), and onStyleReset follows the clearing of the flags.
     */
    public interface StyleChoiceClickListener {
        void onStyleChosen(BeatCategoryScreenCommendView.CategoryStyle style);
        void onStyleConfirm(BeatCategoryScreenCommendView.CategoryStyle style, CategoryData categoryData);
        void onStyleReset(BeatCategoryScreenCommendView.CategoryStyle style);
    }
}
