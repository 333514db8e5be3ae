/*
 * Draws one stroked arc inside a square area of the view and keeps it moving with a looping
 * animation set. Attributes are read before the paint is built, so the paint picks up the parsed
 * color and border width. onSizeChanged then fixes arcBounds, and onDraw paints the arc at
 * startAngle plus angleOffset with sweepAngle. Each draw starts the loop if no set is running, and
 * each finished, uncancelled set rebuilds itself through startLoopAnimation. Four value animators
 * pass their values to listener objects built with this view, and detaching cancels the running
 * set so the loop stops.
 */
package com.velreren.financesdk.forpay.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.iqiyi.beat.R;

import app.bankcard.BankCardAttrs;
import loading.animation.ExpandSweepListener;
import loading.animation.HoldIncrementListener;
import loading.animation.HoldStartListener;
import loading.animation.NarrowAngleListener;
import fingerprint.check.BankCardLog;

public class SecurityLoadingView extends View {
    public static final int ZERO_INDEX = 0;

    public long loadingDuration = 660;
    public Paint paint;
    public int arcColor = Color.BLUE;
    public int arcSize;
    public RectF arcBounds;
    public int borderWidth;
    public float startAngle;
    public float sweepAngle;
    public float maxAngle;
    public float minAngle;
    public float angleOffset = 0f;
    public AnimatorSet animatorSet;

    public SecurityLoadingView(Context context) {
        super(context);
        // Without attributes the paint uses the field defaults: blue, and a border width of zero,
        // which Android draws as a hairline.
        initPaint();
    }

    public SecurityLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, ZERO_INDEX);
        initPaint();
    }

    public SecurityLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(arcColor);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        arcBounds = new RectF();
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources mResources = getResources();
        // The six values below are read by index into BankCardAttrs.payAttrs, and each call
        // supplies the fallback used when that attribute is absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, BankCardAttrs.payAttrs, defStyleAttr, 0);
        arcColor = mTypedArray.getColor(0, -16776961);
        borderWidth = mTypedArray.getDimensionPixelSize(1, mResources.getDimensionPixelSize(R.dimen.p_dimen_6));
        startAngle = mTypedArray.getFloat(4, -45.0f);
        sweepAngle = mTypedArray.getFloat(5, -19.0f);
        maxAngle = mTypedArray.getFloat(2, -305.0f);
        minAngle = mTypedArray.getFloat(3, -19.0f);

        BankCardLog.logDebug("EasyProgress.java", "borderWidth: " + borderWidth + "mStartAngle: " + startAngle + "mSweepAngle: " + sweepAngle + "mMaxAngle: " + maxAngle + "mMinAngle: " + minAngle);
        // The typed array is recycled only after every value has been read from it.
        mTypedArray.recycle();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling makes the set's listener mark itself cancelled before its end callback runs,
        // so the loop does not restart after detach.
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, startAngle + angleOffset, sweepAngle, false, paint);
        BankCardLog.logDebug("EasyProgress.java", "canvas.drawArc");
        // The first draw starts the loop, and a draw after cancellation starts a fresh one.
        if (animatorSet == null || !animatorSet.isRunning()) {
            startLoopAnimation();
        }
    }

    /**
     * 循环动画
     */
    public final void startLoopAnimation() {
        // Cancelling the old set first keeps two sets from driving the same fields at once; the
        // old listener's flag blocks its own restart.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Each call builds a new set with a new listener, so the cancelled flag starts false for
        // every cycle.
        animatorSet = new AnimatorSet();
        //持续增长的角度
        ValueAnimator incrementAngle = ValueAnimator.ofFloat(minAngle + angleOffset, 115 + angleOffset);
        incrementAngle.addUpdateListener(new HoldIncrementListener(this));
        // With the defaults minAngle -19, maxAngle -305 and startAngle -45, the first phase runs
        // -19 to 115 while the sweep goes from -19 to -305 over 660 ms. The second phase moves the
        // start from -45 to 70 while the sweep returns from -305 to -19, so one cycle lasts 1320
        // ms.
        incrementAngle.setDuration(loadingDuration);
        incrementAngle.setInterpolator(new LinearInterpolator());
        //展开的圆弧
        ValueAnimator increaseAngle = ValueAnimator.ofFloat(minAngle, maxAngle);
        increaseAngle.addUpdateListener(new ExpandSweepListener(this));
        increaseAngle.setDuration(loadingDuration);
        increaseAngle.setInterpolator(new DecelerateInterpolator(2));
        //保持起点的角度持续增加
        ValueAnimator holdStartAngle = ValueAnimator.ofFloat(startAngle, startAngle + 115);
        holdStartAngle.addUpdateListener(new HoldStartListener(this));
        holdStartAngle.setDuration(loadingDuration);
        holdStartAngle.setInterpolator(new LinearInterpolator());
        //收缩的圆弧
        ValueAnimator reduceAngle = ValueAnimator.ofFloat(maxAngle, minAngle);
        reduceAngle.addUpdateListener(new NarrowAngleListener(this));
        reduceAngle.setDuration(loadingDuration);
        reduceAngle.setInterpolator(new DecelerateInterpolator(2));

        // The shrink pair is ordered after incrementAngle, and since both expand animators share
        // loadingDuration, the two phases follow one another without overlap.
        AnimatorSet loopAnimator = new AnimatorSet();
        //展开动画
        loopAnimator.play(incrementAngle).with(increaseAngle);

        //收缩动画
        loopAnimator.play(holdStartAngle).with(reduceAngle).after(incrementAngle);
        animatorSet.play(loopAnimator);
        // Restarting on end, instead of using a repeat count, makes each cycle read the current
        // angle fields, angleOffset and loadingDuration again.
        animatorSet.addListener(new Animator.AnimatorListener() {
            public boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() calls onAnimationCancel before onAnimationEnd, so this check sees the
                // flag.
                if (!cancelled) {
                    startLoopAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The shorter side is used so the arc stays circular. Example: w=100, h=80, padding 0 and
        // borderWidth 6 give arcSize 80 and bounds (6, 6, 74, 74).
        arcSize = w < h ? w : h;

        final int arcTop = getPaddingTop();
        final int arcLeft = getPaddingLeft();
        // Insetting by borderWidth keeps the stroke inside the view; right and bottom subtract the
        // left and top padding from arcSize.
        arcBounds.set(arcLeft + borderWidth, arcTop + borderWidth, arcSize - arcLeft - borderWidth, arcSize - arcTop - borderWidth);

    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        if (paint != null) {
            paint.setColor(arcColor);
        }
    }

    //设置进度条两端样式为圆形
    public void setArcRound(boolean isRound) {
        // Passing false leaves the current cap unchanged.
        if (isRound) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    //设置进度条宽度
    public void setBorderWidth(int borderWidth) {
        // Only the field changes here; it enters arcBounds on the next onSizeChanged, while the
        // paint keeps the stroke width set in initPaint.
        this.borderWidth = borderWidth;
    }

    public void setLoadingDuration(long loadingDuration) {
        // The new duration is read when startLoopAnimation next builds the animators, so a running
        // cycle keeps its old one.
        this.loadingDuration = loadingDuration;
    }

}
