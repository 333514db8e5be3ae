/*
 * Emotion-tag panel: it reuses the base screen style view's layout, grid and reset/confirm
 * handling, reports STYLE_EMTION and lets several tags be chosen at once, so a tap toggles only
 * the tapped tag.
 */
package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public final class BeatCategoryEmtionView extends BeatCategoryScreenStyleView {
    public HashMap viewCache3;

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView
    public BeatCategoryScreenCommendView.CategoryStyle getStyle() {
        return BeatCategoryScreenCommendView.CategoryStyle.STYLE_EMTION;
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView
    public boolean isMultiSelect() {
        return true;
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView
    public View getCachedView(int id) {
        // The map is made lazily because the base constructor's initView already calls this
        // override before this class's own fields are set up; viewCache3 has no initializer, so
        // the map built then is kept.
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }
        View view = (View) this.viewCache3.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache3.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public BeatCategoryEmtionView(Context context) {
        super(context);
    }

    public BeatCategoryEmtionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BeatCategoryEmtionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
