/*
 * Confirm/reset bar shared by the filter panels: it inflates a row holding retryBtn and overBtn
 * and gives each button a click listener object built with this view, while the hosting panel
 * registers itself through setMOnScreenItemClickListener.
 */
package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.category.view.CommendClickListener;
import app.category.view.CommendMoreClickListener;

import java.util.HashMap;

public final class BeatCategoryScreenCommendView extends LinearLayout {
    public HashMap viewCache;

    /**
     * Null until a panel registers; the BPM panel and the style panel set it in their
     * constructors.
     */
    public ScreenItemClickListener screenItemClickListener;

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

    /**
     * The container's showPanel switches on ordinal(), so this order (screen 0, BPM 1, emotion 2,
     * order 3) must stay fixed; inserting or reordering constants would send styles to the wrong
     * panel.
     */
    public enum CategoryStyle {
        STYLE_SCREEN,
        STYLE_BPM,
        STYLE_EMTION,
        STYLE_ORDER
    }

    public interface ScreenItemClickListener {
        void onConfirm();
        void onReset();
    }

    public final ScreenItemClickListener getMOnScreenItemClickListener() {
        return this.screenItemClickListener;
    }

    public final void setMOnScreenItemClickListener(ScreenItemClickListener clickListener) {
        this.screenItemClickListener = clickListener;
    }

    public BeatCategoryScreenCommendView(Context context) {
        this(context, null);
    }

    public BeatCategoryScreenCommendView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BeatCategoryScreenCommendView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflation has to precede the lookups below, because both buttons come from this layout.
        LayoutInflater.from(context).inflate(R.layout.beat_category_screen_order_view, this);
        ((TextView) getCachedView(R.id.retryBtn)).setOnClickListener(new CommendClickListener(this));
        ((TextView) getCachedView(R.id.overBtn)).setOnClickListener(new CommendMoreClickListener(this));
    }
}
