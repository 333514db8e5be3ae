/*
 * Shows an empty-brand screen whose single button opens BrandAreaActivity and closes this screen.
 */
package com.iqiyi.beat.brand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.fragment.base.BaseActivity;

import java.util.HashMap;

public final class EmptyBrandActivity extends BaseActivity {

    /**
     * Filled in onCreate only after setContentView, since findViewById needs the inflated layout.
     */
    public HashMap _$_findViewCache;

    //跳转到品牌圈列表
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty_brand);
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(R.id.go_brand_area);
        if (view == null) {
            view = findViewById(R.id.go_brand_area);
            this._$_findViewCache.put(R.id.go_brand_area, view);
        }
        ((TextView) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = EmptyBrandActivity.this;
                activity.startActivity(new Intent(activity, BrandAreaActivity.class));
                // Finishing right after the launch means pressing back from the brand area skips
                // this screen.
                EmptyBrandActivity.this.finish();
            }
        });
    }
}
