/*
 * Load-more footer for the pull-to-refresh layout: a RelativeLayout sized by getFooterHeight (53dp
 * by default) holding a vertically centered SpinLoadingView. The refresh framework drives it.
 * onPrepare shows the spinner, onReset and onComplete hide it, and bindIndicator tells the
 * indicator how far to pull before loading more. Disabling the footer collapses its height to
 * zero.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import platform.core.lib.widget.refresh.indicator.PtrIndicator;

import display.compat.DensityUtils;

import org.velreren.basecore.widget.SpinLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class FooterView extends SimplePtrUICallbackView {

    public final SpinLoadingView loadingView;
    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here.
     */
    public int footerHeight = DensityUtils.dpToPxWithContext(getContext(), 53);

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The spinner is built from the same attrs and defStyle as the footer.
        loadingView = new SpinLoadingView(context, attrs, defStyle);
        // setupView and getFooterHeight can be overridden. They run here, before any subclass
        // field initializers.
        setupView(context);
    }

    @Override
    public void onPrepare() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(View.GONE);
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    @Override
    public void onComplete(String failedMessage) {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void bindIndicator(PtrAbstractLayout ptrFrameLayout, PtrIndicator propertyDefinitions) {
        this.indicator = propertyDefinitions;
        // The pull distance that triggers load-more equals the footer height, for example 159px at
        // density 3, or 0 when disabled. It is read once per binding, so a later setEnabled does
        // not change it.
        this.indicator.offsetToLoadMore = this.isEnabled() ? getFooterHeight() : 0;
    }

    /**
     * setup footer view here.
     *
     * @param context {@link Context} used to get dpToPxWithContext.
     */
    public void setupView(Context context) {
        setGravity(Gravity.CENTER);
        // The footer's own layout params must exist before setEnabled, which writes their height.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFooterHeight()));
        int id = View.generateViewId();
        this.loadingView.setAutoPlay(true);
        this.loadingView.setRepeatCount(-1);
        this.loadingView.setVisibility(GONE);
        this.loadingView.setId(id);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxWithContext(context, 40));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.addView(loadingView, lp);
    }

    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        // Re-enabling sets WRAP_CONTENT rather than getFooterHeight(), so the height then comes
        // from the children, such as the 40dp spinner.
        getLayoutParams().height = enabled ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        requestLayout();
    }
}
