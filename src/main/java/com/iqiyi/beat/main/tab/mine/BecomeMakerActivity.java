package com.iqiyi.beat.main.tab.mine;

import android.os.Bundle;

import app.fragment.base.BaseActivity;
import app.mine.BecomeMakerFragment;

/**
 * Hosts the page that tells how to become a producer.
 */
public final class BecomeMakerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            BecomeMakerFragment fragment = new BecomeMakerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
