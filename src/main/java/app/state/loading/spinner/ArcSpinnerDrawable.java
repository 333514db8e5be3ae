/*
 * Draws an animated loading ring that can end as a circle with a check mark or with an exclamation
 * mark. transitionTo starts one ValueAnimator per status, and each update listener calls
 * applyFraction, which rebuilds drawPath from the fraction, the status and the angle fields. draw
 * strokes that path and, for a result, the full circle. SpinnerAnimatorListener, shared by every
 * animator, moves nextState into state and alternates rotation between cycles. The geometry comes
 * from onBoundsChange, so no transition runs before bounds are set; a start requested earlier is
 * remembered in pendingStart.
 */
package app.state.loading.spinner;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Objects;

public class ArcSpinnerDrawable extends Drawable implements Animatable {
    //加载环颜色
    public static final int COLOR_PRIMARY = Color.parseColor("#8A96F8");
    public static final int COLOR_BLUE = Color.parseColor("#8A96F8");
    public static final int COLOR_ORANGE = Color.parseColor("#FFA800");

    public Paint paint;
    /**
     * Alpha from setAlpha, kept separately because applyColor resets the paint alpha on every
     * color change and rescales it by this value.
     */
    private int paintAlpha = 255;
    public Path drawPath;
    public RectF bounds;
    //对号
    public Path checkPath;
    //叹号
    public Path markPath;
    /**
     * Defaults to 4 dp; at density 2 that is 4 * 2 + 0.5 = 8.5, truncated to 8 px.
     */
    public int strokeWidth = dp(4);
    public int primaryColor = COLOR_BLUE;
    public int secondaryColor = COLOR_PRIMARY;
    public int accentColor = COLOR_ORANGE;
    public long duration = 1000;
    public static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public ValueAnimator animator;
    public PathMeasure pathMeasure;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Angles in degrees, clockwise from the positive x axis as Canvas arcs use them; rotation
     * offsets each loading cycle, and -90 starts it at the top of the ring.
     */
    public float startAngle = 0;
    public float endAngle = 0;
    public float rotation = -90;
    /**
     * True while the loading animator owns drawPath. In the success or fail status, true means the
     * ring is still closing; false means the result animation is drawing the check or the mark.
     */
    public boolean inProgress = false;

    //叹号动画结束后绘制叹号的点
    public boolean finished = false;
    /**
     * Angle at which the arc's tail is pinned while the ring closes into a result; the animator
     * listener sets 200 for success and -90 for fail.
     */
    public int targetAngle = 200;

    public int state = IDLE_STATUS;
    //加载
    static final int LOADING_STATUS = 0;
    //结果
    static final int SUCCESS_STATUS = 1;
    //不成功
    static final int FAIL_STATUS = 2;
    //未开启动画
    private static final int IDLE_STATUS = 3;
    /**
     * Result status requested during loading; the animator listener copies it into state at the
     * next start or repeat of the loading animator.
     */
    public int nextState = IDLE_STATUS;
    public Animator.AnimatorListener animatorListener;
    /**
     * Set once onBoundsChange has built bounds and both paths; transitionTo does nothing before
     * that.
     */
    public boolean ready = false;
    /**
     * Records a start that was requested before bounds existed or was cut off by a bounds change,
     * so onBoundsChange can resume loading.
     */
    public boolean pendingStart = false;
    /**
     * Must be a LoadingStateListener, because SpinnerAnimatorListener casts it to one to write the
     * view state.
     */
    public SpinnerListener listener;

