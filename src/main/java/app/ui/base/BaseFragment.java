/*
 * Base fragment that works through its BaseActivity host for navigation, dialogs and the back
 * button. onAttach records the host, and the helpers that use hostActivity do nothing when the
 * fragment sits in some other kind of activity. Dialog helpers first check isActivityReady, so
 * they skip detached, finishing or destroyed hosts. onStart wires the top back button to goBack,
 * and showEmptyView fills an error view with theme colors, a message that depends on the network,
 * and a night-mode animation.
 */
package app.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.beat.R;

import app.dialog.CommonDialog;
import app.pay.info.PayBaseInfoUtils;
import app.theme.ThemeReader;
import app.util2.AppUtils;

public abstract class BaseFragment extends Fragment {

    public View emptyView;
    /**
     * hostActivity is set only for BaseActivity hosts, while attachedActivity keeps any host.
     */
    public BaseActivity hostActivity;
    public Activity attachedActivity;

    /**
     * Called by BaseActivity.onBackPressed when this is the visible top fragment; empty here, so
     * back is ignored unless a subclass overrides it.
     */
    public void onBackKey() {
    }

    public View findChildView(int rId) {

        if (getView() != null) {

            return getView().findViewById(rId);
        }

        return null;
    }

    public void switchFragment(BaseFragment fragment, boolean addToBackStack) {

        if (hostActivity != null) {

            hostActivity.showFragment(fragment, addToBackStack);
        }
    }

    public void goBack() {

        if (hostActivity != null) {

            hostActivity.backOrFinish();
        }
    }

    public void dismissDialogs() {
        if (hostActivity != null) {
            hostActivity.dismissDialogs();
        }
    }

    /**
     * False when there is no BaseActivity host, the fragment is not added, or the host is
     * finishing or destroyed.
     */
    public boolean isActivityReady() {

        if (hostActivity == null) {

            return false;
        }

        return isAdded() && !hostActivity.isFinishing() && !hostActivity.isDestroyed;
    }

    /**
     * A null listener installs goBack; the lookup goes through getView, so it works only once the
     * view exists, and does nothing if the layout has no R.id.phoneTopBack.
     */
    public void setBackClickListener(View.OnClickListener listener) {

        if (hostActivity != null) {

            View backView = findChildView(R.id.phoneTopBack);

            if (backView != null) {

                if (listener != null) {

                    backView.setOnClickListener(listener);

                } else {

                    backView.setOnClickListener(view -> goBack());
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof BaseActivity) {
            hostActivity = (BaseActivity) activity;
        }
        attachedActivity = activity;
        super.onAttach(activity);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start with null, so a custom listener set earlier is replaced by goBack; a
        // subclass must set its own after super.onStart.
        setBackClickListener(null);
    }

    public void showMessage(String message) {

        if (isActivityReady()) {

            hostActivity.showMessage(message);
        }
    }

    /**
     * A positive duration stores the dialog as the host's tipDialog, zero or negative as
     * loadingDialog; this matters because showLoading closes only tipDialog and keeps a showing
     * loadingDialog.
     */
    public void showToast(String message, int type, String errorCode, int duration) {

        if (isActivityReady()) {
            BaseActivity activity = hostActivity;
            activity.dismissDialogs();
            if(duration>0){
                activity.tipDialog = new CommonDialog(activity);
                activity.tipDialog.showCommonLoading(message, type, errorCode, duration);
            }
            else{
                activity.loadingDialog = new CommonDialog(activity);
                activity.loadingDialog.showCommonLoading(message, type, errorCode, duration);
            }

        }

    }


    public void showEmptyView(int rLayoutId, View.OnClickListener clickListener) {
        if(getActivity()!=null){
            // The view is looked up by the given id across the whole activity hierarchy, not just
            // this fragment's views.
            emptyView = getActivity().findViewById(rLayoutId);
            if(emptyView!=null){
                emptyView.setBackgroundColor(ThemeReader.SingletonHolder.INSTANCE.getBaseColor("vip_base_bg_color1"));
                TextView emptyTextView = emptyView.findViewById(R.id.phoneEmptyText);
                if(emptyTextView!=null) {
                    // Connectivity is checked at call time: load-failure text when the network is
                    // available, no-network text otherwise.
                    boolean isNetWorkEnable = AppUtils.isNetworkAvailable(getActivity());
                    emptyTextView.setText(getString(isNetWorkEnable ?  R.string.p_load_page_fail
                            : R.string.p_loading_data_not_network));
                    emptyTextView.setTextColor(ThemeReader.SingletonHolder.INSTANCE.getBaseColor("empty_title_color"));
                    // Visibility and the click listener are set only when the text view exists.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(clickListener);
                }
                LottieAnimationView img = emptyView.findViewById(R.id.phone_empty_img);
                // Uses the dark asset when PayBaseInfoUtils.isAppNightMode is true for the host,
                // otherwise the light one.
                img.setAnimation(PayBaseInfoUtils.isAppNightMode(hostActivity) ? "p_data_load_error_dark.json": "p_data_load_error_light.json");
                img.playAnimation();
            }
        }
    }
}
