/*
 * Hosts UserIconFragment full screen to show a user icon. The icon string comes from the icon
 * extra, is stored in iconName, and is passed to the fragment as the icon argument. The action bar
 * is hidden and an immersive status bar applied after setup.
 */
package com.iqiyi.beat.main.tab.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.fragment.base.BaseActivity;
import app.mine.UserIconFragment;
import app.ui.util.CommonUtils;
import com.gyf.immersionbar.ImmersionBar;

public final class UserIconActivity extends BaseActivity {
    /**
     * Stays empty when the launching Intent carries no icon extra.
     */
    public String iconName = "";

    @Override
    public void onCreate(Bundle bundle) {
        // Called before super.onCreate, so any use of it in the base class's onCreate already sees
        // type 2.
        setTransitionType(2);
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.iconName = CommonUtils.getStringExtraOrDefault(intent, "icon", "");
        // Only a fresh start adds the fragment; on recreation the restored fragment is reused
        // instead of stacking a duplicate.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            String iconName = this.iconName;
            UserIconFragment userIconFragment = new UserIconFragment();
            Bundle args = new Bundle();
            args.putString("icon", iconName);
            userIconFragment.setArguments(args);
            transaction.add(android.R.id.content, userIconFragment).commit();
        }
        // May be null when the theme has no action bar, hence the check.
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Runs last, after the content fragment and action bar state are set up.
        ImmersionBar.with(this).init();
    }
}
