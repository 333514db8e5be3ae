/*
 * Hosts an H5 payment fragment: it reads the url and payType extras and closes at once when the
 * url is blank. Otherwise it passes the url under the key data, and payType unchanged, to the
 * fragment it shows.
 */
package com.iqiyi.payment.activity;

import android.os.Bundle;

import com.iqiyi.beat.R;

import app.ui.base.BaseActivity;
import app.util2.AppUtils;
import pay.h5.H5PayFragment;

public class H5PayActivity extends BaseActivity {
    public static final int NO_REQUEST = 0;
    public String url;
    public String payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_base_trans_maincontainer);
        if(getIntent() != null) {
            url = getIntent().getStringExtra("url");
            payType = getIntent().getStringExtra("payType");
        }
        // This check also covers a missing intent, since url then stays null.
        if(AppUtils.isBlank(url)) {
            finish();
            return;
        }
        H5PayFragment fragment = new H5PayFragment();
        Bundle args = new Bundle();
        args.putString("payType", payType);
        args.putString("data", url);
        fragment.setArguments(args);
        showFragment(fragment, true);
    }


}
