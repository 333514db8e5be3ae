/*
 * Base fragment for pages hosted in LiteAccountActivity. onAttach captures the host activity and
 * its delegate, and onCreate registers the fragment as the activity's current page. showPage then
 * swaps it into the shared container and restyles the activity's frame, title and empty views
 * according to the page tag. Subclasses supply createView and handleBack; the back key calls
 * handleBack and then sends a cancel pingback tagged with getPageAction. resetAndFinish clears
 * shared PassportConfig flags before closing the activity.
 */
package passport.lite.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.Visibility;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.beat.R;

import app.common.net.NetworkUtils;
import app.lite.model.ThirdPartyLoginListener;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public abstract class LiteBaseUI extends Fragment {

    /**
     * Set only in onAttach, and only when the context is a LiteAccountActivity; otherwise it stays
     * null.
     */
    public LiteAccountActivity activity;
    public ThirdPartyLoginListener pageHelper;

    /**
     * Reports whether an available network exists.
     */
    public boolean isNetworkAvailable() {
        Context context = PassportHelper.getAppContext();
        Handler mainHandler = StringUtils.mainHandler;
        // True when the lookup returns any network info and false when it returns null.
        return NetworkUtils.getAvailableNetworkInfo(context) != null;
    }

    public void resetAndFinish() {
        // PassportConfig is a singleton, so these flags would otherwise still be set in the next
        // flow that reads them.
        PassportConfig passportConfig = PassportConfig.Holder.INSTANCE;
        passportConfig.isAgreed = false;
        passportConfig.isRememberMe = false;
        passportConfig.isOverseas = false;
        passportConfig.isAutoLogin = false;
        passportConfig.isBindPending = false;
        passportConfig.isTest = false;
        // Skips finish when the activity is already finishing or was never attached.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void showPage(LiteAccountActivity activity, String tag) {
        boolean switchToLogin = activity.isLiteLoginPage(tag);
        boolean goToLogin = activity.isLiteLoginPage(activity.pageTitle);
        // The fades are applied only when the target tag and the current pageTitle are both login
        // pages or both non-login pages. Crossing between the two kinds clears the current page's
        // exit transition instead. Example: current page is a login page and the tag is not, so
        // goToLogin is true, switchToLogin is false, and the else branch runs.
        if (!(goToLogin && !switchToLogin || !goToLogin && switchToLogin)) {
            Fade in = new Fade(Visibility.MODE_IN);
            Fade out = new Fade(Visibility.MODE_OUT);
            in.setDuration(150);
            // The enter fade waits 50 ms and lasts 150 ms, so it overlaps the 150 ms exit fade.
            in.setStartDelay(50);
            out.setDuration(150);
            setEnterTransition(in);
            setExitTransition(out);
        } else {
            if (activity.currentPage != null) {
                activity.currentPage.setExitTransition(null);
            }
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.psdk_container, this, tag);
        // Allowing state loss lets the swap go through even after the activity has saved its
        // state; the change may then be missing after a restore.
        ft.commitAllowingStateLoss();
        // pageTitle is written only after the transaction, so the isLiteLoginPage check above
        // compared against the previous page.
        activity.pageTitle = tag;

        // These three tags get the login frame and title but hide the empty view. Other login
        // pages in the next branch show it.
        boolean original = "LiteReSnsLoginUI".equals(tag)
            || "LoginByQRCodeUI".equals(tag)
            || "LiteMobileLoginUI".equals(tag);
        if (original) {
            if (activity.isLandscapeMode()) {
                PassportHelper.setCardBackground(activity.frameView);
            } else {
                PassportHelper.setBottomRoundBackground(activity.frameView);
            }
            if (activity.titleView != null) {
                activity.titleView.setVisibility(View.VISIBLE);
            }
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.GONE);
            }
        } else if (activity.isLiteLoginPage(tag)) {
            if (activity.isLandscapeMode()) {
                PassportHelper.setCardBackground(activity.frameView);
            } else {
                PassportHelper.setBottomRoundBackground(activity.frameView);
            }
            if (activity.titleView != null) {
                activity.titleView.setVisibility(View.VISIBLE);
            }
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.frameView != null) {
                // Colour 0 is fully transparent, which removes the frame background on non-login
                // pages.
                activity.frameView.setBackgroundColor(0);
                // A fixed height and the card background are applied only in landscape and only
                // for these six tags.
                boolean needHeight = activity.isLandscapeMode() &&
                    ("LiteEditInfoUINew".equals(tag)
                        || "LiteSingeAvatarUI".equals(tag)
                        || "LiteSingleNicknameUI".equals(tag)
                        || "LiteInfoDefaultUI".equals(tag)
                        || "LiteGenderUI".equals(tag)
                        || "LiteBirthUI".equals(tag));
                if (needHeight) {
                    ViewGroup.LayoutParams params = activity.frameView.getLayoutParams();
                    // The height is 325 run through StringUtils.toPx.
                    params.height = StringUtils.toPx(325);
                    activity.frameView.setLayoutParams(params);
                    PassportHelper.setCardBackground(activity.frameView);
                }
            }
            if (activity.titleView != null) {
                activity.titleView.setVisibility(View.GONE);
            }
            if (activity.emptyView != null) {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }

    /*********************************
     *
     * lifecycle
     *
     *********************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity and pageHelper null.
        if (context instanceof LiteAccountActivity) {
            activity = (LiteAccountActivity) context;
            pageHelper = activity.getLiteDelegate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs activity to have been set in onAttach. showPage later reads currentPage to clear
        // its exit transition.
        activity.currentPage = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes entirely from the subclass's createView; inflater and container are not
        // passed on.
        return createView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract View createView(Bundle savedInstanceState);

    public void onPageShown() {
    }

    public abstract void handleBack();

    /**
     * Default action is 0, and subclasses override it. The value feeds getPageCode and the
     * back-key pingback label.
     */
    public int getPageAction() {
        return 0;
    }

    public int getPageCode() {
        // PassportHelper.getSourceType maps the page action to the code sent with requests.
        return PassportHelper.getSourceType(getPageAction());
    }

    public void onBackKeyClick() {
        handleBack();
        // The label is "onClickBackKey" plus the action, for example "onClickBackKey9" when
        // getPageAction returns 9.
        PassportStatistics.sendCancelPingback("onClickBackKey" + getPageAction());
    }

    public void onPageHidden() {
    }
}