    /**
     * Round caps give the arc and the check soft ends; one animator listener instance is attached
     * to every animator that transitionTo creates.
     */
    public ArcSpinnerDrawable() {
        paint = new Paint();
        paint.setColor(primaryColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        drawPath = new Path();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        animatorListener = new SpinnerAnimatorListener(ArcSpinnerDrawable.this);
    }

    /**
     * Converts dp to px with the system display density, rounding half up; at density 3, dp(10) is
     * 30 + 0.5, truncated to 30.
     */
    public final int dp(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * Status 1 sets the success color, 2 sets the fail color, and any other value sets the loading
     * color.
     */
    public void setColorFor(int status, int color) {
        switch (status) {
            case SUCCESS_STATUS:
                secondaryColor = color;
                break;
            case FAIL_STATUS:
                accentColor = color;
                break;
            default:
                primaryColor = color;
        }
    }

    /**
     * Loading, and success or fail while the ring is still closing, fall through to stroke
     * drawPath in the loading color; the idle status draws nothing.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        switch (state) {
            case LOADING_STATUS:
                break;

            case SUCCESS_STATUS:
                if (!inProgress) {
                    applyColor(secondaryColor);
                    // Full circle at the ring's radius behind the check, drawn in the success
                    // color.
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
                    if (secondaryColor == COLOR_PRIMARY) {
                        applyColor(COLOR_BLUE);
                    }
                    // Rounds the check's corner by 8 px; the effect is removed right after, so
                    // circles and the loading arc are drawn without it.
                    paint.setPathEffect(new CornerPathEffect(8));
                    canvas.drawPath(drawPath, paint);
                    paint.setPathEffect(null);
                    return;
                }
                break;

            case FAIL_STATUS:
                if (!inProgress) {
                    applyColor(accentColor);
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
                    if (accentColor == COLOR_ORANGE) {
                        applyColor(Color.parseColor("#FF7E00"));
                    }
                    canvas.drawPath(drawPath, paint);
                    // finished is set only when the fail animator ends, so the dot appears after
                    // the stroke has finished growing.
                    if (finished) {
                        //绘制结束点
                        paint.setStrokeWidth(strokeWidth * 1.2f);
                        // The bounds width is 2 rx, so the dot sits at centerY + 0.55 rx while the
                        // stroke ends at centerY + 0.25 rx, leaving a 0.3 rx gap; the wider stroke
                        // is restored right after.
                        canvas.drawPoint(bounds.centerX(), bounds.centerY() + bounds.width() * 1.1f / 4f, paint);
                        paint.setStrokeWidth(strokeWidth);
                    }
                    return;
                }
                break;
            default:
                return;
        }
        //加载中时只绘制加载环
        applyColor(primaryColor);
        canvas.drawPath(drawPath, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }


    @Override
    public void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        int x = boundsWidth / 2;
        int y = boundsHeight / 2;
        //留出偏移大小的位置
        int rx = (int) (Math.min(boundsWidth, boundsHeight) - dp(10)) / 2;

        if (isRunning()) {
            stop();
            pendingStart = true;
        }

        //弧度的框
        this.bounds = new RectF(x - rx, y - rx, x + rx, y + rx);

        //对号，起点在圆周20度处
        checkPath = new Path();
        checkPath.moveTo((float) (this.bounds.centerX() - rx * Math.cos(0.3490658503988659)), (float) (this.bounds.centerY() - rx * Math.sin(0.3490658503988659)));
        // The check's corner lies just left of and below the centre, and its stroke ends 0.49 rx
        // to the right of and 0.347 rx above the centre.
        checkPath.lineTo(this.bounds.centerX() - rx * 0.103f, this.bounds.centerY() + rx * 0.347f);
        checkPath.lineTo(this.bounds.centerX() + rx * 0.49f, this.bounds.centerY() - rx * 0.347f);

        //叹号
        markPath = new Path();
        // The mark runs straight down from the top of the ring to a quarter radius below the
        // centre.
        markPath.moveTo(this.bounds.centerX(), this.bounds.centerY() - rx);
        markPath.lineTo(this.bounds.centerX(), this.bounds.centerY() + rx / 4f);
        ready = true;

        if (pendingStart) {
            transitionTo(LOADING_STATUS);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paintAlpha = alpha;
        paint.setAlpha(alpha);
    }

    private void applyColor(int color) {
        paint.setColor(color);
        // Scales the color's own alpha by paintAlpha: an opaque color after setAlpha(128) gives
        // 255 * 128 / 255 = 128, and a color with alpha 128 gives 64.
        paint.setAlpha(Color.alpha(color) * paintAlpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(final boolean visible, final boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (!visible) {
                stop();
            } else {
                transitionTo(LOADING_STATUS);
            }
        }
        return changed;
    }

    @Override
    public void start() {
        // pendingStart stays true when transitionTo returns early for lack of bounds, so
        // onBoundsChange starts loading later.
        pendingStart = true;
        transitionTo(LOADING_STATUS);
    }

    @Override
    public void stop() {
        pendingStart = false;
        if (animator != null) {
            // cancel runs the listener's cancel and end callbacks before state is reset below, so
            // the view receives the status that was showing, not idle.
            animator.cancel();
            animator.removeAllUpdateListeners();
            state = IDLE_STATUS;
            nextState = IDLE_STATUS;
            pendingStart = false;
            animator = null;
            inProgress = false;
            finished = false;
            targetAngle = 200;
            rotation = -90;
            paint.setColor(primaryColor);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * Cancels the current animator and starts the one for the given status: 0 loops the loading
     * arc forever, while 1 and 2 play a 200 ms stroke of the check or of the mark. Any other
     * status only cancels and stores the state.
     */
    public final void transitionTo(int status) {
        if (!ready) {
            return;
        }
        pendingStart = false;

        // A loading request while loading is already running is ignored, so repeated start calls
        // do not restart the sweep.
        if (inProgress && status == LOADING_STATUS) {
            return;
        }

        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        state = status;
        switch (state) {
            case LOADING_STATUS:
                // Linear timing, because applyFraction applies its own accelerate and decelerate
                // curves to the raw fraction.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(duration);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(animatorListener);
                animator.addUpdateListener(new LoadingFractionListener(ArcSpinnerDrawable.this));
                this.animator = animator;
                this.animator.start();
                inProgress = true;
                break;
            case SUCCESS_STATUS:
                // Clearing inProgress sends applyFraction to its segment branch, and pathMeasure
                // is pointed at the check so segments can be cut from it.
                inProgress = false;
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setRepeatCount(0);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(200);
                animator.addListener(animatorListener);
                animator.addUpdateListener(new SuccessFractionListener(ArcSpinnerDrawable.this));
                this.animator = animator;
                pathMeasure.setPath(checkPath, false);
                this.animator.start();
                break;
            case FAIL_STATUS:
                // Same as success but with the mark path; finished is cleared so the dot stays
                // hidden until this animation ends.
                inProgress = false;
                finished = false;
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setRepeatCount(0);
                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(200);
                animator.addListener(animatorListener);
                animator.addUpdateListener(new FailFractionListener(ArcSpinnerDrawable.this));
                this.animator = animator;
                pathMeasure.setPath(markPath, false);
                this.animator.start();
                break;
            default:
        }
    }

    /**
     * Marker type with no methods; the animator listener relies on the instance being a
     * LoadingStateListener.
     */
    public interface SpinnerListener {
    }

    /**
     * Rebuilds drawPath for one frame from the raw fraction. The head follows a decelerating curve
     * and the tail an accelerating one, both scaled to 540 degrees plus rotation. With the default
     * curves at fraction 0.5, the head is at 540 * 0.75 - 90 = 315 and the tail at 540 * 0.25 - 90
     * = 45, a 270 degree arc; at fraction 1 both reach 450 and the arc vanishes.
     */
    public static void applyFraction(ArcSpinnerDrawable arcSpinnerDrawable, final float fraction) {
        Objects.requireNonNull(arcSpinnerDrawable);
        float normalizedFraction = DECELERATE_INTERPOLATOR.getInterpolation(fraction);
        float accelNormalizedFraction = ACCELERATE_INTERPOLATOR.getInterpolation(fraction);
        arcSpinnerDrawable.drawPath.reset();
        switch (arcSpinnerDrawable.state) {
            case LOADING_STATUS:
                arcSpinnerDrawable.startAngle = 540 * accelNormalizedFraction + arcSpinnerDrawable.rotation;
                arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;
                // The sweep is 540 * (2f - 2f²), which peaks at 270 degrees, so the ring can only
                // reach 360 once its tail is pinned.
                arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                break;
            case SUCCESS_STATUS:
                if (!arcSpinnerDrawable.inProgress) {
                    //按进度截取对号的路径
                    float length = arcSpinnerDrawable.pathMeasure.getLength();
                    // The cut starts at 28% of the length times the fraction and ends at the
                    // decelerated fraction: at 0.5 it runs from 0.14L to 0.75L, and at 1 the first
                    // 28% near the ring stays hidden.
                    arcSpinnerDrawable.pathMeasure.getSegment(fraction * length * 0.28f, normalizedFraction * length, arcSpinnerDrawable.drawPath, true);
                    return;
                }
                //判断加载环是否满了（是否与初始位置重合（容差10度）），如果满了固定加载动画，转变为打勾动画
                if (Math.abs((arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle) - 360) <= 10) {
                    // transitionTo cancels this loading animator from inside its own update, so no
                    // further loading frames follow.
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, 359.9f);
                    arcSpinnerDrawable.transitionTo(SUCCESS_STATUS);
                    return;
                }
                //如果加载环的绘制角度大于360度，转变为打勾动画
                if (arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle >= 360) {
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, 359.9f);
                    arcSpinnerDrawable.transitionTo(SUCCESS_STATUS);
                    return;
                }
                //如果加载环的起始位置已经走到targetAngle（±2）处，开始录制targetAngle之后的动画
                if (Math.abs(arcSpinnerDrawable.startAngle % 360 - arcSpinnerDrawable.targetAngle) <= 2) {
                    // Once pinned, startAngle equals targetAngle, so later frames keep taking this
                    // branch while the head grows. With rotation 90, the tail reaches 200 near
                    // fraction 0.45, where the arc is about 267 degrees, and the arc passes 360
                    // near fraction 0.64.
                    arcSpinnerDrawable.startAngle = arcSpinnerDrawable.targetAngle;
                    arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;

                    int currentColor = (int) new ArgbEvaluator().evaluate(normalizedFraction, arcSpinnerDrawable.primaryColor, arcSpinnerDrawable.secondaryColor);
                    arcSpinnerDrawable.paint.setColor(currentColor);
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                } else if (Math.abs(arcSpinnerDrawable.rotation - 90) <= 10 && (540 * accelNormalizedFraction + arcSpinnerDrawable.rotation) % 360 - arcSpinnerDrawable.targetAngle <= 10
                        && (540 * accelNormalizedFraction + arcSpinnerDrawable.rotation) % 360 - arcSpinnerDrawable.targetAngle >= 0) {// 当加载环转过整数圈时因为endAngle已经到了startAngle+540，但是所映射的位置却依旧为360*normalizedFraction，此时继续流动不准确，调整加载环
                    arcSpinnerDrawable.startAngle = 540 * accelNormalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                    // The shift targetAngle - startAngle is applied to rotation and endAngle
                    // before startAngle is overwritten; a tail at 205 with target 200 moves
                    // rotation from 90 to 85 and pins the tail at 200.
                    arcSpinnerDrawable.rotation = arcSpinnerDrawable.rotation + arcSpinnerDrawable.targetAngle - arcSpinnerDrawable.startAngle;
                    arcSpinnerDrawable.endAngle = arcSpinnerDrawable.endAngle + arcSpinnerDrawable.targetAngle - arcSpinnerDrawable.startAngle;
                    arcSpinnerDrawable.startAngle = arcSpinnerDrawable.targetAngle;
                } else {// 如果加载环已经在targetAngle（±2）之前，继续流动
                    arcSpinnerDrawable.startAngle = 540 * accelNormalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                }
                break;
            // Mirrors the success case, using the mark, the fail color and a rotation test at -90
            // instead of 90.
            case FAIL_STATUS:
                if (!arcSpinnerDrawable.inProgress) {
                    //按进度截取叹号的路径
                    float length = arcSpinnerDrawable.pathMeasure.getLength();
                    // At fraction 1 the cut runs from 0.3L to L; the mark is 1.25 rx long, so the
                    // visible stroke starts 0.625 rx above the centre.
                    arcSpinnerDrawable.pathMeasure.getSegment(fraction * length * 0.3f, normalizedFraction * length, arcSpinnerDrawable.drawPath, true);
                    return;
                }
                //判断加载环是否满了（是否与初始位置重合（容差10度）），如果满了固定加载动画，转变为叹号动画
                if (Math.abs((arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle) - 360) <= 10) {
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, 359.9f);
                    arcSpinnerDrawable.transitionTo(FAIL_STATUS);
                    return;
                }
                //如果加载环的绘制角度大于360度，转变为叹号动画
                if (arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle >= 360) {
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, 359.9f);
                    arcSpinnerDrawable.transitionTo(FAIL_STATUS);
                    return;
                }
                //如果加载环的起始位置已经走到targetAngle（±2）处，开始录制targetAngle之后的动画
                if (Math.abs(arcSpinnerDrawable.startAngle % 360 - arcSpinnerDrawable.targetAngle) <= 2) {
                    arcSpinnerDrawable.startAngle = arcSpinnerDrawable.targetAngle;
                    arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;

                    int currentColor = (int) new ArgbEvaluator().evaluate(normalizedFraction, arcSpinnerDrawable.primaryColor, arcSpinnerDrawable.accentColor);
                    arcSpinnerDrawable.paint.setColor(currentColor);
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                } else if (Math.abs(arcSpinnerDrawable.rotation + 90) <= 10 && (540 * accelNormalizedFraction + arcSpinnerDrawable.rotation) % 360 - arcSpinnerDrawable.targetAngle <= 10
                        && (540 * accelNormalizedFraction + arcSpinnerDrawable.rotation) % 360 - arcSpinnerDrawable.targetAngle >= 0) {// 当加载环转过整数圈时因为endAngle已经到了startAngle+540，但是所映射的位置却依旧为360*normalizedFraction，此时继续流动不准确，调整加载环
                    arcSpinnerDrawable.startAngle = 540 * accelNormalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                    arcSpinnerDrawable.rotation = arcSpinnerDrawable.rotation + arcSpinnerDrawable.targetAngle - arcSpinnerDrawable.startAngle;
                    arcSpinnerDrawable.endAngle = arcSpinnerDrawable.endAngle + arcSpinnerDrawable.targetAngle - arcSpinnerDrawable.startAngle;
                    arcSpinnerDrawable.startAngle = arcSpinnerDrawable.targetAngle;
                } else {// 如果加载环已经在targetAngle（±2）之前，继续流动
                    arcSpinnerDrawable.startAngle = 540 * accelNormalizedFraction + arcSpinnerDrawable.rotation;
                    arcSpinnerDrawable.endAngle = 540 * normalizedFraction + arcSpinnerDrawable.rotation;

                    arcSpinnerDrawable.drawPath.addArc(arcSpinnerDrawable.bounds, arcSpinnerDrawable.startAngle, arcSpinnerDrawable.endAngle - arcSpinnerDrawable.startAngle);
                }
                break;
            default:
        }
    }
}
