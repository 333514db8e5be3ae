/*
 * Drawable that paints a bitmap through a BitmapShader as an oval, a rectangle or a rounded
 * rectangle, with optional per-corner squaring and a stroked border. wrap turns other drawables
 * into this type, rasterizing non-bitmap drawables and recursing through layer lists.
 * onBoundsChange stores the bounds and calls updateShaderMatrix, which fits the bitmap according
 * to scaleType, sets innerRect and drawRect and marks the shader dirty; draw then rebuilds the
 * shader when needed and paints. Alpha and filter settings reach only the bitmap paint, while the
 * border color follows the drawable state.
 */
package app.tipdialog;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import app.common.text.util.BundleFactory;

public class RoundedDrawable extends Drawable {

  public final Bitmap bitmap;
  public final int bitmapWidth;
  public final int bitmapHeight;
  /**
   * Last bounds passed to onBoundsChange; stays empty until the first bounds change.
   */
  public final RectF viewBounds = new RectF();
  /**
   * Area the bitmap shape is painted into; set equal to innerRect at the end of every
   * updateShaderMatrix branch.
   */
  public final RectF drawRect = new RectF();
  public final RectF bitmapRect;
  public final RectF innerRect = new RectF();
  public final Paint bitmapPaint;
  public final Paint borderPaint;
  public final Matrix shaderMatrix = new Matrix();
  public final RectF tempRect = new RectF();
  public Shader.TileMode tileModeX;
  public Shader.TileMode tileModeY;
  /**
   * Set by updateShaderMatrix whenever the matrix changes; draw builds a new shader and clears the
   * flag.
   */
  public boolean shaderDirty;
  public float cornerRadius;
  /**
   * Indexed top-left, top-right, bottom-right, bottom-left. If any entry is true a rounded
   * rectangle is drawn and each false entry gets a square patch; if all are false a plain
   * rectangle is drawn.
   */
  public final boolean[] squareCorners = new boolean[]{true, true, true, true};
  public boolean oval;
  public float borderWidth;
  public ColorStateList borderColor;
  public ImageView.ScaleType scaleType;
  public static final int defaultFlags = 0;

  {
    tileModeX = Shader.TileMode.CLAMP;
    tileModeY = Shader.TileMode.CLAMP;
    shaderDirty = true;
    cornerRadius = 0;
    oval = false;
    borderWidth = 0;
    // The initializer runs before the constructor body, so borderColor is already non-null when
    // the constructor reads it.
    borderColor = ColorStateList.valueOf(android.graphics.Color.BLACK);
    scaleType = ImageView.ScaleType.FIT_CENTER;
  }

