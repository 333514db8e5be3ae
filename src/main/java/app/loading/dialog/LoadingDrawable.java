/*
 * Draws a round loading indicator: an arc spins until a result is requested, then closes into a
 * ring and strokes one of two marks inside it. A ValueAnimator drives it; its update listeners
 * call applyFrame to rebuild path and invalidate, while ArcAnimatorListener advances mode and
 * angleOffset between cycles. mode holds the phase: 0 spin, 1 ring with hook path, 2 ring with
 * stem and point, 3 idle with nothing drawn. Nothing animates until onBoundsChange has built the
 * geometry.
 */
package app.loading.dialog;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.theme2.ThemeUtils;
import org.velreren.context.QyContext;

public class LoadingDrawable extends Drawable implements Animatable
{
    /**
     * Shared by all instances; with its default factor it maps f to f*f, so the arc start lags
     * early and catches up late.
     */
    public static final Interpolator accelerateInterpolator;
    /**
     * Maps f to 1-(1-f)^2, so the arc end leads the start.
     */
    public static final Interpolator decelerateInterpolator;
    /**
     * Half the stroke width; onBoundsChange removes it on each side so the stroke stays inside the
     * bounds.
     */
    public float strokeInset;
    public int strokeWidth;
    public int baseColor;
    public int phaseOneColor;
    public int phaseTwoColor;
    public Paint paint;
    public float sweepStart;
    public float sweepEnd;
    public RectF bounds;
    /**
     * Angle the current spin cycle starts from, toggled between -90 and 90 at each repeat or
     * shifted when the arc start is pinned.
     */
    public float angleOffset;
    /**
     * True while the endless spin animator runs, even after mode has already switched to 1 or 2.
     */
    public boolean spinning;
    public boolean pointVisible;
    /**
     * Angle the arc start is pinned at before the ring closes: 200 for mode 1, -90 for mode 2.
     */
    public int targetAngle;
    public int mode;
    /**
     * Result requested from idle; ArcAnimatorListener moves 1 or 2 into mode on a start or repeat
     * of the spin.
     */
    public int pendingMode;
    public boolean prepared;
    public PathMeasure pathMeasure;
    public Path path;
    public Path stemPath;
    public Path hookPath;
    public long duration;
    public Handler handler;
    public Animator.AnimatorListener animatorListener;
    public ValueAnimator animator;
    public PaintFlagsDrawFilter drawFilter;
    /**
     * Set when the animation should run but cannot yet; onBoundsChange and setVisible(true) then
     * start phase 0.
     */
    public boolean paused;
    public SweepGradient gradient;
    public Matrix rotationMatrix;
    public int[] gradientColors;
    public LoadingDrawable.StateListener stateListener;

    static {
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
    }

