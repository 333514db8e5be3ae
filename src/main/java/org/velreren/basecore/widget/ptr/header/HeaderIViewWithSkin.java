/*
 * Adds a background image and a line of hint text to the base circular loader, fading and sliding
 * both as the header is pulled. onUIPositionChanged sorts the pull position into three bands split
 * at firstThreshold (57dp) and secondThreshold (90dp). In the top band it raises the indicator's
 * refresh offset to secondThreshold and sets readyToRefresh. A SkinRefreshTask posted on the
 * static handler sets delayElapsed after defineTime milliseconds, which swaps the first message
 * for the second; onReset and onRefreshBegin remove it. The firstShown and secondShown flags,
 * cleared in onReset, limit each listener callback to one call per pull. Once the background image
 * from setBackgroundUrl has been laid out, bgLaidOut switches the loader to its faded alpha rules.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import display.compat.DensityUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.IViewImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

import app.image.loader3.AbstractImageLoader;

public class HeaderIViewWithSkin extends HeaderView {

    public TextView messageView;
    public String firstMessage;
    public String secondMessage;
    public int    firstThreshold;
    public int    secondThreshold;
    public boolean delayElapsed = false;
    public boolean readyToRefresh;
    public boolean firstShown = false;
    public boolean secondShown = false;
    /**
     * Delay in milliseconds between a pending refresh and delayElapsed becoming true.
     */
    public long    defineTime  = 100;
    /**
     * bgImageView and messageView are assigned in initViews, which runs inside the HeaderView
     * constructor before this class's field initializers. They must stay without initializers, or
     * those assignments would be overwritten with null.
     */
    public IViewImageView bgImageView;
    public String         backgroundUrl;
    /**
     * Stays false until the background image has finished its first layout; until then the loader
     * is kept fully opaque in every band.
     */
    public boolean        bgLaidOut = false;
    public RefreshIViewListener refreshListener;
    /**
     * Shared by every instance. The posted task holds only a weak reference to its view, so a
     * queued task does not keep a detached header alive.
     */
    public static final Handler handler = new Handler();
    public SkinRefreshTask delayTask = new SkinRefreshTask(this);

    @Override
    public void onReset() {
        // Drops any delay left over from the previous pull, so it cannot set delayElapsed during
        // the next one.
        handler.removeCallbacks(delayTask);
        // Puts back the lower refresh offset, because the top band of onUIPositionChanged raises
        // it to secondThreshold.
        this.indicator.offsetToRefresh = firstThreshold;
        loadingView.setTranslationY(0);
        loadingView.setAlpha(1.0f);
        loadingView.startLoading();
        // 0.3 is the background alpha the lowest band gives at pos 0, so the next pull starts from
        // a matching state.
        bgImageView.setAlpha(0.3f);
        delayElapsed = false;
        firstShown = false;
        secondShown = false;
    }

    @Override
    public void onRefreshBegin() {
        handler.removeCallbacks(delayTask);
        loadingView.setVisibility(View.VISIBLE);
        // Centres the loader in the refresh offset. For example, with offsetToRefresh 90px and a
        // 30px loader it sits (90-30)/2 = 30px down, plus getMoreTranslation.
        loadingView.setTranslationY(getMoreTranslation() + ((indicator.offsetToRefresh - loadingView.getHeight()) / 2.0f));
        loadingView.startLoading();
        loadingView.setAlpha(1.0f);
        // Reports ready only if the delay had already run out and the last position was in the top
        // band.
        if (delayElapsed && readyToRefresh && refreshListener != null) {
            refreshListener.onRefreshReady();
        }
    }

    @Override
    public void onUIPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus state) {
        // Posts again on every position update while a refresh is pending.
        if (indicator.isRefreshPending())
            handler.postDelayed(delayTask, defineTime);
        int pos = this.indicator.currentPos;
        // Lowest band. At pos = firstThreshold/2 with the image laid out, loader alpha is
        // 1-0.4*0.5 = 0.8 and background alpha is 0.3+0.15 = 0.45. Both reach 0.6 at
        // firstThreshold, matching where the middle band begins.
        if (pos < firstThreshold) {
            //  展示loadingView动画，调整位置
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.startLoading();
            this.loadingView.setVisibleHeight(pos);
            if (bgLaidOut)
                loadingView.setAlpha((float)(1 - 0.4 * pos / firstThreshold));
            else
                loadingView.setAlpha(1.0f);
            //  展示背景图，调整位置
            messageView.setAlpha(1.0f);
            // No hint text is shown until the pull reaches firstThreshold.
            messageView.setText("");
            messageView.setVisibility(View.VISIBLE);
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setAlpha((float)(0.3 + pos * 0.3 / firstThreshold));
            // Subtracting each view's own height puts its bottom edge at the pulled edge (plus
            // getMoreTranslation), so the text and image slide down with the pull.
            messageView.setTranslationY(pos - messageView.getHeight() + getMoreTranslation());
            bgImageView.setTranslationY(pos - bgImageView.getHeight() + getMoreTranslation());
            readyToRefresh = false;
        } else if (pos >= secondThreshold) {
            this.indicator.offsetToRefresh = secondThreshold;
            messageView.setVisibility(View.VISIBLE);
            // The second message appears only once the delay has elapsed; before that the first
            // message stays.
            if (delayElapsed) {
                messageView.setText(secondMessage);
                if (refreshListener != null && !secondShown) {
                    refreshListener.onSecondMessage();
                    secondShown = true;
                }
            } else {
                messageView.setText(firstMessage);
                if (refreshListener != null && !firstShown) {
                    refreshListener.onFirstMessage();
                    firstShown = true;
                }
            }
            messageView.setAlpha(1.0f);
            //  松手刷新时
            if (bgLaidOut) {
                // The loader is hidden while the finger is down and shown at 0.6 after release,
                // when the header settles for refreshing.
                if (isUnderTouch) {
                    loadingView.setAlpha(0.0f);
                } else {
                    loadingView.setAlpha(0.6f);
                }
            }
            else
                loadingView.setAlpha(1.0f);
            //  固定背景图展示和位置
            bgImageView.setAlpha(1.0f);
            bgImageView.setVisibility(View.VISIBLE);
            messageView.setTranslationY(pos - messageView.getHeight() + getMoreTranslation());
            bgImageView.setTranslationY(pos - bgImageView.getHeight() + getMoreTranslation());
            // readyToRefresh is true only in this band. Both onRefreshBegin and SkinRefreshTask
            // read it.
            readyToRefresh = true;
        } else {
            //  设置阈值大小
                this.indicator.offsetToRefresh = firstThreshold;
            bgImageView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(firstMessage);
            if (refreshListener != null && !firstShown) {
                refreshListener.onFirstMessage();
                firstShown = true;
            }
            messageView.setTranslationY(pos - messageView.getHeight() + getMoreTranslation());
            bgImageView.setTranslationY(pos - bgImageView.getHeight() + getMoreTranslation());
            if (bgLaidOut) {
                if (isUnderTouch) {
                    // While touching, the loader fades from 0.6 at firstThreshold to 0 at
                    // secondThreshold. With thresholds of 57 and 90, a pos of 73.5 gives
                    // 16.5*0.6/33 = 0.3.
                    loadingView.setAlpha((float)((secondThreshold - pos) * 0.6 / (secondThreshold - firstThreshold)));
                } else {
                    loadingView.setAlpha(0.6f);
                }
            }
            else
                loadingView.setAlpha(1.0f);
            // The background rises from 0.6 at firstThreshold to 1.0 at secondThreshold, meeting
            // the top band's fixed 1.0.
            bgImageView.setAlpha((float)(0.6 + (pos - firstThreshold) * 0.4 / (secondThreshold - firstThreshold)));
            readyToRefresh = false;
        }
        //  loadingView居中于已下拉的区域
        if (pos > loadingView.getHeight())
            loadingView.setTranslationY((pos - loadingView.getHeight()) / 2.0f + getMoreTranslation());
        else
            loadingView.setTranslationY(0);

        invalidate();
    }

    @Override
    public void initViews(Context context) {
        // Creates loadingView first, so the background and message views added after it start out
        // above it.
        super.initViews(context);
        bgImageView = new IViewImageView(context);
        bgImageView.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(bgImageView, layoutParams);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // The text sits 10dp above the bottom edge that the translation aligns with the pulled
        // edge.
        messageView.setPadding(0, 0, 0, DensityUtils.dpToPxWithContext(context, 10));
        messageView.setVisibility(INVISIBLE);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(messageView, layoutParams);
        // Keeps the loader drawn above the background image and text added after it.
        loadingView.bringToFront();
    }

    public HeaderIViewWithSkin(Context context) {
        super(context);
        // Thresholds are set after super returns, so they are ready before any position update.
        firstThreshold = DensityUtils.dpToPxWithContext(context, 57);
        secondThreshold = DensityUtils.dpToPxWithContext(context, 90);
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstThreshold = DensityUtils.dpToPxWithContext(context, 57);
        secondThreshold = DensityUtils.dpToPxWithContext(context, 90);
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstThreshold = DensityUtils.dpToPxWithContext(context, 57);
        secondThreshold = DensityUtils.dpToPxWithContext(context, 90);
    }

    /**
     * 设置背景图URL
     */
    public void setBackgroundUrl(String url) {
        // Ignores null and a repeat of the current URL, so the same image is not loaded twice.
        if (url != null && !TextUtils.equals(url, backgroundUrl)) {
            backgroundUrl = url;
            bgImageView.loadImage(bgImageView.getContext(), backgroundUrl, new AbstractImageLoader.ImageLoadListener() {
                @Override
                public void onStatus(int status) {
                    // Any status report shows the default refresh background drawable.
                    bgImageView.setImageResource(R.drawable.default_refresh_bg);
                }

                @Override
                public void onLoaded(Bitmap bitmap, String url) {
                    // Sets the view's height ratio to the bitmap's height over width, so the image
                    // keeps its proportions. The size check avoids dividing by a zero width.
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        bgImageView.setHeightRatio((float) bitmap.getHeight() / bitmap.getWidth());
                        bgImageView.setImageBitmap(bitmap);
                    }
                    // Positioning waits for the next layout, so getHeight reflects the new image.
                    // The listener removes itself, so this runs once per load.
                    bgImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Same bottom-edge alignment as in onUIPositionChanged, using the
                            // current pull position.
                            bgImageView.setTranslationY((indicator.currentPos - bgImageView.getHeight()) + getMoreTranslation());
                            bgLaidOut = true;
                            bgImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置延时时长，到时后切换为第二条提示
     */
    public void setDefineTime(long defineTime) {
        // Only timers posted after this call use the new delay.
        this.defineTime = defineTime;
    }

    public void setFirstMessage(String message) {
        this.firstMessage = message;
    }

    public void setSecondMessage(String message) {
        this.secondMessage = message;
    }

    public void setRefreshIViewListener(RefreshIViewListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Callbacks from this header's pull cycle; the first two fire at most once per pull.
     */
    public interface RefreshIViewListener {
        void onFirstMessage();
        void onSecondMessage();
        void onRefreshReady();

        /** HeaderOutLoadingWithIView: the header was pulled past its minimum offset. */
        void onRefreshStart();

        /** HeaderOutLoadingWithIView: the header stayed past its maximum offset for the set time. */
        void onRefreshFinish();
    }

    /**
     * Runs after defineTime. It marks the delay as elapsed, and switches the text right away only
     * if the pull is in the top band. Otherwise onUIPositionChanged shows the second message when
     * the pull later reaches that band.
     */
    public static class SkinRefreshTask implements Runnable {

        public final WeakReference<HeaderIViewWithSkin> skinRef;

        public SkinRefreshTask(final HeaderIViewWithSkin skin) {
            skinRef = new WeakReference<>(skin);
        }

        @Override
        public void run() {
            HeaderIViewWithSkin skin = skinRef.get();
            // The view may have been collected while the task waited in the queue.
            if (skin == null) {
                return;
            }
            skin.delayElapsed = true;
            if (skin.readyToRefresh) {
                skin.messageView.setText(skin.secondMessage);
                // Uses the same secondShown flag as onUIPositionChanged, so onSecondMessage fires
                // once per pull whichever path gets there first.
                if (skin.refreshListener != null && !skin.secondShown) {
                    skin.refreshListener.onSecondMessage();
                    skin.secondShown = true;
                }
            }

        }

    }
}
