/*
 * Shows a Lottie animation under the finger during a long press on this RelativeLayout, then calls
 * the long-click listener; otherwise it hands touches to a drawing delegate.
 * setOnLongClickListener with a listener loads a Lottie composition from an asset in the
 * background into lottieView. It then installs a touch listener. On down, that listener schedules
 * showAnimationRunnable after the system long-press timeout and longPressRunnable 1500 ms after
 * that; up or cancel removes both. The touch listener and both runnables share touchX, touchY,
 * pressStartTime and lottieView. dispatchDraw paints a dimmed overlay and the delegate's path
 * while the delegate reports that it is drawing.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import display.compat.DensityUtils;

public class DrawTouchRelativeLayout extends RelativeLayout {
    /**
     * Shared with setDrawTouch, the null branch of setOnLongClickListener and dispatchDraw, which
     * reads its drawing flag, path and paint.
     */
    public DrawTouchDelegate touchDelegate = new DrawTouchDelegate(this, false);
    public static final int INITIAL_STATE =  0;
    /**
     * Set on ACTION_DOWN and reset to 0 when the long-click listener is cleared; the ACTION_UP
     * handler measures the press from it.
     */
    public long pressStartTime;
    public LottieAnimationView lottieView;
    public float touchX;
    public float touchY;
    /**
     * When true, an up that cancels a playing animation returns without calling performClick.
     */
    public boolean noJumpAfterCancel;
    public LottieAnimationListener lottieListener;
    public Runnable longPressRunnable;

    public OnLongClickListener longClickListener;

    public DrawTouchRelativeLayout(Context context) {
        super(context);
    }

    public DrawTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turning drawing off removes every touch listener, including the long-press listener
     * installed by setOnLongClickListener.
     */
    public void setDrawTouch(boolean drawTouch) {
        touchDelegate.setDrawTouch(drawTouch);
        setOnTouchListener(drawTouch ? touchDelegate : null);
    }

    /**
     * lottie动画被取消后，是否要跳转
     * @param noJumpAfterCancel true 不跳转, false 跳转
     */
    public void setNoJumpAfterCancelAni(boolean noJumpAfterCancel) {
        this.noJumpAfterCancel = noJumpAfterCancel;
    }

    public void setInteractiveListener(DrawTouchDelegate.InteractiveListener interactiveListener) {
        touchDelegate.interactiveListener = interactiveListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Passing null falls back to the drawing delegate and zeroes pressStartTime;
        // longClickListener keeps its earlier value.
        OnTouchListener touchListener;
        if (l == null) {
            touchListener = touchDelegate;
            pressStartTime = 0;
        } else {
            longClickListener = l;

            // The composition loads in the background, so lottieView stays null (or keeps the view
            // from an earlier call) until onResult runs; the runnables and the touch listener
            // check it for null.
            LottieCompositionFactory.fromAsset(getContext(), "ad_long_press.json").addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    lottieView = new LottieAnimationView(getContext());
                    lottieView.setComposition(result);
                }
            });
            longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    // lottieView is checked for null here. This runnable can run before
                    // the composition has loaded.
                    if (lottieView != null) {
                        lottieView.setVisibility(GONE);
                        removeView(lottieView);
                    }
                    touchDelegate.resetDelayed(100L);
                    if (longClickListener != null) {
                        longClickListener.onLongClick(DrawTouchRelativeLayout.this);
                    }
                }
            };
            touchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // If the long-press timeout is 500 ms, the animation starts 500 ms after
                        // the down and the long click fires at 2000 ms.
                        postDelayed(showAnimationRunnable, ViewConfiguration.getLongPressTimeout());
                        postDelayed(longPressRunnable, 1500 + ViewConfiguration.getLongPressTimeout());
                        pressStartTime = System.currentTimeMillis();
                        touchX = event.getX();
                        touchY = event.getY();
                        // Consuming the down is what lets the later up and cancel events reach
                        // this listener.
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        removeCallbacks(showAnimationRunnable);
                        removeCallbacks(longPressRunnable);
                        long duration = System.currentTimeMillis() - pressStartTime;
                        // An up before the long-click deadline counts as a click. With a 500 ms
                        // timeout, an up at 800 ms first cancels and removes the playing
                        // animation, and noJumpAfterCancel can then suppress the click; an up at
                        // 300 ms just clicks.
                        if (duration < 1500 + ViewConfiguration.getLongPressTimeout()){
                            if (duration > ViewConfiguration.getLongPressTimeout() && lottieView != null) {
                                lottieView.cancelAnimation();
                                removeView(lottieView);
                                if (noJumpAfterCancel) return true;
                            }
                            return performClick();
                        } else {
                            // Past the deadline longPressRunnable has already run, so the up is
                            // swallowed. The exception is pressStartTime 0, which makes duration
                            // equal to the whole clock value and lands here.
                            if (pressStartTime == 0) {
                                return performClick();
                            }
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        removeCallbacks(showAnimationRunnable);
                        removeCallbacks(longPressRunnable);
                        if (lottieView != null) {
                            lottieView.cancelAnimation();
                            removeView(lottieView);
                        }
                        return true;
                    }
                    // Move and every other action are not consumed.
                    return false;
                }
            };
        }
        setOnTouchListener(touchListener);
    }

    public Runnable showAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (lottieView == null) return;
            int lottieSize = DensityUtils.dpToPxWithContext(getContext(), 140.0F);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(lottieSize, lottieSize);

            // Centres the square on the down point. The halving is integer division: with
            // lottieSize 420 px and a touch at (300, 500), the margins are (90, 290).
            params.leftMargin = (int) (touchX - lottieSize / 2);
            params.topMargin = (int) (touchY - lottieSize / 2);
            lottieView.setLayoutParams(params);
            if (lottieView.getParent() != DrawTouchRelativeLayout.this) {
                addView(lottieView);
                // The view is attached and laid out at the computed square only when it is not
                // already a child, so it has bounds immediately.
                lottieView.layout(params.leftMargin, params.topMargin, params.leftMargin + lottieSize, params.topMargin + lottieSize);
            }

            // Listeners from earlier runs are removed before a new one is added, so they do not
            // build up across presses.
            lottieView.removeAllAnimatorListeners();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // End hides the view and rewinds it; cancel only rewinds it and notifies
                    // lottieListener.
                    lottieView.setProgress(0.0F);
                    lottieView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    lottieView.setProgress(0.0F);
                    if (lottieListener != null) {
                        lottieListener.onAnimationCancel2();
                    }
                }
            });
            lottieView.setVisibility(VISIBLE);
            lottieView.playAnimation();
            if (lottieListener != null) {
                lottieListener.onAnimationStart();
            }
        }
    };

    public void setOnLottieAnimation(LottieAnimationListener observer) {
        this.lottieListener = observer;
    }

    /**
     * onAnimationStart follows playAnimation in showAnimationRunnable; onAnimationCancel2 comes
     * from the animator's cancel callback, which fires when an up or cancel stops the animation.
     */
    public interface LottieAnimationListener {
        void onAnimationStart();
        void onAnimationCancel2();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // 手势触发的滤镜效果
        if (touchDelegate.drawing) {
            // Dims the children with half-transparent black, then draws the delegate's path on
            // top.
            canvas.drawColor(0x80000000);
            canvas.drawPath(touchDelegate.touchPath, touchDelegate.pathPaint);
        }
    }
}
