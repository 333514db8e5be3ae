/*
 * Order panel: it shares the base screen style view's layout and reset/confirm flow, reports
 * STYLE_ORDER and allows one choice, so a tap marks the tapped tag and clears every other.
 */
package com.iqiyi.beat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public final class BeatCategoryOrderView extends BeatCategoryScreenStyleView {
    public HashMap viewCache4;

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView
    public BeatCategoryScreenCommendView.CategoryStyle getStyle() {
        return BeatCategoryScreenCommendView.CategoryStyle.STYLE_ORDER;
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView
    public boolean isMultiSelect() {
        // False sends taps down the base class's single-choice branch, where tapping a tag that is
        // already chosen leaves it chosen rather than clearing it.
        return false;
    }

    @Override // com.iqiyi.beat.ui.widget.BeatCategoryScreenStyleView
    public View getCachedView(int id) {
        // Created on first use because the base constructor calls this override before this
        // subclass's fields exist; a null lookup is stored but counts as a miss, so it is searched
        // again.
        if (this.viewCache4 == null) {
            this.viewCache4 = new HashMap();
        }
        View view = (View) this.viewCache4.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache4.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    public BeatCategoryOrderView(Context context) {
        super(context);
    }

    public BeatCategoryOrderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BeatCategoryOrderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
