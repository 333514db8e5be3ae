/*
 * Base activity that shows one fragment at a time in R.id.mainContainer, keeps a back stack named
 * by fragment class, and owns two dialog slots shared with BaseFragment. Back presses go to the
 * visible top fragment first, and otherwise pop the stack or finish. The isDestroyed flag and the
 * dialog fields are public so fragments can check readiness and replace dialogs directly.
 * Finishing sets PayBaseInfoUtils.nightModeEnabled back to true.
 */
package app.ui.base;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.beat.R;

import app.dialog.CommonDialog;
import app.pay.info.PayBaseInfoUtils;
import app.util2.AppUtils;

public class BaseActivity extends FragmentActivity {

    /**
     * Set in onDestroy and read by BaseFragment.isActivityReady to stop UI work on a dead
     * activity.
     */
    public boolean isDestroyed = false;

    /**
     * loadingDialog holds the current spinner or untimed dialog, tipDialog a timed one;
     * showLoading, showMessage and BaseFragment.showToast overwrite these references, and
     * dismissDialogs closes both.
     */
    public CommonDialog loadingDialog;
    public CommonDialog tipDialog;

    /**
     * Returns the top back-stack fragment only while it is visible; an empty stack gives null. The
     * lookup works because showFragment uses the same class string as tag and back-stack name, so
     * a fragment shown without a back-stack entry is never returned.
     */
    public BaseFragment getTopFragment() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            String fragmentTag = getSupportFragmentManager()
                    .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            boolean isFragmentVisible = false;

            if (!AppUtils.isBlank(fragmentTag)) {

                // The cast assumes whatever is registered under that tag is a BaseFragment, which
                // holds for fragments added through showFragment.
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
                        .findFragmentByTag(fragmentTag);

                if (fragment != null) {

                    isFragmentVisible = fragment.isVisible();
                }
            }

            if (isFragmentVisible) {

                return (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
            }
        }

        return null;
    }

    /**
     * Replaces the container content; a null fragment is ignored.
     */
    public void showFragment(BaseFragment fragment, boolean addToBackStack) {

        if (fragment != null) {

            try {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The tag is Class.toString(), for example "class app.ui.Foo", and must match the
                // back-stack name below for getTopFragment; two instances of one class share a
                // tag.
                ft.replace(R.id.mainContainer, fragment, fragment.getClass().toString());

                if (addToBackStack) {

                    ft.addToBackStack(fragment.getClass().toString());
                }

                ft.commit();

            } catch (IllegalStateException e) {

                // commit throws IllegalStateException once the activity has saved its state; the
                // transaction is rebuilt and sent with commitAllowingStateLoss, so the change
                // still happens but may be lost if the activity is recreated.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.mainContainer, fragment, fragment.getClass().toString());

                if (addToBackStack) {

                    ft.addToBackStack(fragment.getClass().toString());
                }

                ft.commitAllowingStateLoss();

                AppUtils.logError(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Drop the saved fragment state so fragments are not restored
        if (savedInstanceState != null) {

            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Closes a timed tip first, then keeps an already showing loading dialog instead of stacking a
     * second one; a zero-duration toast from BaseFragment also sits in loadingDialog and so blocks
     * a new spinner while it shows.
     */
    public void showLoading() {
        if(tipDialog!=null&&tipDialog.isShowing()){
            tipDialog.dismiss();
        }

        if(loadingDialog!=null&& loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new CommonDialog(this);
        loadingDialog.showDefaultLoading("", 0);
    }

    /**
     * Unlike showLoading, this always closes both dialogs and creates a new one, so the message
     * replaces whatever was shown.
     */
    public void showMessage(String message) {

        dismissDialogs();

        loadingDialog = new CommonDialog(this);
        loadingDialog.showDefaultLoading(message, 0);
    }

    public void clearBackStack() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // popBackStack only enqueues a pop, so the count stays fixed while the loop runs and one
        // pop is queued per entry; with 3 entries, 3 pops are queued and the stack ends empty.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {

            fragmentManager.popBackStack();
        }
    }

    @Override
    public void finish() {
        // Sets the shared flag back so later screens ask the host about night mode again.
        PayBaseInfoUtils.nightModeEnabled = true;
        super.finish();
    }

    public void dismissDialogs() {

        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
        }

        if (tipDialog != null && tipDialog.isShowing()) {

            tipDialog.dismiss();
        }
    }

    /**
     * With exactly one entry, popping would leave an empty container, so the activity finishes
     * instead. With zero entries there is nothing to pop, so it finishes as well.
     */
    public void backOrFinish() {

        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {

            finish();

        } else {

            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onBackPressed() {

        // A visible top fragment gets the key through onBackKey, whose base version does nothing,
        // so such a fragment must override it, for example to call goBack, or back has no effect.
        if (getTopFragment() != null) {

            getTopFragment().onBackKey();

        } else {

            backOrFinish();
        }
    }

    @Override
    public void onDestroy() {

        // Flagged before super.onDestroy so fragment callbacks during teardown already see the
        // activity as gone.
        isDestroyed = true;

        super.onDestroy();

        // Open dialogs are closed so they do not outlive the activity.
        dismissDialogs();
    }
}
