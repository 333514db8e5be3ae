/*
 * Hosts the account-switching page inside a skinned title bar and status bar. onCreate builds the
 * title bar and status bar and registers both views with the RouterDispatcher under one key. It
 * then adds a SwitchAccountFragment under the tag "PsdkSwitchAccountPage: ". onDestroy unregisters
 * that key. onKeyDown looks the fragment up again by the same tag so that Back can act on its edit
 * mode before the activity closes.
 */
package com.iqiyi.pui.account;

import app.common.base.statusbar.StatusBarHelper;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.beat.R;

import kotlin.jvm.internal.Intrinsics;

import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.router.annotation.RouterMap;

import psdk.view.PSTB;

import app.account.close.FinishClickListener;
import app.account.switcher.SwitchAccountFragment;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.router.core.RouterDispatcher;

@RouterMap(registry = "103_700", value = "iqiyi://router/passport_new")
public final class PsdkNewAccountActivity extends AnimatableLifecycleBase {
    public PSTB mSkinTitleBar;
    public TextView mTopRightTv;

    /**
     * Throws instead of returning null when read before onCreate has assigned the right-hand title
     * view.
     */
    public final TextView getTopRightTv() {
        TextView textView = mTopRightTv;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mTopRightTv");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.psdk_new_account_activity);
        // The title bar has to be found first, because the right text view, the logo click and the
        // UI2020 flag are all taken from or set on it.
        View findViewById = findViewById(R.id.skin_title_bar);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.skin_title_bar)");
        PSTB textTitleBar = (PSTB) findViewById;
        mSkinTitleBar = textTitleBar;
        TextView rightTv = textTitleBar.getRightTv();
        Intrinsics.checkExpressionValueIsNotNull(rightTv, "mSkinTitleBar.rightTv");
        mTopRightTv = rightTv;
        getTopRightTv().setTextColor(ContextCompat.getColor(this, R.color.base_level1_CLR));
        PSTB textTitleBar2 = mSkinTitleBar;
        if (textTitleBar2 != null) {
            // Tapping the title-bar logo goes to FinishClickListener, which is given this
            // activity.
            textTitleBar2.getLogoView().setOnClickListener(new FinishClickListener(this));
            // The helper is started on the status-bar mask view here, and onDestroy releases it
            // with destroy().
            StatusBarHelper.with(this).statusBarView(R.id.status_bar_mask).init();
            SkinStatusBar skinStatusBar = (SkinStatusBar) findViewById(R.id.status_bar_mask);
            skinStatusBar.setNeedUI2020(true);
            PSTB textTitleBar3 = mSkinTitleBar;
            if (textTitleBar3 != null) {
                textTitleBar3.setNeedUI2020(true);
                // Both views are registered under the same key, so the single unregister call in
                // onDestroy removes the two together.
                RouterDispatcher.getInstance().register("PsdkNewAccountActivity: ", skinStatusBar);
                RouterDispatcher instance = RouterDispatcher.getInstance();
                PSTB textTitleBar4 = mSkinTitleBar;
                if (textTitleBar4 != null) {
                    instance.register("PsdkNewAccountActivity: ", textTitleBar4);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
                    // When the activity is recreated, the fragment manager already holds a
                    // fragment under this tag, so a second one is not added on top of it.
                    if (supportFragmentManager.findFragmentByTag("PsdkSwitchAccountPage: ") == null) {
                        SwitchAccountFragment switchAccountFragment = new SwitchAccountFragment();
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        beginTransaction.replace(R.id.psdk_new_layout, switchAccountFragment, "PsdkSwitchAccountPage: ").commit();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mSkinTitleBar");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mSkinTitleBar");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSkinTitleBar");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the status-bar helper and the dispatcher registrations that onCreate set up.
        StatusBarHelper.with(this).destroy();
        RouterDispatcher.getInstance().unregister("PsdkNewAccountActivity: ");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK, so every other key goes to the default handling.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        Fragment findFragmentByTag = getSupportFragmentManager().findFragmentByTag("PsdkSwitchAccountPage: ");
        // Also covers a null result, as before the fragment is added, and sends it to the default
        // Back handling.
        if (!(findFragmentByTag instanceof SwitchAccountFragment)) {
            return super.onKeyDown(i, keyEvent);
        }
        SwitchAccountFragment switchAccountFragment = (SwitchAccountFragment) findFragmentByTag;
        // Back first leaves the page's edit mode before closing the activity
        if (switchAccountFragment.editMode) {
            switchAccountFragment.setLoadingState(false);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
