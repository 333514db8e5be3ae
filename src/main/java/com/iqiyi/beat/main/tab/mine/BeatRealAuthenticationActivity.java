/*
 * Hosts AuthenticationFragment full screen and forwards the boolean real_verify extra to it. The
 * extra is read into isRealVerify, which defaults to false when the extra is absent or unreadable.
 */
package com.iqiyi.beat.main.tab.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.fragment.base.BaseActivity;
import app.mine.AuthenticationFragment;

public final class BeatRealAuthenticationActivity extends BaseActivity {
    public boolean isRealVerify;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        boolean realVerify = false;
        try {
            realVerify = intent.getBooleanExtra("real_verify", false);
        } catch (Exception e) {
            // Keep the default when the extra cannot be read
        }
        this.isRealVerify = realVerify;
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment from the saved state, so adding it again would stack a
        // second copy over android.R.id.content.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            AuthenticationFragment authenticationFragment = new AuthenticationFragment();
            Bundle args = new Bundle();
            args.putBoolean("real_verify", this.isRealVerify);
            authenticationFragment.setArguments(args);
            transaction.add(android.R.id.content, authenticationFragment).commit();
        }
    }
}
