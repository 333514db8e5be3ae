/*
 * Animates five light bitmaps, stacked in one LayerDrawable over this ImageView, all starting
 * invisible. shineAnimator repeats forever from 0 to 2 every 5420 ms and sweeps layer 0 from right
 * to left during the first half. fadeAnimator runs once from 0 to 1, moves layers 1 to 4 along the
 * left, top, right and bottom edges, then fades layer 2 back in. onMeasure turns bitmap sizes and
 * ratios into insets, which layout applies to the view frame.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iqiyi.beat.R;

import app.debuglog.DebugLog;

/**
 * description：闪光效果
 */
@SuppressLint(value = { "AppCompatCustomView" })
public class GlitterView extends ImageView {
  public int[] lightResIds = {
      R.drawable.glitter_corver_light, R.drawable.glitter_left_light,
      R.drawable.glitter_top_light, R.drawable.glitter_right_light,
      R.drawable.glitter_bottom_light
  };
  public ValueAnimator shineAnimator;
  public ValueAnimator fadeAnimator;
  public LayerDrawable layerDrawable;
  public int[] offsets = new int[4];                // view padding
  public int[][] sizes = new int[5][2];            // 五张闪光图宽高
  // Fractions of the measured width (indices 0 and 2) and height (indices 1 and 3), indexed like
  // offsets.
  public float[] ratios = new float[]{
      0.027f, 0.116f,
      0.027f, 0.118f
  };

  public GlitterView(Context context) {
    super(context);
    init(context);
  }