    public LoadingDrawable() {
        super();
        // 4.5 dp rounded to pixels, e.g. density 3 gives (int)14.0 = 14.
        this.strokeWidth = (int)(4.5f * Resources.getSystem().getDisplayMetrics().density + 0.5);
        this.strokeInset = this.strokeWidth * 0.5f;
        this.baseColor = -16719816;
        this.phaseOneColor = -16719816;
        this.phaseTwoColor = -7433314;
        this.rotationMatrix = new Matrix();
        this.duration = 800L;
        this.sweepStart = 0.0f;
        this.sweepEnd = 0.0f;
        this.angleOffset = -90.0f;
        this.spinning = false;
        this.pointVisible = false;
        this.targetAngle = 200;
        this.mode = 3;
        this.pendingMode = 3;
        this.prepared = false;
        this.paused = false;
        this.paint = new Paint();
        this.paint.setColor(this.baseColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth((float)this.strokeWidth);
        this.paint.setAntiAlias(true);
        this.pathMeasure = new PathMeasure();
        this.path = new Path();
        this.handler = new Handler(Looper.getMainLooper());
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.animatorListener = new ArcAnimatorListener(this);
        QyContext.getAppContext();
        ThemeUtils.checkInit();
        this.gradientColors = new int[] { -16719816, -16719816 };
        // Turns the sweep gradient's seam from 3 o'clock up to 12 o'clock.
        this.rotationMatrix.setRotate(-90.0f);
    }

    /**
     * Rebuilds path for fraction f in [0,1] and may move sweepStart, sweepEnd and angleOffset. In
     * modes 1 and 2 while spinning it steers the arc: wait until the start passes targetAngle, pin
     * it there, grow the end until the ring closes, then post the next phase; frames matching no
     * step fall through to the plain arc.
     */
    public static void applyFrame(final LoadingDrawable drawable, final float fraction) {
        final float curveFraction = LoadingDrawable.accelerateInterpolator.getInterpolation(fraction);
        final float smoothFraction = LoadingDrawable.decelerateInterpolator.getInterpolation(fraction);
        drawable.path.reset();
        switch (drawable.mode) {
            case 0: {
                break;
            }
            case 1: {
                if (drawable.spinning) {
                    // a full circle is drawn: hand over to the check mark
                    if (Math.abs(drawable.sweepEnd - drawable.sweepStart - 360.0f) <= 10.0f || drawable.sweepEnd - drawable.sweepStart >= 360.0f) {
                        // The post delays startPhase, which cancels this spin animator, until this
                        // update callback has returned.
                        drawable.path.addArc(drawable.bounds, drawable.sweepStart, 359.9f);
                        drawable.handler.post(new PhaseOneRunnable(drawable));
                        return;
                    }
                    // Start pinned: hold it on targetAngle while the end runs on, blending the
                    // colour from baseColor to phaseOneColor.
                    if (Math.abs(drawable.sweepStart % 360.0f - drawable.targetAngle) <= 2.0f) {
                        drawable.sweepStart = drawable.targetAngle;
                        drawable.sweepEnd = drawable.angleOffset + 540.0f * smoothFraction;
                        final int color = (int)new ArgbEvaluator().evaluate(smoothFraction, drawable.baseColor, drawable.phaseOneColor);
                        drawable.paint.setShader(null);
                        drawable.paint.setColor(color);
                        drawable.path.addArc(drawable.bounds, drawable.sweepStart, drawable.sweepEnd - drawable.sweepStart);
                        return;
                    }
                    if (Math.abs(drawable.angleOffset - 90.0f) <= 10.0f) {
                        final float checkAngle = drawable.angleOffset + 540.0f * curveFraction;
                        // From offset 90 the start is in 200..210 when f*f lies between about
                        // 0.204 and 0.222; e.g. at 205 both ends and the offset shift back 5
                        // degrees, so the start lands on 200 and the arc keeps its length.
                        if (checkAngle % 360.0f - drawable.targetAngle <= 10.0f && checkAngle % 360.0f - drawable.targetAngle >= 0.0f) {
                            // arc start reached the target: pin it there
                            drawable.sweepStart = checkAngle;
                            drawable.sweepEnd = drawable.angleOffset + 540.0f * smoothFraction;
                            drawable.path.addArc(drawable.bounds, drawable.sweepStart, drawable.sweepEnd - drawable.sweepStart);
                            drawable.angleOffset = drawable.angleOffset + drawable.targetAngle - drawable.sweepStart;
                            drawable.sweepEnd = drawable.sweepEnd + drawable.targetAngle - drawable.sweepStart;
                            drawable.sweepStart = drawable.targetAngle;
                            return;
                        }
                    }
                    // Start not reached yet: draw the plain arc below.
                    break;
                }
                final float length = drawable.pathMeasure.getLength();
                // The visible window runs from 0.35*f to smoothFraction of the hook's length: at
                // f=0.5 from 0.175 to 0.75, at f=1 the last 65%.
                drawable.pathMeasure.getSegment(fraction * length * 0.35f, smoothFraction * length, drawable.path, true);
                return;
            }
            case 2: {
                if (drawable.spinning) {
                    // a full circle is drawn: hand over to the exclamation mark
                    if (Math.abs(drawable.sweepEnd - drawable.sweepStart - 360.0f) <= 10.0f || drawable.sweepEnd - drawable.sweepStart >= 360.0f) {
                        drawable.path.addArc(drawable.bounds, drawable.sweepStart, 359.9f);
                        drawable.handler.post(new PhaseTwoRunnable(drawable));
                        return;
                    }
                    if (Math.abs(drawable.sweepStart % 360.0f - drawable.targetAngle) <= 2.0f) {
                        drawable.sweepStart = drawable.targetAngle;
                        drawable.sweepEnd = drawable.angleOffset + 540.0f * smoothFraction;
                        final int color = (int)new ArgbEvaluator().evaluate(smoothFraction, drawable.baseColor, drawable.phaseTwoColor);
                        drawable.paint.setShader(null);
                        drawable.paint.setColor(color);
                        drawable.path.addArc(drawable.bounds, drawable.sweepStart, drawable.sweepEnd - drawable.sweepStart);
                        return;
                    }
                    if (Math.abs(drawable.angleOffset + 90.0f) <= 10.0f) {
                        final float checkAngle = drawable.angleOffset + 540.0f * curveFraction;
                        // From offset -90 this holds at the very start of the cycle: Java's %
                        // keeps the sign, so a checkAngle of -90..-80 leaves a difference of
                        // 0..10.
                        if (checkAngle % 360.0f - drawable.targetAngle <= 10.0f && checkAngle % 360.0f - drawable.targetAngle >= 0.0f) {
                            // arc start reached the target: pin it there
                            drawable.sweepStart = checkAngle;
                            drawable.sweepEnd = drawable.angleOffset + 540.0f * smoothFraction;
                            drawable.path.addArc(drawable.bounds, drawable.sweepStart, drawable.sweepEnd - drawable.sweepStart);
                            drawable.angleOffset = drawable.angleOffset + drawable.targetAngle - drawable.sweepStart;
                            drawable.sweepEnd = drawable.sweepEnd + drawable.targetAngle - drawable.sweepStart;
                            drawable.sweepStart = drawable.targetAngle;
                            return;
                        }
                    }
                    break;
                }
                final float length = drawable.pathMeasure.getLength();
                // Same window over the stem path, with the start trailing at 0.3*f.
                drawable.pathMeasure.getSegment(fraction * length * 0.3f, smoothFraction * length, drawable.path, true);
                return;
            }
            default: {
                return;
            }
        }
        // plain spinning arc: the start accelerates, the end decelerates
        final float arcStart = 540.0f * curveFraction + drawable.angleOffset;
        drawable.sweepStart = arcStart;
        drawable.sweepEnd = 540.0f * smoothFraction + drawable.angleOffset;
        // From offset -90 at f=0.5 the start is 45 and the end 315, a 270 degree sweep; at f=0 and
        // f=1 the ends meet, so the arc grows then shrinks each cycle.
        drawable.path.addArc(drawable.bounds, arcStart, drawable.sweepEnd - arcStart);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public boolean isRunning() {
        return this.animator != null && this.animator.isRunning();
    }

    @Override
    public void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        final int width = bounds.width();
        final int height = bounds.height();
        final int centerX = width / 2;
        final int centerY = height / 2;
        // Removing the stroke width keeps the stroke inside: 100x80 px with a 9 px stroke gives
        // (int)((80-9)/2) = 35.
        final int radius = (int)((Math.min(width, height) - this.strokeInset * 2.0f) / 2.0f);
        // Stopped and marked paused so it restarts from phase 0 once the new geometry below is in
        // place.
        if (this.isRunning()) {
            this.stop();
            this.paused = true;
        }
        this.bounds = new RectF((float)(centerX - radius), (float)(centerY - radius), (float)(centerX + radius), (float)(centerY + radius));
        this.gradient = new SweepGradient((float)centerX, (float)centerY, this.gradientColors, (float[])null);
        this.hookPath = new Path();
        // The hook starts on the circle 20 degrees (0.349 rad) above the left end of the
        // horizontal diameter.
        final float startX = (float)(this.bounds.centerX() - Math.cos(0.3490658503988659) * radius);
        final float startY = (float)(this.bounds.centerY() - Math.sin(0.3490658503988659) * radius);
        final float middleX = this.bounds.centerX() - 0.103f * radius;
        final float middleY = this.bounds.centerY() + 0.347f * radius;
        // The second stroke runs 0.72 r from the corner at 45 degrees up and to the right.
        final float endX = (float)(Math.sin(0.7853981633974483) * (0.72f * radius) + middleX);
        final float endY = (float)(middleY - Math.sin(0.7853981633974483) * (0.72f * radius));
        this.hookPath.moveTo(startX, startY);
        this.hookPath.lineTo(middleX, middleY);
        this.hookPath.lineTo(endX, endY);
        this.stemPath = new Path();
        // The stem goes from the top of the circle to r/4 below the centre; draw() puts the point
        // lower, at 0.55 r.
        final float topX = this.bounds.centerX();
        final float topY = this.bounds.centerY() - radius;
        final float bottomX = this.bounds.centerX();
        final float bottomY = this.bounds.centerY() + radius / 4.0f;
        this.stemPath.moveTo(topX, topY);
        this.stemPath.lineTo(bottomX, bottomY);
        this.prepared = true;
        if (this.paused) {
            this.startPhase(0);
        }
    }

    @Override
    public void setAlpha(final int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public boolean setVisible(final boolean visible, final boolean restart) {
        // Hiding records whether it was running, so showing again restarts the spin from phase 0.
        final boolean changed = super.setVisible(visible, restart);
        if (changed) {
            if (!visible) {
                final boolean running = this.isRunning();
                this.stop();
                this.paused = running;
            }
            else if (this.paused) {
                this.startPhase(0);
            }
        }
        return changed;
    }

    @Override
    public void start() {
        // Marked paused first: if bounds are not known yet, startPhase returns early and
        // onBoundsChange starts it later.
        this.paused = true;
        this.startPhase(0);
    }

    /**
     * Starts the animator for a phase: 0 repeats 800 ms spin cycles, 1 and 2 run one 200 ms pass
     * over the hook or stem path; each reports through animatorListener and redraws through its
     * update listener.
     */
    public final void startPhase(final int phase) {
        if (!this.prepared) {
            return;
        }
        this.paused = false;
        // An ongoing spin is left alone, so repeated start() calls do not restart it.
        if (this.spinning && phase == 0) {
            return;
        }
        if (this.animator != null) {
            // The old animator's callbacks fire before mode is reassigned, so they still see the
            // old mode.
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
        }
        this.mode = phase;
        switch (this.mode) {
            case 0: {
                (this.animator = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f })).setDuration(this.duration);
                // Repeats forever; a result is reached through pendingMode rather than by the spin
                // ending.
                this.animator.setRepeatCount(ValueAnimator.INFINITE);
                this.animator.setRepeatMode(ValueAnimator.RESTART);
                this.animator.setInterpolator(new LinearInterpolator());
                this.animator.addListener(this.animatorListener);
                this.animator.addUpdateListener(new SpinUpdateListener(this));
                this.animator.start();
                this.spinning = true;
                break;
            }
            case 1: {
                this.spinning = false;
                (this.animator = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f })).setRepeatCount(0);
                this.animator.setInterpolator(new LinearInterpolator());
                this.animator.setDuration(200L);
                this.animator.addListener(this.animatorListener);
                this.animator.addUpdateListener(new PhaseOneUpdateListener(this));
                // pathMeasure must hold the mark path before the first frame reads its length.
                this.pathMeasure.setPath(this.hookPath, false);
                this.animator.start();
                break;
            }
            case 2: {
                this.spinning = false;
                this.pointVisible = false;
                (this.animator = ValueAnimator.ofFloat(new float[] { 0.0f, 1.0f })).setRepeatCount(0);
                this.animator.setInterpolator(new LinearInterpolator());
                this.animator.setDuration(200L);
                this.animator.addListener(this.animatorListener);
                this.animator.addUpdateListener(new PhaseTwoUpdateListener(this));
                this.pathMeasure.setPath(this.stemPath, false);
                this.animator.start();
                break;
            }
        }
    }

    @Override
    public void stop() {
        this.paused = false;
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllUpdateListeners();
            this.mode = 3;
            this.pendingMode = 3;
            this.paused = false;
            this.animator = null;
            this.spinning = false;
            this.pointVisible = false;
            this.targetAngle = 200;
            this.angleOffset = -90.0f;
            this.paint.setColor(this.baseColor);
            this.paint.setStrokeWidth((float)this.strokeWidth);
        }
    }

    /**
     * From idle (3), a result starts the spin with the offset that result is pinned from and
     * queues it in pendingMode; during the spin (0) a result takes over mode at once; in mode 1 or
     * 2 any other state stops back to idle, and the same state changes nothing.
     */
    public void changeState(final int state) {
        final int current = this.mode;
        if (current != 0) {
            if (current != 3) {
                if (current != state) {
                    this.stop();
                }
            }
            else if (state == 0) {
                this.startPhase(state);
            }
            else if (state == 1) {
                this.angleOffset = 90.0f;
                this.startPhase(0);
                // Set only after startPhase(0) returns; ArcAnimatorListener moves it into mode at
                // a later start or repeat callback.
                this.pendingMode = 1;
            }
            else if (state == 2) {
                this.angleOffset = -90.0f;
                this.startPhase(0);
                this.pendingMode = 2;
            }
        }
        else if (state == 1) {
            this.targetAngle = 200;
            this.mode = 1;
        }
        else if (state == 2) {
            this.targetAngle = -90;
            this.mode = 2;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        this.paint.setStrokeWidth((float)this.strokeWidth);
        switch (this.mode) {
            case 2: {
                if (!this.spinning) {
                    this.paint.setColor(this.phaseTwoColor);
                    this.paint.setShader(null);
                    canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), this.bounds.width() / 2.0f, this.paint);
                    canvas.drawPath(this.path, this.paint);
                    if (this.pointVisible) {
                        this.paint.setStrokeWidth(1.2f * this.strokeWidth);
                        // The point sits width*1.1/4, which is 0.55 r, below the centre, under the
                        // stem's lower end at 0.25 r.
                        canvas.drawPoint(this.bounds.centerX(), this.bounds.centerY() + this.bounds.width() * 1.1f / 4.0f, this.paint);
                    }
                    return;
                }
                break;
            }
            case 1: {
                if (!this.spinning) {
                    this.paint.setColor(this.phaseOneColor);
                    this.paint.setShader(null);
                    canvas.drawCircle(this.bounds.centerX(), this.bounds.centerY(), this.bounds.width() / 2.0f, this.paint);
                    // Rounds the hook's corner with radius 2; it is cleared right after so other
                    // drawing is not rounded.
                    this.paint.setPathEffect(new CornerPathEffect(2.0f));
                    this.paint.setStrokeWidth((float)this.strokeWidth);
                    canvas.drawPath(this.path, this.paint);
                    this.paint.setPathEffect(null);
                    return;
                }
                break;
            }
            case 0: {
                // The gradient exists only after onBoundsChange; before that a plain baseColor arc
                // is drawn.
                if (this.gradient != null) {
                    this.gradient.setLocalMatrix(this.rotationMatrix);
                    this.paint.setShader(this.gradient);
                    break;
                }
                this.paint.setColor(this.baseColor);
                this.paint.setShader(null);
                break;
            }
            default: {
                return;
            }
        }
        canvas.drawPath(this.path, this.paint);
    }

    /**
     * Receives mode, an event from ArcAnimatorListener (1 start, 2 end, 3 cancel, 4 repeat) and
     * whether a result mark is reported.
     */
    public interface StateListener
    {
        void onStateChanged(final int mode, final int event, final boolean resultShown);
    }
}
