/*
 * Provides the loading page: it inflates a layout with a title bar, a message text and an
 * ImageView whose background is an ArcSpinnerDrawable, and it drives that spinner as the page
 * state is entered, exited or given a result. createView must run before showResult or the
 * lifecycle callbacks, because it fills every view field and creates the spinner. The spinner's
 * animator listener reaches this object through LoadingStateListener and writes the spinner status
 * into state.
 */
package app.state.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import app.state.loading.spinner.ArcSpinnerDrawable;
import app.state.provider.PageStateHelper;
import app.state.provider.StateProvider;
import app.view.callback.ViewCallback;

/**
 * 加载的界面提供类
 *
 */
public class LoadingStateView implements StateProvider {
    //加载环颜色的资源id，不大于0时使用默认颜色
    public int spinnerColor;
    public FrameLayout rootLayout;
    public RelativeLayout titleLayout;
    public ImageView leftIconView;
    public TextView titleText;
    public TextView rightText;
    public ImageView iconView;
    public ArcSpinnerDrawable spinner;
    public TextView messageText;
    //加载
    public static final int STATE_LOADING = 0;
    //结果
    public static final int STATE_RESULT = 1;

    /**
     * Starts at -1, so neither check below is true until the spinner's animator listener first
     * writes its status here.
     */
    public int state = -1;

    public ViewCallback<FrameLayout> viewCallback;

    public boolean isLoadingState() {
        return state == STATE_LOADING;
    }

    public boolean isResultState() {
        return state == STATE_RESULT;
    }

    /**
     * Moves the spinner toward its success result using its numeric statuses: 3 idle, 0 loading, 1
     * success. From idle it starts a loading cycle at rotation 90 with nextState 1, and the
     * animator listener turns that into success at the next start or repeat; this only runs once
     * the drawable has bounds. While loading it sets status 1 directly with targetAngle 200, so
     * the running arc closes before the check is drawn. Any other status just stops the spinner.
     * Needs createView first.
     */
    public void showResult(String topTitle, String topRight, String message, View.OnClickListener onClickListener) {
        titleLayout.setVisibility(View.VISIBLE);
        leftIconView.setVisibility(View.GONE);
        titleText.setText(topTitle);
        rightText.setText(topRight);
        messageText.setText(message);
        rightText.setOnClickListener(onClickListener);
        int spinnerState = spinner.state;
        if (spinnerState == 3) {
            spinner.rotation = 90;
            spinner.transitionTo(0);
            spinner.nextState = 1;
        } else if (spinnerState == 0) {
            spinner.targetAngle = 200;
            spinner.state = 1;
        } else {
            spinner.stop();
        }
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The inflated layout is cached, so later calls return the same view and viewCallback
        // fires only on the first call.
        if (rootLayout != null) {
            return rootLayout;
        }
        FrameLayout layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.f_lay_loading_result_state, parent, false);

        titleLayout = layout.findViewById(R.id.title_rel);
        leftIconView = layout.findViewById(R.id.top_left_img);
        titleText = layout.findViewById(R.id.title_tv);
        rightText = layout.findViewById(R.id.top_right_tv);
        iconView = layout.findViewById(R.id.img_loading);
        spinner = new ArcSpinnerDrawable();
        spinner.setColorFor(0, ContextCompat.getColor(context, spinnerColor > 0 ? spinnerColor : R.color.f_color_default_loading_color));
        // The width is kept in the field as well, because stop() and the fail dot restore the
        // paint stroke from it.
        spinner.strokeWidth = context.getResources().getDimensionPixelOffset(R.dimen.f_dimen_default_loading_width);
        spinner.paint.setStrokeWidth(spinner.strokeWidth);
        // Result arcs use the same resolved color as the loading arc.
        spinner.setColorFor(1, ContextCompat.getColor(context, spinnerColor > 0 ? spinnerColor : R.color.f_color_default_loading_color));
        spinner.setColorFor(2, ContextCompat.getColor(context, spinnerColor > 0 ? spinnerColor : R.color.f_color_default_loading_color));
        spinner.listener = new LoadingStateListener(LoadingStateView.this);
        iconView.setBackgroundDrawable(spinner);

        messageText = layout.findViewById(R.id.tv_loading);
        rootLayout = layout;

        if (viewCallback != null) {
            viewCallback.onViewCreated(rootLayout);
        }


        return rootLayout;
    }

    @Override
    public void onStateEnter(PageStateHelper helper) {
        if (!spinner.isRunning()) {
            spinner.start();
        }
    }

    @Override
    public void onStateExit(PageStateHelper helper) {
        if (spinner.isRunning()) {
            spinner.stop();
        }
    }
}
