/*
 * Footer shown when a list has no more data. The constructor inflates its layout into this view,
 * and the two setText overloads write a string resource or plain text into the footer text view,
 * found through a lazily filled id cache.
 */
package com.iqiyi.beat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;

import java.util.HashMap;

public final class NoMoreFootView extends ConstraintLayout {
    public HashMap _$_findViewCache;

    public NoMoreFootView(Context context) {
        this(context, null);
    }

    public NoMoreFootView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NoMoreFootView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflating with a non-null root and no attach flag attaches the inflated views to this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.refresh_no_more_data_view, this);
    }

    public final void setText(int resId) {
        ((TextView) findCachedView(R.id.foot_content)).setText(resId);
    }

    public final void setText(String text) {
        TextView textView = (TextView) findCachedView(R.id.foot_content);
        textView.setText(text);
    }

    /**
     * Stores each lookup result by id; a null result is looked up again on the next call.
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
}
