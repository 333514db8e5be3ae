package com.iqiyi.beat.producer;

import android.os.Bundle;

import app.fragment.base.BaseActivity;
import app.producer.ProducerFragment;

/**
 * Hosts the producer page; the starter's extras (producer_uid) become the fragment's arguments.
 */
public final class ProducerActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            ProducerFragment fragment = new ProducerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
