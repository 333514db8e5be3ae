/*
 * Pull-to-refresh header that reveals a background image and a caption as the user drags down.
 * Thresholds of 57dp and 90dp split the drag into three bands. On each move, onUIPositionChanged
 * reads indicator.currentPos and, for the current band, sets caption text, alphas and
 * translations. It also fires each JumpAppletsListener callback once per pull, guarded by three
 * flags that onPrepare clears. bindIndicator and onPrepare set offsetToRefresh to
 * Integer.MAX_VALUE, so the drag distance never reaches the refresh offset on its own. imageView
 * and messageView exist only after initViews.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.image.loader3.AbstractImageLoader;
import app.ui.ptr.callback.RefreshStateHandler;
import platform.core.lib.widget.refresh.indicator.PtrIndicator;
import app.theme2.ThemeUtils;

import display.compat.DensityUtils;

import org.velreren.basecore.widget.IViewImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.context.QyContext;

public class HeaderApplets extends HeaderView {
    public HeaderApplets(Context context) {
        super(context);
        // Set after the super constructor, so the thresholds are zero during anything that
        // constructor runs.
        firstThreshold = DensityUtils.dpToPxWithContext(context,57);
        secondThreshold = DensityUtils.dpToPxWithContext(context,90);
    }

    public HeaderApplets(Context context, AttributeSet attrs) {
        super(context, attrs);

        firstThreshold = DensityUtils.dpToPxWithContext(context,57);
        secondThreshold = DensityUtils.dpToPxWithContext(context,90);
    }

    public HeaderApplets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstThreshold = DensityUtils.dpToPxWithContext(context,57);
        secondThreshold = DensityUtils.dpToPxWithContext(context,90);
    }

    public TextView messageView;
    public IViewImageView imageView;
    public String backgroundUrl;
    public String firstMessage;
    public String secondMessage;
    public JumpAppletsListener jumpListener;

    public int firstThreshold;
    public int secondThreshold;

    /**
     * Each flag lets its listener callback fire at most once until onPrepare clears it.
     */
    public boolean firstThresholdReached = false;
    public boolean secondThresholdReached = false;
    public boolean collapseNotified = false;

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        imageView = new IViewImageView(context);
        imageView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, imageParams);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        messageView.setPadding(0, 0, 0, DensityUtils.dpToPxWithContext(context,10));
        messageView.setVisibility(INVISIBLE);
        addView(messageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));


        // The spinner is brought in front of the image and caption, which were added after it.
        loadingView.bringToFront();
    }

    public void setBackgroundUrl(String backgroundUrl) {
        // A null URL, or the one already set, is ignored, so repeated calls do not reload. The
        // stored URL changes before the load finishes.
        if (backgroundUrl == null || TextUtils.equals(backgroundUrl, this.backgroundUrl)) {
            return;
        }

        this.backgroundUrl = backgroundUrl;

        imageView.loadImage(imageView.getContext(), this.backgroundUrl, new AbstractImageLoader.ImageLoadListener() {
            @Override
            public void onStatus(int status) {
                QyContext.getAppContext();
                ThemeUtils.checkInit();
                // Whatever status is reported, the default refresh background is shown in its
                // place.
                imageView.setImageResource(R.drawable.default_refresh_bg);
            }

            @Override
            public void onLoaded(Bitmap bitmap, String url) {
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // The height-to-width ratio sizes the view to the image, for example 1080×540
                    // gives 0.5.
                    imageView.setHeightRatio((float) bitmap.getHeight() / (float) bitmap.getWidth());
                    imageView.setImageBitmap(bitmap);
                }

                // Waits for the next layout so getHeight reflects the new ratio, then aligns the
                // image's bottom with the current drag position. The listener removes itself so it
                // runs once.
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        scrollView(imageView, indicator.currentPos - imageView.getHeight());
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        });
    }

    // Moves the view down by the given offset plus the extra header translation.
    private void scrollView(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY + getMoreTranslation());
        }
    }

    @Override
    public void bindIndicator(PtrAbstractLayout ptrFrameLayout, PtrIndicator ptrIndicator) {
        this.indicator = ptrIndicator;
        this.indicator.offsetToRefresh = offsetToRefresh;
        // The value that remains is Integer.MAX_VALUE.
        this.indicator.offsetToRefresh = Integer.MAX_VALUE;
    }

    @Override
    public void onRefreshBegin() {
        loadingView.setVisibility(VISIBLE);
        // Centers the spinner within the refresh offset. For example, an offset of 300 and a
        // spinner of 60 give 120 plus the extra header translation.
        scrollView(loadingView, (indicator.offsetToRefresh
                - loadingView.getHeight()) / 2f);
        loadingView.startLoading();
        loadingView.setAlpha(1);
    }

    @Override
    public void onPrepare() {
        // Clears the previous pull's translation, alphas and flags at the start of each new pull.
        loadingView.setTranslationY(0f);
        loadingView.setAlpha(1f);
        loadingView.startLoading();
        imageView.setAlpha(0.3f);

        firstThresholdReached = false;
        secondThresholdReached = false;
        collapseNotified = false;

        indicator.offsetToRefresh = Integer.MAX_VALUE;
    }

    @Override
    public void onUIPositionChanged(boolean isAnimatingToStart, final PtrAbstractLayout.PtrStatus status) {
        final int currentTop = indicator.currentPos;
        // First band. The spinner fades from 1 toward 0.6 while the image brightens from 0.3
        // toward 0.6. With a threshold of 171px and currentTop 85, the spinner gets about 0.80 and
        // the image about 0.45.
        if (currentTop < firstThreshold) {
            loadingView.setVisibility(VISIBLE);
            loadingView.startLoading();
            loadingView.setVisibleHeight(currentTop);
            loadingView.setAlpha(1f - (float) (0.4 * currentTop) / firstThreshold);
            messageView.setAlpha(1f);
            messageView.setText("");
            messageView.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            imageView.setAlpha((float) (currentTop * 0.3) / firstThreshold + 0.3f);
            // Subtracting each view's height keeps its bottom edge on the drag edge.
            scrollView(messageView, currentTop - messageView.getHeight());
            scrollView(imageView, currentTop - imageView.getHeight());
            setNoRebound(false);
        } else if (currentTop < secondThreshold) {
            imageView.setVisibility(VISIBLE);

            messageView.setVisibility(VISIBLE);
            messageView.setText(firstMessage);
            if (jumpListener != null && !firstThresholdReached) {
                jumpListener.onAppletsCollapsed();
                firstThresholdReached = true;
            }

            scrollView(messageView, currentTop - messageView.getHeight());
            scrollView(imageView, currentTop - imageView.getHeight());

            if (isAnimatingToStart) {
                // When springing back, spinner alpha falls from 0.6 at the first threshold to 0 at
                // the second. With thresholds 171 and 270 and currentTop 220, it is about 0.30.
                loadingView.setAlpha((float) ((secondThreshold - currentTop) * 0.6) / (secondThreshold - firstThreshold));
            } else {
                loadingView.setAlpha(0.6f);
            }

            setNoRebound(false);
            // The image brightens from 0.6 to 1 across the band. At currentTop 220 with the same
            // thresholds, it is about 0.80.
            imageView.setAlpha((float) ((currentTop - firstThreshold) * 0.4) / (secondThreshold - firstThreshold) + 0.6f);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(secondMessage);
            if (jumpListener != null && !secondThresholdReached) {
                jumpListener.onAppletsExpanded();
                secondThresholdReached = true;
            }

            messageView.setAlpha(1f);
            if (isAnimatingToStart) {
                loadingView.setAlpha(0f);
                collapseNotified = false;
            } else {
                if (jumpListener != null && !collapseNotified) {
                    jumpListener.isRefreshing();
                    collapseNotified = true;
                }
                loadingView.setAlpha(0.6f);
            }
            imageView.setAlpha(1f);
            imageView.setVisibility(VISIBLE);
            scrollView(messageView, currentTop - messageView.getHeight());
            scrollView(imageView, currentTop - imageView.getHeight());
            // This is the only band that reports true to the listener's setRefreshing.
            setNoRebound(true);
        }


        // Once the revealed area is taller than the spinner, the spinner is centered in it, for
        // example 120 for currentTop 300 and a spinner of 60. Until then it stays untranslated.
        if (currentTop > loadingView.getHeight()) {
            scrollView(loadingView, (currentTop - loadingView.getHeight()) / 2f);
        } else {
            loadingView.setTranslationY(0f);
        }

        invalidate();
    }

    /**
     * Forwards to the listener's setRefreshing and does nothing when no listener is set.
     */
    public void setNoRebound(boolean isRefreshTime) {
        if (jumpListener != null) {
            jumpListener.setRefreshing(isRefreshTime);
        }
    }

    public void setFirstMessage(String firstMessage) {
        this.firstMessage = firstMessage;
    }

    public void setSecondMessage(String secondMessage) {
        this.secondMessage = secondMessage;
    }

    public void setJumpAppletsListener(JumpAppletsListener jumpAppletsListener) {
        this.jumpListener = jumpAppletsListener;
    }

    /**
     * Needs bindIndicator to have run first. The value lasts only until the next onPrepare resets
     * it to Integer.MAX_VALUE.
     */
    public void setOffsetToRefresh(int offsetToRefresh) {
        indicator.offsetToRefresh = offsetToRefresh;
    }

    /**
     * onAppletsCollapsed fires on entering the middle band and onAppletsExpanded on entering the
     * last. The inherited isRefreshing and setRefreshing are also called by this header.
     */
    public interface JumpAppletsListener extends RefreshStateHandler {
        public void onAppletsExpanded();
        public void onAppletsCollapsed();
    }
}
