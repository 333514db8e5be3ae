/*
 * Inflates a click-style search layout; setHint shows the given string as the actual text of its
 * search_text view, not as an Android hint.
 */
package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;

import java.util.HashMap;

public final class SearchView extends ConstraintLayout {
    public HashMap viewCache;
    
    public SearchView(Context context) {
        this(context, null);
    }
    
    public SearchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public SearchView(final Context ctx, final AttributeSet attributeSet, int defStyleAttr) {
        super(ctx, attributeSet, defStyleAttr);
        LayoutInflater.from(ctx).inflate(R.layout.search_click_layout, this, true);
    }
    
    /**
     * Looks up search_text through a lazily built id-to-view cache, then replaces the view's text,
     * so setting an empty string clears what is shown.
     */
    public final void setHint(String text) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(R.id.search_text);
        if (view == null) {
            view = findViewById(R.id.search_text);
            viewCache.put(R.id.search_text, view);
        }
        TextView searchText = (TextView) view;
        searchText.setText(text);
    }
}
