/*
 * Turns the inherited error page into an empty-data page. The three-argument constructor, which
 * the other two reach by chaining, puts an empty-state drawable in the image view and an
 * empty-data string in the text view. The error-layout flag that the two overrides read and write
 * is kept in this class's own field.
 */
package com.iqiyi.beat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.util.AppUtils;

import java.util.HashMap;

public final class BTPageEmptyLayout extends BTPageErrorLayout {
    public boolean mHasEmptyViewStyle;
    public HashMap _$_findViewCache;

    public BTPageEmptyLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public BTPageEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BTPageEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImageView imageView = (ImageView) findCachedView(R.id.image);
        AppUtils.loadImage(imageView, R.drawable.empty_img_cannot, null, 2);
        ((TextView) findCachedView(R.id.text)).setText(R.string.empty_data);
    }

    /**
     * Creates the map on first use, then returns the stored view for the id, or looks it up under
     * this view and stores the result; a stored null counts as a miss, so that id is searched
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public boolean isErrorLayout() {
        return mHasEmptyViewStyle;
    }

    @Override
    public void setErrorLayout(boolean hasErrorViewStyle) {
        this.mHasEmptyViewStyle = hasErrorViewStyle;
    }
}