  /**
   * Returns null for null and a RoundedDrawable unchanged. A LayerDrawable is copied through its
   * constant state when it has one, so the caller's instance is not altered, and each layer is
   * wrapped recursively and put back by its layer id.
   */
  public static Drawable wrap(Drawable drawable) {
    if (drawable != null) {
      boolean isRoundedDrawable = drawable instanceof RoundedDrawable;
      if (isRoundedDrawable) {
        return drawable;
      }
      isRoundedDrawable = drawable instanceof LayerDrawable;
      if (isRoundedDrawable) {

        Drawable.ConstantState constantState = drawable.mutate().getConstantState();
        LayerDrawable layers = (LayerDrawable) ((constantState != null) ? constantState.newDrawable() : drawable);

        int count = layers.getNumberOfLayers();
        for (int i = 0; i < count; i++) {
          Drawable layer = layers.getDrawable(i);

          int id = layers.getId(i);
          layers.setDrawableByLayerId(id, wrap(layer));
        }
        return layers;
      }
      // Any other drawable is converted to a bitmap; when that yields no bitmap, the original
      // drawable is returned as it is.
      Bitmap bitmap = null;
      isRoundedDrawable = drawable instanceof BitmapDrawable;
      if (isRoundedDrawable) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        bitmap = bitmapDrawable.getBitmap();
      } else {
        try {
          // Intrinsic sizes below 2, including the -1 that size-less drawables report, are raised
          // to 2, so a plain color becomes a 2x2 bitmap.
          int width = Math.max(drawable.getIntrinsicWidth(), 2);
          int height = Math.max(drawable.getIntrinsicHeight(), 2);
          bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          drawable.draw(canvas);
        } catch (Throwable e) {
          e.printStackTrace();
          bitmap = null;
        }
      }
      if (bitmap != null) {
        return new RoundedDrawable(bitmap);
      }
    }
    return drawable;
  }

  /**
   * Returns true when no entry is true, and also for an empty array.
   */
  public static boolean noneSet(boolean[] squares) {
    int count = squares.length;

    for (int index = 0; index < count; ++index) {
      boolean square = squares[index];
      if (square) {
        return false;
      }
    }

    return true;
  }

  @Override
  public void draw(Canvas canvas) {
    // The local matrix is applied only when both axes clamp, so with repeating or mirrored tiling
    // the bitmap starts at the canvas origin, unscaled.
    if (this.shaderDirty) {
      BitmapShader bitmapShader = new BitmapShader(this.bitmap, this.tileModeX, this.tileModeY);
      if (this.tileModeX == Shader.TileMode.CLAMP && this.tileModeY == Shader.TileMode.CLAMP) {
        bitmapShader.setLocalMatrix(this.shaderMatrix);
      }

      this.bitmapPaint.setShader(bitmapShader);
      this.shaderDirty = false;
    }

    if (this.oval) {
      // The border is stroked on innerRect after the bitmap fill, so it sits on top of the image.
      if (this.borderWidth > 0.0F) {
        canvas.drawOval(this.drawRect, this.bitmapPaint);
        canvas.drawOval(this.innerRect, this.borderPaint);
      } else {
        canvas.drawOval(this.drawRect, this.bitmapPaint);
      }
    } else {
      boolean[] corners = this.squareCorners;
      int count = corners.length;
      boolean anyRounded = false;

      int index;
      boolean corner;
      for (index = 0; index < count; ++index) {
        corner = corners[index];
        if (corner) {
          anyRounded = true;
          break;
        }
      }

      float cornerRadius;
      if (anyRounded) {
        cornerRadius = this.cornerRadius;
        if (this.borderWidth > 0.0F) {
          canvas.drawRoundRect(this.drawRect, cornerRadius, cornerRadius, this.bitmapPaint);
          canvas.drawRoundRect(this.innerRect, cornerRadius, cornerRadius, this.borderPaint);
          // The square patches are painted over the rounded border at squared corners, so the
          // lines below stroke the border again along the two edges of each such corner, some
          // starting half a stroke beyond the edge.
          this.drawSquareCorners(canvas);
          // Inside this branch at least one entry is true, so the early return happens only when
          // cornerRadius is 0.
          if (!noneSet(this.squareCorners) && this.cornerRadius != 0.0F) {
            float left = this.drawRect.left;
            float top = this.drawRect.top;
            float right = this.drawRect.width() + left;
            float bottom = this.drawRect.height() + top;
            cornerRadius = this.cornerRadius;
            float halfBorder = this.borderWidth / 2.0F;
            if (!this.squareCorners[0]) {
              canvas.drawLine(left - halfBorder, top, left + cornerRadius, top, this.borderPaint);
              canvas.drawLine(left, top - halfBorder, left, top + cornerRadius, this.borderPaint);
            }

            if (!this.squareCorners[1]) {
              canvas.drawLine(right - cornerRadius - halfBorder, top, right, top, this.borderPaint);
              canvas.drawLine(right, top - halfBorder, right, top + cornerRadius, this.borderPaint);
            }

            if (!this.squareCorners[2]) {
              canvas.drawLine(right - cornerRadius - halfBorder, bottom, right + halfBorder, bottom, this.borderPaint);
              canvas.drawLine(right, bottom - cornerRadius, right, bottom, this.borderPaint);
            }

            if (!this.squareCorners[3]) {
              canvas.drawLine(left - halfBorder, bottom, left + cornerRadius, bottom, this.borderPaint);
              canvas.drawLine(left, bottom - cornerRadius, left, bottom, this.borderPaint);
            }
          } else {
            return;
          }
        } else {
          canvas.drawRoundRect(this.drawRect, cornerRadius, cornerRadius, this.bitmapPaint);
          this.drawSquareCorners(canvas);
        }
      } else {
        // With every entry false the corners are square whatever cornerRadius holds, and the
        // border is a plain stroked rectangle.
        canvas.drawRect(this.drawRect, this.bitmapPaint);
        if (this.borderWidth > 0.0F) {
          canvas.drawRect(this.innerRect, this.borderPaint);
        }
      }
    }
  }

  /**
   * Border width starts at 0 and the border color at black from the initializer; -16777216 is
   * opaque black (0xFF000000), used when the color list has no entry for the current state.
   */
  public RoundedDrawable(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.bitmapWidth = bitmap.getWidth();
    this.bitmapHeight = bitmap.getHeight();
    this.bitmapRect = new RectF(0.0F, 0.0F, (float) this.bitmapWidth, (float) this.bitmapHeight);
    this.bitmapPaint = new Paint();
    this.bitmapPaint.setStyle(Paint.Style.FILL);
    this.bitmapPaint.setAntiAlias(true);
    this.borderPaint = new Paint();
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setAntiAlias(true);
    this.borderPaint.setColor(this.borderColor.getColorForState(this.getState(), -16777216));
    this.borderPaint.setStrokeWidth(this.borderWidth);
  }

  /**
   * For each false entry, fills a cornerRadius-sized square at that corner with the bitmap paint,
   * covering the rounded arc there. Example: a 100x100 drawRect at the origin with radius 10 and
   * entry 1 false fills (90,0)-(100,10). Nothing is drawn when no entry is true or the radius is
   * 0.
   */
  public final void drawSquareCorners(Canvas canvas) {
    if (!noneSet(this.squareCorners) && this.cornerRadius != 0.0F) {
      float left = this.drawRect.left;
      float top = this.drawRect.top;
      float right = this.drawRect.width() + left;
      float bottom = this.drawRect.height() + top;
      float corner = this.cornerRadius;
      if (!this.squareCorners[0]) {
        this.tempRect.set(left, top, left + corner, top + corner);
        canvas.drawRect(this.tempRect, this.bitmapPaint);
      }

      if (!this.squareCorners[1]) {
        this.tempRect.set(right - corner, top, right, top + corner);
        canvas.drawRect(this.tempRect, this.bitmapPaint);
      }

      if (!this.squareCorners[2]) {
        this.tempRect.set(right - corner, bottom - corner, right, bottom);
        canvas.drawRect(this.tempRect, this.bitmapPaint);
      }

      if (!this.squareCorners[3]) {
        this.tempRect.set(left, bottom - corner, left + corner, bottom);
        canvas.drawRect(this.tempRect, this.bitmapPaint);
      }

    }
  }

  /**
   * Recomputes the shader matrix, innerRect and drawRect from viewBounds, the bitmap size,
   * scaleType and borderWidth. Each branch insets by half the border width, because a stroke is
   * centered on its path and would otherwise extend half its width past the edge.
   */
  public final void updateShaderMatrix() {

    int dx;
    switch (this.scaleType) {
      case CENTER:
        this.innerRect.set(this.viewBounds);
        this.innerRect.inset(this.borderWidth / (float) 2, this.borderWidth / (float) 2);
        this.shaderMatrix.reset();
        // Only a translation, truncated to int; the bitmap keeps its pixel size and painting is
        // limited to the inset rect.
        this.shaderMatrix.setTranslate((int) BundleFactory.centerOffset(this.innerRect.width(), this.bitmapWidth, 0.5F, 0.5F),
            (int) BundleFactory.centerOffset(this.innerRect.height(), this.bitmapHeight, 0.5F, 0.5F));
        this.drawRect.set(this.innerRect);
        this.shaderDirty = true;
        return;
      case CENTER_CROP:
        this.innerRect.set(this.viewBounds);
        this.innerRect.inset(this.borderWidth / (float) 2, this.borderWidth / (float) 2);
        this.shaderMatrix.reset();
        float scale;
        float dxOffset;
        float dyOffset;
        // Cross-multiplied aspect check: true when the bitmap is relatively wider than the target,
        // so it is scaled to the height and cropped at the sides. Example: a 200x100 bitmap into
        // 100x100 gives scale 1 and dxOffset -50.
        if ((float) this.bitmapWidth * this.innerRect.height() > this.innerRect.width() * (float) this.bitmapHeight) {
          scale = this.innerRect.height() / (float) this.bitmapHeight;
          dyOffset = 0.0F;
          dxOffset = (this.innerRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
          scale = this.innerRect.width() / (float) this.bitmapWidth;
          dyOffset = (this.innerRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
          dxOffset = 0.0F;
        }

        // Adding 0.5 before the cast rounds positive offsets to the nearest pixel; the cast
        // truncates toward zero, so -50 becomes (int)(-49.5) = -49.
        float roundedDx = (float) ((int) (dxOffset + 0.5F));
        float roundedDy = (float) ((int) (dyOffset + 0.5F));
        this.shaderMatrix.setScale(scale, scale);
        // Half the border width is added so the image begins inside the stroke.
        this.shaderMatrix.postTranslate(roundedDx + this.borderWidth / (float) 2, roundedDy + this.borderWidth / (float) 2);
        this.drawRect.set(this.innerRect);
        this.shaderDirty = true;
        return;
      case CENTER_INSIDE:
        this.shaderMatrix.reset();
        scale = 1.0F;
        // Only shrinks: a bitmap that already fits stays at scale 1 and is centered. Example:
        // 400x200 into 200x200 gives scale min(0.5, 1) = 0.5, dx 0 and dy (int)(50.5) = 50.
        if ((float) this.bitmapWidth > this.viewBounds.width() || (float) this.bitmapHeight > this.viewBounds.height()) {
          scale = Math.min(this.viewBounds.width() / (float) this.bitmapWidth, this.viewBounds.height() / (float) this.bitmapHeight);
        }
        dx = (int) ((this.viewBounds.width() - (float) this.bitmapWidth * scale) * 0.5F + 0.5F);
        int dy = (int) ((this.viewBounds.height() - (float) this.bitmapHeight * scale) * 0.5F + 0.5F);
        this.shaderMatrix.setScale(scale, scale);
        this.shaderMatrix.postTranslate(dx, dy);
        // innerRect starts as the bitmap rect; the shared steps after the switch map it through
        // this matrix to find where the image lands.
        this.innerRect.set(this.bitmapRect);
        break;
      case FIT_END:
        this.innerRect.set(this.bitmapRect);
        this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewBounds, Matrix.ScaleToFit.END);
        break;
      case FIT_START:
        this.innerRect.set(this.bitmapRect);
        this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewBounds, Matrix.ScaleToFit.START);
        break;
      case FIT_XY:
        this.innerRect.set(this.viewBounds);
        this.innerRect.inset(this.borderWidth / (float) 2, this.borderWidth / (float) 2);
        this.shaderMatrix.reset();
        // Stretches the bitmap to fill the inset rect without keeping its aspect ratio.
        this.shaderMatrix.setRectToRect(this.bitmapRect, this.innerRect, Matrix.ScaleToFit.FILL);
        drawRect.set(this.innerRect);
        shaderDirty = true;
        return;
      // Covers FIT_CENTER, the initial scaleType, and MATRIX, which is laid out like FIT_CENTER
      // here.
      default:
        this.innerRect.set(this.bitmapRect);
        this.shaderMatrix.setRectToRect(this.bitmapRect, this.viewBounds, Matrix.ScaleToFit.CENTER);
        break;
    }
    // Shared steps: map the bitmap rect to its on-screen rect, inset it by half the border and
    // rebuild the matrix to fill that smaller rect, so the border shrinks the image instead of
    // covering it. Continuing the CENTER_INSIDE example with no border, the rect becomes
    // (0,50)-(200,150).
    this.shaderMatrix.mapRect(this.innerRect);
    this.innerRect.inset(this.borderWidth / (float) 2, this.borderWidth / (float) 2);
    this.shaderMatrix.setRectToRect(this.bitmapRect, this.innerRect, Matrix.ScaleToFit.FILL);
    this.drawRect.set(this.innerRect);
    this.shaderDirty = true;
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // updateShaderMatrix reads these bounds, so the layout is redone on every bounds change.
    this.viewBounds.set(bounds);
    this.updateShaderMatrix();
  }

  @Override
  public boolean isStateful() {
    // Only the border color varies with state.
    return this.borderColor.isStateful();
  }

  @Override
  public boolean onStateChange(int[] states) {
    // Falls back to 0, fully transparent, when the list has no color for the state. Returns true
    // only on an actual color change, which is what asks the framework to redraw.
    int color = this.borderColor.getColorForState(states, 0);
    if (this.borderPaint.getColor() != color) {
      this.borderPaint.setColor(color);
      return true;
    } else {
      return super.onStateChange(states);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha, color filter, dither and filtering change only the bitmap paint; the border paint
    // keeps its own settings.
    this.bitmapPaint.setAlpha(alpha);
    this.invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    this.bitmapPaint.setColorFilter(cf);
    this.invalidateSelf();
  }

  @Override
  public void setDither(boolean dither) {
    this.bitmapPaint.setDither(dither);
    this.invalidateSelf();
  }

  @Override
  public void setFilterBitmap(boolean filter) {
    this.bitmapPaint.setFilterBitmap(filter);
    this.invalidateSelf();
  }

  /**
   * Intrinsic size is the bitmap's pixel size, so a wrapping view measures to the bitmap.
   */
  @Override
  public int getIntrinsicWidth() {
    return this.bitmapWidth;
  }

  @Override
  public int getIntrinsicHeight() {
    return this.bitmapHeight;
  }

  @Override
  public int getOpacity() {
    // -3 is PixelFormat.TRANSLUCENT, since rounded corners, ovals and alpha can leave pixels
    // partly transparent.
    return -3;
  }

  @Override
  public int getAlpha() {
    return this.bitmapPaint.getAlpha();
  }

  @Override
  public ColorFilter getColorFilter() {
    return this.bitmapPaint.getColorFilter();
  }
}
