package com.iqiyi.beat.main.tab.create;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iqiyi.beat.main.model.BrandSearchData;

import java.util.List;

/**
 * The recommended brands row of the recommend page: one ExcellentBrandItem a brand, side by side.
 */
public final class ExcellentBrandView extends HorizontalScrollView {
    private final LinearLayout row;

    public ExcellentBrandView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public final void setData(List<BrandSearchData> brands) {
        row.removeAllViews();
        for (BrandSearchData brand : brands) {
            ExcellentBrandItem item = new ExcellentBrandItem(getContext());
            item.setData(brand);
            row.addView(item);
        }
    }
}
