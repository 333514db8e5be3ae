/*
 * Draws the view's background, then erases the text from it, so the glyphs become transparent
 * holes that show what lies behind the view. onDraw renders into an offscreen layer, paints the
 * background from a bitmap cached on the first draw, and draws the text in CLEAR mode.
 * super.onDraw is not called, so normal text rendering does not happen.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * description：镂空TextView
 * 1、支持直接设置Drawable背景
 * 2、支持背景透明度
 */
public class HollowTextView extends androidx.appcompat.widget.AppCompatTextView {
  
  public Paint paint;
  public Xfermode clearMode;
  public Bitmap cacheBitmap;
  public RectF bounds;
  public Paint.FontMetrics fontMetrics;
  
  public HollowTextView(Context context) {
    super(context);
    init();
  }
  
  public HollowTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public HollowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  public final void init() {
    clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
  }
  
  @Override
  public void onDraw(Canvas canvas) {
    if (paint == null) {
      paint = this.getPaint();
    }
    if (fontMetrics == null) {
      fontMetrics = paint.getFontMetrics();
    }
  
    int w = getWidth();
    int h = getHeight();
  
    // The offscreen layer confines CLEAR to this view's pixels; without it, the text would erase
    // whatever was drawn beneath.
    canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
    if (bounds == null) {
      // Sized once, at the first draw, like the cached bitmap.
      bounds = new RectF(0f, 0f, w, h);
    }
  
    // 绘制背景
    if (cacheBitmap == null && getBackground() != null) {
      Drawable drawable = getBackground();
      // Opaque backgrounds use the smaller RGB_565 format; anything else keeps alpha with
      // ARGB_8888.
      Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
      cacheBitmap = Bitmap.createBitmap(w, h, config);
      Canvas cacheCanvas = new Canvas(cacheBitmap);
      drawable.setBounds(0, 0, w, h);
      drawable.draw(cacheCanvas);
      // Removing the background stops the framework from drawing it under the layer and keeps the
      // cache from being rebuilt.
      setBackground(null);
    }
    if (cacheBitmap != null) {
      // Drawn with the text paint, so that paint's alpha also applies to the background.
      canvas.drawBitmap(cacheBitmap, null, bounds, paint);
    }
  
    // 计算x y坐标
    int startX = 0;
    int startY = 0;
    final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    switch (verticalGravity) {
      case Gravity.BOTTOM:
        startY = (int) (this.getHeight() - fontMetrics.bottom);
        break;
      case Gravity.CENTER_VERTICAL:
        // Centres the line box: with height 100, top -40 and bottom 10, the baseline is (100 - 50)
        // / 2 + 40 = 65.
        startY = (int) ((this.getHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2f - fontMetrics.top);
        break;
      // Places the baseline at the ascent so glyph tops touch the top edge; padding is not applied
      // in any branch.
      default:
        startY = (int) -fontMetrics.top;
        break;
    }
    String text = this.getText().toString();
    int textWidth = (int) paint.measureText(text);
    final int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    switch (horizontalGravity) {
      case Gravity.CENTER_HORIZONTAL:
        // Width 200 and text width 80 give startX 60; the whole text is drawn on a single
        // baseline.
        startX = (this.getWidth() - textWidth) / 2;
        break;
      case Gravity.RIGHT:
        startX = this.getWidth() - textWidth;
        break;
      default:
        break;
    }
    
    paint.setXfermode(clearMode);
    canvas.drawText(text, startX, startY, paint);
    // Reset because paint is the TextView's own paint, which is used elsewhere.
    paint.setXfermode(null);
    canvas.restore();
  }
}
