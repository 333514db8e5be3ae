/*
 * Builds the full-size, initially hidden net-error view: a white EmptyView padded 140 dp from the
 * top, centred horizontally, with a looping Lottie animation from net_error.json. The result is
 * kept in view; settings starts null and defaultSettings is a Settings2 whose onRetry does
 * nothing.
 */
package webview.dialog.support;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import display.compat.DensityUtils;
import app.webview.download.SettingsProvider;
import app.theme2.ThemeUtils;

import org.velreren.basecore.widget.EmptyView;

public class NetErrorViewLayouter implements SettingsProvider {

    public View view = null;
    public Settings2 settings = null;
    public Settings2 defaultSettings = new Settings2() {};

    public void initNetErrorView(Context mContext) {
        // view is typed as View but cast below to RelativeLayout and EmptyView, so this relies on
        // EmptyView being a RelativeLayout.
        view = new EmptyView(mContext);

        view.setBackgroundColor(Color.rgb(255, 255, 255));
        // Starts hidden, so building the view does not show it.
        view.setVisibility(View.GONE);
        final FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        view.setPadding(0, DensityUtils.dpToPx(140.0F), 0, 0);
        view.setLayoutParams(layoutParam);
        ((RelativeLayout) view).setGravity(Gravity.CENTER_HORIZONTAL);
        EmptyView empty = (EmptyView) view;
        String errorLottieFile = "net_error.json";
        LottieAnimationView lottieView = empty.getLottieView();
        if (lottieView != null) {
            // A running animation is cancelled before the file is swapped.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            empty.getContext();
            ThemeUtils.checkInit();
            lottieView.setAnimation(errorLottieFile);
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.playAnimation();
            // Everything from the animation setup to setNetError is skipped when there is no
            // Lottie view.
            empty.setNetError(true);
        }
    }

}
