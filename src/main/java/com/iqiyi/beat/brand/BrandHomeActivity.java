/*
 * Hosts the brand home screen by placing a BrandFragment in the content view with the brand_id
 * extra from the launching intent, then applies ImmersionBar styling.
 */
package com.iqiyi.beat.brand;

import android.content.Intent;
import android.os.Bundle;

import app.brand.BrandFragment;
import app.fragment.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Objects;

//-----------品牌主页activity
public final class BrandHomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        long longOrDefault = 0L;
        try {
            // A missing extra yields 0, and any exception while reading also leaves 0.
            longOrDefault = intent.getLongExtra("brand_id", 0L);
        } catch (Exception e) {
            //读取失败时使用默认值
        }
        // Only on first creation; after a restore the fragment manager brings back the existing
        // fragment, and adding again would stack a duplicate.
        if (bundle == null) {
            BrandFragment brandFragment = new BrandFragment();
            Bundle args = new Bundle();
            args.putLong("brand_id", longOrDefault);
            brandFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, brandFragment).commit();
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        Objects.requireNonNull(immersionBar.getBarParams());
        immersionBar.init();
    }
}
