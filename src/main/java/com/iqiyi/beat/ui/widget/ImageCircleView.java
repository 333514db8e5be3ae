/*
 * Crops an image into a circle with an optional ring border. Each image setter turns its input
 * into a bitmap and calls setupShader. setupShader builds a clamped BitmapShader, sizes the fill
 * and border circles from the view bounds and border width, and scales the bitmap to cover the
 * inner area, centered. onDraw then paints the two circles. Calls to setupShader before the
 * constructor finishes, such as an image set from within the superclass constructor, are only
 * recorded in pendingSetup and replayed once ready is set.
 */
package com.iqiyi.beat.ui.widget;

import com.iqiyi.beat.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;


/**
 * Circular image view
 *
 */
@SuppressLint("AppCompatCustomView")
public class ImageCircleView extends AppCompatImageView {

  public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

  public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

  public final RectF innerRect = new RectF();
  public final RectF outerRect = new RectF();
  public final Matrix shaderMatrix = new Matrix();
  public final Paint fillPaint = new Paint();
  public final Paint borderPaint = new Paint();

  public int borderColor = 0;
  public int borderWidth = 0;

  public Bitmap bitmap;
  public BitmapShader shader;
  public int bitmapWidth;
  public int bitmapHeight;
  public float fillRadius;
  public float borderRadius;

  public boolean ready;
  public boolean pendingSetup;

  public ImageCircleView(Context context) {
    this(context, null);
  }

  public ImageCircleView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImageCircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Goes to the superclass directly because this class's setScaleType override only validates
    // and never forwards the value.
    super.setScaleType(DEFAULT_SCALE_TYPE);

    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.ImageCircleView, defStyle, 0);

    // Styleable index 1 is read as the border width and index 0 as the color; both default to 0,
    // which means no visible border.
    borderWidth =
        a.getDimensionPixelSize(1, 0);
    borderColor = a.getColor(0, 0);

    a.recycle();

    // From here on setupShader does real work; any setup requested earlier, while ready was still
    // false, runs once now.
    ready = true;

    if (pendingSetup) {
      setupShader();
      pendingSetup = false;
    }
  }

  /**
   * Uses the drawable's own bitmap when it has one. Otherwise draws it into a new bitmap: 1x1 for
   * a ColorDrawable, which CLAMP spreads over the circle, else its intrinsic size. Returns null
   * for a null drawable, a drawable without intrinsic size, or on OutOfMemoryError.
   */
  public final Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable == null) {
      return null;
    }

    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }

    try {
      Bitmap bitmap;

      if (drawable instanceof ColorDrawable) {
        bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
      } else {
        bitmap =
            Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), BITMAP_CONFIG);
      }

      Canvas canvas = new Canvas(bitmap);
      drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      drawable.draw(canvas);
      return bitmap;
    } catch (OutOfMemoryError | IllegalArgumentException e) {
      return null;
    }
  }

  public int getBorderColor() {
    return borderColor;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  @Override
  public ScaleType getScaleType() {
    // Always reports CENTER_CROP, whatever the superclass holds, since the shader matrix always
    // crops this way.
    return DEFAULT_SCALE_TYPE;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // With no drawable nothing is drawn, not even the border.
    if (getDrawable() == null) {
      return;
    }

    // Both circles share the view center, computed with integer division; the border stroke is
    // drawn over the filled image.
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, fillPaint);
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The radii and the shader offset depend on the view size, so they are rebuilt on every
    // resize.
    setupShader();
  }

  public void setBorderColor(int borderColor) {
    // An unchanged color returns early and skips a needless redraw.
    if (borderColor == this.borderColor) {
      return;
    }

    this.borderColor = borderColor;
    // Only the paint color changes, so there is no full setup; the shader and radii stay valid.
    borderPaint.setColor(this.borderColor);
    invalidate();
  }

  public void setBorderWidth(int borderWidth) {
    if (borderWidth == this.borderWidth) {
      return;
    }

    this.borderWidth = borderWidth;
    // Width affects both radii and the image offset, so the whole shader setup is redone.
    setupShader();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    bitmap = bm;
    setupShader();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    bitmap = drawableToBitmap(drawable);
    setupShader();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    bitmap = drawableToBitmap(getDrawable());
    setupShader();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    // Only CENTER_CROP is accepted, and that value is never forwarded; any other value throws.
    if (scaleType != DEFAULT_SCALE_TYPE) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

  public final void setupShader() {
    if (!ready) {
      pendingSetup = true;
      return;
    }

    // Without a bitmap the previous shader and radii are kept unchanged.
    if (bitmap == null) {
      return;
    }

    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    fillPaint.setAntiAlias(true);
    fillPaint.setShader(shader);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);

    bitmapHeight = bitmap.getHeight();
    bitmapWidth = bitmap.getWidth();

    outerRect.set(0, 0, getWidth(), getHeight());
    // The stroke is centered on borderRadius, so subtracting the full width keeps the ring inside
    // the view. With a 100x100 view and width 4, the radius is 48 and the ring spans 46 to 50.
    borderRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);

    innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
    // The inner area is inset by borderWidth on each side. With the same example it is 92x92, so
    // the fill radius is 46 and it meets the ring's inner edge.
    fillRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

    float scale;
    float dx = 0;
    float dy = 0;

    shaderMatrix.set(null);

    // Cross-multiplying compares aspect ratios without dividing. A wider bitmap is scaled to the
    // inner height and centered horizontally. For a 200x100 bitmap in 92x92, scale is 0.92, the
    // scaled width is 184, and dx is -46.
    if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
      scale = innerRect.height() / (float) bitmapHeight;
      dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
    } else {
      scale = innerRect.width() / (float) bitmapWidth;
      dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
    }

    shaderMatrix.setScale(scale, scale);
    // Rounds the centering offset to a whole pixel, then shifts by borderWidth so the image starts
    // at innerRect's origin instead of the view's.
    shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
    shader.setLocalMatrix(shaderMatrix);

    invalidate();
  }
}
