/*
 * Loading-page view that inflates its loading layout into itself when constructed; every
 * constructor ends in the three-argument one, so creation from XML and from code yields the same
 * children.
 */
package com.iqiyi.beat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;

import java.util.HashMap;

public final class BTPageLoadingLayout extends ConstraintLayout {
    public HashMap _$_findViewCache;

    public BTPageLoadingLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public BTPageLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BTPageLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root with attachToRoot true adds the layout's views directly as children
        // of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
    }

    /**
     * Returns the cached view for an id, or looks it up and caches it on a miss; a null result is
     * looked up again on the next call.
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
