package com.iqiyi.beat.main.tab.mine;

import android.os.Bundle;

import app.fragment.base.BaseActivity;
import app.mine.SettingFragment;

/**
 * Hosts the settings page.
 */
public final class BeatSettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            SettingFragment fragment = new SettingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
