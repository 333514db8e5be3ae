package app.player.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * A floating window on the system window manager (overlay permission needed): dragged with the
 * finger, docked at the nearer side edge when let go (move type 3), hidden on the filtered screens
 * and, unless desktopShow, while the app is in the background.
 */
public class FloatWindowImpl implements FloatWindow, View.OnTouchListener, Application.ActivityLifecycleCallbacks {
    private final FloatWindowManager.Builder builder;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final int touchSlop;
    private boolean added;
    private boolean showing;
    /** Hidden by a filtered screen or the app going to the background, not by the caller. */
    private boolean autoHidden;
    private int startedActivities;
    private final Set<Activity> startedSet = new HashSet<>();
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean moved;

    public FloatWindowImpl(FloatWindowManager.Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;
        builder.view.setOnTouchListener(this);
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void show() {
        if (!added) {
            windowManager.addView(builder.view, params);
            added = true;
        }
        autoHidden = false;
        builder.view.setVisibility(View.VISIBLE);
        showing = true;
        if (builder.viewStateListener != null) {
            builder.viewStateListener.onShow();
        }
    }

    @Override
    public void hide() {
        builder.view.setVisibility(View.GONE);
        showing = false;
        autoHidden = false;
    }

    @Override
    public void dismiss() {
        if (added) {
            windowManager.removeView(builder.view);
            added = false;
        }
        showing = false;
        if (builder.context.getApplicationContext() instanceof Application) {
            ((Application) builder.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
        }
        if (builder.actionListener != null) {
            builder.actionListener.onRemove();
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                moved = false;
                if (builder.viewStateListener != null) {
                    builder.viewStateListener.onTouch();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                moved = true;
                params.x = downX + (int) dx;
                params.y = downY + (int) dy;
                update();
                if (builder.viewStateListener != null) {
                    builder.viewStateListener.onMove(params.x, params.y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    if (builder.viewStateListener != null) {
                        builder.viewStateListener.onClick();
                    }
                    view.performClick();
                } else if (builder.moveType == 3) {
                    dock();
                }
                return true;
            default:
                return false;
        }
    }

    /** Slides the window to the nearer side edge, then tells which side it docked at. */
    private void dock() {
        int screenWidth = builder.context.getResources().getDisplayMetrics().widthPixels;
        final boolean left = params.x + params.width / 2 < screenWidth / 2;
        int target = left ? builder.slideLeftMargin : screenWidth - params.width - builder.slideRightMargin;
        ValueAnimator animator = ValueAnimator.ofInt(params.x, target);
        animator.setDuration(builder.duration);
        if (builder.interpolator != null) {
            animator.setInterpolator(builder.interpolator);
        }
        animator.addUpdateListener(animation -> {
            params.x = (int) animation.getAnimatedValue();
            update();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (builder.viewStateListener != null) {
                    builder.viewStateListener.onSideChanged(left);
                }
            }
        });
        animator.start();
    }

    private void update() {
        if (added) {
            windowManager.updateViewLayout(builder.view, params);
        }
    }

    private void autoHide() {
        if (showing) {
            hide();
            autoHidden = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (builder.filterShow && builder.filterActivities.contains(activity.getClass())) {
            autoHide();
        } else if (autoHidden && added) {
            show();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedSet.add(activity);
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedSet.remove(activity)) {
            startedActivities--;
        }
        if (startedActivities <= 0 && !builder.desktopShow) {
            autoHide();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
