/*
 * Draws outlined text by keeping a second TextView, borderView, in step with this one and painting
 * it in stroke style under this view's normal fill. Setters for color, alpha, spacing, size and
 * border width keep the raw values in public fields, derive pixel values from fontSize, and push
 * the results to both views. A text size change re-runs the spacing, border and padding setters
 * from the stored raw values, so those settings rescale with the font. onMeasure and onLayout copy
 * text and bounds into borderView, and onDraw strokes it before the fill. getImagePath and
 * getImagePathOffscreen render to a bitmap and pass it to saveBitmap, which writes a PNG and
 * returns its path or null.
 */
package com.iqiyi.muses.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.errors.ThrowableHandler;
import app.authcheck.PassportHelper;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.ranges.RangesKt;

public final class MusesTextView extends TextView {

    public MusesTextView(Context context) {
        super(context);
        fontSize = toPixels(15f, context);
        borderView = new TextView(context);
    }

    public MusesTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        fontSize = toPixels(15f, context);
        borderView = new TextView(context, attributeSet);
    }

    /**
     * Holds the same text as this view and is drawn as the outline; it is measured, laid out and
     * drawn from this view's own callbacks.
     */
    public final TextView borderView;

    /**
     * Modulus applied to incoming text and background colors before they are stored; withAlpha
     * reads only the low 24 bits, so the alpha always comes from the matching alpha field.
     */
    public final int colorMask = 0x1000000;

    /**
     * Colors keep RGB only, and each alpha is a separate 0..1 fraction. backgroundAlpha starts at
     * 0, so a background color stays invisible until setBackgroundAlpha raises it.
     */
    public int backgroundColor = 0xffffff;
    public float backgroundAlpha;

    public int textColor;
    public float textAlpha = 1f;

    public int borderColor = 0xffffff;
    public float borderAlpha;

    /**
     * borderWidth is the raw setting in thousandths of the font size; strokeWidth is the pixel
     * width that setBorderWidth derives from it.
     */
    public int borderWidth;
    public float strokeWidth;

    /**
     * Font size in pixels; the constructors replace this default with 15dp converted to pixels,
     * and both setTextSize overloads recompute it.
     */
    public float fontSize = 15f;

    public float letterSpacing;
    public float lineSpacing;

    public int gravity = Gravity.LEFT;

    public String text = "";

    /**
     * Scales by the display density; for example, 15dp at density 2 gives 30px.
     */
    public final float toPixels(float dp, Context context) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * The alpha fraction is truncated to 0..255 without clamping, so callers clamp it first; alpha
     * 0.5 gives (int) 127.5 = 127.
     */
    public final int withAlpha(int color, float alpha) {
        int alpha256 = (int) (255.0F * alpha);
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = color & 0x0000ff;

        return Color.argb(alpha256, red, green, blue);
    }

    /**
     * Horizontal padding is a quarter of the pixel font size on both views, so their text stays
     * aligned; 40px gives 10px, and vertical padding is zero.
     */
    private void setDefaultPadding(float fontSize) {
        int padding = (int) (fontSize / 4);
        setPadding(padding, 0, padding, 0);
        borderView.setPadding(padding, 0, padding, 0);
    }

    /**
     * Draws only the fill text, with no background or outline, into a bitmap sized from the text's
     * tight bounds plus 5% width and 8% height, so it needs no prior layout.
     */
    public final String getImagePathOffscreen() {

        Rect bounds = new Rect();

        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);
        TextPaint paint = getPaint();
        // This changes the shared paint of this view, not a copy.
        paint.setTextAlign(Paint.Align.LEFT);

        int width = (int) (bounds.width() * 1.05f);
        int height = (int) (bounds.height() * 1.08f);

        // Empty text gives zero bounds, and Bitmap.createBitmap rejects zero sizes, so each side
        // is raised to at least 1.
        if (width < 1) width = 1;
        if (height < 1) height = 1;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // The baseline sits at 95% of the bounds height; with a height of 40 the text is drawn at
        // y = 38.
        canvas.drawText(getText().toString(), 0, bounds.height() * 0.95f, getPaint());

        return saveBitmap(bmp);
    }

    /**
     * Snapshots the laid-out view through draw, so the background and the outline from onDraw are
     * included.
     */
    public final String getImagePath() {

        String imagePath;

        int width = getWidth();
        int height = getHeight();

        Bitmap bmp = null;
        try {
            // Before layout the width and height are 0 and createBitmap throws; the catch leaves
            // bmp null, and saveBitmap then writes an empty 0.png and still returns its path.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bmp != null) {
                Canvas canvas = new Canvas(bmp);
                draw(canvas);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        imagePath = saveBitmap(bmp);

        return imagePath;
    }

    // Writes the bitmap as a PNG into the overlay directory and returns its path.
    @SuppressLint("WrongThread")
    public final String saveBitmap(Bitmap bmp) {
        Context context = getContext();
        // If no directory is returned, nothing is written and the method returns null.
        File dir = PassportHelper.getDirectory(context, "material/BLFragmentCategory");
        if (dir != null) {
            try {
                dir.mkdirs();
            } catch (Throwable e) {
                ThrowableHandler.handle(e);
            }
        }
        File overlayDir = null;
        if (dir != null) {
            overlayDir = new File(dir, "overlay");
            try {
                overlayDir.mkdirs();
            } catch (Throwable e) {
                ThrowableHandler.handle(e);
            }
        }

        if (overlayDir != null) {
            String parentPath = overlayDir.getAbsolutePath();
            if (parentPath != null) {
                // The file is named after the bitmap's hashCode, and a null bitmap maps to 0.png.
                String imagePath = parentPath + "/" + (bmp != null ? bmp.hashCode() : 0) + ".png";

                try {
                    FileOutputStream out = new FileOutputStream(imagePath);
                    if (bmp != null) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // Write errors are only printed, and the path is returned even if writing
                    // failed.
                    out.flush();
                    out.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return imagePath;
            }
        }

        return null;
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives borderView the same bounds so that its text wraps and sits like this view's.
        borderView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text set through plain setText reaches borderView here, before both views measure with
        // the same specs so that their line breaks match.
        CharSequence borderText = borderView.getText();
        if (borderText == null || !borderText.equals(getText())) {
            borderView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The outline is drawn first and the fill is drawn over it by super.onDraw, so the inner
        // half of the centered stroke is hidden behind the glyphs. Round joins and caps keep sharp
        // corners from spiking.
        TextPaint borderPaint = borderView.getPaint();
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        borderView.setTextColor(withAlpha(borderColor, borderAlpha));
        borderView.setGravity(getGravity());
        borderView.draw(canvas);

        super.onDraw(canvas);
    }

    public final void setBackgroundAlpha(float alpha) {
        // Clamped to 0..1, so 1.4 becomes 1.
        backgroundAlpha = RangesKt.coerceIn(alpha, 0f, 1f);
        super.setBackgroundColor(withAlpha(backgroundColor, backgroundAlpha));
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color % colorMask;
        super.setBackgroundColor(withAlpha(backgroundColor, backgroundAlpha));
    }

    public final void setBorderAlpha(float alpha) {
        borderAlpha = RangesKt.coerceIn(alpha, 0f, 1f);
        borderView.setTextColor(withAlpha(borderColor, borderAlpha));
        postInvalidate();
    }

    public final void setBorderColor(int color) {
        borderColor = color;
        borderView.setTextColor(withAlpha(borderColor, borderAlpha));
        postInvalidate();
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // 50 at a fontSize of 40px gives 50 / 1000 * 40 = 2px; inputs are capped at 200, which is
        // 20% of the font size.
        strokeWidth = RangesKt.coerceIn(borderWidth, 0, 200) / 1000.0F * fontSize;

        TextPaint borderPaint = borderView.getPaint();
        borderPaint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
        super.setGravity(gravity);
        // This can run from the TextView super constructor before borderView is assigned.
        if (borderView != null) {
            borderView.setGravity(gravity);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        // Both views receive the same LayoutParams object.
        borderView.setLayoutParams(layoutParams);
    }

    public final void setMusesLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        // Thousandths of an em, clamped to -100..10000; 50 gives 0.05em on both views.
        float r = RangesKt.coerceIn(letterSpacing, -100f, 10000f) / 1000;
        setLetterSpacing(r);
        borderView.setLetterSpacing(r);
    }

    public final void setMusesLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        // Same scale but turned into pixels of extra line spacing, with the multiplier kept at 1;
        // 100 at 40px adds 4px.
        float r = RangesKt.coerceIn(lineSpacing, -100f, 10000f) / 1000;
        setLineSpacing(fontSize * r, 1f);
        borderView.setLineSpacing(fontSize * r, 1f);
    }

    /**
     * Updates both views at once, without waiting for onMeasure to sync them.
     */
    public final void setMusesText(String text) {
        this.text = text;
        setText(text);
        borderView.setText(this.text);
        invalidate();
    }

    public final void setTextAlpha(float alpha) {
        textAlpha = RangesKt.coerceIn(alpha, 0f, 1f);
        super.setTextColor(withAlpha(textColor, textAlpha));
    }

    @Override
    public void setTextColor(int color) {
        // With the default textAlpha of 1, the stored color shows fully opaque.
        textColor = color % colorMask;
        super.setTextColor(withAlpha(textColor, textAlpha));
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        borderView.setTextSize(textSize);

        fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getContext().getResources().getDisplayMetrics());

        setMusesLetterSpacing(letterSpacing);
        setMusesLineSpacing(lineSpacing);
        setBorderWidth(borderWidth);
        setDefaultPadding(fontSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        borderView.setTextSize(unit, size);

        // The size is converted to pixels according to its unit.
        fontSize = TypedValue.applyDimension(unit, size, getContext().getResources().getDisplayMetrics());
        setMusesLetterSpacing(letterSpacing);
        setMusesLineSpacing(lineSpacing);
        setBorderWidth(borderWidth);
        setDefaultPadding(fontSize);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
        if (borderView != null) {
            borderView.setTypeface(typeface);
        }
    }
}