  public GlitterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public GlitterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public void init(Context context) {
    setScaleType(ScaleType.FIT_XY);
    Drawable[] drawables = new Drawable[5];
    for (int i = 0; i < 5; i++) {
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), lightResIds[i]);
      drawables[i] = new BitmapDrawable(context.getResources(), bitmap);
      // Every light starts fully transparent; only the animators raise alpha.
      drawables[i].setAlpha(0);
      sizes[i] = new int[]{
          bitmap.getWidth(), bitmap.getHeight()
      };
    }
    layerDrawable = new LayerDrawable(drawables);
    setImageDrawable(layerDrawable);

    // 闪光动画
    shineAnimator = ValueAnimator.ofFloat(0, 2);
    shineAnimator.setDuration(5420);
    shineAnimator.setRepeatMode(ValueAnimator.RESTART);
    shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
    shineAnimator.addUpdateListener(shineListener);
    shineAnimator.start();

    // 渐隐动画
    fadeAnimator = ValueAnimator.ofFloat(0, 1);
    fadeAnimator.setDuration(5420);
    fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
    // Runs once; onAttachedToWindow restarts only the shine animator.
    fadeAnimator.setRepeatCount(0);
    fadeAnimator.addUpdateListener(fadeListener);
    fadeAnimator.start();
  }

  public ValueAnimator.AnimatorUpdateListener shineListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      Float fraction = (Float) animation.getAnimatedValue();
      // Values from 1 to 2, the second half of each cycle, act as a pause that leaves layer 0
      // where it last stopped.
      if (fraction > 1) return;
      BitmapDrawable drawable = (BitmapDrawable) layerDrawable.getDrawable(0);
      Rect layerBounds = layerDrawable.getBounds();
      int height = layerBounds.bottom - layerBounds.top;
      int effectHeight = height - sizes[2][1];
      int width = layerBounds.right - layerBounds.left;
      // Scales layer 0 to effectHeight with its aspect ratio kept; for example, a 50x200 bitmap at
      // effectHeight 100 gets width 25.
      int offsetWidth = (int) (1f * sizes[0][0] / sizes[0][1] * effectHeight);
      // Fraction 0 puts the light just past the right edge at left = width; fraction 1 puts it
      // just past the left edge at -offsetWidth.
      int left = (int) (width - fraction * (width + offsetWidth));
      int top = sizes[2][1] / 2;
      Rect rect = new Rect(left, top, left + offsetWidth, top + effectHeight);
      // Triangle that peaks mid-sweep, then is clamped to 25..153: fraction 0.25 gives 127, 0.5
      // gives 255 clamped to 153, and 0.05 gives 25.
      int alpha = (int) (255f * (1 - 2 * Math.abs(fraction - 0.5f)));
      alpha = Math.max(25, alpha);
      alpha = Math.min(153, alpha);
      applyLight(GlitterView.this, drawable, rect, alpha);
    }
  };

  public ValueAnimator.AnimatorUpdateListener fadeListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      Float time = (Float) animation.getAnimatedValue();
      // Lights 1 to 4 move only while time is within 0.261..0.815. Before that nothing changes;
      // after it, only layer 2 fades in, reaching 255 at time 1 because 0.185 is the rest of the
      // range.
      if (time < 0.261f || time > 0.815f) {
        if (time > 0.815f) {
          BitmapDrawable drawable = (BitmapDrawable) layerDrawable.getDrawable(2);
          drawable.setAlpha((int) (255 * ((time - 0.815f) / 0.185f)));
        }
        return;
      }
      // Maps the active window onto 0..1, since 0.554 is its length; time 0.538 gives 0.5.
      float fraction = (time - 0.261f) / 0.554f;
      Rect layerBounds = layerDrawable.getBounds();
      int width = layerBounds.right - layerBounds.left;
      int height = layerBounds.bottom - layerBounds.top;
      int alpha = (int) (255f * (1 - 2 * Math.abs(fraction - 0.5f)));

      {
        BitmapDrawable drawable = (BitmapDrawable) layerDrawable.getDrawable(1);
        int dWidth = sizes[1][0];
        int dHeight = sizes[1][1];
        // The left light rises from the bottom edge to the top.
        int top = (int) ((height - dHeight) * (1 - fraction));
        Rect rect = new Rect(0, top, dWidth, top + dHeight);
        applyLight(GlitterView.this, drawable, rect, alpha);
      }
      {
        BitmapDrawable drawable = (BitmapDrawable) layerDrawable.getDrawable(2);
        int dWidth = sizes[2][0];
        int dHeight = sizes[2][1];
        // The top light travels from the right end to the middle, because fraction / 2 stops at
        // one half.
        int left = (int) ((width - dWidth) * (1 - fraction / 2));
        Rect rect = new Rect(left, 0, left + dWidth, dHeight);
        applyLight(GlitterView.this, drawable, rect, alpha);
      }
      {
        BitmapDrawable drawable = (BitmapDrawable) layerDrawable.getDrawable(3);
        int dWidth = sizes[3][0];
        int dHeight = sizes[3][1];
        int left = width - dWidth;
        // The right light moves down from the top edge to the bottom.
        int top = (int) ((height - dHeight) * fraction);
        Rect rect = new Rect(left, top, left + dWidth, top + dHeight);
        applyLight(GlitterView.this, drawable, rect, alpha);
      }
      {
        BitmapDrawable drawable = (BitmapDrawable) layerDrawable.getDrawable(4);
        int dWidth = sizes[4][0];
        int dHeight = sizes[4][1];
        // The bottom light's centre moves from a quarter to three quarters of the width.
        int left = (int) ((width * (fraction + 0.5f) / 2f) - dWidth / 2);
        int top = height - dHeight;
        Rect rect = new Rect(left, top, left + dWidth, top + dHeight);
        applyLight(GlitterView.this, drawable, rect, alpha);
      }
    }
  };

  // Sets alpha and bounds on one layer and invalidates it so the LayerDrawable redraws; a null
  // drawable is ignored.
  public static void applyLight(GlitterView view, Drawable drawable, Rect bounds, int alpha) {
    if (drawable != null) {
      drawable.setAlpha(alpha);
      drawable.mutate();
      drawable.setBounds(bounds);
      drawable.invalidateSelf();
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int mw = getMeasuredWidth();
    int mh = getMeasuredHeight();
    DebugLog.debug("GlitterView", "mw=" + mw + "mh=" + mh);
    // Each inset is a ratio of the measured size minus half the thickness of the light on that
    // edge. For example, mw 1000 and a 20 px left light give 27 - 10 = 17; a thick light makes the
    // inset negative and widens the frame.
    offsets[0] = (int) (mw * ratios[0]) - sizes[1][0] / 2;
    offsets[1] = (int) (mh * ratios[1]) - sizes[2][1] / 2;
    offsets[2] = (int) (mw * ratios[2]) - sizes[3][0] / 2;
    offsets[3] = (int) (mh * ratios[3]) - sizes[4][1] / 2;
  }

  @Override
  public void layout(int l, int t, int r, int b) {
    DebugLog.debug("GlitterView", "l=" + l + "t=" + t + "r=" + r + "b=" + b);
    DebugLog.debug("GlitterView", "l=" + offsets[0] + "t=" + offsets[1] + "r=" + offsets[2] + "b=" + offsets[3]);
    // Shrinks the frame by the insets from the latest measure on every layout pass.
    super.layout(l + offsets[0], t + offsets[1], r - offsets[2], b - offsets[3]);
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    // Ignores the argument so the layer bounds always fill the view, which the light positions
    // rely on.
    super.setScaleType(ScaleType.FIT_XY);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The animator was already started in init, so this check avoids a restart; after a detach has
    // cancelled it, it starts again.
    if (shineAnimator != null && !shineAnimator.isStarted()) {
      shineAnimator.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (shineAnimator != null) {
      shineAnimator.cancel();
    }
    super.onDetachedFromWindow();
  }
}
