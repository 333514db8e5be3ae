/*
 * Hosts the payment flow's fragments in one container and ties this activity to the process-wide
 * PayManager. onCreate adds the activity to the open list and registers four route handlers under
 * codes 1 to 4; onDestroy removes both. showFragment replaces the container's fragment and tags
 * it, and its back-stack entry, with the class string; getCurrentFragment uses that tag to find
 * the visible top fragment for back handling. Dark mode is tracked in darkMode and mirrored into
 * NightModeUtils.nightMode, and subclasses react through onDarkModeChanged.
 */
package app.pay.flow2;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import pay.support.util.SdkInfoFacade;
import fingerprint.check.BankCardLog;

import com.iqiyi.beat.R;

public class PayBaseActivity extends FragmentActivity {
    public static final int DEFAULT_CODE = 0;
    public boolean darkMode = false;
    public boolean isDestroyed;
    /**
     * Holds the latest dialog from showLoadingDialog; each call replaces it, and onDestroy
     * dismisses whichever is held.
     */
    public PayAlertDialog loadingDialog;

    /**
     * 显示Fragment
     *
     * @param fragment    Fragment
     * @param addBackStack true：添加到BackStack，否则false
     */
    public void showFragment(BaseFragment fragment, boolean addBackStack, boolean isAnim) {
        if (fragment == null) {
            return;
        }
        try {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            // Enter, exit, pop-enter and pop-exit animations, in the order setCustomAnimations
            // takes them.
            if(isAnim) ft.setCustomAnimations(R.anim.fragment_slide_enter_right_in,R.anim.fragment_slide_exit_left_out,R.anim.fragment_slide_enter_left_in,R.anim.fragment_slide_exit_right_out);//切换的动画
            // The tag is the class string, for example "class
            // pay.bankcard.input.SetPasswordFragment". The back-stack entry gets the same name,
            // which is how getCurrentFragment finds the fragment again.
            ft.replace(R.id.mainContainer, fragment, fragment.getClass().toString());

            if (addBackStack) {
                ft.addToBackStack(fragment.getClass().toString());
            }
            ft.commit();
        }catch (IllegalStateException ex) {
            try {
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.mainContainer, fragment, fragment.getClass().toString());

                if (addBackStack) {
                    ft.addToBackStack(fragment.getClass().toString());
                }
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                BankCardLog.logThrowable(e);
            }

            BankCardLog.logThrowable(ex);
        }
    }

    /**
     * A showing dialog is dismissed before a new one replaces the field, so only the newest stays
     * referenced.
     */
    public void showLoadingDialog(){
        if(loadingDialog != null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
        loadingDialog = new PayAlertDialog(this);
        loadingDialog.showLoading();
    }

    public void dismissLoadingDialog(){
        if(loadingDialog != null){
            if(loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }

    public void popBackOrFinish() {
        try {
            // Pops only while more than one entry remains. With one entry or none, or on any
            // failure, the activity finishes, so the first page's entry is never popped.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = getCurrentFragment();
        // A visible current fragment that allows back press only gets onPageHidden, and nothing is
        // popped.
        if (fragment!= null && fragment.allowsBackPress()) {
            // 在用户按返回键返回的时候通知Fragment
            getCurrentFragment().onPageHidden();
        } else {
            popBackOrFinish();
        }
    }

    /**
     * Returns the fragment named by the top back-stack entry only when it is a visible
     * BaseFragment. It returns null for an empty stack, a name flagged by
     * BankCardLog.isEmptyOrNull, a missing or non-BaseFragment match, or a hidden fragment.
     * Fragments shown without a back-stack entry are not found this way.
     */
    public BaseFragment getCurrentFragment() {
        BaseFragment fragment = null;
        try {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                String tag = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
                boolean isExcluded = BankCardLog.isEmptyOrNull(tag);
                boolean isVisible = false;
                if (!isExcluded) {
                    try {
                        isVisible = ((BaseFragment)getSupportFragmentManager().findFragmentByTag(tag)).isVisible();
                    } catch (Exception e) {
                    }
                }
                if (isVisible) {
                    fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
                }
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
        return fragment;
    }

    /**
     * Passes the code and arguments to PayManager together with this activity, whose handlers were
     * registered in onCreate.
     */
    public void dispatchEvent(int event, Bundle args) {
        PayManager.getInstance().dispatchCode(this, event, args);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        boolean isSupportNightMode = SdkInfoFacade.isNightMode(this);
        // Only a change from the tracked value updates darkMode and the shared
        // NightModeUtils.nightMode, and only then is onDarkModeChanged called.
        if (darkMode != isSupportNightMode) {
            darkMode = isSupportNightMode;
            NightModeUtils.nightMode = isSupportNightMode ;
            onDarkModeChanged(darkMode);
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState){
        // This must happen before super.onCreate, which is where FragmentActivity restores
        // fragments from this bundle.
        if (savedInstanceState != null) {
            // discard saved fragment state so no fragment is restored
            savedInstanceState.putParcelable("android:support:fragments",null);  
        }
		super.onCreate(savedInstanceState);
        PayManager.getInstance().openActivities.add(this);
        // Handlers keyed by this activity: 1 OpenFragmentRoute, 2 StartBankCardSmsRoute, 3
        // OpenFragmentWithAnimRoute, 4 OpenVerifyRoute.
        PayManager.getInstance().registerHandler(this, 1, new OpenFragmentRoute(this));
        PayManager.getInstance().registerHandler(this, 2, new StartBankCardSmsRoute(this));
        PayManager.getInstance().registerHandler(this, 3, new OpenFragmentWithAnimRoute(this));
        PayManager.getInstance().registerHandler(this, 4, new OpenVerifyRoute(this));
        // Starts as true whatever the system setting, so onPostCreate calls
        // onDarkModeChanged(true). A later configuration change fires the hook only if
        // SdkInfoFacade reports day mode.
        this.darkMode = true;
        NightModeUtils.nightMode = this.darkMode;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onDarkModeChanged(darkMode);
    }

    public  void onDarkModeChanged(boolean isNightMode){
    }

	@Override
    public void onDestroy(){
        PayManager payManager = PayManager.getInstance();
        // Drops this activity's handlers so routes holding this activity are not run after
        // destroy and the process-wide manager does not keep the destroyed activity.
        payManager.activityHandlers.remove(this);
        payManager.openActivities.remove(this);
        isDestroyed = true;
		super.onDestroy();
        dismissLoadingDialog();
	}

    @Override
    public void finish() {
        super.finish();
    }
}
