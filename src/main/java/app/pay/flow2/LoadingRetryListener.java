/*
 * A callback for when a loading view is created. It restyles the given password fragment's
 * loadingView with the default loading color through NightModeUtils, the same call that ends that
 * fragment's applyThemeMode.
 */
package app.pay.flow2;

import android.view.View;
import android.widget.FrameLayout;

import app.ui.nightmode.NightModeUtils;
import app.view.callback.ViewCallback;

import com.iqiyi.beat.R;

public class LoadingRetryListener implements ViewCallback {
    public final PasswordBaseFragment fragment;
    public LoadingRetryListener(PasswordBaseFragment passwordBaseFragment) {
        this.fragment = passwordBaseFragment;
    }

    @Override
    public void onViewCreated(View view){
        FrameLayout v=(FrameLayout)view;
        NightModeUtils.applyTitleStyle(fragment.getContext(),fragment.loadingView, R.color.f_color_default_loading_color);
    }
}
