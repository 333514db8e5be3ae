/*
 * Shows a category label with an arrow icon, inflated from search_category_view, and switches it
 * between a closed and an open look. The constructor reads the default name from styled attribute
 * 0 and displays it. setCategoryStyle then picks the text, the text color and the arrow drawable
 * from the style and from whether a chosen name is set. setChoicedCategoryName only stores the
 * name, so it becomes visible on the next setCategoryStyle call. View lookups go through
 * findCachedView's id-to-view map.
 */
package com.iqiyi.beat.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.core.AppRequestManager;
import app.common.image.ImageUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SearchCategoryView extends LinearLayout {
    
    /**
     * Last style passed to setCategoryStyle; the constructor starts it at STATUS_NONE.
     */
    public CategoryStyle categoryStyle;

    /**
     * Read from attribute index 0 of the SearchCategoryView styleable; it may be null, and is then
     * shown as an empty string.
     */
    public String categoryName;

    /**
     * A null or empty value means nothing is chosen, and the label falls back to categoryName.
     */
    public String choicedCategoryName;
    /**
     * Id-to-view cache used by findCachedView; it is created on first use.
     */
    public HashMap _$_findViewCache;

    /**
     * setCategoryStyle tests the ordinal, so STATUS_OPEN must stay at ordinal 1; every other
     * constant gets the closed look.
     */
    public enum CategoryStyle {
        STATUS_NONE,
        STATUS_OPEN
    }

    public SearchCategoryView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SearchCategoryView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SearchCategoryView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.categoryStyle = CategoryStyle.STATUS_NONE;
        // defStyleAttr is passed both as the default style attribute and as the default style
        // resource.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SearchCategoryView, defStyleAttr, defStyleAttr);
        this.categoryName = obtainStyledAttributes.getString(0);
        // The TypedArray is released right after the one read and must not be touched afterwards.
        obtainStyledAttributes.recycle();
        // Inflating into this must come before any findCachedView call, because before that
        // findViewById finds nothing.
        LayoutInflater.from(context).inflate(R.layout.search_category_view, this);
        TextView textView = (TextView) findCachedView(R.id.category_name);
        Intrinsics.checkNotNullExpressionValue(textView, "category_name");
        String name = this.categoryName;
        textView.setText(name != null ? name : "");
    }

    /**
     * A hit returns the cached view. A miss calls findViewById and stores the result. A stored
     * null reads back as a miss, so it is looked up again next time.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public final void setCategoryStyle(CategoryStyle style) {
        Intrinsics.checkNotNullParameter(style, "style");
        this.categoryStyle = style;
        int ordinal = style.ordinal();
        AppRequestManager requestManager;
        int arrowRes;
        // Closed look: the default name uses the first color and a chosen name uses #FACE7D, with
        // the plain triangle. The open branch always uses #FACE7D and the choose triangle.
        if (ordinal != 1) {
            if (TextUtils.isEmpty(this.choicedCategoryName)) {
                TextView textView = (TextView) findCachedView(R.id.category_name);
                Intrinsics.checkNotNullExpressionValue(textView, "category_name");
                String name = this.categoryName;
                if (name == null) {
                    name = "";
                }
                textView.setText(name);
                ((TextView) findCachedView(R.id.category_name)).setTextColor(Color.parseColor("#99ffffff"));
            } else {
                TextView textView2 = (TextView) findCachedView(R.id.category_name);
                Intrinsics.checkNotNullExpressionValue(textView2, "category_name");
                textView2.setText(this.choicedCategoryName);
                ((TextView) findCachedView(R.id.category_name)).setTextColor(Color.parseColor("#FACE7D"));
            }
            requestManager = ImageUtils.getRequestManagerByView((ImageView) findCachedView(R.id.category_arrow));
            arrowRes = R.drawable.beat_triangle;
        } else {
            if (TextUtils.isEmpty(this.choicedCategoryName)) {
                TextView textView3 = (TextView) findCachedView(R.id.category_name);
                Intrinsics.checkNotNullExpressionValue(textView3, "category_name");
                String name = this.categoryName;
                if (name == null) {
                    name = "";
                }
                textView3.setText(name);
            } else {
                TextView textView4 = (TextView) findCachedView(R.id.category_name);
                Intrinsics.checkNotNullExpressionValue(textView4, "category_name");
                textView4.setText(this.choicedCategoryName);
            }
            ((TextView) findCachedView(R.id.category_name)).setTextColor(Color.parseColor("#FACE7D"));
            requestManager = ImageUtils.getRequestManagerByView((ImageView) findCachedView(R.id.category_arrow));
            arrowRes = R.drawable.beat_triangle_choose;
        }
        // The arrow image is loaded through a request manager tied to the arrow view itself.
        requestManager.loadResourceId(arrowRes).into((ImageView) findCachedView(R.id.category_arrow));
    }

    /**
     * Call setCategoryStyle afterwards to make the new name visible.
     */
    public final void setChoicedCategoryName(String name) {
        this.choicedCategoryName = name;
    }
}
