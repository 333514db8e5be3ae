/*
 * Hosts a single-container fragment screen that starts on NameIconFragment and swaps fragments
 * through showFragment, which records each shown fragment in currentFragment. onKeyDown reads that
 * field, so the back key opens the name/icon fragment's exit dialog while that fragment is
 * current, and gets default handling otherwise.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.beat.R;

import app.lite.ui.base.AnimatableLifecycleBase;
import app.util5.StringUtils;
import app.profile.edit.NameIconFragment;
import display.compat.OrientationCompat;

public class MultiEditInfoActivity extends AnimatableLifecycleBase {
    public Fragment currentFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Handler handler = StringUtils.handler;
        OrientationCompat.setOrientation(this, 1);
        setContentView(R.layout.psdk_fragments);
        // The first fragment is shown without a back-stack entry, so there is no earlier state for
        // a back press to pop here.
        showFragment(new NameIconFragment(), "MultiEditInfoNameIconUI", false);
    }

    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            beginTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the swap go through even after state is saved, but the
        // transaction runs later while currentFragment is set at once, so the field can name a
        // fragment that is not yet attached.
        beginTransaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Fragment fragment = this.currentFragment;
        // keyCode 4 is KeyEvent.KEYCODE_BACK; any other key, or any other current fragment, falls
        // through to the parent handling.
        if (keyCode != 4 || !(fragment instanceof NameIconFragment)) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        ((NameIconFragment) fragment).showExitDialog();
        // Returning true consumes the back press, so the activity is not finished here.
        return true;
    }
}
